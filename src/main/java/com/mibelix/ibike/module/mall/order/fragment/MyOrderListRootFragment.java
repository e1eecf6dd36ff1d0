/*
 * Hosts the order list screen: a top bar whose back button closes the activity, and a ViewPager
 * with one MyOrderListFragment per entry of MallConstant.MALL_ORDER_LIST_TYPES, linked to a
 * QMUITabSegment. initView creates the fragments and tags lists, and initData then fills them
 * through showTags, so that order of calls is required. The page adapter receives the fragments
 * and tags lists, and setTabSegment styles the tab bar and links it to the pager.
 */
package com.mibelix.ibike.module.mall.order.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.fragment.BaseCompatFragment;
import com.mibelix.ibike.constant.mall.MallConstant;
import com.mibelix.ibike.module.mall.order.adapter.OrderListFragmentAdapter;
import com.mibelix.ibike.view.IconWordView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListRootFragment extends BaseCompatFragment {

    @BindView(R.id.top_bar)
    QMUITopBar topBar;
    @BindView(R.id.tab_segment)
    QMUITabSegment tabSegment;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private List<Fragment> fragments;
    private ArrayList<String> tags;


    public static MyOrderListRootFragment newInstance() {
        MyOrderListRootFragment fragment = new MyOrderListRootFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_fragment_my_list_root;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        fragments = new ArrayList<>();
        tags = new ArrayList<>();
        topBar.addLeftImageButton(R.drawable.icon_left_back_black, R.id.top_bar_btn_left_back)
                .setOnClickListener(v -> mActivity.finish());
        IconWordView.after(topBar.findViewById(R.id.top_bar_btn_left_back), R.string.icon_word_back);
        topBar.setTitle(getString(R.string.credit_mall_center_myOrder));
    }

    @Override
    protected void initData() {
        super.initData();
        showTags();
    }


    private void showTags() {
        // Index i reads both MALL_ORDER_LIST_TYPES and MALL_ORDER_LIST_TYPES_ID, so the ID array
        // must be at least as long as the label array; page i gets type ID i, and its tab and tag
        // get label i.
        for (int i = 0; i < MallConstant.MALL_ORDER_LIST_TYPES.length; i++) {
            fragments.add(MyOrderListFragment.newInstance(MallConstant.MALL_ORDER_LIST_TYPES_ID[i]));
            // The label is padded with one space on each side, which widens each tab.
            tabSegment.addTab(new QMUITabSegment.Tab(" " + MallConstant.MALL_ORDER_LIST_TYPES[i] + " "));
            tags.add(MallConstant.MALL_ORDER_LIST_TYPES[i]);
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
        OrderListFragmentAdapter adapter = new OrderListFragmentAdapter(getChildFragmentManager(), fragments, tags);
        viewPager.setAdapter(adapter);
        // Opens on the first tab without a scroll animation.
        viewPager.setCurrentItem(0, false);
        setTabSegment();
    }

    private void setTabSegment() {
        // 16 dp is turned into pixels once and used both as the gap between tabs and as the bar's
        // left and right padding.
        int space = QMUIDisplayHelper.dp2px(mContext, 16);
        tabSegment.setHasIndicator(true);
        tabSegment.setMode(0);
        tabSegment.setItemSpaceInScrollMode(space);
        tabSegment.setDefaultNormalColor(Color.parseColor("#333333"));
        tabSegment.setDefaultSelectedColor(Color.parseColor("#F43531"));
        // Passing false keeps the tabs added in showTags rather than titles taken from the
        // adapter.
        tabSegment.setupWithViewPager(viewPager, false);
        tabSegment.setIndicatorWidthAdjustContent(false);
        tabSegment.setPadding(space, 0, space, 0);
    }

}
