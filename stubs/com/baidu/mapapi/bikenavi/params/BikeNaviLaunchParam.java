// Stand-in for Baidu Map SDK's com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam (not served; see README "stubs/"):
// start and end of riding navigation.
package com.baidu.mapapi.bikenavi.params;

public class BikeNaviLaunchParam {
    private BikeRouteNodeInfo start;
    private BikeRouteNodeInfo end;

    public BikeNaviLaunchParam startNodeInfo(BikeRouteNodeInfo start) {
        this.start = start;
        return this;
    }

    public BikeNaviLaunchParam endNodeInfo(BikeRouteNodeInfo end) {
        this.end = end;
        return this;
    }
}
