// Stand-in for Baidu Map SDK's com.baidu.mapapi.MKGeneralListener (not served; see README "stubs/"):
// the old (2.x) engine listener given to BMapManager.init.
package com.baidu.mapapi;

public interface MKGeneralListener {
}
