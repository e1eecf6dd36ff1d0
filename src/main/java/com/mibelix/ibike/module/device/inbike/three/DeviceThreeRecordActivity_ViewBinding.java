/*
 * Binds the rv_list RecyclerView of DeviceThreeRecordActivity to rvList, from the window decor
 * view unless another root is given, and throws if it is missing or of another type; unbind nulls
 * the field and throws on a second call.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class DeviceThreeRecordActivity_ViewBinding implements Unbinder {
  private DeviceThreeRecordActivity target;

  public DeviceThreeRecordActivity_ViewBinding(DeviceThreeRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceThreeRecordActivity_ViewBinding(DeviceThreeRecordActivity target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceThreeRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
