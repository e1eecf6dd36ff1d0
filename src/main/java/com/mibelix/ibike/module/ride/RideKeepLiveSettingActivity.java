/*
 * Shows which background-keeping settings are on and sends the user to the system screen that
 * changes each one. initView only hides the background-data row on older systems. onResume
 * re-reads the battery optimization, notification and background-data states each time the screen
 * comes back, so a change made in a system screen shows on return. onViewClicked maps the clicked
 * button to a settings intent and falls back to the app's details page when that intent can't be
 * started.
 */
package com.mibelix.ibike.module.ride;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * The settings that keep a ride recording alive in the background (opened from the ride tips,
 * the home check for a broken ride and the riding settings): each row opens the system screen for
 * one of them; the rows whose state the platform tells show it.
 */
public class RideKeepLiveSettingActivity extends BaseActivity {

    TextView tvKeepLiveOption1;
    TextView tvKeepLiveOption2;
    TextView tvKeepLiveOption3;
    TextView tvKeepLiveOption4;
    TextView tvKeepLiveOption5;
    TextView tvKeepLiveContent1;
    TextView tvKeepLiveContent2;
    TextView tvKeepLiveContent3;
    TextView tvKeepLiveContent4;
    TextView tvKeepLiveContent5;
    QMUIRoundButton btnKeepLiveOption2;
    QMUIRoundButton btnKeepLiveOption3;
    LinearLayout llKeepLiveOption4;
    LinearLayout llKeepLiveOption5;
    LinearLayout llKeepLiveOption6;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ride_keep_live_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Background data restrictions exist from Android 7.
        llKeepLiveOption5.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as not done, so the row keeps asking the user to act.
        showState(tvKeepLiveOption1, powerManager != null && powerManager.isIgnoringBatteryOptimizations(getPackageName()));
        showState(tvKeepLiveOption4, NotificationManagerCompat.from(this).areNotificationsEnabled());
        // The background-data state is read only from Android 7, matching initView; below that the
        // row is hidden and its text is left as the layout set it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only RESTRICT_BACKGROUND_STATUS_ENABLED counts as not done; DISABLED and WHITELISTED
            // both show done.
            showState(tvKeepLiveOption5, cm != null && cm.getRestrictBackgroundStatus() != ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED);
        }
    }

    private void showState(TextView view, boolean done) {
        view.setText(done ? R.string.keep_live_done : R.string.keep_live_todo);
    }

    public void onViewClicked(View view) {
        // The "package:" URI names this app for the intents that target a single app.
        Uri packageUri = Uri.parse("package:" + getPackageName());
        int id = view.getId();
        Intent intent;
        if (id == R.id.btn_keep_live_option1) {
            intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, packageUri);
        } else if (id == R.id.btn_keep_live_option4) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (id == R.id.btn_keep_live_option5) {
            intent = new Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS, packageUri);
        } else if (id == R.id.btn_keep_live_option6) {
            // The battery saver page is system-wide and takes no package.
            intent = new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS);
        } else {
            // Auto start and background location are set on the app's own details page.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        }
        // A device with no activity for the chosen action throws here (ActivityNotFoundException),
        // and the app details page is opened instead.
        try {
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri));
        }
    }
}
