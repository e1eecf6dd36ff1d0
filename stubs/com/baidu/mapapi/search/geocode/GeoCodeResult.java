// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.geocode.GeoCodeResult (not served; see README "stubs/"):
// a place-name lookup result (never produced by the stand-in).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
