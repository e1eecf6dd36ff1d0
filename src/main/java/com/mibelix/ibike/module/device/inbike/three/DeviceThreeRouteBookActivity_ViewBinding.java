/*
 * Connects the activity's top bar and list fields to the views with their layout ids, failing if
 * either is missing or of the wrong type. unbind nulls both fields, and a second call throws
 * because the target has already been cleared.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.customview.BikeTopBar;

public class DeviceThreeRouteBookActivity_ViewBinding implements Unbinder {
  private DeviceThreeRouteBookActivity target;

  public DeviceThreeRouteBookActivity_ViewBinding(DeviceThreeRouteBookActivity target) {
    // With no explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceThreeRouteBookActivity_ViewBinding(DeviceThreeRouteBookActivity target,
      View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.bike_top_bar, "field 'topBar'", BikeTopBar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceThreeRouteBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.rvList = null;
  }
}
