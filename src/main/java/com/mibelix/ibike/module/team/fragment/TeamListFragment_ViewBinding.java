/*
 * Wires TeamListFragment's two bound view fields to views found in the source layout, and clears
 * them again on unbind. The constructor must run before unbind, which may be called only once.
 */
package com.mibelix.ibike.module.team.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.BikePullRefreshLayout;

public class TeamListFragment_ViewBinding implements Unbinder {
    private TeamListFragment target;

    public TeamListFragment_ViewBinding(TeamListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type.
        target.rvTeamList = Utils.findRequiredViewAsType(source, R.id.rv_team_list, "field 'rvTeamList'", RecyclerView.class);
        target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", BikePullRefreshLayout.class);
    }

    @Override
    public void unbind() {
        TeamListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvTeamList = null;
        target.pullToRefresh = null;
    }
}
