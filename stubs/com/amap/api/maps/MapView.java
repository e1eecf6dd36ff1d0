// Stand-in for AMap's com.amap.api.maps.MapView (3D map SDK; see README "stubs/"). The real view
// renders with native libraries that a JVM can't load (under Robolectric its camera never moves
// and onMapLoaded never comes). This view holds a stand-in AMap, draws its lines and markers as
// plain shapes on a flat background, passes touches to it, and calls back onMapLoaded once it
// is created and laid out.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean created;
    private boolean loadPosted;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        requestLayout();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        created = false;
        map.overlays.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (created && !loadPosted && getWidth() > 0) {
            loadPosted = true;
            post(map::onLoaded);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.onTouch(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.getMapType() == AMap.MAP_TYPE_SATELLITE ? 0xff3c4a3a : 0xffeeeae2);
        Projection projection = map.getProjection();
        for (Object o : map.overlays) {
            if (o instanceof Polyline && ((Polyline) o).isVisible()) {
                Polyline line = (Polyline) o;
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.getWidth());
                Point last = null;
                for (LatLng p : line.getPoints()) {
                    Point s = projection.toScreenLocation(p);
                    if (last != null) {
                        canvas.drawLine(last.x, last.y, s.x, s.y, paint);
                    }
                    last = s;
                }
            } else if (o instanceof Marker && ((Marker) o).isVisible() && ((Marker) o).getPosition() != null) {
                Marker marker = (Marker) o;
                Point s = projection.toScreenLocation(marker.getPosition());
                Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
                if (icon != null && !icon.isRecycled()) {
                    canvas.drawBitmap(icon, s.x - icon.getWidth() / 2f, s.y - icon.getHeight(), null);
                } else {
                    paint.setColor(0xffe53935);
                    canvas.drawCircle(s.x, s.y, 12, paint);
                }
            }
        }
    }
}
