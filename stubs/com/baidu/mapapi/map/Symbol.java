// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.Symbol (not served; see README "stubs/"):
// an old (2.x) line style.
package com.baidu.mapapi.map;

public class Symbol {
    private Color lineColor;
    private int lineWidth;

    public void setLineSymbol(Color color, int width) {
        lineColor = color;
        lineWidth = width;
    }

    public class Color {
        public int red;
        public int green;
        public int blue;
        public int alpha;
    }
}
