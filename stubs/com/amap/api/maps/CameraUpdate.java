// Stand-in for AMap's com.amap.api.maps.CameraUpdate (3D map SDK; see README "stubs/"): a move
// of the camera, worked out against the map it is applied to.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        CameraPosition apply(CameraPosition from, int width, int height);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
