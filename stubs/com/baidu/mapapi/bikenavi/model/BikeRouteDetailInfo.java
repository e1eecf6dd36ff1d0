// Stand-in for Baidu Map SDK's com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo (not served; see README "stubs/"):
// details of a guided route (the stand-in guides nothing).
package com.baidu.mapapi.bikenavi.model;

public class BikeRouteDetailInfo {
}
