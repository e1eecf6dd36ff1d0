/*
 * Pages a fixed list of prebuilt views for the ride screen's bottom ViewPager: each page object is
 * the view itself, added to the container when created and removed when destroyed, so the list
 * order is the page order.
 */
package com.mibelix.ibike.module.ride.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * RideActivity 底部ViewPager的适配器
 *
 */

public class RideViewPagerAdapter extends PagerAdapter {
    private final List<View> mListViews;

    public RideViewPagerAdapter(List<View> mListViews) {
        this.mListViews = mListViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mListViews.get(position));//删除页卡
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mListViews.get(position), 0);//添加页卡
        return mListViews.get(position);
    }

    @Override
    public int getCount() {
        return mListViews.size();//返回页卡的数量
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the view itself as the page
        // key.
        return view == object;
    }
}
