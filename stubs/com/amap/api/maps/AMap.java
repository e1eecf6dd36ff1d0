// Stand-in for AMap's com.amap.api.maps.AMap (3D map SDK; see README "stubs/"). The real map
// renders through native libraries that a JVM can't load; this one keeps the markers, lines,
// camera and listeners the code sets, moves the camera as asked (telling the camera listener),
// lets its MapView draw them as plain shapes, and shows a marker's info window (the adapter's
// view) in the MapView above the marker.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps markers, lines, camera and listeners for MapView to draw as flat shapes and test taps
 * against, with no tiles; the map type, custom style, traffic, buildings, indoor map, text and
 * my-location settings are only stored, and the map type alone changes anything, the background
 * colour.
 */
public final class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    final List<Object> overlays = new CopyOnWriteArrayList<>();
    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.924216, 116.3978653), 10f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean loaded;
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapTouchListener mapTouchListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindowView;
    private CustomMapStyleOptions customMapStyle;
    private boolean myLocationEnabled;
    private int myLocationType;
    private boolean trafficEnabled;
    private boolean buildings = true;
    private boolean indoorMap;
    private boolean mapText = true;

    AMap(View view) {
        this.view = view;
    }

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    /** Called by MapView once it is created and laid out, as the real map calls back after its first frame. */
    void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (mapLoadedListener != null) {
                mapLoadedListener.onMapLoaded();
            }
        }
    }

    /** A touch on the MapView: to the touch listener, and a tap to the marker or map click listener. */
    void onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return;
        }
        Projection projection = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Object o = overlays.get(i);
            if (o instanceof Marker && ((Marker) o).getPosition() != null) {
                android.graphics.Point p = projection.toScreenLocation(((Marker) o).getPosition());
                if (Math.hypot(p.x - event.getX(), p.y - event.getY()) <= 48) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick((Marker) o);
                    }
                    return;
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(
                    new android.graphics.Point((int) event.getX(), (int) event.getY())));
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, overlays, this::infoWindow);
        overlays.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options, overlays);
        overlays.add(line);
        view.invalidate();
        return line;
    }

    /** Shows the marker's info window in place of the one shown, or hides the marker's window if it is the one shown. */
    private void infoWindow(Marker marker, boolean show) {
        if (!show && marker != infoWindowMarker) {
            return;
        }
        if (infoWindowView != null) {
            ((ViewGroup) view).removeView(infoWindowView);
        }
        infoWindowMarker = null;
        // Only getInfoWindow is asked here; AMap falls back to getInfoContents in its default
        // frame when that gives null, but this stub then shows no window at all.
        infoWindowView = show && infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        if (infoWindowView != null && marker.getPosition() != null) {
            android.graphics.Point p = getProjection().toScreenLocation(marker.getPosition());
            infoWindowView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int iconHeight = marker.getIcon() == null || marker.getIcon().getBitmap() == null ? 0 : marker.getIcon().getBitmap().getHeight();
            infoWindowView.setX(p.x - infoWindowView.getMeasuredWidth() / 2f);
            infoWindowView.setY(p.y - iconHeight - infoWindowView.getMeasuredHeight());
            ((ViewGroup) view).addView(infoWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            infoWindowMarker = marker;
        }
    }

    public void clear() {
        if (infoWindowMarker != null) {
            infoWindow(infoWindowMarker, false);
        }
        overlays.clear();
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.move.apply(camera, width(), height());
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    /**
     * Unlike AMap, which animates the camera over time, every animateCamera here jumps at once
     * through moveCamera, so the camera listener gets change and finish together, a callback's
     * onFinish runs before the call returns, onCancel never runs and durationMs is ignored.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    int getMapType() {
        return mapType;
    }

    public void setCustomMapStyle(CustomMapStyleOptions options) {
        customMapStyle = options;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void removeOnMarkerClickListener(OnMarkerClickListener listener) {
        if (markerClickListener == listener) {
            markerClickListener = null;
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void showBuildings(boolean show) {
        buildings = show;
    }

    public void showIndoorMap(boolean show) {
        indoorMap = show;
    }

    public void showMapText(boolean show) {
        mapText = show;
    }

    /** Draws the MapView as it stands into a bitmap and hands it to the listener. */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width()), Math.max(1, height()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Both listener methods run before getMapScreenShot returns, with the one shared bitmap
        // and a status of 1.
        listener.onMapScreenShot(bitmap);
        listener.onMapScreenShot(bitmap, 1);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
