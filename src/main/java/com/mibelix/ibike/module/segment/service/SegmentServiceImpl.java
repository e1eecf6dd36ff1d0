/*
 * Sends each segment and routebook request as an HTTP GET. The URL is the client web site base
 * from BikeWebSiteHelper with an action name appended, for example base + "segment_deleteSegment".
 * Every public method funnels into the five-argument execute, which refreshes the app network
 * state, wraps the call in an AsyncHttpGet and queues it on the shared DefaultThreadPool, so
 * callers return before the request runs. The outcome reaches the caller only through its Handler,
 * and success and failure both use message what 200.
 */
package com.mibelix.ibike.module.segment.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.network.AsyncHttpGet;
import com.mibelix.ibike.network.DefaultThreadPool;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.RequestResultCallback;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;

import java.util.List;

public class SegmentServiceImpl implements SegmentService {
    private static final String TAG = "SegmentServiceImpl";
    /**
     * Held only to reach the application context for the network state refresh before each
     * request.
     */
    private final Context mContext;

    /**
     * The context is kept for the life of this service, but only its application context is ever
     * used.
     */
    public SegmentServiceImpl(Context context) {
        this.mContext = context;
    }

    /**
     * 获取本地缓存，不影响服务器正常的访问。所以，catchSuccess主要作用于本地缓存的获取
     *
     * @param url
     * @param requestParameters
     * @param handler
     * @return
     */
    @Override
    public AsyncHttpGet execute(String url, List<RequestParameter> requestParameters, Handler handler) {
        // Shorthand for the calls that take no flags: isMustRetry and catchSuccess both go in as
        // false.
        return execute(url, requestParameters, false, false, handler);
    }

    /**
     * 获取本地缓存，不影响服务器正常的访问。所以，catchSuccess主要作用于本地缓存的获取
     *
     * @param url
     * @param requestParameters
     * @param isMustRetry
     * @param catchSuccess
     * @param handler
     * @return
     */
    @Override
    public AsyncHttpGet execute(String url, List<RequestParameter> requestParameters, boolean isMustRetry,
                                boolean catchSuccess, Handler handler) {
        // Refreshed before every request, using the application context rather than the context
        // the service was built with.
        NetUtil.updateAppNetworkStat(mContext.getApplicationContext());
        // The callback turns the AsyncHttpGet result into a Handler message; with a null handler
        // the request still runs but its result is only logged.
        AsyncHttpGet httpGet = new AsyncHttpGet(null, url, requestParameters, isMustRetry, catchSuccess, new RequestResultCallback() {
            @Override
            public void onSuccess(Object object) {
                LogUtil.d(TAG, "HttpGet  request  onSuccess result :" + object.toString());
                if (handler != null) {
                    Message msg = new Message();
                    // what 200 is sent on success and on failure alike, so a receiver tells the
                    // two apart by obj: the result object here, null on failure.
                    msg.what = 200;
                    // 请求成功
                    msg.obj = object;
                    // Posting through the Handler delivers the result on that Handler's looper
                    // thread rather than on the pool thread.
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(Exception e) {
                LogUtil.e(TAG, "HttpGet  request   onFail :" + e.getMessage());
                if (handler != null) {
                    // An empty message has a null obj, which is the only sign of failure a
                    // receiver gets; the exception itself is only logged.
                    handler.sendEmptyMessage(200);
                }
            }
        });
        // Queued rather than run inline, so execute returns at once and the Handler gets its
        // message later; every wrapper below discards the returned AsyncHttpGet.
        DefaultThreadPool.getInstance().execute(httpGet);
        return httpGet;
    }

    /**
     * 获取路段详情
     */
    @Override
    public void getSegmentInfo(List<RequestParameter> requestParameters, boolean isMustRetry,
                               boolean first, Handler handler) {
        // The flag the interface calls first is forwarded unchanged as catchSuccess.
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "segment_getSegmentInfo",
                requestParameters, isMustRetry, first, handler);
    }

    /**
     * 获取当前路段挑战中排行榜
     */
    @Override
    public void getCurrentRecordSegmentTop(List<RequestParameter> requestParameters, boolean isMustRetry,
                                           boolean first, Handler handler) {
        // SegmentService names this third flag isShowLoading; this class forwards it only as
        // catchSuccess and shows no loading view itself.
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "segment_getCurrentRecordSegmentTop",
                requestParameters, isMustRetry, first, handler);
    }

    /**
     * 获取用户在某个路段的全部骑行记录
     */
    @Override
    public void getUserRecordsOfSegment(List<RequestParameter> requestParameters, boolean isMustRetry,
                                        boolean first, Handler handler) {
        // The remaining flagged reads follow the same pattern: both booleans pass straight to
        // execute, so (true, false) means forced retry with catchSuccess off.
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "segment_getUserRecordsOfSegment",
                requestParameters, isMustRetry, first, handler);
    }

    /**
     * 新路段申请
     */
    @Override
    public void requestNewSegment(List<RequestParameter> requestParameters, Handler handler) {
        // Write calls such as this one use the three-argument execute, so they never force a retry
        // and never set catchSuccess.
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "segment_requestNewSegment", requestParameters,
                handler);
    }


    /**
     * 获取路段推荐
     */
    @Override
    public void getSegmentsRecommend(List<RequestParameter> requestParameters, boolean isMustRetry,
                                     boolean first, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "segment_getSegmentsRecommend", requestParameters,
                isMustRetry, first, handler);
    }

    /**
     * 获取下级路段
     */
    @Override
    public void getSubSegments(List<RequestParameter> requestParameters, boolean isMustRetry, boolean first,
                               Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "segment_getSubSegments", requestParameters, isMustRetry,
                first, handler);
    }

    /**
     * 获取主办路段
     */
    @Override
    public void getSegmentsHost(List<RequestParameter> requestParameters, boolean isMustRetry, boolean first,
                                Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "segment_getSegmentsHost", requestParameters,
                isMustRetry, first, handler);
    }

    /**
     * 路段查询
     */
    @Override
    public void getSegmentsSearch(List<RequestParameter> requestParameters, boolean isMustRetry,
                                  boolean first, Handler handler) {
        // The URL carries only the action name, so anything the search needs must be in
        // requestParameters.
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "segment_getSegmentsSearch", requestParameters,
                isMustRetry, first, handler);
    }

    /**
     * 获取更多路段的留言
     */
    @Override
    public void getSegmentCommentsMore(List<RequestParameter> requestParameters, boolean isMustRetry,
                                       boolean first, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "segment_getSegmentCommentsMore", requestParameters,
                isMustRetry, first, handler);
    }

    /**
     * 发送路段留言
     */
    @Override
    public void sendSegmentComment(List<RequestParameter> requestParameters, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "segment_sendSegmentComment", requestParameters,
                handler);
    }

    /**
     * 删除路段留言
     */
    @Override
    public void deleteSegmentComment(List<RequestParameter> requestParameters, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "segment_deleteSegmentComment", requestParameters,
                handler);
    }

    /**
     * 删除路段
     */
    @Override
    public void deleteSegment(List<RequestParameter> requestParameters, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "segment_deleteSegment", requestParameters, handler);
    }

    /**
     * 关联下级路段
     */
    @Override
    public void addSubSegment(List<RequestParameter> requestParameters, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "segment_addSubSegment", requestParameters,
                handler);
    }

    /**
     * 解除下级路段关联
     */
    @Override
    public void removeSubSegment(List<RequestParameter> requestParameters, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "segment_removeSubSegment", requestParameters,
                handler);
    }

    /**
     * 设置路段留言为热门
     */
    @Override
    public void setSegmentCommentTop(List<RequestParameter> requestParameters, Handler handler) {
        // Setting and clearing a comment's top mark are separate server actions, this one and
        // segment_removeSegmentCommentTop below.
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "segment_setSegmentCommentTop", requestParameters,
                handler);
    }

    /**
     * 设置路段留言为普通
     */
    @Override
    public void removeSegmentCommentTop(List<RequestParameter> requestParameters, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "segment_removeSegmentCommentTop",
                requestParameters, handler);
    }

    /**
     * 获取骑行记录详情页面的实时排名页面
     */
    @Override
    public void getRecordSegmentQuestionInfo(List<RequestParameter> requestParameters, Handler handler) {
        // Although this is a read, it also goes through the flagless execute, so it cannot ask for
        // a retry or catchSuccess.
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "segment_getRecordSegmentQuestionInfo",
                requestParameters, handler);
    }

    /**
     * 骑行记录详情页面的路段设置新增
     */
    @Override
    public void addRecordSegmentQuestion(List<RequestParameter> requestParameters, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "segment_addRecordSegmentQuestion",
                requestParameters, handler);
    }

    @Override
    public void getRoutebookInfoForCreate(List<RequestParameter> requestParameters, Handler handler) {
        // The server action name differs from the method name:
        // segment_getRoutebookInfoForSegmentCreate.
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "segment_getRoutebookInfoForSegmentCreate", requestParameters, handler);
    }

    @Override
    public void requestCreateSegment(List<RequestParameter> requestParameters, Handler handler) {
        // Create and update differ only in action name, and both send requestParameters as given,
        // with no retry.
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "segment_requestCreateSegment", requestParameters, handler);
    }

    @Override
    public void requestUpdateSegment(List<RequestParameter> requestParameters, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "segment_requestUpdateSegment", requestParameters, handler);
    }


    @Override
    public void createRoutebookByRoutebook(List<RequestParameter> requestParameters, Handler handler) {
        // This call and the next use the route_ action prefix instead of segment_, on the same
        // base site.
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "route_createRoutebookByRoutebook", requestParameters, handler);
    }

    @Override
    public void UpdateRoutebookWithTrack(List<RequestParameter> requestParameters, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "route_updateRoutebookWithTrack", requestParameters, handler);
    }

    @Override
    public void getSegmentsByRefRoutebookIds(List<RequestParameter> requestParameters, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "segment_getSegmentsByRefRoutebookIds", requestParameters, handler);
    }

    @Override
    public void getSegmentMatch(List<RequestParameter> requestParameters, Handler handler) {
        // getSegmentMatch maps to the segment_getSegmentInfoForMatch action.
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "segment_getSegmentInfoForMatch", requestParameters, handler);
    }

}
