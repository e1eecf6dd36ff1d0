/*
 * Shows service sites on a Baidu map, loading them from a nearby-sites web endpoint around a
 * center point. If the launching Intent carries a centerPoint of the form "lat,lng", the map
 * centers there at zoom 13 and loads sites around it. After that, each finished pan or zoom above
 * level 11 reloads sites around the new center, and zooming out to 11 or less removes every
 * marker. Replies go from the HTTP callback to serviceHandler, which parses them into
 * servicePointList, and showServicePoints then redraws the markers from that list. Tapping a
 * marker opens a reusable popup that can dial the site or open its detail screen.
 */
package com.mibelix.ibike.activity.route;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.ride.TrackStaticActivity;
import com.mibelix.ibike.activity.servicesite.ServiceSiteDetail;
import com.mibelix.ibike.module.route.bean.ServicePoints;
import com.mibelix.ibike.module.route.bean.ServiceSite;
import com.mibelix.ibike.util.MapUtils;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.Ylog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PositionInMapActivity extends BaseActivity {

	/**
	 * The value of the type extra; only SINGLE_SITE changes behaviour, by auto-opening the first
	 * site's popup.
	 */
	public static final String LIST_SITE = "list_site";
	public static final String SINGLE_SITE = "single_site";
	private static final String TAG = PositionInMapActivity.class.getSimpleName();

	private MapView mapView;
	private BaiduMap mBaidumap = null;
	private LocationClient mLocClient;
	private MyLocationListenner myListener;
	private HashMap<String, ServicePoints> map = new HashMap<String, ServicePoints>();
	private List<ServicePoints> servicePointList = new ArrayList<ServicePoints>();
	private BitmapDescriptor bitmap_marker = null;
	private PopupWindow pop;
	private View popView;
	/**
	 * Lets the first site's popup open automatically only once, after the first draw in
	 * SINGLE_SITE mode.
	 */
	private boolean firstShowCneterPoint = true;
	private String type = "";
	private String centerPoint = "";
	private MapStatus mCurrentMapStatus = null;
	/**
	 * Markers currently on the map; each redraw or zoom-out removes and clears them before
	 * anything new is added.
	 */
	private List<Marker> markerList = new ArrayList<Marker>();
	/**
	 * Center of the last request made by getCurrentService(); 0 means no such request has been
	 * sent yet.
	 */
	private double lastLat = 0,lastLng = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.position_in_map_activity);
		initMapView();

		type = getIntent().getStringExtra("type");
		centerPoint = getIntent().getStringExtra("centerPoint");
		Ylog.i("TAG","中心点是：" + centerPoint);
		servicePointList.clear();

		// centerPoint must be "lat,lng" with latitude first. A value containing POINT is skipped,
		// so no sites load until the map status changes.
		if (centerPoint != null && !centerPoint.isEmpty()
				&& !centerPoint.contains("POINT")) {
			String[] latlng = centerPoint.split(",");
			LatLng gp = new LatLng(Double.parseDouble(latlng[0]),
					Double.parseDouble(latlng[1]));
			MapUtils.moveMapCenter(mBaidumap, gp);
			MapUtils.setCurrentMapZoom(mBaidumap, 13);
			// Requests sites around the raw string as given, without the last-center check done by
			// the no-argument overload.
			getCurrentService(centerPoint);
		}
		mapView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (pop != null) {
					pop.dismiss();
				}
			}
		});
		
		
		// Any touch on the map closes an open popup.
		mBaidumap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent arg0) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			}
		});
		
     

		mBaidumap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				mCurrentMapStatus = arg0;
				// Above zoom 11, sites are fetched for the new center. At 11 or below, the popup
				// is closed, every marker is removed and no request is made.
				if(mCurrentMapStatus.zoom>11){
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

			@Override
			public void onMapStatusChange(MapStatus arg0) {

			}
		});
		
		
		mBaidumap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker arg0) {
				// Each marker carries its ServicePoints under the key sp, which showServicePoints
				// sets.
				Bundle b = arg0.getExtraInfo();
				final ServicePoints sp = (ServicePoints) b.getSerializable("sp");
				MapUtils.moveMapCenter(mBaidumap, sp.getPoint());
				showSPContent(sp);
				return false;
			}
		});
		


	}
	
	private void showSPContent(final ServicePoints sp) {
		TextView tv_title = (TextView) popView
				.findViewById(R.id.pop_info_title);
		TextView tv_address = (TextView) popView
				.findViewById(R.id.pop_info_address);
		TextView tv_phone = (TextView) popView
				.findViewById(R.id.pop_info_phone);
		TextView tv_tag = (TextView) popView.findViewById(R.id.pop_info_tag);

		tv_title.setText(sp.getTitle());
		tv_address.setText("地址：" + sp.getAddress());
		// An empty phone shows a placeholder and removes any click listener left from a site shown
		// earlier, because the same popup view is reused.
		if (sp.getPhone() == null || TextUtils.isEmpty(sp.getPhone())) {
			tv_phone.setText("暂无");
			tv_phone.setOnClickListener(null);
		} else {
			tv_phone.setText(sp.getPhone());
			tv_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					Intent intent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + sp.getPhone()));
					startActivity(intent);

				}
			});
		}

		String tag = ServiceSite
				.getServiceCategoty(sp.getServiceScope());
		tv_tag.setText("服务：" + tag);
		pop.setContentView(popView);

		popView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(
						PositionInMapActivity.this,
						ServiceSiteDetail.class);
				// serviceId arrives as a string, and Long.parseLong throws if it is not a plain
				// integer.
				intent.putExtra("serviceSiteId", Long.parseLong(sp.getServiceId()));
				startActivity(intent);
			}
		});

		// The popup is centered on the map view and shifted 100 pixels up.
		pop.showAtLocation(mapView, Gravity.CENTER, 0,
				-100);
	}

	private void initMapView() {
		mapView = (MapView) findViewById(R.id.position_in_map_baidumap);
		mapView.showZoomControls(true);
		mBaidumap = mapView.getMap();
		mapView.showScaleControl(true);

		// One popup view is inflated here and reused for every site, so showSPContent must reset
		// each field and listener it sets.
		popView = LayoutInflater.from(PositionInMapActivity.this).inflate(R.layout.info_service, null);
		popView.setClickable(true);
		pop = new PopupWindow();
		pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		bitmap_marker = BitmapDescriptorFactory.fromResource(R.drawable.bike_mark);
		// 定位初始化
		mLocClient = new LocationClient(this);
		myListener = new MyLocationListenner();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Asks for a fix every 100 ms in Baidu's bd09ll coordinates, but MyLocationListenner stops
		// the client at the first non-null fix.
		option.setScanSpan(100);
		option.setPriority(2);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.requestLocation();
	}

	/**
	 * Maps a distance to a zoom level using TrackStaticActivity.BaiDuZoomLevels, where d is
	 * maxDistance. If d is above entry 0, it returns 3. If d is at or below the last entry, it
	 * returns length + 2. Otherwise it searches for an i with entry i-1 >= d > entry i and returns
	 * i + 4, which is i + 3 plus the final increment. If no such i is found, it returns 19. For
	 * example, d between entries 4 and 5 gives 9.
	 */
	public int getZoomLevelByMaxDistance(int maxDistance) {
		int level;
		if (maxDistance > TrackStaticActivity.BaiDuZoomLevels[0]) {
			level = 3;
		} else {
			if (maxDistance > TrackStaticActivity.BaiDuZoomLevels[TrackStaticActivity.BaiDuZoomLevels.length - 1]) {
				level = 18;
				for (int i = TrackStaticActivity.BaiDuZoomLevels.length - 1; i > 0; i--) {
					if (maxDistance <= TrackStaticActivity.BaiDuZoomLevels[i - 1]
							&& maxDistance > TrackStaticActivity.BaiDuZoomLevels[i]) {
						level = i + 3;
						break;
					}
				}
				level++;
			} else {
				level = TrackStaticActivity.BaiDuZoomLevels.length - 1 + 3;
			}
		}

		return level;
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only the first non-null fix matters. The listener then unregisters and stops the
			// client, and setting mLocClient to null makes later callbacks and onDestroy skip it.
			if (location == null || mLocClient == null)
				return;
			if (mLocClient != null) {
				mLocClient.unRegisterLocationListener(myListener);
				mLocClient.stop();
				mLocClient = null;
			}
		}
	}

	public void BackClick(View v) {
		finish();
	}
	
	/**
	 * Reloads sites around the current map center unless the center matches the last request and
	 * markers are already shown. The match is tested on values truncated to two decimals by
	 * cutting the decimal string, not by rounding: 39.91876 becomes "39.91", and a short value
	 * such as 39.9 stays whole because of the Math.min.
	 */
	private void  getCurrentService(){
		if(mCurrentMapStatus!=null){
			double longitude_center = mCurrentMapStatus.target.longitude;
			double latitude_center = mCurrentMapStatus.target.latitude;
			
			String lat_center = String.valueOf(latitude_center);
			lat_center = lat_center.substring(0, Math.min(lat_center.length(), lat_center.indexOf(".") + 3));
			
			String lng_center = String.valueOf(longitude_center);
			lng_center = lng_center.substring(0, Math.min(lng_center.length(), lng_center.indexOf(".") + 3));
			
			// lastLat and lastLng are still 0 before the first request, so the truncated
			// comparison is skipped then.
			if(lastLat!=0&&lastLng!=0){
				String lastLat_ = String.valueOf(lastLat);
				lastLat_ = lastLat_.substring(0, Math.min(lastLat_.length(), lastLat_.indexOf(".") + 3));
				
				String lastLng_ = String.valueOf(lastLng);
				lastLng_ = lastLng_.substring(0, Math.min(lastLng_.length(), lastLng_.indexOf(".") + 3));
				if(lat_center.equals(lastLat_)&&lng_center.equals(lastLng_)&&markerList.size()>0){
					return;
				}
			}
			
			// An exact match with markers present also skips the request.
			if(lastLat==latitude_center&&lastLng==longitude_center&&markerList.size()>0){
				return;
			}
			Ylog.v("VAC","地图中心点起始精度是：" + longitude_center + ",地图中心点的起始纬度是：" + latitude_center);
			String URL_SERVICE = "http://www.service-host.example/service/nearby?refer=" + latitude_center + "," + longitude_center + "&distance=" + 20000 + "&pageNum=" + 1 + "&pageSize=50";
			Ylog.v(URL_SERVICE);
			// Stored before the request completes, so a request that fails still counts as the
			// last center.
			lastLat = latitude_center;
			lastLng = longitude_center;
			getServicePoints(URL_SERVICE);
		}
	}
	
	private void  getCurrentService(String latlng){
			// latlng goes into refer unchanged, so it must already be in "lat,lng" form. The
			// distance 20000 and one page of 50 match the other overload.
			String URL_SERVICE = "http://www.service-host.example/service/nearby?refer=" + latlng + "&distance=" + 20000 + "&pageNum=" + 1 + "&pageSize=50";
			Ylog.v(URL_SERVICE);
			getServicePoints(URL_SERVICE);
	}
	
	private void getServicePoints(String URL){
		// Without a connection nothing is sent, and the current markers stay on the map.
		if (NetUtil.isConnectInternet(getApplicationContext())) {
			AsyncHttpClient client = new AsyncHttpClient();
			// Timeout of 3 seconds.
			client.setTimeout(3 * 1000);
			HttpClientParams.setCookiePolicy(client.getHttpClient().getParams(),
					CookiePolicy.BROWSER_COMPATIBILITY);
			client.get(URL, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					// Failures are not reported, and the map keeps its existing markers.
					super.onFailure(arg0, arg1, arg2, arg3);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String content) {
					// Hands the body to serviceHandler with what set to 200, the only code it acts
					// on.
					Message msg = new Message();
					msg.obj = content;
					msg.what = 200;
					serviceHandler.sendMessage(msg);
				}

				@Override
				public void onRetry() {
					super.onRetry();
				}

			});
		} 
	}
    
	private void showServicePoints(){
		if(mBaidumap!=null){
			 for(int i = 0;i < markerList.size();i++){
				 markerList.get(i).remove();
	    	 }
	    	 markerList.clear();
	    	 
			for(ServicePoints sp:servicePointList){
				// Points are stored as "lat,lng" strings.
				String[] location_ = sp.getPoint().split(",");
				// A site is drawn only when the current zoom exceeds its recommend value by more
				// than 10. At zoom 13, a site with recommend 2 appears (13 - 2 = 11), but one with
				// recommend 3 does not (10).
				if(getCurrentMapZoom(mapView)-sp.getRecommend()>10){
					double lat = Double.parseDouble(location_[0]);
					double lng = Double.parseDouble(location_[1]);
					LatLng point = new LatLng(lat, lng);
					OverlayOptions option = new MarkerOptions().position(point).icon(bitmap_marker);
					Marker marker = (Marker) mBaidumap.addOverlay(option);
					Bundle bundle = new Bundle();
					bundle.putSerializable("sp",sp);
					marker.setExtraInfo(bundle);
					markerList.add(marker);
				}
			}
			
			if (centerPoint != null && !centerPoint.isEmpty()
					&& firstShowCneterPoint && type.equals(SINGLE_SITE)) {
				// In SINGLE_SITE mode, the first returned site's popup opens 300 ms after the
				// draw. The runnable then clears firstShowCneterPoint, so later reloads do not
				// reopen it.
				serviceHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (servicePointList.size() > 0) {
							ServicePoints sp = servicePointList.get(0);
							showSPContent(sp);
						}
						firstShowCneterPoint = false;
					}
				}, 300);
			}
			
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler serviceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String content = (String) msg.obj;
				if (!TextUtils.isEmpty(content)) {
					// The list is emptied before parsing. A reply that fails to parse, is not ok,
					// or has an empty content array leaves the list empty while the markers drawn
					// earlier stay on the map.
					if (!servicePointList.isEmpty()) {
						servicePointList.clear();
					}
					if (!map.isEmpty()) {
						map.clear();
					}
					try {
						JSONObject object = new JSONObject(content);
						String status = object.getString("status");
						if (status.equals("ok")) {
							JSONArray array = object.getJSONArray("content");
							if (array.length() != 0) {
								// fastjson replaces the list object rather than filling the
								// existing one, and showServicePoints then draws from the new
								// list.
								PositionInMapActivity.this.servicePointList = JSON
										.parseArray(array.toString(),
												ServicePoints.class);
								showServicePoints() ;
								
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
	};
	
    private float getCurrentMapZoom(MapView _mapview)
    {
    	// Reads the zoom from mBaidumap's current map status.
    	return mBaidumap.getMapStatus().zoom;
    }
    
    public  void  clearOverlay() {
		mBaidumap.clear();
	}	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued replies and the delayed popup runnable, so none of them runs after the map
		// is destroyed.
		serviceHandler.removeCallbacksAndMessages(null);
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
			mLocClient = null;
		}
		mapView.onDestroy();
		mBaidumap = null;
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			pop = null;
		}
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		MiStatInterface.recordPageStart(PositionInMapActivity.this,TAG);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

}
