// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): an option model that keeps what it is given.
package com.github.AAChartModel.AAChartCore.AAOptionsModel;

public class AAPlotOptions {
    public Object series;
    public Object bar;

    public AAPlotOptions series(Object prop) {
        series = prop;
        return this;
    }

    public AAPlotOptions bar(Object prop) {
        bar = prop;
        return this;
    }
}
