// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): named colours.
package com.github.AAChartModel.AAChartCore.AATools;

public class AAColor {
    public static final String Red = "#ff0000";
    public static final String White = "#ffffff";
}
