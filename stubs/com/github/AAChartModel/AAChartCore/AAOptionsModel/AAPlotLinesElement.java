// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): an option model that keeps what it is given.
package com.github.AAChartModel.AAChartCore.AAOptionsModel;

public class AAPlotLinesElement {
    public Object color;
    public Object dashStyle;
    public Object width;
    public Object value;
    public Object zIndex;

    public AAPlotLinesElement color(Object prop) {
        color = prop;
        return this;
    }

    public AAPlotLinesElement dashStyle(Object prop) {
        dashStyle = prop;
        return this;
    }

    public AAPlotLinesElement width(Object prop) {
        width = prop;
        return this;
    }

    public AAPlotLinesElement value(Object prop) {
        value = prop;
        return this;
    }

    public AAPlotLinesElement zIndex(Object prop) {
        zIndex = prop;
        return this;
    }
}
