// Stand-in for Baidu Location SDK's com.baidu.location.BDLocationListener (not served; see README "stubs/"):
// receives the fixes of a LocationClient.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
