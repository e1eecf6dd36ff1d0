package com.mibelix.ibike.module.mall.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mibelix.ibike.base.adapter.FragmentAdapter;

import java.util.List;

/**
 * The commodity's banner pages (its video and its pictures), one fragment each.
 */
public class MallCommodityDetailFragmentAdapter extends FragmentAdapter {

    public MallCommodityDetailFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, null);
    }
}
