/*
 * Looks up the rv_list view and stores it in the activity's field, then clears it on unbind. The
 * one-argument constructor searches the window's decor view.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class DeviceThreeMapActivity_ViewBinding implements Unbinder {
  private DeviceThreeMapActivity target;

  public DeviceThreeMapActivity_ViewBinding(DeviceThreeMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceThreeMapActivity_ViewBinding(DeviceThreeMapActivity target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceThreeMapActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
