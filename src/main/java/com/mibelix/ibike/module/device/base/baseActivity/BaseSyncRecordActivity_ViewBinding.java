/*
 * Connects the sync-record screen's views to its activity. The title text view, the device-status
 * text view and the record list are looked up by id and stored in the activity's fields. A
 * debounced click listener on the close button calls onViewClicked. unbind reverses this once,
 * clearing the fields and the listener.
 */
package com.mibelix.ibike.module.device.base.baseActivity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class BaseSyncRecordActivity_ViewBinding implements Unbinder {
  private BaseSyncRecordActivity target;

  private View view7f0a04cd;

  public BaseSyncRecordActivity_ViewBinding(BaseSyncRecordActivity target) {
    // Uses the window's decor view as the lookup root, so every id must exist somewhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public BaseSyncRecordActivity_ViewBinding(final BaseSyncRecordActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tv_device_status, "field 'tvDeviceStatus'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_btn_close, "method 'onViewClicked'");
    view7f0a04cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BaseSyncRecordActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDeviceStatus = null;
    target.rvList = null;

    view7f0a04cd.setOnClickListener(null);
    view7f0a04cd = null;
  }
}
