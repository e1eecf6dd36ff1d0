// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.OverlayOptions (not served; see README "stubs/"):
// what an overlay is made from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
