// Stand-in for Baidu Map SDK's com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener (not served; see README "stubs/"):
// told how planning a riding route went.
package com.baidu.mapapi.bikenavi.adapter;

import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;

public interface IBRoutePlanListener {
    void onRoutePlanStart();

    void onRoutePlanSuccess();

    void onRoutePlanFail(BikeRoutePlanError error);
}
