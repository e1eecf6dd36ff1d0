// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): an option model that keeps what it is given.
package com.github.AAChartModel.AAChartCore.AAOptionsModel;

public class AAStyle {
    public Object fontSize;
    public Object color;

    public AAStyle fontSize(Object prop) {
        fontSize = prop;
        return this;
    }

    public AAStyle color(Object prop) {
        color = prop;
        return this;
    }
}
