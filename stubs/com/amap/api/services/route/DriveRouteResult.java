// Stand-in for AMap's com.amap.api.services.route.DriveRouteResult (search SDK; see README "stubs/"): a
// route result of a kind the stand-in RouteSearch never produces.
package com.amap.api.services.route;

public class DriveRouteResult {
}
