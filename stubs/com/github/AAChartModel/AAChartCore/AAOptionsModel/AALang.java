// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): an option model that keeps what it is given.
package com.github.AAChartModel.AAChartCore.AAOptionsModel;

public class AALang {
    public Object resetZoom;

    public AALang resetZoom(Object prop) {
        resetZoom = prop;
        return this;
    }
}
