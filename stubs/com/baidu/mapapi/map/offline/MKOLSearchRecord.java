// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.offline.MKOLSearchRecord (not served; see README "stubs/"):
// a city whose offline map could be downloaded.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public int cityType;
    public int size;
    public long dataSize;
    public ArrayList<MKOLSearchRecord> childCities;
}
