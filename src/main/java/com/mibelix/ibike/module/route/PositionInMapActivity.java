/*
 * Shows bike service points on an AMap map around a centre point. initView reads the "type" and
 * "centerPoint" extras. If centerPoint is a "lat,lng" pair, the map is centred on it and a first
 * nearby-points request is sent. After that, each finished camera move at zoom above 11 requests
 * points around the new map centre. HTTP responses are passed through serviceHandler to the main
 * thread, parsed into servicePointList, and drawn by showServicePoints as markers kept in
 * markerList. Tapping a marker fills the one shared popup (pop/popView). lastLat/lastLng hold the
 * centre of the last request so that small moves do not send duplicate requests.
 */
package com.mibelix.ibike.module.route;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.route.bean.ServicePoints;
import com.mibelix.ibike.module.route.bean.ServiceSite;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpCallback;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.GaoDeMapUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PositionInMapActivity extends BaseActivity {
	/**
	 * 显示多个服务点的key
	 */
	public final static String LIST_SITE = "list_site";
	/**
	 * 单个点显示的key
	 */
	public final static String SINGLE_SITE = "single_site";
	private static final String TAG = PositionInMapActivity.class.getSimpleName();
	private MapView mapView;
	private AMap aMap = null ; 
	private HashMap<String,ServicePoints> map = new HashMap<String, ServicePoints>();
	private List<ServicePoints> servicePointList = new ArrayList<ServicePoints>();
	private BitmapDescriptor bitmap_marker = null;
	/**
	 * Lets the single-site popup open automatically only once. showServicePoints clears it after
	 * the first delayed display.
	 */
	private boolean firstShowCneterPoint = true;
	/**
	 * 标识列表展示，还是单个点
	 */
    private String type = "";
    /**经纬度形式的中心点**/
    private String centerPoint = "";
    private PopupWindow pop;
    private View popView;
    /*** 标记集合 **/
    private List<Marker> markerList = new ArrayList<Marker>();
    //记录地图移动前中心点的经纬度
    double lastLat=0;
    double lastLng=0;
    /** 保存地图转换比例 **/
    public static final int[] BaiDuZoomLevels = new int[] {2000000, 1000000, 500000, 200000, 100000, 50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 200, 100, 50};
    //当前地图的状态
    private CameraPosition mCurrentMapStatus;
	/**
	 * Finds the band whose upper bound is at least maxDistance and whose lower bound is below it,
	 * then returns index+4. For example, 3000 falls between 5000 (index 9) and 2000 (index 10), so
	 * it returns 14. Anything above 2000000 gives 3, and anything at or below 50 gives 18.
	 */
	public int getZoomLevelByMaxDistance(int maxDistance) {
		if (maxDistance > BaiDuZoomLevels[0]) {
			return 3;
		} else if (maxDistance <= BaiDuZoomLevels[BaiDuZoomLevels.length - 1]) {
			return BaiDuZoomLevels.length + 2;
		} else {
			for (int i = BaiDuZoomLevels.length - 1; i > 0; i--) {
				if (maxDistance <= BaiDuZoomLevels[i - 1] && maxDistance > BaiDuZoomLevels[i]) {
					return i + 3 + 1;
				}
			}
			return 18 + 1;
		}
	}
	@Override
	protected void initView(Bundle savedInstanceState) {
		initMapView(savedInstanceState);
		type = getIntent().getStringExtra("type");
		centerPoint = getIntent().getStringExtra("centerPoint");
		LogUtil.i("TAG", "中心点是："+centerPoint);
		servicePointList.clear();
		// centerPoint must be "lat,lng", with latitude first. A value containing "POINT" skips the
		// initial centring and request, so points appear only after a camera move.
		if(centerPoint!=null&&!centerPoint.isEmpty()&&!centerPoint.contains("POINT")){
			String points[] = centerPoint.split(",");
			LatLng ll = new LatLng(Double.parseDouble(points[0]),Double.parseDouble(points[1]));
			GaoDeMapUtils.moveMapCenter(aMap,ll);
			GaoDeMapUtils.setCurrentMapZoom(aMap,13f);
            // Sends the raw extra string as the refer parameter, without the two-decimal check
            // that getCurrentService() applies.
            getCurrentService(centerPoint);
 
		}
		
		mapView.setOnClickListener(v -> {
            if(pop!=null){
            	pop.dismiss();
            }
        });
		
		// Any touch on the map hides an open popup, so it does not stay over a place that is
		// moving.
		aMap.setOnMapTouchListener(motionEvent -> {
            if (pop!=null&&pop.isShowing()){
            	pop.dismiss();

            }
        });
 
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {

			}

			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				mCurrentMapStatus = cameraPosition;
 
				// Above zoom 11 the points near the new centre are refreshed. At 11 or below, all
				// markers and the popup are removed, so no points are shown when zoomed far out.
				if (mCurrentMapStatus.zoom > 11) {
					getCurrentService();
				}else{
					if (pop != null && pop.isShowing()) {
						pop.dismiss();
					}
					for (int i = 0; i < markerList.size(); i++) {
						markerList.get(i).remove();
					}
					markerList.clear();
				}
			}

		});
		

		//设置 marker 点击监听事件
		aMap.setOnMarkerClickListener(marker -> {
            // Every marker made in showServicePoints carries a Bundle with the ServicePoints under
            // "sp"; this cast relies on that. Returning false lets AMap also run its default
            // marker-click handling.
            Bundle bundle =(Bundle) marker.getObject();
            ServicePoints sp =(ServicePoints)bundle.getSerializable("sp");
            GaoDeMapUtils.moveMapCenter(aMap,sp.getPoint());
			showSPContent(sp);
		    return false;
		});
		
	}
	
	/**
	 * 显示气泡详细信息
	 * @param sp
	 */
	private void showSPContent(ServicePoints sp){
		// popView is shared by all points, so each call overwrites the texts and replaces the
		// click listeners left by the previous point.
		TextView pop_info_title = (TextView) popView.findViewById(R.id.pop_info_title);
		TextView pop_info_address = (TextView) popView.findViewById(R.id.pop_info_address);
		TextView pop_info_phone = (TextView) popView.findViewById(R.id.pop_info_phone);
		TextView pop_info_tag = (TextView) popView.findViewById(R.id.pop_info_tag);
		pop_info_title.setText(sp.getTitle());
		pop_info_address.setText("地址：" + sp.getAddress());
		// With no phone number the listener is set to null, so a tap cannot dial a number left
		// over from another point.
		if (sp.getPhone() != null && !TextUtils.isEmpty(sp.getPhone())) {
			pop_info_phone.setText(sp.getPhone());
			pop_info_phone.setOnClickListener(v -> {
				// Places the call only when CALL_PHONE is already granted; otherwise it shows a
				// toast and does not ask for the permission.
				if (PermissionsUtils.isGranted(mContext, Manifest.permission.CALL_PHONE)) {
					Intent intent = new Intent(Intent.ACTION_CALL);
					Uri data = Uri.parse("tel:" + sp.getPhone());
					intent.setData(data);
					startActivity(intent);
				}else{
					ToastUtils.showToast("请打开电话权限");
				}
			});
		}else{
			pop_info_phone.setText("暂无");
			pop_info_phone.setOnClickListener(null);
		}
		pop_info_tag.setText("服务：" + ServiceSite.getServiceCategoty(sp.getServiceScope()));
		pop.setContentView(popView);
		popView.setOnClickListener(v -> {
			Intent intent = new Intent(PositionInMapActivity.this,ServiceSiteDetail.class);
			// serviceId must be numeric text, because Long.parseLong throws on anything else.
			intent.putExtra("serviceSiteId", Long.parseLong(sp.getServiceId()));
			startActivity(intent);
		});
	    // Shown at the centre of the map view, 100 px up, which is where the marker lands after
	    // moveMapCenter.
	    pop.showAtLocation(mapView, Gravity.CENTER, 0, -100);
	}
	
	/**
	 * 初始化地图
	 * @param savedInstanceState
	 */
	private void initMapView(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.position_in_map_baidumap);
		// The map view must get onCreate before getMap. The activity's onResume, onPause and
		// onDestroy are forwarded to it below.
		mapView.onCreate(savedInstanceState);
		aMap =  mapView.getMap();
		aMap.getUiSettings().setZoomControlsEnabled(true);
		aMap.getUiSettings().setScaleControlsEnabled(true);
		popView = LayoutInflater.from(this).inflate(R.layout.info_service, null);
		// Makes popView clickable so its click listener (open the detail page) gets the taps.
		popView.setClickable(true);
		//初始化弹出窗口
		pop = new PopupWindow();
		pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		bitmap_marker = BitmapDescriptorFactory.fromResource(R.drawable.bike_mark);
	}

	public void BackClick(View v){
		finish();
	}
	
	private void getCurrentService() {
		// Null until the first onCameraChangeFinish, so calls before then do nothing.
		if (mCurrentMapStatus == null) {
			return;
		}
		double lng = mCurrentMapStatus.target.longitude;
		double lat = mCurrentMapStatus.target.latitude;

		String slat = String.valueOf(lat);
		// Truncates, not rounds, to two decimals: 39.98765 becomes "39.98".
		slat = slat.substring(0, Math.min(slat.length(), slat.indexOf(".") + 3));
		String slng = String.valueOf(lng);
		slng = slng.substring(0, Math.min(slng.length(), slng.indexOf(".") + 3));
		boolean checkIfMarkerShow;
	    //经纬度小数点后两位都相同且已有标记时不再发起请求
		if(lastLat!=0&&lastLng!=0){
			String slastLat = String.valueOf(lastLat);
			slastLat = slastLat.substring(0, Math.min(slastLat.length(), slastLat.indexOf(".") + 3));
			String slastLng = String.valueOf(lastLng);
			slastLng = slastLng.substring(0, Math.min(slastLng.length(), slastLng.indexOf(".") + 3));
			
			// For example, centres 39.981 and 39.989 both truncate to "39.98". If the longitudes
			// also match and markers are shown, no request is sent.
			checkIfMarkerShow = slat.equals(slastLat)&&slng.equals(slastLng);
			if(checkIfMarkerShow&&markerList.size()>0){
				return;
			}
		}
		// Exact-match check; it also covers a previous centre that had a zero coordinate, which
		// the truncated check skips.
		if(lastLat==lat&&lastLng==lng&&markerList.size()>0){
			return;
		}
		LogUtil.v("VAC", "地图中心点起始精度是："+lng+",地图中心点的起始纬度是："+lat);
		// Asks for up to 50 points (page 1) within distance 20000 of "lat,lng", in GCJ-02
		// coordinates.
		String url = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "service/nearby?refer="+lat+","+lng+"&distance=20000&pageNum=1&pageSize=50&codingType=GCJ-02";
		LogUtil.v(url);
		// Saved before any response arrives. If the request leaves no markers, both skip checks
		// need markers, so the same centre is requested again.
		lastLat = lat;
		lastLng = lng;
		getServicePoints(url);
    }
	
	private void getCurrentService(String point){
		String url = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "service/nearby?refer="+point+"&distance=20000&pageNum=1&pageSize=50&codingType=GCJ-02";
		LogUtil.v(url);
		getServicePoints(url);
	}

	/**
	 * 发起异步请求,获取驿站点.
	 */
	private void getServicePoints(String url) {
	  // With no connection, nothing is sent and the current markers stay as they are.
	  if(!NetUtil.isConnectInternet(getApplicationContext())){                                      
		return;  
	  }
	  HttpAsyncClient client = new HttpAsyncClient();
	  client.setTimeout(3000);
	  client.get(url, new HttpCallback() {
	  @Override
	  public void onSuccess(int statusCode, String content) {
		// The callback may run off the main thread, so the body is handed to serviceHandler as
		// message 200 and marker drawing happens there.
		Message msg = new Message();
		msg.obj = content;
		msg.what = 200;
		serviceHandler.sendMessage(msg);
	  }
	  @Override
	  public void onFailure(int statusCode, byte[] content, Throwable error) {
	   }
	 });
	}

	
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and can change map markers.
	 */
	private Handler serviceHandler = new Handler(){
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 200) {
			String info = (String)msg.obj;
			if(!TextUtils.isEmpty(info)){
				if(!servicePointList.isEmpty()){
					servicePointList.clear();
				}
				if(!map.isEmpty()){
					map.clear();
				}
				try {
					JSONObject jobj = new JSONObject(info);
					if ("ok".equals(jobj.getString("status"))) {
						JSONArray jsonArray = jobj.getJSONArray("content");
						// An empty "content" array returns before showServicePoints, so the
						// markers from the previous response stay on the map.
						if (jsonArray.length() == 0) {
							return;
						}
						// Replaces the list with a new one from fastjson. This is the list that
						// showServicePoints and the delayed popup read.
						servicePointList = JSON.parseArray(jsonArray.toString(), ServicePoints.class);
						showServicePoints();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
};

	private void showServicePoints() {

		if (aMap == null) {
			return;
		} else {
			// Removes every earlier marker first, so the map shows only the latest response.
			for (int i = 0; i < markerList.size(); i++) {
				markerList.get(i).remove();
			}
			markerList.clear();
			for (ServicePoints sp : servicePointList) {
				String[] points = sp.getPoint().split(",");
				float tempZoom = getCurrentMapZoom(mapView);
				// A point gets a marker only when current zoom minus its recommend value is over
				// 10. At zoom 14, recommend 3 is shown (11) and recommend 4 is not (10). Its
				// "point" must be "lat,lng".
				if (tempZoom - sp.getRecommend() > 10) {
           
					double latitude = Double.parseDouble(points[0]);
					double longtitude = Double.parseDouble(points[1]);
					LatLng ll = new LatLng(latitude, longtitude);
					MarkerOptions markerOptions = new MarkerOptions().position(ll).icon(bitmap_marker);
					Marker marker = aMap.addMarker(markerOptions);
					Bundle bundle = new Bundle();
					bundle.putSerializable("sp", sp);
					marker.setObject(bundle); // 设置自定义的数据对象
					markerList.add(marker);
				}
			}
			// For a single-site view, the popup for the first point in the list opens 300 ms after
			// the first drawn response. The flag stops later refreshes from opening it again.
			if (centerPoint != null && !centerPoint.isEmpty() && firstShowCneterPoint && type.equals(SINGLE_SITE)) {
				//延时300毫秒显示气泡信息
				serviceHandler.postDelayed(() -> {
					if (servicePointList.size() > 0) {
						showSPContent(servicePointList.get(0));
					}
					firstShowCneterPoint = false;
				}, 300);
			}
 
		}
 
	}
	
	 /** 
 * 获取地图当前地图的级别 
 *  
 * @param mapView 
 * @return 当前缩放级别
 */  
private float getCurrentMapZoom(MapView mapView) {  
    // Ignores its parameter and reads the zoom from aMap's current camera.
    return aMap.getCameraPosition().zoom;  
} 

	/**
	 * 清除覆盖物
	 */
	public void clearOverlay() {
		// Removes every overlay from the map; markerList still holds the removed markers.
		aMap.clear();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued responses and the pending delayed popup so they cannot touch the map after
		// it is destroyed.
		serviceHandler.removeCallbacksAndMessages(null);
		mapView.onDestroy();
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			pop = null;
		}
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
 
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.position_in_map_activity;
	}

}
