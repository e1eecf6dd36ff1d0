// Stand-in for AMap's com.amap.api.location.AMapLocationListener (location SDK; see README
// "stubs/"): receives the locations of an AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
