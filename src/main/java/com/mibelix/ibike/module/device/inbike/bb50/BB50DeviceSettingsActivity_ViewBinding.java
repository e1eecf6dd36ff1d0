/*
 * Connects the settings screen's top bar and its heart alarm, FTP and altitude value fields to
 * views by id, and clears them on unbind. Lookups throw when an id is absent or has the wrong view
 * class. A second unbind throws because the target is cleared first.
 */
package com.mibelix.ibike.module.device.inbike.bb50;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.customview.BikeTopBar;

public class BB50DeviceSettingsActivity_ViewBinding implements Unbinder {
    private BB50DeviceSettingsActivity target;

    @UiThread
    public BB50DeviceSettingsActivity_ViewBinding(BB50DeviceSettingsActivity target) {
        // The window's decor view serves as the search root for the whole layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BB50DeviceSettingsActivity_ViewBinding(BB50DeviceSettingsActivity target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.bike_top_bar, "field 'topBar'", BikeTopBar.class);
        target.settingHeartAlarmValue = Utils.findRequiredViewAsType(source, R.id.setting_heart_alarm_value, "field 'settingHeartAlarmValue'", TextView.class);
        target.settingFtpValue = Utils.findRequiredViewAsType(source, R.id.setting_ftp_value, "field 'settingFtpValue'", TextView.class);
        target.altitudeView = Utils.findRequiredViewAsType(source, R.id.setting_altitude_value, "field 'altitudeView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BB50DeviceSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.settingHeartAlarmValue = null;
        target.settingFtpValue = null;
        target.altitudeView = null;
    }
}
