/*
 * Binds RecordRouteActivity's pull-to-refresh layout, top bar and route RecyclerView into its
 * fields, and clears them again. It implements ButterKnife's Unbinder so the activity can drop
 * these view references once it is done with them.
 */
package com.mibelix.ibike.module.stream.record.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.BikePullRefreshLayout;
import com.mibelix.ibike.view.customview.BikeTopBar;

public class RecordRouteActivity_ViewBinding implements Unbinder {
  private RecordRouteActivity target;

  /**
   * The single-argument form searches under the window's decor view, so it only finds the views
   * once the activity's content view has been set.
   */
  public RecordRouteActivity_ViewBinding(RecordRouteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordRouteActivity_ViewBinding(RecordRouteActivity target, View source) {
    this.target = target;

    target.pullToRefresh =
        Utils.findRequiredViewAsType(
            source, R.id.pull_to_refresh, "field 'pullToRefresh'", BikePullRefreshLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.bike_top_bar, "field 'topBar'", BikeTopBar.class);
    target.rvRecordRoute = Utils.findRequiredViewAsType(source, R.id.rv_record_route, "field 'rvRecordRoute'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RecordRouteActivity target = this.target;
    // Unbinding is allowed once only: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefresh = null;
    target.topBar = null;
    target.rvRecordRoute = null;
  }
}
