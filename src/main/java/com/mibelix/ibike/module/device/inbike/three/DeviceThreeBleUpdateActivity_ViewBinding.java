/*
 * Connects a DeviceThreeBleUpdateActivity to its layout by looking up eight required views by
 * resource id and assigning them to the activity's fields. Unbind sets those fields back to null,
 * and no click listeners are attached here.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.NumberProgressBar;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class DeviceThreeBleUpdateActivity_ViewBinding implements Unbinder {
  private DeviceThreeBleUpdateActivity target;

  /**
   * Uses the window's decor view as the search root, so the layout must be set before this runs.
   */
  public DeviceThreeBleUpdateActivity_ViewBinding(DeviceThreeBleUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceThreeBleUpdateActivity_ViewBinding(DeviceThreeBleUpdateActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if its id is missing or the view
    // has another type, so a mismatched layout fails at bind time rather than later.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.bike_top_bar, "field 'topBar'", BikeTopBar.class);
    target.listView1 = Utils.findRequiredViewAsType(source, R.id.list_view1, "field 'listView1'", QMUIGroupListView.class);
    target.listView2 = Utils.findRequiredViewAsType(source, R.id.list_view2, "field 'listView2'", QMUIGroupListView.class);
    target.llUpdate = Utils.findRequiredViewAsType(source, R.id.ll_update, "field 'llUpdate'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", QMUILoadingView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", NumberProgressBar.class);
    target.llUpdateProgress = Utils.findRequiredViewAsType(source, R.id.ll_update_progress, "field 'llUpdateProgress'", LinearLayout.class);
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceThreeBleUpdateActivity target = this.target;
    // Target is cleared before the fields, so a repeated unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.listView1 = null;
    target.listView2 = null;
    target.llUpdate = null;
    target.loadingView = null;
    target.progressbar = null;
    target.llUpdateProgress = null;
    target.tvUpdate = null;
  }
}
