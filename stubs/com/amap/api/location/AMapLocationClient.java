// Stand-in for AMap's com.amap.api.location.AMapLocationClient (location SDK; see README
// "stubs/"). The served client (com.amap.api:location) refuses to be built until the app calls
// the SDK's privacy-consent methods, which this app never does, and locates through AMap's
// servers. This one does the work over android.location.LocationManager: GPS in Device_Sensors
// mode, network in Battery_Saving, both in Hight_Accuracy; each fix goes to the listeners on the
// main thread, moved into GCJ-02 inside China as AMap's client does, with the address from the
// platform Geocoder when the option asks for it.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final LocationListener platformListener = this::deliver;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) throws Exception {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        stopLocation();
        started = true;
        boolean gps = option.locationMode != AMapLocationClientOption.AMapLocationMode.Battery_Saving;
        boolean network = option.locationMode != AMapLocationClientOption.AMapLocationMode.Device_Sensors;
        try {
            if (gps) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0,
                        platformListener, Looper.getMainLooper());
            }
            if (network && locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, option.interval, 0,
                        platformListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            AMapLocation failed = new AMapLocation(new Location("lbs"));
            failed.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION;
            failed.errorInfo = "缺少定位权限: " + e.getMessage();
            for (AMapLocationListener l : listeners) {
                l.onLocationChanged(failed);
            }
        }
    }

    public void stopLocation() {
        started = false;
        locationManager.removeUpdates(platformListener);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private void deliver(Location fix) {
        AMapLocation location = new AMapLocation(fix);
        location.locationType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI;
        LatLng gcj = new CoordinateConverter(context).from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(fix.getLatitude(), fix.getLongitude())).convert();
        if (gcj.latitude != fix.getLatitude() || gcj.longitude != fix.getLongitude()) {
            location.setLatitude(gcj.latitude);
            location.setLongitude(gcj.longitude);
            location.coordType = "GCJ02";
        }
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    location.city = found.get(0).getLocality();
                    location.district = found.get(0).getSubLocality();
                    location.street = found.get(0).getThoroughfare();
                }
            } catch (Exception ignored) {
                // No address: the fix goes out without one, as AMap's does when its lookup fails.
            }
        }
        for (AMapLocationListener l : listeners) {
            l.onLocationChanged(location);
        }
    }
}
