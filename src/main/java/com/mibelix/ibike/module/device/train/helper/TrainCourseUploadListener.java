/*
 * Course-end callbacks: invalid training, record stored and awaiting its image upload, then upload
 * start, success, failure or finish.
 */
package com.mibelix.ibike.module.device.train.helper;

//课程上传的接口
public interface TrainCourseUploadListener
{
	void isNotValidTrain();
	
	void uploadingFinished(int errorCode);

	void uploadingFailed(String trainResultId,int errorCode,String errorStr);

	void uploadingBegin(String trainResultId);

	void uploadingSuccess(String trainResultId,String trainId,String imgUrl);

	void uploadCourseImage(String courseLocalId);
}
