/*
 * Shows a map on which the user watches team members' positions, chosen by a team key, along with
 * nearby service sites. On start, a key is asked for through TrackWatchDialogActivity, and the
 * returned key drives sendWatchUserLocation. Its reply goes to messageHandler, which draws the
 * members. A background thread repeats that request every 60 seconds between onStart and onStop.
 * Separately, each finished camera move above zoom 11 queries nearby sites, whose JSON passes
 * through serviceHandler into servicePointsList and markerList. A single location fix supplies
 * currentLocation for member distances and headings.
 */
package com.mibelix.ibike.module.stream.record.track;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.route.ServiceSiteDetail;
import com.mibelix.ibike.module.route.bean.ServicePoints;
import com.mibelix.ibike.module.route.bean.ServiceSite;
import com.mibelix.ibike.module.stream.record.bean.UserLocation;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpCallback;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.GaoDeMapUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 亲友看看
 *
 */
public class TrackWatchActivity extends BaseActivity {

	private String TAG = "TrackWatchActivity";

	/**
	 * Request code that links the result of TrackWatchDialogActivity to onActivityResult, where
	 * the team key is read.
	 */
	private static final int GET_TEAMKEY_REQUEST_CODE = 10000;

	/**
	 * Message code the polling thread posts to threadMessageHandler to ask for one team-location
	 * request.
	 */
	static final int WATCHING = 2;
	/**
	 * Polling period in seconds; the thread sleeps updateMapTimes * 1000 = 60000 ms between
	 * requests.
	 */
	static final int updateMapTimes = 60;
	// 线程状态
	boolean isWatching = false;

	private MapView mapView = null;
	private AMap aMap = null;
	private boolean isShowSatelite = false;

	/**
	 * Set from the first location fix and then kept; distances and headings to team members are
	 * measured from it.
	 */
	LatLng currentLocation;

	/**
	 * Team key returned by the dialog; while it is null, sendWatchUserLocation returns at once, so
	 * polling ticks do nothing.
	 */
	String teamKey = null;

	/**
	 * Cleared after the first non-empty team reply, so the camera is fitted to the members once
	 * and later refreshes leave the view alone.
	 */
	boolean isFirstShow = true;

	/** 定位客户端 **/
	AMapLocationClient mLocClient = null;
	/** 当前地图中心点状态信息 **/
	private CameraPosition mCurrentMapStatus = null;

	/** 服务点图标 **/
	private BitmapDescriptor bitmap_marker = null;


	/**
	 * Service-site markers now on the map, kept so they can be removed before a redraw or on
	 * zooming out; getCurrentService also checks its size to decide whether a reload can be
	 * skipped.
	 */
	private List<Marker> markerList = new ArrayList<Marker>();

	/**
	 * Center of the last service query; 0 means no query has been sent yet, which skips the
	 * rounded comparison in getCurrentService.
	 */
	private double lastLat = 0;
	private double lastLng = 0;




	/////////定位
	// 定位结果回调，在此更新地图位置及UI状态
	private final AMapLocationListener locationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation location) {
			if (location != null) {
				// Only the first fix is used: it centers the map and stops the client, so later
				// callbacks find currentLocation set and do nothing.
				if (currentLocation == null) {
					currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
					GaoDeMapUtils.moveMapCenter(aMap, currentLocation);
					mLocClient.stopLocation();
				}
			}
		}
	};

	// 线程发送的消息的处理
	final Handler threadMessageHandler = new Handler() {
		// Runs on the main thread, because the handler is built while the activity is constructed,
		// so the request and its UI handling start there rather than on the polling thread.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == WATCHING) {
				sendWatchUserLocation();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Starts the polling thread unless it is already running; it is called from onStart and again
	 * after a team key arrives, so a second call must be harmless.
	 */
	private void runGetRecordInfoThread() {
		// 他是用来获取实时位置的参数
		if (getRecordInfoThread == null) {
			// Each round sends one WATCHING message and then sleeps; onStop clears isWatching and
			// interrupts the sleep, which ends the loop through the catch.
			getRecordInfoThread = new Thread(() -> {
				LogUtil.i(TAG, "watching thread is run");
				while (isWatching && !Thread.currentThread().isInterrupted()) {
					Message msg = new Message();
					msg.what = WATCHING;
					threadMessageHandler.sendMessage(msg);
					try {
						Thread.sleep(updateMapTimes * 1000);
					} catch (InterruptedException e) {
						LogUtil.d(TAG, "线程休眠失败:" + e.getMessage());
						break;
					}
				}
				LogUtil.i(TAG, "watching thread is over");
			});
		}
		// A Thread can be started only once; isAlive covers a running thread and the catch covers
		// one that already ran and finished.
		if (!getRecordInfoThread.isAlive()) {
			try {
				getRecordInfoThread.start();
			} catch (IllegalThreadStateException e) {
				LogUtil.d(TAG, "thread has been run");
			}

		}
	}

	//****************************************************//
	private List<ServicePoints> servicePointsList = new ArrayList<ServicePoints>();
	private HashMap<String, ServicePoints> map = new HashMap<String, ServicePoints>();
	private boolean isFirstShowService = true;
	private ImageButton plusImageBtn;
	private ImageButton subtractImageBtn;
	private boolean isAddOverlay = true;




	/**
	 * Builds the map, the popup and the location client, then schedules the key dialog and
	 * registers map listeners; the listeners rely on aMap, pop and the zoom buttons being set up
	 * first.
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		initStatus();

		mapView = findViewById(R.id.ride_track_map);
		// MapView needs its lifecycle calls forwarded; this one pairs with the onResume, onPause
		// and onDestroy calls below.
		mapView.onCreate(savedInstanceState);

		aMap = mapView.getMap();
		aMap.getUiSettings().setScaleControlsEnabled(true);
		aMap.getUiSettings().setZoomControlsEnabled(false);

		// One popup view is reused for every site; showSPContent refills its fields each time.
		popView = LayoutInflater.from(this).inflate(R.layout.info_service, null);
		//OnTouch拦截事件
		popView.setClickable(true);

		// A single PopupWindow is shared; showSPContent shows it, and map touches, clicks or
		// zooming to 11 or below dismiss it.
		pop = new PopupWindow();
		pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		plusImageBtn = (ImageButton) findViewById(R.id.ride_track_zoom_plus);
		subtractImageBtn = (ImageButton) findViewById(R.id.ride_track_zoom_subtract);

		findViewById(R.id.btn_route_book_select).setVisibility(View.GONE);
		findViewById(R.id.track_info_layout).setVisibility(View.GONE);
		((TextView) findViewById(R.id.ride_track_title)).setText("亲友看看");

		Drawable drawable = getResources().getDrawable(
				R.drawable.title_bar_trackwatch);
		((ImageButton) findViewById(R.id.ride_track_right_button)).setBackgroundDrawable(drawable);

		findViewById(R.id.btn_location_mode).setVisibility(View.GONE);

		// If the location client cannot be created, initView returns here, so the marker icon, the
		// key dialog and every listener below are never set up.
		try {
			mLocClient = new AMapLocationClient(this);
		} catch (Exception e) {
			return;
		}
		mLocClient.setLocationListener(locationListener);
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// Fixes would come every second, but the listener stops the client after the first one.
		option.setInterval(1000);
		option.setNeedAddress(false);
		mLocClient.setLocationOption(option);
		mLocClient.startLocation();
		// 初始化图标
		bitmap_marker = BitmapDescriptorFactory.fromResource(R.drawable.bike_mark2);

		// The team-key dialog opens 500 ms after setup, posted on messageHandler's queue.
		messageHandler.postDelayed(this::showWatchDialog, 500);

		mapView.setOnClickListener(v -> {
			if (pop != null) {
				pop.dismiss();
			}
		});

		aMap.setOnMapTouchListener(event -> {
			if (pop != null && pop.isShowing()) {
				pop.dismiss();
			}
		});

		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

			@Override
			public void onCameraChange(CameraPosition position) {

			}

			@Override
			public void onCameraChangeFinish(CameraPosition mapStatus) {

				// Stored for getCurrentService, which takes the query center from it.
				mCurrentMapStatus = mapStatus;
				// Above zoom 11, sites near the new center are loaded; at 11 or below, the popup
				// and all site markers are removed, so sites appear only when zoomed in.
				if (mCurrentMapStatus.zoom > 11) {
					getCurrentService();
				} else {
					LogUtil.i(TAG, "zoom<=11");
					isFirstShowService = true;

					if (pop != null && pop.isShowing()) {
						pop.dismiss();
					}

					// Overlay数组清空
					for (int i = 0; i < markerList.size(); i++) {
						LogUtil.i(TAG, "需要删除marker==" + i);
						markerList.get(i).remove();
					}
					markerList.clear();// 要清空
				}

				// Each zoom button switches to its pressed-look icon at the map's max or min
				// level, showing that zooming further that way has no effect.
				if (mCurrentMapStatus.zoom >= aMap.getMaxZoomLevel()) {
					plusImageBtn.setImageResource(R.drawable.icon_zoom_plus_dark_press);
				} else {
					plusImageBtn.setImageResource(R.drawable.zoom_control_plus_dark);
				}
				if (mCurrentMapStatus.zoom <= aMap.getMinZoomLevel()) {
					subtractImageBtn.setImageResource(R.drawable.icon_zoom_subtract_dark_press);
				} else {
					subtractImageBtn.setImageResource(R.drawable.zoom_control_subtrack_dark);
				}
			}
		});


		/**
		 * 点击服务点坐标显示该服务详情
		 */
		aMap.setOnMarkerClickListener(marker -> {
			// The marker's object is read as a Bundle holding either a site under "sp" (set in
			// showServicePoints) or a member under "UserLocation", so one listener serves both
			// kinds.
			Bundle object = (Bundle) marker.getObject();
			Serializable spS = object.getSerializable("sp");
			if (spS != null) {
				ServicePoints sp = (ServicePoints) spS;
				GaoDeMapUtils.moveMapCenter(aMap, sp.getPoint());

				showSPContent(sp);
			}
			//显示人
			Serializable userLocationSerializable = object.getSerializable("UserLocation");
			if (userLocationSerializable != null) {
				UserLocation uLocation = (UserLocation) userLocationSerializable;
				// Straight-line metres from the user's first fix; for example, 1534 m becomes
				// 1.534 and is shown as "1.53" km by the 0.00 pattern.
				double distance = AMapUtils.calculateLineDistance(new LatLng(uLocation.getLat(), uLocation.getLng()), currentLocation);

				DecimalFormat df1 = new DecimalFormat("0.00");

				Toast.makeText(this, uLocation.getNickname() + "，距离" + df1.format(distance/1000) + "公里", Toast.LENGTH_LONG).show();

			}
			// Returning false leaves the map's default marker-click handling in place after this
			// code runs.
			return false;
		});

		LogUtil.i("VAC", "drawable.getMinimumHeight()=" + getResources().getDrawable(R.drawable.ic_marker_friend).getMinimumHeight());
		// Initial check for a map that is already above zoom 11; getCurrentService does nothing
		// until onCameraChangeFinish has stored a map status.
		if (getCurrentMapZoom(mapView) > 11) {
			isFirstShowService = false;
			getCurrentService();
		} else {
			isFirstShowService = true;
		}

	}
	private void initStatus () {
		// Applies only on API 35 and above, where the placeholder is sized to the status bar
		// height; its layout params must be LinearLayout ones for the cast to hold.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			// 获取状态栏的占位View
			View fakeStatusBar = findViewById(R.id.fake_status_bar);
			int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
			// 设置占位View的高度等于状态栏的高度
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fakeStatusBar.getLayoutParams();
			layoutParams.height = statusBarHeight;
			fakeStatusBar.setLayoutParams(layoutParams);
		}
	}


	/**
	 * 获取当前地图缩放级别
	 * @param view
	 * @return
	 */
	private float getCurrentMapZoom(MapView view) {
		// Falls back to 10, below the threshold of 11, when there is no map.
		float zoom = 10f;
		if (aMap != null) {
			zoom = aMap.getCameraPosition().zoom;
		}
		return zoom;
	}

	private PopupWindow pop = null;
	private View popView = null;


	/**
	 * 显示驿站详情
	 * @param sp
	 */
	private void showSPContent(ServicePoints sp) {
		TextView info_title = (TextView) popView.findViewById(R.id.pop_info_title);
		TextView info_address = (TextView) popView.findViewById(R.id.pop_info_address);
		TextView info_tag = (TextView) popView.findViewById(R.id.pop_info_tag);
		TextView info_phone = (TextView) popView.findViewById(R.id.pop_info_phone);
		info_title.setText(sp.getTitle());
		info_address.setText("地址：" + sp.getAddress());
		// A null or empty phone shows a placeholder with no call action; otherwise, tapping the
		// number starts a direct call, and the SecurityException thrown without call permission is
		// caught.
		if (sp.getPhone() == null || TextUtils.isEmpty(sp.getPhone())) {
			info_phone.setText("暂无");
		} else {
			info_phone.setText(sp.getPhone());
			info_phone.setOnClickListener(v -> {
				try {
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sp.getPhone()));
					startActivity(callIntent);
				} catch (SecurityException e ) {
					e.printStackTrace();
				}

			});
		}
		info_tag.setText("服务：" + ServiceSite.getServiceCategoty(sp.getServiceScope()));

		pop.setContentView(popView);

		// Tapping the popup opens the site detail; getServiceId must hold digits, since
		// Long.parseLong throws on anything else.
		popView.setOnClickListener(v -> {

			Intent intent = new Intent(TrackWatchActivity.this, ServiceSiteDetail.class);
			intent.putExtra("serviceSiteId", Long.parseLong(sp.getServiceId()));
			startActivity(intent);
		});

		// Shown centered over the map and shifted 100 px up, near the site the camera was just
		// moved to.
		pop.showAtLocation(mapView, Gravity.CENTER, 0, -100);

	}

	/**
	 * 地图显示放大
	 * @param v
	 */
	public void zoomPlus(View v) {
		// Adds one zoom level; onCameraChangeFinish then updates the button icons and the site
		// markers.
		GaoDeMapUtils.setCurrentMapZoom(aMap, aMap.getCameraPosition().zoom + 1.0f);
	}

	/**
	 * 地图显示缩小
	 * @param v
	 */
	public void zoomSubtract(View v) {
		GaoDeMapUtils.setCurrentMapZoom(aMap, aMap.getCameraPosition().zoom - 1.0f);
	}

	/**
	 * 显示所有服务点
	 */
	private void showServicePoints() {
		// Old site markers are removed first, so each response replaces what is shown rather than
		// adding to it.
		if (aMap != null) {
			// Overlay数组清空
			for (int i = 0; i < markerList.size(); i++) {
				markerList.get(i).remove();
			}
			markerList.clear();// 要清空


			for (ServicePoints sp : servicePointsList) {

				// Each point is a "lat,lng" string, with latitude first.
				String[] strs = sp.getPoint().split(",");

				// A site shows only when zoom minus its recommend value exceeds 10: at zoom 14,
				// recommend 3 gives 11 and shows, while recommend 4 gives 10 and stays hidden, so
				// higher values need a closer zoom.
				if (getCurrentMapZoom(mapView) - sp.getRecommend() > 10) {
					double lat = Double.parseDouble(strs[0]);
					double lng = Double.parseDouble(strs[1]);

					LatLng llA = new LatLng(lat, lng);

					//往地图上添加Marker
					MarkerOptions option = new MarkerOptions().position(llA).icon(bitmap_marker);
					Marker mMarker;
					mMarker = aMap.addMarker(option);
					//创建bundle，准备传参
					Bundle bundle = new Bundle();
					// Stored so the marker click listener can get the site back.
					bundle.putSerializable("sp", sp);
					mMarker.setObject(bundle);
					markerList.add(mMarker);
				}


			}
		}
	}

	/**
	 * 获取当前地图状态
	 */
	private void getCurrentService() {
		// With no stored status, no camera move has finished yet, so there is no center to query.
		if (mCurrentMapStatus == null) {
			return;
		}
		double lng = mCurrentMapStatus.target.longitude;
		double lat = mCurrentMapStatus.target.latitude;

		// 截取小数点后两位进行比较
		//第一个位置
		String lat1 = String.valueOf(lat);
		// Cuts the text two digits after the point, without rounding: "30.123456" becomes "30.12",
		// while a shorter "30.1" stays whole because of the min.
		lat1 = lat1.substring(0, Math.min(lat1.length(), lat1.indexOf(".") + 3));
		LogUtil.d(TAG, "lat1=" + lat1);
		String lng1 = String.valueOf(lng);
		lng1 = lng1.substring(0, Math.min(lng1.length(), lng1.indexOf(".") + 3));
		LogUtil.d(TAG, "lng1=" + lng1);
		//上一个地图中心点
		if(lastLat!= 0 && lastLng != 0){
			String lat2 = String.valueOf(lastLat);
			lat2 = lat2.substring(0, Math.min(lat2.length(), lat2.indexOf(".") + 3));
			LogUtil.d(TAG, "lat2=" + lat2);
			String lng2 = String.valueOf(lastLng);
			lng2 = lng2.substring(0, Math.min(lng2.length(), lng2.indexOf(".") + 3));
			LogUtil.d(TAG, "lng2=" + lng2);

			// The same center to two decimals, with markers already shown, counts as too small a
			// move to reload.
			if(lat1.equals(lat2) && lng1.equals(lng2) && markerList.size()>0){
				LogUtil.d(TAG, "经纬度有变化，即x.xx==x.xx不去加载");
				return;
			}
		}


		if (lastLat == lat && lastLng == lng && markerList.size() > 0) {
			LogUtil.d(TAG, "经纬度完全没变化，视为没有移动");
			return;
		}

		LogUtil.v("VAC", "地图中心点起始纬度是：" + lng + ",地图中心点的起始精度是：" + lat);
		// Asks for up to 50 sites with distance=10000 around the center, in the GCJ-02 coordinate
		// system used by this map.
		String urlStr = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "service/nearby?"
				+ "refer=" + lat + "," + lng
				+ "&distance=10000&pageNum=1&pageSize=50&codingType=GCJ-02";
		LogUtil.v(urlStr);

		//记住上次的地图中心点
		this.lastLat = lat;
		this.lastLng = lng;
		getServicePoints(urlStr);
	}

	private void getServicePoints(String urlStr) {
		// Without a connection nothing is requested and the current markers stay.
		if (!NetUtil.isConnectInternet(getApplicationContext())) {
			return;
		}

		HttpAsyncClient client = new HttpAsyncClient();
		client.setTimeout(3000);
		client.get(urlStr, new HttpCallback() {

			@Override
			public void onFailure(int i, byte[] bytes, Throwable throwable) {
				super.onFailure(i, bytes, throwable);
			}

			@Override
			public void onSuccess(int i, String s) {
				// The reply text is passed to serviceHandler as what 200, and parsing and marker
				// drawing happen in its handleMessage.
				Message msg = new Message();
				msg.obj = s;
				msg.what = 200;
				serviceHandler.sendMessage(msg);
			}
		});
	}

	private Handler serviceHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// The list and map are cleared before parsing; if the status is not ok or the content
			// is empty, showServicePoints is not called and the existing markers stay.
			if (msg.what == 200) {
				String result = (String) msg.obj;
				if (!TextUtils.isEmpty(result)) {
					if (!servicePointsList.isEmpty()) {
						servicePointsList.clear();
					}
					if (!map.isEmpty()) {
						map.clear();
					}
					try {
						JSONObject e = new JSONObject(result);
						if ("ok".equals(e.getString("status"))) {
							JSONArray jsonArray = e.getJSONArray("content");
							if (jsonArray.length() != 0) {
								// fastjson maps each content object to a ServicePoints, and the
								// result replaces the list.
								servicePointsList = JSON.parseArray(jsonArray.toString(), ServicePoints.class);
								showServicePoints();
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	};



	@Override
	protected int getLayoutId() {
		return R.layout.ride_track;
	}

	/**
	 * Location updates are stopped and the listener is unregistered before the map view is torn
	 * down.
	 */
	protected void onDestroy() {
		LogUtil.d(TAG, "destroy");
		if (mLocClient != null) {
			mLocClient.stopLocation();
			mLocClient.unRegisterLocationListener(locationListener);
			mLocClient = null;
		}
		mapView.onDestroy();
		aMap = null;
		super.onDestroy();
	}

	protected void onStart() {
		super.onStart();
		// Polling runs only between onStart and onStop; the loop checks this flag on each round.
		isWatching = true;
		runGetRecordInfoThread();
	}

	protected void onStop() {
		isWatching = false;
		// The interrupt wakes the sleeping thread so it exits now; the reference is dropped so the
		// next onStart builds a fresh thread, since a finished one cannot be restarted.
		if (getRecordInfoThread != null) {
			getRecordInfoThread.interrupt();
			getRecordInfoThread = null;
		}
		super.onStop();
	}

	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	// 队友位置端服务
	private Thread getRecordInfoThread;
	/**
	 * Loaded by sendWatchUserLocation on its first call and reused after that.
	 */
	User user;
	UserService userService;

	/**
	 * The dialog's result comes back through onActivityResult under GET_TEAMKEY_REQUEST_CODE.
	 */
	public void showWatchDialog() {
		Intent intent = new Intent();
		intent.setClass(this, TrackWatchDialogActivity.class);
		startActivityForResult(intent, GET_TEAMKEY_REQUEST_CODE);
	}

	public void btnBack_Click(View v) {
		this.finish();
	}

	public void btnShareClick(View v) {
		showWatchDialog();
	}

	public void btnShowTeamLocation(View v) {
		showWatchDialog();
	}

	public void btnShowSateliteRoute(View v) {
		// Toggles between satellite and normal map; the button icon shows the type the next tap
		// switches to.
		isShowSatelite = !isShowSatelite;
		if (isShowSatelite) {
			((ImageView) v).setImageResource(R.drawable.map);
			aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
		} else {
			((ImageView) v).setImageResource(R.drawable.satellite_map);
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == GET_TEAMKEY_REQUEST_CODE) {
			// A dialog with no data or an empty key leaves any earlier key and polling unchanged.
			if (data == null || data.getExtras() == null)
				return;
			String tk = data.getExtras().getString("teamKey");
			if (tk == null || "".equals(tk)) {
				return;
			}
			this.teamKey = tk;
			// One request is sent right away, then the thread repeats it; runGetRecordInfoThread
			// does nothing if polling is already running.
			sendWatchUserLocation();
			runGetRecordInfoThread();
		}
	}

	/**
	 * 对截屏图片进行裁剪
	 */
	private String cropMapScreenShot(Bitmap mapScreenShot) {
		String filename = Constants
				.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "screenshot.jpg";
		// 合并图片
		Bitmap frameBmp = ScreenUtil.takeScreenShot(this);
		LinearLayout resultLayout = findViewById(R.id.track_info_layout);
		int[] pos = new int[2];
		resultLayout.getLocationInWindow(pos);
		resultLayout.setDrawingCacheEnabled(true);
		resultLayout.buildDrawingCache();
		Bitmap tempBitmap = resultLayout.getDrawingCache();
		Canvas canvas = new Canvas(frameBmp);
		canvas.drawBitmap(mapScreenShot, 0, 90, null);// 往位图中开始画入src
														// 以src的左上角为起始坐标
		canvas.drawBitmap(tempBitmap, pos[0], pos[1], null);
		// 保存图片到本地
		ScreenUtil.savePic(frameBmp, filename);
		resultLayout.destroyDrawingCache();
		frameBmp.recycle();
		mapScreenShot.recycle();
		return filename;
	}

	public void sendWatchUserLocation() {
		// Without a key there is no team to ask about.
		if (teamKey == null) {
			return;
		}
		// The service and current user are created on first use; the user's token goes out as
		// "ton" with the team key, and the reply arrives at messageHandler.
		if (user == null || userService == null) {
			userService = new UserServiceImpl(this);
			user = userService.getCurrentUser();
		}
		List<RequestParameter> paras = new ArrayList<RequestParameter>();
		paras.add(new RequestParameter("ton", user.getToken()));
		paras.add(new RequestParameter("teamKey", teamKey));
		userService.checkUserLocation(paras, messageHandler);
	}

	/**
	 * Handles checkUserLocation replies: a JSON object with status, func and a locations array,
	 * each entry parsed into a UserLocation.
	 */
	final Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				if (msg.obj == null) {
					return;
				}

				String eventInfo = (String) msg.obj;

				try {
					JSONObject json = new JSONObject(eventInfo);
					String status = json.getString("status");
					String func = json.getString("func");
					if ("ok".equals(status)) {
						if("checkUserLocation".equals(func)){
							JSONArray locationArray = json.getJSONArray("locations");
							List<UserLocation> locations = new ArrayList<UserLocation>();
							for(int i=0; i<locationArray.length(); i++){
								JSONObject locationObject = locationArray.getJSONObject(i);
								UserLocation userLocation = UserLocation.parseJSON(locationObject);
								// Distance and heading are filled in only once the first fix is
								// known; before that, entries keep what parseJSON gave them.
								if(currentLocation != null){
									userLocation.setDistance(
											(long)AMapUtils.calculateLineDistance(new LatLng(userLocation.getLat(),userLocation.getLng()), currentLocation));
									userLocation.setHeading(
											PublicUtils.GetDirection(userLocation.getDistance(),currentLocation.latitude, currentLocation.longitude, userLocation.getLat(), userLocation.getLng()));
								}

								locations.add(userLocation);
							}

							// On the first non-empty reply, the camera fits all members and then
							// centers on the first one; later replies only redraw.
							if(isFirstShow && locations.size() >0){
								List<LatLng> points = new ArrayList<LatLng>();
								for(UserLocation p:locations){
									points.add(new LatLng(p.getLat(), p.getLng()));
								}
								GaoDeMapUtils.setLatLngBounds(aMap, points);

								UserLocation pLocation = locations.get(0);
								LatLng llUser = new LatLng(pLocation.getLat(), pLocation.getLng());
								GaoDeMapUtils.moveMapCenter(aMap, llUser);

								isFirstShow = false;
							}
							// Every ok reply for checkUserLocation redraws the team markers,
							// including one with an empty list.
							GaoDeMapUtils.drawTeamLocations(TrackWatchActivity.this, aMap, locations);
						}
					}
				} catch (JSONException e) {
					LogUtil.e(TAG, "parse event info error!", e);
				}

			}
			super.handleMessage(msg);
		}
	};
}
