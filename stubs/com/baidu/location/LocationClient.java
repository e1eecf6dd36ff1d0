// Stand-in for Baidu Location SDK's com.baidu.location.LocationClient (not served; see README "stubs/"):
// a location client doing the work over android.location.LocationManager: GPS when the option opens it (not in Battery_Saving mode), network unless Device_Sensors; each fix goes to the listeners on the main thread in the asked coordinate system (bd09ll through the Baidu converter stand-in, gcj02 through AMap's), with the address from the platform Geocoder when asked. A scan span under 1000 ms locates once.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final LocationListener platformListener = this::deliver;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        locationManager.removeUpdates(platformListener);
        started = true;
        long interval = Math.max(1000, option.scanSpan);
        try {
            requestUpdates(interval);
        } catch (SecurityException e) {
            // No location permission: no fixes come, as with the real client.
        }
    }

    private void requestUpdates(long interval) {
        if (option.openGps && option.locationMode != LocationClientOption.LocationMode.Battery_Saving) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0, platformListener,
                    Looper.getMainLooper());
        }
        if (option.locationMode != LocationClientOption.LocationMode.Device_Sensors
                && locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, interval, 0, platformListener,
                    Looper.getMainLooper());
        }
    }

    public void stop() {
        started = false;
        locationManager.removeUpdates(platformListener);
    }

    /** Hands the platform's last known GPS fix to the listeners at once: 0 when there was one, else 1. */
    public int requestLocation() {
        Location last = started ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        if (last == null) {
            return 1;
        }
        deliver(last);
        return 0;
    }

    private void deliver(Location fix) {
        BDLocation location = new BDLocation();
        LatLng position = new LatLng(fix.getLatitude(), fix.getLongitude());
        if (option.coorType != null && option.coorType.startsWith("bd09")) {
            position = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(position).convert();
        } else if ("gcj02".equalsIgnoreCase(option.coorType)) {
            com.amap.api.maps.model.LatLng gcj = new com.amap.api.maps.CoordinateConverter(context)
                    .from(com.amap.api.maps.CoordinateConverter.CoordType.GPS)
                    .coord(new com.amap.api.maps.model.LatLng(fix.getLatitude(), fix.getLongitude())).convert();
            position = new LatLng(gcj.latitude, gcj.longitude);
        }
        location.latitude = position.latitude;
        location.longitude = position.longitude;
        location.altitude = fix.getAltitude();
        location.radius = fix.getAccuracy();
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    location.city = found.get(0).getLocality();
                    location.district = found.get(0).getSubLocality();
                    location.street = found.get(0).getThoroughfare();
                }
            } catch (Exception ignored) {
                // No address: the fix goes out without one.
            }
        }
        if (option.scanSpan < 1000) {
            stop();
        }
        for (BDLocationListener l : listeners) {
            l.onReceiveLocation(location);
        }
    }
}
