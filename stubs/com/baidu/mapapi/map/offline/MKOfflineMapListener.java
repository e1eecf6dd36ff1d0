// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.offline.MKOfflineMapListener (not served; see README "stubs/"):
// told how offline map downloads go.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
