/*
 * Shows a ride that a separate recording service is logging, on an AMap map, and lets the rider
 * search places, plan cycling routes, load a route book and see nearby service sites and
 * teammates. The recording service pushes position, time, distance and speed through a broadcast
 * that RecordReceiver draws. While the activity is started, two background threads poll on timers,
 * and their messages reach the main thread through a weakly held handler. Network replies for
 * teammates and service sites are handed back to main-thread handlers as message code 200 before
 * any map work is done. The map state is kept in shared fields that many callbacks read and
 * change: the current point, the track list, the marker lists and the mode flags.
 */
package com.mibelix.ibike.module.stream.record.track;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.ride.GaodeNaviActivity;
import com.mibelix.ibike.module.ride.RideTeamLocationDialogActivity;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.route.ServiceSiteDetail;
import com.mibelix.ibike.module.route.bean.ServicePoints;
import com.mibelix.ibike.module.route.bean.ServiceSite;
import com.mibelix.ibike.module.routebook.RouteBookActivity;
import com.mibelix.ibike.module.routebook.RouteBookHelper;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.routebook.bean.RouteBookNode;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.bean.UserLocation;
import com.mibelix.ibike.module.stream.record.track.listener.MyOrientationListener;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpCallback;
import com.mibelix.ibike.provider.MultiProcessPreferenceHelper;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.GaoDeMapUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.TimeUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.layout.amapoverlay.RideRouteOverlay;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高德地图实现
 */
public class TrackActivity2  extends BaseActivity implements AMap.InfoWindowAdapter {

	private static final String TAG = "TrackActivity";

	private LatLng currentGeoPoint;// 当前位置

	private String recordFileName;

	private static final int UPDATE_MAP_TIMES = 10;
	private static final int SHOW_MAP_MODE_NORMAL = 0;
	private static final int SHOW_MAP_MODE_FOLLOW = 1;
	MyOrientationListener myOrientationListener;// 方向传感器
	private int mLocationMode;// 导航跟踪模式：1为普通模式，2为跟随模式

	private int serviceStatus = -1;// 运动状态的标志位.

	private static final int RECORDING = 2;// 记录中

	private static final int TEAM_LOCATION = 3;// 请求车队成员位置

	private float dentisy;// 屏幕像素比例

	/**
	 * Loop condition for both polling threads. onStart sets it to true only when the recording
	 * service is running, and onStop sets it to false, which ends each loop after its current
	 * sleep.
	 */
	private boolean isShowRecordInfo = false;// 是否显示骑行数据
	// 同步线程 用来获取骑行数据
	private Thread getRecordInfoThread;
	// 同步线程 用来获取车队成员位置
	private Thread getTeamLocationThread;

	/**
	 * Ordered track points, drawn whole by each drawRoute call. onResume replaces the list from
	 * the record file, and the location listener and the broadcast receiver append to it.
	 */
	private List<LatLng> pointList = new ArrayList<LatLng>();// 用于描绘轨迹点集合

	// 路书
	List<LatLng> routeBookPoints = null;// 路书点的集合
	private ArrayList<RouteBookNode> rbNodeList = new ArrayList<RouteBookNode>();// 路书节点列表
	/**
	 * Markers now drawn for route book nodes. Each place that clears this list first removes every
	 * marker from the map, so no node marker is left behind unreferenced.
	 */
	private List<Marker> rbMarkerList = new ArrayList<Marker>();

	private RecordReceiver mReceiver = null;// 接收信息广播
	private TextView distanceView = null;
	private TextView timeView = null;
	private TextView speedView = null;

	private MapView mapView = null;
	private AMap aMap = null;
	private BitmapDescriptor bitmapMarker = null;// 地图上栅标

	// 地图卫星切换
	private boolean isShowSatelite = false;// 默认不是显示卫星地图

	private ImageButton plusImageBtn;
	private ImageButton subtractImageBtn;
	/**
	 * Decides whether new positions recentre and rotate the map. btnLocationModeClick switches it,
	 * and picking a route book resets it to normal.
	 */
	private int showMapMode = SHOW_MAP_MODE_NORMAL;
	/**
	 * Stays true until a first position has been shown. The location listener, onResume (when a
	 * saved track exists), the broadcast receiver and the first teammate reply each clear it.
	 */
	boolean isFirstShow = true;

	// 定位SDK的核心类
	AMapLocationClient mLocClient = null;

	/**
	 * Service-site markers currently on the map. They are rebuilt by showServicePoints and removed
	 * whenever the zoom drops to 11 or below.
	 */
	private List<Marker> markerList = new ArrayList<Marker>();// marker列表
	/**
	 * Map centre used for the last service-site request. The starting value of 0 makes the first
	 * request skip the truncated-coordinate comparison in getCurrentService.
	 */
	private double lastLat = 0;// 放大缩小时记录的上次的lat
	private double lastLng = 0;// 放大缩小时记录的上次的lng
	/**
	 * A value of -1 means no zoom was saved. onPause stores the zoom, and onResume restores it
	 * when it is above 0 instead of fitting the track.
	 */
	private float mCurrentZoomLevel = -1;// 改成跳转前的地图的zoom

	// 当前位置的标记
	private BitmapDescriptor mCurrentMarkerBitmap = null;
	private Marker currentMarker = null;

	/**
	 * Set from the camera zoom: true at the maximum zoom minus 2 or closer. For example, with a
	 * maximum of 20, labels show from zoom 18 up.
	 */
	private boolean isShowRbDescription = true;// 是否显示描述,true：显示大文字图标，false：显示点
	/**
	 * Together with the small flag, this lets showRbMarker rebuild node markers only when the
	 * label mode changes, not on every camera move.
	 */
	private boolean ishasShowRbDescriptionBig = false;// 是否已经全部描述为大图标了

	private boolean ishasShowRbDescriptionSmall = false;// 是否已经全部描述为小红点了、

	private RouteBook routeBook = null;
	private String routeBookName = null; // 当前的路书
	private static final int GET_ROUTE_BOOK_NAME_REQUEST_CODE = 10000;

	/**
	 * Stays null until the camera first finishes moving. Until then getCurrentService returns at
	 * once, so the call made from the first location fix fetches nothing.
	 */
	private CameraPosition mCurrentMapStatus;// 当前的地图状态

	// 使用定位监听方式,获取位置详细信息
	private final AMapLocationListener locationListener = new AMapLocationListener(){

		// Each valid fix is used only while isFirstShow is true: it seeds the track, recentres and
		// draws it. The client is then stopped, so the listener acts as a one-shot locator.
		@Override
		public void onLocationChanged(AMapLocation location) {
			// Drops null fixes, fixes at exactly (0,0) and fixes that arrive after onDestroy has
			// cleared aMap.
			if (location != null &&
					(location.getLatitude() != 0 ||
					location.getLongitude() != 0) && aMap != null) {

				if (isFirstShow) {
					// 经度是lng:原因android的源码中调用方法名就是经度是longitude
					double latitude = location.getLatitude();
					double longitude = location.getLongitude();
					LatLng latlng = new LatLng(latitude, longitude);
					LogUtil.i(TAG, "定位到的地点是：" + location.getLatitude() + "，" + location.getLongitude());
					// 初始化画线
					currentGeoPoint = pointList.isEmpty() ? latlng : pointList.get(0);
					// 显示我的定位回到位置..有滑动
					handler.postDelayed(() -> {
						// 设置地图的中心位置并移动.
						GaoDeMapUtils.moveMapCenter(aMap, currentGeoPoint);
					}, 500);

					// Appending the fix, fitting the zoom to all points and then drawing makes a
					// single fix show as a one-point route.
					if (pointList != null) {
						pointList.add(latlng);
						// 缩放 改变视野
						GaoDeMapUtils.setMapViewZoom(aMap,pointList);
						// 绘制线
						GaoDeMapUtils.drawRoute(aMap, pointList);

						// 获取当前位置的服务站点
						if (getCurrentMapZoom(mapView) > 11) {
							// Only fetched above zoom 11, the same threshold the camera listener
							// uses; below that, service markers are not wanted.
							getCurrentService();
						}
					}

					isFirstShow = false;
				}
				// After any valid fix the client is stopped, unregistered and dropped. onStart
				// creates a new one, so each start of the activity gets one fresh fix.
				if (mLocClient != null) {
					mLocClient.stopLocation();
					mLocClient.unRegisterLocationListener(locationListener);
					mLocClient = null;
				}
			}
		}
	};

	/**
	 * Runs the timer ticks from the polling threads on the main thread. It holds the activity only
	 * weakly, so a message still queued does not keep a finished activity in memory.
	 */
	private static class MessageHandler extends Handler {

		private WeakReference<TrackActivity2> mActivity;

		private MessageHandler(TrackActivity2 activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			TrackActivity2 activity = mActivity.get();
			// Once the activity has been collected, the tick is ignored.
			if (null == activity){
				return;
			}

			switch (msg.what) {
			case RECORDING:// 记录中
				// On each ten-second tick, broadcasts command 16 to the recording service.
				activity.sendRecordCommand(16);
				break;

			case TEAM_LOCATION:// 获团队中人员的位置信息
				// On each sixty-second tick, requests the team members' positions.
				activity.sendWatchUserLocation();
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}

	}

	/**
	 * Built while the activity is constructed on the main thread, so its handleMessage runs on the
	 * main thread even though the polling threads send from the background.
	 */
	MessageHandler threadMessageHandler = new MessageHandler(this);

	/**
	 * 选中路书后重新绘制路书，并恢复普通地图模式
	 */
	Handler handler = new Handler() {
		// Only messages sent with sendMessage reach here, and msg.obj must be the result Bundle
		// from onActivityResult. Runnables given to postDelayed on this handler run directly and
		// never enter this method.
		@Override
		public void handleMessage(Message msg) {
			// Clearing these flags makes showRbMarker rebuild the route book markers for the new
			// book, even if the zoom band has not changed.
			ishasShowRbDescriptionSmall = false;
			ishasShowRbDescriptionBig = false;
			reDrawRootBook((Bundle) msg.obj);
			// A route book is viewed in normal mode. Rotation is reset now and tilt half a second
			// later, and the mode button icon is changed to match.
			if (showMapMode != SHOW_MAP_MODE_NORMAL) {
				showMapMode = SHOW_MAP_MODE_NORMAL;
				GaoDeMapUtils.setCurrentRotation(aMap, 0);
				threadMessageHandler.postDelayed(() -> GaoDeMapUtils.setCurrentMapOverlooking(aMap, 0), 500);
				ImageView imageView = findViewById(R.id.btn_location_mode);
				imageView.setImageResource(R.drawable.mapfollow);
			}
		}
	};

	/**
	 * 获取记录的数据信息 每10秒取一次
	 */
	private void runGetRecordInfoThread(){
		// Creates the ten-second polling thread once and keeps it in the field. onStop interrupts
		// it and nulls the field, so the next onStart builds a new thread.
		if (getRecordInfoThread == null) {
			getRecordInfoThread = new Thread(() -> {
				LogUtil.i(TAG, "get record info thread is run");
				while (isShowRecordInfo) {
					Message message = new Message();
					message.what = RECORDING;
					threadMessageHandler.sendMessage(message);

					try {
						// An interrupt from onStop ends the sleep early. The exception is logged
						// and the loop then re-checks isShowRecordInfo, which is already false.
						Thread.sleep(10 * 1000);
					} catch (InterruptedException e) {
						LogUtil.d(TAG,"线程休眠失败:"+e.getMessage());
					}
				}
				LogUtil.i(TAG, "get record info thread is over");
			});
		}

		// Thread.start throws IllegalThreadStateException on a thread that was started before. The
		// alive check plus the catch keep a second start from crashing.
		if (!getRecordInfoThread.isAlive()) {
			try{
				getRecordInfoThread.start();
			}catch (IllegalThreadStateException e) {
				LogUtil.d(TAG,"thread has been run");
			}
		}

	}
	/**
	 * 获团队中人员的位置信息 每60秒取一次
	 */
	private void runGetTeamLocationThread(){
		// Same pattern as the record thread, but it ticks every sixty seconds and asks for
		// teammate positions.
		if (getTeamLocationThread == null) {
			getTeamLocationThread = new Thread(() -> {
				LogUtil.i(TAG, "get team location thread is run");
				while (isShowRecordInfo) {
					Message message = new Message();
					message.what = TEAM_LOCATION;
					threadMessageHandler.sendMessage(message);
					try {
						Thread.sleep(60 * 1000);
					} catch (InterruptedException e) {
						LogUtil.d(TAG,"线程休眠失败:"+e.getMessage());
					}
				}
				LogUtil.i(TAG, "get team location thread is over");
			});
		}

		if (!getTeamLocationThread.isAlive()) {
			try{
				getTeamLocationThread.start();
			}catch (IllegalThreadStateException e) {
				LogUtil.d(TAG,"thread has been run");
			}
		}

	}

	private static final String KEY_TEAM_KEY = "teamKey";
	private static final String KEY_TEAMLOCATION_PREFERENCE = "team_location";

	String teamKey = null;// 记录组队标记.
	UserService userService;
	User user;

	/**
	 * 获取组内的成员位置
	 */
	public void sendWatchUserLocation() {
		// The team key is read from the private preferences once and then cached. While no team
		// has been set up it stays null, and each tick does nothing.
		if(teamKey == null) {
			SharedPreferences settings = getApplicationContext().getSharedPreferences(
					KEY_TEAMLOCATION_PREFERENCE, Context.MODE_PRIVATE);

			teamKey = settings.getString(KEY_TEAM_KEY, null);
		}

		if (teamKey != null) {
			// User and service are created lazily on the first tick that has a team key, then
			// reused.
			if(user == null || userService == null){
				userService = new UserServiceImpl(this);
				user = userService.getCurrentUser();//获取用户的信息.
			}

			List<RequestParameter> loginParams = new ArrayList<RequestParameter>();
			loginParams.add(new RequestParameter("ton", user.getToken()));
			loginParams.add(new RequestParameter("teamKey", teamKey));
			// The token and team key go to checkUserLocation, and the reply is handled by
			// messageHandler.
			userService.checkUserLocation(loginParams, messageHandler);

		}
	}

	/**
	 * Broadcasts a numeric command to the recording service. setPackage limits delivery to
	 * receivers inside this app.
	 */
	public void sendRecordCommand(int cmd) {
		Intent intent = new Intent();
		intent.putExtra("command", cmd);
		// 同一个app intent的另一种打开方式
		intent.setAction("com.mibelix.ibike.service.record");
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * 设置路书.
	 */
	public void sendSetRouteBookNameCommand(String routeBookName) {
		// Tells the recording service which route book file is selected, under command 30.
		Intent intent = new Intent();
		intent.putExtra("command", 30);
		intent.putExtra("routeBookName", routeBookName);
		// 同一个app intent的另一种打开方式
		intent.setAction("com.mibelix.ibike.service.record");
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	/**
	 * 发送路书的Node 给Record Service.
	 */
	private void sendRoutebookNodeCommand() {
		Intent intent = new Intent();
		// Sends the whole node list together with its coordinate type, so the service can read the
		// node coordinates the same way the map does.
		intent.putParcelableArrayListExtra("rbnlist", rbNodeList);
		intent.putExtra("codingType", routeBook.getCodingType() != null ? routeBook.getCodingType() : "BD-09");//注意如果是旧路书 ，则生成坐标类型，则强制写死成百度的BD-09
		intent.putExtra("command", 570);
		// 同一个app intent的另一种打开方式
		intent.setAction("com.mibelix.ibike.service.record");
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * 获取选择的路书文件.
	 */
	public String getRouteBookNameFromSharedPreference() {
		// Read through the multi-process preference helper, so a value written by another process
		// of the app is visible here.
		return MultiProcessPreferenceHelper.getString("routeBookName", null);
	}
	/**
	 * 根据key获取value：通过CONTANCT，这个好处就是，进程独立，都可以获取。
	 * @param nameSpace
	 * @return
	 */
	private String getValueByName(String nameSpace) {
		// Queries the app's config content provider for one key. It scans every row and keeps the
		// value of the last row whose name equals the key, and it returns null when there is no
		// cursor or no match.
		String value = null;
		Uri uri = Uri.parse("content://com.mibelix.ibike.provider/config/" + nameSpace);
		Cursor cursor= getContentResolver().query(uri, null, null, null, null);

		if (cursor != null) {
			while (cursor.moveToNext()) {

				int nameIndex = cursor.getColumnIndex("name");
				int valueIndex = cursor.getColumnIndex("value");
				if (nameIndex >= 0 && valueIndex >= 0) {
					String name = cursor.getString(nameIndex);
					String val = cursor.getString(valueIndex);
					if (nameSpace.equals(name)){
						value = val;
					}
				}
			}
			// The cursor is closed only after the scan, whether or not a row matched.
			cursor.close();
		}

		return value;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.track_activity2;
	}

	@Override
	protected void initParam() {
		super.initParam();
		// The record file name selects the saved track that onResume reloads; without it, no track
		// is redrawn.
		recordFileName = this.getIntent().getStringExtra("recordFileName");
		dentisy = getResources().getDisplayMetrics().density;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Wires up all views and map listeners in order. getMap needs mapView.onCreate to have run
		// first, and mRPSearch must be built before its listener is set.
		initStatus();
		// 设置按钮样式
		Drawable rightBtnDrawable = this.getResources().getDrawable(
				R.drawable.title_bar_trackwatch);
		findViewById(R.id.ride_track_right_button).setBackground(rightBtnDrawable);

		// 获取地图控件引用
		mapView = findViewById(R.id.ride_track_map);
		// The saved state has to reach the map view before getMap is called or any overlay is
		// added.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		// 设置标准地图控件不可见
		aMap.getUiSettings().setScaleControlsEnabled(true);
		aMap.getUiSettings().setZoomControlsEnabled(false);

		aMap.setInfoWindowAdapter(this);

		// 设置放大缩小背景
		plusImageBtn = findViewById(R.id.ride_track_zoom_plus);
		subtractImageBtn = findViewById(R.id.ride_track_zoom_subtract);

		// Service点击
		popView = LayoutInflater.from(this).inflate(R.layout.info_service, null);
		popView.setClickable(true);
		// A single popup reused for every service-site marker click; showSPContent replaces its
		// content each time.
		pop = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		try {
			// If the location client cannot be built, it stays null and no first fix is requested
			// here.
			mLocClient = new AMapLocationClient(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mLocClient != null) {
			mLocClient.setLocationListener(locationListener);
			AMapLocationClientOption locationOption = new AMapLocationClientOption();
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//可选，设置定位间隔。默认1000ms，默认连续定位 无最小时间限制。
			//如果设为2000，则连续定位间隔不能低于2000，即使setOnceLocation(true)也不生效
			locationOption.setInterval(1 * 1000);
			// Address lookup is turned off because only the coordinates are used.
			locationOption.setNeedAddress(false);

			mLocClient.setLocationOption(locationOption);
			mLocClient.startLocation();
		}
		mLocationMode = SHOW_MAP_MODE_FOLLOW;

		bitmapMarker = BitmapDescriptorFactory.fromResource(R.drawable.bike_mark2);
		bitmap_destination = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_dest_s);
		searchDialogView = LayoutInflater.from(this).inflate(R.layout.navigation_pop, null);
		searchEditText = findViewById(R.id.ride_track_destination_edittext);
		findViewById(R.id.ride_track_title).setVisibility(View.GONE);
		findViewById(R.id.ride_track_destination_edittext).setVisibility(View.VISIBLE);

		// Sized in pixels as the screen width minus 106 by 40% of the screen height. For example,
		// 1080×2340 gives 974×936. showSearchPopWindow later sets the width to the search box
		// width.
		popWindow = new PopupWindow((getResources().getDisplayMetrics().widthPixels) - 106, (int) ((double) getResources().getDisplayMetrics().heightPixels * 0.4));
		View PopView = LayoutInflater.from(TrackActivity2.this).inflate(R.layout.pop_navigation_listview, null);
		content = PopView.findViewById(R.id.pop_navigation_content);
		popWindow.setContentView(PopView);

		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_bg));

		// Each edit starts a new POI search. While the list is being refilled, the popup is made
		// non-focusable so typing keeps going to the edit box.
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				popWindow.setFocusable(false);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				String key = searchEditText.getText().toString().trim();
				// At least two non-space characters are needed, so "ab" searches and "a" does not.
				if (key != null && key.length() >= 2) {
					toSearchPoi(key);
				}
			}
		});

		// Returning false lets the keyboard's own handling of the search action go on after this
		// listener.
		searchEditText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				String key = searchEditText.getText().toString().trim();
				if (key != null && key.length() >= 2) {
					toSearchPoi(key);
				}else {
					Toast.makeText(TrackActivity2.this, "未找到结果", Toast.LENGTH_LONG).show();
				}
			}
			return false;
		});
		// 骑行路线规划服务
		try {
			// If this constructor throws, mRPSearch stays null before the listener is set on it.
			mRPSearch = new RouteSearch(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//路线规划 监听
		mRPSearch.setRouteSearchListener(routeSearchListener);

		// 点击地图时的事件监听
		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			// A tap with a route already drawn only clears it. Otherwise it drops a destination
			// marker and, within 500 km of the current point, starts an asynchronous ride route
			// plan.
			@Override
			public void onMapClick(LatLng destLatLng) {
				LogUtil.i(TAG, "onMapClickListener");
				if (markerDestination != null) {
					markerDestination.remove();
					markerDestination = null;
				}
				// 已有规划线路时，点击地图只清除线路
				if(overlayBike != null){
					overlayBike.removeFromMap();
					overlayBike = null;
					return;
				}

				// Setting the state to PLAN_CODE first makes the info window show the in-progress
				// text until onRideRouteSearched reports back.
				bikeRoutePlanState = RoutePlanState.PLAN_CODE;
				destinationLatLng = destLatLng;
				MarkerOptions markerOptions = new MarkerOptions().position(destLatLng).icon(bitmap_destination);
				markerDestination = aMap.addMarker(markerOptions);

				Bundle bundle = new Bundle();
				bundle.putParcelable("point", destLatLng);
				// The marker bundle holds only "point", so the marker click listener finds none of
				// its keys and returns false for it.
				markerDestination.setObject(bundle);

				if(currentGeoPoint != null){
					// 规划骑行路线
					double distance = AMapUtils.calculateLineDistance(currentGeoPoint, destLatLng);
					LogUtil.i(TAG, "currentLatLng=" + currentGeoPoint);
					// This is a straight-line limit in metres. For example, 600000 (600 km) takes
					// the else branch and shows the "too long" toast.
					if (distance <= 500000.0) {// 500公里直线距离
						if (NetUtil.isConnectInternet(getApplicationContext())) {// 如果连接了网络就通过网络发起规划
							LatLonPoint startLatLongPoint = GaoDeMapUtils.convertToLatLonPoint(currentGeoPoint);
							LatLonPoint endLatLongPoint = GaoDeMapUtils.convertToLatLonPoint(destLatLng);
							final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
									startLatLongPoint, endLatLongPoint);
							//骑行路线规划 模式为0
							final RouteSearch.RideRouteQuery bikingQuery = new RouteSearch.RideRouteQuery(
									fromAndTo, 0);
							//可根据起终点坐标和骑行查询条件异步查询骑行路线
							mRPSearch.calculateRideRouteAsyn(bikingQuery);

						} else {
							// Offline, no query is sent, and the info window shows the
							// network-error text with the navigate button hidden.
							bikeRoutePlanState = RoutePlanState.PLAN_NET_ERROR_CODE;
						}

						GaoDeMapUtils.moveMapCenter(aMap, destLatLng);
						// The 300 ms delay lets the camera move start before the info window opens
						// on the marker.
						messageHandler.postDelayed(() -> {
							showNaviInfoWindow(markerDestination,destinationLatLng,-1);
						}, 300);
					} else {
						bikeRoutePlanState = RoutePlanState.INIT_CODE;
						Toast.makeText(TrackActivity2.this, "规划线路过长，建议单次线路规划小于500km", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// 数据显示
		distanceView = findViewById(R.id.track_info_distance_value);
		timeView = findViewById(R.id.track_info_time_value);
		speedView = findViewById(R.id.track_info_speed_value);
		// Initial figures come from the launching intent; later updates come from RecordReceiver.
		double speed = getIntent().getDoubleExtra("speed", 0);
		long duration = getIntent().getLongExtra("duration", 0);
		double distance = getIntent().getDoubleExtra("distance", 0);
		// Metres are shown as kilometres, and speed times 3.6 turns metres per second into km/h.
		// For example, 12345 becomes 12.345 and 5 becomes 18.0, each then rounded to two places.
		distanceView.setText(PublicUtils.doubleRound(distance / 1000,
				2) + "");
		speedView.setText(PublicUtils.doubleRound(speed * 3.6, 2)
				+ "");
		timeView.setText(PublicUtils.secondToString2(duration));

		// 地图加载完毕后的事件监听
		aMap.setOnMapLoadedListener(() -> {
			// Restores the route book the service is using, once the map can take overlays. It
			// draws the track and node markers without refitting the zoom.
			routeBookName = getRouteBookNameFromSharedPreference();
			if (routeBookName != null && routeBookName != "") {
				LogUtil.v(TAG, "路书存在，需要绘制路书="+routeBookName);
				routeBook = RouteBookHelper.getRouteBookFromDisk(routeBookName);
				if(routeBook != null && routeBook.getTracks() != null){
					routeBookPoints = routeBook.getGeoPointsFromTracks();
					LogUtil.v(TAG, "开始绘制路书");
					GaoDeMapUtils.drawRouteBook(aMap,routeBookPoints);
					if(routeBook.getRoutebookNodeList() != null){
						this.rbNodeList.clear();
						this.rbNodeList = (ArrayList<RouteBookNode>) routeBook.getRoutebookNodeList();//路书所有节点
					}

					for (int i = 0; i < rbMarkerList.size(); i++) {
						rbMarkerList.get(i).remove();
					}
					rbMarkerList.clear();
					if(this.rbNodeList != null){
						// Sets the label mode before showRbMarker so the first build uses the
						// right marker style.
						this.isShowRbDescription = aMap.getCameraPosition().zoom >= aMap.getMaxZoomLevel() - 2;
						showRbMarker();// 显示路点
						// Resends the nodes so the recording service holds the same list that is
						// drawn.
						sendRoutebookNodeCommand();
					}
				}
			}
			aMap.getUiSettings().setCompassEnabled(true);
		});

		// 触摸地图时的事件监听
		aMap.setOnMapTouchListener(motionEvent -> {
			// Any touch on the map closes the service-site popup.
			if (pop != null && pop.isShowing()) {
				pop.dismiss();
			}
		});

		// 地图移动时的事件监听
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

			@Override
			public void onCameraChangeFinish(CameraPosition mapStatus) {
				// Runs after each pan or zoom. It refreshes the service sites for the new area,
				// rebuilds node markers if the label mode changed, and updates the zoom button
				// icons.
				mCurrentMapStatus = mapStatus;

				// Set by setShowMapModeFollow just before it recentres. The next camera finish
				// zooms once to the maximum minus 1 and clears the flag.
				if(isMapStatusFinished){
					isMapStatusFinished = false;
					GaoDeMapUtils.setCurrentMapZoom(aMap,aMap.getMaxZoomLevel() - 1);
				}

				// Above zoom 11 the sites are fetched for the new centre. At 11 or below every
				// service marker is removed and the list is emptied.
				if (mapStatus.zoom > 11) {
					getCurrentService();// 获取当前图幅中的服务站点信息
				} else {
					LogUtil.i(TAG, "zoom<=11");

					int count = markerList.size();
					for (int i = 0; i < count; i++) {
						LogUtil.i(TAG, "需要删除marker==" + i);
						markerList.get(i).remove();
					}
					markerList.clear();

				}
				isShowRbDescription = mapStatus.zoom >= aMap.getMaxZoomLevel() - 2;
				showRbMarker();// 显示路点
				// 缩放按钮样式
				if (mapStatus.zoom >= aMap.getMaxZoomLevel()) {
					// The pressed icon marks the limit: the plus icon changes at the maximum zoom
					// and the minus icon at the minimum.
					plusImageBtn.setImageResource(R.drawable.icon_zoom_plus_dark_press);
				} else {
					plusImageBtn.setImageResource(R.drawable.zoom_control_plus_dark);
				}

				if (mapStatus.zoom <= aMap.getMinZoomLevel()) {
					subtractImageBtn.setImageResource(R.drawable.icon_zoom_subtract_dark_press);
				} else {
					subtractImageBtn.setImageResource(R.drawable.zoom_control_subtrack_dark);
				}
			}

			@Override
			public void onCameraChange(CameraPosition cameraPosition) {

			}
		});
		// 覆盖物点击
		aMap.setOnMarkerClickListener(marker -> {

			// Each marker type is told apart by the key in its bundle. Returning true consumes the
			// click; returning false leaves the map's default marker handling in place.
			Bundle bundle = (Bundle) marker.getObject();
			if (bundle == null) return false;

			Serializable serializableSP = bundle.getSerializable("sp");
			// A service site is centred and its details popup is shown.
			if (serializableSP != null) {// 点击的是服务站点
				ServicePoints sp = (ServicePoints) serializableSP;
				GaoDeMapUtils.moveMapCenter(aMap, sp.getPoint());// 居中显示
				showSPContent(sp);
				return true;
			}

			Serializable serializable = bundle.getSerializable("UserLocation");
			if (serializable != null) {// 点击的是组员
				UserLocation userLocation = (UserLocation) serializable;
				LatLng latlng = new LatLng(userLocation.getLat(),userLocation.getLng());
				// Straight-line distance in metres, shown in kilometres with one decimal. For
				// example, 2345 metres shows as 2.3.
				double userDistance = AMapUtils.calculateLineDistance(latlng,currentGeoPoint);

				DecimalFormat df = new DecimalFormat("0.0");// 格式化小数
				Toast.makeText(
						TrackActivity2.this,
						userLocation.getNickname() + "，距离"
								+ df.format((userDistance / 1000))
								+ "公里", Toast.LENGTH_LONG).show();
				return true;
			}
			// 路书点
			int type = -1;
			// Route book start and end markers carry type 99 or 100 with their point under a
			// matching key, and clicking one plans a route to it.
			type = bundle.getInt("type",-1);

			if (type != -1) {
				if (type == 99) {// 起点
					LatLng point = bundle.getParcelable("pointStart");
					toPlan(point);
				} else if (type == 100) {// 终点
					LatLng point = bundle.getParcelable("pointEnd");
					toPlan(point);
				}
			}

			Serializable serializableRouteBookNode = bundle.getSerializable("routebooknode");
			// Node markers are not consumed, so the default handling applies.
			if(serializableRouteBookNode != null){
				return false;
			}

			return false;
		});

		// 初始化方向传. 当需要面对方向的Mark
		initOrientationListener();
	}

	/**
	 * 设置全透明状态栏的占位高度.
	 */
	private void initStatus(){
		// From API 35 (VANILLA_ICE_CREAM) on, the fake status bar view is sized to the real status
		// bar height so the layout starts below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			View viewById = findViewById(R.id.fake_status_bar);
			int statusBarHeight = ScreenUtil.getStatusBarHeight(mContext);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewById.getLayoutParams();
			lp.height = statusBarHeight;
			viewById.setLayoutParams(lp);
		}
	}

	/**
	 * 搜索POI关键词
	 * @param searchString
	 */
	private void toSearchPoi(String searchString) {
		// Searches AMap POIs for the text, asking for page 0 with up to 10 items. Results arrive
		// asynchronously in poiSearchSuggestionListener.
		LogUtil.i(TAG, "searchString=" + searchString);
		String city = "";

		int count = searchString.indexOf(" ");
		// The first space splits the text into city and keyword. For example, "Hangzhou park"
		// searches "park" in "Hangzhou". With no space, the city stays empty. The caller trims the
		// text, so the index is never 0.
		if (count > 0) {
			String[] pars = new String[4];
			pars[0] = searchString.substring(0, count).trim();
			pars[1] = searchString.substring(count).trim();
			//两个参数按照查询关键字：城市区号查询.
			city = pars[0];
			searchString = pars[1];
		}

		PoiSearch.Query query = new PoiSearch.Query(searchString, "", city);
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);// 设置查第一页

		try {
			// A new PoiSearch is built for each query. If construction fails, the error is logged
			// and no search runs.
			mPoiSearch = new PoiSearch(getApplicationContext(), query);
			mPoiSearch.setOnPoiSearchListener(poiSearchSuggestionListener);
			mPoiSearch.searchPOIAsyn();
		} catch (AMapException e) {
			LogUtil.e(TAG, "init poiSearch error!" + e.getErrorMessage());
		}
	}

	private void showSearchPopWindow() {
		// The dropdown is matched to the search box width and anchored below it.
		popWindow.setWidth(searchEditText.getWidth());
		popWindow.showAsDropDown(searchEditText);
		searchEditText.requestFocus();
		searchEditText.setFocusable(true);
	}

	/**
	 * 显示骑行的路线
	 * @param destLatLng
	 */
	private void showDestMarker(LatLng destLatLng,String address) {
		// Like the map-tap flow, but used for a picked POI. The marker carries the POI title as
		// its snippet, any old route is always cleared, and the camera first fits both ends before
		// centring on the destination.
		LogUtil.i(TAG, "onMapClickListener");
		if (markerDestination != null) {
			markerDestination.remove();
			markerDestination = null;
		}

		if (overlayBike != null) {
			overlayBike.removeFromMap();
			overlayBike = null;
		}

		bikeRoutePlanState = RoutePlanState.PLAN_CODE;
		destinationLatLng = destLatLng;
		MarkerOptions markerOptions = new MarkerOptions().position(destLatLng)
				.icon(bitmap_destination).snippet(address).infoWindowEnable(true);
		markerDestination = aMap.addMarker(markerOptions);

		Bundle bundle = new Bundle();
		bundle.putParcelable("point", destLatLng);
		markerDestination.setObject(bundle);

		if (currentGeoPoint != null) {

			// 规划骑行路线
			double distance = AMapUtils.calculateLineDistance(currentGeoPoint,destLatLng);

			LogUtil.i(TAG, "currentLatLng=" + currentGeoPoint);
			if (distance <= 500000.0) {// 500公里直线距离

				if (NetUtil.isConnectInternet(getApplicationContext())) {// 如果连接了网络就通过网络发起规划
					LatLonPoint startLatLongPoint = GaoDeMapUtils.convertToLatLonPoint(currentGeoPoint);
					LatLonPoint endLatLongPoint = GaoDeMapUtils.convertToLatLonPoint(destLatLng);

					final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLatLongPoint, endLatLongPoint);
					//骑行路线规划 模式为0
					final RouteSearch.RideRouteQuery bikingQuery = new RouteSearch.RideRouteQuery(fromAndTo, 0);
					//可根据起终点坐标和骑行查询条件异步查询骑行路线
					mRPSearch.calculateRideRouteAsyn(bikingQuery);
				} else {
					bikeRoutePlanState = RoutePlanState.PLAN_NET_ERROR_CODE;
				}

				// Fitting a bounds box with 50 px padding around the start and the destination,
				// then centring on the destination, keeps the zoom wide enough to show both
				// points.
				if (currentGeoPoint != null) {
					LatLngBounds.Builder build = LatLngBounds.builder();
					build.include(currentGeoPoint);
					build.include(destLatLng);
					LatLngBounds bounds = build.build();
					aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
				}
				GaoDeMapUtils.moveMapCenter(aMap, destLatLng);
				// Opens the marker's info window, which is built by getInfoWindow, after the
				// camera has started moving.
				messageHandler.postDelayed(() -> {
					markerDestination.showInfoWindow();
				}, 300);
			} else {
				bikeRoutePlanState = RoutePlanState.INIT_CODE;
				Toast.makeText(TrackActivity2.this, "规划线路过长，建议单次线路规划小于500km", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * 生成规划信息
	 * @param destLatLng
	 */
	private void toPlan(LatLng destLatLng){
		// Plans a ride to a route book start or end point. It clears the old marker and route and
		// follows the same 500 km and network checks as a map tap.
		if (markerDestination != null) {
			markerDestination.remove();
			markerDestination = null;
		}

		if(overlayBike != null){
			overlayBike.removeFromMap();
			overlayBike = null;
		}

		bikeRoutePlanState = RoutePlanState.PLAN_CODE;

		destinationLatLng = destLatLng;
		MarkerOptions markerOptions = new MarkerOptions().position(destLatLng).icon(bitmap_destination);
		markerDestination = aMap.addMarker(markerOptions);

		Bundle bundle = new Bundle();
		bundle.putParcelable("point", destLatLng);
		markerDestination.setObject(bundle);

		if(currentGeoPoint != null){
			// 规划骑行路线
			double distance = AMapUtils.calculateLineDistance(currentGeoPoint, destLatLng);
			if (distance <= 500000.0) {// 500公里直线距离
				if (NetUtil.isConnectInternet(getApplicationContext())) {// 如果连接了网络就通过网络发起规划
					LatLonPoint startLatLongPoint = GaoDeMapUtils.convertToLatLonPoint(currentGeoPoint);
					LatLonPoint endLatLongPoint = GaoDeMapUtils.convertToLatLonPoint(destLatLng);
					final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLatLongPoint, endLatLongPoint);

					//骑行路线规划 模式为0
					final RouteSearch.RideRouteQuery bikingQuery = new RouteSearch.RideRouteQuery(fromAndTo, 0);
					//可根据起终点坐标和骑行查询条件异步查询骑行路线
					mRPSearch.calculateRideRouteAsyn(bikingQuery);
				} else {
					bikeRoutePlanState = RoutePlanState.PLAN_NET_ERROR_CODE;
				}
				GaoDeMapUtils.moveMapCenter(aMap, destLatLng);
				// Unlike the map-tap path, the info window opens at once, with -1 meaning no route
				// distance yet.
				showNaviInfoWindow(markerDestination,destinationLatLng,-1);

			} else {
				bikeRoutePlanState = RoutePlanState.INIT_CODE;
				Toast.makeText(this, "规划线路过长，建议单次线路规划小于500km", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * 获取当前地图的放大等级
	 * @param mapView
	 * @return
	 */
	private float getCurrentMapZoom(MapView mapView) {
		// Reads the zoom from aMap and ignores the view argument. The fallback of 10 is below the
		// threshold of 11, so no service fetch follows when the map is gone.
		if(aMap != null){
			return aMap.getCameraPosition().zoom;
		}
		return 10;
	}

	PopupWindow pop;

	View popView;

	/**
	 * 显示服务站点内容
	 * @param sp
	 */
	private void showSPContent(ServicePoints sp) {
		// Fills the shared popup from the site. The phone line dials when tapped, and a tap
		// anywhere on the popup opens the site detail page.
		TextView tv_sp_name = popView.findViewById(R.id.pop_info_title);
		TextView tv_sp_address = popView.findViewById(R.id.pop_info_address);
		TextView tv_sp_phone = popView.findViewById(R.id.pop_info_phone);
		TextView tv_sp_tag = popView.findViewById(R.id.pop_info_tag);

		tv_sp_name.setText(sp.getTitle());
		String address="地址："+sp.getAddress();
		tv_sp_address.setText(address);
		// With no phone number, "暂无" is shown and the earlier click listener stays on the view.
		if (sp.getPhone() != null && !TextUtils.isEmpty(sp.getPhone())) {
			tv_sp_phone.setText(sp.getPhone());
			tv_sp_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// ACTION_CALL needs the call-phone permission; without it the
						// SecurityException is caught and only printed.
						startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+sp.getPhone())));
					} catch (SecurityException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			tv_sp_phone.setText("暂无");
		}
		String tagText = "服务："+ServiceSite.getServiceCategoty(sp.getServiceScope());
		tv_sp_tag.setText(tagText);

		pop.setContentView(popView);
		popView.setOnClickListener(view -> {
			Intent intent = new Intent(TrackActivity2.this, ServiceSiteDetail.class);
			// The detail page takes the site id as a long, so the id string is parsed here.
			intent.putExtra("serviceSiteId", Long.parseLong(sp.getServiceId()));
			startActivity(intent);
		});

		// Shown in the centre of the map view, shifted 100 px upward.
		pop.showAtLocation(mapView, Gravity.CENTER, 0, -100);
	}

	/**
	 * 显示服务站点.
	 */
	private void showServicePoints() {
		// Replaces every service marker with one per site in servicePointsList that passes the
		// zoom test. Each marker stores its site under "sp" for the click listener.
		if (aMap == null)
			return;
		int mc = markerList.size();
		for (int i = 0; i < mc; i++) {
			markerList.get(i).remove();
		}

		markerList.clear();
		for (ServicePoints sp : servicePointsList) {
			String[] sps = sp.getPoint().split(",");
			float currentZoom = getCurrentMapZoom(mapView);
			// A site shows only when the zoom minus its recommend value is above 10. For example,
			// at zoom 15 a recommend of 3 gives 12 and shows, while a recommend of 5 gives 10 and
			// is hidden.
			if (currentZoom - sp.getRecommend() > 10) {
				double latTemp = Double.parseDouble(sps[0]);
				double lngTemp = Double.parseDouble(sps[1]);
				LatLng gp = new LatLng(latTemp, lngTemp);

				MarkerOptions markerOptions = new MarkerOptions().position(gp).icon(bitmapMarker);
				Marker marker = aMap.addMarker(markerOptions);

				Bundle bundle = new Bundle();
				bundle.putSerializable("sp", sp);
				marker.setObject(bundle);

				markerList.add(marker);
			}
		}
	}

	/**
	 * 根据当前的地图的经纬度,加载想对应的服务站点.
	 */
	private void getCurrentService() {
		// Requests sites within 10000 of the camera centre, up to 50 results, in GCJ-02. It skips
		// the call when the centre has not changed in its first two decimals and markers are
		// already shown.
		if(mCurrentMapStatus == null){
			return ;
		}

		double lng = mCurrentMapStatus.target.longitude;
		double lat = mCurrentMapStatus.target.latitude;

		String lat1Str = String.valueOf(lat);
		// Truncates the text form to two decimals without rounding: 30.123456 becomes "30.12". A
		// shorter value such as 30.1 stays "30.1" because of the length cap.
		lat1Str = lat1Str.substring(0, Math.min(lat1Str.length(), lat1Str.indexOf(".") + 3));
		LogUtil.d(TAG, "lat1=" + lat1Str);

		String lng1Str = String.valueOf(lng);
		lng1Str = lng1Str.substring(0, Math.min(lng1Str.length(), lng1Str.indexOf(".") + 3));
		LogUtil.d(TAG, "lng1=" + lng1Str);

		// A last value of 0 means no earlier request, so the first call never takes this shortcut.
		if (lastLat != 0 && lastLng != 0) {
			String lat2Str = String.valueOf(lastLat);
			lat2Str = lat2Str.substring(0, Math.min(lat2Str.length(), lat2Str.indexOf(".") + 3));
			LogUtil.d(TAG, "lat2=" + lat2Str);

			String lng2Str = String.valueOf(lastLng);
			lng2Str = lng2Str.substring(0, Math.min(lng2Str.length(), lng2Str.indexOf(".") + 3));
			LogUtil.d(TAG, "lng2=" + lng2Str);

			if (lat1Str.equals(lat2Str) && lng1Str.equals(lng2Str)
					&& (markerList != null && markerList.size() > 0)) {
				LogUtil.d(TAG, "经纬度有变化，即x.xx==x.xx不去加载");
				return;
			}

		}
		// 如果经纬度完全没变化，视为没有移动,不去加载.
		if(lastLat == lat && lastLng == lng &&
				(markerList != null && markerList.size() > 0)){
			// The skip only applies while markers exist. If an earlier reply drew none, the same
			// centre is requested again.
			LogUtil.d(TAG, "经纬度完全没变化，视为没有移动");
			return ;
		}

		LogUtil.v("VAC", "地图中心点起始纬度是：" + lng + ",地图中心点的起始精度是：" + lat);
		String url = BikeWebSiteHelper.getInstance().getBikeServiceWebSite()
				+ "service/nearby?refer=" + lat + "," + lng
				+ "&distance=10000" + "&pageNum=1&pageSize=50&codingType=GCJ-02";

		// The centre is saved before the request is sent, so a failed request still counts as the
		// last centre for the next comparison.
		lastLat = lat;
		lastLng = lng;
		getServicePoints(url);
	}

	/**
	 * 获取服务站点的数据
	 */
	private void getServicePoints(String url) {
		// Offline, no request is made and the current markers stay.
		if (!NetUtil.isConnectInternet(getApplicationContext())) {
			return;
		}
		// 提交查询服务站点的请求

		HttpAsyncClient client = new HttpAsyncClient();
		client.setTimeout(3000);
		client.get(url, new HttpCallback() {

			@Override
			public void onFailure(int statusCode, byte[] headers,
				 				  Throwable error) {
				// On failure nothing is redrawn; only the base callback runs.
				super.onFailure(statusCode, headers, error);
			}

			@Override
			public void onSuccess(int statusCode, String response) {

                // The body is passed as code 200 to serviceHandler, so parsing and marker work
                // happen on the main thread.
                Message msg = new Message();
				msg.obj = response;
                msg.what = 200;
                serviceHandler.sendMessage(msg);
			}

		});

	}

	private List<ServicePoints> servicePointsList = new ArrayList<ServicePoints>();
	private HashMap<String, ServicePoints> map = new HashMap<String, ServicePoints>();

	/**
	 * Parses the nearby-service reply: a JSON object with "status" and a "content" array of sites.
	 * It then redraws the site markers.
	 */
	private Handler serviceHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String rev = (String) msg.obj;
				if(TextUtils.isEmpty(rev)){
					return;
				}
				// The data lists are cleared before parsing. If the reply is not "ok" or the array
				// is empty, the method returns without redrawing, so the markers from the previous
				// reply stay on the map.
				if (!servicePointsList.isEmpty()) {
					servicePointsList.clear();
				}
				if(!map.isEmpty()){
					map.clear();
				}
				try {
					JSONObject json = new JSONObject(rev);
					String status = json.getString("status");
					if ("ok".equals(status)) {
						JSONArray serviceArr = json.getJSONArray("content");
						if (serviceArr.length() == 0) {
							return;
						}

						// fastjson maps each array entry onto ServicePoints, replacing the list
						// object.
						servicePointsList = JSON.parseArray(serviceArr.toString(), ServicePoints.class);
						showServicePoints();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	};

	// 是否支持方向传感器,目前对应用程序暂无影响!!!
	boolean isSupportOrientationSensor = false;

	@Override
	protected void onDestroy() {
		// Releases in order: receiver, map view, location client, search reference and marker
		// bitmaps. aMap is nulled last so callbacks that check it afterwards, such as the route
		// result, do nothing.
		LogUtil.d(TAG, "destroy");
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}

		mapView.onDestroy();
		if (mLocClient != null){
			// 关闭定位
			mLocClient.unRegisterLocationListener(locationListener);
			mLocClient.stopLocation();
			mLocClient = null;
		}

		if(mPoiSearch != null){
			mPoiSearch = null;
		}

		if(bitmap_destination != null){
			// Descriptors are recycled and nulled so nothing reuses a freed bitmap.
			bitmap_destination.recycle();
			bitmap_destination = null;
		}

		if(bitmapMarker != null){
			bitmapMarker.recycle();
			bitmapMarker = null;
		}

		if(mCurrentMarkerBitmap != null){
			mCurrentMarkerBitmap.recycle();
			mCurrentMarkerBitmap = null;
		}

		aMap = null;

		super.onDestroy();
	}

	@Override
	protected void onStart() {
		// 开启方向传感器
		if (isSupportOrientationSensor) {
			if (myOrientationListener != null) {
				myOrientationListener.start();
			}
		}

		// The activity only makes sense while the recording service runs. If it does, both polling
		// threads start; if not, the activity finishes.
		if (PublicUtils.isServiceRunning(getApplicationContext(),
				"com.mibelix.ibike.service.RecordService")) {// 开始记录线程
			isShowRecordInfo = true;
			runGetRecordInfoThread();
			runGetTeamLocationThread();
		} else {
			finish();
		}
		// Any existing client is fully torn down before a fresh one is built, so only one location
		// client is ever active.
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(locationListener);
			mLocClient.stopLocation();
			mLocClient.onDestroy();
			mLocClient = null;
		}
		try {
			mLocClient = new AMapLocationClient(this);
		} catch (Exception e) {
			// super.onStart still has to be called on this early return, because the platform
			// requires it on every path.
			super.onStart();
			return;
		}
		mLocClient.setLocationListener(locationListener);
		AMapLocationClientOption locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//可选，设置定位间隔。默认1000ms，默认连续定位 无最小时间限制。
		//如果设为2000，则连续定位间隔不能低于2000，即使setOnceLocation(true)也不生效
		locationOption.setInterval(1 * 1000);
		locationOption.setNeedAddress(false);

		mLocClient.setLocationOption(locationOption);
		mLocClient.startLocation();
		super.onStart();
	}



	@Override
	protected void onStop() {
		// Clearing the flag and interrupting makes both loops exit. Nulling the fields lets the
		// next onStart create new threads, since a finished thread cannot be started again.
		isShowRecordInfo = false;
		if (getRecordInfoThread != null) {
			getRecordInfoThread.interrupt();
			getRecordInfoThread = null;
		}
		if (getTeamLocationThread != null) {
			getTeamLocationThread.interrupt();
			getTeamLocationThread = null;
		}

		// 关闭方向传感器
		if (isSupportOrientationSensor) {
			if (myOrientationListener != null) {
				myOrientationListener.stop();
			}
		}
		super.onStop();
	}

	@Override
	protected void onPause() {
		// Saves the zoom so that onResume can restore it rather than refitting to the track.
		mCurrentZoomLevel = aMap.getCameraPosition().zoom;
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
			LogUtil.i(TAG, "pause receiver");
		}
		mapView.onPause();
		super.onPause();
	}

	/**
	 * Handles the checkUserLocation reply (code 200). Each member gets a distance and heading from
	 * the current point, the map is centred on the first member if nothing has been shown yet, and
	 * the team markers are drawn.
	 */
	private final Handler messageHandler = new Handler() {
		@SuppressWarnings({"unchecked"})
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 200:
					if(msg.obj == null){
						return;
					}
					String rev = (String) msg.obj;
					try {
						JSONObject json = new JSONObject(rev);
						String status = json.getString("status");
						String func = json.getString("func");

						if ("ok".equals(status)) {
							if ("checkUserLocation".equals(func)) {
								JSONArray localArr = json.getJSONArray("locations");

								List<UserLocation> userLocations = new ArrayList<>();
								for (int i = 0; i < localArr.length(); i++) {
									UserLocation userLocation = UserLocation.parseJSON(localArr.getJSONObject(i));
									// Distance and heading are filled only when the current point
									// is known; without it, members are still drawn.
									if(currentGeoPoint != null){
										LatLng latLng = new LatLng(userLocation.getLat(), userLocation.getLng());
										double distance = AMapUtils.calculateLineDistance(latLng, currentGeoPoint);
										userLocation.setDistance((long) distance);

										// The heading is computed from the member's distance in
										// metres and both coordinate pairs.
										userLocation.setHeading(PublicUtils.GetDirection(userLocation.getDistance(),
												currentGeoPoint.latitude,
												currentGeoPoint.longitude,
												userLocation.getLat(),
												userLocation.getLng()));
									}

									userLocations.add(userLocation);
								}

								// When no fix has been shown yet, the map centres on the first
								// member in the reply, and later replies no longer recentre.
								if (isFirstShow) {
									if (userLocations.size() > 0) {
										UserLocation userLocation = userLocations.get(0);
										LatLng latLng = new LatLng(userLocation.getLat(), userLocation.getLng());
										GaoDeMapUtils.moveMapCenter(aMap, latLng);
										isFirstShow = false;
									}

								}

								GaoDeMapUtils.drawTeamLocations(TrackActivity2.this,aMap,userLocations);
							}

						}

					} catch (JSONException e) {
						LogUtil.e(TAG, "parse event info error!", e);
					}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onResume() {
		// Registers the broadcast receiver and reloads the saved track. On API 33 (TIRAMISU) and
		// above the receiver is registered as not exported, so only broadcasts from inside the app
		// reach it.
		mapView.onResume();
		super.onResume();

		if (mReceiver == null) {
			LogUtil.i(TAG, "resume receiver");
			mReceiver = new TrackActivity2.RecordReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.mibelix.ibike.activity.record");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			}else{
				registerReceiver(mReceiver, filter);
			}
		}

		// With a record file, its track string is turned into points and the last point becomes
		// the current position. An empty track resets the list and waits for a first fix.
		if (recordFileName != null && !"".equals(recordFileName)) {
			Record record = SportRecord.readRecordFromFile(recordFileName, false);
			if (record != null && record.getTrack() != null
					&& !"".equals(record.getTrack())){// 添加定位图层
				pointList = Utils.stringToGeoPointList(record.getTrack());
				currentGeoPoint = pointList.get(pointList.size() - 1);

				// Uses the zoom saved in onPause if there is one; otherwise it fits the whole
				// track.
				if(mCurrentZoomLevel > 0) {
					GaoDeMapUtils.setCurrentMapZoom(aMap,mCurrentZoomLevel);
				}else {
					GaoDeMapUtils.setMapViewZoom(aMap,pointList);
				}
				// 显示我的定位回到位置..有滑动
				GaoDeMapUtils.setMapCenter(aMap, currentGeoPoint);
				GaoDeMapUtils.drawRoute(aMap, pointList);
				isFirstShow = false;
			}else{
				pointList = new ArrayList<LatLng>();
				isFirstShow = true;
			}

		}
	}

	public class RecordReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only statusType 3 updates are drawn. Each carries duration, GPS state, position,
			// heading, speed and distance.
			int statusType = intent.getIntExtra("statusType", -1);
			int status = intent.getIntExtra("status", -1);// 记录状态
			// statusType ==3//更新当前运动信息

			if (statusType == 3) {
				serviceStatus = intent.getIntExtra("status_", -1);
				LogUtil.i(TAG, "serviceStatus=" + serviceStatus);

				// 运动时间
				long duration = intent.getLongExtra("sportDuration", 0);
				timeView.setText(PublicUtils.secondToString2(duration));

				// 绘制地图
				boolean isGpsOK = intent.getBooleanExtra("isGpsOK", false);
				if (isGpsOK) {
					double lat = intent.getDoubleExtra("latitude", 0);
					double lng = intent.getDoubleExtra("longitude", 0);
					// Zero latitude or longitude is treated as no position, so neither the track
					// nor the figures change.
					if (lat != 0 && lng != 0) {
						LogUtil.i(TAG, "传递过来的lat=" + lat + "，lng=" + lng);

						currentGeoPoint = new LatLng(lat,lng);
						pointList.add(currentGeoPoint);
						GaoDeMapUtils.drawRoute(aMap, pointList);

						// The position marker and its bitmap are created on the first valid update
						// and then moved on later updates.
						if(currentMarker == null){
							if(mCurrentMarkerBitmap == null) {
								mCurrentMarkerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.vm_blue_dot_off);
							}
							MarkerOptions markerOptions = new MarkerOptions().position(currentGeoPoint).icon(mCurrentMarkerBitmap);
							currentMarker = aMap.addMarker(markerOptions);
						}

						currentMarker.setPosition(currentGeoPoint);
						// Recentres after 400 ms on the first update, or on every update in follow
						// mode.
						if (isFirstShow || showMapMode == SHOW_MAP_MODE_FOLLOW) {
							// 地图居中显示
							handler.postDelayed(() -> {
								GaoDeMapUtils.moveMapCenter(aMap,currentGeoPoint);
							}, 400);
						}

						// 旋转角度
						if (showMapMode == SHOW_MAP_MODE_FOLLOW) {
							// Without the orientation sensor, follow mode rotates the map to the
							// heading sent in the broadcast.
							if(!isSupportOrientationSensor) {
								float heading = intent.getFloatExtra("heading", 0);
								LogUtil.d(TAG, "heading:" + heading);
								GaoDeMapUtils.setCurrentRotation(aMap, (int) heading);
							}

						}

						isFirstShow = false;// 第一次的定位已经完成

						// 距离
						double speed = intent.getDoubleExtra("speed", 0);
						double distance = intent.getDoubleExtra("distance", 0);
						// Same conversion as at start-up: metres to km and m/s to km/h, each
						// rounded to two places.
						distanceView.setText(PublicUtils.doubleRound(distance / 1000, 2) + "");
						speedView.setText(PublicUtils.doubleRound(speed * 3.6, 2) + "");
					}

				}
			}
		}
	}

	private void initOrientationListener() {
		// Sensor readings rotate the map only in follow mode. The listener is started and stopped
		// in onStart and onStop when the sensor flag is set.
		myOrientationListener = new MyOrientationListener(getApplicationContext());
		myOrientationListener.setOnOrientationListener(x -> {
			if (showMapMode == SHOW_MAP_MODE_FOLLOW) {
				GaoDeMapUtils.setCurrentRotation(aMap, x);
			}

		});
	}

	/**
	 * 返回
	 *
	 * @param v
	 */
	public void btnBack_Click(View v) {
		finish();
	}

	private boolean isMapStatusFinished = false;// 跟随模式移动地图后需要调整缩放等级

	/**
	 * 根据当前的图幅大小，确定“路书点”的显示模式
	 */
	private void showRbMarker() {
		// Rebuilds node markers only when the label mode changes. Entering one mode clears the
		// other mode's flag, so coming back to it later triggers a rebuild.
		if (isShowRbDescription) {//如果是要详细，则密集程度降低，小图标改大图标

			ishasShowRbDescriptionSmall = false;
			if (!ishasShowRbDescriptionBig) {

				int mc = rbMarkerList.size();
				for (int i = 0; i < mc; i++) {
					rbMarkerList.get(i).remove();
					LogUtil.i(TAG, "remove1" + i);
				}

				rbMarkerList.clear();
				if (rbNodeList != null) {
					addPointToMap(aMap, rbNodeList);
					ishasShowRbDescriptionBig = true;
				}

			}

		} else {
			ishasShowRbDescriptionBig = false;
			if (!ishasShowRbDescriptionSmall) {

				int mc = rbMarkerList.size();
				for (int i = 0; i < mc; i++) {
					rbMarkerList.get(i).remove();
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
	 * 放大地图
	 *
	 * @param v
	 */
	public void zoomPlus(View v) {
		// Steps one zoom level in or out; the camera listener then updates the button icons.
		GaoDeMapUtils.setCurrentMapZoom(aMap,aMap.getCameraPosition().zoom + 1);
	}

	/**
	 * 缩小
	 *
	 * @param v
	 */
	public void zoomSubtract(View v) {
		GaoDeMapUtils.setCurrentMapZoom(aMap,aMap.getCameraPosition().zoom - 1);
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// All markers share one info window view, inflated once with distance -1. Its child views
		// become the fields that updateNaviInfoWindow1 and showNaviInfoWindow use.
		if (infoWindowView == null) {
			infoWindowView = setNaviInfoWindowGaode(-1);
		}
		return infoWindowView;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returning null here keeps the map from building its own contents, so the view from
		// getInfoWindow is used.
		return null;
	}

	private void showNaviInfoWindow(Marker marker,LatLng latLng,int distance) {
		// Opens the shared info window, points its navigate button at the given destination from
		// the current point, and refreshes the text for the given distance.
		if(marker == null){
			return;
		}
		marker.showInfoWindow();
		openBD.setOnClickListener(view -> {
			Intent intent = new Intent();
			intent.setClass(TrackActivity2.this, GaodeNaviActivity.class);
			Bundle bbundle = new Bundle();
			bbundle.putParcelable("startLatLng",currentGeoPoint);
			bbundle.putParcelable("endLatLng",latLng);
			intent.putExtras(bbundle);
			startActivity(intent);

		});
		// A distance of -1 means no route length yet, so a successful plan still shows the
		// in-progress text.
		updateNaviInfoWindow1(distance);
	}


	private View infoWindowView = null;

	private View setNaviInfoWindowGaode(int distance) {
		// Reinflates the layout and rebinds every field. It is called only when no view is cached
		// yet.
		infoWindowView = LayoutInflater.from(TrackActivity2.this).inflate(R.layout.navigation_pop, null);
		mProgressBar = infoWindowView.findViewById(R.id.navigation_pop_progressbar);
		tip_textview = infoWindowView.findViewById(R.id.navigation_pop_distance_time);
		contentLinear = infoWindowView.findViewById(R.id.navigation_pop_content_linear);
		divider = infoWindowView.findViewById(R.id.navigation_pop_divider);
		openBD = infoWindowView.findViewById(R.id.navigation_open_baidu);

		divider.setVisibility(View.VISIBLE);
		openBD.setVisibility(View.VISIBLE);

		updateNaviInfoWindow1(distance);
		return infoWindowView;
	}


	PopupWindow popWindow;

	View searchDialogView;

	LinearLayout content;


	private EditText searchEditText = null;


	private PoiSearch mPoiSearch = null;

	/**
	 * 骑行路线规划
	 */
	private RouteSearch mRPSearch = null;

	/**
	 * Set when a result is tapped. Setting the edit text then fires one more search, and when its
	 * result comes back the flag makes the popup close instead of reopening, after which it is
	 * reset.
	 */
	private boolean isItemClickChange = false;// 标识选中popwindow并且占位符发生变化
	//骑行路线 线路展示类
	RideRouteOverlay overlayBike = null;


	LinearLayout openBD;

	LinearLayout contentLinear;

	View divider;


	private BitmapDescriptor bitmap_destination = null;
	private Marker markerDestination = null;//导航的点
	private LatLng destinationLatLng = null;
	/**
	 * Decides what updateNaviInfoWindow1 shows; the planning paths and the route search callback
	 * set it.
	 */
	private int bikeRoutePlanState = RoutePlanState.INIT_CODE;// 规划骑行线路的状态
	/**
	 * Codes and texts for the route-planning info window. INIT_CODE also marks a refused plan,
	 * such as one over 500 km.
	 */
	private static class RoutePlanState {
		private static final int INIT_CODE = -1;
		private static final int PLAN_CODE = 900;
		private static final int PLAN_SUCCESS_CODE = 910;
		private static final int PLAN_NET_ERROR_CODE = 920;
		private static final int PLAN_FAIL_CODE = 930;

		private static final String PLAN_VALUE = "路线规划中，请稍后...";
		private static final String PLAN_SUCCESS_VALUE = "规划成功！";
		private static final String PLAN_NET_ERROR_VALUE = "请打开数据连接，完成线路规划";
		private static final String PLAN_FAIL_VALUE = "规划失败";
	}

	private String cityByIP = "";

	/**
	 * POI搜索监听
	 */
	private final PoiSearch.OnPoiSearchListener poiSearchSuggestionListener = new PoiSearch.OnPoiSearchListener() {
		@Override
		public void onPoiSearched(final PoiResult result, int rCode) {
			// On an error, an empty result or a missing query, the list popup is closed and
			// nothing else changes.
			if (result == null || rCode != AMapException.CODE_AMAP_SUCCESS|| result.getQuery() == null) {
				popWindow.dismiss();
				return;
			}
			content.removeAllViews();

			if (rCode == AMapException.CODE_AMAP_SUCCESS) {
				LogUtil.e(TAG,"result.getPois() " + result.getPois());
				if (result.getPois() != null && result.getPois().size() > 0) {
					for (final PoiItem item : result.getPois()) {
						final TextView tv = new TextView(TrackActivity2.this);
						tv.setText(item.getTitle());
						tv.setTag(item);

						content.addView(tv);
						tv.setClickable(true);
						tv.setTextColor(getResources().getColor(R.color.white));
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
						int padding = 10;
						tv.setPadding(padding, padding + 5, padding, padding + 5);
						tv.setOnClickListener(view -> {
							if (popWindow != null && popWindow.isShowing()) {
								popWindow.dismiss();
							}


							// Mark the tap before setText, because setText triggers the text
							// watcher and a follow-up search.
							isItemClickChange = true;
							searchEditText.setText(item.getTitle());

							showDestMarker(GaoDeMapUtils.convertToLatLng(item.getLatLonPoint()),item.getTitle());


						});
					}
				}

				// The popup stays open only when there are results and the search did not come
				// from a tapped item.
				if (result.getPois() == null || result.getPois().size() == 0 || isItemClickChange) {
					popWindow.dismiss();
					isItemClickChange = false;
				} else {
					if (!isItemClickChange) {
						showSearchPopWindow();
					}
				}

			}

		}

		@Override
		public void onPoiItemSearched(PoiItem poiItem, int i) {

		}
	};

	/**
	 * 骑行路线搜索监听
	 */
	private final RouteSearch.OnRouteSearchListener routeSearchListener = new RouteSearch.OnRouteSearchListener() {
		@Override
		public void onBusRouteSearched(BusRouteResult result, int rCode) {

		}

		@Override
		public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

		}

		@Override
		public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

		}

		/**
		 * 骑行路线规划结果
		 * @param result
		 * @param rCode
		 */
		@Override
		public void onRideRouteSearched(RideRouteResult result, int rCode) {
			// Ignores results that arrive after onDestroy. On success, any old overlay is replaced
			// by the first path and the info window shows its length.
			LogUtil.i(TAG, "bikingRouteResult");
			if(aMap == null) return ;
			if (result != null && rCode == AMapException.CODE_AMAP_SUCCESS) {

				if (overlayBike != null) {
					aMap.removeOnMarkerClickListener((AMap.OnMarkerClickListener) overlayBike);
					overlayBike.removeFromMap();
					overlayBike = null;
				}

				// Only the first path in the result is drawn.
				final RidePath ridePath = result.getPaths().get(0);
				overlayBike = new RideRouteOverlay(IBikeApp.getContext(), aMap,ridePath, result.getStartPos(), result.getTargetPos());
				overlayBike.addToMap();
				bikeRoutePlanState = RoutePlanState.PLAN_SUCCESS_CODE;

				// Waiting 500 ms lets the overlay finish drawing before the window is refreshed
				// with the path length in metres.
				messageHandler.postDelayed(() -> {
					showNaviInfoWindow(markerDestination,destinationLatLng, (int) ridePath.getDistance());
				}, 500);


			} else {
				// Any failure sets the network-error state, which hides the navigate button the
				// next time the window is refreshed.
				bikeRoutePlanState = RoutePlanState.PLAN_NET_ERROR_CODE;
				Toast.makeText(TrackActivity2.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			}
		}
	};
	ProgressBar mProgressBar = null;
	TextView tip_textview = null;
	/**
	 * 更新详情框的内容
	 */

	private void updateNaviInfoWindow1(long distance){
		// Divider and navigate button are shown first, and only the network-error branch hides
		// them again.
		divider.setVisibility(View.VISIBLE);
		openBD.setVisibility(View.VISIBLE);
		if (bikeRoutePlanState == RoutePlanState.PLAN_SUCCESS_CODE) {
			if(distance != -1){
				mProgressBar.setVisibility(View.GONE);
				DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
				double kmValue = distance / 1000.0;
				String disString=decimalFormat.format(kmValue);//format 返回的是字符串
				String showDetail = "距离:" + disString + "km";
				// Travel time in minutes at 20 km/h. For example, 5000 metres gives 5.00 km and
				// round(5 × 60 / 20) = 15.
				int costTime = Math.round((float) (kmValue * 60 / 20));
				showDetail = showDetail+"  用时:" + TimeUtil.getFormatDate(costTime);

				LogUtil.i(TAG, showDetail);
				tip_textview.setText(showDetail);
			}else{
				mProgressBar.setVisibility(View.VISIBLE);
				tip_textview.setText(RoutePlanState.PLAN_VALUE);
			}
		} else if (bikeRoutePlanState == RoutePlanState.PLAN_CODE) {
			mProgressBar.setVisibility(View.VISIBLE);
			tip_textview.setText(RoutePlanState.PLAN_VALUE);
		} else if (bikeRoutePlanState == RoutePlanState.PLAN_NET_ERROR_CODE) {
			mProgressBar.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			openBD.setVisibility(View.GONE);
			tip_textview.setText(RoutePlanState.PLAN_NET_ERROR_VALUE);
		} else if (bikeRoutePlanState == RoutePlanState.PLAN_FAIL_CODE) {
			mProgressBar.setVisibility(View.GONE);
		}
	}


	/**
	 * 切换到正常地图模式
	 */
	private void setShowMapModeNormal() {

		// Rotation resets at once and tilt 200 ms later, through the main-thread handler.
		showMapMode = SHOW_MAP_MODE_NORMAL;
		mLocationMode = 1;

		GaoDeMapUtils.setCurrentRotation(aMap, 0);
		threadMessageHandler.postDelayed(() -> GaoDeMapUtils.setCurrentMapOverlooking(aMap, 0), 200);

		ImageView imageView = findViewById(R.id.btn_location_mode);
		imageView.setImageResource(R.drawable.selector_mapfollow_);

		Toast.makeText(TrackActivity2.this, "普通地图模式", Toast.LENGTH_SHORT).show();

	}

	/**
	 * 切换到跟随模式
	 */
	private void setShowMapModeFollow() {
		LogUtil.i(TAG, "setShowMapModeFollow currentLatLng="+currentGeoPoint);
		showMapMode = SHOW_MAP_MODE_FOLLOW;
		mLocationMode = 2;
		// Saves the current zoom and tilts the map. After one second it recentres on the current
		// point and arms isMapStatusFinished, so the camera listener then zooms once to the
		// maximum minus 1.
		mCurrentZoomLevel = getCurrentMapZoom(mapView);

		// 根据用户的当前的位置
		if(mCurrentMarkerBitmap == null) {
			mCurrentMarkerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.vm_blue_dot_off);
		}
		aMap.setMyLocationType(2);

		if (currentGeoPoint != null) {
			LogUtil.i(TAG, "当前的经纬度不为null");
			handler.postDelayed(() -> {
				// 设置地图的中心位置并移动.
				isMapStatusFinished = true;
				GaoDeMapUtils.moveMapCenter(aMap,currentGeoPoint);
			}, 1000);
		}
		GaoDeMapUtils.setCurrentMapOverlooking(aMap,-30);

		ImageView imageView = findViewById(R.id.btn_location_mode);
		imageView.setImageResource(R.drawable.selector_mapfollow);
		Toast.makeText(TrackActivity2.this, "导航跟随模式", Toast.LENGTH_SHORT).show();

	}

	/**
	 * 地图模式切换
	 *
	 * @param v
	 */
	public void btnLocationModeClick(View v) {
		if (showMapMode == SHOW_MAP_MODE_FOLLOW) {
			setShowMapModeNormal();
		} else {
			setShowMapModeFollow();
		}
	}

	/**
	 * 分享当前位置
	 *
	 * @param v
	 */
	public void btnShareClick(View v) {
		Intent intent = new Intent();
		if(currentGeoPoint != null){
			// Coordinates are passed as five-decimal strings. For example, 30.1234567 becomes
			// "30.12346". They are left out when there is no position yet.
			DecimalFormat df= new DecimalFormat("0.00000");// 格式化小数
			intent.putExtra("currentLat", df.format(currentGeoPoint.latitude));
			intent.putExtra("currentLng", df.format(currentGeoPoint.longitude));
		}
		intent.setClass(this, RideTeamLocationDialogActivity.class);
		this.startActivityForResult(intent, 99);


	}

	/**
	 * 路书广场.
	 */
	public void btnRouteBook(View v) {
		Intent intent = new Intent();
		// The chosen route book comes back in onActivityResult under
		// GET_ROUTE_BOOK_NAME_REQUEST_CODE.
		intent.putExtra("isRiding", true);
		intent.setClass(this, RouteBookActivity.class);
		this.startActivityForResult(intent, GET_ROUTE_BOOK_NAME_REQUEST_CODE);
	}

	/**
	 * 切换卫星地图
	 *
	 * @param v
	 */
	public void btnShowSateliteRoute(View v) {
		// Each tap flips between satellite and normal map types and shows a toast.
		isShowSatelite = !isShowSatelite;
		if (isShowSatelite) {
			Toast.makeText(TrackActivity2.this, "卫星地图", Toast.LENGTH_SHORT).show();
			aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
		} else {
			Toast.makeText(TrackActivity2.this, "普通地图", Toast.LENGTH_SHORT).show();
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result Bundle goes through handler rather than being drawn here; its handleMessage
		// resets the marker flags and calls reDrawRootBook.
		if (requestCode == GET_ROUTE_BOOK_NAME_REQUEST_CODE && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				Message msg = new Message();
				msg.obj = bundle;
				handler.sendMessage(msg);
			}

		}
	}
	/**
	 * 设定选中那个“路书”,并绘制路线，同时，建议选中为“骑行时间段那一个”
	 * @param bundle
	 */
	private void reDrawRootBook(Bundle bundle){

		// Tells the service the new name, loads the book from disk, fits the zoom to it, and
		// redraws the track and node markers. It then removes any planned route and destination.
		routeBookName = bundle.getString("routeBookName");

		//把当前的路书名字 ：发送给Track Service、RecordService
		sendSetRouteBookNameCommand(routeBookName);

		routeBook = RouteBookHelper.getRouteBookFromDisk(routeBookName);
		if(routeBook != null && routeBook.getTracks() != null) {
			routeBookPoints = routeBook.getGeoPointsFromTracks();
			GaoDeMapUtils.setMapViewZoom(aMap,routeBookPoints);
			GaoDeMapUtils.drawRouteBook(aMap,routeBookPoints);

			// Node data is reset before the new book's nodes are taken. If the book has none, the
			// cleared list stays and no node markers are drawn.
			this.rbNodeList.clear();
			if(routeBook.getRoutebookNodeList() != null){
				this.rbNodeList = (ArrayList<RouteBookNode>) routeBook.getRoutebookNodeList();//路书所有节点
				LogUtil.v(TAG, "特殊点的个数是："+rbNodeList.size());
			}

			LogUtil.v(TAG, "markerList的个数是："+rbMarkerList.size());

			int mc = rbMarkerList.size();
			for (int i = 0; i < mc; i++) {
				rbMarkerList.get(i).remove();
			}
			rbMarkerList.clear();

			if(this.rbNodeList != null){

				// The label mode is taken from the current zoom so showRbMarker builds the
				// matching style; the flags were already reset by the handler.
				this.isShowRbDescription = aMap.getCameraPosition().zoom >= aMap.getMaxZoomLevel() - 2;
				showRbMarker();// 显示路点
				sendRoutebookNodeCommand();
			}

		}
		Toast.makeText(this, "选中了 " + RouteBookHelper.getFileName(routeBookName) + " 路书", Toast.LENGTH_SHORT).show();

		// A route planned toward the old book's points is dropped.
		if (markerDestination != null) {
			markerDestination.remove();
			markerDestination = null;
		}

		if(overlayBike != null){
			overlayBike.removeFromMap();
			overlayBike = null;
		}

	}

	/**
	 * @param aMap    地图引用
	 * @param infoLis 信息列表
	 * @description 加点方法
	 */
	private void addPointToMap(AMap aMap, List<RouteBookNode> infoLis) {
		// Adds one marker per node using an inflated view as its icon. Without a loaded route book
		// nothing is added, because the coordinate type comes from it.
		if (aMap == null) return;
		if (routeBook == null) return;

		for (int i = 0; i < infoLis.size(); i++) {
			View markerView = LayoutInflater.from(this).inflate(R.layout.teamlocation_overlay, null);
			TextView labelView = markerView.findViewById(R.id.label_name);
			ImageView markImageView = markerView.findViewById(R.id.map_mark);

			markImageView.setImageResource(R.drawable.routebook_edit_idicator);

			// Labels with the node description appear only in the close-zoom mode; otherwise just
			// the indicator icon is drawn.
			if (isShowRbDescription) {
				labelView.setVisibility(View.VISIBLE);
				labelView.setText(infoLis.get(i).getDescription());
			} else {
				labelView.setVisibility(View.GONE);
			}

			BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(markerView);
			// The node's "lat,lng" text is converted from the book's coordinate type to GCJ-02,
			// which the map uses, before it is split and parsed.
			String latlng = RouteBookHelper.getGCJLatLng(routeBook.getCodingType(),infoLis.get(i).getLatlng());// 按路书坐标类型取火星坐标
			String[] latlist = latlng.split(",");
			LatLng point = new LatLng(Double.parseDouble(latlist[0]),
					Double.parseDouble(latlist[1]));
			Marker marker = aMap.addMarker(new MarkerOptions().position(point).icon(descriptor));
			Bundle bundle = new Bundle();

			// Each marker keeps its node under "routebooknode" so the click listener can recognise
			// it.
			bundle.putParcelable("routebooknode", infoLis.get(i));// 将点的属性放入到Extra
			marker.setObject(bundle);
			rbMarkerList.add(marker);
		}

	}

}
