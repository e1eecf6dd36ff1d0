/*
 * Sends course and map-list requests as HTTP GETs without BaseService. Every call ends in the
 * five-argument execute, which refreshes the app's network state, wraps the action and parameters
 * in an AsyncHttpGet, queues it on the shared DefaultThreadPool and returns it at once. Completion
 * reaches the caller's Handler as a Message whose what is 200. Course actions are formed by
 * prefixing the site root from BikeWebSiteHelper, while getMapList passes a full address.
 */
package com.mibelix.ibike.service.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.network.AsyncHttpGet;
import com.mibelix.ibike.network.DefaultThreadPool;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.RequestResultCallback;
import com.mibelix.ibike.service.DeviceBikeService;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MmkvUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;

import java.util.List;

public class DeviceBikeServiceImpl implements DeviceBikeService {
    private static final String TAG = "WalletServiceImpl";
    /**
     * Held only so that its application context can be handed to NetUtil on every request.
     */
    private final Context mContext;

    public DeviceBikeServiceImpl(Context context) {
        mContext = context;
    }

    @Override
    public AsyncHttpGet execute(String action, List<RequestParameter> params, Handler handler) {
        // Shorthand for a request that shows no progress dialog and does no follow-up response
        // handling.
        return execute(action, params, false, false, handler);
    }

    @Override
    public AsyncHttpGet execute(String action, List<RequestParameter> params,
                                boolean showProgressDialog, boolean followResponseHandling,
                                final Handler handler) {
        // The network state is refreshed on every call, before the client is created.
        NetUtil.updateAppNetworkStat(mContext.getApplicationContext());
        // The action string is passed as given, so callers must build the whole address
        // themselves: the site root plus an action name, or the map-list URL.
        AsyncHttpGet client = new AsyncHttpGet(null, action,
                params, showProgressDialog, followResponseHandling, new RequestResultCallback() {

            @Override
            public void onSuccess(Object result) {
                LogUtil.d(TAG, "HttpGet  request  onSuccess result :" + result.toString());
                if (handler != null) {
                    Message msg = new Message();
                    // The what code 200 marks a finished request, and msg.obj carries the result
                    // object for the handler to parse.
                    msg.what = 200;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(Exception e) {
                LogUtil.e(TAG, "HttpGet  request   onFail :" + e.getMessage());
                // A failure sends an empty message with the same what code, so a receiver can tell
                // it from a success only by msg.obj being null.
                if (handler != null) {
                    handler.sendEmptyMessage(200);
                }

            }

        });
        // The request runs on a pool thread. The client is returned right away, before any
        // callback has run.
        DefaultThreadPool.getInstance().execute(client);
        return client;
    }

    @Override
    public void getMapList(Handler handler) {
        // This is the only call here that uses an absolute address (the stored "mapListAddress",
        // else the fixed one) and sends no parameters.
        // The course_ calls are prefixed with the site root from BikeWebSiteHelper.
        String address = MmkvUtil.decodeString("mapListAddress");
        execute(StringUtil.isEmpty(address) ? "https://appapi.melnevel.com:8086/Official/GetMapList" : address, null, handler);
    }


    @Override
    public void getPageableCourses(List<RequestParameter> params, boolean showProgressDialog, boolean followResponseHandling,
                                   final Handler handler) {
        // No separator is added between the root and "course_getPageableCourses", so the root from
        // BikeWebSiteHelper must already end where the action name begins.
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "course_getPageableCourses", params, showProgressDialog, followResponseHandling, handler);
    }

    @Override
    public void getCourseDetail(List<RequestParameter> params, boolean showProgressDialog, boolean followResponseHandling,
                                final Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "course_getCourseDetail", params, showProgressDialog, followResponseHandling, handler);
    }

    @Override
    public void getAllTypes(List<RequestParameter> params, boolean showProgressDialog, boolean followResponseHandling, final Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "course_getAllTypes", params, showProgressDialog, followResponseHandling, handler);
    }

    @Override
    public void getOneResult(List<RequestParameter> params, boolean showProgressDialog, boolean followResponseHandling, final Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "course_getOneResult", params, showProgressDialog, followResponseHandling, handler);
    }

    @Override
    public void updateCourseAccountInfo(List<RequestParameter> params, Handler handler) {
        // This uses the three-argument execute, so unlike the listing calls above it shows no
        // progress dialog and does no follow-up handling.
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "course_updateCourseAccountInfo", params, handler);

    }

    @Override
    public void getCourseAccountInfo(List<RequestParameter> params, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "course_getCourseAccountInfo", params, handler);

    }

    @Override
    public void uploadResultPic(List<RequestParameter> params, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "course_uploadResultPic", params, handler);

    }


}
