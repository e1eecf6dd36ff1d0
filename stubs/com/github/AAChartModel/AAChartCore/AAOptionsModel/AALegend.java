// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): an option model that keeps what it is given.
package com.github.AAChartModel.AAChartCore.AAOptionsModel;

public class AALegend {
    public Object enabled;

    public AALegend enabled(Object prop) {
        enabled = prop;
        return this;
    }
}
