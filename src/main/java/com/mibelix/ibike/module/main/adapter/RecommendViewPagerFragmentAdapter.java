package com.mibelix.ibike.module.main.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mibelix.ibike.base.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's pages (friends, discover, mine); each page's title is the tab text at the
 * same index.
 */
public class RecommendViewPagerFragmentAdapter extends FragmentAdapter {

    private final ArrayList<String> tabList;

    public RecommendViewPagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments, ArrayList<String> tabList) {
        super(fm, fragments, tabList);
        this.tabList = tabList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabList != null && position < tabList.size() ? tabList.get(position) : null;
    }

    /**
     * The pages load their content once and register for events as their views are made, so a
     * page keeps its view while it is off screen.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
