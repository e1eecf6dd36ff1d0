// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): an option model that keeps what it is given.
package com.github.AAChartModel.AAChartCore.AAChartCreator;

public class AASeriesElement {
    public Object type;
    public Object name;
    public Object data;
    public Object color;
    public Object lineWidth;
    public Object marker;
    public Object yAxis;
    public Object fillColor;
    public Object enableMouseTracking;
    public Object zIndex;
    public Object dataLabels;
    public Object states;
    public Object innerSize;
    public Object borderWidth;
    public Object allowPointSelect;
    public Object dashStyle;
    public Object visible;
    public Object colorByPoint;

    public AASeriesElement type(Object prop) {
        type = prop;
        return this;
    }

    public AASeriesElement name(Object prop) {
        name = prop;
        return this;
    }

    public AASeriesElement data(Object prop) {
        data = prop;
        return this;
    }

    public AASeriesElement color(Object prop) {
        color = prop;
        return this;
    }

    public AASeriesElement lineWidth(Object prop) {
        lineWidth = prop;
        return this;
    }

    public AASeriesElement marker(Object prop) {
        marker = prop;
        return this;
    }

    public AASeriesElement yAxis(Object prop) {
        yAxis = prop;
        return this;
    }

    public AASeriesElement fillColor(Object prop) {
        fillColor = prop;
        return this;
    }

    public AASeriesElement enableMouseTracking(Object prop) {
        enableMouseTracking = prop;
        return this;
    }

    public AASeriesElement zIndex(Object prop) {
        zIndex = prop;
        return this;
    }

    public AASeriesElement dataLabels(Object prop) {
        dataLabels = prop;
        return this;
    }

    public AASeriesElement states(Object prop) {
        states = prop;
        return this;
    }

    public AASeriesElement innerSize(Object prop) {
        innerSize = prop;
        return this;
    }

    public AASeriesElement borderWidth(Object prop) {
        borderWidth = prop;
        return this;
    }

    public AASeriesElement allowPointSelect(Object prop) {
        allowPointSelect = prop;
        return this;
    }

    public AASeriesElement dashStyle(Object prop) {
        dashStyle = prop;
        return this;
    }

    public AASeriesElement visible(Object prop) {
        visible = prop;
        return this;
    }

    public AASeriesElement colorByPoint(Object prop) {
        colorByPoint = prop;
        return this;
    }
}
