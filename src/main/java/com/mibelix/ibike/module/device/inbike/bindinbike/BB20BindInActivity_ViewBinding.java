/*
 * Connects the fields of BB20BindInActivity to views in its layout and later clears them.
 * Construction looks up each view id under a source view and stores the result, cast to the
 * field's type, into the activity. unbind nulls the same thirteen fields and makes the binding
 * unusable afterward, so it must run once, after construction.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public class BB20BindInActivity_ViewBinding implements Unbinder {
  private BB20BindInActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * or the lookups fail.
   */
  public BB20BindInActivity_ViewBinding(BB20BindInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BB20BindInActivity_ViewBinding(BB20BindInActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call requires the id to exist under source and the view to have
    // the given class; the quoted field name only labels the failure message.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.bike_top_bar, "field 'topBar'", BikeTopBar.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'loadingView'", QMUILoadingView.class);
    target.deviceConnectStatusImage = Utils.findRequiredViewAsType(source, R.id.img_device_connect_status, "field 'deviceConnectStatusImage'", ImageView.class);
    target.deviceConnectView = Utils.findRequiredViewAsType(source, R.id.tv_device_connect, "field 'deviceConnectView'", TextView.class);
    target.bindTipView = Utils.findRequiredViewAsType(source, R.id.bind_in_bike_tips, "field 'bindTipView'", TextView.class);
    target.bindingLayout = Utils.findRequiredViewAsType(source, R.id.bind_in_bike_layout, "field 'bindingLayout'", RelativeLayout.class);
    target.bondFunctionLayout = Utils.findRequiredViewAsType(source, R.id.id_isbinding_layout, "field 'bondFunctionLayout'", LinearLayout.class);
    target.settingHeartAlarmValue = Utils.findRequiredViewAsType(source, R.id.setting_heart_alarm_value, "field 'settingHeartAlarmValue'", TextView.class);
    target.updateLayout = Utils.findRequiredViewAsType(source, R.id.bind_update_layout, "field 'updateLayout'", RelativeLayout.class);
    target.updateRedIcon = Utils.findRequiredViewAsType(source, R.id.bind_version_update_red_icon, "field 'updateRedIcon'", ImageView.class);
    target.updateTipsView = Utils.findRequiredViewAsType(source, R.id.bind_in_bike_update_tips, "field 'updateTipsView'", TextView.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.bind_in_bike_logo, "field 'logoImageView'", ImageView.class);
    target.disconnectButton = Utils.findRequiredViewAsType(source, R.id.btn_disconnect, "field 'disconnectButton'", Button.class);
  }

  @Override
  public void unbind() {
    BB20BindInActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binding no longer refers to the activity.
    this.target = null;

    target.topBar = null;
    target.loadingView = null;
    target.deviceConnectStatusImage = null;
    target.deviceConnectView = null;
    target.bindTipView = null;
    target.bindingLayout = null;
    target.bondFunctionLayout = null;
    target.settingHeartAlarmValue = null;
    target.updateLayout = null;
    target.updateRedIcon = null;
    target.updateTipsView = null;
    target.logoImageView = null;
    target.disconnectButton = null;
  }
}
