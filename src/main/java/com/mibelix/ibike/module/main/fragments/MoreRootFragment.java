/*
 * Acts as the root fragment of the "more" tab. It hosts MoreFragment inside its own fl_container.
 */
package com.mibelix.ibike.module.main.fragments;

import android.os.Bundle;
import android.view.View;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.fragment.BaseCompatFragment;

/**
 * 更多tab
 */
public class MoreRootFragment extends BaseCompatFragment {

    public static MoreRootFragment newInstance() {
        Bundle args = new Bundle();
        MoreRootFragment fragment = new MoreRootFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.more_fragment_root;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The check stops a second MoreFragment from being loaded when the child already exists,
        // for example after state has been restored.
        if (findChildFragment(MoreFragment.class) == null) {
            loadRootFragment(R.id.fl_container, MoreFragment.newInstance());
        }
    }
}
