// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.route.OnGetRoutePlanResultListener (not served; see README "stubs/"):
// receives route search results.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    default void onGetMassTransitRouteResult(MassTransitRouteResult result) {
    }

    void onGetDrivingRouteResult(DrivingRouteResult result);

    default void onGetIndoorRouteResult(IndoorRouteResult result) {
    }

    void onGetBikingRouteResult(BikingRouteResult result);
}
