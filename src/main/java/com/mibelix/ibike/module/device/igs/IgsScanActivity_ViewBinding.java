/*
 * Binds IgsScanActivity's seven view fields from the given root view and gives only the
 * bound-device row a click listener, which forwards to the activity's onViewClicked. That row is
 * also kept here so unbind can detach its listener after clearing the fields, and unbind throws if
 * called a second time.
 */
package com.mibelix.ibike.module.device.igs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public class IgsScanActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value signals that the bindings were already released.
   */
  private IgsScanActivity target;

  /**
   * The bound-device row is kept apart from the activity's field so its listener can be removed
   * after that field is nulled.
   */
  private View llIgsBindDeviceViewRef;

  public IgsScanActivity_ViewBinding(IgsScanActivity target) {
    // Searches the window's decor view, which needs the activity's content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  public IgsScanActivity_ViewBinding(final IgsScanActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.bike_top_bar, "field 'topBar'", BikeTopBar.class);
    target.tvIgsBindDevice = Utils.findRequiredViewAsType(source, R.id.tv_igs_bind_device, "field 'tvIgsBindDevice'", TextView.class);
    // The row is looked up as a plain View because it backs both the field and the click listener;
    // the description names both for a missing-id error.
    view = Utils.findRequiredView(source, R.id.ll_igs_bind_device, "field 'llIgsBindDevice' and method 'onViewClicked'");
    target.llIgsBindDevice = Utils.castView(view, R.id.ll_igs_bind_device, "field 'llIgsBindDevice'", LinearLayout.class);
    llIgsBindDeviceViewRef = view;
    // Debouncing ignores a second quick tap, so one press starts one connection attempt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llIgsBind = Utils.findRequiredViewAsType(source, R.id.ll_igs_bind, "field 'llIgsBind'", LinearLayout.class);
    target.emptyViewLoading = Utils.findRequiredViewAsType(source, R.id.empty_view_loading, "field 'emptyViewLoading'", QMUILoadingView.class);
    target.llScanRefresh = Utils.findRequiredViewAsType(source, R.id.ll_scan_refresh, "field 'llScanRefresh'", LinearLayout.class);
    target.lvIgsDevices = Utils.findRequiredViewAsType(source, R.id.lv_igs_devices, "field 'lvIgsDevices'", ListView.class);
  }

  @Override
  public void unbind() {
    IgsScanActivity target = this.target;
    // A repeated unbind fails here rather than touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.tvIgsBindDevice = null;
    target.llIgsBindDevice = null;
    target.llIgsBind = null;
    target.emptyViewLoading = null;
    target.llScanRefresh = null;
    target.lvIgsDevices = null;

    // Uses the kept reference, since the activity's llIgsBindDevice field was already set to null.
    llIgsBindDeviceViewRef.setOnClickListener(null);
    llIgsBindDeviceViewRef = null;
  }
}
