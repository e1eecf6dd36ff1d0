// Stand-in for Baidu Map SDK's com.baidu.mapapi.model.inner.GeoPoint (not served; see README "stubs/"):
// a position the way the SDK holds it inside (only the type is used).
package com.baidu.mapapi.model.inner;

public class GeoPoint {
}
