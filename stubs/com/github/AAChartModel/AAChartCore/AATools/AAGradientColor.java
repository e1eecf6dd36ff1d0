// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): a linear gradient as the chart options give it (a map of
// linearGradient end points and colour stops).
package com.github.AAChartModel.AAChartCore.AATools;

import java.util.HashMap;
import java.util.Map;

public class AAGradientColor {

    public static Map<String, Object> linearGradient(AALinearGradientDirection direction, String startColor, String endColor) {
        int[] p;
        switch (direction) {
            case ToTop: p = new int[]{0, 1, 0, 0}; break;
            case ToBottom: p = new int[]{0, 0, 0, 1}; break;
            case ToLeft: p = new int[]{1, 0, 0, 0}; break;
            case ToRight: p = new int[]{0, 0, 1, 0}; break;
            case ToTopLeft: p = new int[]{1, 1, 0, 0}; break;
            case ToTopRight: p = new int[]{0, 1, 1, 0}; break;
            case ToBottomLeft: p = new int[]{1, 0, 0, 1}; break;
            default: p = new int[]{0, 0, 1, 1}; break;
        }
        Map<String, Object> linearGradient = new HashMap<>();
        linearGradient.put("x1", p[0]);
        linearGradient.put("y1", p[1]);
        linearGradient.put("x2", p[2]);
        linearGradient.put("y2", p[3]);
        Map<String, Object> gradient = new HashMap<>();
        gradient.put("linearGradient", linearGradient);
        gradient.put("stops", new Object[][]{{0, startColor}, {1, endColor}});
        return gradient;
    }
}
