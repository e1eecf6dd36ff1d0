/*
 * Connects the bind screen's view fields to their layout views by id and releases them later. The
 * constructor with only the activity searches its window decor view. The two-argument constructor
 * looks up every field in the given root view. unbind nulls the same fields so the activity stops
 * holding views.
 */
package com.mibelix.ibike.module.device.inbike.bb50;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public class BB50BindInActivity_ViewBinding implements Unbinder {
    private BB50BindInActivity target;

    @UiThread
    public BB50BindInActivity_ViewBinding(BB50BindInActivity target) {
        // The decor view is the root of the whole window, so every id in the activity's layout can
        // be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BB50BindInActivity_ViewBinding(BB50BindInActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the given view or its view is not of the
        // stated class. The quoted field name identifies which binding failed.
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
        target.segmentLayout = Utils.findRequiredViewAsType(source, R.id.setting_bb10s_bike_segment, "field 'segmentLayout'", RelativeLayout.class);
        target.routeLayout = Utils.findRequiredViewAsType(source, R.id.setting_bike_route_book, "field 'routeLayout'", RelativeLayout.class);
        target.disconnectButton = Utils.findRequiredViewAsType(source, R.id.btn_disconnect, "field 'disconnectButton'", Button.class);
        target.logoImageView = Utils.findRequiredViewAsType(source, R.id.bind_in_bike_logo, "field 'logoImageView'", ImageView.class);
        target.progressView = Utils.findRequiredViewAsType(source, R.id.set_segment_progress, "field 'progressView'", TextView.class);
        target.uiSettingView = Utils.findRequiredViewAsType(source, R.id.setting_bbs_setting, "field 'uiSettingView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BB50BindInActivity target = this.target;
        // Clearing the target before the fields makes a second unbind call throw rather than pass
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
        target.segmentLayout = null;
        target.routeLayout = null;
        target.disconnectButton = null;
        target.logoImageView = null;
        target.progressView = null;
        target.uiSettingView = null;
    }
}
