/*
 * Binds EventListFragment's two view fields from the inflated layout by id. It throws if either
 * view is missing or has the wrong type. unbind nulls both fields and may be called only once.
 */
package com.mibelix.ibike.module.event;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.BikePullRefreshLayout;

public class EventListFragment_ViewBinding implements Unbinder {
  private EventListFragment target;

  public EventListFragment_ViewBinding(EventListFragment target, View source) {
    this.target = target;

    target.rvEventList = Utils.findRequiredViewAsType(source, R.id.rv_event_list, "field 'rvEventList'", RecyclerView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", BikePullRefreshLayout.class);
  }

  @Override
  public void unbind() {
    EventListFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvEventList = null;
    target.pullToRefresh = null;
  }
}
