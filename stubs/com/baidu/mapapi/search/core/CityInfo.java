// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.core.CityInfo (not served; see README "stubs/"):
// a city suggested by a place search.
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
}
