/*
 * Butter Knife binder for BBXBindInActivity. The constructor looks up fifteen views by id in a
 * source view and assigns them to the activity's fields, and unbind sets the same fields back to
 * null. The one-argument constructor uses the window's decor view as the source, so it has to run
 * after the activity's content is set. Every lookup is required, so a layout that lacks one of
 * these ids, or holds a view of another type, fails at bind time instead of later. unbind works
 * once; a second call throws.
 */
package com.mibelix.ibike.module.device.inbike.bbx;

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

public class BBXBindInActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which marks the binding as cleared.
   */
  private BBXBindInActivity target;

  public BBXBindInActivity_ViewBinding(BBXBindInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BBXBindInActivity_ViewBinding(BBXBindInActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error message when the view is missing or has the wrong
    // type.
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
    target.segmentLayout = Utils.findRequiredViewAsType(source, R.id.setting_bb10s_bike_segment, "field 'segmentLayout'", RelativeLayout.class);
    target.disconnectButton = Utils.findRequiredViewAsType(source, R.id.btn_disconnect, "field 'disconnectButton'", Button.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.bind_in_bike_logo, "field 'logoImageView'", ImageView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.set_segment_progress, "field 'progressView'", TextView.class);
  }

  @Override
  public void unbind() {
    BBXBindInActivity target = this.target;
    // This check comes first, so a second unbind throws instead of quietly passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binder no longer holds the
    // activity.
    this.target = null;

    // Nulling every view releases them along with the activity's layout; after unbind the activity
    // must not use these fields.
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
    target.segmentLayout = null;
    target.disconnectButton = null;
    target.logoImageView = null;
    target.progressView = null;
  }
}
