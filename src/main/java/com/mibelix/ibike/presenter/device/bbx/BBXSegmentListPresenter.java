/*
 * Requests BBX segment lists, segment match data and subscriptions from the segment service, and
 * turns the JSON replies into view updates. Every request builds a parameter list with the current
 * user's token and passes the shared PresenterHandler, whose messages all arrive in callBack. The
 * listType field links requests and replies: each list request records which list is wanted, and
 * getFunctionName maps that to a func name. callBack applies a list reply only when its func
 * equals that name, so a reply to an earlier list request of another kind is skipped. The user
 * manager and the user are created on first need and then reused.
 */
package com.mibelix.ibike.presenter.device.bbx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.contract.device.bbx.BBXSegmentListContract;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.model.device.bbx.BBXSegmentListModel;
import com.mibelix.ibike.module.device.inbike.bbx.BBXSearchSegmentListActivity;
import com.mibelix.ibike.module.segment.activity.SegmentInfoActivity;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.module.segment.service.SegmentService;
import com.mibelix.ibike.module.segment.service.SegmentServiceImpl;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.SegmentMatch;
import com.mibelix.ibike.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BBXSegmentListPresenter extends BBXSegmentListContract.AbstractBBXSegmentListPresenter {

    private final static String TAG="BBXSegmentListPresenter";

    private PresenterHandler handler;
    private Context context;
    /**
     * Kind of list last requested, as read by getFunctionName: 0 recommended, 1 subscribed, 2 by
     * route book ids, 3 search.
     */
    private int listType;

    private UserManager userManager;
    private User user;

    public static BBXSegmentListPresenter newInstance(Context context){

        return new BBXSegmentListPresenter(context);
    }

    private BBXSegmentListPresenter(Context context){

        this.context=context;
        handler=new PresenterHandler(this);
    }

    /**
     * Creates the UserManager on first need; every request method calls this before it reads the
     * current user.
     */
    private void checkUserManagerNull(){

        if(this.userManager==null){

            this.userManager = new UserManager(context);
        }
    }

    @Override
    public BBXSegmentListContract.IBBXSegmentListModel getModel(){

        return BBXSegmentListModel.newInstance();

    }

    @Override
    public void onStart() {


    }

    @Override
    public void onDestroy(Activity activity) {

        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
            // Passing null drops all queued messages, so no reply reaches callBack after
            // destruction.
            handler=null;
        }
    }

    @Override
    public void initConnector(Context context, String sn, String deviceType) {

    }

    @Override
    public void getSegmentList(int page, boolean second, boolean group, int way, String geohash) {
        // Stored even when way is neither 0 nor 1. In that case no request is sent, and
        // getFunctionName falls back to getSegmentsRecommend.
        this.listType = way;
        checkUserManagerNull();
        SegmentService segmentService = new SegmentServiceImpl(context);
        if (this.user == null) {
            this.user = this.userManager.getCurrentUser();
        }
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("ton", user.getToken()));
        // The page number is sent as decimal text, so 2 becomes "2".
        requestParameters.add(new RequestParameter("page", page + ""));

        // Only the recommended list (way 0) sends a geohash.
        if (way == 0) {
            requestParameters.add(new RequestParameter("geohash", geohash));
            segmentService.getSegmentsRecommend(requestParameters, second, true, handler);
        } else if (way == 1) {
            segmentService.getSubSegments(requestParameters, second, true, handler);
        }
    }

    @Override
    public void getSearchSegmentData(int page, boolean second, String searchString) {
        checkUserManagerNull();

        SegmentService segmentService = new SegmentServiceImpl(context);
        if (this.user == null) {
            this.user = this.userManager.getCurrentUser();
        }

        // Set before the request goes out so that its reply passes the func check in callBack.
        listType = 3;
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("ton", user.getToken()));
        requestParameters.add(new RequestParameter("page", page + ""));
        requestParameters.add(new RequestParameter("searchString", searchString));
        segmentService.getSegmentsSearch(requestParameters, second, true, handler);
    }

    /**
     * Example: after getSearchSegmentData, listType is 3, so this returns getSegmentsSearch. A
     * getSubSegments reply arriving later no longer matches and is skipped in callBack.
     */
    public String getFunctionName() {

        switch (listType) {

            case 0:
                return "getSegmentsRecommend";
            case 1:
                return "getSubSegments";
            case 2:
                return "getSegmentsByRefRoutebookIds";
            case 3:
                return "getSegmentsSearch";
            default:
                return "getSegmentsRecommend";
        }
    }

    @Override
    public void toSearchSegment(String sn, String geohash, int function, String deviceType) {

        Bundle bundle = new Bundle();
        bundle.putString("geohash", geohash);
        bundle.putString("sn", sn);
        bundle.putInt("type", function);
        bundle.putString("deviceType", deviceType);
        // Uses the same request code 101 as toSegmentInfo, so the code alone does not tell the two
        // results apart.
        mIView
                .startNewActivityForResult(BBXSearchSegmentListActivity.class, bundle, 101);
    }

    @Override
    public void toSegmentInfo(long segmentId) {

        Intent intent = new Intent(context, SegmentInfoActivity.class);
        Bundle b = new Bundle();
        b.putLong("segmentId", segmentId);
        intent.putExtras(b);
        mIView.startNewActivityForResult(intent, 101);
    }

    @Override
    public void getSegmentsByRefRoutebookIds(String ids) {
        checkUserManagerNull();
        SegmentService segmentService = new SegmentServiceImpl(context);
        if (this.user == null) {
            this.user = this.userManager.getCurrentUser();
        }
        listType = 2;
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("ton", user.getToken()));
        requestParameters.add(new RequestParameter("refRoutebookIds", ids));
        // No page parameter is sent here, unlike the other list requests.
        segmentService.getSegmentsByRefRoutebookIds(requestParameters, handler);
    }

    @Override
    public void getSegmentMatch(long id) {
        checkUserManagerNull();
        SegmentService segmentService = new SegmentServiceImpl(context);
        if (this.user == null) {
            this.user = this.userManager.getCurrentUser();
        }
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("ton", user.getToken()));
        requestParameters.add(new RequestParameter("segmentId", id + ""));
        segmentService.getSegmentMatch(requestParameters, handler);
    }

    @Override
    public void addSubSegment(String ids) {
        checkUserManagerNull();
        SegmentService segmentService = new SegmentServiceImpl(context);
        if (this.user == null) {
            this.user = this.userManager.getCurrentUser();
        }
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("ton", user.getToken()));
        // The ids string is sent as given under the segmentId key.
        requestParameters.add(new RequestParameter("segmentId", ids));
        segmentService.addSubSegment(requestParameters, handler);
    }

    /**
     * Parses a reply string from msg.obj. A null payload returns before the try, so onLoadFinish
     * is not called for it.
     */
    private void callBack(Object obj) {

        if (obj == null) {
            return;
        }
        String ret = (String) obj;
        try {
            JSONObject jsonObject = new JSONObject(ret);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            LogUtil.e(TAG,"ret:"+ret);

            if ("ok".equals(status)) {
                // A list reply is applied only when its func matches the list type requested last.
                if (getFunctionName().equals(func)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("segments");
                    // more is read as text and passed to the view unchanged.
                    String more = jsonObject.getString("more");
                    List<Segment> segments = JSON.parseArray(jsonArray.toString(), Segment.class);
                    // An empty subscribed list calls the view's getSegmentList instead of
                    // updateList.
                    if ("getSubSegments".equals(func) && segments.isEmpty()) {

                        mIView.getSegmentList();
                    } else {
                        if ("getSegmentsByRefRoutebookIds".equals(func)) {
                            // Segments found by route book ids are all marked as subscribed and
                            // added, by setting both flags to Y before they are shown.
                            for (Segment segment : segments) {
                                segment.setSubed("Y");
                                segment.setAdd("Y");
                            }
                        }
                        mIView.updateList(segments,more);
                    }

                } else if ("getSegmentInfoForMatch".equals(func)) {
                    JSONObject segmentJson = jsonObject.getJSONObject("segment");
                    // The segment object is mapped to SegmentMatch and handed to the view to send
                    // to the device.
                    SegmentMatch segment = JSON.parseObject(segmentJson.toString(), SegmentMatch.class);
                    mIView.sendSendSegmentToDevice(segment);
                } else if ("addSubSegment".equals(func)) {
                    if (jsonObject.has("ret")) {
                        jsonObject.getInt("ret");

                    }
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught, and it is only logged. A non-ok status also produces
            // no message to the view.
            LogUtil.e(TAG,"parsing json error");
        }finally {
            // Called for every non-null payload, whether the reply was applied or skipped.
            mIView.onLoadFinish();
        }
    }

    /**
     * Passes messages to the presenter through a weak reference, so pending messages do not keep
     * the presenter alive; once it has been collected, incoming messages are dropped.
     */
    private static class PresenterHandler extends Handler {

        private WeakReference<BBXSegmentListPresenter> presenterWeakReference;

        private PresenterHandler(BBXSegmentListPresenter presenter) {

            presenterWeakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (presenterWeakReference != null) {

                BBXSegmentListPresenter presenter = presenterWeakReference.get();
                if (presenter != null) {

                    presenter.callBack(msg.obj);
                }

            }
        }
    }

}
