// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): an option model that keeps what it is given.
package com.github.AAChartModel.AAChartCore.AAChartCreator;

public class AAChartEvents {
    public Object load;

    public AAChartEvents load(Object prop) {
        load = prop;
        return this;
    }
}
