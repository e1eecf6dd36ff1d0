// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): an option model that keeps what it is given.
package com.github.AAChartModel.AAChartCore.AAOptionsModel;

public class AAYAxis {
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

    public AAYAxis visible(Object prop) {
        visible = prop;
        return this;
    }

    public AAYAxis categories(Object prop) {
        categories = prop;
        return this;
    }

    public AAYAxis labels(Object prop) {
        labels = prop;
        return this;
    }

    public AAYAxis tickAmount(Object prop) {
        tickAmount = prop;
        return this;
    }

    public AAYAxis min(Object prop) {
        min = prop;
        return this;
    }

    public AAYAxis max(Object prop) {
        max = prop;
        return this;
    }

    public AAYAxis plotLines(Object prop) {
        plotLines = prop;
        return this;
    }

    public AAYAxis crosshair(Object prop) {
        crosshair = prop;
        return this;
    }

    public AAYAxis title(Object prop) {
        title = prop;
        return this;
    }

    public AAYAxis tickPositions(Object prop) {
        tickPositions = prop;
        return this;
    }

    public AAYAxis lineWidth(Object prop) {
        lineWidth = prop;
        return this;
    }

    public AAYAxis opposite(Object prop) {
        opposite = prop;
        return this;
    }

    public AAYAxis type(Object prop) {
        type = prop;
        return this;
    }
}
