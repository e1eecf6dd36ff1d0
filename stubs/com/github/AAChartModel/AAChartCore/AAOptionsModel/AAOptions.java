// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): an option model that keeps what it is given.
package com.github.AAChartModel.AAChartCore.AAOptionsModel;

public class AAOptions {
    public AAChart chart;
    public Object title;
    public Object xAxis;
    public Object yAxis;
    public Object yAxisArray;
    public Object tooltip;
    public Object plotOptions;
    public Object series;
    public Object legend;
    public Object colors;
    public Object touchEventEnabled;
    public AALang defaultOptions;

    public AAOptions chart(AAChart prop) {
        chart = prop;
        return this;
    }

    public AAOptions title(Object prop) {
        title = prop;
        return this;
    }

    public AAOptions xAxis(Object prop) {
        xAxis = prop;
        return this;
    }

    public AAOptions yAxis(Object prop) {
        yAxis = prop;
        return this;
    }

    public AAOptions yAxisArray(Object prop) {
        yAxisArray = prop;
        return this;
    }

    public AAOptions tooltip(Object prop) {
        tooltip = prop;
        return this;
    }

    public AAOptions plotOptions(Object prop) {
        plotOptions = prop;
        return this;
    }

    public AAOptions series(Object prop) {
        series = prop;
        return this;
    }

    public AAOptions legend(Object prop) {
        legend = prop;
        return this;
    }

    public AAOptions colors(Object prop) {
        colors = prop;
        return this;
    }

    public AAOptions touchEventEnabled(Object prop) {
        touchEventEnabled = prop;
        return this;
    }

    public AAOptions defaultOptions(AALang prop) {
        defaultOptions = prop;
        return this;
    }
}
