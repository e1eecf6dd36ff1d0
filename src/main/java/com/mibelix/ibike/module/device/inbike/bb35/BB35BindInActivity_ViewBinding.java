/*
 * Connects each view field of a BB35BindInActivity to a view in its layout and clears those fields
 * again on unbind. The one-argument constructor uses the activity's decor view as the search root,
 * and the two-argument constructor does every lookup by resource id, casting each view to the
 * field's declared class. The target reference is the only state held: it is set at construction
 * and nulled by unbind, so unbind can succeed once only.
 */
package com.mibelix.ibike.module.device.inbike.bb35;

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

public class BB35BindInActivity_ViewBinding implements Unbinder {
    /**
     * Kept only from construction until unbind; a null value marks the binding as cleared, and
     * unbind checks for that.
     */
    private BB35BindInActivity target;

    public BB35BindInActivity_ViewBinding(BB35BindInActivity target) {
        // The search covers the whole window, so this must run after the activity's content view
        // is set; otherwise the required lookups below find nothing.
        this(target, target.getWindow().getDecorView());
    }

    public BB35BindInActivity_ViewBinding(BB35BindInActivity target, View source) {
        this.target = target;

        // Every lookup here is required: a missing id, or a view that cannot be cast to the given
        // class, makes the constructor throw, and the quoted field name appears in the error
        // message.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.bike_top_bar, "field 'topBar'", BikeTopBar.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'loadingView'", QMUILoadingView.class);
        target.deviceConnectStatusImage = Utils.findRequiredViewAsType(source, R.id.img_device_connect_status, "field 'deviceConnectStatusImage'", ImageView.class);
        target.deviceConnectView = Utils.findRequiredViewAsType(source, R.id.tv_device_connect, "field 'deviceConnectView'", TextView.class);
        target.bindTipView = Utils.findRequiredViewAsType(source, R.id.bind_in_bike_tips, "field 'bindTipView'", TextView.class);
        target.bindingLayout = Utils.findRequiredViewAsType(source, R.id.bind_in_bike_layout, "field 'bindingLayout'", RelativeLayout.class);
        target.bondFunctionLayout = Utils.findRequiredViewAsType(source, R.id.id_isbinding_layout, "field 'bondFunctionLayout'", LinearLayout.class);
        target.settingHeartAlarmValue = Utils.findRequiredViewAsType(source, R.id.setting_heart_alarm_value, "field 'settingHeartAlarmValue'", TextView.class);
        target.settingFtpValue = Utils.findRequiredViewAsType(source, R.id.setting_ftp_value, "field 'settingFtpValue'", TextView.class);
        target.updateLayout = Utils.findRequiredViewAsType(source, R.id.bind_update_layout, "field 'updateLayout'", RelativeLayout.class);
        target.updateRedIcon = Utils.findRequiredViewAsType(source, R.id.bind_version_update_red_icon, "field 'updateRedIcon'", ImageView.class);
        target.updateTipsView = Utils.findRequiredViewAsType(source, R.id.bind_in_bike_update_tips, "field 'updateTipsView'", TextView.class);
        target.segmentLayout = Utils.findRequiredViewAsType(source, R.id.setting_bb10s_bike_segment, "field 'segmentLayout'", RelativeLayout.class);
        target.routeLayout = Utils.findRequiredViewAsType(source, R.id.setting_bike_route_book, "field 'routeLayout'", RelativeLayout.class);
        target.notificationLayout = Utils.findRequiredViewAsType(source, R.id.setting_bike_notification, "field 'notificationLayout'", RelativeLayout.class);
        target.altitudeLayout = Utils.findRequiredViewAsType(source, R.id.system_alt_layout, "field 'altitudeLayout'", RelativeLayout.class);
        target.disconnectButton = Utils.findRequiredViewAsType(source, R.id.btn_disconnect, "field 'disconnectButton'", Button.class);
        target.logoImageView = Utils.findRequiredViewAsType(source, R.id.bind_in_bike_logo, "field 'logoImageView'", ImageView.class);
        target.progressView = Utils.findRequiredViewAsType(source, R.id.set_segment_progress, "field 'progressView'", TextView.class);
        target.altitudeView = Utils.findRequiredViewAsType(source, R.id.setting_altitude_value, "field 'altitudeView'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled before anything is cleared, so a
        // second call reaches the guard and throws instead of clearing twice.
        BB35BindInActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the activity no longer holds any of these views, and any later use of these
        // fields inside it sees null.
        target.topBar = null;
        target.loadingView = null;
        target.deviceConnectStatusImage = null;
        target.deviceConnectView = null;
        target.bindTipView = null;
        target.bindingLayout = null;
        target.bondFunctionLayout = null;
        target.settingHeartAlarmValue = null;
        target.settingFtpValue = null;
        target.updateLayout = null;
        target.updateRedIcon = null;
        target.updateTipsView = null;
        target.segmentLayout = null;
        target.routeLayout = null;
        target.notificationLayout = null;
        target.altitudeLayout = null;
        target.disconnectButton = null;
        target.logoImageView = null;
        target.progressView = null;
        target.altitudeView = null;
    }
}
