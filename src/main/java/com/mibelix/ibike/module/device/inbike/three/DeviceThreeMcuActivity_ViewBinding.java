/*
 * Binds the eight views of DeviceThreeMcuActivity to its fields and later releases them. The
 * one-argument constructor searches the activity's window decor view, and the other searches any
 * given root. Each id is looked up and cast to its declared type, and ButterKnife throws if a
 * required view is absent or of another type, so either every view binds or binding fails. unbind
 * is meant to be called once, after binding.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.NumberProgressBar;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class DeviceThreeMcuActivity_ViewBinding implements Unbinder {
  private DeviceThreeMcuActivity target;

  public DeviceThreeMcuActivity_ViewBinding(DeviceThreeMcuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceThreeMcuActivity_ViewBinding(DeviceThreeMcuActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.bike_top_bar, "field 'topBar'", BikeTopBar.class);
    target.listView1 = Utils.findRequiredViewAsType(source, R.id.list_view1, "field 'listView1'", QMUIGroupListView.class);
    target.listView2 = Utils.findRequiredViewAsType(source, R.id.list_view2, "field 'listView2'", QMUIGroupListView.class);
    target.listView3 = Utils.findRequiredViewAsType(source, R.id.list_view3, "field 'listView3'", QMUIGroupListView.class);
    target.llUpdate = Utils.findRequiredViewAsType(source, R.id.ll_update, "field 'llUpdate'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", QMUILoadingView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", NumberProgressBar.class);
    target.llUpdateProgress = Utils.findRequiredViewAsType(source, R.id.ll_update_progress, "field 'llUpdateProgress'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeviceThreeMcuActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is dropped before its fields are nulled, so the binding no longer holds the activity.
    this.target = null;

    target.topBar = null;
    target.listView1 = null;
    target.listView2 = null;
    target.listView3 = null;
    target.llUpdate = null;
    target.loadingView = null;
    target.progressbar = null;
    target.llUpdateProgress = null;
  }
}
