// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.Overlay (not served; see README "stubs/"):
// what the map shows (markers, lines, old-style overlays); remove() takes it off its map.
package com.baidu.mapapi.map;

import java.util.List;

public class Overlay {
    List<Overlay> owner;

    public void remove() {
        if (owner != null) {
            owner.remove(this);
            owner = null;
        }
    }
}
