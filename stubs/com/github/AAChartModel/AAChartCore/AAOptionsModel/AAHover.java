// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): an option model that keeps what it is given.
package com.github.AAChartModel.AAChartCore.AAOptionsModel;

public class AAHover {
    public Object enabled;
    public Object lineWidth;

    public AAHover enabled(Object prop) {
        enabled = prop;
        return this;
    }

    public AAHover lineWidth(Object prop) {
        lineWidth = prop;
        return this;
    }
}
