package com.mibelix.ibike.service;

import android.os.Handler;

import com.mibelix.ibike.network.RequestParameter;

import java.util.List;

/**
 * Device requests: the device map list and the trainer courses (types, pages of courses, one
 * course, one result, the course account and the result picture). Each result reaches the given
 * Handler.
 */
public interface DeviceBikeService extends IService {
    public void getMapList(Handler handler);

    public void getPageableCourses(List<RequestParameter> params, boolean showProgressDialog, boolean followResponseHandling, Handler handler);

    public void getCourseDetail(List<RequestParameter> params, boolean showProgressDialog, boolean followResponseHandling, Handler handler);

    public void getAllTypes(List<RequestParameter> params, boolean showProgressDialog, boolean followResponseHandling, Handler handler);

    public void getOneResult(List<RequestParameter> params, boolean showProgressDialog, boolean followResponseHandling, Handler handler);

    public void updateCourseAccountInfo(List<RequestParameter> params, Handler handler);

    public void getCourseAccountInfo(List<RequestParameter> params, Handler handler);

    public void uploadResultPic(List<RequestParameter> params, Handler handler);
}
