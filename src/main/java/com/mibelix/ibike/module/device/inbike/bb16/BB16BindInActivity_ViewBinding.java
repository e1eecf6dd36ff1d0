/*
 * Binds fifteen view fields of a BB16BindInActivity to views looked up by resource id, and clears
 * them again. The constructor does every lookup at once through Butter Knife's
 * Utils.findRequiredViewAsType, which throws if a view is missing or has another type. Unbind may
 * then run once, after which all these fields on the activity are null.
 */
package com.mibelix.ibike.module.device.inbike.bb16;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.NumberProgressBar;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public class BB16BindInActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks that the bindings were already cleared.
   */
  private BB16BindInActivity target;

  /**
   * Uses the window's decor view as the root, so ids are searched in the activity's whole view
   * hierarchy; the content view must be set before this runs, or the lookups throw.
   */
  public BB16BindInActivity_ViewBinding(BB16BindInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Source can be any root view that contains these ids; fields are assigned in order, and the
   * first failed lookup aborts with an exception, leaving earlier fields set.
   */
  public BB16BindInActivity_ViewBinding(BB16BindInActivity target, View source) {
    this.target = target;

    // The quoted string only names the field in the exception message if the lookup fails.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.bike_top_bar, "field 'topBar'", BikeTopBar.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'loadingView'", QMUILoadingView.class);
    target.deviceConnectStatusImage = Utils.findRequiredViewAsType(source, R.id.img_device_connect_status, "field 'deviceConnectStatusImage'", ImageView.class);
    target.deviceConnectView = Utils.findRequiredViewAsType(source, R.id.tv_device_connect, "field 'deviceConnectView'", TextView.class);
    target.bindTipView = Utils.findRequiredViewAsType(source, R.id.bind_in_bike_tips, "field 'bindTipView'", TextView.class);
    target.bindingLayout = Utils.findRequiredViewAsType(source, R.id.bind_in_bike_layout, "field 'bindingLayout'", RelativeLayout.class);
    target.bondFunctionLayout = Utils.findRequiredViewAsType(source, R.id.id_isbinding_layout, "field 'bondFunctionLayout'", LinearLayout.class);
    target.updateLayout = Utils.findRequiredViewAsType(source, R.id.bind_update_layout, "field 'updateLayout'", RelativeLayout.class);
    target.updateRedIcon = Utils.findRequiredViewAsType(source, R.id.bind_version_update_red_icon, "field 'updateRedIcon'", ImageView.class);
    target.updateTipsView = Utils.findRequiredViewAsType(source, R.id.bind_in_bike_update_tips, "field 'updateTipsView'", TextView.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.bind_in_bike_logo, "field 'logoImageView'", ImageView.class);
    target.updateProgressTitle = Utils.findRequiredViewAsType(source, R.id.bind_in_bike_upgrade_title, "field 'updateProgressTitle'", TextView.class);
    target.updateProgressBar = Utils.findRequiredViewAsType(source, R.id.bind_in_bike_upgrade_progressbar, "field 'updateProgressBar'", NumberProgressBar.class);
    target.updateProgressLayout = Utils.findRequiredViewAsType(source, R.id.bind_in_bike_upgrade_linear_layout, "field 'updateProgressLayout'", LinearLayout.class);
    target.disconnectButton = Utils.findRequiredViewAsType(source, R.id.btn_disconnect, "field 'disconnectButton'", Button.class);
  }

  @Override
  public void unbind() {
    BB16BindInActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding no longer references the activity.
    this.target = null;

    // Dropping the view references lets the views be collected; code that reads these fields
    // afterwards sees null.
    target.topBar = null;
    target.loadingView = null;
    target.deviceConnectStatusImage = null;
    target.deviceConnectView = null;
    target.bindTipView = null;
    target.bindingLayout = null;
    target.bondFunctionLayout = null;
    target.updateLayout = null;
    target.updateRedIcon = null;
    target.updateTipsView = null;
    target.logoImageView = null;
    target.updateProgressTitle = null;
    target.updateProgressBar = null;
    target.updateProgressLayout = null;
    target.disconnectButton = null;
  }
}
