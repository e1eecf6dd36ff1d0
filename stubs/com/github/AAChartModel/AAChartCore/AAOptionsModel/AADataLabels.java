// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): an option model that keeps what it is given.
package com.github.AAChartModel.AAChartCore.AAOptionsModel;

public class AADataLabels {
    public Object enabled;
    public Object style;
    public Object formatter;
    public Object useHTML;
    public Object allowOverlap;
    public Object format;
    public Object color;

    public AADataLabels enabled(Object prop) {
        enabled = prop;
        return this;
    }

    public AADataLabels style(Object prop) {
        style = prop;
        return this;
    }

    public AADataLabels formatter(Object prop) {
        formatter = prop;
        return this;
    }

    public AADataLabels useHTML(Object prop) {
        useHTML = prop;
        return this;
    }

    public AADataLabels allowOverlap(Object prop) {
        allowOverlap = prop;
        return this;
    }

    public AADataLabels format(Object prop) {
        format = prop;
        return this;
    }

    public AADataLabels color(Object prop) {
        color = prop;
        return this;
    }
}
