// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): the direction of a linear gradient.
package com.github.AAChartModel.AAChartCore.AATools;

public enum AALinearGradientDirection {
    ToTop, ToBottom, ToLeft, ToRight, ToTopLeft, ToTopRight, ToBottomLeft, ToBottomRight
}
