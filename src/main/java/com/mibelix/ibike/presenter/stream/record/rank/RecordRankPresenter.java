/*
 * Loads a user's ride ranking screen one page at a time and turns each server reply into calls on
 * the view. getUserRanksWithSegmentsFirst asks for page 0 and getUserRanksWithSegments asks for
 * the next page, both through UserService. The reply comes back as a message on PresenterHandler,
 * which passes it through the static mInstance to callBack. callBack parses the JSON and fills the
 * view: rank strings, teams and segments on the first page, only segments on later pages. It rolls
 * the page back on failure. isLoading, page and currentMethodName are shared by the request
 * methods and callBack, so only one request is sent at a time.
 */
package com.mibelix.ibike.presenter.stream.record.rank;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.contract.stream.record.rank.RecordRankContract;
import com.mibelix.ibike.model.stream.record.rank.RecordRankModel;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.module.segment.bean.creator.SegmentCreator;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordRankPresenter extends RecordRankContract.AbstractRecordRankPresenter {
    private final static String TAG = "RecordRankPresenter";

    /**
     * Set by newInstance and read by PresenterHandler, which has no other way to reach a
     * presenter, so the most recently created presenter receives every reply.
     */
    private static RecordRankPresenter mInstance;
    private PresenterHandler handler;
    /**
     * Zero-based page of the last request. Requests go 0, 1, 2 and so on, and a failed load-more
     * moves it back so the next call asks for the same page again.
     */
    private int page;
    /**
     * Name of the request in flight, used by the catch block of callBack where func may not have
     * been parsed. It is reset to empty after every reply that reaches the parsing step.
     */
    private String currentMethodName = "";
    /**
     * While true, both request methods return without sending, so page cannot advance twice before
     * a reply arrives.
     */
    private boolean isLoading = false;

    private UserService userService;

    private RecordRankPresenter(Context context) {

        // The no-argument Handler binds to the looper of the thread that runs this constructor, so
        // replies are delivered on that thread.
        if (handler == null) {
            LogUtil.e(TAG, "--Handler");
            handler = new PresenterHandler();
        }

        if (userService == null) {
            userService = new UserServiceImpl(context);
        }
    }

    @Override
    public RecordRankContract.IRecordRankModel getModel() {
        return RecordRankModel.newInstance();
    }

    /**
     * Static nested class, so it holds no presenter itself. It looks up mInstance when each
     * message arrives and drops the message once onDestroy has cleared it.
     */
    private static final class PresenterHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (mInstance == null)
                return;

            mInstance.callBack(msg.obj);
        }
    }

    /**
     * Handles one raw reply, expected to be the response String, or null when nothing came back. A
     * null or empty reply, a status other than ok for this request, or a parse error all take the
     * same route: on page 0 a full network error, otherwise page is decremented and a load-more
     * error is shown. For example, a failed request for page 3 sets page back to 2, so the next
     * getUserRanksWithSegments call asks for page 3 again.
     */
    private void callBack(Object msgObj) {
        if (mIView == null)
            return;
        // Cleared before any branch, so every outcome, errors included, lets the next request be
        // sent.
        isLoading = false;

        if (msgObj == null) {
            if (page == 0) {
                this.mIView.showNetworkError();
            } else {
                page--;
                this.mIView.showLoadMoreError();
            }
            return;
        }

        String sResult = (String) msgObj;
        if (StringUtil.isEmpty(sResult)) {
            if (page == 0) {
                this.mIView.showNetworkError();
            } else {
                page--;
                this.mIView.showLoadMoreError();
            }
            return;
        }
        LogUtil.e(TAG, sResult);
        String status = null;
        String func = null;
        String more = null;
        try {
            JSONObject jsonObject = new JSONObject(sResult);
            // These presence tests are substring checks on the raw text. getString still throws
            // when the key is not a top-level field, and that case ends in the catch block.
            status = sResult.contains("status") ? jsonObject.getString("status") : null;
            func = sResult.contains("func") ? jsonObject.getString("func") : null;
            more = sResult.contains("more") ? jsonObject.getString("more") : null;

            if ("ok".equals(status)) {
                //成功
                if ("getUserRanksWithSegments".equals(func)) {
                    // The first page carries the summary ranks and the team list as well as
                    // segments, while later pages carry only segments.
                    if (page == 0) {
                        String globalRank = "";
                        String monthRank = "";
                        String cityRank = "";
                        String cityMonthRank = "";
                        String friendRank = "";
                        String medal500KMRank = "";
                        String medal8848HRank = "";
                        List<Segment> headerSegmentsListBeans = new ArrayList<Segment>();
                        List<Map<String, String>> teamRankBeans = new ArrayList<>();
                        // Each rank defaults to an empty string when its key is absent, so the
                        // view always receives seven non-null values.
                        globalRank = jsonObject.has("globalRank") ? jsonObject.getString("globalRank") : "";
                        monthRank = jsonObject.has("monthRank") ? jsonObject.getString("monthRank") : "";
                        cityRank = jsonObject.has("cityRank") ? jsonObject.getString("cityRank") : "";
                        cityMonthRank = jsonObject.has("cityMonthRank") ? jsonObject.getString("cityMonthRank") : "";
                        friendRank = jsonObject.has("friendRank") ? jsonObject.getString("friendRank") : "";
                        medal500KMRank = jsonObject.has("medal500KMRank") ? jsonObject.getString("medal500KMRank") : "";
                        medal8848HRank = jsonObject.has("medal8848HRank") ? jsonObject.getString("medal8848HRank") : "";
                        //团队信息
                        if (jsonObject.has("teamRanks")) {
                            JSONArray teamRanksJson = jsonObject.getJSONArray("teamRanks");
                            for (int i = 0, len = teamRanksJson.length(); i < len; i++) {
                                // Each team object is parsed and flattened into a string map for
                                // the view.
                                Map<String, String> bean = Team.parseJSON(teamRanksJson.getJSONObject(i)).toMap();
                                teamRankBeans.add(bean);
                            }
                        }
                        //头部路线信息
                        JSONArray firstSegmentsJson = jsonObject.getJSONArray("segmentRanks");
                        for (int i = 0, len = firstSegmentsJson.length(); i < len; i++) {
                            headerSegmentsListBeans.add(SegmentCreator.jsonToObject(firstSegmentsJson.getJSONObject(i)));
                        }
                        // Existing rows are cleared only for page 0, so later pages append to
                        // them. An empty first page shows the empty view instead.
                        if (headerSegmentsListBeans.size() > 0) {
                            if (page == 0) {
                                this.mIView.clearData();
                            }
                            this.mIView.updateContentList(globalRank, monthRank, cityRank, cityMonthRank,
                                    friendRank, medal500KMRank, medal8848HRank, teamRankBeans, headerSegmentsListBeans);
                        } else {
                            if (page == 0) {
                                this.mIView.showEmptyView();
                            }
                        }

                        // Checked whatever the list size, so whenever the server sends more as NO,
                        // the no-more indicator is shown, even on an empty page.
                        if ("NO".equals(more)) {
                            this.mIView.showNoMoreData();
                        }
                    } else {
                        List<Segment> segmentsBeans = new ArrayList<Segment>();

                        JSONArray segmentRanks = jsonObject.getJSONArray("segmentRanks");
                        for (int i = 0, len = segmentRanks.length(); i < len; i++) {
                            segmentsBeans.add(SegmentCreator.jsonToObject(segmentRanks.getJSONObject(i)));
                        }
                        // An empty later page leaves the list unchanged and shows no error.
                        if (segmentsBeans.size() > 0) {
                            if (page == 0) {
                                this.mIView.clearData();
                            }
                            this.mIView.updateContentList(segmentsBeans);
                        } else {
                            if (page == 0) {
                                this.mIView.showEmptyView();
                            }
                        }

                        if ("NO".equals(more)) {
                            this.mIView.showNoMoreData();
                        }
                    }
                }
                return;
            } else {//失败
                // Only a failed reply whose func names this request is treated as its failure;
                // other func values are ignored.
                if ("getUserRanksWithSegments".equals(func)) {
                    if (page == 0) {
                        this.mIView.showNetworkError();
                    } else {
                        page--;
                        this.mIView.showLoadMoreError();
                    }
                }
            }
        } catch (Exception e) {
            // func may still be null here, so the stored method name decides whether this
            // exception counts as a failed rank request.
            if (currentMethodName.equals("getUserRanksWithSegments")) {
                if (page == 0) {
                    this.mIView.showNetworkError();
                } else {
                    page--;
                    this.mIView.showLoadMoreError();
                }
            }
            LogUtil.e(TAG, "parsing json error");
        } finally {
            // Cleared whether parsing succeeded or not, so a later exception is not attributed to
            // this request.
            currentMethodName = "";
        }
    }

    /**
     * Each call creates a fresh presenter and makes it the target of all handler messages,
     * replacing any earlier one.
     */
    public static RecordRankPresenter newInstance(Context context) {
        mInstance = new RecordRankPresenter(context);
        return mInstance;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Pending messages are removed and mInstance is cleared if it still points here, so no reply
        // reaches a destroyed view.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    @Override
    public void getUserRanksWithSegmentsFirst(Context context, User userBean, boolean hasLoginInfo) {
        // Always restarts at page 0 and sends the user's token as ton. The call is ignored while
        // any request is pending.
        if (!isLoading) {
            isLoading = true;
            page = 0;
            currentMethodName = "getUserRanksWithSegments";
            List<RequestParameter> paramList = new ArrayList<RequestParameter>();
            paramList.add(new RequestParameter("ton", userBean.getToken()));
            paramList.add(new RequestParameter("page", String.valueOf(page)));
            userService.getUserRanksWithSegments(paramList, hasLoginInfo, true, this.handler);
        }
    }

    @Override
    public void getUserRanksWithSegments(Context context, User userBean, boolean hasLoginInfo) {
        if (!isLoading) {
            isLoading = true;
            // The page advances before the request is sent, and callBack restores it if the
            // request fails.
            page++;
            currentMethodName = "getUserRanksWithSegments";
            List<RequestParameter> paramList = new ArrayList<RequestParameter>();
            paramList.add(new RequestParameter("ton", userBean.getToken()));
            paramList.add(new RequestParameter("page", String.valueOf(page)));

            userService.getUserRanksWithSegments(paramList, hasLoginInfo, true, this.handler);
        }
    }
}
