/*
 * Hosts the mall's commodity list as a tabbed pager with one child list fragment per commodity
 * tag, under a title bar for back, cart, points center, search and customer chat. Tags come from
 * the creation arguments when any were passed; otherwise initData asks the presenter for them.
 * Each view callback from the contract starts the next request: showKeywords asks for the cart
 * count, and showBottomBarNumber asks for a promotion notice that showPromotionNotice hands to the
 * presenter's dialog. A static flag in MallConstant makes the cart count refresh when this
 * fragment becomes visible again.
 */
package com.mibelix.ibike.module.mall;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.adapter.FragmentAdapter;
import com.mibelix.ibike.base.fragment.BaseMvpCompatFragment;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.constant.mall.MallConstant;
import com.mibelix.ibike.contract.mall.MallListContract;
import com.mibelix.ibike.module.mall.bean.CommodityTag;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.presenter.mall.MallListPresenter;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.customview.BottomBarView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

public class MallCommodityListRootFragment extends BaseMvpCompatFragment<MallListContract.AbstractMallListPresenter> implements MallListContract.IMallListView {
    /**
     * Bundle key under which newInstance stores the tag list and getBundle reads it back.
     */
    private static final String COMMODITY_TAGS = "commodityTags";

    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.img_btn_back)
    ImageButton imgBtnBack;
    @BindView(R.id.bottom_bar_bucket_number)
    BottomBarView bottomBarBucketNumber;
    @BindView(R.id.iv_mall_car)
    ImageView ivMallCar;
    @BindView(R.id.iv_mall_center)
    ImageView ivMallCenter;
    @BindView(R.id.tv_commodity_search)
    TextView tvCommoditySearch;
    @BindView(R.id.iv_service)
    ImageView ivService;
    @BindView(R.id.tab_segment)
    QMUITabSegment tabSegment;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Tags passed in at creation; when non-empty, initData shows them directly instead of
     * requesting tags. Cleared and set to null in onDestroy.
     */
    private ArrayList<CommodityTag> tagLists = new ArrayList<>();
    /**
     * Child pages in the same order as the tabs added in showTags. It is created in initView so it
     * exists before initData can call showTags.
     */
    private List<Fragment> fragments;

    /**
     * The tags are stored as a Serializable in the fragment arguments, which Android keeps when it
     * recreates the fragment. A null or empty list leaves tagLists empty, so initData falls back
     * to requesting tags.
     */
    public static MallCommodityListRootFragment newInstance(ArrayList<CommodityTag> tags) {
        MallCommodityListRootFragment fragment = new MallCommodityListRootFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(COMMODITY_TAGS, tags);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getBundle(Bundle bundle) {
        super.getBundle(bundle);
        if (bundle != null) {
            ArrayList<CommodityTag> tags = (ArrayList<CommodityTag>) bundle.getSerializable(COMMODITY_TAGS);
            // An empty list is skipped just like null, so tagLists stays empty and the presenter
            // is asked for tags.
            if (tags != null && tags.size() > 0) {
                tagLists.addAll(tags);
            }
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return MallListPresenter.newInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mall_fragment_root_list;
    }

    @Override
    public void initParam() {
        super.initParam();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initStatus();
        fragments = new ArrayList<>();
    }

    //填充状态栏
    private void initStatus() {
        // The fake status bar is set to the real status bar height only on this API level and
        // above. Below that it keeps the height from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            int statusBarHeight = ScreenUtil.getStatusBarHeight(mContext);
            RelativeLayout.LayoutParams llParams = (RelativeLayout.LayoutParams) fakeStatusBar.getLayoutParams();
            llParams.height = statusBarHeight;
            fakeStatusBar.setLayoutParams(llParams);
        }
    }

    @Override
    protected void initData() {
        // Preset tags skip the tag request entirely. Otherwise the connectivity check only chooses
        // the boolean passed along: true when online, false when offline.
        if (tagLists.size() > 0) {
            showTags(tagLists);
        } else {
            if (NetUtil.isConnectInternet(mContext)) {
                mPresenter.getCommodityTags(mContext, true);
            } else {
                mPresenter.getCommodityTags(mContext, false);
            }
        }
        // Runs in both branches, whatever the source of the tags, and starts the keyword, cart
        // count and promotion chain.
        mPresenter.getCommodityHotKeyword(user.getToken());
    }

    @Override
    public void showBottomBarNumber(int number) {
        // A count of zero or less hides the badge instead of showing 0.
        if (number > 0) {
            bottomBarBucketNumber.setMessageCount(number);
            bottomBarBucketNumber.setVisibility(View.VISIBLE);
        } else {
            this.bottomBarBucketNumber.setVisibility(View.GONE);
        }
        // Requested after every count update, so each cart refresh also asks again for the
        // promotion notice.
        mPresenter.getValidPromotionNotice(user);
    }

    @Override
    public void showPromotionNotice(long noticeId, String noticeMsg) {
        mPresenter.showAlertAdDialog(getContext(), noticeId, user, noticeMsg);
    }

    @Override
    public void showKeywords(String keywords) {
        // Falls back to the default search hint when StringUtil.isEmpty reports the keyword empty.
        if (!StringUtil.isEmpty(keywords)) {
            tvCommoditySearch.setText(keywords);
        } else {
            tvCommoditySearch.setText(getResources().getString(R.string.mall_search_default));
        }
        //获取购物车数量
        mPresenter.getOrderBucketNumber(mContext, true);
    }

    @Override
    public void showTags(ArrayList<CommodityTag> tagList) {
        // Each tag yields one child fragment and one tab at the same index, so tab i matches page
        // i. The label is the tag name with a space on each side; for example, tags A and B give
        // pages 0 and 1 with tabs " A " and " B ".
        for (int i = 0; i < tagList.size(); i++) {
            Fragment fragment = MallCommodityListFragment.newInstance(tagList.get(i));
            fragments.add(fragment);
            //添加tab
            QMUITabSegment.Tab tab = new QMUITabSegment.Tab(
                    " " + tagList.get(i).getTagName() + " "
            );
            tabSegment.addTab(tab);
        }
        // The adapter gets the fragments and the tags together, both in tag order.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments, tagList);
        viewPager.setAdapter(adapter);
        // Moves to the first page without animation before the tab bar is bound in setTabSegment.
        viewPager.setCurrentItem(0, false);
        setTabSegment();
    }

    private void setTabSegment() {
        // 16dp, converted to pixels, is used both as the gap between tabs in scrolling mode and as
        // the left and right padding of the tab bar.
        int space = QMUIDisplayHelper.dp2px(mContext, 16);
        tabSegment.setHasIndicator(true);//设置是否有指示器
        tabSegment.setMode(QMUITabSegment.MODE_SCROLLABLE);//设置tab的模式，滚动还是固定
        tabSegment.setItemSpaceInScrollMode(space);//设置滚动模式间距
        tabSegment.setDefaultNormalColor(Color.parseColor("#ffffff"));//设置默认字体颜色
        tabSegment.setDefaultSelectedColor(Color.parseColor("#00C49A"));//设置默认选中字体颜色
        // Binding happens after showTags has added every tab. false is the useAdapterTitle flag,
        // so the labels built in showTags stay in place.
        tabSegment.setupWithViewPager(viewPager, false);//关联viewpager
        tabSegment.setIndicatorWidthAdjustContent(false);//设置指示器是否根据字体大小调整
        tabSegment.setPadding(space, 0, space, 0);//设置两边边距
    }

    @OnClick({R.id.img_btn_back, R.id.iv_mall_car, R.id.iv_mall_center,
            R.id.ll_mall_commodity_search, R.id.iv_service})
    public void onViewClicked(View view) {
        // Ids come from the @OnClick list. Any id not matched falls to the empty default.
        switch (view.getId()) {
            case R.id.img_btn_back:
                // Back finishes the whole host activity, not just this fragment.
                mActivity.finish();
                break;
            case R.id.ll_mall_commodity_search:
                mPresenter.startSearchFragment();
                break;
            case R.id.iv_mall_car:
                startNewActivity(CreditMallCarActivity.class);
                break;
            case R.id.iv_mall_center://积分中心
                startNewActivity(CreditMallCenterActivity.class);
                break;
            case R.id.iv_service:
                goToChatActivity();
                break;
            default:
        }
    }

    /**
     * Opens the chat screen with a fixed friend id, type 0 and a fixed display name. None of these
     * values depend on the user or the tags.
     */
    private void goToChatActivity() {
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", 1010L);
        bundle.putInt("type", 0);
        bundle.putString("name", "\u5e97\u5c0f\u4e8c");
        startNewActivity(ChatActivity.class, bundle);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The static flag is consumed here: it is cleared first, then the cart count is requested
        // once. Each time the flag is set to true, at most one refresh happens on the next visible
        // event.
        if (MallConstant.MALL_NEED_UPDATE_CAR_NUMBER) {
            MallConstant.MALL_NEED_UPDATE_CAR_NUMBER = false;
            mPresenter.getOrderBucketNumber(mContext, true);
        }
    }

    @Override
    public void onDestroy() {
        // Views and the tag list are released before super.onDestroy, and the presenter is
        // destroyed last.
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }
        if (tagLists != null) {
            tagLists.clear();
            tagLists = null;
        }
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
