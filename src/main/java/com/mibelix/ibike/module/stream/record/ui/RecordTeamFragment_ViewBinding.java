/*
 * Finds RecordTeamFragment's RecyclerView and pull-refresh layout by view id in the given root
 * view and assigns them to the fragment; unbind sets both back to null, and calling it a second
 * time throws IllegalStateException.
 */
package com.mibelix.ibike.module.stream.record.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.BikePullRefreshLayout;

public class RecordTeamFragment_ViewBinding implements Unbinder {
  private RecordTeamFragment target;

  public RecordTeamFragment_ViewBinding(RecordTeamFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing from the layout or the
    // view has another type.
    target.rvRecordTeam = Utils.findRequiredViewAsType(source, R.id.rv_record_team, "field 'rvRecordTeam'", RecyclerView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", BikePullRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RecordTeamFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecordTeam = null;
    target.pullToRefresh = null;
  }
}
