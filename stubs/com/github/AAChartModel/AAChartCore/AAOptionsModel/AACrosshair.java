// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): an option model that keeps what it is given.
package com.github.AAChartModel.AAChartCore.AAOptionsModel;

public class AACrosshair {
    public Object color;
    public Object dashStyle;
    public Object width;
    public Object zIndex;

    public AACrosshair color(Object prop) {
        color = prop;
        return this;
    }

    public AACrosshair dashStyle(Object prop) {
        dashStyle = prop;
        return this;
    }

    public AACrosshair width(Object prop) {
        width = prop;
        return this;
    }

    public AACrosshair zIndex(Object prop) {
        zIndex = prop;
        return this;
    }
}
