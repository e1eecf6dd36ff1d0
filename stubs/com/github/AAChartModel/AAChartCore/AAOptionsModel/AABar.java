// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): an option model that keeps what it is given.
package com.github.AAChartModel.AAChartCore.AAOptionsModel;

public class AABar {
    public Object borderWidth;
    public Object dataLabels;
    public Object colorByPoint;
    public Object groupPadding;

    public AABar borderWidth(Object prop) {
        borderWidth = prop;
        return this;
    }

    public AABar dataLabels(Object prop) {
        dataLabels = prop;
        return this;
    }

    public AABar colorByPoint(Object prop) {
        colorByPoint = prop;
        return this;
    }

    public AABar groupPadding(Object prop) {
        groupPadding = prop;
        return this;
    }
}
