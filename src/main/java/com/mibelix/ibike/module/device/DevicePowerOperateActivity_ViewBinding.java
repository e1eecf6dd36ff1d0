/*
 * Binds the views of DevicePowerOperateActivity's layout to its fields and sends clicks on the
 * back button, the save button and the write label to its onViewClicked(View). The constructor
 * looks up each view and attaches a listener to the three clickable ones. unbind, allowed once,
 * clears every field and removes those listeners.
 */
package com.mibelix.ibike.module.device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

/**
 * 功率设备绑定类
 */
public class DevicePowerOperateActivity_ViewBinding implements Unbinder {
  private DevicePowerOperateActivity target;

  /**
   * This field and the next two hold the three clickable views only so that unbind can detach
   * their listeners.
   */
  private View view7f0a04cb;

  private View view7f0a0165;

  private View view7f0a0ef2;

  public DevicePowerOperateActivity_ViewBinding(DevicePowerOperateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DevicePowerOperateActivity_ViewBinding(final DevicePowerOperateActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws, naming the field and method, if the layout lacks this id; the cast then
    // checks the view's type.
    view = Utils.findRequiredView(source, R.id.img_btn_back, "field 'imgBtnBack' and method 'onViewClicked'");
    target.imgBtnBack = Utils.castView(view, R.id.img_btn_back, "field 'imgBtnBack'", ImageView.class);
    view7f0a04cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view is passed through because onViewClicked switches on its id to choose the
        // action.
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPowerValue = Utils.findRequiredViewAsType(source, R.id.tv_power_value, "field 'tvPowerValue'", TextView.class);
    target.tvPowerStatus = Utils.findRequiredViewAsType(source, R.id.tv_power_status, "field 'tvPowerStatus'", TextView.class);
    target.tvPowerMac = Utils.findRequiredViewAsType(source, R.id.tv_power_mac, "field 'tvPowerMac'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_power_mac_save, "field 'btnPowerMacSave' and method 'onViewClicked'");
    target.btnPowerMacSave = Utils.castView(view, R.id.btn_power_mac_save, "field 'btnPowerMacSave'", Button.class);
    view7f0a0165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_write, "field 'tvWrite' and method 'onViewClicked'");
    target.tvWrite = Utils.castView(view, R.id.tv_write, "field 'tvWrite'", TextView.class);
    view7f0a0ef2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DevicePowerOperateActivity target = this.target;
    // Unbinding twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBtnBack = null;
    target.tvTitle = null;
    target.tvPowerValue = null;
    target.tvPowerStatus = null;
    target.tvPowerMac = null;
    target.btnPowerMacSave = null;
    target.tvWrite = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views stop
    // referencing the activity.
    view7f0a04cb.setOnClickListener(null);
    view7f0a04cb = null;
    view7f0a0165.setOnClickListener(null);
    view7f0a0165 = null;
    view7f0a0ef2.setOnClickListener(null);
    view7f0a0ef2 = null;
  }
}
