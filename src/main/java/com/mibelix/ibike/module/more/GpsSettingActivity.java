/*
 * Shows live GPS readings. onResume asks the GPS provider for location updates and registers a
 * GNSS status callback, and onStop removes both. Each fix from the GPS provider fills text fields
 * with accuracy, coordinates, time, altitude, magnetic declination, bearing with a compass point,
 * and speed. Each satellite status update refreshes the used/visible count and passes the status
 * to the two satellite views. A settings button asks for confirmation and then sends the GPS
 * provider commands to reload its assistance data.
 */
package com.mibelix.ibike.module.more;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.GeomagneticField;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.view.GpsSnrView;
import com.mibelix.ibike.view.GpsStatusView;

public class GpsSettingActivity extends BaseActivity implements GpsStatus.Listener,
        LocationListener {
    private static final String TAG = GpsSettingActivity.class.getSimpleName();
    /**
     * String key for storing if the Location is stale in the extras Bundle.
     */
    private static final String KEY_LOCATION_STALE = "isStale";

    protected TextView gpsBearing;
    protected TextView gpsSats;
    protected TextView gpsTtff;
    protected TextView gpsLon;
    protected TextView gpsLat;
    protected TextView gpsAlt;
    protected TextView gpsAccuracy;
    protected TextView gpsSpeed;
    protected TextView gpsTime;
    protected TextView gpsOrientation;
    protected TextView orDeclination;

    protected LinearLayout gpsRootLayout;

    protected GpsSnrView gpsSnrView;
    protected GpsStatusView gpsStatusView;

    /**
     * Obtained in initView and used by onResume, onStop, refreshGpsXtraData and
     * onGpsStatusChanged, so initView must run before any of them.
     */
    private LocationManager mLocationManager;

    @Override
    protected int getLayoutId() {
        return R.layout.gps_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        gpsRootLayout = (LinearLayout) findViewById(R.id.gpsRootLayout);

        gpsSnrView = (GpsSnrView) findViewById(R.id.gpsSnrView);

        // The status view is built in code and inserted at index 0, so it comes before every child
        // declared in the layout file; weight 1 lets it take the space left over along the
        // layout's orientation.
        gpsStatusView = new GpsStatusView(this);
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lay.gravity = Gravity.CENTER;
        lay.weight = 1.0f;
        gpsRootLayout.addView(gpsStatusView, 0, lay);

        gpsLat = (TextView) findViewById(R.id.gpsLat);
        gpsLon = (TextView) findViewById(R.id.gpsLon);
        orDeclination = (TextView) findViewById(R.id.orDeclination);
        gpsSpeed = (TextView) findViewById(R.id.gpsSpeed);

        gpsAlt = (TextView) findViewById(R.id.gpsAlt);
        gpsTime = (TextView) findViewById(R.id.gpsTime);
        gpsBearing = (TextView) findViewById(R.id.gpsBearing);
        gpsAccuracy = (TextView) findViewById(R.id.gpsAccuracy);
        gpsOrientation = (TextView) findViewById(R.id.gpsOrientation);

        gpsSats = (TextView) findViewById(R.id.gpsSats);
        gpsTtff = (TextView) findViewById(R.id.gpsTtff);

        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Created on the first onResume and then kept, so the same instance is unregistered in onStop
     * and registered again on the next resume.
     */
    private GnssStatus.Callback callback;

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A minimum time of 0 and a minimum distance of 0 ask for every GPS fix, and each one
            // arrives in onLocationChanged on this activity.
            mLocationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 0L, 0.0F, this);//监听位置变化
            if (null == callback) {
                callback = new GnssStatus.Callback() {
                    @Override
                    public void onFirstFix(int ttffMillis) {
                        // Integer division truncates to whole seconds, so 4500 ms shows as "4".
                        gpsTtff.setText(String.valueOf(ttffMillis / 1000));
                        super.onFirstFix(ttffMillis);
                    }

                    @Override
                    public void onSatelliteStatusChanged(final GnssStatus status) {

                        // cnt counts satellites used in the fix and single counts every reported
                        // satellite; with 12 satellites of which 7 are used, the field reads
                        // "7/12".
                        int cnt = 0;
                        int single = 0;
                        for (int i = 0; i < status.getSatelliteCount(); i++) {
                            single++;
                            if (status.usedInFix(i)) {
                                cnt++;
                            }
                        }
                        gpsSats.setText(String.valueOf(cnt) + "/" + String.valueOf(single));

                        gpsStatusView.showGnssSats(status);
                        gpsSnrView.showGnssSats(status);
                        super.onSatelliteStatusChanged(status);
                    }
                };
            }
            // With a null handler the callbacks run on the calling thread's looper, here the main
            // thread, which is why they can set text on views directly.
            mLocationManager.registerGnssStatusCallback(callback, null);

        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {

        try {
            // Undoes both registrations from onResume; the updates are stopped in onStop rather
            // than onPause, so they continue while the activity is paused but still visible.
            mLocationManager.removeUpdates(this);
            mLocationManager.unregisterGnssStatusCallback(callback);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void btnBack_Click(View view) {
        finish();
    }

    public void btnSettingClick(View view) {
        // The positive button runs refreshGpsXtraData; the negative button only closes the dialog.
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setMessage("刷新AGPS辅助数据,系统用于GPS定位的辅助数据将重新装载，以加速GPS的定位，需要网络连通，确认刷新吗?")
                .setPositiveButton("确认", (dialog, which) -> refreshGpsXtraData())
                .setNegativeButton("取消", (dialog, which) -> {
                })
                .show();
    }

    /**
     * 手动刷新GPS辅助数据
     */
    private void refreshGpsXtraData() {
        if (null != mLocationManager) {
            // Requests that the GPS provider re-inject its assistance data, and the next line
            // requests time injection; the boolean results are ignored.
            mLocationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_xtra_injection", null);
            mLocationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_time_injection", null);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // A fix with a NaN coordinate is flagged in its extras and leaves every field unchanged.
        if (Double.isNaN(location.getLatitude())
                || Double.isNaN(location.getLongitude())) {
            markLocationAsStale(location);
        } else {
            // Fixes from any provider other than GPS are ignored.
            if (location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
                // 精度
                if (location.hasAccuracy()) {
                    // Accuracy is in metres and is rounded to a whole number.
                    gpsAccuracy.setText(String.format("%.0f", location.getAccuracy()));
                } else {
                    gpsAccuracy.setText(getString(R.string.value_none));
                }
                // Latitude & Longitude
                gpsLat.setText(String.format("%.5f%s", location.getLatitude(),
                        getString(R.string.unit_degree)));
                // Latitude and longitude use five decimals; the next line formats getTime(),
                // milliseconds since the epoch, as year-month-day hour:minute:second in the device
                // time zone.
                gpsLon.setText(String
                        .format("%.5f%s", location.getLongitude(), getString(R.string
                                .unit_degree)));
                // Update the time field
                gpsTime.setText(String.format("%1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS", location.getTime()));

                // Altitude & Declination
                if (location.hasAltitude()) {
                    gpsAlt.setText(String.format("%.0f", location.getAltitude()));
                    // GeomagneticField needs an altitude, so declination is shown only when the
                    // fix has one; the fix time, in milliseconds, selects the field model's date.
                    GeomagneticField geomagneticField = new GeomagneticField((float) location.getLatitude(), (float) location.getLongitude(), (float) location.getAltitude(), location.getTime());

                    // Declination is in degrees, positive when magnetic north lies east of true
                    // north.
                    float dec = geomagneticField.getDeclination();
                    orDeclination.setText(String.format("%.0f%s", dec, getString(R.string.unit_degree)));
                } else {
                    gpsAlt.setText(getString(R.string.value_none));
                    orDeclination.setText(getString(R.string.value_none));
                }

                // Bearing & Compass orientation
                if (location.hasBearing()) {
                    gpsBearing.setText(String.format("%.0f%s", location.getBearing(),
                            getString(R.string.unit_degree)));
                    // Change compass orientation direction
                    gpsOrientation.setText(formatOrientation(location.getBearing()));
                } else {
                    gpsBearing.setText(getString(R.string.value_none));
                    gpsOrientation.setText(getString(R.string.value_none));
                }
                // Speed
                if (location.hasSpeed()) {
                    // Speed in m/s times 3.6 gives km/h, so 5 m/s shows as "18".
                    double speed = location.getSpeed() * 3.6;
                    gpsSpeed.setText(String.format("%.0f", speed));
                } else {
                    gpsSpeed.setText(getString(R.string.value_none));
                }
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onGpsStatusChanged(int event) {
        // Passing null makes getGpsStatus return a new status object filled with the current
        // state.
        GpsStatus status = mLocationManager.getGpsStatus(null); //取当前状态
        Iterable<GpsSatellite> satellites = status.getSatellites();

        int cnt = 0;
        int single = 0;
        for (GpsSatellite sat : satellites) {
            single++;
            if (sat.usedInFix()) {
                cnt++;
            }
        }

        gpsSats.setText(String.valueOf(cnt) + "/" + String.valueOf(single));
        // Time to first fix is in milliseconds and is truncated to whole seconds.
        gpsTtff.setText(String.valueOf(status.getTimeToFirstFix() / 1000));
        gpsStatusView.showSats(satellites);
        gpsSnrView.showSats(satellites);
    }

    /**
     * Mark a location as stale by adding a stale boolean extra.
     *
     * @param location the location to be marked as Stale
     */
    public static void markLocationAsStale(Location location) {
        // A Location may have no extras bundle, so one is attached before the flag is written to
        // it.
        if (location.getExtras() == null) {
            location.setExtras(new Bundle());
        }
        location.getExtras().putBoolean(KEY_LOCATION_STALE, true);
    }

    /**
     * Format a direction in degrees into compass bearing, e.g. 315 converted to NW
     *
     * @param bearing float
     * @return String
     */
    public String formatOrientation(float bearing) {
        // Divides the circle into 16 sectors of 22.5° centred on each compass point; north covers
        // both 348.75–360 and 0–11.25, so both the first and last branches return N. For example,
        // 315 fails every test below 303.75 and passes < 326.25, so it returns NW.
        if (bearing < 11.25) {
            return getString(R.string.value_N);
        } else if (bearing < 33.75) {
            return getString(R.string.value_NNE);
        } else if (bearing < 56.25) {
            return getString(R.string.value_NE);
        } else if (bearing < 78.75) {
            return getString(R.string.value_ENE);
        } else if (bearing < 101.25) {
            return getString(R.string.value_E);
        } else if (bearing < 123.75) {
            return getString(R.string.value_ESE);
        } else if (bearing < 146.25) {
            return getString(R.string.value_SE);
        } else if (bearing < 168.75) {
            return getString(R.string.value_SSE);
        } else if (bearing < 191.25) {
            return getString(R.string.value_S);
        } else if (bearing < 213.75) {
            return getString(R.string.value_SSW);
        } else if (bearing < 236.25) {
            return getString(R.string.value_SW);
        } else if (bearing < 258.75) {
            return getString(R.string.value_WSW);
        } else if (bearing < 281.25) {
            return getString(R.string.value_W);
        } else if (bearing < 303.75) {
            return getString(R.string.value_WNW);
        } else if (bearing < 326.25) {
            return getString(R.string.value_NW);
        } else if (bearing < 348.75) {
            return getString(R.string.value_NNW);
        } else {
            return getString(R.string.value_N);
        }
    }

}
