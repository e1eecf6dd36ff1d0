// Stand-in for Baidu Map SDK's com.baidu.mapapi.bikenavi.adapter.IBNaviStatusListener (not served; see README "stubs/"):
// told when riding navigation ends.
package com.baidu.mapapi.bikenavi.adapter;

public interface IBNaviStatusListener {
    void onNaviExit();
}
