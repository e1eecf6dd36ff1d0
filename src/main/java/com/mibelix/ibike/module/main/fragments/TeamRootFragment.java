/*
 * Hosts the team screen: during view setup it loads a TeamFragment into fl_container, but only
 * when findChildFragment finds no TeamFragment already present, so a second one is not stacked on
 * top.
 */
package com.mibelix.ibike.module.main.fragments;

import android.os.Bundle;
import android.view.View;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.fragment.BaseCompatFragment;

public class TeamRootFragment extends BaseCompatFragment {

    public static TeamRootFragment newInstance() {
        Bundle args = new Bundle();
        TeamRootFragment fragment = new TeamRootFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (findChildFragment(TeamFragment.class) == null) {
            loadRootFragment(R.id.fl_container, TeamFragment.newInstance());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.team_fragment_root;
    }
}
