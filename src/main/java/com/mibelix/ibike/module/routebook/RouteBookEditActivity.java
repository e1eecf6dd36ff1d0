/*
 * Lets the user place described markers along a route book's track on an AMap map and save them as
 * a new route book, which is stored locally, uploaded and added to the user's list. initView loads
 * the route book from the "routebook" extra and draws its points. The seek bar and step buttons
 * move a selection over pointList; btnAddMarker drops an unconfirmed marker there, and the info
 * window's ok button or keyboard action swaps it for a labelled marker kept in markerList. btnSave
 * turns markerList into nodes on a worker thread, then MyHandler opens a naming activity, and
 * onActivityResult saves, uploads and registers the result.
 */
package com.mibelix.ibike.module.routebook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.routebook.bean.RouteBookNode;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpCallback;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.GaoDeMapUtils;
import com.mibelix.ibike.util.LinearRegression;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.ManaMySeekBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteBookEditActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.OnCameraChangeListener, View.OnClickListener, TextView.OnEditorActionListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {

    private static final String TAG = RouteBookEditActivity.class.getSimpleName();

    /**
     * Delete and confirm buttons inside the single shared info-window view; both send their clicks
     * to onClick, which acts on currentMarker first and otherwise on currentOkMarker.
     */
    private TextView delete;
    private TextView ok;
    /**
     * One marker, created on first use by showDotMarker and afterwards only moved and shown,
     * marking the track point picked with the seek bar or step buttons.
     */
    private Marker dotMarker;
    /**
     * Set only after onActivityResult saves the new route book locally; when set, every exit path
     * reports RESULT_OK to the caller.
     */
    private boolean needUpdate = false;

    private MapView mapView = null;
    private AMap aMap = null;
    private ManaMySeekBar mSeekBar = null;
    private RouteBook mRoutebook = null;
    /**
     * Zoom level of the last finished camera move, written by onCameraChangeFinish.
     */
    private float currentZoom = 10f;
    /**
     * Index into pointList of the selected point; the seek bar and step methods keep it between 0
     * and pointList.size() - 1.
     */
    private int lastIndex = 0;
    /**
     * Stays null until the seek bar is released once, so until then prePoint and nextPoint move
     * the index and currentLatLng but draw no dot; releasing on the final point does not update
     * it.
     */
    private LatLng lastLatlng = null;
    /**
     * Track point where btnAddMarker places a new marker; null until the seek bar or a step button
     * selects one.
     */
    private LatLng currentLatLng = null;
    /**
     * Decoded track points, filled by drawRouteToMap; stays null when the route book or its tracks
     * are missing, which the step methods check for.
     */
    private List<LatLng> pointList = null;
    /**
     * Plain indicator icon for a marker whose description is not yet confirmed; recycled in
     * onDestroy.
     */
    private BitmapDescriptor iconMarkerBitmap = null;
    // 编辑描述view
    private View infoWindowView = null;
    /**
     * Description input inside the info window; confirming reads its trimmed text and then clears
     * it so the next marker starts empty.
     */
    private EditText edittext = null;

    /**
     * Created on the activity's thread and used to run work on it: the delayed info-window
     * opening, message 100 from the save thread, and parsing of the upload response.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Newly added marker that still has no description; starting a seek-bar drag, stepping, adding
     * another marker or confirming removes it from the map.
     */
    private Marker currentMarker = null;
    /**
     * Confirmed marker last tapped; ok and delete act on it when no unconfirmed marker is pending.
     */
    private Marker currentOkMarker = null;
    /**
     * Confirmed, labelled markers in the order they were confirmed; entries are matched by exact
     * latitude and longitude, and this order sets the node ids when saving.
     */
    private List<Marker> markerList = new ArrayList<>();

    /**
     * Shown while btnSave builds nodes and dismissed by toSaveRoutebook.
     */
    private ProgressDialog progressDlg = null;
    /**
     * Cleared by btnSave and filled on its worker thread, then read by onActivityResult and by the
     * upload callback when the route book is written again.
     */
    private List<RouteBookNode> rbnNodeList = new ArrayList<>();
    /**
     * Running distance in metres from the first track point to each point, filled by a background
     * thread; every read and write of it holds this map's own lock.
     */
    private HashMap<LatLng, Double> latDistanceMap = new HashMap<>();
    /**
     * Decoded only to give the seek bar its thumb width.
     */
    private Bitmap thumbBit = null;
    /**
     * One decimal place, so a distance of 2500 m appears on the seek bar as "距离2.5km".
     */
    private DecimalFormat df = new DecimalFormat("0.0");

    /**
     * Never changed in this class, so onMarkerClick always searches markerList.
     */
    private boolean isShowDescrption = true;// 表示自制路书编辑页面有没有显示标记描述*******此条件在点击该标记点显示点文本描述的时候用到*******
    /**
     * Set only when the add-to-my-list request succeeds; once set, back leaves without the
     * confirmation dialog.
     */
    private boolean isCompleted = false;

    /**
     * Static with a weak reference so a queued message does not keep a finished activity
     * reachable; message 100, sent when node building ends, starts toSaveRoutebook.
     */
    private static class MyHandler extends Handler {
        private WeakReference<RouteBookEditActivity> mWeakReference;

        public MyHandler(RouteBookEditActivity activity) {
            mWeakReference = new WeakReference<RouteBookEditActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been collected, and the message is then dropped.
            RouteBookEditActivity mActivity = mWeakReference.get();
            if (mActivity != null) {
                if (msg.what == 100) {
                    mActivity.toSaveRoutebook();
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.route_book_activity_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // When this yields null, drawRouteToMap draws no track and pointList stays null.
        mRoutebook = RouteBookHelper.getRouteBookFromDisk2(getIntent().getStringExtra("routebook"));
        initMyViews(savedInstanceState);
        initMap();
        drawRouteToMap();
    }

    private void initMyViews(Bundle savedInstanceState) {
        initFakeStatusBar();
        mapView = findViewById(R.id.routebook_edit_activity_mapview);
        // MapView must receive onCreate with the saved state before initMap asks it for the map.
        mapView.onCreate(savedInstanceState);
        mSeekBar = findViewById(R.id.routebook_edit_activity_seekbar);
        thumbBit = BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_thumb);
        // Sizes the custom seek bar's thumb from the drawable's pixel width.
        mSeekBar.setThumbWidth(thumbBit.getWidth());
    }

    private void initFakeStatusBar() {
        // On VANILLA_ICE_CREAM and newer, the placeholder view is resized to the status bar
        // height; older versions keep its layout height.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View sGetStatusBarHeight = findViewById(R.id.fake_status_bar);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(mContext);
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) sGetStatusBarHeight.getLayoutParams();
            layoutParams3.height = statusBarHeight;
            sGetStatusBarHeight.setLayoutParams(layoutParams3);
        }
    }

    /**
     * Registers this activity as map load, camera, marker-click and info-window handler, so every
     * info window shown uses getInfoWindow's shared view.
     */
    private void initMap() {
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(true);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setInfoWindowAdapter(this);
        iconMarkerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.routebook_edit_idicator);
        aMap.setOnMarkerClickListener(this);
    }

    /**
     * Creates the dot marker once with the bike icon and afterwards only moves it and makes it
     * visible.
     */
    private void showDotMarker(LatLng latLng) {
        if (dotMarker == null) {
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.track_static_bike);
            MarkerOptions markerOpts = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
            dotMarker = aMap.addMarker(markerOpts);
        }
        dotMarker.setPosition(latLng);
        dotMarker.setVisible(true);
    }

    /**
     * Hides rather than removes, so showDotMarker can reuse the same marker.
     */
    private void hideDotMarker() {
        if (dotMarker != null) {
            dotMarker.setVisible(false);
        }
    }

    /**
     * Draws the track, wires the seek bar to the point list, starts the distance thread and
     * inflates the shared info window; the info window is inflated even when no track could be
     * drawn.
     */
    private void drawRouteToMap() {
        if (mRoutebook != null && mRoutebook.getTracks() != null) {
            // Decodes the stored tracks using the route book's own coding type.
            pointList = RouteBook.getGeoPointsFromTracks(mRoutebook.getTracks(), mRoutebook.getCodingType());
            GaoDeMapUtils.setMapViewSize(aMap, pointList);
            GaoDeMapUtils.drawRouteBook(aMap, pointList);

            // Progress maps straight to a list index: with 500 points the bar runs from 0 to 499.
            mSeekBar.setMax(pointList.size() - 1);
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar arg0) {
                    // 手指离开时重新记录索引
                    if (lastIndex < pointList.size() - 1 && lastIndex >= 0) {
                        // Records the released point so step buttons start drawing the dot.
                        lastLatlng = pointList.get(lastIndex);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {
                    // Starting a drag discards any marker still waiting for its description.
                    if (currentMarker != null) {
                        currentMarker.remove();
                        currentMarker = null;
                    }
                }

                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
                    // Only user drags move the selection; progress set from code is ignored.
                    if (fromUser && progress < pointList.size() && progress >= 0) {
                        currentLatLng = pointList.get(progress);
                        lastIndex = progress;
                        showDotMarker(currentLatLng);
                        // Before the distance thread reaches this point the map returns null,
                        // unboxing throws, and the empty catch leaves the previous label in place.
                        try {
                            synchronized (latDistanceMap) {
                                mSeekBar.setSeekBarText("距离" + df.format(latDistanceMap.get(pointList.get(progress)) / 1000) + "km");
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });

            // Computes distances off the main thread so a long track does not delay the screen;
            // the seek bar label fills in as points are reached.
            new Thread() {
                @Override
                public void run() {
                    // 累计每个点到首点的距离
                    double distanceNum = 0;
                    for (int i = 0; i < pointList.size(); i++) {
                        // Locks per point, so seek-bar reads can interleave with the calculation.
                        synchronized (latDistanceMap) {
                            if (i - 1 >= 0) {
                                // Adds each segment to the running total: points 100 m and then
                                // 250 m apart are stored as 0, 100 and 350.
                                distanceNum += AMapUtils.calculateLineDistance(pointList.get(i - 1), pointList.get(i));
                                latDistanceMap.put(pointList.get(i), distanceNum);
                            } else {
                                latDistanceMap.put(pointList.get(0), distanceNum);
                            }
                        }
                    }
                }
            }.start();
        }
        //**************************************showInfowindow*********************************
        infoWindowView = LayoutInflater.from(this).inflate(R.layout.routebook_edit_infowindow_view, null);
        // The view is inflated once here and shared by every marker's info window; edittext is
        // looked up only here.
        delete = (TextView) infoWindowView.findViewById(R.id.routebook_edit_infowindow_view_delete);
        ok = (TextView) infoWindowView.findViewById(R.id.routebook_edit_infowindow_view_ok);
        delete.setOnClickListener(this);
        ok.setOnClickListener(this);
        edittext = (EditText) infoWindowView.findViewById(R.id.routebook_edit_infowindow_view_edittext);
        edittext.setOnEditorActionListener(this); // 输入完成监听
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-shows the dot only when a point was selected and the seek bar was released at least
        // once.
        if (currentLatLng != null && lastLatlng != null)
            showDotMarker(currentLatLng);
    }

    /**
     * 上一个点
     * 注意：前进的时候，lastlatlng才是对的，所以这里设置为最后一个点，保证和nextPoint()方法达到一致  【这个lastlatlng是上一个lastlatlng】
     */
    public void prePoint(View v) {
        // Returns when no track was drawn.
        if (pointList == null) {
            return;
        }
        if (currentMarker != null) {
            currentMarker.remove();
            currentMarker = null;
        }
        // At index 0 the selection stays on the first point.
        if (lastIndex >= 1) {
            currentLatLng = pointList.get(lastIndex - 1);
            lastIndex -= 1;
        } else {
            currentLatLng = pointList.get(0);
        }
        // The index has moved, but the dot is drawn only after lastLatlng was set by releasing the
        // seek bar.
        if (lastLatlng == null)
            return;

        showDotMarker(currentLatLng);
        lastLatlng = currentLatLng;
    }

    /**
     * 下一个点
     */
    public void nextPoint(View v) {
        // Returns when no track was drawn.
        if (pointList == null) {
            return;
        }
        if (currentMarker != null) {
            currentMarker.remove();
            currentMarker = null;
        }
        // At the last index the selection stays on the final point; with 10 points index 9 stays
        // 9.
        if (lastIndex < pointList.size() - 1) {
            currentLatLng = pointList.get(lastIndex + 1);
            lastIndex += 1;
        } else {
            currentLatLng = pointList.get(pointList.size() - 1);
        }
        // As in prePoint, nothing is drawn until the seek bar has been released once.
        if (lastLatlng == null)
            return;

        showDotMarker(currentLatLng);
        lastLatlng = currentLatLng;
    }

    /**
     * 返回键
     */
    public void btnBackClick(View v) {

        // Asks before leaving while confirmed markers exist and the upload chain has not
        // completed; otherwise finishes, reporting RESULT_OK only after a local save.
        if (markerList.size() != 0 && !isCompleted) {
            showExitDialog();
        } else {
            if (needUpdate) {
                setResult(RESULT_OK);
            }
            finish();
        }

    }

    /**
     * 添加标记
     */
    public void btnAddMarker(View v) {
        // A point must have been chosen with the seek bar or a step button first.
        if (currentLatLng == null) {
            Toast.makeText(this, "请先确定要添加标记点的位置", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only one unconfirmed marker exists at a time; a previous one is dropped without being
        // saved.
        if (currentMarker != null) {
            currentMarker.hideInfoWindow();
            currentMarker.remove();
            currentMarker = null;
        }

        GaoDeMapUtils.moveMapCenter(aMap, currentLatLng);
        // The new marker is not in markerList; it joins only when confirmed by ok or the keyboard
        // action.
        final Marker marker = addPointToMap(currentLatLng, iconMarkerBitmap);

        // Opens the description editor 400 ms later on the main thread; until then currentMarker
        // is null.
        mHandler.postDelayed(() -> {
            currentMarker = marker;
            marker.showInfoWindow();
        }, 400);
    }

    /**
     * 编辑完成保存
     */
    public void btnSave(View v) {
        // With no confirmed markers nothing is saved.
        if (markerList.size() == 0) {
            Toast.makeText(this, "未添加标记点，请先添加标记点", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDlg = ProgressDialog.show(this, "", "正在分析数据...");
        rbnNodeList.clear();
        // Builds one node per confirmed marker off the main thread and then hands control back
        // through message 100.
        new Thread() {
            @Override
            public void run() {
                RouteBookNode mRouteBookNode;
                for (int i = 0; i < markerList.size(); i++) {
                    Marker marker = markerList.get(i);
                    mRouteBookNode = new RouteBookNode();
                    // Ids are 1-based and follow markerList order.
                    mRouteBookNode.setId(i + 1);
                    mRouteBookNode.setDescription(marker.getTitle());
                    mRouteBookNode.setType(1);
                    // Position is stored as a "latitude,longitude" string.
                    mRouteBookNode.setLatlng(marker.getPosition().latitude + "," + marker.getPosition().longitude);
                    mRouteBookNode.setUrl("");
                    // Finds the marker's track point by exact coordinates; markers are placed on
                    // track points, so the values come from pointList itself.
                    for (int j = 0; j < pointList.size(); j++) {
                        if (marker.getPosition().latitude == pointList.get(j).latitude && marker.getPosition().longitude == pointList.get(j).longitude) {
                            // A direction needs the four preceding points; markers at indexes 0 to
                            // 3 or with no match keep no setEle value.
                            if (j >= 4) {
                                // Five-point window from index j - 4 to j, with latitudes and
                                // longitudes in matching arrays.
                                double[] lat = {pointList.get(j - 4).latitude, pointList.get(j - 3).latitude, pointList.get(j - 2).latitude, pointList.get(j - 1).latitude, pointList.get(j).latitude,};
                                double[] lon = {pointList.get(j - 4).longitude, pointList.get(j - 3).longitude, pointList.get(j - 2).longitude, pointList.get(j - 1).longitude, pointList.get(j).longitude,};
                                LinearRegression lr = new LinearRegression(lat, lon);
                                // point1 and point3 keep the window's first and last latitudes,
                                // with longitudes taken from lr.getResult at those latitudes.
                                LatLng point1 = new LatLng(lat[0], lr.getResult(lat[0]));
                                // point2 lies 0.01 degrees north of point1, giving a fixed
                                // northward reference for the angle.
                                LatLng point2 = new LatLng(point1.latitude + 0.01, point1.longitude);
                                LatLng point3 = new LatLng(lat[4], lr.getResult(lat[4]));
                                double angle = PublicUtils.getAngle(point1, point3, point2);
                                // When the window ends west of where it starts, the angle is
                                // mirrored, so 90 becomes 270.
                                if (point1.longitude > point3.longitude)
                                    angle = 360 - angle;
                                mRouteBookNode.setEle(angle);
                            }
                            break;
                        }
                    }
                    rbnNodeList.add(mRouteBookNode);
                }
                // Sent only after every marker has a node, so toSaveRoutebook sees the complete
                // rbnNodeList.
                mHandler.sendEmptyMessage(100);
            }
        }.start();
    }

    /**
     * 添加覆盖物
     */
    private Marker addPointToMap(LatLng point, final BitmapDescriptor bitmap) {
        // Also drops any pending unconfirmed marker, so each call leaves currentMarker null.
        if (currentMarker != null) {
            currentMarker.remove();
            currentMarker = null;
        }
        MarkerOptions ooA = new MarkerOptions().position(point).icon(bitmap);
        return aMap.addMarker(ooA);
    }

    /**
     * Replaces the selected marker with one whose icon shows the typed description and returns it;
     * returns null when the text is blank or no marker is selected. A pending new marker takes
     * precedence over a tapped confirmed one.
     */
    private Marker addConfirmPointToMap() {
        if (edittext.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "请输入描述信息！", Toast.LENGTH_SHORT).show();
        } else {
            if (currentMarker != null) {
                currentMarker.remove();
                // The position argument is read before addPointToMap clears currentMarker, so it
                // still comes from the old marker.
                Marker marker = addPointToMap(currentMarker.getPosition(), getBitmapDescriptor(edittext.getText().toString().trim()));
                marker.setTitle(edittext.getText().toString().trim());
                edittext.setText("");
                currentMarker = null;
                return marker;
            } else if (currentOkMarker != null) {
                currentOkMarker.hideInfoWindow();
                currentOkMarker.remove();
                // The old confirmed marker stays in markerList; the caller swaps in this
                // replacement by matching its position.
                Marker marker = addPointToMap(currentOkMarker.getPosition(), getBitmapDescriptor(edittext.getText().toString().trim()));
                marker.setTitle(edittext.getText().toString().trim());
                edittext.setText("");
                currentOkMarker = null;
                return marker;
            }
        }
        return null;
    }

    @Override
    public View getInfoWindow(Marker arg0) {

        // Re-inflates only when the shared view or its buttons are missing.
        if (infoWindowView == null || delete == null || ok == null) {
            infoWindowView = LayoutInflater.from(this).inflate(R.layout.routebook_edit_infowindow_view, null);
            delete = (TextView) infoWindowView.findViewById(R.id.routebook_edit_infowindow_view_delete);
            ok = (TextView) infoWindowView.findViewById(R.id.routebook_edit_infowindow_view_ok);
        }
        if (arg0.getTitle() != null) {
            edittext.setText(arg0.getTitle());
        }

        return infoWindowView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Renders a fresh overlay layout with the label text and the indicator image into a bitmap
     * icon, so the description is drawn on the map itself.
     */
    private BitmapDescriptor getBitmapDescriptor(String labelText) {
        View view = LayoutInflater.from(this).inflate(R.layout.teamlocation_overlay, null);
        TextView textView_name = (TextView) view.findViewById(R.id.label_name);
        textView_name.setText(labelText);
        ImageView mark = (ImageView) view.findViewById(R.id.map_mark);
        mark.setImageResource(R.drawable.routebook_edit_idicator);
        return BitmapDescriptorFactory.fromView(view);
    }

    @Override
    public void onCameraChange(CameraPosition arg0) {
    }

    @Override
    public void onMapLoaded() {
        aMap.getUiSettings().setZoomPosition(1);
        // Turns on the compass once the map has finished loading.
        aMap.getUiSettings().setCompassEnabled(true);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition arg0) {
        currentZoom = arg0.zoom;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        LogUtil.e(TAG, "onMarkClick");
        if (v.getId() == R.id.routebook_edit_infowindow_view_delete) {
            // Deleting an unconfirmed marker only removes it from the map; it was never in
            // markerList.
            if (currentMarker != null) {
                currentMarker.remove();
                currentMarker = null;
            } else if (currentOkMarker != null) {
                currentOkMarker.remove();
                for (int i = 0; i < markerList.size(); i++) {
                    // A confirmed marker is also dropped from markerList, found by exact
                    // coordinates; the first match is removed.
                    if (markerList.get(i).getPosition().latitude == currentOkMarker.getPosition().latitude && markerList.get(i).getPosition().longitude == currentOkMarker.getPosition().longitude) {
                        LogUtil.i(TAG, "markerList移除成功");
                        markerList.remove(i);
                        break;
                    }
                }
                currentOkMarker = null;
                LogUtil.i(TAG, "markerList.size()=" + markerList.size());

            }
        } else if (v.getId() == R.id.routebook_edit_infowindow_view_ok) {
            Marker marker = addConfirmPointToMap();
            if (marker != null) {
                boolean isRemove = false;
                int index = -1;
                for (int i = 0; i < markerList.size(); i++) {
                    if (markerList.get(i).getPosition().latitude == marker.getPosition().latitude && markerList.get(i).getPosition().longitude == marker.getPosition().longitude) {
                        isRemove = true;
                        index = i;
                        break;
                    }
                }

                // Replaces in place to keep order and node ids: editing B in [A, B, C] inserts B'
                // at 1 giving [A, B', B, C], then removes index 2 to leave [A, B', C].
                if (isRemove == true) {
                    markerList.add(index, marker);
                    markerList.remove(index + 1);
                } else {
                    // A marker at a new position is appended, so it gets the next node id.
                    markerList.add(marker);
                }
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // For action id 6 runs the same confirm-and-replace path as the ok button; false is
        // returned in every case, so the editor's default handling still runs.
        if (actionId == 6) {
            Marker marker = addConfirmPointToMap();
            if (marker == null)
                return false;
            boolean isRemove = false;
            int index = -1;
            for (int i = 0; i < markerList.size(); i++) {
                if (markerList.get(i).getPosition().latitude == marker.getPosition().latitude && markerList.get(i).getPosition().longitude == marker.getPosition().longitude) {
                    isRemove = true;
                    index = i;
                    break;
                }
            }

            // Same in-place replacement as in onClick, keeping markerList order.
            if (isRemove == true) {
                markerList.add(index, marker);
                markerList.remove(index + 1);
            } else {
                markerList.add(marker);
            }
        }
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (isShowDescrption) {
            for (int i = 0; i < markerList.size(); i++) {
                if (marker.getPosition().latitude == markerList.get(i).getPosition().latitude && marker.getPosition().longitude == markerList.get(i).getPosition().longitude) {
                    markerList.get(i).showInfoWindow();
                    currentOkMarker = markerList.get(i);
                    break;
                }
            }
        }
        // Returning false lets the map's default click handling run as well.
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back follows the same rules as btnBackClick; the key is treated as handled here and not
        // passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (markerList.size() != 0 && !isCompleted) {
                showExitDialog();
            } else {
                if (needUpdate) {
                    setResult(RESULT_OK);
                }
                finish();
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancel only closes the dialog; confirm finishes the activity, with RESULT_OK only after a
     * local save.
     */
    private void showExitDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("确认退出？")
                .addAction("取消", (dialog, index) ->
                        dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    if (needUpdate) {
                        setResult(RESULT_OK);
                    }
                    finish();
                })
                .show();
    }

    /**
     * Runs on the main thread through MyHandler after nodes are built, and asks
     * RouteBookDialogActivity for a name under request code 1.
     */
    private void toSaveRoutebook() {
        if (progressDlg != null && progressDlg.isShowing()) {
            progressDlg.dismiss();
        }
        Intent myIntent = new Intent();
        myIntent.setClass(this, RouteBookDialogActivity.class);
        startActivityForResult(myIntent, 1);
    }

    /**
     * Only a non-empty "alias" from the naming activity saves anything; cancelling or an empty
     * name leaves the edit open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            if (intent != null && intent.getExtras() != null) {
                String fileName = intent.getExtras().getString("alias");
                if (fileName != null && !"".equals(fileName)) {

                    // Builds a new route book from the loaded one's tracks, distance, duration and
                    // ramp height plus the current user, version 3, coding type "GCJ-02" and the
                    // nodes from btnSave.
                    RouteBook mRouteBook = new RouteBook();
                    UserServiceImpl userServiceImpl = new UserServiceImpl(getApplicationContext());
                    User currentUser = userServiceImpl.getCurrentUser();
                    long accountid = currentUser.getAccountid();
                    String nickName = currentUser.getNickname();
                    mRouteBook.setName(fileName);
                    mRouteBook.setVersion(3);
                    mRouteBook.setSmallVersion(3);
                    mRouteBook.setDistance(mRoutebook.getDistance());
                    mRouteBook.setTimeFrame(60);
                    LogUtil.e(TAG, "tracks:" + mRoutebook.getTracks());
                    LogUtil.e(TAG, "point:" + mRoutebook.getTurnPointList());
                    mRouteBook.setTracks(mRoutebook.getTracks());
                    // Turn points and the "AMAP" source are copied only when the loaded route book
                    // has a non-empty turn point list.
                    if (mRoutebook.getTurnPointList() != null && !mRoutebook.getTurnPointList().isEmpty()) {
                        mRouteBook.setTurnPointList(mRoutebook.getTurnPointList());
                        mRouteBook.setSource("AMAP");
                    }
                    mRouteBook.setAccountId(accountid + "");
                    mRouteBook.setAlias(fileName);
                    mRouteBook.setBookUrl("");
                    mRouteBook.setCreateTime("");
                    mRouteBook.setDownloadTimes(0);
                    mRouteBook.setDuration(mRoutebook.getDuration() + "");
                    mRouteBook.setNickname(nickName);
                    mRouteBook.setRampHeight(mRoutebook.getRampHeight());
                    mRouteBook.setRefRecordId("");
                    mRouteBook.setRoutebookId("");
                    mRouteBook.setLastDownloadTime("");
                    mRouteBook.setPortrait("");
                    mRouteBook.setCodingType("GCJ-02");
                    mRouteBook.setTrackMap("");
                    mRouteBook.setRoutebookNodeList(rbnNodeList);
                    // Only a successful local save sets needUpdate and starts the upload, which
                    // reads the file just written.
                    boolean result = RouteBookHelper.saveRbxRouteBook(mRouteBook, getApplicationContext());

                    if (result) {
                        Toast.makeText(this, "路书保存完成", Toast.LENGTH_SHORT).show();

                        needUpdate = true;

                        uploadMyRouteBook(fileName);
                    }
                }
            }
        }

    }

    /**
     * 自制路书上传
     */
    private void uploadMyRouteBook(final String routebookAlias) {
        // Uploads the saved file as "RoutebookFile" with the user's token in the query, then
        // rewrites the local file with the server's metadata and registers it in the user's list.
        HttpAsyncClient client = new HttpAsyncClient();
        HttpParams params = new HttpParams();
        File file = new File(RouteBookHelper.getRouteBookPathFromFilename(routebookAlias));
        params.put("RoutebookFile", file);
        UserServiceImpl userServiceImpl = new UserServiceImpl(getApplicationContext());
        User currentUser = userServiceImpl.getCurrentUser();
        String token = currentUser.getToken();
        String httpurl = BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "upload_uploadRoutebook?ton=" + token;
        client.post(httpurl, params, new HttpCallback() {
            @Override
            public void onFailure(int statusCode, byte[] responseBytes, Throwable error) {
                // A failed upload only runs the base callback, so isCompleted stays false and back
                // still asks for confirmation.
                super.onFailure(statusCode, responseBytes, error);
            }

            @Override
            public void onSuccess(int statusCode, final byte[] responseBytes) {
                super.onSuccess(statusCode, responseBytes);
                // Parsing and saving run on the main thread through mHandler.
                mHandler.post(() -> {
                    try {
                        String json = new String(responseBytes, "utf-8");
                        LogUtil.v("TAG", "自己制作的路书文件上传成功！json=" + json);

                        // 解析网络数据
                        JSONObject object = new JSONObject(json);
                        String status = object.getString("status");
                        String func = object.getString("func");

                        // Continues only for status "ok" from "uploadRoutebook"; any other reply
                        // ends the chain silently.
                        if ("ok".equals(status) && "uploadRoutebook".equals(func)) {
                            JSONObject routebookJson = object.getJSONObject("routebook");

                            RouteBook mRouteBook = new RouteBook();
                            mRouteBook.setVersion(3);
                            // An empty coding type from the server falls back to "GCJ-02", and an
                            // empty name below falls back to the alias.
                            if ("".equals(routebookJson.getString("codingType"))) {
                                mRouteBook.setCodingType("GCJ-02");
                            } else {
                                mRouteBook.setCodingType(routebookJson.getString("codingType"));
                            }
                            mRouteBook.setCreateTime(routebookJson.getString("createTime"));
                            mRouteBook.setDuration(routebookJson.getString("duration"));
                            mRouteBook.setDistance(routebookJson.getLong("distance"));
                            mRouteBook.setLastDownloadTime(routebookJson.getString("lastDownloadTime"));
                            mRouteBook.setBookUrl(routebookJson.getString("bookUrl"));
                            mRouteBook.setTrackMap(routebookJson.getString("trackMap"));
                            if ("".equals(routebookJson.getString("routebookName"))) {
                                mRouteBook.setName(routebookAlias);
                            } else {
                                mRouteBook.setName(routebookJson.getString("routebookName"));
                            }
                            mRouteBook.setRoutebookId(routebookJson.getString("routebookId"));
                            mRouteBook.setDownloadTimes(routebookJson.getInt("downloadTimes"));
                            mRouteBook.setRefRecordId(routebookJson.getString("refRecordId"));
                            mRouteBook.setRampHeight(routebookJson.getString("rampHeight"));
                            JSONObject routeLocalJson = routebookJson.getJSONObject("creater");
                            mRouteBook.setAccountId(routeLocalJson.getString("accountId"));
                            mRouteBook.setNickname(routeLocalJson.getString("nickname"));
                            mRouteBook.setPortrait(routeLocalJson.getString("portrait"));

                            mRouteBook.setTimeFrame(60);
                            mRouteBook.setAlias(routebookAlias);
                            // Tracks and turn points are read back from the file saved under the
                            // same alias; nodes come from rbnNodeList.
                            mRouteBook.setTracks(RouteBookHelper.getTracksFromDisk(RouteBookHelper.getRouteBookPathFromFilename(routebookAlias)));
                            mRouteBook.setRoutebookNodeList(rbnNodeList);
                            mRouteBook.setTurnPointList(RouteBookHelper.getTurnPointListFromDisk(RouteBookHelper.getRouteBookPathFromFilename(routebookAlias)));

                            // The small version is set only when the file holds turn points.
                            if (!mRouteBook.getTurnPointList().isEmpty()) {
                                mRouteBook.setSmallVersion(3);
                            }

                            // Overwrites the local file with the server's ids and metadata, and
                            // registers the route book only if that save succeeds.
                            boolean result = RouteBookHelper.saveRbxRouteBook(mRouteBook, getApplicationContext());

                            if (result) {
                                addMyRouteBookByRouteId(routebookJson.getString("routebookId"), routebookAlias);
                            }
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    // 将路书添加到我的路书
    private void addMyRouteBookByRouteId(String routeId, String alias) {
        // Sends a GET with the server route book id, the local alias and the token.
        HttpAsyncClient client = new HttpAsyncClient();
        String httpAddress = BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "route_addMyRoutebookByRoutebook";

        UserServiceImpl userServiceImpl = new UserServiceImpl(getApplicationContext());
        User user = userServiceImpl.getCurrentUser();
        String token = user.getToken();
        HttpParams params = new HttpParams();
        params.put("routebookId", routeId + "");
        params.put("localAlias", alias);
        params.put("ton", token);
        client.get(httpAddress, params, new HttpCallback() {

            @Override
            public void onFailure(int statusCode, byte[] responseBytes, Throwable error) {
                super.onFailure(statusCode, responseBytes, error);
                LogUtil.v("TAG", "onFailure" + error.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, byte[] responseBytes) {
                super.onSuccess(statusCode, responseBytes);
                try {
                    String responseStr = new String(responseBytes, "UTF-8");
                    LogUtil.v("TAG", "addMyRouteBookByRouteId=" + responseStr);
                    // Any successful HTTP response sets isCompleted, whatever its body says.
                    isCompleted = true;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Tears down the MapView, recycles the shared marker icon and drops the map reference.
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (iconMarkerBitmap != null) {
            iconMarkerBitmap.recycle();
            iconMarkerBitmap = null;
        }
        if (aMap != null) {
            aMap = null;
        }
    }
}
