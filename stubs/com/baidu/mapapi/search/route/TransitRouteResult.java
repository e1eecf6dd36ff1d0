// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.route.TransitRouteResult (not served; see README "stubs/"):
// a kind of route result the stand-in RoutePlanSearch never produces.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
