// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.MapView (not served; see README "stubs/"):
// the map view, with both the old 2.x members (controller, overlay list, refresh) and the newer ones (getMap). It draws its map's lines and markers as plain shapes on a flat background, passes touches on, and calls back onMapLoaded once laid out.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.model.LatLng;
import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loadPosted;
    private boolean zoomControls = true;
    private boolean scaleControl = true;
    private Point zoomControlsPosition;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.overlays.clear();
    }

    /**
     * Controls and their position are only stored; no zoom buttons or scale bar are drawn, unlike
     * the real view.
     */
    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    public void showScaleControl(boolean show) {
        scaleControl = show;
    }

    public void setZoomControlsPosition(Point position) {
        zoomControlsPosition = position;
    }

    // Old 2.x members.

    public MapController getController() {
        return new MapController(map);
    }

    public List<Overlay> getOverlays() {
        return map.overlays;
    }

    public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
    }

    public void refresh() {
        invalidate();
    }

    public void setBuiltInZoomControls(boolean on) {
        zoomControls = on;
    }

    public void setSatellite(boolean on) {
        map.setMapType(on ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
    }

    public BaiduMap getCurrentMap() {
        return map;
    }

    public void destroy() {
        onDestroy();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loadPosted && getWidth() > 0) {
            loadPosted = true;
            post(map::onLoaded);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches never pan or zoom the map as real gestures do; they only reach the map's
        // listeners.
        map.onTouch(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.getMapType() == BaiduMap.MAP_TYPE_SATELLITE ? 0xff3c4a3a : 0xfff5f3f0);
        Projection projection = map.getProjection();
        for (Overlay o : map.overlays) {
            if (o instanceof Polyline) {
                paint.setColor(((Polyline) o).color);
                paint.setStrokeWidth(((Polyline) o).width);
                Point last = null;
                for (LatLng p : ((Polyline) o).points) {
                    Point s = projection.toScreenLocation(p);
                    if (last != null) {
                        canvas.drawLine(last.x, last.y, s.x, s.y, paint);
                    }
                    last = s;
                }
            } else if (o instanceof Marker && ((Marker) o).position != null) {
                Point s = projection.toScreenLocation(((Marker) o).position);
                BitmapDescriptor icon = ((Marker) o).icon;
                if (icon != null && icon.bitmap != null && !icon.bitmap.isRecycled()) {
                    // The icon's bottom centre always sits on the position, ignoring the marker's
                    // anchor, which the real map honours.
                    canvas.drawBitmap(icon.bitmap, s.x - icon.bitmap.getWidth() / 2f, s.y - icon.bitmap.getHeight(), null);
                } else {
                    paint.setColor(0xff1e88e5);
                    canvas.drawCircle(s.x, s.y, 12, paint);
                }
            }
        }
    }
}
