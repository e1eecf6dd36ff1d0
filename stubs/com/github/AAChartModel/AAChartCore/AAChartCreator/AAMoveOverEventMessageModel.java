// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): the point the finger is over, as the chart reports it.
package com.github.AAChartModel.AAChartCore.AAChartCreator;

public class AAMoveOverEventMessageModel {
    public String name;
    public Object x;
    public Object y;
    public String category;
    public Object offset;
    public Integer index;
}
