package com.mibelix.ibike.module.team.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mibelix.ibike.base.adapter.FragmentAdapter;

import java.util.List;

/**
 * The pages of the team and event tabs, one fragment each (the screen sets the tab titles).
 */
public class TeamFragmentAdapter extends FragmentAdapter {

    public TeamFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, null);
    }
}
