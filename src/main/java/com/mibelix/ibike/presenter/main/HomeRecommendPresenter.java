/*
 * Loads paged recommendation lists for the home screen and turns taps on recommendations into
 * screen launches. getRecommends and getMoreRecommend send page requests through UserService with
 * the current RecommendHandler. Replies posted to that handler reach callBack, which parses the
 * JSON, shows errors or results on mIView, and steps page back when a load-more fails. The one
 * instance keeps page, isLoading and handler for every caller, so a refresh and a load-more change
 * the same counters. onRecommendClick passes a recommendation's LinkParam to onLinkParamClick,
 * which matches its action against RecommendType names to pick the target screen.
 */
package com.mibelix.ibike.presenter.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.constant.main.home.HomeRecommendContract.AbstractHomeRecommendPresenter;
import com.mibelix.ibike.constant.main.home.HomeRecommendContract.IHomeRecommendModel;
import com.mibelix.ibike.model.main.home.HomeRecommendModel;
import com.mibelix.ibike.module.event.EventWebViewActivity;
import com.mibelix.ibike.module.main.bean.NewRecommend;
import com.mibelix.ibike.module.main.bean.RecommendType;
import com.mibelix.ibike.module.mall.MallCommodityDetailActivity;
import com.mibelix.ibike.module.message.bean.LinkParam;
import com.mibelix.ibike.module.segment.activity.SegmentInfoActivity;
import com.mibelix.ibike.module.stream.journal.JournalDetailActivity;
import com.mibelix.ibike.module.stream.journal.JournalListActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeRecommendPresenter extends AbstractHomeRecommendPresenter {

    private static final String TAG = "HomeRecommendPresenter";

    /**
     * Set by the first getInstance call and not cleared here; RecommendHandler reads it to reach
     * the presenter.
     */
    private static HomeRecommendPresenter mInstance;

    /**
     * Value of the reply's func field that marks a recommendation list; a reply with any other
     * func leaves the view unchanged.
     */
    private static final String GET_RECOMMENDS = "getRecommends";

    /**
     * Handler of the newest refresh; getMoreRecommend reuses it, so a load-more reply is accepted
     * only while no refresh has replaced it.
     */
    private RecommendHandler handler;

    /**
     * Zero-based index of the last page requested; callBack uses it to tell a first load (0) from
     * a load-more (above 0).
     */
    private int page;

    /**
     * Blocks a second load-more while one is pending; callBack clears it as soon as any reply
     * arrives, before parsing.
     */
    private boolean isLoading = false;

    UserService userService;

    /**
     * Static so it holds no presenter reference, and it reaches the presenter through the
     * singleton. Each no-arg Handler binds to the Looper of the thread that creates it, in
     * getInstance and on every refresh. Replies reaching a handler no longer current are dropped.
     */
    private static final class RecommendHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mInstance == null || mInstance.handler != this) {
                return;
            }
            // msg.obj is read as the reply text; callBack treats an empty reply as a failed
            // request.
            mInstance.callBack((String) msg.obj);
        }
    }

    /**
     * The context is used only on the first call, to build the UserService; later calls return the
     * existing instance and ignore it.
     */
    public static HomeRecommendPresenter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HomeRecommendPresenter(context);
        }
        return mInstance;
    }

    private HomeRecommendPresenter(Context context) {
        if (handler == null) {
            LogUtil.e(TAG, "--Handler");
            handler = new RecommendHandler();
        }
        userService = new UserServiceImpl(context);

        // Starting at 0 makes the first reply count as a first load, not a load-more.
        page = 0;
    }

    @Override
    public IHomeRecommendModel getModel() {
        return HomeRecommendModel.getInstance();
    }

    /**
     * All failure paths act the same way: on a load-more it shows a load-more error and steps page
     * back, so a failure on page 2 returns page to 1 and the next load-more asks for page 2 again;
     * on page 0 it shows a network error.
     */
    private void callBack(String jsonStr) {
        try {
            if (this.mIView == null) {
                return;
            }
            LogUtil.e(TAG, "callBack:" + jsonStr);
            isLoading = false;
            boolean hasStatus;
            String status;
            String func;
            if (StringUtil.isEmpty(jsonStr)) {
                if (page > 0) {
                    this.mIView.showLoadMoreError();
                    page--;
                } else {
                    this.mIView.showNetworkError();
                }
                return;
            }
            JSONObject jo = new JSONObject(jsonStr);
            // Keys are found by searching the raw text, so status stays null when it is absent,
            // and null is not "ok", which takes the failure path below.
            hasStatus = jsonStr.contains("status");
            status = null;
            if (hasStatus) status = jo.getString("status");
            func = null;
            if (jsonStr.contains("func")) {
                func = jo.getString("func");
            }

            if (!"ok".equals(status)) {
                if (page > 0) {
                    this.mIView.showLoadMoreError();
                    page--;
                } else {
                    this.mIView.showNetworkError();
                }
                return;
            }
            // Any other or missing func leaves the view as it is, though isLoading has already
            // been cleared.
            if (GET_RECOMMENDS.equals(func)) {
                List<NewRecommend> recommendList = new ArrayList<>();
                JSONArray recommendsJA = jo.getJSONArray("recommends");
                for (int i = 0; i < recommendsJA.length(); i++) {
                    JSONObject recommendJO = recommendsJA.getJSONObject(i);
                    NewRecommend recommend = new NewRecommend();
                    String recommendTypeStr = recommendJO.getString("type");
                    // Task and superShare items become the in-app web type, so "superShare" turns
                    // into "WEBVIEWINSIDE" after upper-casing.
                    if ("webviewinside".equals(recommendTypeStr) ||
                            "task".equals(recommendTypeStr) ||
                            "superShare".equals(recommendTypeStr)) {
                        recommendTypeStr = "webviewinside";
                    }
                    // A type with no matching RecommendType constant makes valueOf throw, and the
                    // catch below then fails the whole page, not just that item.
                    RecommendType recommendType = RecommendType.valueOf(recommendTypeStr.toUpperCase());
                    recommend.setRecommendType(recommendType);
                    JSONObject recommendObjJO = recommendJO.getJSONObject("object");
                    recommend.parseJson(recommendObjJO);
                    if (!ShareUtils.getRecommendSet(IBikeApp.getContext())) {
                        // commodity recommends are hidden unless enabled
                        if (!"commodity".equals(recommendTypeStr)) {
                            recommendList.add(recommend);
                        }
                    } else {
                        recommendList.add(recommend);
                    }
                }
                if (!recommendList.isEmpty()) {
                    // A first page replaces what the view holds; later pages go to
                    // updateContentList without clearing.
                    if (page == 0) {
                        this.mIView.clearData();
                    }
                    this.mIView.updateContentList(recommendList);
                } else {
                    // An empty page does not step page back, so after page 3 comes back empty the
                    // next load-more asks for page 4.
                    if (page > 0) {
                        this.mIView.showNoMoreData();
                    } else {
                        this.mIView.showEmptyView();
                    }
                }
            }
        } catch (Exception exception) {
            // Also catches exceptions thrown by the view calls above, so they are reported the
            // same way as bad JSON.
            if (page > 0) {
                this.mIView.showLoadMoreError();
                page--;
            } else {
                this.mIView.showNetworkError();
            }
            exception.printStackTrace();
            LogUtil.e(TAG, "parsing json error");
        }
    }

    @Override
    public void getRecommends(Context context, User user) {
        SharedPreferences shP = context.getSharedPreferences("userUpdateInfo", Context.MODE_PRIVATE);
        long recommendTime = shP.getLong("recommendTime", 0);// 上次更新时间
        long LONG_TIME = System.currentTimeMillis();
        // A refresh always restarts at page 0 and sends a request even while a load-more is
        // pending. It uses a new handler, so a reply to an earlier request is dropped.
        page = 0;
        handler = new RecommendHandler();
        if (!isLoading) {
            isLoading = true;
        }
        shP.edit().putLong("recommendTime", System.currentTimeMillis()).apply();
        List<RequestParameter> params = new ArrayList<>();
        // The token is sent as "ton" and the page number as decimal text, which here is always
        // "0".
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("page", page + ""));
        userService.getStreamRecommends(params, false, true, handler);
    }

    @Override
    public void getMoreRecommend(Context context, User user) {
        // Page is raised before the request so the reply is read as a load-more; callBack lowers
        // it again if that request fails.
        if (!isLoading) {
            isLoading = true;
            page++;
            List<RequestParameter> params = new ArrayList<>();
            params.add(new RequestParameter("ton", user.getToken()));
            params.add(new RequestParameter("page", page + ""));
            userService.getStreamRecommends(params, false, true, handler);
            LogUtil.e("HomeRecommendFragment", "getMoreRecommend:" + page);
        }
    }

    @Override
    public void goToJournalListActivity() {
        if (this.mIView == null) {
            return;
        }
        this.mIView.startNewActivity(JournalListActivity.class);
    }

    @Override
    public void onRecommendClick(NewRecommend recommend) {
        if (this.mIView == null) {
            return;
        }
        if (recommend == null) {
            return;
        }
        // Recommendations without a link are ignored.
        LinkParam linkParam = recommend.getLinkParam();
        if (linkParam == null) {
            return;
        }
        onLinkParamClick(linkParam, "recommend");
    }


    /**
     * Actions are matched case-insensitively against RecommendType names, and an action that
     * matches none opens nothing. The from argument is passed on only to the commodity screen.
     */
    public void onLinkParamClick(LinkParam linkParam, String from) {
        if (RecommendType.WEBVIEW.getName().equalsIgnoreCase(linkParam
                .getAction())) {
            // WEBVIEW hands the URL to any app that can view it through ACTION_VIEW, while
            // WEBVIEWINSIDE opens it in WebViewActivity; both skip an empty URL.
            if (!StringUtil.isEmpty(linkParam.getUrl())) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse(linkParam.getUrl()));
                this.mIView.startNewActivity(i);
            }
        } else if (RecommendType.WEBVIEWINSIDE.getName().equalsIgnoreCase(
                linkParam.getAction())) {
            if (!StringUtil.isEmpty(linkParam.getUrl())) {
                Intent intent = new Intent();
                intent.putExtra("url", linkParam.getUrl());
                this.mIView.startNewActivity(WebViewActivity.class,intent);
            }

        } else if (RecommendType.ACTIVITY.getName().equalsIgnoreCase(
                linkParam.getAction())) {
            // Activity and team ids must fit in an int, so "3000000000" is refused here though it
            // would pass the long check used for commodities and journals.
            if (!parsesAs(linkParam.getId(), true)) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("eventName", "活动");
            // For id "042" the URL is the service site followed by "app/activities/42", because
            // parseInt drops leading zeros. A non-numeric or empty id opens nothing.
            intent.putExtra(
                    "url",
                    BikeWebSiteHelper.getInstance().getBikeServiceWebSite() +
                            "app/activities/"
                            + Integer.parseInt(linkParam.getId()));
            intent.putExtra("title", "活动详情");
            intent.putExtra("eventId", Integer.parseInt(linkParam.getId()));
            this.mIView.startNewActivity(EventWebViewActivity.class, intent);
        } else if (RecommendType.COMMODITY.getName().equalsIgnoreCase(
                linkParam.getAction())) {
            if (!parsesAs(linkParam.getId(), false)) {
                return;
            }
            Intent intent = new Intent();
            // Commodity, team and journal ids are checked to be numeric before they are parsed.
            intent.putExtra("commodityId", Long.parseLong(linkParam.getId()));
            intent.putExtra("from",from);
            this.mIView.startNewActivity(
                    MallCommodityDetailActivity.class, intent);
        } else if (RecommendType.TEAM.getName().equalsIgnoreCase(
                linkParam.getAction())) {
            if (!parsesAs(linkParam.getId(), true)) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("teamId", Integer.parseInt(linkParam.getId()));
            // The link's title is passed as the team name.
            bundle.putString("teamName", linkParam.getTitle());
            this.mIView.startNewActivity(TeamInfoActivity.class,bundle);
        }else if (RecommendType.JOURNAL.getName().equalsIgnoreCase(
                linkParam.getAction())) {
            if (!parsesAs(linkParam.getId(), false)) {
                return;
            }
            Intent intent = new Intent();
            // The journal URL is the journal site followed by the parsed id, so an id of "007"
            // ends the URL in 7.
            intent.putExtra("journalId", Long.parseLong(linkParam.getId()));
            intent.putExtra(
                    "url",
                    BikeWebSiteHelper.getInstance().getBikeJournalWebSite()
                            + Long.parseLong(linkParam.getId()));
            intent.putExtra("title", "小结详情");
            this.mIView.startNewActivity(JournalDetailActivity.class, intent);
        }else if (RecommendType.SEGMENT.getName().equalsIgnoreCase(
                linkParam.getAction())) {
            // Segment and stream open their screens with the id parsed as a long and placed in a
            // Bundle under segmentId or streamId.
            if (!StringUtil.isEmpty(linkParam.getId())) {
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putLong("segmentId", Long.parseLong(linkParam.getId()));
                intent.putExtras(b);
                this.mIView.startNewActivity(SegmentInfoActivity.class, intent);
            }
        }else if (RecommendType.STREAM.getName().equalsIgnoreCase(
                linkParam.getAction())) {
            if (!StringUtil.isEmpty(linkParam.getId())) {
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putLong("streamId", Long.parseLong(linkParam.getId()));
                intent.putExtras(b);
                this.mIView.startNewActivity(RecordDetailActivity.class, intent);
            }
        }
    }



    /**
     * Returns whether id parses as an int when asInt is set, or else as a long; a null id also
     * fails, since parseInt and parseLong throw NumberFormatException for it.
     */
    private static boolean parsesAs(String id, boolean asInt) {
        try {
            if (asInt) {
                Integer.parseInt(id);
            } else {
                Long.parseLong(id);
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Nothing is prepared on start; loading waits for getRecommends or getMoreRecommend.
     */
    @Override
    public void onStart() {

    }


}
