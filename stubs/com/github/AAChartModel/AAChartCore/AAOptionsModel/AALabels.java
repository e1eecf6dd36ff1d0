// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): an option model that keeps what it is given.
package com.github.AAChartModel.AAChartCore.AAOptionsModel;

public class AALabels {
    public Object enabled;
    public Object style;
    public Object formatter;
    public Object useHTML;
    public Object format;

    public AALabels enabled(Object prop) {
        enabled = prop;
        return this;
    }

    public AALabels style(Object prop) {
        style = prop;
        return this;
    }

    public AALabels formatter(Object prop) {
        formatter = prop;
        return this;
    }

    public AALabels useHTML(Object prop) {
        useHTML = prop;
        return this;
    }

    public AALabels format(Object prop) {
        format = prop;
        return this;
    }
}
