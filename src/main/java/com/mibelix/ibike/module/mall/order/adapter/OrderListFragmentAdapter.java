/*
 * Pager adapter over a fixed list of order-list fragments, with tab titles taken from a parallel
 * list of tags. A page that leaves the pager is hidden rather than removed, and it is shown again
 * when the page returns.
 */
package com.mibelix.ibike.module.mall.order.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragmentAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private List<String> tags;

    /**
     * tags must have at least as many entries as fragments, because getPageTitle indexes it by
     * pager position.
     */
    public OrderListFragmentAdapter(FragmentManager fm, List<Fragment> fragments, ArrayList<String> tags) {
        super(fm);
        fragmentManager = fm;
        this.fragments = fragments;
        this.tags = tags;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) { //给Item设置Tag
        return tags.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {    //显示之前隐藏的Fragment
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // commitAllowingStateLoss lets the show go through even after the activity's state has
        // been saved.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //只隐藏Fragment，不销毁
        fragmentManager.beginTransaction().hide(fragments.get(position)).commit();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
        // re-instantiates them.
        return POSITION_NONE;
    }
}
