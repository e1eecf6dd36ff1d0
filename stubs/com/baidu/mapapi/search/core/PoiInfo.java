// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.core.PoiInfo (not served; see README "stubs/"):
// a place found by a search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public LatLng location;
}
