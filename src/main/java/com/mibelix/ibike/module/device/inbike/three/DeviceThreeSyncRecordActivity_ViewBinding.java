/*
 * Connects the sync-record screen to its layout. The constructor assigns tvTitle, tvDeviceStatus
 * and rvList on the activity and sends close-button taps to onViewClicked. unbind clears those
 * fields and the listener, and throws if called a second time.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class DeviceThreeSyncRecordActivity_ViewBinding implements Unbinder {
  private DeviceThreeSyncRecordActivity target;

  private View view7f0a04cd;

  public DeviceThreeSyncRecordActivity_ViewBinding(DeviceThreeSyncRecordActivity target) {
    // Searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceThreeSyncRecordActivity_ViewBinding(final DeviceThreeSyncRecordActivity target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view type differs, and names the field in
    // the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tv_device_status, "field 'tvDeviceStatus'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_btn_close, "method 'onViewClicked'");
    view7f0a04cd = view;
    // The debouncing listener ignores a tap that comes before the previous one has been handled.
    // Taps far enough apart still reach the activity's two-second double-tap check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceThreeSyncRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDeviceStatus = null;
    target.rvList = null;

    // Detaching the listener stops the close view from keeping the activity reachable after
    // unbind.
    view7f0a04cd.setOnClickListener(null);
    view7f0a04cd = null;
  }
}
