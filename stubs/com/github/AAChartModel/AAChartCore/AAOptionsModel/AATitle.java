// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): an option model that keeps what it is given.
package com.github.AAChartModel.AAChartCore.AAOptionsModel;

public class AATitle {
    public Object text;
    public Object style;

    public AATitle text(Object prop) {
        text = prop;
        return this;
    }

    public AATitle style(Object prop) {
        style = prop;
        return this;
    }
}
