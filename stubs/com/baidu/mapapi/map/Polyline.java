// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.Polyline (not served; see README "stubs/"):
// a line on the stand-in map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import java.util.List;

public class Polyline extends Overlay {
    List<LatLng> points;
    int width;
    int color;
}
