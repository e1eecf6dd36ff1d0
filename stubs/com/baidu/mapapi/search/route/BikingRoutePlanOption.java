// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.route.BikingRoutePlanOption (not served; see README "stubs/"):
// start and end of a riding route search.
package com.baidu.mapapi.search.route;

public class BikingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public BikingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public BikingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
