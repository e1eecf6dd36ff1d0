// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): an option model that keeps what it is given.
package com.github.AAChartModel.AAChartCore.AAOptionsModel;

public class AAStates {
    public Object hover;

    public AAStates hover(Object prop) {
        hover = prop;
        return this;
    }
}
