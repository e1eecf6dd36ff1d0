// Stand-in for Baidu Map SDK's com.baidu.mapapi.bikenavi.params.BikeRouteNodeInfo (not served; see README "stubs/"):
// a start or end of riding navigation.
package com.baidu.mapapi.bikenavi.params;

import com.baidu.mapapi.model.LatLng;

public class BikeRouteNodeInfo {
    private LatLng location;

    public void setLocation(LatLng location) {
        this.location = location;
    }
}
