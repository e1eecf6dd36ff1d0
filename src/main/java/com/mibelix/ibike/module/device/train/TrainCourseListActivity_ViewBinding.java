/*
 * Connects TrainCourseListActivity's rvList and pullToRefresh fields to the views with those ids.
 * When no source view is given, the search starts at the window's decor view. Binding throws if
 * either view is missing or of another type. unbind nulls both fields and the target, so a second
 * unbind throws.
 */
package com.mibelix.ibike.module.device.train;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.BikePullRefreshLayout;

public class TrainCourseListActivity_ViewBinding implements Unbinder {
  private TrainCourseListActivity target;

  public TrainCourseListActivity_ViewBinding(TrainCourseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrainCourseListActivity_ViewBinding(TrainCourseListActivity target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", BikePullRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TrainCourseListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.pullToRefresh = null;
  }
}
