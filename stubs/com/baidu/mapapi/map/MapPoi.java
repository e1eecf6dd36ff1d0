// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.MapPoi (not served; see README "stubs/"):
// a place of interest on the map that was tapped.
package com.baidu.mapapi.map;

public class MapPoi {
}
