// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.offline.MKOLUpdateElement (not served; see README "stubs/"):
// a downloaded (or downloading) offline map.
package com.baidu.mapapi.map.offline;

import com.baidu.mapapi.model.LatLng;

public class MKOLUpdateElement {
    public int cityID;
    public String cityName;
    public int ratio;
    public int status;
    public boolean update;
    public LatLng geoPt;
}
