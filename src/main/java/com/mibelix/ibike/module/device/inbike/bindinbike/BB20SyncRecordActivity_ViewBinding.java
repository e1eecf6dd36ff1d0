/*
 * ButterKnife binding that assigns the sync activity's title, status text and record list fields.
 * It also wires the close button to onViewClicked. unbind nulls those fields and detaches the
 * click listener. A missing view fails binding immediately.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class BB20SyncRecordActivity_ViewBinding implements Unbinder {
  private BB20SyncRecordActivity target;

  /**
   * Kept so unbind can remove the listener it attached.
   */
  private View imgBtnClose;

  public BB20SyncRecordActivity_ViewBinding(BB20SyncRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BB20SyncRecordActivity_ViewBinding(final BB20SyncRecordActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tv_device_status, "field 'tvDeviceStatus'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_btn_close, "method 'onViewClicked'");
    imgBtnClose = view;
    // The debouncing listener drops clicks that follow one already being handled, so a rapid
    // double tap does not arrive as two presses.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BB20SyncRecordActivity target = this.target;
    // A second unbind fails here because the target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDeviceStatus = null;
    target.rvList = null;

    // Removing the listener drops its reference to the activity.
    imgBtnClose.setOnClickListener(null);
    imgBtnClose = null;
  }
}
