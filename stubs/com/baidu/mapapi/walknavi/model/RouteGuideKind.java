// Stand-in for Baidu Map SDK's com.baidu.mapapi.walknavi.model.RouteGuideKind (not served; see README "stubs/"):
// the kind of a turn in guidance (the stand-in guides nothing).
package com.baidu.mapapi.walknavi.model;

public enum RouteGuideKind {
}
