// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): an option model that keeps what it is given.
package com.github.AAChartModel.AAChartCore.AAOptionsModel;

public class AAChart {
    public Object type;
    public Object backgroundColor;
    public Object zoomType;
    public Object events;
    public Object marginRight;
    public Object polar;

    public AAChart type(Object prop) {
        type = prop;
        return this;
    }

    public AAChart backgroundColor(Object prop) {
        backgroundColor = prop;
        return this;
    }

    public AAChart zoomType(Object prop) {
        zoomType = prop;
        return this;
    }

    public AAChart events(Object prop) {
        events = prop;
        return this;
    }

    public AAChart marginRight(Object prop) {
        marginRight = prop;
        return this;
    }

    public AAChart polar(Object prop) {
        polar = prop;
        return this;
    }
}
