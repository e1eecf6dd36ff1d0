/*
 * Connects a DeviceThreeHomeActivity to its layout by assigning the container and the function
 * list from two required view ids; a missing id or wrong view type throws when the binding is
 * built.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class DeviceThreeHomeActivity_ViewBinding implements Unbinder {
  private DeviceThreeHomeActivity target;

  /**
   * Requires the content view to be set already, since it searches the window's decor view.
   */
  public DeviceThreeHomeActivity_ViewBinding(DeviceThreeHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceThreeHomeActivity_ViewBinding(DeviceThreeHomeActivity target, View source) {
    this.target = target;

    target.llDeviceHome = Utils.findRequiredViewAsType(source, R.id.ll_device_home, "field 'llDeviceHome'", LinearLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceThreeHomeActivity target = this.target;
    // A second call throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDeviceHome = null;
    target.rvList = null;
  }
}
