// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.ItemizedOverlay (not served; see README "stubs/"):
// an old (2.x) overlay of items; it keeps them (the stand-in map does not draw it).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;
import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
    private final List<T> items = new ArrayList<>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
    }

    public void addItem(T item) {
        items.add(item);
    }

    public T getItem(int index) {
        return items.get(index);
    }

    public boolean removeAll() {
        items.clear();
        return true;
    }

    protected boolean onTap(int index) {
        return false;
    }
}
