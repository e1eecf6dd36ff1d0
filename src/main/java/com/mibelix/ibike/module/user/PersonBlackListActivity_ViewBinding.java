/*
 * Looks up the blacklist screen's top bar, list and pull-to-refresh layout by id and assigns them
 * to the activity's fields. A view that is missing or of the wrong type fails with a message
 * naming the field. unbind nulls the fields again.
 */
package com.mibelix.ibike.module.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.BikePullRefreshLayout;
import com.mibelix.ibike.view.customview.BikeTopBar;

public class PersonBlackListActivity_ViewBinding implements Unbinder {

  private PersonBlackListActivity target;

  @UiThread
  public PersonBlackListActivity_ViewBinding(PersonBlackListActivity target) {
    // With no source view given, the lookup runs over the activity window's decor view, so it
    // covers the whole screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonBlackListActivity_ViewBinding(PersonBlackListActivity target, View source) {
    this.target = target;

    target.topBar = Utils
        .findRequiredViewAsType(source, R.id.bike_top_bar, "field 'topBar'", BikeTopBar.class);
    target.rvList = Utils
        .findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh,
        "field 'pullToRefresh'", BikePullRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonBlackListActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.rvList = null;
    target.pullToRefresh = null;
  }
}
