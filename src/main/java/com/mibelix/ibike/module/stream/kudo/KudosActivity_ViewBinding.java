/*
 * Binds KudosActivity's three view fields: the constructor looks up each required id in the given
 * view, or in the window's decor view, and stores the typed result on the activity. unbind nulls
 * those fields and the stored target, so a second call throws IllegalStateException.
 */
package com.mibelix.ibike.module.stream.kudo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.BikePullRefreshLayout;
import com.mibelix.ibike.view.customview.BikeTopBar;

public class KudosActivity_ViewBinding implements Unbinder {
  private KudosActivity target;

  public KudosActivity_ViewBinding(KudosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public KudosActivity_ViewBinding(KudosActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType takes the field name for its error message when an id is missing or
    // has the wrong type.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.bike_top_bar, "field 'topBar'", BikeTopBar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", BikePullRefreshLayout.class);
  }

  @Override
  public void unbind() {
    KudosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, which is what makes a repeated unbind
    // fail.
    this.target = null;

    target.topBar = null;
    target.rvList = null;
    target.pullToRefresh = null;
  }
}
