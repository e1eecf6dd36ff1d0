/*
 * Drives the exchange mall list: it loads commodities page by page for a tag and sort order, loads
 * the banner list, and turns a banner tap into the matching screen. Requests go to
 * CreditMallService or UserService together with a Handler. PresenterHandler passes commodity
 * replies to callBack, and BannerHandler passes banner replies to bannerCallBack; both parse the
 * JSON and update the view. curPage and isLoading are shared by the load methods and the
 * callbacks: a load sets isLoading and picks the page, and the callback clears the flag. onDestroy
 * drops pending replies and the banner list.
 */
package com.mibelix.ibike.presenter.mall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.contract.mall.MallCommodityAllContract;
import com.mibelix.ibike.model.mall.MallCommodityAllModel;
import com.mibelix.ibike.module.event.EventWebViewActivity;
import com.mibelix.ibike.module.main.bean.AppBanner;
import com.mibelix.ibike.module.mall.MallCommodityDetailActivity;
import com.mibelix.ibike.module.mall.bean.Commodity;
import com.mibelix.ibike.module.message.bean.LinkParam;
import com.mibelix.ibike.module.route.RouteDetailActivity;
import com.mibelix.ibike.module.segment.activity.SegmentInfoActivity;
import com.mibelix.ibike.module.stream.journal.JournalDetailActivity;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.CreditMallService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：兑换商城presenter
 */
public class MallCommodityAllPresenter extends MallCommodityAllContract.AbstractMallCommodityAllPresenter {
    private final static String TAG = "MallCommodityAllPresent";

    /**
     * Receives commodity-page replies from CreditMallService and forwards them to callBack; it is
     * cleared in onDestroy.
     */
    private PresenterHandler handler;
    /**
     * Created only when the presenter is built with a banner, so otherwise it stays null; it
     * carries getBanners replies to bannerCallBack.
     */
    private BannerHandler bannerHandler;

    /**
     * Zero-based page index sent as the page parameter. A fresh load resets it to 0, load-more
     * raises it, and showLoadFailed lowers it again.
     */
    private int curPage = 0;
    /**
     * Set before each commodity request and cleared by callBack, so taps that arrive while a page
     * is in flight are dropped.
     */
    private boolean isLoading = false;
    /**
     * Last banner list shown. onBannerItemClick indexes into it, so it must keep the order the
     * view was given.
     */
    private List<AppBanner> banners = new ArrayList<>();

    /**
     * Values of the LinkParam action that onLinkParamClick matches; any other action opens
     * nothing.
     */
    private static final String PARAM_WEB_VIEW = "webview";
    private static final String PARAM_WEB_VIEW_IN_SIDE = "webview-inside";
    private static final String PARAM_ACTIVITY = "activity";
    private static final String PARAM_ROUTE = "route";
    private static final String PARAM_COMMODITY = "commodity";
    private static final String PARAM_TEAM = "team";
    private static final String PARAM_JOURNAL = "journal";
    private static final String PARAM_SEGMENT = "segment";

    public static MallCommodityAllPresenter newInstance(boolean isHaveBanner) {
        return new MallCommodityAllPresenter(isHaveBanner);
    }

    /**
     * Pass true only when the screen shows banners; without it no banner handler exists.
     */
    private MallCommodityAllPresenter(boolean isHaveBanner) {
        if (isHaveBanner)
            this.bannerHandler = new BannerHandler(this);
        this.handler = new PresenterHandler(this);
    }

    /**
     * Handles a commodity-page reply posted to handler, and treats a null or empty reply as a
     * failed load. The status, func and more keys are read only when their names occur in the raw
     * text, so a reply lacking one leaves it null instead of making getString throw.
     */
    private void callBack(final Object object) {
        if (mIView == null)
            return;

        if (object == null) {
            isLoading = false;
            showLoadFailed();
            return;
        }

        String str = (String) object;
        if (StringUtil.isEmpty(str)) {
            isLoading = false;
            showLoadFailed();
            return;
        }

        LogUtil.e(TAG, str);

        try {
            JSONObject jsonObject = new JSONObject(str);
            String status = null;
            String func = null;
            String more = null;
            if (str.contains("status"))
                status = jsonObject.getString("status");

            if (str.contains("func"))
                func = jsonObject.getString("func");

            if (str.contains("more"))
                more = jsonObject.getString("more");

            // Only an ok getCommoditiesByTag reply adds items, and an empty array adds nothing. A
            // more value of NO tells the view this was the last page.
            if ("ok".equals(status)) {
                if ("getCommoditiesByTag".equals(func)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("comodities");
                    List<Commodity> commodityList = JSON.parseArray(jsonArray.toString(), Commodity.class);
                    if (commodityList != null && commodityList.size() > 0) {
                        mIView.updateContentList(commodityList);
                    }
                    if ("NO".equals(more))
                        mIView.showNoMoreData();
                }
            } else if ("getCommoditiesByTag".equals(func)) {
                showLoadFailed();
            }

        } catch (Exception e) {
            e.printStackTrace();
            showLoadFailed();
        } finally {
            isLoading = false;
        }
    }

    /**
     * Handles the getBanners reply. Unlike callBack it shows no error, so a failed banner load
     * leaves the current banners on screen.
     */
    private void bannerCallBack(final Object object) {
        if (mIView == null)
            return;

        if (object == null) {
            return;
        }

        String str = (String) object;
        if (StringUtil.isEmpty(str)) {
            return;
        }

        LogUtil.e(TAG, str);

        try {
            JSONObject jsonObject = new JSONObject(str);
            String status = null;
            String func = null;
            if (str.contains("status"))
                status = jsonObject.getString("status");

            if (str.contains("func"))
                func = jsonObject.getString("func");

            if ("ok".equals(status)) {
                if ("getBanners".equals(func)) {
                    // Replaced only once every item has parsed, so a repeated load does not
                    // duplicate entries and a failure mid-loop keeps the previous banners.
                    List<AppBanner> newBanners = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("banners");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        newBanners.add(AppBanner.jsonToAppBanner(jsonArray.getJSONObject(j)));
                    }
                    banners.clear();
                    banners.addAll(newBanners);
                    mIView.showMallBannerList(banners);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {

    }

    /**
     * 获取商场的广告栏列表
     *
     * @param context
     */
    @Override
    public void getMallBannerList(Context context) {
        List<RequestParameter> params = new ArrayList<>();

        UserService userService = new UserServiceImpl(context);
        User user = userService.getCurrentUser();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("bannerType", "1"));
        // The reply arrives on bannerHandler, which is null when the presenter was made without a
        // banner.
        userService.getBanners(params, bannerHandler);
    }

    /**
     * 获取所有商品
     */
    @Override
    public void getMallCommoditiesByTag(Context context, boolean isUseCache, boolean isUseNet, int type, int tagId) {
        // A fresh load while another request is pending is ignored, and curPage is left unchanged.
        if (isLoading)
            return;

        // curPage is set before getMallCommodities reads it as the page parameter.
        curPage = 0;
        isLoading = true;
        getMallCommodities(context, isUseCache, isUseNet, type, tagId);
    }

    /**
     * 点击加载更多
     */
    @Override
    public void getMallCommoditiesMore(Context context, boolean isUseCache, boolean isUseNet, int type, int tagId) {
        if (isLoading)
            return;

        isLoading = true;
        // Example: after page 0 loaded, this asks for page 1. If that fails, showLoadFailed puts
        // curPage back to 0, so the next tap asks for page 1 again.
        curPage++;
        getMallCommodities(context, isUseCache, isUseNet, type, tagId);
    }

    /**
     * Builds the request and sends it; the reply goes to handler and from there to callBack.
     * isUseCache and isUseNet are passed to the service as given.
     */
    private void getMallCommodities(Context context, boolean isUseCache, boolean isUseNet, int type, int tagId) {
        CreditMallService creditMallService = new CreditMallService(context,
                handler);
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("ton", creditMallService
                .getToken()));
        requestParameters.add(new RequestParameter("commodityTagId",
                String.valueOf(tagId)));
        requestParameters.add(new RequestParameter("orderBy", String
                .valueOf(type)));
        requestParameters.add(new RequestParameter("page", String
                .valueOf(this.curPage)));
        creditMallService.getCommoditiesByTag(requestParameters, isUseCache,
                isUseNet);
    }

    /**
     * Banner的每项的链接响应事件
     *
     * @param context
     * @param position
     */
    @Override
    public void onBannerItemClick(Context context, int position) {
        // position is one-based here: position 1 reads banners[0], and a position outside 1..size
        // throws IndexOutOfBoundsException.
        AppBanner appBanner = banners.get(position - 1);
        if (appBanner != null) {
            LinkParam linkParam = appBanner.getLinkParam();
            if (linkParam != null)
                onLinkParamClick(context, linkParam);
        }
    }

    /**
     * Opens the screen named by the link action, and does nothing when the view or its activity is
     * gone. Intents are built with context but started from the bound activity.
     */
    private void onLinkParamClick(Context context, LinkParam linkParam) {
        if (mIView == null || mIView.getBindActivity() == null)
            return;

        // webview hands the URL to any app that handles the VIEW action, while webview-inside
        // opens it in WebViewActivity.
        if (PARAM_WEB_VIEW.equals(linkParam.getAction())) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(linkParam.getUrl());
            intent.setData(uri);
            mIView.getBindActivity().startActivity(intent);
        } else if (PARAM_WEB_VIEW_IN_SIDE.equals(linkParam.getAction())) {
            Intent intent = new Intent(context,
                    WebViewActivity.class);
            intent.putExtra("url",
                    linkParam.getUrl());
            mIView.getBindActivity().startActivity(intent);
        } else if (PARAM_ACTIVITY.equals(linkParam.getAction())) {
            // The id must parse as an int. It is used both in the page URL and as eventId: for id
            // "12" the URL is the service site followed by app/activities/12.
            Intent intent = new Intent(context,
                    EventWebViewActivity.class);
            intent.putExtra("eventName", "活动");
            intent.putExtra("url", BikeWebSiteHelper.getInstance()
                    .getBikeServiceWebSite()
                    + "app/activities/"
                    + Integer.parseInt(linkParam.getId()));
            intent.putExtra("title", "活动详情");
            intent.putExtra("eventId", Integer.parseInt(linkParam.getId()));
            mIView.getBindActivity().startActivity(intent);
        } else if (PARAM_ROUTE.equals(linkParam.getAction())) {
            Intent intent = new Intent(context,
                    RouteDetailActivity.class);
            // For route, commodity, team and journal the id must also be numeric, or parseLong or
            // parseInt throws before any screen opens.
            intent.putExtra("RouteId", Long.parseLong(linkParam.getId()));
            mIView.getBindActivity().startActivity(intent);
        } else if (PARAM_COMMODITY.equals(linkParam.getAction())) {
            Intent intent = new Intent(context,
                    MallCommodityDetailActivity.class);
            intent.putExtra("from", "MallBanner");
            intent.putExtra("commodityId", Long.parseLong(linkParam.getId()));
            mIView.getBindActivity().startActivity(intent);
        } else if (PARAM_TEAM.equals(linkParam.getAction())) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("teamId", Integer.parseInt(linkParam.getId()));
            bundle.putString("teamName", linkParam.getTitle());
            intent.putExtras(bundle);
            intent.setClass(context, TeamInfoActivity.class);
            mIView.getBindActivity().startActivity(intent);
        } else if (PARAM_JOURNAL.equals(linkParam.getAction())) {
            Intent intent = new Intent(context,
                    JournalDetailActivity.class);
            intent.putExtra("journalId", Long.parseLong(linkParam.getId()));
            // The journal URL is the journal site with the numeric id appended.
            intent.putExtra("url", BikeWebSiteHelper.getInstance()
                    .getBikeJournalWebSite() + Long.parseLong(linkParam.getId()));
            intent.putExtra("title", "小结详情");
            mIView.getBindActivity().startActivity(intent);
        } else if (PARAM_SEGMENT.equals(linkParam.getAction())) {
            // Only the segment action checks for an empty id before parsing it.
            if (!StringUtil.isEmpty(linkParam.getId())) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putLong("segmentId", Long.parseLong(linkParam.getId()));
                intent.putExtras(bundle);
                intent.setClass(context, SegmentInfoActivity.class);
                mIView.getBindActivity().startActivity(intent);
            }
        }
    }

    @Override
    public MallCommodityAllContract.IMallCommodityAllModel getModel() {
        // Each call returns whatever MallCommodityAllModel.newInstance gives; nothing is kept
        // here.
        return MallCommodityAllModel.newInstance();
    }

    @Override
    public void onDestroy() {
        // Removing pending messages stops callBack and bannerCallBack from running after the
        // screen is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (bannerHandler != null) {
            bannerHandler.removeCallbacksAndMessages(null);
            bannerHandler = null;
        }

        if (banners != null) {
            banners.clear();
            banners = null;
        }
    }

    /**
     * Static, with a weak reference, so a queued message does not keep the presenter alive; once
     * the presenter is collected, the reply is dropped.
     */
    private static class PresenterHandler extends Handler {
        private WeakReference<MallCommodityAllPresenter> mPresenter;

        private PresenterHandler(MallCommodityAllPresenter presenter) {
            mPresenter = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MallCommodityAllPresenter presenter = mPresenter.get();
            if (presenter == null)
                return;

            presenter.callBack(msg.obj);
        }
    }

    /**
     * Works like PresenterHandler but routes replies to bannerCallBack.
     */
    private static class BannerHandler extends Handler {
        private WeakReference<MallCommodityAllPresenter> mPresenter;

        private BannerHandler(MallCommodityAllPresenter presenter) {
            mPresenter = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MallCommodityAllPresenter presenter = mPresenter.get();
            if (presenter == null)
                return;

            presenter.bannerCallBack(msg.obj);
        }
    }

    /**
     * The first page failing shows the network error; a later page steps curPage back, so the
     * next load-more asks for it again.
     */
    private void showLoadFailed() {
        if (curPage == 0) {
            mIView.showNetworkError();
        } else {
            curPage--;
            mIView.showLoadMoreError();
        }
    }
}
