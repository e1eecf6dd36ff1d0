/*
 * Hosts the two user lists as tabs under a top bar, one PersonFriendListFragment per tab, each
 * given the same bundle and its own tag. initView reads the bundle first: it sets the top bar
 * title from actionName, and sets personType to 2 when an image is being shared. initData then
 * builds the tabs, so the list fragments receive the bundle with that value already in it. The top
 * bar's left button closes the activity, and the right one passes the bundle to the presenter's
 * search step.
 */
package com.mibelix.ibike.module.user.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.fragment.BaseMvpCompatFragment;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.user.PersonFriendContract;
import com.mibelix.ibike.module.user.adapter.PersonFriendFragmentAdapter;
import com.mibelix.ibike.presenter.user.PersonFriendPresenter;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的人和我的粉丝的数量的总体的Fragment界面
 */
public class PersonFriendRootFragment extends BaseMvpCompatFragment<PersonFriendContract.AbstractPersonFriendPresenter> implements PersonFriendContract.IPersonFriendView {

    private Bundle bundle;
    @BindView(R.id.tab_segment)
    QMUITabSegment tabSegment;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.bike_top_bar)
    BikeTopBar topBar;

    private List<Fragment> fragments;

    public static PersonFriendRootFragment newInstance(Bundle bundle) {
        PersonFriendRootFragment fragment = new PersonFriendRootFragment();
        // The bundle becomes the arguments directly, unlike PersonFriendListFragment, which nests
        // it under a key.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.person_fragment_root_list;
    }

    @Override
    protected void getBundle(Bundle bundle) {
        super.getBundle(bundle);
        if (bundle != null) {
            this.bundle = bundle;
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return PersonFriendPresenter.newInstance();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Created here because showTabs fills it, so initData has to run after initView.
        fragments = new ArrayList<>();
        if (bundle != null) {
            String actionName = bundle.getString("actionName");
            // personType 2 makes a tap in either list open chat, which then forwards the image
            // share fields.
            if (bundle.getString("shareType") != null && bundle.getString("shareType").equals("img")){
                bundle.putInt("personType",2);
            }
            if (!StringUtil.isEmpty(actionName)) {
                topBar.setCenterText(actionName);
            }
        }
        initTopBarClickListener();
    }

    /**
     * topBar监听事件
     */
    private void initTopBarClickListener() {
        topBar.setOnTopBarClickListener(new BikeTopBar.OnTopBarClickListener() {
            @Override
            public void onTopBarLeftClick(View leftView) {
                mActivity.finish();
            }

            @Override
            public void onTopBarRightClick(View rightView) {
                mPresenter.startSearchFragment(bundle);
            }
        });
    }

    @Override
    protected void initData() {
        showTabs();
    }

    @Override
    public void showTabs() {
        List<String> tabs = new ArrayList<>();
        // Tab 0 carries the tag that PersonFriendListFragment routes to getFriendOfUser, and tab 1
        // the one routed to getFollowAccounts. The labels and tags use the same strings as the
        // comparisons there, so changing a text here means changing those too.
        tabs.add("\u6211\u5173\u6ce8\u7684\u4eba");
        tabs.add("\u6211\u7684\u7c89\u4e1d");
        fragments.add(PersonFriendListFragment.newInstance(bundle, "\u6211\u5173\u6ce8\u7684\u4eba"));
        fragments.add(PersonFriendListFragment.newInstance(bundle, "\u6211\u7684\u7c89\u4e1d"));
        // Each label is padded with one space on each side.
        tabSegment.addTab(new QMUITabSegment.Tab(" " + tabs.get(0) + " "));
        tabSegment.addTab(new QMUITabSegment.Tab(" " + tabs.get(1) + " "));
        PersonFriendFragmentAdapter personFriendFragmentAdapter = new PersonFriendFragmentAdapter(getChildFragmentManager(), fragments, tabs);
        viewPager.setAdapter(personFriendFragmentAdapter);
        viewPager.setCurrentItem(0, false);
        setTabSegment();
    }

    /**
     * 设置顶部指示器风格
     */
    private void setTabSegment() {
        // Holds 16dp converted to pixels, used both as the item spacing and as the tab strip's
        // left and right padding.
        int space20 = QMUIDisplayHelper.dp2px(mContext, 16);
        tabSegment.setHasIndicator(true);
        tabSegment.setMode(QMUITabSegment.MODE_FIXED);
        tabSegment.setItemSpaceInScrollMode(space20);
        tabSegment.setIndicatorWidthAdjustContent(true);
        int normalDefaultColor = Color.parseColor("#051B28");
        int selectDefaultColor = Color.parseColor("#06C39B");
        tabSegment.setDefaultNormalColor(normalDefaultColor);
        tabSegment.setDefaultSelectedColor(selectDefaultColor);
        tabSegment.setupWithViewPager(viewPager, false);
        tabSegment.setPadding(space20, 0, space20, 0);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroy() {
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }
        super.onDestroy();
    }

}
