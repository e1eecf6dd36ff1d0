/*
 * Shows a paged grid of commodities for one commodity tag, topped by an auto-playing image banner
 * whose clicks open in-app screens or external pages. onCreateView builds the views, requests
 * banners when online, and requests page 0 behind a loading dialog; pull-down resets to page 0 and
 * pull-up advances the page. Both network calls answer through Handlers: bannerHandler feeds
 * handleBannerMessage, and MyHandler feeds handleJson, which replaces or appends to mData
 * depending on isLoadMore. isPull decides which refresh indicator is completed and whether a
 * failed request undoes the page increment.
 */
package com.mibelix.ibike.module.creditmall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.model.AppBanner;
import com.mibelix.ibike.model.Commodity;
import com.mibelix.ibike.module.mall.bean.CommodityTag;
import com.mibelix.ibike.model.LinkParam;
import com.mibelix.ibike.module.creditmall.adapter.CreditMallAdapter;
import com.mibelix.ibike.module.event.EventWebViewActivity;
import com.mibelix.ibike.module.route.RouteDetailActivity;
import com.mibelix.ibike.module.segment.activity.SegmentInfoActivity;
import com.mibelix.ibike.module.stream.journal.JournalDetailActivity;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.CreditMallService;
import com.mibelix.ibike.util.GlideImageLoader;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.MyGridView;
import com.mibelix.ibike.view.PullToRefreshView;
import com.mibelix.ibike.view.customview.LoadingDialog;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部商品页面
 * Activities that contain this fragment
 * must implement the {@link OnFragmentInteractionListener} interface to handle
 * interaction events. Use the {@link AllCommodityFragment#newInstance} factory
 * method to create an instance of this fragment.
 */
public class AllCommodityFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Bundle key under which newInstance stores the tag and onCreate reads it back.
     */
    private static final String COMMODITY_TAG = "commodityTag";

    /**
     * Action values matched against LinkParam.getAction() in onLinkParamClick to choose what a
     * banner click opens.
     */
    private static final String PARAM_URL = "url";
    private static final String PARAM_EVENT = "event";
    private static final String PARAM_JOURNAL = "journal";
    private static final String PARAM_ROUTE = "route";
    private static final String PARAM_SEGMENT = "segment";
    private static final String PARAM_COMMODITY = "commodity";
    private static final String PARAM_ROUTE_BOOK = "routeBook";
    private static final String PARAM_ACTIVITY = "activity";
    private static final String PARAM_TEAM = "team";
    private static final String PARAM_WEB_VIEW = "webview";
    private static final String PARAM_WEB_VIEW_IN_SIDE = "webview-inside";


    /**
     * Set from the fragment arguments in onCreate; getCommoditiesByTag reads its tag id, so the
     * fragment must be created through newInstance with a non-null tag.
     */
    private CommodityTag commodityTag;

    private OnFragmentInteractionListener mListener;
    /**
     * Zero-based page last requested; onFooterRefresh increments it before requesting and failure
     * paths decrement it, e.g. page 2 goes to 3, the request fails, and it returns to 2 so the
     * next pull-up retries page 3.
     */
    private int curPage=0;

    private PullToRefreshView pullToRefreshView;
    private CreditMallAdapter mAdapter = null; // 商品Adapter
    /**
     * Accumulated list handed to the adapter; cleared on a fresh load and appended to when loading
     * more.
     */
    private List<Commodity> mData = new ArrayList<Commodity>();
    /**
     * True only after a pull-up, telling handleJson to append rather than replace.
     */
    private boolean isLoadMore = false;
    /**
     * True for the initial load and pull-down, false for pull-up; selects the header or footer
     * indicator to close and whether failures roll back curPage.
     */
    private boolean isPull = true;
    private View view;



    private Banner banner;
    private List<AppBanner> banners = new ArrayList<AppBanner>();
    /**
     * Image URLs copied from banners in the same order, so a click index maps back into banners.
     */
    List<String> bannerArray = new ArrayList<>();//轮转图片url集合

    LoadingDialog loadingDialog;

    /**
     * Runs on the main thread; a null result or a fragment no longer attached to an activity is
     * ignored, since handleBannerMessage touches views.
     */
    Handler bannerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String  result=(String) msg.obj;
            if(null!=result&&getActivity()!=null)
            {
                handleBannerMessage(result);
            }
        }
    };

    /**
     * Incremented each time the server reports no further pages, and reset to zero on pull-down.
     */
    int isNotFirst = 0;
    private Handler MyHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            // Dismissed before branching, so both success and failure close the dialog.
            closeCustomLoadingDialog();
            // A null result counts as a service failure: a toast is shown, the matching indicator
            // is completed, and a pull-up's page increment is undone.
            if(result==null){
                if(getActivity()!=null){
                    Toast.makeText(getActivity(), R.string.service_error, Toast.LENGTH_SHORT).show();
                    if (isPull) {
                        pullToRefreshView.onHeaderRefreshComplete("更新于:"+new Date().toLocaleString());
                        pullToRefreshView.onHeaderRefreshComplete();
                    }else{
                        curPage--;
                        pullToRefreshView.onFooterRefreshComplete();
                    }
                }
            }else{
                handleJson(result);
            }
        };
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param tag 商品标签
     * @return A new instance of fragment AllCommodityFragment.
     */
    public static AllCommodityFragment newInstance(CommodityTag tag) {
        AllCommodityFragment fragment = new AllCommodityFragment();
        Bundle args = new Bundle();
        // Stored in the arguments Bundle so the tag survives the system re-creating the fragment.
        args.putSerializable(COMMODITY_TAG, tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            commodityTag = (CommodityTag) getArguments().getSerializable(COMMODITY_TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_commodity, container, false);
        initView(view);
        // Banners are requested only when online, while the commodity request is always made.
        if(NetUtil.isConnectInternet(getActivity())) {
            getBannerList();
        }
        showCustomLoadingDialog("加载中");
        // Only this first request allows cached data; both refresh paths pass false for cache use.
        getCommoditiesByTag(true,true,curPage);
        // Stores the current time under key 1; onHeaderRefresh stores it again on every pull-down.
        ShareUtils.saveLastTime(getActivity(), System.currentTimeMillis(), 1);
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so onButtonPressed becomes a no-op instead of reaching a finished
        // activity.
        mListener = null;
    }

    /**
     * Empty, so all loading happens in onCreateView.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void initView(View view) {
        pullToRefreshView = (PullToRefreshView) view
                .findViewById(R.id.credit_mall_list_PullToRefreshLayout);
        MyGridView xGridView = (MyGridView) view.findViewById(R.id.credit_mall_list_xlistview);


        mAdapter = new CreditMallAdapter(getActivity());
        xGridView.setAdapter(mAdapter);
        xGridView.setFocusable(false);

        // Footer loading starts enabled; handleJson later switches it according to the server's
        // "more" flag.
        pullToRefreshView.setFooterViewEnable(true);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        xGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(),CommodityDetailActivity.class);
                // The adapter's item id is passed as the commodity id, under the same "comodityId"
                // key that onLinkParamClick uses.
                intent.putExtra("comodityId",mAdapter.getItemId(position));
                startActivity(intent);
            }
        });
        banner = (Banner) view.findViewById(R.id.banner);

        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播，默认为true
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position is treated as starting at 1, so position 1 reads
                // banners.get(0).
                AppBanner banner = banners.get(position - 1);
                if (null != banner) {
                    LinkParam linkParam = banner.getLinkParam();
                    if (null != linkParam) {
                        onLinkParamClick(linkParam);
                    }
                }
            }
        });
    }

    /**
     * Dispatches on the link's action string, each branch building an Intent for one destination;
     * an action matching no branch does nothing. Ids go through Integer.parseInt or
     * Long.parseLong, which throw NumberFormatException on a null or non-numeric id, and only the
     * segment branch checks for an empty id first.
     */
    private void onLinkParamClick(LinkParam linkParam) {

        // "webview" hands the URL to the system's ACTION_VIEW handler, outside the app, whereas
        // "webview-inside" loads it in WebViewActivity.
        if (PARAM_WEB_VIEW.equals(linkParam.getAction())) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(linkParam.getUrl());
            intent.setData(content_url);
            startActivity(intent);
        } else if (PARAM_WEB_VIEW_IN_SIDE.equals(linkParam.getAction())) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", linkParam.getUrl());
            startActivity(intent);

        } else if (PARAM_ACTIVITY.equals(linkParam.getAction())) {
            Intent intent = new Intent(getActivity(), EventWebViewActivity.class);
            intent.putExtra("eventName", "活动");
            // The id is parsed to an int once for the page URL and again for the eventId extra.
            intent.putExtra("url", "http://www.cyclingapp.example/app/activities/" + Integer.parseInt(linkParam.getId()));
            intent.putExtra("title", "活动详情");
            intent.putExtra("eventId", Integer.parseInt(linkParam.getId()));
            startActivity(intent);

        } else if (PARAM_ROUTE.equals(linkParam.getAction())) {

            Intent intent = new Intent(getActivity(), RouteDetailActivity.class);
            intent.putExtra("RouteId", Long.parseLong(linkParam.getId()));
            startActivity(intent);

        } else if (PARAM_COMMODITY.equals(linkParam.getAction())) {

            Intent intent = new Intent(getActivity(), CommodityDetailActivity.class);
            intent.putExtra("comodityId", Long.parseLong(linkParam.getId()));
            startActivity(intent);

        } else if (PARAM_TEAM.equals(linkParam.getAction())) {

            // Team data travels in a Bundle: the id as an int teamId and the link title as
            // teamName.
            Intent intent = new Intent();
            Bundle bb = new Bundle();
            bb.putInt("teamId", Integer.parseInt(linkParam.getId()));
            bb.putString("teamName", linkParam.getTitle());  //车队名称
            intent.putExtras(bb);
            intent.setClass(getActivity(), TeamInfoActivity.class);
            startActivity(intent);
        }
        else if (PARAM_JOURNAL.equals(linkParam.getAction())) {
            Intent intent = new Intent(getActivity(), JournalDetailActivity.class);
            intent.putExtra("journalId", Long.parseLong(linkParam.getId()));
            intent.putExtra("url", "http://www.cyclingapp.example/journals/" + Long.parseLong(linkParam.getId()));
            intent.putExtra("title", "小结详情");
            startActivity(intent);

        } else if (PARAM_SEGMENT.equals(linkParam.getAction())) {
            if (!StringUtil.isEmpty(linkParam.getId())) {
                Intent intent = new Intent();
                Bundle bb = new Bundle();
                bb.putLong("segmentId", Long.parseLong(linkParam.getId()));
                intent.putExtras(bb);
                intent.setClass(getActivity(), SegmentInfoActivity.class);
                startActivity(intent);
            }
        }


    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down restarts from page 0, replaces the list and bypasses the cache.
        isNotFirst = 0;
        curPage = 0;
        isLoadMore = false;
        isPull = true;
        getCommoditiesByTag(false,true,curPage);
        ShareUtils.saveLastTime(getActivity(), System.currentTimeMillis(), 1);

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pull-up requests the next page; handleJson appends it, or rolls curPage back if the
        // request fails.
        isLoadMore = true;
        isPull = false;
        curPage++;
        getCommoditiesByTag(false,true,curPage);
    }

    private void getCommoditiesByTag(boolean isUseCache, boolean isNeedCache, int page){
        // The service posts its reply to MyHandler, which passes it to handleJson; appending ""
        // turns a null token into the text "null".
        CreditMallService cmService = new CreditMallService(getActivity(),MyHandler);
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", cmService.getToken()+""));
        parameterList.add(new RequestParameter("commodityTagId", commodityTag.getTagId()+""));
        parameterList.add(new RequestParameter("page", page+""));
        cmService.getCommoditiesByTag(parameterList,isUseCache,isNeedCache);
    }

    /**
     * Uses the inherited user and userService; the reply arrives at bannerHandler.
     */
    private void getBannerList() {
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("bannerType", "1"));
        userService.getBanners(parameterList, bannerHandler);
    }

    private void handleBannerMessage(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = null;
            String func = null;
            // The substring check guards getString, which throws for a missing key; when absent
            // the value stays null, the test below fails and the current banners are kept.
            if (result.contains("status")) {
                status = jsonObject.getString("status");
            }
            if (result.contains("func")) {
                func = jsonObject.getString("func");
            }
            String FUNC_GET_BANNERS = "getBanners";
            if ("ok".equals(status) && FUNC_GET_BANNERS.equals(func)) {
                // The new list is built fully before banners is replaced, so a parse error partway
                // leaves the previous banners in place.
                List<AppBanner> newBanners = new ArrayList<AppBanner>();
                JSONArray jsonArray = jsonObject.getJSONArray("banners");
                for (int i = 0; i < jsonArray.length(); i++) {
                    newBanners.add(AppBanner.jsonToAppBanner(jsonArray.getJSONObject(i)));
                }
                banners.clear();
                banners.addAll(newBanners);
                toShowBanner();
            }
        } catch (Exception e) {
            // Any parse failure is only logged; the banner view is left as it was.
            e.printStackTrace();
        }
    }

    /**
     * Hides the banner when the server returned no banners; otherwise loads one image URL per
     * banner and starts the carousel.
     */
    private void toShowBanner() {
        if (banners.size() == 0) {
            banner.setVisibility(View.GONE);
        } else {
            bannerArray.clear();
            for (int i = 0; i < banners.size(); i++) {
                bannerArray.add(banners.get(i).getBannerImage());
            }
            if (bannerArray.size() < 1) {
                banner.setVisibility(View.GONE);
            } else {
                banner.setVisibility(View.VISIBLE);
                banner.setImages(bannerArray);
                banner.start();
            }
        }
    }

    @Override
    public void onStart() {
        //开始轮播
        super.onStart();
        // Auto-play is resumed only once images have been loaded; onStop uses the same check
        // before stopping it.
        if (null != banner && null != bannerArray && bannerArray.size() > 0) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        //结束轮播
        super.onStop();
        if (null != banner && null != bannerArray && bannerArray.size() > 0) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != banner && null != bannerArray && bannerArray.size() > 0) {
            banner.stopAutoPlay();
        }
        if (null != MyHandler) {
            // Drops pending replies so handleJson cannot run against the views of a destroyed
            // fragment.
            MyHandler.removeCallbacksAndMessages(null);
        }
        closeCustomLoadingDialog();
        // Releases background drawables across the whole inflated view tree.
        unbindDrawables(view);
        System.gc();
    }

    /**
     * Parses one page of commodities. status, func and more are all read first, so any missing key
     * throws JSONException and goes to the catch. A non-ok status or a parse failure during a
     * pull-up undoes the page increment, and finally always completes the matching refresh
     * indicator.
     */
    private void handleJson(String result){
        try {
            JSONObject obj = new JSONObject(result);
            String status = obj.getString("status");
            String func=obj.getString("func");
            String more=obj.getString("more");
            if(status.equals("ok")){
                if(func.equals("getCommoditiesByTag")){
                    JSONArray array = obj.getJSONArray("comodities");
                    // fastjson maps each element of the "comodities" array to a Commodity.
                    List<Commodity> commodityList= JSON.parseArray(array.toString(), Commodity.class);
                    if(!isLoadMore){
                        mData.clear();
                    }
                    mData.addAll(commodityList);
                    mAdapter.setData(mData);
                }
                // "NO" disables further pull-up, "YES" enables it, and any other value leaves the
                // footer unchanged.
                if( more.equals("NO")){
                    pullToRefreshView.setFooterViewEnable(false);
                    isNotFirst++;
                } else if(more.equals("YES")){
                    pullToRefreshView.setFooterViewEnable(true);
                }
            } else if (!isPull) {
                curPage--;
            }

        } catch (JSONException e) {
            if (!isPull) {
                curPage--;
            }
            e.printStackTrace();
        } finally {
            // Runs after both success and failure so the refresh indicator is always closed.
            if (isPull) {
                pullToRefreshView.onHeaderRefreshComplete("更新于:"+new Date().toLocaleString());
                pullToRefreshView.onHeaderRefreshComplete();
            }else{
                pullToRefreshView.onFooterRefreshComplete();
            }
        }
    }

    /**
     * 显示加载对话框
     *
     * @param tips 提示文字
     */
    public void showCustomLoadingDialog(String tips) {
        // Each call creates a new dialog and overwrites the reference, so closeCustomLoadingDialog
        // can only dismiss the latest one.
        loadingDialog = new LoadingDialog(getActivity(), R.layout.loading_dialog_layout, R.style.LoadingDialogTheme, tips);
        loadingDialog.show();
    }

    public void closeCustomLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * 释放view及其所含子view的背景占用资源
     */
    private void unbindDrawables(View view) {
        // Recurses depth-first, clearing each background's callback and then emptying each group;
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

}
