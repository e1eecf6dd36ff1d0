// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.GraphicsOverlay (not served; see README "stubs/"):
// an old (2.x) overlay of graphics; it keeps them (not drawn).
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class GraphicsOverlay extends Overlay {
    private final List<Graphic> graphics = new ArrayList<>();

    public GraphicsOverlay(MapView mapView) {
    }

    public long setData(Graphic graphic) {
        graphics.add(graphic);
        return graphics.size();
    }

    public void removeAll() {
        graphics.clear();
    }
}
