/*
 * Shows one commodity tag's products as a sortable list with load-more, and for the tag with id 0
 * adds a collapsing banner above the list. The tag arrives through newInstance's arguments and is
 * read in getBundle; initPresenter, initData and onLazyInitView all branch on it. The presenter
 * sends results back through updateContentList, showMallBannerList and the error and no-more-data
 * callbacks. Sorting clicks go through setOrderBy, which clears the list and requests page one
 * again with the new orderBy, and onLoadMoreRequested fetches further pages with that same
 * orderBy.
 */
package com.mibelix.ibike.module.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.fragment.BaseRecycleFragment;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.mall.MallCommodityAllContract;
import com.mibelix.ibike.module.main.bean.AppBanner;
import com.mibelix.ibike.module.mall.adapter.CommodityListAdapter;
import com.mibelix.ibike.module.mall.bean.Commodity;
import com.mibelix.ibike.module.mall.bean.CommodityTag;
import com.mibelix.ibike.presenter.mall.MallCommodityAllPresenter;
import com.mibelix.ibike.util.GlideImageLoader;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多商品列表
 */
public class MallCommodityListFragment extends BaseRecycleFragment<MallCommodityAllContract.AbstractMallCommodityAllPresenter>
        implements MallCommodityAllContract.IMallCommodityAllView, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Bound from the layout by MallCommodityListFragment_ViewBinding, and set back to null when it
     * unbinds.
     */
    @BindView(R.id.rv_commodity_all)
    RecyclerView rvCommodityAll;
    @BindView(R.id.mall_list_banner)
    Banner mallListBanner;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.tv_commodity_default)
    TextView tvCommodityDefault;
    @BindView(R.id.tv_commodity_sale_number)
    TextView tvCommoditySaleNumber;
    @BindView(R.id.tv_commodity_price)
    TextView tvCommodityPrice;
    @BindView(R.id.img_commodity_price_asc)
    ImageView imgCommodityPriceAsc;
    @BindView(R.id.img_commodity_price_desc)
    ImageView imgCommodityPriceDesc;
    @BindView(R.id.ll_commodity_price)
    LinearLayout llCommodityPrice;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * Replaced in initRecycleView when the first batch of commodities arrives; until then the
     * adapter from initView only shows the loading and error views.
     */
    private CommodityListAdapter commodityListAdapter = null;
    /**
     * Null when the arguments carry no tag; getMallCommoditiesByTag and onLoadMoreRequested
     * dereference it, so it must be supplied through newInstance.
     */
    private CommodityTag commodityTag;
    private static final String COMMODITY_TAG = "commodityTag";

    /**
     * Holds the images from the last non-empty showMallBannerList call; onStart and onStop check
     * its size to know whether the banner has anything to play.
     */
    private List<String> bannerArray = new ArrayList<>();

    @Override
    public BasePresenter initPresenter() {
        // Tag id 0 gets the presenter built with true, which matches the banner setup done for
        // that tag in initData and onLazyInitView.
        if (commodityTag != null && commodityTag.getTagId() == 0) {
            return MallCommodityAllPresenter.newInstance(true);
        }
        return MallCommodityAllPresenter.newInstance(false);
    }

    @Override
    protected void getBundle(Bundle bundle) {
        if (bundle != null) {
            commodityTag = (CommodityTag) bundle.getSerializable(COMMODITY_TAG);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mall_commodity_all;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        commodityListAdapter = new CommodityListAdapter(R.layout.item_mall_commodity_view);
        rvCommodityAll.setAdapter(commodityListAdapter);
        // Starts as a single-column list; initRecycleView later switches it to a two-column
        // staggered grid.
        rvCommodityAll.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    protected void initData() {
        if (commodityTag != null && commodityTag.getTagId() == 0) {
            initBanner();
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Runs on first visibility: it requests page one of the tag's commodities and, for tag id
        // 0, also the banner list, whose result comes back through showMallBannerList.
        if (commodityTag != null) {
            getMallCommoditiesByTag();
        }
        if (commodityTag != null && commodityTag.getTagId() == 0) {
            mPresenter.getMallBannerList(mContext);
        }
    }

    @Override
    protected void showLoading() {
        if (mAnimation != null) mAnimation.start();
        // The loading view sits in the adapter's empty slot, so it shows only while the list has
        // no items.
        commodityListAdapter.setEmptyView(loadingView);
    }

    @Override
    public void showNetworkError() {
        commodityListAdapter.setEmptyView(errorView);
    }

    @Override
    public void showNoMoreData() {
        commodityListAdapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreError() {
        commodityListAdapter.loadMoreFail();
    }

    @Override
    protected void onErrorViewClick(View v) {
        // Retrying from the error view reissues the first-page request with the current sort
        // order.
        getMallCommoditiesByTag();
    }

    private void getMallCommoditiesByTag() {
        // The second argument is true when offline and false when online; the third is true in
        // both calls.
        if (NetUtil.isConnectInternet(mContext)) {
            mPresenter.getMallCommoditiesByTag(mContext, false, true, orderBy, commodityTag.getTagId());
        } else {
            mPresenter.getMallCommoditiesByTag(mContext, true, true, orderBy, commodityTag.getTagId());
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Further pages keep the tag and orderBy of the first request, and updateContentList
        // appends their results.
        mPresenter.getMallCommoditiesMore(mContext, true, true, orderBy, commodityTag.getTagId());
    }

    /**
     * 初始化适配器
     */
    private void initRecycleView(List<Commodity> beans) {
        // The first batch builds a fresh adapter that holds beans and attaches the load-more and
        // item-click listeners, which the adapter from initView never had.
        commodityListAdapter = new CommodityListAdapter(R.layout.item_mall_commodity_view,
                beans, mContext);
        commodityListAdapter.setOnLoadMoreListener(this, rvCommodityAll);
        commodityListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A tap opens MallCommodityDetailActivity with the commodity id, its min and max price
            // and bean values, and the source "MallList"; a null item is ignored.
            Commodity cb = (Commodity) adapter.getItem(position);
            if (cb != null) {
                Intent detailIntent = new Intent();
                detailIntent.putExtra("commodityId", cb.getCommodityId());
                detailIntent.putExtra("newMinListPriceFen", cb.getNewMinListPriceFen());
                detailIntent.putExtra("newMaxListPriceFen", cb.getNewMaxListPriceFen());
                detailIntent.putExtra("newMinBeanPriceFen", cb.getNewMinBeanPriceFen());
                detailIntent.putExtra("newMaxBeanPriceFen", cb.getNewMaxBeanPriceFen());
                detailIntent.putExtra("newMinNeedBeans", cb.getNewMinNeedBeans());
                detailIntent.putExtra("newMaxNeedBeans", cb.getNewMaxNeedBeans());
                detailIntent.putExtra("from", "MallList");
                startNewActivity(MallCommodityDetailActivity.class, detailIntent);
            }
        });
        rvCommodityAll.setAdapter(commodityListAdapter);
        // Two columns, laid out vertically.
        rvCommodityAll.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    }

    public static MallCommodityListFragment newInstance(CommodityTag commodityTag) {
        MallCommodityListFragment fragment = new MallCommodityListFragment();
        Bundle bundle = new Bundle();
        // The tag travels as a Serializable under COMMODITY_TAG and is read back in getBundle.
        bundle.putSerializable(COMMODITY_TAG, commodityTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showMallBannerList(List<AppBanner> bannerList) {
        // An empty list returns early, so the collapsing toolbar keeps its layout visibility and
        // the autoplay in onStart stays off.
        if (bannerList.size() == 0) {
            return;
        }
        // Cleared first so that a repeated call replaces the images instead of adding to them.
        bannerArray.clear();
        for (int i = 0; i < bannerList.size(); i++) {
            bannerArray.add(bannerList.get(i).getBannerImage());
        }
        mallListBanner.setImages(bannerArray);
        collapsingToolbarLayout.setVisibility(View.VISIBLE);
        mallListBanner.start();
    }

    /**
     * Set once on the first batch, so later batches, including those after setOrderBy clears the
     * list, are appended instead of rebuilding the adapter.
     */
    private boolean hasInitRecyclerView = false;

    @Override
    public void updateContentList(List<Commodity> beans) {
        // The first call, with an empty adapter, builds the grid adapter; every later call appends
        // and ends the load-more spinner. For example, after a sort change the data size is 0 but
        // the flag is true, so the new page goes through addData.
        if ((commodityListAdapter.getData().size() == 0) && !hasInitRecyclerView) {
            hasInitRecyclerView = true;
            initRecycleView(beans);
        } else {
            commodityListAdapter.addData(beans);
            commodityListAdapter.loadMoreComplete();
        }
    }

    private void initBanner() {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        // The banner area is half the screen width tall: a 1080 px wide screen gives 540 px.
        layoutParams.height = ScreenUtil.getScreenWidth(mContext) / 2;
        collapsingToolbarLayout.setLayoutParams(layoutParams);

        mallListBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR); //设置指示器样式
        mallListBanner.setImageLoader(new GlideImageLoader()); //设置图片加载器
        mallListBanner.setBannerAnimation(Transformer.Default); //设置banner动画效果
        mallListBanner.isAutoPlay(true); //设置是否自动轮播
        // 3000 ms between slides.
        mallListBanner.setDelayTime(3000); //设置轮播时间
        mallListBanner.setIndicatorGravity(BannerConfig.CENTER);//设置指示器位置
        mallListBanner.setOnBannerClickListener(position -> {
            // Click positions are passed to the presenter's onBannerItemClick.
            mPresenter.onBannerItemClick(mContext, position);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay resumes only when images have been loaded, which pairs with the stop in onStop.
        if (mallListBanner != null) {
            if (bannerArray != null && bannerArray.size() > 0) {
                mallListBanner.startAutoPlay();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mallListBanner != null) {
            if (bannerArray != null && bannerArray.size() > 0) {
                mallListBanner.stopAutoPlay();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the banner and drops the banner, the image list and the adapter data before the
        // presenter and the superclass are torn down.
        if (mallListBanner != null) {
            if (bannerArray != null && bannerArray.size() > 0) {
                mallListBanner.stopAutoPlay();
                mallListBanner = null;
            }
        }

        if (bannerArray != null) {
            bannerArray.clear();
            bannerArray = null;
        }

        if (commodityListAdapter != null) {
            commodityListAdapter.getData().clear();
            commodityListAdapter = null;
        }

        mPresenter.onDestroy();
        System.gc();
        super.onDestroy();
    }

    /**
     * orderBy only ever holds 0, 10, 11 or 21; ORDER_BY_PRICE is a click code that setOrderBy
     * turns into 10 or 11.
     */
    private static final int ORDER_BY_DEFAULT = 0;
    private static final int ORDER_BY_PRICE = 1;
    private static final int ORDER_BY_PRICE_ASC = 10;
    private static final int ORDER_BY_PRICE_DESC = 11;
    private static final int ORDER_BY_SALE = 21;
    private int orderBy = 0;//默认排序0  价钱升序10 降序11  按照销量排序21
    /**
     * Holds the last clicked option code (0, 1 or 21) and is used to skip repeat clicks; unlike
     * orderBy, it holds 1 for price.
     */
    private int orderByShow = 0;//用来判断用来不用刷新

    @OnClick({R.id.tv_commodity_default, R.id.tv_commodity_sale_number, R.id.ll_commodity_price})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_commodity_default:
                setOrderBy(ORDER_BY_DEFAULT);
                break;
            case R.id.tv_commodity_sale_number:
                setOrderBy(ORDER_BY_SALE);
                break;
            case R.id.ll_commodity_price:
                setOrderBy(ORDER_BY_PRICE);
                break;
        }
    }

    private void setOrderBy(int orderBy) {
        // A repeat click on default or sales does nothing, while price (1) always goes on so that
        // each click toggles the direction.
        if (orderByShow == orderBy && orderByShow != 1){
            return;
        }else{
            orderByShow = orderBy;
        }

        // All three labels and both arrows are reset to the unselected look before the chosen one
        // is highlighted below.
        tvCommodityDefault.setTextColor(getResources().getColor(R.color.lightgrey));
        tvCommodityPrice.setTextColor(getResources().getColor(R.color.lightgrey));
        tvCommoditySaleNumber.setTextColor(getResources().getColor(R.color.lightgrey));

        imgCommodityPriceAsc.setImageResource(R.drawable.icon_mall_price_asc_normal);
        imgCommodityPriceDesc.setImageResource(R.drawable.icon_mall_price_desc_normal);

        // Empties the current list and resets the load-more state so that page one of the new
        // order replaces it.
        commodityListAdapter.loadMoreComplete();
        commodityListAdapter.getData().clear();
        commodityListAdapter.notifyDataSetChanged();

        // loadingView may still sit in a container from an earlier setEmptyView call, and Android
        // refuses to add a view that already has a parent, so it is detached first.
        ViewGroup vg = (ViewGroup) loadingView.getParent();
        if (vg != null){
            vg.removeAllViews();
        }
        commodityListAdapter.setEmptyView(loadingView);
        switch (orderBy) {
            case ORDER_BY_DEFAULT:
                this.orderBy = 0;
                tvCommodityDefault.setTextColor(getResources().getColor(R.color.event_tab_green));
                break;
            case ORDER_BY_PRICE:
                // Price toggles: 10 becomes 11, 11 goes back to 10, and any other order starts at
                // 10. For example, the clicks default, price, price give orderBy 0, 10, 11.
                if (this.orderBy == ORDER_BY_PRICE_ASC) {                           //改为降序
                    this.orderBy = ORDER_BY_PRICE_DESC;
                    imgCommodityPriceDesc.setImageResource(R.drawable.icon_mall_price_desc_select);
                } else if (this.orderBy == ORDER_BY_PRICE_DESC) {                   //改为升序
                    imgCommodityPriceAsc.setImageResource(R.drawable.icon_mall_price_asc_select);
                    this.orderBy = ORDER_BY_PRICE_ASC;
                } else {                                                            //刚开始的时候默认升序
                    this.orderBy = ORDER_BY_PRICE_ASC;
                    imgCommodityPriceAsc.setImageResource(R.drawable.icon_mall_price_asc_select);
                }
                tvCommodityPrice.setTextColor(getResources().getColor(R.color.event_tab_green));
                break;
            case ORDER_BY_SALE:
                this.orderBy = ORDER_BY_SALE;
                tvCommoditySaleNumber.setTextColor(getResources().getColor(R.color.event_tab_green));
                break;
        }
        // Requests page one with the new orderBy; once the grid adapter exists, the result takes
        // updateContentList's append branch.
        getMallCommoditiesByTag();
    }
}
