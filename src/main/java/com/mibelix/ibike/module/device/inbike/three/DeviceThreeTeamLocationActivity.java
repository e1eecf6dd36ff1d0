/*
 * Shows a map screen where the presenter draws team member locations and a stored route book, and
 * the user can switch map mode, map type and zoom. The presenter drives the screen through the
 * view interface methods, and map work from those calls is delayed 200 ms on a shared Handler.
 * Route book special nodes are kept in rbNodeList, and their markers are kept in rbMarkerList.
 * Zoom changes reported by the camera listener decide whether the nodes are drawn as large
 * labelled markers or as small unlabelled ones. Two flags make sure the markers are rebuilt only
 * when the style needs to change.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.device.three.DeviceThreeTeamLocationContract;
import com.mibelix.ibike.module.routebook.RouteBookHelper;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.routebook.bean.RouteBookNode;
import com.mibelix.ibike.module.stream.record.bean.UserLocation;
import com.mibelix.ibike.presenter.device.DeviceThreeTeamLocationPresenter;
import com.mibelix.ibike.util.GaoDeMapUtils;
import com.mibelix.ibike.util.GeoLocation;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.customview.BikeTopBar;

import java.util.ArrayList;
import java.util.List;

public class DeviceThreeTeamLocationActivity extends BaseMvpCompatActivity<DeviceThreeTeamLocationContract.AbstractDeviceThreeTeamLocationPresenter> implements DeviceThreeTeamLocationContract.IDeviceThreeTeamLocationView, AMap.OnMapLoadedListener {

    /**
     * Map mode values held in showMapMode; onMapModeClick switches between them.
     */
    private static final int SHOW_MAP_MODE_NORMAL = 0;
    private static final int SHOW_MAP_MODE_FOLLOW = 1;

    private static final String TAG = "DeviceThreeTeamLocation";
    /**
     * Lines shown in the on-screen log list, appended by showLogTest.
     */
    private List<String> listLog;

    private ArrayAdapter arrayAdapter;

    @BindView(R.id.bike_top_bar)
    BikeTopBar topBar;
    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.btn_map_mode)
    ImageView btnMapMode;
    @BindView(R.id.id_listview)
    ListView listView;

    private AMap aMap;

    /**
     * Toggled by onMapTypeClick; true means the satellite layer is shown.
     */
    private boolean isShowSatelite = false;

    //地图模式
    private int showMapMode = SHOW_MAP_MODE_NORMAL;
    /**
     * Created in initParam; used for the delayed map updates and cleared in onDestroy so queued
     * tasks never run after the map is destroyed.
     */
    private Handler handler;

    //绘制路书是否需要显示说明
    private boolean isShowRbDescription = true;

    //当绘制的路书显示大点的时候使用
    private boolean ishasShowRbDescriptionBig = false;

    //当绘制的路书显示小点的时候使用
    private boolean ishasShowRbDescriptionSmall = false;

    //当前绘制的路书
    private RouteBook routeBook;

    //存放路书中的特殊节点集合ArrayList<RouteBookNode>，添加点的时候用到
    private ArrayList<RouteBookNode> rbNodeList = new ArrayList<>();
    //存放路书中的特殊节点覆盖物marker，清除路书的时候需要remove
    private List<Marker> rbMarkerList = new ArrayList<>();
    /**
     * 创建 图片描述器的布局
     */
    View bitmapDescriptorRootView;
    /**
     * Views inside bitmapDescriptorRootView, inflated once in addPointToMap and reused for every
     * node marker icon.
     */
    TextView bitmapDescriptorTextView;
    ImageView bitmapDescriptorImageView;
    /**
     * Holds only the icon made for the last marker added; onDestroy recycles it.
     */
    private BitmapDescriptor bitmapRbPoint = null;

    /**
     * 记录地图缩放级别
     */
    private CameraPosition lastCameraPosition;


    @Override
    public BasePresenter initPresenter() {
        return DeviceThreeTeamLocationPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_three_activity_team_location;
    }

    @Override
    protected void initParam() {
        super.initParam();
        // The Handler is bound to the looper of the thread running initParam, which is where the
        // posted map calls run.
        handler = new Handler();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The presenter service is set up before the MapView is created; initLocation comes after
        // aMap exists.
        mPresenter.initService(this);

        // MapView must receive onCreate with the saved state before getMap() is called.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(true);

        mPresenter.initLocation(this);
        //地图装载完毕的回调
        aMap.setOnMapLoadedListener(this);

        //地图缩放级别变化的回调
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The first camera-finish event has no earlier position to compare, so it always
                // sets the description flag and redraws existing nodes.
                if (lastCameraPosition == null) {
                    //页面刚打开还没缩放过
                    lastCameraPosition = cameraPosition;
                    //并且需要判断是否显示路书说明
                    isShowRbDescription = lastCameraPosition.zoom >= aMap.getMaxZoomLevel() - 5;

                    // showRbMarker rebuilds markers only if the style flag for the new mode is not
                    // already set, so repeated calls in the same mode do nothing.
                    if (rbNodeList != null && rbNodeList.size() > 0) {
                        showRbMarker();
                    }
                    return;
                } else if (lastCameraPosition.zoom != cameraPosition.zoom) {
                    //如果上一次的地图级别不等于当前的级别
                    isShowRbDescription = cameraPosition.zoom >= aMap.getMaxZoomLevel() - 5;

                    if (rbNodeList != null && rbNodeList.size() > 0) {
                        showRbMarker();
                    }
                }
                // A pan or rotation with an unchanged zoom skips the redraw, but the stored
                // position is still updated.
                lastCameraPosition = cameraPosition;
            }
        });

        listLog = new ArrayList<>();
        // Placeholder first entry so the log list is not empty at start.
        listLog.add("测试");
        arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, listLog);
        listView.setAdapter(arrayAdapter);

        topBar.setOnTopBarClickListener(new BikeTopBar.OnTopBarClickListener() {
            @Override
            public void onTopBarLeftClick(View view) {
                finish();
            }

            @Override
            public void onTopBarRightClick(View view) {
                // The top bar's right action is passed to the presenter as a team-location
                // request.
                onTeamLocationClick();
            }
        });


    }

    @Override
    public void updateMyLocationData(GeoLocation location) {
        // Turns on the map's own location layer; the passed location is not read here.
        aMap.setMyLocationEnabled(true);
    }


    @Override
    public void moveMapCenter(final LatLng pos) {
        if (mapView != null && aMap != null) {
            // Delay of 200 ms before moving the map centre; the null check guards against calls
            // after onDestroy cleared mapView.
            handler.postDelayed(() -> GaoDeMapUtils.setMapCenter(aMap, pos), 200);
        }
    }

    @Override
    public void updateCameraUpdate(final CameraUpdate cameraUpdate) {
        // Unlike the other delayed map calls, this one does not check that the map still exists.
        handler.postDelayed(() -> aMap.moveCamera(cameraUpdate), 200);
    }

    @Override
    public void drawTeamLocation(final List<UserLocation> userLocations) {
        if (mapView != null && aMap != null) {
            // The team markers are drawn through the shared map helper after the same 200 ms
            // delay.
            handler.postDelayed(() -> GaoDeMapUtils.drawTeamLocations(DeviceThreeTeamLocationActivity.this, aMap,
                    userLocations), 200);
        }
    }

    @Override
    public void removeTeamLocation() {
        GaoDeMapUtils.removeTeamLocation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onActivityStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onActivityStop();
    }


    @Override
    protected void onResume() {
        // The MapView resumes before the activity's super.onResume.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The MapView pauses before the activity's super.onPause.
        mapView.onPause();
        super.onPause();
    }

    @OnClick({R.id.btn_map_mode, R.id.btn_map_type, R.id.btn_map_route_book, R.id.img_btn_zoom_plus,
            R.id.img_btn_zoom_subtract})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_map_mode:
                onMapModeClick();
                break;
            case R.id.btn_map_type:
                onMapTypeClick();
                break;
            case R.id.btn_map_route_book:
                //点击路书的时候进入路书导航
                mPresenter.goToRouteBookActivity();
                break;
            case R.id.img_btn_zoom_plus:
                zoomPlus();
                break;
            case R.id.img_btn_zoom_subtract:
                zoomSubtract();
                break;

        }
    }

    private void onTeamLocationClick() {
        mPresenter.onTeamLocationClick();
    }

    /**
     * 点击底图模式
     */
    private void onMapModeClick() {
        if (showMapMode == SHOW_MAP_MODE_FOLLOW) {
            // Normal mode resets both rotation and tilt to 0.
            setShowMapModeNormal();
        } else {
            setShowMapModeFollow();
        }
    }

    /**
     * 开启普通模式
     */
    private void setShowMapModeNormal() {
        showMapMode = SHOW_MAP_MODE_NORMAL;
        GaoDeMapUtils.setCurrentRotation(aMap, 0);
        GaoDeMapUtils.setCurrentMapOverlooking(aMap, 0);
        btnMapMode.setImageResource(R.drawable.selector_mapfollow_);
        showShortToast("普通地图模式");
    }

    /**
     * 开启跟随模式
     */
    private void setShowMapModeFollow() {
        showMapMode = SHOW_MAP_MODE_FOLLOW;
        // Follow mode only tilts the view by -30 and leaves rotation as it is.
        GaoDeMapUtils.setCurrentMapOverlooking(aMap, -30);
        btnMapMode.setImageResource(R.drawable.selector_mapfollow);
        showShortToast("导航跟随模式");
    }


    /**
     * 点击地图模式
     */
    private void onMapTypeClick() {
        isShowSatelite = !isShowSatelite;
        if (isShowSatelite) {
            showShortToast("卫星地图");
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        } else {
            showShortToast("普通地图");
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        }
    }

    @Override
    public void onMapLoaded() {
        // Called once the map has finished loading, so the route book is drawn only on a ready
        // map.
        LogUtil.e(TAG, "onMapLoaded");
        //读取当前路书数据
        String deviceRouteBook = ShareUtils.getDeviceDeviceRouteBook(IBikeApp.getContext());
        //判断路书名是否为空
        if (!StringUtil.isEmpty(deviceRouteBook)) {
            // Only a saved, non-empty route book name leads to a presenter fetch.
            mPresenter.getRouteBook(deviceRouteBook);
        }
    }


    private void zoomPlus() {
        // Zooms one level from the current camera zoom, for example 14.2 to 15.2.
        GaoDeMapUtils.setCurrentMapZoom(aMap, aMap.getCameraPosition().zoom + 1);
    }

    private void zoomSubtract() {
        GaoDeMapUtils.setCurrentMapZoom(aMap, aMap.getCameraPosition().zoom - 1);
    }

    @Override
    public void drawRouteBook(RouteBook routeBook) {
        // A route book without tracks is ignored, and any previous drawing stays on the map.
        if (routeBook == null || routeBook.getTracks() == null) {//路书无效
            return;
        }
        this.routeBook = routeBook;
        List<LatLng> follow_latlng = routeBook.getGeoPointsFromTracks();

        //设置地图的缩放
        GaoDeMapUtils.setMapViewZoom(aMap, follow_latlng);

        //绘制路书路线
        mPresenter.drawRouteBook(aMap, follow_latlng);

        //每次拿到的特殊节点
        rbNodeList.clear();
        // rbNodeList now points to the route book's own node list instead of a copy; if the new
        // book has no nodes, the list stays cleared.
        if (routeBook.getRoutebookNodeList() != null) {
            rbNodeList = (ArrayList<RouteBookNode>) routeBook.getRoutebookNodeList();
            LogUtil.v(TAG, "特殊点的个数是：" + rbNodeList.size());
        }
        LogUtil.v(TAG, "markerList的个数是：" + rbMarkerList.size());
        //清除特殊节点,去除地图上已添加的特殊覆盖物
        for (int i = 0; i < rbMarkerList.size(); i++) {
            rbMarkerList.get(i).remove();
        }
        rbMarkerList.clear();
        // Resetting both flags makes the following showRbMarker always rebuild markers for the new
        // route book, whatever style was showing before.
        ishasShowRbDescriptionBig = false;
        ishasShowRbDescriptionSmall = false;
        //根据级别，在地图上将特殊节点显示出来
        if (rbNodeList != null) {
            //当级别大于maxzoom - 5的时候，需要显示说明
            isShowRbDescription = aMap.getCameraPosition().zoom >= (aMap.getMaxZoomLevel() - 5);
            showRbMarker();
        }
    }


    /**
     * 展示路书覆盖物
     */
    private void showRbMarker() {
        // Each branch clears the other style's flag so that switching back later forces a rebuild.
        if (isShowRbDescription) {
            ishasShowRbDescriptionSmall = false;
            //如果需要显示带说明的大点，并且当前地图上并未显示大点，则更新地图上的节点覆盖物
            if (!ishasShowRbDescriptionBig) {
                //清除地图上的所有节点
                for (int i = 0; i < rbMarkerList.size(); i++) {
                    rbMarkerList.get(i).remove();
                    LogUtil.i(TAG, "remove1" + i);
                }
                rbMarkerList.clear();
                //添加新的节点上地图
                if (rbNodeList != null) {
                    addPointToMap(aMap, rbNodeList);
                    ishasShowRbDescriptionBig = true;
                }
            }
        } else {
            ishasShowRbDescriptionBig = false;
            //如果需要显示小点，并且当前地图上并未显示小点，则更新地图上的节点覆盖物
            if (!ishasShowRbDescriptionSmall) {
                //清除地图上的所有节点
                for (int i = 0; i < rbMarkerList.size(); i++) {
                    rbMarkerList.get(i).remove();
                    LogUtil.i(TAG, "remove2" + i);
                }
                rbMarkerList.clear();
                //添加新的节点到地图上
                if (rbNodeList != null) {
                    addPointToMap(aMap, rbNodeList);
                    ishasShowRbDescriptionSmall = true;
                }
            }
        }
    }

    /**
     * 向地图添加点
     */
    private void addPointToMap(AMap aMap, List<RouteBookNode> polylatlngs) {

        // routeBook is needed for its coding type when converting node coordinates.
        if (aMap == null || routeBook == null) {
            return;
        }
        if (bitmapDescriptorRootView == null) {
            bitmapDescriptorRootView = LayoutInflater.from(this).inflate(R.layout.teamlocation_overlay, null);
            bitmapDescriptorTextView = bitmapDescriptorRootView.findViewById(R.id.label_name);
            bitmapDescriptorImageView = bitmapDescriptorRootView.findViewById(R.id.map_mark);
        }
        // One inflated view is reused for every icon; each iteration changes its label and then
        // takes a bitmap snapshot with fromView.
        bitmapDescriptorImageView.setImageResource(R.drawable.routebook_edit_idicator);
        for (int i = 0; i < polylatlngs.size(); i++) {

            if (isShowRbDescription) {
                bitmapDescriptorTextView.setVisibility(View.VISIBLE);
                bitmapDescriptorTextView.setText(polylatlngs.get(i).getDescription());
            } else {
                bitmapDescriptorTextView.setVisibility(View.GONE);
            }
            bitmapRbPoint = BitmapDescriptorFactory.fromView(bitmapDescriptorRootView);
            // The helper returns a "lat,lng" text in map coordinates; for example, "30.5,114.3"
            // becomes latitude 30.5 and longitude 114.3.
            String gcjLatLng = RouteBookHelper.getGCJLatLng(routeBook.getCodingType(), polylatlngs.get(i).getLatlng());

            String[] latlngs = gcjLatLng.split(",");

            LatLng ll = new LatLng(Double.parseDouble(latlngs[0]), Double.parseDouble(latlngs[1]));
            Marker marker = aMap.addMarker(new MarkerOptions().position(ll).icon(bitmapRbPoint));

            Bundle markerData = new Bundle();
            RouteBookNode node = polylatlngs.get(i);
            markerData.putParcelable("routebooknode", node);
            // Each marker carries its RouteBookNode in a Bundle under "routebooknode", so the node
            // can be recovered from the marker later.
            marker.setObject(markerData);
            rbMarkerList.add(marker);
        }


    }


    @Override
    public void setIsHasShowRbDescriptionSmall(boolean isHasShowRbDescriptionSmall) {
        // Lets the presenter reset the small-marker flag, forcing the next small-style
        // showRbMarker call to rebuild the markers.
        this.ishasShowRbDescriptionSmall = isHasShowRbDescriptionSmall;
    }


    @Override
    public void clearDrawLine() {
        //清除路书
        ShareUtils.saveDeviceRouteBook(this, "");
        // A null point list is passed so the presenter removes the drawn route line.
        mPresenter.drawRouteBook(aMap, null);
        rbNodeList.clear();
        for (int i = 0; i < rbMarkerList.size(); i++) {
            rbMarkerList.get(i).remove();
        }
        rbMarkerList.clear();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter cleanup runs first; then queued handler tasks are dropped before the map is
        // destroyed.
        mPresenter.onDestroy(this);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (bitmapRbPoint != null) {
            bitmapRbPoint.recycle();
            bitmapRbPoint = null;
        }
        // The location layer is turned off before the MapView is destroyed; mapView is then set to
        // null, which the later null checks in the delayed calls depend on.
        aMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;

    }


    public int count = 0;

    @Override
    public void showLogTest(String text) {
        // Each entry is prefixed with a running counter, for example "0:text", then "1:text".
        listLog.add((count++) + ":" + text);
        arrayAdapter.notifyDataSetChanged();
    }
}
