/*
 * Supplies a ViewPager with a caller-built list of fragments and a parallel list of tab titles.
 * Instantiated pages are explicitly shown and destroyed pages are only hidden through the same
 * FragmentManager, because destroyItem never calls super. Every page reports POSITION_NONE, so
 * notifyDataSetChanged makes the pager rebuild all pages.
 */
package com.mibelix.ibike.module.user.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * description：我的好友Fragment适配器
 */

public class PersonFriendFragmentAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fragmentManager;

    private List<Fragment> fragments;

    /**
     * Indexed by the same position as fragments, so it must hold at least as many titles as there
     * are fragments.
     */
    private List<String> tabs;

    public PersonFriendFragmentAdapter(FragmentManager fm, List<Fragment> list, List<String> tabs) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = list;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives an empty pager instead of a NullPointerException.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentManager.beginTransaction().show(fragment).commit();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // super is not called, so the fragment stays attached to the manager in a hidden state
        // rather than being removed.
        fragmentManager.beginTransaction().hide(fragments.get(position)).commit();
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so any data change re-creates all pages
        // instead of keeping existing ones.
        return POSITION_NONE;
    }

}
