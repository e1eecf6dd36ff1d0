// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): an option model that keeps what it is given.
package com.github.AAChartModel.AAChartCore.AAOptionsModel;

public class AAMarker {
    public Object enabled;
    public Object radius;
    public Object fillColor;
    public Object lineWidth;
    public Object states;

    public AAMarker enabled(Object prop) {
        enabled = prop;
        return this;
    }

    public AAMarker radius(Object prop) {
        radius = prop;
        return this;
    }

    public AAMarker fillColor(Object prop) {
        fillColor = prop;
        return this;
    }

    public AAMarker lineWidth(Object prop) {
        lineWidth = prop;
        return this;
    }

    public AAMarker states(Object prop) {
        states = prop;
        return this;
    }
}
