/*
 * Loads the list of device course types from the server and hands the parsed result to the view.
 * getAllTypes builds a single "ton" parameter and asks DeviceBikeService to post the reply to a
 * Handler. The Handler passes msg.obj to callBack, which parses the JSON and either fills the
 * list, shows the empty view or shows the network error. The isLoading flag, shared by both paths,
 * blocks a second request until a reply has been handled.
 */
package com.mibelix.ibike.presenter.device.train;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.contract.device.train.DeviceCourseTypeListContract;
import com.mibelix.ibike.model.device.train.DeviceCourseTypeListModel;
import com.mibelix.ibike.module.device.bean.DeviceType;
import com.mibelix.ibike.module.device.train.TrainCourseListActivity;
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

public class DeviceCourseTypeListPresenter
        extends DeviceCourseTypeListContract.AbstractDeviceCourseTypeListPresenter{

    private static final String TAG = "DeviceCourseTypeListPresenter";

    /**
     * Set before a request and cleared first in callBack, so calls to getAllTypes made while a
     * reply is pending are dropped.
     */
    private boolean isLoading = false;

    /**
     * Created lazily on the first request and reused afterwards.
     */
    private DeviceBikeService deviceBikeService;

    private DeviceCourseTypeListPresenter() {
    }

    /**
     * Handler() binds to the looper of the thread that builds the presenter, so callBack runs on
     * that thread.
     */
    private PresenterHandler handler = new PresenterHandler(this);

    private static final class PresenterHandler extends Handler{

        /**
         * Holding the presenter weakly lets it be collected while a reply is still queued; a
         * cleared reference silently discards the message.
         */
        private WeakReference<DeviceCourseTypeListPresenter> weakReference;

        private PresenterHandler(DeviceCourseTypeListPresenter presenter) {
            this.weakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(weakReference != null){
                DeviceCourseTypeListPresenter presenter
                        = weakReference.get();
                if(presenter != null){
                    presenter.callBack(msg.obj);
                }
            }
        }
    }


    /**
     * Clears isLoading before anything else so every outcome, errors included, allows the next
     * request. A null or empty reply, a status other than "ok", or a missing status, func or
     * content key (JSONException) all end in showNetworkError.
     */
    private void callBack(Object obj){
        isLoading = false;
        if(obj == null){
            mIView.showNetworkError();
            return;
        }
        String json = (String) obj;
        if(StringUtil.isEmpty(json)){
            mIView.showNetworkError();
            return;
        }
        LogUtil.e(TAG,json);
        try {
            JSONObject jsonObj = new JSONObject(json);
            String status = jsonObj.getString("status");
            String func = jsonObj.getString("func");
            if ("ok".equals(status)) {
                // A successful reply for any other func is ignored without touching the view.
                if ("getAllTypes".equals(func)) {
                    String content = jsonObj.getJSONArray("content").toString();
                    List<DeviceType> ts = JSON.parseArray(content,DeviceType.class);
                    // Old items are cleared only when the new list is non-empty; an empty reply
                    // switches to the empty view and keeps the old items.
                    if (ts.size() > 0) {
                        mIView.clearData();
                        mIView
                                .updateContentList(ts);
                    } else {
                        mIView.showEmptyView();
                    }
                }
            } else {
                mIView.showNetworkError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mIView.showNetworkError();
        }
    }


    @Override
    public void onStart() {

    }

    @Override
    public DeviceCourseTypeListContract.IDeviceCourseTypeListModel getModel() {
        // Returns a new model object on every call.
        return DeviceCourseTypeListModel.newInstance();
    }

    public static DeviceCourseTypeListPresenter newInstance(){
        return new DeviceCourseTypeListPresenter();
    }

    @Override
    public void getAllTypes(String ton, boolean isLoadMore) {
        // While a request is in flight the call does nothing, whatever isLoadMore is.
        if(!isLoading){
            isLoading = true;
            if(deviceBikeService == null){
                deviceBikeService = new DeviceBikeServiceImpl(IBikeApp.getContext());
            }
            List<RequestParameter> params = new ArrayList<>();
            params.add(new RequestParameter("ton",ton));
            deviceBikeService.getAllTypes(params,isLoadMore,true,handler);
        }
    }

    @Override
    public void onItemClick(DeviceType deviceType) {
        if(mIView != null){
            Bundle bundle = new Bundle();
            bundle.putParcelable("deviceType",deviceType);
            mIView
                    .startNewActivity(TrainCourseListActivity.class,bundle);
        }
    }
}
