// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.poi.PoiDetailSearchResult (not served; see README "stubs/"):
// a kind of place search result the stand-in PoiSearch never produces.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
