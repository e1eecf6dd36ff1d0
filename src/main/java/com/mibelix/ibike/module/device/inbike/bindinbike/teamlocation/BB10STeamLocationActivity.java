/*
 * Shows a map screen that plots team members' positions and a route book's track and special
 * points on an AMap view, while a presenter handles services, location, route loading and line
 * drawing. The presenter calls back into this activity through the view methods, and camera moves
 * and team drawing are posted to a Handler to run 200 ms later. Once the map has loaded, a saved
 * route book id, if there is one, goes to the presenter, which later calls drawRouteBook. Route
 * point markers live in rbMarkerList and are rebuilt only when the zoom crosses a threshold five
 * levels below the map's maximum, which switches between markers with description text and bare
 * point markers. Two flags record which style is currently drawn, so repeated camera changes don't
 * rebuild the markers.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike.teamlocation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.mibelix.ibike.module.routebook.RouteBookHelper;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.routebook.bean.RouteBookNode;
import com.mibelix.ibike.module.stream.record.bean.UserLocation;
import com.mibelix.ibike.util.GaoDeMapUtils;
import com.mibelix.ibike.util.GeoLocation;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.customview.BikeTopBar;

import java.util.ArrayList;
import java.util.List;

public class BB10STeamLocationActivity extends BaseMvpCompatActivity<BB10STeamLocationContract.AbstractBB10STeamLocationPresenter> implements BB10STeamLocationContract.IBB10STeamLocationView, AMap.OnMapLoadedListener {

  private static final String TAG = "BB10STeamLocation";
  @BindView(R.id.bike_top_bar)
  BikeTopBar topBar;
  @BindView(R.id.map_view)
  MapView mapView;
  @BindView(R.id.btn_map_mode)
  ImageView btnMapMode;
  private Handler handler;
  private AMap aMap;
  private boolean isShowSatelite = false;
  private static final int SHOW_MAP_MODE_NORMAL = 0;            //正常模式
  private static final int SHOW_MAP_MODE_FOLLOW = 1;           //跟随模式，地图倾斜  地图跟着车头走
  private int showMapMode = SHOW_MAP_MODE_NORMAL;
  /**
   * Stays null until the first camera change finishes; after that it is compared with each new
   * position to spot zoom changes.
   */
  private CameraPosition lastCameraPosition;  // 上次地图位置
  /**
   * True when the current zoom is at least the map's maximum zoom minus 5, meaning the markers
   * carry description text.
   */
  private boolean isShowRbDescription = true;  //路书描述文字气泡部分是否需要显示
  /**
   * After showRbMarker runs with nodes present, at most one of the two flags is true;
   * drawRouteBook resets both so the next call always rebuilds.
   */
  private boolean ishasShowRbDescriptionBig = false;     // 已经显示出路书描述文字气泡部分  那么不需要再显示  只显示点就可以了
  private boolean ishasShowRbDescriptionSmall = false;     // 没有显示出路书描述文字气泡部分  那么不需要再显示  只显示点就可以了
  /**
   * Holds only the descriptor made for the last marker; onDestroy recycles it.
   */
  private BitmapDescriptor bitmapRbPoint = null;  // 最后创建的bitmapDescriptor
  private List<Marker> rbMarkerList = new ArrayList<>();               //所有路书标注点
  private RouteBook routeBook;          //路书
  private ArrayList<RouteBookNode> rbNodeList = new ArrayList<>();           //特殊点
  /**
   * The bubble view is inflated once and reused: its text and visibility change before each
   * snapshot is taken into a marker icon.
   */
  View bitmapDescriptorRootView;      //气泡
  TextView bitmapDescriptorTextView;   //路书描述
  ImageView bitmapDescriptorImageView; //路书图片

  @Override
  public BasePresenter initPresenter() {
    return BB10STeamLocationPresenter.newInstance();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.device_three_activity_team_location;
  }

  @Override
  protected void initParam() {
    super.initParam();
    // Created here so the delayed runnables posted by the view callbacks have a handler; onDestroy
    // removes them and clears it.
    handler = new Handler();
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    //初始化服务
    mPresenter.initService(this);
    //初始化地图
    mapView.onCreate(savedInstanceState);
    aMap = mapView.getMap();
    /*隐藏缩放图*/
    aMap.getUiSettings().setZoomControlsEnabled(false);
    aMap.getUiSettings().setScaleControlsEnabled(true);
    mPresenter.initLocation(this);
    // When the map finishes loading, onMapLoaded starts loading the saved route book.
    aMap.setOnMapLoadedListener(this);
    aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
      @Override
      public void onCameraChange(CameraPosition cameraPosition) {

      }

      @Override
      public void onCameraChangeFinish(final CameraPosition cameraPosition) {
        // First camera change: record it and choose the marker style once, so any nodes already
        // loaded get drawn.
        if (lastCameraPosition == null) {   //  如果为初始化 为初始化
          lastCameraPosition = cameraPosition;
          // For example, with a maximum zoom of 20, zoom 15 or higher shows descriptions and zoom
          // 14.9 shows bare points.
          isShowRbDescription = !(cameraPosition.zoom < aMap.getMaxZoomLevel() - 5);
          if (rbNodeList != null && rbNodeList.size() > 0) {
            showRbMarker();
          }
        } else {   // 如果为非初始化
          // Only a zoom change can cross the threshold; panning or rotating keeps the current
          // markers.
          if (lastCameraPosition.zoom != cameraPosition.zoom) {
            isShowRbDescription = !(cameraPosition.zoom < aMap.getMaxZoomLevel() - 5);
            if (rbNodeList != null && rbNodeList.size() > 0) {
              showRbMarker();
            }
          }

          // Recorded even when the zoom is unchanged, so the next comparison uses the latest
          // position.
          lastCameraPosition = cameraPosition;
        }
      }
    });
    /*TopBar点击*/
    topBar.setOnTopBarClickListener(new BikeTopBar.OnTopBarClickListener() {
      @Override
      public void onTopBarLeftClick(View v) {
        finish();
      }

      @Override
      public void onTopBarRightClick(View v) {
        onTeamLocationClick();
      }
    });

  }

  @Override
  public void updateMyLocationData(GeoLocation location) {
    // The location argument isn't read; this only switches on the map's own my-location layer.
    aMap.setMyLocationEnabled(true);
  }

  @Override
  public void moveMapCenter(final LatLng newLocation) {
    // These guards return once onDestroy has nulled mapView.
    if (mapView == null) {
      return;
    }
    if (aMap == null) {
      return;
    }
    //移动地图camera
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        GaoDeMapUtils.setMapCenter(aMap, newLocation);
      }
    }, 200);
  }

  @Override
  public void updateCameraUpdate(final CameraUpdate cameraUpdate) {
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        //移动地图camera
        aMap.moveCamera(cameraUpdate);
      }
    }, 200);

  }

  @Override
  public void drawTeamLocation(final List<UserLocation> locations) {
    if (mapView == null) {
      return;
    }
    if (aMap == null) {
      return;
    }
    // Drawing is delayed by 200 ms like the camera moves, and it is left to the map utility.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        GaoDeMapUtils.drawTeamLocations(BB10STeamLocationActivity.this, aMap, locations);
      }
    }, 200);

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
    // The map is resumed before super.onResume and paused before super.onPause.
    mapView.onResume();
    super.onResume();
  }

  @Override
  protected void onPause() {
    mapView.onPause();
    super.onPause();
  }

  /**
   * The generated binding class attaches this method to all five buttons.
   */
  @OnClick({R.id.btn_map_mode, R.id.btn_map_type, R.id.btn_map_route_book, R.id.img_btn_zoom_plus, R.id.img_btn_zoom_subtract})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_map_mode:
        onMapModeClick();
        break;
      case R.id.btn_map_type:
        onMapTypeClick();
        break;
      case R.id.btn_map_route_book: {
        // The presenter opens the route book screen; its result comes back through
        // onActivityResult, which is forwarded to the presenter.
        mPresenter.goToRouteBookActivity();
      }
      break;
      case R.id.img_btn_zoom_plus:
        zoomPlus();
        break;
      case R.id.img_btn_zoom_subtract:
        zoomSubtract();
        break;
    }
  }

  //点击组队位置信息按钮
  private void onTeamLocationClick() {
    mPresenter.onTeamLocationClick();
  }

  //点击地图模式
  private void onMapModeClick() {
    //地图正常模式
    if (showMapMode == SHOW_MAP_MODE_FOLLOW) {
      setShowMapModeNormal();
    } else {
      setShowMapModeFollow();
    }
  }


  //普通模式
  private void setShowMapModeNormal() {
    showMapMode = SHOW_MAP_MODE_NORMAL;
    // Normal mode sets both rotation and overlooking back to 0.
    GaoDeMapUtils.setCurrentRotation(aMap, 0);
    GaoDeMapUtils.setCurrentMapOverlooking(aMap, 0);
    btnMapMode.setImageResource(R.drawable.selector_mapfollow_);
    showShortToast("普通地图模式");
  }

  //跟随模式 ，地图倾斜，地图跟着车头走
  private void setShowMapModeFollow() {
    showMapMode = SHOW_MAP_MODE_FOLLOW;
    // Follow mode only tilts the map by -30; rotation is left unchanged here.
    GaoDeMapUtils.setCurrentMapOverlooking(aMap, -30);
    btnMapMode.setImageResource(R.drawable.selector_mapfollow);
    showShortToast("导航跟随模式");
  }

  //点击地图样式
  private void onMapTypeClick() {
    // Each click flips between satellite and normal map types.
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
    LogUtil.e(TAG, "onMapLoaded");
    // The saved id is empty after clearDrawLine, so a cleared route is not reloaded when the map
    // loads again.
    String deviceRouteBookId = ShareUtils.getDeviceDeviceRouteBook(IBikeApp.getContext());
    if (!StringUtil.isEmpty(deviceRouteBookId)) {
      mPresenter.getRouteBook(deviceRouteBookId);
    }
  }

  //地图放大
  private void zoomPlus() {
    // Zooms one level in from the current camera zoom; zoomSubtract zooms one level out.
    GaoDeMapUtils.setCurrentMapZoom(aMap, aMap.getCameraPosition().zoom + 1);
  }

  //地图缩小
  private void zoomSubtract() {
    GaoDeMapUtils.setCurrentMapZoom(aMap, aMap.getCameraPosition().zoom - 1);
  }

  //绘制线路
  @Override
  public void drawRouteBook(RouteBook routeBook) {
    // Without tracks nothing is drawn, and the previous route, nodes and markers stay in place.
    if (routeBook == null || routeBook.getTracks() == null) {
      return;
    }
    this.routeBook = routeBook;
    List<LatLng> geoPointList = routeBook.getGeoPointsFromTracks();
    //绘制放大/缩小到当前比例尺缩放倍数
    GaoDeMapUtils.setMapViewZoom(aMap, geoPointList);
    mPresenter.drawRouteBook(aMap, geoPointList);
    rbNodeList.clear();
    if (routeBook.getRoutebookNodeList() != null) {
      // The cast needs the route book to return an ArrayList; any other List type throws
      // ClassCastException.
      rbNodeList = (ArrayList<RouteBookNode>) routeBook.getRoutebookNodeList();
      LogUtil.v(TAG, "特殊点的个数是：" + rbNodeList.size());
    }
    LogUtil.v(TAG, "markerList的个数是：" + rbMarkerList.size());
    // Markers from any previous route are removed from the map before the new ones are built.
    for (int i = 0; i < rbMarkerList.size(); i++) {
      Marker marker = rbMarkerList.get(i);
      marker.remove();
    }
    rbMarkerList.clear();
    // Both flags are reset so showRbMarker rebuilds the markers whichever style the zoom selects.
    ishasShowRbDescriptionBig = false;
    ishasShowRbDescriptionSmall = false;
    if (rbNodeList != null) {
      // Uses the same threshold as the camera listener: at least the maximum zoom minus 5.
      isShowRbDescription = aMap.getCameraPosition().zoom >= aMap.getMaxZoomLevel() - 5;
      showRbMarker();
    }
  }

  /**
   * 在地图上显示路书标注点
   */
  private void showRbMarker() {
    // Markers are rebuilt only when the style changes, for example from bare points to
    // descriptions; calling again at the same style does nothing.
    if (isShowRbDescription) {         // 显示描述文字气泡部分
      ishasShowRbDescriptionSmall = false;
      if (!ishasShowRbDescriptionBig) {  // 如果没有没有已经显示  那么就先把上次最后显示的删除后  再重新添加路书标注点
        for (int i = 0; i < rbMarkerList.size(); i++) {
          Marker marker = rbMarkerList.get(i);
          marker.remove();
          LogUtil.i(TAG, "remove1" + i);
        }
        rbMarkerList.clear();
        if (rbNodeList != null) {
          addPointToMap(aMap, rbNodeList);
          ishasShowRbDescriptionBig = true;
        }
      }
    } else {    // 不显示描述文字气泡部分
      ishasShowRbDescriptionBig = false;
      if (!ishasShowRbDescriptionSmall) { // 如果没有没有已经显示  那么就先把上次最后显示的删除后  再重新添加路书标注点
        for (int i = 0; i < rbMarkerList.size(); i++) {
          Marker marker = rbMarkerList.get(i);
          marker.remove();
          LogUtil.i(TAG, "remove2" + i);
        }
        rbMarkerList.clear();
        if (rbNodeList != null) {
          addPointToMap(aMap, rbNodeList);
          ishasShowRbDescriptionSmall = true;
        }
      }
    }
  }

  /**
   * 添加路书标注点
   */
  private void addPointToMap(AMap aMap, List<RouteBookNode> markerlist) {
    // The route book is needed for its coordinate coding type; without one no markers are added.
    if (aMap == null || routeBook == null) {
      return;
    }

    // The bubble layout is inflated lazily on first use and then kept.
    if (bitmapDescriptorRootView == null) {
      //创建 自定义气泡
      bitmapDescriptorRootView = LayoutInflater.from(this).inflate(R.layout.teamlocation_overlay, null);
      bitmapDescriptorTextView = (TextView) bitmapDescriptorRootView.findViewById(R.id.label_name);
      bitmapDescriptorImageView = (ImageView) bitmapDescriptorRootView.findViewById(R.id.map_mark);
    }
    //设置标注点图片
    bitmapDescriptorImageView.setImageResource(R.drawable.routebook_edit_idicator);

    //把气泡的View变成bitmapDescriptor
    for (int i = 0; i < markerlist.size(); i++) {
      // Each node gets its own icon: the shared view is updated for that node, then fromView
      // renders it as it looks at that moment.
      if (isShowRbDescription) {//显示描述文字气泡
        bitmapDescriptorTextView.setVisibility(View.VISIBLE);
        bitmapDescriptorTextView.setText(markerlist.get(i).getDescription());
      } else {
        bitmapDescriptorTextView.setVisibility(View.GONE);
      }
      bitmapRbPoint = BitmapDescriptorFactory.fromView(bitmapDescriptorRootView);

      LatLng latLng;
      // The node's coordinate string is converted to GCJ form for the route's coding type and
      // split on a comma, with latitude first and longitude second; a malformed string throws.
      String[] latlng = RouteBookHelper.getGCJLatLng(routeBook.getCodingType(), markerlist.get(i).getLatlng()).split(",");
      latLng = new LatLng(Double.parseDouble(latlng[0]), Double.parseDouble(latlng[1]));

      Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).icon(bitmapRbPoint));
      // The node is stored on the marker under the key "routebooknode" so it can be read back from
      // the marker later.
      Bundle bundle = new Bundle();
      bundle.putParcelable("routebooknode", markerlist.get(i));
      marker.setObject(bundle);
      rbMarkerList.add(marker);
    }
  }

  @Override
  public void setIsHasShowRbDescriptionSmall(boolean ishasShowRbDescriptionSmall) {
    this.ishasShowRbDescriptionSmall = ishasShowRbDescriptionSmall;
  }

  //清除所有绘制的路线
  @Override
  public void clearDrawLine() {
    // Clearing the saved id stops onMapLoaded from reloading the route; the null point list asks
    // the presenter to draw no line.
    ShareUtils.saveDeviceRouteBook(this, "");
    mPresenter.drawRouteBook(aMap, null);

    rbNodeList.clear();
    //去掉相应的路书标注
    for (int i = 0; i < rbMarkerList.size(); i++) {
      Marker marker = rbMarkerList.get(i);
      marker.remove();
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
    // Pending delayed tasks are removed so they don't run against a destroyed map, then the last
    // icon is recycled and the map is shut down and nulled so the guards above return.
    super.onDestroy();
    mPresenter.onDestroy(this);
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }

    if (bitmapRbPoint != null) {
      bitmapRbPoint.recycle();
      bitmapRbPoint = null;
    }

    aMap.setMyLocationEnabled(false);
    mapView.onDestroy();
    mapView = null;
  }


}
