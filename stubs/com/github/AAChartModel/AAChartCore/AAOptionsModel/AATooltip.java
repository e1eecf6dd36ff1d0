// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): an option model that keeps what it is given.
package com.github.AAChartModel.AAChartCore.AAOptionsModel;

public class AATooltip {
    public Object enabled;
    public Object formatter;
    public Object useHTML;

    public AATooltip enabled(Object prop) {
        enabled = prop;
        return this;
    }

    public AATooltip formatter(Object prop) {
        formatter = prop;
        return this;
    }

    public AATooltip useHTML(Object prop) {
        useHTML = prop;
        return this;
    }
}
