/*
 * Serves a fixed list of ready-made views to a ViewPager, one per page. A page is added to the
 * container when shown and removed when the pager drops it.
 */
package com.mibelix.ibike.module.main.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of function grids that swipe sideways, one view a page.
 */
public class BikeFuncPageAdapter extends PagerAdapter {

    private final List<View> pages;

    public BikeFuncPageAdapter(List<View> pages) {
        // The list is kept as given, not copied; later changes to it need notifyDataSetChanged.
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page view is its own key object, so this is an identity check.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removing the view detaches it, so it can be added again when the page returns.
        container.removeView((View) object);
    }
}
