// Stand-in for Baidu Map SDK's com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener (not served; see README "stubs/"):
// told whether the riding navigation engine started.
package com.baidu.mapapi.bikenavi.adapter;

public interface IBEngineInitListener {
    void engineInitSuccess();

    void engineInitFail();
}
