/*
 * Uploads a recorded training-course result to the bike website and reports progress to one
 * listener. Each upload looks up the stored record by its local id. It posts the course file as
 * the multipart part "ResultFile", with the course fields in the query string. A single shared
 * instance holds the token and a UserManager. On a successful reply, the server's numeric result
 * id is written back to the record. Failure codes tell apart a missing record (-2), a network
 * error (-1), a non-ok status (-5) and an unreadable reply (-4).
 */
package com.mibelix.ibike.module.device.train.helper;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.bean.TrainCourseUpload;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.network.http.JsonHttpCallback;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainCourseUploader {
	private static final String TAG = "TrainCourseUploader";

	private static final int UPLOAD_STATUS_WAIT = 0;
	private static final int UPLOAD_STATUS_FAILED = -1;
	private static final int UPLOAD_STATUS_SUCCESS = 1;

	/**
	 * Only one listener is held, and setting it replaces the previous one; while it is null, every
	 * outcome goes unreported.
	 */
	private TrainCourseUploadListener listener;

	public void setListener(TrainCourseUploadListener listener) {
		this.listener = listener;
	}

	private UserManager userManager;

	private static TrainCourseUploader instance;

	private String token;

	/**
	 * The instance is created on the first call only; later calls return that same instance, and
	 * the token passed to them is not used.
	 */
	public static TrainCourseUploader getInstance(String token) {
		if (instance == null) {
			instance = new TrainCourseUploader(token);
		}
		return instance;
	}

	private TrainCourseUploader(String token) {
		this.token = token;
		userManager = new UserManager(IBikeApp.getContext());
	}

	/**
	 * Sends the record exactly as stored, including whatever resultPic it already holds.
	 */
	public void doUploadCourseNetwork(String localResultId) {
		TrainCourseUpload upload = userManager.getTrainCourseUpload(localResultId);
		if (upload == null) {
			if (listener != null) {
				listener.uploadingFailed(localResultId, -2, "数据发生错误");
			}
			return;
		}
		LogUtil.e(TAG, upload.toString());
		if (listener != null) {
			listener.uploadingBegin(upload.getLocalResultId());
		}

		LogUtil.e(TAG, "uploading..." + upload.getLocalResultId());
		File uploadFile = new File(upload.getCourseFileName());
		HttpAsyncClient httpClient = new HttpAsyncClient();
		// 25 * 1000 gives a 25000 ms timeout.
		httpClient.setTimeout(25 * 1000);
		HttpParams params = new HttpParams();
		params.put("ResultFile", uploadFile);

		postUploadResult(upload, httpClient, params);

	}

	/**
	 * Saves resultPic into the stored record before uploading, so a later call to the one-argument
	 * method also sends it; otherwise the flow is the same.
	 */
	void doUploadCourseNetwork(String localId,String resultPic){
		TrainCourseUpload upload = userManager.getTrainCourseUpload(localId);
		if (upload == null) {
			if (listener != null) {
				listener.uploadingFailed(localId, -2, "数据发生错误");
			}
			return;
		}
		upload.setResultPic(resultPic);
		userManager.addOrUpdateTrainCourseUpload(upload);
		LogUtil.e(TAG, upload.toString());
		if (listener != null) {
			listener.uploadingBegin(upload.getLocalResultId());
		}

		LogUtil.e(TAG, "uploading..." + upload.getLocalResultId());
		File uploadFile = new File(upload.getCourseFileName());
		HttpAsyncClient httpClient = new HttpAsyncClient();
		httpClient.setTimeout(25 * 1000);
		HttpParams params = new HttpParams();
		params.put("ResultFile", uploadFile);

		postUploadResult(upload, httpClient, params);
	
	}
	
	private void postUploadResult(final TrainCourseUpload upload,
			HttpAsyncClient httpClient, HttpParams params) {

		final String courseParam = getCourseParam(upload);
		// The check matters because replacing an empty token would insert "***" between every
		// character of the logged parameters.
		LogUtil.e(TAG, StringUtil.isEmpty(token) ? courseParam : courseParam.replace(token, "***"));
		// The callback runs after this method returns, which is why the upload record is captured
		// as final.
		httpClient.post(
				BikeWebSiteHelper.getInstance().getBikeClientWebSite()
						+ "course_uploadResult" + courseParam,
				params, new JsonHttpCallback() {
					@Override
					public void onFailure(Throwable e, JSONObject errorResponse) {
						super.onFailure(e, errorResponse);
						if (listener != null) {
							listener.uploadingFailed(
									upload.getLocalResultId(),
									UPLOAD_STATUS_FAILED, "网络上传失败");
						}
					}

					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						LogUtil.e(TAG, "---" + response.toString());
						try {
							// A missing "status", "func", "content", "resultId" or "streamId" key
							// throws JSONException, which is reported as -4.
							String status = response.getString("status");
							String func = response.getString("func");
							if ("ok".equals(status)) {
								if ("uploadResult".equals(func)) {
									JSONObject content = response
											.getJSONObject("content");
									if (content != null) {
										final String coureId = content
												.getString("resultId");
										final String streamId = content
												.getString("streamId");
										// The id is saved only when it is numeric; the listener
										// still receives the raw string in either case.
										if (StringUtil.isNumber(coureId)) {
											userManager
													.setTrainCourseUploadResultId(
															upload.getLocalResultId(),
															Long.parseLong(coureId));
										}

										if (listener != null) {
											listener.uploadingSuccess(
													upload.getLocalResultId(),
													coureId, streamId);
										}
									}
								}
							} else {
								if (listener != null) {
									listener.uploadingFailed(
											upload.getLocalResultId(),
											-5, "上传失败");
									return;
								}
							}
						} catch (JSONException e) {
							if (listener != null) {
								listener.uploadingFailed(
										upload.getLocalResultId(),
										-4, "服务器错误");
							}
						}

					}

				});
	}

	private String getCourseParam(TrainCourseUpload upload) {
		// only pictures already hosted on the site's own servers are passed along
		String resultPic = "";
		// A picture that is empty or lacks that host is sent as an empty value, giving
		// "&resultPic=&fromDevice=AppCourse".
		if(StringUtil.isEmpty(upload.getResultPic()) || !upload.getResultPic().contains("examplecdn")){
			resultPic = "";
		}else{
			resultPic = upload.getResultPic();
		}
		// The string starts with "?" so it can follow the endpoint name directly; for example,
		// token "abc" and local id 7 begin it as "?ton=abc&localResultId=7".
		final String params = "?ton=" + token + "&localResultId="
				+ upload.getLocalResultId() + "&resultPic=" 
				+ resultPic + "&fromDevice=AppCourse&trainAvg="
				+ upload.getTrainAvg() + "&courseId=" + upload.getCourseId()
				+ "&score=" + upload.getScore() + "&endTime="
				+ upload.getEndTime() + "&courseCompletion="
				+ upload.getCourseCompletion() + "&duration="
				+ upload.getDuration() + "&trainMax=" + upload.getTrainMax()
				+ "&trainMin=" + upload.getTrainMin();
		return params;
	}
}
