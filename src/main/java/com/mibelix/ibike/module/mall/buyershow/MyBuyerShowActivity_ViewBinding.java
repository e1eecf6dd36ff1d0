/*
 * Binds MyBuyerShowActivity's annotated view fields to views found by id, and clears them again on
 * unbind. The one-argument constructor searches the activity's window decor view.
 * findRequiredViewAsType looks up each id and casts the view to the field's type. unbind may run
 * only once: it drops the target and nulls the fields, and a second call throws
 * IllegalStateException.
 */
package com.mibelix.ibike.module.mall.buyershow;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.buyershow.view.MyRecyclerView;
import com.mibelix.ibike.module.mall.buyershow.view.ScrollBottomScrollView;
import com.mibelix.ibike.view.customview.BikeTopBar;

public class MyBuyerShowActivity_ViewBinding implements Unbinder {
  private MyBuyerShowActivity target;

  public MyBuyerShowActivity_ViewBinding(MyBuyerShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyBuyerShowActivity_ViewBinding(MyBuyerShowActivity target, View source) {
    this.target = target;

    target.rv_buyer = Utils.findRequiredViewAsType(source, R.id.rv_buyer, "field 'rv_buyer'", MyRecyclerView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", ScrollBottomScrollView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.bike_top_bar, "field 'topBar'", BikeTopBar.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.id_nodata, "field 'noDataTv'", TextView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.id_nodata_layout, "field 'noDataLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied first so its fields can still be nulled after this.target has been
    // dropped.
    MyBuyerShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_buyer = null;
    target.pullToRefresh = null;
    target.topBar = null;
    target.noDataTv = null;
    target.noDataLayout = null;
  }
}
