// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.MKMapViewListener (not served; see README "stubs/"):
// the old (2.x) map view listener.
package com.baidu.mapapi.map;

public interface MKMapViewListener {
}
