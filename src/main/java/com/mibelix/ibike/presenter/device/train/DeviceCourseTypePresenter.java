/*
 * Loads the courses of a given type one page at a time and feeds them to the view, treating a
 * first load differently from a load-more. getPageableCourses records the paging cursor courseId
 * in mLastCourseId, builds the query parameters and asks DeviceBikeService to post the reply to a
 * Handler, which forwards msg.obj to callBack. callBack reads mLastCourseId to decide whether an
 * outcome affects the whole screen or only the tail of the list. isLoading keeps a single request
 * in flight.
 */
package com.mibelix.ibike.presenter.device.train;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.contract.device.train.DeviceCourseTypeContract;
import com.mibelix.ibike.model.device.train.DeviceCourseTypeModel;
import com.mibelix.ibike.module.device.bean.CourseSimple;
import com.mibelix.ibike.module.device.train.TrainCourseDetailActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.DeviceBikeService;
import com.mibelix.ibike.service.impl.DeviceBikeServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCourseTypePresenter
        extends DeviceCourseTypeContract.AbstractDeviceCourseTypePresenter{

    private static final String TAG = "DeviceCourseTypePresent";

    private boolean isLoading = false;

    private DeviceBikeService deviceBikeService;

    /**
     * Cursor of the pending request; 0 marks a first page. With courseId 0 a failure shows the
     * full network error and an empty page shows the empty view. With, say, 57 a failure shows
     * only the load-more error and an empty page changes nothing.
     */
    private long mLastCourseId;

    private DeviceCourseTypePresenter() {
    }

    /**
     * Bound to the looper of the constructing thread, so callBack runs on that thread.
     */
    private PresenterHandler handler = new PresenterHandler(this);

    private static final class PresenterHandler extends Handler{

        /**
         * Weak so that a queued reply does not keep the presenter alive; once the presenter is
         * collected the message is dropped.
         */
        private WeakReference<DeviceCourseTypePresenter> weakReference;

        private PresenterHandler(DeviceCourseTypePresenter presenter) {
            this.weakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(weakReference != null){
                DeviceCourseTypePresenter presenter
                        = weakReference.get();
                if(presenter != null){
                    presenter.callBack(msg.obj);
                }
            }
        }
    }


    /**
     * isLoading is reset first so that every path, error paths included, unblocks the next
     * request.
     */
    private void callBack(Object obj){
        isLoading = false;
        if(obj == null){
            if(mLastCourseId == 0){
                mIView.showNetworkError();
            }else{
                mIView.showLoadMoreError();
            }
            return;
        }
        String json = (String) obj;
        if(StringUtil.isEmpty(json)){
            if(mLastCourseId == 0){
                mIView.showNetworkError();
            }else{
                mIView.showLoadMoreError();
            }
            return;
        }
        LogUtil.e(TAG,json);
        try {
            JSONObject jsonObj = new JSONObject(json);
            String status = jsonObj.getString("status");
            String func = jsonObj.getString("func");
            // Read before the status check, so a reply lacking content throws JSONException and is
            // reported as an error whatever its status.
            String content = jsonObj.getString("content");
            if ("ok".equals(status)) {
                if ("getPageableCourses".equals(func)) {
                    // content is itself a JSON string holding an object with hasNext and a data
                    // array.
                    JSONObject jsonObject = new JSONObject(content);
                    String hasNext = jsonObject.getString("hasNext");
                    String courseContent = jsonObject.getJSONArray("data")
                            .toString();
                    List<CourseSimple> cs = JSON.parseArray(courseContent,CourseSimple.class);
                    if (cs.size() > 0) {
                        // Only a first page clears existing items; later pages reach
                        // updateContentList without a clear.
                        if(mLastCourseId == 0){
                            mIView.clearData();
                        }
                        mIView
                                .updateContentList(cs);
                    } else {
                        if(mLastCourseId == 0){
                            mIView.showEmptyView();
                        }

                    }
                    // The literal becomes "YES", so only that exact value counts as more pages.
                    // Any other value calls showNoMoreData after this page's items are shown.
                    if (!"yes".toUpperCase().equals(hasNext)) {
                        mIView.showNoMoreData();
                    }
                }
            } else if ("getPageableCourses".equals(func)) {
                if(mLastCourseId == 0){
                    mIView.showNetworkError();
                }else{
                    mIView.showLoadMoreError();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if(mLastCourseId == 0){
                mIView.showNetworkError();
            }else{
                mIView.showLoadMoreError();
            }
        }
    }


    @Override
    public void onStart() {

    }

    @Override
    public DeviceCourseTypeContract.IDeviceCourseTypeModel getModel() {
        return DeviceCourseTypeModel.newInstance();
    }

    public static DeviceCourseTypePresenter newInstance(){
        return new DeviceCourseTypePresenter();
    }

    @Override
    public void getPageableCourses(String type,
                                   String ton, int courseId, boolean isLoadMore) {
        // Calls that arrive while a page is loading are dropped, not queued.
        if(!isLoading){
            isLoading = true;
            if(deviceBikeService == null){
                deviceBikeService = new DeviceBikeServiceImpl(IBikeApp.getContext());
            }
            // Stored before sending so that callBack can tell a first page from a load-more.
            mLastCourseId = courseId;
            List<RequestParameter> parameters = new ArrayList<>();
            parameters.add(new RequestParameter("ton",ton));
            parameters.add(new RequestParameter("queryKey","type"));
            parameters.add(new RequestParameter("queryVal",type));
            // courseId is sent to the server as a string and acts as the paging cursor.
            parameters.add(new RequestParameter("courseId",String.valueOf(courseId)));
            deviceBikeService.getPageableCourses(parameters,isLoadMore,true,handler);
        }
    }

    @Override
    public void onItemClick(CourseSimple courseSimple) {
        if(mIView != null){
            Bundle bundle = new Bundle();
            // Only the course id is passed on, under the key "courseId".
            bundle.putInt("courseId",courseSimple.getCourseId());
            mIView
                    .startNewActivity(TrainCourseDetailActivity.class,bundle);
        }
    }
}
