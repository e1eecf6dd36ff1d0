/*
 * Shows the credit mall as a grid of commodities under an auto-playing banner, with pull-down
 * refresh and pull-up paging delivered by PullToRefreshView through the two listener methods this
 * class implements. Commodity replies reach handleJson through the static MyHandler, while banner
 * replies go through bannerHandler to handleBannerMessage, which fills creditBanners and the image
 * list the banner shows. curPage, isLoadMore and isPull are shared by the listeners, handleJson
 * and MyHandler. isPull decides which refresh indicator is completed and whether a failed page is
 * rolled back. Tapping a grid item or a banner slide opens the commodity detail screen with that
 * commodity's id.
 */
package com.mibelix.ibike.activity.creditmall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.view.XListView;
import com.mibelix.ibike.activity.route.CommodityDetailActivity;
import com.mibelix.ibike.module.mall.OrdersManagerActivity;
import com.mibelix.ibike.beans.Commodity;
import com.mibelix.ibike.model.CreditBanner;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.CreditMallService;
import com.mibelix.ibike.util.GlideImageLoader;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.view.EasyDialog;
import com.mibelix.ibike.view.MyGridView;
import com.mibelix.ibike.view.PullToRefreshView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城的activity
 * @see android.app.Activity
 * @see BaseActivity
 */
public class CreditMallActivity2 extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // 成员变量
    //
    //////////////////////////////////////////////////////////////////////////////////////////////
    private MyHandler mHandler = new MyHandler(this);
    private PullToRefreshView pullToRefreshView;
    private MyGridView xGridView;

    //当前页码
    private int curPage = 0;
    //积分商城的adapter
    private CreditMallAdapter2 mAdapter = null;
    //积分显示
    private TextView creditView = null;
    //数据
    private List<Commodity> mData = new ArrayList<>();
    //记录当前是否加载更多
    private boolean isLoadMore = false;
    //是否是下拉刷新
    private boolean isPull = true;

    //to banner view
    ScrollView scrollView;
    TextView explainText;
    private ImageView customServiceImage;
    /**
     * Parsed banner entries, kept so a banner click can look up the commodity id of the tapped
     * slide.
     */
    private List<CreditBanner> creditBanners = new ArrayList<>();
    /**
     * Image values taken from creditBanners in the same order; the lifecycle methods start or stop
     * autoplay only when this list is non-empty.
     */
    List<String> bannerArray = new ArrayList<>();
    Banner banner;
    private TextView creditText;

    /**
     * Banner replies land here, and a null result is dropped without any message to the user.
     */
    Handler bannerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            if (result != null) {
                handleBannerMessage(result);
            }
        }
    };

    /**
     * Counts replies reporting no more pages since the last pull-down refresh, which resets it to
     * 0.
     */
    int isNotFirst = 0;

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Android life cycle method
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView looks up its views by id.
        setContentView(R.layout.credit_mall_activity2);

        //初始化界面
        initView();
        //加载数据
        if(NetUtil.isConnectInternet(this))
            getBannerList(false, true);
        else
            getBannerList(true, true);
        // The first commodity load always asks for cache use, whatever the network state; only the
        // banner request depends on the connectivity check above.
        getCommoditiesList(true, true, curPage);

        //记录本界面的goodies list刷新时间
        ShareUtils.saveLastTime(this, System.currentTimeMillis(), 1);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // UI responsed methods
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 初始化界面
     */
    private void initView() {
        scrollView = (ScrollView) findViewById(R.id.credit_mall_scrollview_content);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.credit_mall_list_PullToRefreshLayout);
        creditText = (TextView) findViewById(R.id.credit_mall_activity_credit_title);
        explainText = (TextView) findViewById(R.id.credit_mall_activity_explain);
        //更新积分
        creditView = (TextView) findViewById(R.id.credit_mall_activity_creditview);

        customServiceImage = (ImageView) findViewById(R.id.credit_mall_custom_service_image) ;

        // creditView is assigned above, so the balance is filled in here instead of staying empty.
        updateCredit();

        //商品网格
        xGridView = (MyGridView) findViewById(R.id.credit_mall_list_xlistview);

        mAdapter = new CreditMallAdapter2(this);
        xGridView.setAdapter(mAdapter);
        xGridView.setFocusable(false);

        explainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toShowCreditText();
            }
        });

        customServiceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat screen with a fixed friendId, a type of 0 and a display name
                // passed in the extras bundle.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putLong("friendId", 1010L);
                bundle.putInt("type", 0);
                bundle.putString("name", "店小二");
                intent.putExtras(bundle);
                intent.setClass(CreditMallActivity2.this, ChatActivity.class);
                startActivity(intent);
            }
        });

        // Pull-up loading starts enabled here; handleJson turns it off once a reply reports more
        // as NO.
        pullToRefreshView.setFooterViewEnable(true);
        // The activity itself receives both pull events, through onHeaderRefresh and
        // onFooterRefresh.
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        xGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进入详情
                Intent intent = new Intent(CreditMallActivity2.this, CommodityDetailActivity.class);
                // There is no header offset in the grid, so the position indexes the adapter
                // directly, and getItemId returns the commodity id.
                intent.putExtra("comodityId", mAdapter.getItemId(position));
                startActivity(intent);
            }
        });

        /*
            初始化轮播图
         */
        banner = (Banner) findViewById(R.id.banner);
        //设置样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置动画效果
        banner.setBannerAnimation(Transformer.Default);
        //是否自动轮播 + 设置停留时间
        banner.isAutoPlay(true);
        // Each slide stays for 3000 ms before autoplay moves to the next one.
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);

        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                //进入详情
                Intent intent = new Intent(CreditMallActivity2.this, CommodityDetailActivity.class);
                // The click position is read as one-based, so slide 1 maps to creditBanners index
                // 0. The id is cast to long to match the extra type the grid click sends.
                intent.putExtra("comodityId", (long) creditBanners.get(position - 1).getCommodityId());
                startActivity(intent);
            }
        });
    }

    private void toShowCreditText() {
        // The tooltip layout is inflated without a parent and handed to EasyDialog, which anchors
        // it to explainText with bottom gravity.
        View easyView = getLayoutInflater().inflate(R.layout.easy_layout_tip_content_horizontal, null);
        TextView cText = (TextView) easyView.findViewById(R.id.content);
        cText.setText(getResources().getString(R.string.credit_explain_text));
        new EasyDialog(this)
                .setLayout(easyView)
                .setBackgroundColor(getResources().getColor(R.color.event_tab_green))
                .setLocationByAttachedView(explainText)
                .setGravity(EasyDialog.GRAVITY_BOTTOM)
                .setAnimationTranslationShow(0, 350, 400, 0)
                .setAnimationAlphaShow(1000, 0.3f, 1.0f)
                .setAnimationTranslationDismiss(0, 350, 0, 400)
                .setAnimationAlphaDismiss(500, 1.0f, 0.0f)
                .setTouchOutsideDismiss(true)
                .setMatchParent(true)
                .setMarginLeftAndRight(40, 40)
                .setOutsideColor(getResources().getColor(R.color.outside_color_trans))
                .show();
    }

    /**
     * 下拉刷新
     * @param view
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull-down resets the no-more counter, goes back to page 0 and marks the load as a
        // refresh. handleJson then replaces the data and completes the header indicator. The
        // request does not ask for the cache.
        isNotFirst = 0;
        curPage = 0;
        isLoadMore = false;
        isPull = true;
        getCommoditiesList(false, true, curPage);

        //记录本界面的goodies list刷新时间
        ShareUtils.saveLastTime(CreditMallActivity2.this, System.currentTimeMillis(), 1);
    }

    /**
     * 上拉加载更多
     * @param view
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        //上拉加载更多数据
        isLoadMore = true;
        // With isPull false, a failed reply rolls curPage back, and handleJson completes the
        // footer indicator instead of the header one.
        isPull = false;

        // The page is advanced before sending, so a failed request for page 2 leaves curPage at 1
        // again.
        curPage = curPage + 1;
        getCommoditiesList(false, true, curPage);
    }

    /**
     *  返回事件
     * @param view
     */
    public void CreditMallBack(View view){
        finish();
    }

    /**
     * 我的订单
     * @param view
     */
    public void myOrders(View view){
        Intent intent = new Intent(this, OrdersManagerActivity.class);
        startActivity(intent);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // logic
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 请求商品信息
     * @param isUseCache
     * @param isNeedCache
     * @param page
     */
    private void getCommoditiesList(boolean isUseCache, boolean isNeedCache, int page) {
        // Each call builds its own service bound to MyHandler; only the page argument varies
        // between calls.
        CreditMallService cmService = new CreditMallService(this, mHandler);
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", "" + cmService.getToken()));
        parameterList.add(new RequestParameter("category", "" + 1));
        parameterList.add(new RequestParameter("canUseCredit", "" + 0));
        parameterList.add(new RequestParameter("orderby", "" + 0));
        parameterList.add(new RequestParameter("page", "" + page));

        cmService.getCommoditiesList(parameterList, isUseCache, isNeedCache);
    }

    private void getBannerList(boolean isUseCache, boolean isNeedCache) {
        // The banner request uses bannerHandler, so its reply never reaches handleJson or touches
        // curPage.
        CreditMallService cmService = new CreditMallService(this, bannerHandler);
        List<RequestParameter> parameterList = new ArrayList<>();
        // Only the token is sent for banners; there is no paging.
        parameterList.add(new RequestParameter("ton", "" + cmService.getToken()));

        cmService.getBannerList(parameterList, isUseCache, isNeedCache);
    }

    /**
     * 显示User信息(更新积分)
     */
    private void updateCredit() {
        // Does nothing until creditView is found; the balance comes from the current user held by
        // UserManager.
        if (creditView != null) {
            UserManager userManager = new UserManager(this);
            User user = userManager.getCurrentUser();
            creditView.setText("" + user.getCredit());
        }
    }

    private void handleBannerMessage(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            String status = null;
            String func = null;
            String comodityBanners = null;
            // Each key is read only if its name appears somewhere in the raw text, so an absent
            // key leaves the value null instead of throwing. Any exception raised while reading or
            // parsing is swallowed by the catch below.
            if (result.contains("status")) {
                status = obj.getString("status");
            }
            if (result.contains("func")) {
                func = obj.getString("func");
            }
            if (result.contains("comodityBanners")) {
                comodityBanners = obj.getString("comodityBanners");
            }
            // A null or non-ok status ends the handling and leaves the previous banners in place.
            if (!"ok".equals(status)) {
                return;
            }
            if ("getCommodityBanners".equals(func)) {
                // On an ok reply creditBanners is rebuilt from scratch, with one CreditBanner per
                // array element in array order.
                creditBanners.clear();
                JSONArray bannerArray = new JSONArray(comodityBanners);
                for(int i = 0; i < bannerArray.length(); i++) {
                    creditBanners.add(CreditBanner.jsonToCommodityDetail(bannerArray.getJSONObject(i)));
                }
                // With no entries, toShowBanner is not called and the banner view keeps its
                // current state.
                if(creditBanners.size() > 0) toShowBanner();
            }
        } catch (Exception ignored) {

        }
    }

    private void toShowBanner() {
        // bannerArray is rebuilt from creditBanners so the image order matches the index the click
        // listener uses.
        bannerArray.clear();
        for(int i = 0; i < creditBanners.size(); i++) {
            bannerArray.add(creditBanners.get(i).getBannerImage());
        }
        // An empty list hides the banner; otherwise the banner is made visible and restarted with
        // the new images.
        if (bannerArray.size() < 1) {
            this.banner.setVisibility(View.GONE);
        } else {
            this.banner.setVisibility(View.VISIBLE);
            // 顶部图片广播
            this.banner.setImages(bannerArray);
            this.banner.start();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Autoplay is only changed once images have been loaded; before the first banner reply
        // there is nothing to play.
        if(banner != null && bannerArray != null && bannerArray.size() > 0)
            banner.startAutoPlay();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(banner != null && bannerArray != null && bannerArray.size() > 0)
            banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Autoplay stops while the activity is not visible and resumes in onStart or onRestart.
        if(banner != null && bannerArray != null && bannerArray.size() > 0)
            banner.stopAutoPlay();
    }

    /**
     * 解析返回的商品列表json数据
     * @param result
     */
    private void handleJson(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // getString throws JSONException when a key is absent, so a reply without status, func
            // or more takes the catch path.
            String status = obj.getString("status");
            String func = obj.getString("func");
            String more = obj.getString("more");
            // A failed load-more undoes the page increment, while a failed pull-down leaves
            // curPage at 0.
            if (!status.equals("ok")) {
                if (!isPull)
                    curPage = curPage - 1;
                return;
            }

            // 解析获取商品信息
            if (func.equals("getCommodities")) {
                JSONArray array = obj.getJSONArray("comodities");
                List<Commodity> commodityList = JSON.parseArray(array.toString(), Commodity.class);
                //update data
                if (!isLoadMore)
                    mData.clear();
                // A load-more appends the new page to the rows already shown; any other load
                // clears mData first.
                mData.addAll(commodityList);
                mAdapter.setData(mData);
            }

            //设置是否可以上拉加载更多
            if (more.equals("NO")) {
                // Pull-up stops once the server reports no more pages, and isNotFirst counts how
                // often this has happened.
                pullToRefreshView.setFooterViewEnable(false);

                if (isNotFirst > 0) {
                }
                isNotFirst++;

            } else if (more.equals("YES")) {
                // Any value other than NO or YES leaves the footer state unchanged.
                pullToRefreshView.setFooterViewEnable(true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (!isPull)
                curPage = curPage - 1;
        } finally {
            // The finally block runs on every path, including the early return. isPull picks the
            // indicator to finish, and the header one is first given an update-time text.
            if (isPull) {
                pullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
                pullToRefreshView.onHeaderRefreshComplete();
            } else {
                pullToRefreshView.onFooterRefreshComplete();
            }
        }
    }

    /**
     * 停止loading
     * @param pullToRefreshLayout
     */
    private void onLoadFinish(XListView pullToRefreshLayout) {
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.stopRefresh();
            pullToRefreshLayout.stopLoadMore();
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Handler
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 继承handler置为static
     */
    private static class  MyHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while a request is still in flight; the
         * reply is then dropped.
         */
        private final WeakReference<CreditMallActivity2> mWeakReference;

        public MyHandler(CreditMallActivity2 activity) {
            mWeakReference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            CreditMallActivity2 mActivity = mWeakReference.get();
            // Replies arriving after the activity is gone or finishing are ignored.
            if (mActivity != null && !mActivity.isFinishing()) {
                String result = (String) msg.obj;
                // A null result shows a service error and finishes whichever indicator is active;
                // only a load-more rolls curPage back.
                if (result == null) {
                    Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();

                    if (mActivity.isPull) {
                        mActivity.pullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
                        mActivity.pullToRefreshView.onHeaderRefreshComplete();
                    } else {
                        mActivity.curPage = mActivity.curPage - 1;
                        mActivity.pullToRefreshView.onFooterRefreshComplete();
                    }

                } else {
                    mActivity.handleJson(result);
                }
            }
        }
    }
}
