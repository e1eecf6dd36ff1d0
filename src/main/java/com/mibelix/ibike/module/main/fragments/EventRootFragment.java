/*
 * Container fragment that loads a single EventFragment into its fl_container layout.
 */
package com.mibelix.ibike.module.main.fragments;

import android.os.Bundle;
import android.view.View;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.fragment.BaseCompatFragment;

public class EventRootFragment extends BaseCompatFragment {
    public EventRootFragment() {
        // Required empty public constructor
    }

    public static EventRootFragment newInstance() {
        Bundle args = new Bundle();
        EventRootFragment fragment = new EventRootFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Loading is skipped when a child EventFragment already exists. This stops repeated
        // initView calls from stacking a second copy.
        EventFragment eventFragment = findChildFragment(EventFragment.class);
        if (eventFragment == null) {
            loadRootFragment(R.id.fl_container, EventFragment.newInstance());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.event_fragment_root;
    }
}
