// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): an option model that keeps what it is given.
package com.github.AAChartModel.AAChartCore.AAOptionsModel;

public class AASeries {
    public Object marker;
    public Object dataLabels;
    public Object states;
    public Object enableMouseTracking;

    public AASeries marker(Object prop) {
        marker = prop;
        return this;
    }

    public AASeries dataLabels(Object prop) {
        dataLabels = prop;
        return this;
    }

    public AASeries states(Object prop) {
        states = prop;
        return this;
    }

    public AASeries enableMouseTracking(Object prop) {
        enableMouseTracking = prop;
        return this;
    }
}
