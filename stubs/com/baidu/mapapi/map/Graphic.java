// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.Graphic (not served; see README "stubs/"):
// an old (2.x) shape with its style.
package com.baidu.mapapi.map;

public class Graphic {
    private final Geometry geometry;
    private final Symbol symbol;

    public Graphic(Geometry geometry, Symbol symbol) {
        this.geometry = geometry;
        this.symbol = symbol;
    }
}
