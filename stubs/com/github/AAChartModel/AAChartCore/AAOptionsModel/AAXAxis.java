// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): an option model that keeps what it is given.
package com.github.AAChartModel.AAChartCore.AAOptionsModel;

public class AAXAxis {
    public Object visible;
    public Object categories;
    public Object labels;
    public Object tickAmount;
    public Object min;
    public Object max;
    public Object plotLines;
    public Object crosshair;
    public Object title;
    public Object tickPositions;
    public Object lineWidth;
    public Object opposite;
    public Object type;

    public AAXAxis visible(Object prop) {
        visible = prop;
        return this;
    }

    public AAXAxis categories(Object prop) {
        categories = prop;
        return this;
    }

    public AAXAxis labels(Object prop) {
        labels = prop;
        return this;
    }

    public AAXAxis tickAmount(Object prop) {
        tickAmount = prop;
        return this;
    }

    public AAXAxis min(Object prop) {
        min = prop;
        return this;
    }

    public AAXAxis max(Object prop) {
        max = prop;
        return this;
    }

    public AAXAxis plotLines(Object prop) {
        plotLines = prop;
        return this;
    }

    public AAXAxis crosshair(Object prop) {
        crosshair = prop;
        return this;
    }

    public AAXAxis title(Object prop) {
        title = prop;
        return this;
    }

    public AAXAxis tickPositions(Object prop) {
        tickPositions = prop;
        return this;
    }

    public AAXAxis lineWidth(Object prop) {
        lineWidth = prop;
        return this;
    }

    public AAXAxis opposite(Object prop) {
        opposite = prop;
        return this;
    }

    public AAXAxis type(Object prop) {
        type = prop;
        return this;
    }
}
