/*
 * Binds the views of a DevicePowerActivity layout to the activity's fields and connects the back
 * button to the activity's onViewClicked method. The constructor looks up and assigns every view.
 * unbind reverses this once, clearing each field and the back button's listener so the binding no
 * longer holds views of the activity.
 */
package com.mibelix.ibike.module.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.qmuiteam.qmui.widget.QMUILoadingView;

/**
 * 蓝牙功率设备页面绑定类
 */
public class DevicePowerActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private DevicePowerActivity target;

  /**
   * Kept only so that unbind can remove the back button's click listener.
   */
  private View view7f0a04cb;

  public DevicePowerActivity_ViewBinding(DevicePowerActivity target) {
    // The window's decor view is the root, so views anywhere in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public DevicePowerActivity_ViewBinding(final DevicePowerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming this field and method, if the layout lacks the id, so a
    // layout change fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.img_btn_back, "field 'imgBtnBack' and method 'onViewClicked'");
    target.imgBtnBack = Utils.castView(view, R.id.img_btn_back, "field 'imgBtnBack'", ImageView.class);
    view7f0a04cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.emptyViewLoading = Utils.findRequiredViewAsType(source, R.id.empty_view_loading, "field 'emptyViewLoading'", QMUILoadingView.class);
    target.lvDevicePower = Utils.findRequiredViewAsType(source, R.id.lv_device_power, "field 'lvDevicePower'", ListView.class);
    target.llPowerEmpty = Utils.findRequiredViewAsType(source, R.id.ll_power_empty, "field 'llPowerEmpty'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DevicePowerActivity target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBtnBack = null;
    target.emptyViewLoading = null;
    target.lvDevicePower = null;
    target.llPowerEmpty = null;
    target.tvTitle = null;

    view7f0a04cb.setOnClickListener(null);
    view7f0a04cb = null;
  }
}
