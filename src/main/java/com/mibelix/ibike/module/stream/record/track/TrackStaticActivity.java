/*
 * Shows one recorded ride: the track drawn on the map with a movable end marker, an
 * altitude-over-distance chart, a seek bar that replays per-point readouts, and nearby service
 * points fetched when the map is zoomed in past level 11. A record comes either from a local file,
 * posted to handler, or from the server through getRecord and the reply in handler. Both paths end
 * in showTrackByRecord, which draws the route, places the marker, sets up the seek bar and then
 * builds chart data. updateChartView picks one of three parsers by the field count of the first
 * track point; the parsers fill parallel readout lists indexed by seek bar position and the
 * chart's height and distance lists. Camera changes drive getCurrentService, whose reply reaches
 * serviceHandler and is drawn by showServicePoints; tapping a service marker fills one shared
 * popup.
 */
package com.mibelix.ibike.module.stream.record.track;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.route.ServiceSiteDetail;
import com.mibelix.ibike.module.route.bean.ServicePoints;
import com.mibelix.ibike.module.route.bean.ServiceSite;
import com.mibelix.ibike.module.routebook.RouteBookDialogActivity;
import com.mibelix.ibike.module.routebook.RouteBookHelper;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.share.ShareActivity;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpCallback;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.GaoDeMapUtils;
import com.mibelix.ibike.util.LinearRegression;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.customview.HeightFillFormatter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackStaticActivity extends BaseActivity {

	private static final String TAG = "TrackStaticActivity";
	/**
	 * Request code for the route book dialog started in btnRouteBook; onActivityResult acts only
	 * on results that carry this code.
	 */
	private static final int GET_ROUTE_BOOK_NAME_REQUEST_CODE = 10000;
	
	MapView mMapView = null;
	private TextView distanceView = null;
	private TextView timeView = null;
	private TextView speedView = null;
	private TextView heightView = null;

	/**
	 * Flipped by btnShowSateliteRoute on each tap; true means the satellite map type is showing.
	 */
	private boolean isShowSatelite = false;
	/**
	 * Set to -1 for records read from a file and to the server id otherwise; onActivityResult
	 * treats any value <= 0 as a local record and builds the route book from the current user
	 * instead of the dialog's extras.
	 */
	private long record_Id;
	/**
	 * Track points parsed from the record's track string in showTrackByRecord; the seek bar range,
	 * the end marker and initFirstSeekBar all take their size from this list.
	 */
	List<LatLng> pointList = null;
	private Record record = null;
	
	/**
	 * Service point markers now on the map; emptied whenever zoom falls to 11 or below and before
	 * each redraw, and its size also decides whether getCurrentService may skip a request.
	 */
	private List<Marker> markerList = new ArrayList<>();
	/**
	 * Map centre used for the last service point request; 0 marks that no request has been made
	 * yet, which turns off the rounded-coordinate comparison.
	 */
	private double lastLat = 0, lastLng = 0;
	private List<ServicePoints> servicePointsList = new ArrayList<>();
	private HashMap<String, ServicePoints> map = new HashMap<String, ServicePoints>();
	/**
	 * One popup and one content view serve every service point; showSPContent refills the same
	 * view and shows it again, so only one point's details can be open at a time.
	 */
	private PopupWindow pop = null;
	private View popView = null;

	private AMap aMap = null;
	private BitmapDescriptor bitmap_marker = null;
	/**
	 * Last finished camera position, written by cameraChangeListener; getCurrentService reads it
	 * rather than asking the map, so it stays null until the first camera move ends.
	 */
	private CameraPosition mCurrentCamraPostion = null;
	private BitmapDescriptor trackMarker = null;
	private ImageButton plusImageBtn, subtractImageBtn;
	
	/**
	 * Filled only from the server reply in handler, so for file-loaded records both stay null when
	 * passed on by btnRouteBook.
	 */
	private String account_id, nickname;

	LineChart distanceHeightChart;
	Marker marker;
	SeekBar seekBar;
	TextView maxHeightText;
	LinearLayout trackInfoLayout;
	LinearLayout trackInfoLayout2;
	RelativeLayout chartLayout;
	LinearLayout knowLayout;
	private TextView knowText;
	private TextView heartTextView;
	private TextView cadanceTextView;
	private TextView powerTextView;
	private TextView temperatureTextView;
	/**
	 * Request code for the CALL_PHONE permission; onRequestPermissionsResult passes any other code
	 * to the superclass.
	 */
	private final int CALLPHONEREQUESTCODE = 100;

	@Override
	protected void initParam() {
		
		super.initParam();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		Intent intent = getIntent();
		// Extras are required: getExtras() is used without a null check, and a missing recordType
		// leads to the server branch below.
		String recordType = intent.getExtras().getString("recordType");
		
		// 获取MapView
		mMapView = (MapView) findViewById(R.id.ride_track_map);
		// 传递生命周期给MapView
		mMapView.onCreate(savedInstanceState);

		// The map object is taken once here and shared by every later drawing, marker and camera
		// call; onDestroy sets it to null.
		aMap = mMapView.getMap();

		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setScaleControlsEnabled(true);

		plusImageBtn = (ImageButton) findViewById(R.id.ride_track_zoom_plus);
		subtractImageBtn = (ImageButton) findViewById(R.id.ride_track_zoom_subtract);

		// Inflated once with no parent so it can be handed to the popup as content in
		// showSPContent.
		popView = LayoutInflater.from(this).inflate(R.layout.info_service, null);
		pop = new PopupWindow();
		pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popView.setClickable(true);

		bitmap_marker = BitmapDescriptorFactory.fromResource(R.drawable.bike_mark);
		trackMarker = BitmapDescriptorFactory.fromResource(R.drawable.track_static_bike);

		// Any tap or touch on the map closes the popup, so service details never stay floating
		// over a map that has moved.
		mMapView.setOnClickListener(v -> {
			if (pop != null) {
				pop.dismiss();
			}
		});

		aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });

		aMap.setOnMapLoadedListener(() -> {
			aMap.getUiSettings().setCompassEnabled(true);
		});
		// Camera moves are what load or clear service points and update the zoom button icons.
		aMap.setOnCameraChangeListener(cameraChangeListener);

		// Only service markers carry a Bundle, attached in showServicePoints; the track end marker
		// has none, so returning true consumes its click, while a service marker recentres the map
		// on its point string and opens the popup.
		aMap.setOnMarkerClickListener(marker -> {
			Bundle bundle = (Bundle) marker.getObject();
			if (bundle != null) {
				ServicePoints sp = (ServicePoints) bundle.getSerializable("sp");
				GaoDeMapUtils.moveMapCenter(aMap, sp.getPoint());
				showSPContent(sp);
				return false;
			} else {
				return true;
			}
		});

		distanceView = findViewById(R.id.track_info_distance_value);
		timeView = findViewById(R.id.track_info_time_value);
		speedView = findViewById(R.id.track_info_speed_value);
		heightView = findViewById(R.id.track_info_height_value);
		heartTextView = findViewById(R.id.track_info_heart_value);
		cadanceTextView = findViewById(R.id.track_info_cadance_value);
		powerTextView = findViewById(R.id.track_info_power_value);
		temperatureTextView = findViewById(R.id.track_info_temperature_value);

		knowLayout = (LinearLayout) findViewById(R.id.ride_track_know_layout);
		knowText = (TextView) findViewById(R.id.ride_track_know);
		trackInfoLayout = (LinearLayout) findViewById(R.id.track_info_layout);
        trackInfoLayout2 = (LinearLayout) findViewById(R.id.track_info_layout2);
		chartLayout = (RelativeLayout) findViewById(R.id.ride_track_height_distance);

		// Any recordType other than null or "network" means a local file; the -1 id marks that
		// case for later code. The file read is posted to handler, so it runs after initView has
		// also found the seek bar and chart views below.
		if (recordType != null && !"network".equals(recordType)) {
			String file = getIntent().getExtras().getString("recordFile");
			record_Id = -1;
			getRecordFromFile(file);

		} else {
			long recordId = getIntent().getExtras().getLong("recordId");
			LogUtil.v("TAG","recordId="+recordId);
			record_Id = recordId;
			getRecord(recordId);

		}

		seekBar = (SeekBar) findViewById(R.id.timeline);
		distanceHeightChart = (LineChart) findViewById(R.id.track_static_chart_height_distance);
		maxHeightText = (TextView) findViewById(R.id.max_height);

		// 海拔和距离的线状图
		distanceHeightChart.setTouchEnabled(true);
		distanceHeightChart.setDragEnabled(false);
		distanceHeightChart.setScaleEnabled(false);

		YAxis leftYAxis = distanceHeightChart.getAxisLeft();
		leftYAxis.enableGridDashedLine(10f, 10f, 0f);
		leftYAxis.setDrawZeroLine(false);
		leftYAxis.setDrawAxisLine(false);
		// Forces exactly three evenly spaced labels on the altitude axis between the minimum and
		// maximum set in showDistanceHeightChart.
		leftYAxis.setLabelCount(3, true);
		leftYAxis.setDrawGridLines(true);
		// 设置y轴字体颜色
		leftYAxis.setTextColor(getResources().getColor(R.color.track_static_chart));

		YAxis rightYAxis = distanceHeightChart.getAxisRight();
		rightYAxis.setEnabled(false);

		XAxis topXAxis = distanceHeightChart.getXAxis();
		// 设置是否显示x坐标轴
		topXAxis.setDrawAxisLine(false);
		topXAxis.setDrawGridLines(false);
		// 设置是否显示x的Label值
	    topXAxis.setDrawLabels(true);
	    distanceHeightChart.getDescription().setEnabled(false);
		// 设置x轴的label位置
		topXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		Legend mLegend = distanceHeightChart.getLegend();
		mLegend.setEnabled(false);
		//设置图表没有数据时显示的文字
        distanceHeightChart.setNoDataText("");
		
		// The hint layer stays visible until knowText is tapped once; the stored flag then keeps
		// it hidden on later visits.
		if(false==ShareUtils.getTrackKnowMark(this)){
			knowLayout.setVisibility(View.VISIBLE);
		}
		knowText.setOnClickListener(v -> {
            ShareUtils.setTrackKnowMark(TrackStaticActivity.this, true);
            knowLayout.setVisibility(View.GONE);
        });

        // Both panels consume every touch so gestures over them do not pass through to the map
        // underneath.
        trackInfoLayout.setOnTouchListener((arg0,  arg1) -> true);
		//屏蔽chartLayout点击事件
		chartLayout.setOnTouchListener((arg0, arg1) -> true);
		
	}
	
	
	/**
	 * Reacts only when a camera move finishes, so service points are not requested on every frame
	 * of a pan or zoom.
	 */
	final AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {

		@Override
		public void onCameraChangeFinish(CameraPosition mCurrentCamraPostion) {
			TrackStaticActivity.this.mCurrentCamraPostion = mCurrentCamraPostion;
			// Above zoom 11 service points are loaded; at 11 or below the popup is closed and
			// every service marker is removed, so none show at wide zoom.
			if (mCurrentCamraPostion.zoom > 11) {
				getCurrentService();
			} else {
				LogUtil.i(TAG, "zoom<=11");
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				for (int i = 0; i < markerList.size(); i++) {
					LogUtil.i(TAG, "需要删除marker==" + i);
					markerList.get(i).remove();
				}
				markerList.clear();
			}
			// At the map's zoom limits the plus or minus button switches to its pressed-looking
			// icon to show that it cannot go further.
			if (mCurrentCamraPostion.zoom >= aMap.getMaxZoomLevel()){
				plusImageBtn.setImageResource(R.drawable.icon_zoom_plus_dark2_press);
			} else {
				plusImageBtn.setImageResource(R.drawable.zoom_control_plus_dark2);
			}
			if (mCurrentCamraPostion.zoom <= aMap.getMinZoomLevel()){
				subtractImageBtn.setImageResource(R.drawable.icon_zoom_subtract_dark2_press);
			} else {
				subtractImageBtn.setImageResource(R.drawable.zoom_control_subtrack_dark2);
			}
		}

		@Override
		public void onCameraChange(CameraPosition arg0) {
			
		}
	};

	/**
	 * 获取次地图缩放内的服务点
	 */
	private void getCurrentService() {
		// Nothing is requested until a camera move has finished at least once.
		if (mCurrentCamraPostion == null) {
			return;
		}
		double lng = mCurrentCamraPostion.target.longitude;
		double lat = mCurrentCamraPostion.target.latitude;

		// Cuts the coordinate text two digits after the decimal point without rounding, e.g.
		// "30.123456" becomes "30.12"; Math.min keeps short values such as "30.1" whole.
		String lat1 = String.valueOf(lat);
		lat1 = lat1.substring(0, Math.min(lat1.length(), lat1.indexOf(".") + 3));
		LogUtil.d(TAG, "lat1=" + lat1);
		String lng1 = String.valueOf(lng);
		lng1 = lng1.substring(0, Math.min(lng1.length(), lng1.indexOf(".") + 3));
		LogUtil.d(TAG, "lng1=" + lng1);

		// When the old and new centres match to two decimals and markers are already shown, the
		// request is skipped, so small pans inside the same 0.01 degree cell reuse the markers on
		// the map.
		if (lastLat != 0 && lastLng != 0) {
			String lat2 = String.valueOf(lastLat);
			lat2 = lat2.substring(0, Math.min(lat2.length(), lat2.indexOf(".") + 3));
			LogUtil.d(TAG, "lat2=" + lat2);
			String lng2 = String.valueOf(lastLng);
			lng2 = lng2.substring(0, Math.min(lng2.length(), lng2.indexOf(".") + 3));
			LogUtil.d(TAG, "lng2=" + lng2);

			if (lat1.equals(lat2) && lng1.equals(lng2) && markerList.size() > 0) {
				LogUtil.d(TAG, "经纬度有变化，即x.xx==x.xx不去加载");
				return;
			}
		} 

		// An exact repeat of the last centre is also skipped; both checks need markers on the map,
		// so a request that drew nothing is retried at the same place.
		if (lastLat == lat && lastLng == lng && markerList.size() > 0) {
			LogUtil.d(TAG, "经纬度完全没变化，视为没有移动");
			return;
		}

		LogUtil.v("VAC", "地图中心点起始精度是：" + lng + ",地图中心点的起始纬度是：" + lat);
		
		// Queries points around the centre with distance 10000, page 1 and up to 50 results, with
		// coordinates in GCJ-02 to match the map.
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(BikeWebSiteHelper.getInstance().getBikeServiceWebSite());
		sBuilder.append("service/nearby?");
		sBuilder.append("refer=" + lat + "," + lng);
		sBuilder.append("&distance=10000");
		sBuilder.append("&pageNum=1");
		sBuilder.append("&pageSize=50");
		sBuilder.append("&codingType=GCJ-02");
		String urlString = sBuilder.toString();
		LogUtil.v(urlString);
		// The centre is stored before the request returns, so the skip checks above compare
		// against the last request sent, not the last one answered.
		lastLat = lat;
		lastLng = lng;
		getServicePoints(urlString);
	}

	String phoneStr;

	/**
	 * 根据sp，修改popView的内容
	 * @param sp
	 */
	private void showSPContent(ServicePoints sp) {
		// The same popView is reused, so every field and listener must be reset here or the
		// previous point's values would remain.
		TextView title = (TextView) popView.findViewById(R.id.pop_info_title);
		TextView address = (TextView) popView.findViewById(R.id.pop_info_address);
		TextView phone = (TextView) popView.findViewById(R.id.pop_info_phone);
		TextView tag = (TextView) popView.findViewById(R.id.pop_info_tag);
		title.setText(sp.getTitle());
		address.setText("地址：" + sp.getAddress());
		// With no phone the listener is cleared as well, otherwise tapping would still dial the
		// number of the previously shown point.
		if (sp.getPhone() == null || TextUtils.isEmpty(sp.getPhone())) {
			phone.setText("暂无");
			phone.setOnClickListener(null);
		} else {
			phone.setText(sp.getPhone());
			// Kept in a field because, when permission is missing, the call is retried in
			// onRequestPermissionsResult, which has no access to sp.
			phoneStr = sp.getPhone();
			phone.setOnClickListener(v -> toCallPhone(sp.getPhone()));
		}
		tag.setText("服务：" + ServiceSite.getServiceCategoty(sp.getServiceScope()));
		pop.setContentView(popView);
		// Tapping the popup opens the service site details; getServiceId must be a decimal number
		// string or Long.parseLong throws.
		popView.setOnClickListener(v -> {

            Intent intent = new Intent(TrackStaticActivity.this, ServiceSiteDetail.class);
            intent.putExtra("serviceSiteId", Long.parseLong(sp.getServiceId()));
            startActivity(intent);
        });
		// Centred over the map view and shifted 100 pixels up, roughly above the marker that was
		// just moved to the centre.
		pop.showAtLocation(mMapView, Gravity.CENTER, 0, -100);
	}
	/**
	 * 拨打电话
	 * @param phone
	 */
	private void toCallPhone(String phone) {
		// When the permission is missing the call is not placed now; the request result arrives in
		// onRequestPermissionsResult, which dials phoneStr if access was granted.
		if (checkSelfPermission(Manifest.permission.CALL_PHONE)
				!= PackageManager.PERMISSION_GRANTED) {
			//若果没有权限，申请权限
			String[] mPermissionList = new String[]{Manifest.permission.CALL_PHONE};
			requestPermissions(mPermissionList,CALLPHONEREQUESTCODE);
			return;
		} else {
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ phone)));
		}
	}
	/**
	 * 权限申请回调
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only the phone permission request is handled here; other request codes go to the
		// superclass unchanged.
		if (requestCode != CALLPHONEREQUESTCODE) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		// Only the first result is read, since the request above asks for the single CALL_PHONE
		// permission.
		if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			try {
				//如果权限被允许
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ phoneStr)));
			} catch (SecurityException e) {
				//再次try...catch，保证安全
			}
		} else {
			//如果权限被拒绝，弹出设置提示
			new QMUIDialog.MessageDialogBuilder(this)
					.setTitle("拨打电话权限被禁止")
					.setMessage("请在应用管理中打开【骑行示例】的拨打电话权限，以保证【骑行示例】能够正常运行。")
					.addAction(0, "去设置", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
						dialog.dismiss();
						Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
						startActivity(intent);
					})
					.show();
		}
	}

	/**
	 * 请求服务点
	 * @param urlString
	 */
	private void getServicePoints(String urlString) {
		// Without a connection the request is dropped silently and the markers on the map stay as
		// they are.
		if (!NetUtil.isConnectInternet(getApplicationContext())) {
			return;
		}
		HttpAsyncClient asyncClient = new HttpAsyncClient();
		asyncClient.setTimeout(3000);
		asyncClient.get(urlString, new HttpCallback() {
			@Override
			public void onFailure(int errorNo, byte[] strMsg, Throwable t) {
				super.onFailure(errorNo, strMsg, t);
			}

			@Override
			public void onSuccess(final int code, String response) {

				// The raw reply goes to serviceHandler with what = 200, so parsing and marker
				// drawing happen in that handler's handleMessage rather than in the callback.
				Message message = new Message();
				message.obj = response;
				message.what = 200;
				serviceHandler.sendMessage(message);
			}

		});
	}

	/**
	 * 显示服务点
	 */
	private void showServicePoints() {
		// Every old marker is removed first, so the map shows only the points from the latest
		// reply.
		if (aMap != null) {
			for (int i = 0; i < markerList.size(); i++) {
				markerList.get(i).remove();
			}
			markerList.clear();

			for (ServicePoints sp : servicePointsList) {
				// The point string is "lat,lng", latitude first; it is split here and parsed only
				// for points that pass the zoom check.
				String[] points = sp.getPoint().split(",");
				LogUtil.i(TAG, "差值：mBaidumap.getMapStatus().zoom-sp.getRecommend()=" + (aMap.getCameraPosition().zoom - sp.getRecommend()));

				// A point is shown only when current zoom minus its recommend value exceeds 10: at
				// zoom 15 a recommend of 3 gives 12 and is shown, while a recommend of 5 gives 10
				// and is hidden.
				if (aMap.getCameraPosition().zoom - sp.getRecommend() > 10) {

					double lat = Double.parseDouble(points[0]);
					double lng = Double.parseDouble(points[1]);

					LatLng p;

					p = new LatLng(lat, lng);
					
					MarkerOptions ooA = new MarkerOptions().position(p).icon(bitmap_marker);
					Marker mMarker = aMap.addMarker(ooA);
					// The Bundle attached to the marker is what the marker click listener reads to
					// tell service markers from the track marker.
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("sp", sp);
					mMarker.setObject(mBundle);
					markerList.add(mMarker);
				}
			}
		}
	}

	public void getRecordFromFile(String filePath) {
		// Posted rather than run directly, so the read and drawing happen on handler's thread once
		// initView has returned and all views are bound.
		handler.post(() -> {

            record = SportRecord.readRecordFromFile(filePath,false);
            showTrackByRecord(record);
        });
	}

	public void showTrackByRecord(Record r) {
		// A null record, from a failed file read or a failed server parse, only shows a toast;
		// nothing is drawn.
		if (r == null) {
			Toast.makeText(TrackStaticActivity.this, "轨迹获取失败！请重试", Toast.LENGTH_SHORT).show();
		} else {
			record = r;
			String track = r.getTrack();
			// The order matters: the route sets the camera, the marker and seek bar need
			// pointList, and the chart step last calls initFirstSeekBar, which reads pointList and
			// the readout lists.
			pointList = Utils.stringToGeoPointList(track);
			drawRoute(pointList);

			toAddRecordMarker(pointList);
			initSeekBarStatus(pointList);
			toShowDistanceHeightChart(r);
		}
	}

	private void toAddRecordMarker(List<LatLng> pointList) {
		if (pointList == null || pointList.size() == 0) {
			return;
		}

		// The bike marker starts at the last track point, matching initFirstSeekBar, which moves
		// the seek bar to its end.
		LatLng position = pointList.get(pointList.size() - 1);
		MarkerOptions ops = new MarkerOptions().position(position).icon(trackMarker);
		marker = aMap.addMarker(ops);
	}


	private void initSeekBarStatus(final List<LatLng> tempList) {
		// One seek bar step per track point, so progress is a track point index from 0 to size -
		// 1.
		seekBar.setMax(tempList.size() - 1);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags are handled, so the programmatic setProgress in initFirstSeekBar
				// does not move the marker; the last index is excluded by the bound check.
				if (fromUser && progress < tempList.size() - 1 && progress >= 0) {

					// The readout lists are indexed like the seek bar only when they hold exactly
					// one entry per track point; after thinning or skipped points the sizes differ
					// and the drag is ignored.
					if(mShowDistanceChartList.size() != tempList.size()){
						return;
					}
					if (marker != null) {
						// Moves the end marker to the track point under the thumb, posted to
						// handler.
						handler.post(() -> marker.setPosition(tempList.get(progress)));
					}

					toShowData(progress);
				}
			}
		});
	}

	/**
	 * 显示数据
	 * @param index 对应数组 mShowDistanceChartList 的下标
	 */
	private void toShowData(int index) {
		// Distance is divided by 1000 and rounded to two places, e.g. 12345.6 becomes 12.35; the
		// other values come from the same index of their parallel lists.
		distanceView.setText("" + PublicUtils.doubleRound((double) (mShowDistanceChartList.get(index)) / 1000, 2));
		speedView.setText("" + PublicUtils.doubleRound((double) (mShowSpeedChartList.get(index)), 2));
		timeView.setText(PublicUtils.secondToString2(mShowTimeChartList.get(index)));
		heightView.setText("" + String.valueOf(mShowHeightChartList.get(index)));
		heartTextView.setText(String.valueOf(mShowHeartChartList.get(index)));
		cadanceTextView.setText(String.valueOf(mShowCadanceChartList.get(index)));
		powerTextView.setText(String.valueOf(mShowPowerChartList.get(index)));
		// -100 marks a record with no temperature; the value shown is the record's average, not a
		// per-point reading.
		if (record.getAvgTemperature() != -100) {
			temperatureTextView.setText("" + record.getAvgTemperature());
		} else {
			temperatureTextView.setText("---");
		}
	}
	
	/**
	 * 显示海拔高度图表
	 * @param record
	 */
	private void toShowDistanceHeightChart(Record record) {
		updateChartView(record);
	}
	
	/**
	 * 更新图表高度，将数据存入list集合
	 */
	private void updateChartView(Record record) {
		// Also stores the record so the loaders and the chart axis formatter read the same
		// instance.
		if (record == null) {
			return;
		}
		this.record = record;
		String track = record.getTrack();
		if(track.isEmpty()){
			return;
		}
		// Points are separated by ";" and fields by ","; the first point's field count picks the
		// parser: more than 8 goes to the latest format, 7 or 8 to the sensor format, fewer to the
		// plain format.
		String[] trackStr = track.split(";");
		int trackPoint = trackStr[0].split(",").length;
		
		// 按每个轨迹点的字段数选择解析方式
		if(trackPoint > 8){
			loadChartDataWithLatest(trackStr,trackPoint);
		} else if(trackPoint == 8) {
			loadChartDataWithNewTrack(trackStr,trackPoint);
		} else if(trackPoint == 7) {
			loadChartDataWithNewTrack(trackStr,trackPoint);
		} else {
			// Only the plain format spaces chart points by distance; the delta comes from the
			// record's total distance.
			double deltaDistance = computerChartDeltaDistance(record.getDistance());
			loadChartDataWithOldTrack(trackStr,deltaDistance);
		}
		initFirstSeekBar();
	}
	
	private void initFirstSeekBar(){
		//模拟第一次滑动seekBar
		seekBar.setProgress(pointList.size() - 1);
		
		//延迟显示最后一个点的数据
		handler.postDelayed(() -> {
            // The catch covers empty lists, and lists already released by onDestroy within the
            // 500 ms.
            try {
                toShowData(mShowDistanceChartList.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 500);
	}

	/**
	 * heightDataLists and distanceDataChartLists are parallel: chart entry i takes its y from the
	 * first and its x-axis label from the second.
	 */
	ArrayList<Double> heightDataLists = new ArrayList<Double>(); // barChart平滑之后的海拔点集合
	ArrayList<Double> distanceDataLists = new ArrayList<Double>(); // 距离点集合
	ArrayList<Double> distanceDataChartLists = new ArrayList<Double>(); // barChart平滑的距离点集合

	/**
	 * The mShow lists are parallel readout series; entry i of each belongs to the same kept track
	 * point and is read by toShowData with the seek bar index.
	 */
	ArrayList<Double> mShowSpeedChartList = new ArrayList<>(); // 速度集合
	ArrayList<Long> mShowTimeChartList = new ArrayList<>(); // 时间集合
	ArrayList<Double> mShowHeightChartList = new ArrayList<>(); // 海拔集合
	ArrayList<Double> mShowDistanceChartList = new ArrayList<>(); // 距离集合
	ArrayList<Double> mShowHeartChartList = new ArrayList<>();
	ArrayList<Double> mShowCadanceChartList = new ArrayList<>();
	ArrayList<Double> mShowPowerChartList = new ArrayList<>();
    /**
     * Set by the sensor parsers as soon as any positive value appears; any of them makes the
     * second info row visible.
     */
    boolean isNeedShowHeartRate = false; //是否需要显示心率、踏频、功率
    boolean isNeedShowCadence = false;
    boolean isNeedShowPower = false;
	/**
	 * 通用的加载高度和距离图表数据
	 */
	private void loadChartDataWithOldTrack(String[] trackStr, double deltaDistance) {
		// Seconds between points; when the record has none it is estimated as duration over point
		// count, e.g. 3600 s over 1200 points gives 3.
		int trackTimeFrame = record.getTrackTimeFrame();
		long duration = record.getDuration();
		
		if(trackTimeFrame <= 0){
			double value = (double)duration / trackStr.length;
			trackTimeFrame = (int) Math.round(value);
		}

		String[] startPointString = trackStr[0].split(",");
		// 初始化起点坐标和海拔
		double startLat = Double.parseDouble(startPointString[0]);
		double startLng = Double.parseDouble(startPointString[1]);
		double startH = Double.parseDouble(startPointString[2]);

		double maxSpeed = 0;
		// Upper speed limit for points kept on the chart: the record's max speed divided by 1000
		// when it exceeds the average, e.g. 42000 gives 42.0, otherwise a fixed 25.
		if (record.getMaxSpeed() > record.getAvgSpeed()) {
			maxSpeed = record.getMaxSpeed() / 1000.0;
		} else {
			maxSpeed = 25;
		}
		// A single point has no segments; min and max height both become its height and no chart
		// or readout data is built.
		if (trackStr.length < 2) {
			record.setMaxHeight((int) startH);
			record.setMinHeight((int) startH);
			return;
		}
		int maxHeight = (int) startH;
		int minHeight = maxHeight;
		
		heightDataLists.clear();
		distanceDataChartLists.clear();
		
		// The a lists collect one entry per non-empty point with no filtering; index 0 is the
		// start point seeded below with zero distance, speed and time.
		aDistanceDataLists.clear();
		aSpeedDataLists.clear();
		aTimeDataLists.clear();
		aHeightDataLists.clear();
		
		double startH1 = 0;
		if(!StringUtil.isEmpty(trackStr[0])){
			String[] data = trackStr[0].split(",");
			if(!StringUtil.isEmpty(data[2])){
				startH1 = Double.parseDouble(data[2]);
			}
		}
		aSpeedDataLists.add(0.00);
		aHeightDataLists.add(startH1);
		aDistanceDataLists.add(0.00);
		aTimeDataLists.add(0.00);
		
		double currentDis = 0.0; // deltaDistance的记录，[，）,[0~10)
		double allDis = 0.0; // 总公里数,记录到最后的++==实际总距离
		double allSecond = 0.0;
		double tempDis = 0.0; // 供barDistance[barChart的x值]用的 ，只记录[，）[0 到 allDis];
		
		//用来做线性回归平滑的海拔点
		ArrayList<Double> averageDataList = new ArrayList<>();
		// Points per smoothing group, e.g. 1000 points give 25; below 40 points it is 0, which the
		// under-80 branch keeps away from the modulo below.
		int avergeNumer = (int) (trackStr.length/40.0); //每组取点的个数
		int count = 0; // 空点和被采用的点的计数
		
		for (int i = 1; i < trackStr.length; i++) {
			int nextCount = count + 1;
			String dataString = trackStr[i];

			if (dataString.length() == 0) {
				count = nextCount;
				continue;
			}
			String[] tempString = dataString.split(",");
			double lat = Double.parseDouble(tempString[0]);
			double lng = Double.parseDouble(tempString[1]);
			double h = Double.parseDouble(tempString[2]);
			
			// Distance to the previous point times 1000, and speed from it over the frame time;
			// multiplying by 3.6 turns per-second into per-hour, e.g. 15 over 3 s gives 18.
			double twoLastPointDistence = PublicUtils.distance(startLat, startLng, lat, lng) * 1000;
			double speed = twoLastPointDistence / trackTimeFrame * 3.6;

			// currentDis grows until a point is accepted and then resets, so rejected points add
			// their distance to the next accepted one.
			currentDis += twoLastPointDistence;
			allDis += twoLastPointDistence;
			allSecond += trackTimeFrame;
			
			
			// Every non-empty point feeds the readouts, including stopped or too-fast ones that
			// the chart filter below drops.
			aHeightDataLists.add(h);
			aDistanceDataLists.add(allDis);
			aSpeedDataLists.add(speed);
			aTimeDataLists.add(allSecond);
			
			
			// 去除静止点和超出最大速度点，只存入累计距离达到deltaDistance的点
			if (speed > 3.6 && speed <= maxSpeed && currentDis >= deltaDistance) {
				tempDis += currentDis;
				// Short tracks plot each accepted point; longer tracks keep a sliding window of
				// the last avergeNumer heights and emit one smoothed value each time the counter
				// reaches a multiple of avergeNumer.
				if (trackStr.length < 80) {
					heightDataLists.add(h);
					distanceDataChartLists.add(tempDis);
				} else {
					averageDataList.add(h);
					//需要检测集合的长度，用count来，检测超过多少个点一次性的avergeNumer的数据
					if(averageDataList.size() > avergeNumer){
						averageDataList.remove(0);
					}
					if(i != 0 && nextCount%avergeNumer == 0){
						
						double[] x = new double[averageDataList.size()];
						double[] y = new double[averageDataList.size()];
						
						for(int z = 0; z < averageDataList.size(); z++){
							x[z] = z;
							y[z] = averageDataList.get(z);
						}
						
						// The window is fitted by linear regression over x = 0..n-1 and read at x
						// = avergeNumer / 2, its middle; with a group size of 2, as for 80 to 119
						// points, the two heights are averaged.
						if(avergeNumer > 2){
							LinearRegression reg = new LinearRegression(x, y);
							
							heightDataLists.add(reg.getResult((double) avergeNumer / 2));
							distanceDataChartLists.add(tempDis);
							
						} else if(avergeNumer == 2){
							heightDataLists.add((y[0] + y[1]) / 2);
							distanceDataChartLists.add(tempDis);
						}
					}
				}

				if (maxHeight < h) {
					maxHeight = (int) h;
				}
				if (minHeight > h) {
					minHeight = (int) h;
				}
				// The counter advances on empty points and accepted points but not on rejected
				// ones, so the smoothing rhythm follows kept data.
				count = nextCount;
				currentDis = 0;
			}

			startLat = lat;
			startLng = lng;
		}
		
		// The first x label is forced to 0 and the last to the record's stored distance, so the
		// axis ends match the ride totals.
		if(distanceDataChartLists.size() > 1){
			distanceDataChartLists.set(0, 0.0);
			distanceDataChartLists.set(distanceDataChartLists.size() - 1, (double) record.getDistance());
		}
		
		record.setMaxHeight(maxHeight);
		record.setMinHeight(minHeight);


		//速度、地图、高度、心率、踏频、功率
		int size = aHeightDataLists.size();
		int interval = 1;
		if(size > 2000){
			interval = size / 2000;
		}
		
		for(int i = 0; i < size; i++){
			if(i % interval == 0){
				mShowTimeChartList.add(aTimeDataLists.get(i).longValue());
				mShowHeightChartList.add(aHeightDataLists.get(i));
				mShowSpeedChartList.add(aSpeedDataLists.get(i));
				mShowDistanceChartList.add(aDistanceDataLists.get(i));
				mShowHeartChartList.add((double) 0);
				mShowCadanceChartList.add((double) 0);
				mShowPowerChartList.add((double) 0);
			}
		}

		// The last readout is overwritten with the record's stored distance and duration, so the
		// final values match the totals whether or not thinning dropped the last point.
		if (mShowDistanceChartList.size() > 0){
			mShowDistanceChartList.set(mShowDistanceChartList.size() - 1, (double) record.getDistance());
		}
        if(mShowTimeChartList.size() > 0){
            mShowTimeChartList.set(mShowTimeChartList.size() - 1, record.getDuration());
        }

		showDistanceHeightChart();
    }

	/**
	 * 含踏频、功率、心率的轨迹，加载图表数据
	 * @param trackStr 记录中的轨迹集合
	 */
	private void loadChartDataWithNewTrack(String[] trackStr, int trackPoint) {
		// In this format the height field may be empty, in which case 0 is used.
		String[] startPointString = trackStr[0].split(",");
		// 初始化起点海拔
		double startH = 0;
		if(!StringUtil.isEmpty(startPointString[2])){
			startH = Double.parseDouble(startPointString[2]);
		}
		
		long startSecond = 0;
		long startRecordTime = 0;
		// The timestamp is the last field, index 7 with eight fields or 6 with seven; both pass
		// cursors start from the first point's time, so its elapsed time is 0.
		if(trackPoint == 8){
			startSecond = Long.parseLong(startPointString[7]);
			startRecordTime = Long.parseLong(startPointString[7]);
		} else if(trackPoint == 7){
			startSecond = Long.parseLong(startPointString[6]);
			startRecordTime = Long.parseLong(startPointString[6]);
		}

		double maxSpeed = 0;
		if (record.getMaxSpeed() > record.getAvgSpeed()) {
			maxSpeed = record.getMaxSpeed() / 1000.0;
		} else {
			maxSpeed = 25;
		}
		// A single point cannot form a chart, so the chart and the first info panel are hidden.
		if (trackStr.length < 2) {
			record.setMaxHeight((int) startH);
			record.setMinHeight((int) startH);
			toHideChartView();
			return;
		}

		int maxHeight = (int) startH;
		int minHeight = maxHeight;
		
		// Every series is cleared before filling, so running the parser again does not append to
		// old data.
		heightDataLists.clear();
		distanceDataChartLists.clear();
		mShowDistanceChartList.clear();
		
		mShowHeightChartList.clear();
		mShowSpeedChartList.clear();
        mShowTimeChartList.clear();
        mShowHeartChartList.clear();
        mShowCadanceChartList.clear();
        mShowPowerChartList.clear();


		double allDis = 0.0; // 总公里数,记录到最后的++==实际总距离
		long allSecond = 0;//总秒数，记录到最后的++==实际总秒数
		
		//用来做线性回归平滑的海拔点
		ArrayList<Double> averageDataList = new ArrayList<>();
		int avergeNumer = (int) (trackStr.length/40.0); //每组取点的个数
		
		int trackStrLength = trackStr.length;
        int interval = 1;
        if(trackStrLength > 2000){
            interval = trackStrLength / 2000;
        }
		
		// First pass: one entry per complete point, thinned by interval, for the seek bar readout,
		// with distance integrated from each point's speed over the seconds since the previous point.
		for (int i = 0; i < trackStrLength; i++) {
			String[] tempString = trackStr[i].split(",");
			// Points with fewer fields than the format expects are skipped in this pass without
			// moving the time cursor.
			if(trackPoint == 8 ? tempString.length < 8 : trackPoint == 7 && tempString.length < 7){
				continue;
			}
			
			
			// Elapsed seconds come from the last field; an empty value counts as 0.
			int strLength = tempString.length - 1;
			long pointSecond = 0;
			if(!StringUtil.isEmpty(tempString[strLength])){
				pointSecond = Long.parseLong(tempString[strLength]);
			}
			// Heart is field 4 and cadence field 5; power is field 6 only in the eight-field
			// format, and "-1" stands for no power reading.
			String heart = tempString[4];
			String cadance = tempString[5];
			String power = "-1";
			if(trackPoint == 8){
				power = tempString[6];
			}
			

			double heartValue = 0;
			if(!StringUtil.isEmpty(heart)){
				heartValue = Double.parseDouble(heart);
                // Negative or NaN values become 0, since !(v > 0) is also true for NaN; the first
                // positive value turns on the matching visibility flag.
                if(!(heartValue > 0)){
                    heartValue = 0;
                }
                if(!isNeedShowHeartRate && heartValue > 0){
                    isNeedShowHeartRate = true;
                }
			}
			
			double cadanceValue = 0;
			if(!StringUtil.isEmpty(cadance)){
				cadanceValue = Double.parseDouble(cadance);
                if(!(cadanceValue > 0)){
                    cadanceValue = 0;
                }

                if(!isNeedShowCadence && cadanceValue > 0){
                    isNeedShowCadence = true;
                }
			}
			
			double powerValue = 0;
			if(trackPoint == 8){
			    if(!("-1".equals(power)) && !StringUtil.isEmpty(power)) {
					powerValue = Double.parseDouble(power);
                    if(!(powerValue > 0)){
                        powerValue = 0;
                    }

                    if(!isNeedShowPower && powerValue > 0){
                        isNeedShowPower = true;
                    }
				}
			}
			
			
			// Speed is the stored value divided by 1000, and height 0 when empty.
			double speed = Double.parseDouble(tempString[3])/1000;
			double h = tempString[2].isEmpty() ? 0 : Double.parseDouble(tempString[2]);
			

			// Distance is integrated from this point's speed over the seconds since the previous
			// complete point, e.g. a speed of 18 for 10 s adds 50.
			long spendSecond = pointSecond - startSecond;
			double twoLastPointDistence = speed / 3.6 * spendSecond;

			allDis += twoLastPointDistence;
			allSecond += spendSecond;

            // Thinning tests the raw index i, so skipped incomplete points still use up positions
            // in the interval count.
            if(i % interval == 0){
                mShowTimeChartList.add(allSecond);
                mShowHeightChartList.add(h);
                mShowSpeedChartList.add(speed);
                mShowDistanceChartList.add(allDis);
                mShowHeartChartList.add(heartValue);
                mShowCadanceChartList.add(cadanceValue);
                mShowPowerChartList.add(powerValue);
            }

            startSecond = pointSecond;
		}
		// As in the plain format, the final readout is set to the record's stored distance and
		// duration.
		mShowDistanceChartList.set(mShowDistanceChartList.size() - 1, (double) record.getDistance());
		mShowTimeChartList.set(mShowTimeChartList.size() - 1, record.getDuration());

        // Second pass, for the chart: distance is rebuilt from zero with its own time cursor, and
        // points are filtered only by maxSpeed, with no minimum speed or spacing.
        int count = 0; // 字段不全的点和被采用的点的计数

        allDis = 0;
        for( int i = 0; i < trackStr.length; i++){
            int nextCount = count + 1;
            String[] tempString = trackStr[i].split(",");
            int tempStringLength = tempString.length;
            if(trackPoint == 8 ? tempStringLength < 8 : trackPoint == 7 && tempStringLength < 7){
                count = nextCount;
                continue;
            }

            int strLength = tempStringLength - 1;
            long pointSecond = 0;
            if(!StringUtil.isEmpty(tempString[strLength])){
                pointSecond = Long.parseLong(tempString[strLength]);
            }

            double speed = Double.parseDouble(tempString[3])/1000;
            double h = tempString[2].isEmpty() ? 0 : Double.parseDouble(tempString[2]);

            long spendTime = pointSecond - startRecordTime;
            allDis += (speed / 3.6 * spendTime);


            if (speed <= maxSpeed) {
                // Up to 80 points each accepted point is plotted; above that the same
                // sliding-window smoothing as the plain format applies.
                if (trackStrLength <= 80) {
                    heightDataLists.add(h);
                    distanceDataChartLists.add(allDis);
                } else {
                    averageDataList.add(h);
                    //需要检测集合的长度，用avergeNumer来，检测超过多少个点一次性的avergeNumer的数据
                    if(averageDataList.size() > avergeNumer){
                        averageDataList.remove(0);
                    }
                    // Here the counter advances on incomplete and accepted points but not on
                    // points over maxSpeed.
                    if(i != 0 && nextCount%avergeNumer == 0){

                        double[] x = new double[averageDataList.size()];
                        double[] y = new double[averageDataList.size()];

                        for(int z = 0; z < averageDataList.size(); z++){
                            x[z] = z;
                            y[z] = averageDataList.get(z);
                        }

                        if(avergeNumer > 2){
                            LinearRegression reg = new LinearRegression(x, y);

                            heightDataLists.add(reg.getResult((double) avergeNumer / 2));
                            distanceDataChartLists.add(allDis);

                        } else if(avergeNumer == 2){
                            heightDataLists.add((y[0] + y[1]) / 2);
                            distanceDataChartLists.add(allDis);
                        }
                    }
                }
                distanceDataLists.add(allDis);

                if(maxHeight < h){
                    maxHeight = (int) h;
                }
                if (minHeight > h) {
                    minHeight = (int) h;
                }
                count = nextCount;
            }
            startRecordTime = pointSecond;
        }

		record.setMaxHeight(maxHeight);
		record.setMinHeight(minHeight);

		// The second info row for heart rate, cadence and power appears if any of them had a
		// positive value anywhere in the track.
		if(isNeedShowCadence || isNeedShowHeartRate || isNeedShowPower){
			trackInfoLayout2.setVisibility(View.VISIBLE);
		}

		// Pins the chart's first and last x labels to 0 and the record's stored distance.
		if(distanceDataChartLists.size() > 1) {
            distanceDataChartLists.set(0, 0.0);
            distanceDataChartLists.set(distanceDataChartLists.size() - 1, (double) record.getDistance());
        }

		showDistanceHeightChart();
	}

	/**
	 * 除了带踏频、功率、心率的轨迹，加载图表数据，是最新的轨迹
	 */
	private void loadChartDataWithLatest(String[] trackStr, int trackPoint) {
		String[] startPointString = trackStr[0].split(",");
		// 初始化起点海拔
		double startH = 0;
		if(!StringUtil.isEmpty(startPointString[2])){
			startH = Double.parseDouble(startPointString[2]);
		}

		// In this format the timestamp field is the last of trackPoint fields, so its index is
		// trackPoint - 1.
		int position = trackPoint - 1;

		long startSecond = Long.parseLong(startPointString[position]);
		long startRecordTime = Long.parseLong(startPointString[position]);

		double maxSpeed = 0;
		if (record.getMaxSpeed() > record.getAvgSpeed()) {
			maxSpeed = record.getMaxSpeed() / 1000.0;
		} else {
			maxSpeed = 25;
		}
		// A single point hides the chart and info panel, as in the sensor format.
		if (trackStr.length < 2) {
			record.setMaxHeight((int) startH);
			record.setMinHeight((int) startH);
			toHideChartView();
			return;
		}

		int maxHeight = (int) startH;
		int minHeight = maxHeight;

		heightDataLists.clear();
		distanceDataChartLists.clear();
		mShowDistanceChartList.clear();

		mShowHeightChartList.clear();
		mShowSpeedChartList.clear();
		mShowTimeChartList.clear();
		mShowHeartChartList.clear();
		mShowCadanceChartList.clear();
		mShowPowerChartList.clear();


		double allDis = 0.0; // 总公里数,记录到最后的++==实际总距离
		long allSecond = 0;//总秒数，记录到最后的++==实际总秒数

		//用来做线性回归平滑的海拔点
		ArrayList<Double> averageDataList = new ArrayList<>();
		int avergeNumer = (int) (trackStr.length/40.0); //每组取点的个数

		int trackStrLength = trackStr.length;
		int interval = 1;
		if(trackStrLength > 2000){
			interval = trackStrLength / 2000;
		}

		// First pass fills the thinned readout series as in the sensor format, reading heart and
		// cadence from fields 4 and 5 and timestamps from the last field.
		for (int i = 0; i < trackStrLength; i++) {
			String[] tempString = trackStr[i].split(",");

			int strLength = tempString.length - 1;
			long pointSecond = 0;
			if(!StringUtil.isEmpty(tempString[strLength])){
				pointSecond = Long.parseLong(tempString[strLength]);
			}
			String heart = tempString[4];
			String cadance = tempString[5];
			String power = "-1";
			if(trackPoint == 8){
				power = tempString[6];
			}


			double heartValue = 0;
			if(!StringUtil.isEmpty(heart)){
				heartValue = Double.parseDouble(heart);
                if(!(heartValue > 0)){
                    heartValue = 0;
                }

                if(!isNeedShowHeartRate && heartValue > 0){
                    isNeedShowHeartRate = true;
                }
			}

			double cadanceValue = 0;
			if(!StringUtil.isEmpty(cadance)){
				cadanceValue = Double.parseDouble(cadance);
                if(!(cadanceValue > 0)){
                    cadanceValue = 0;
                }

                if(!isNeedShowCadence && cadanceValue > 0){
                    isNeedShowCadence = true;
                }
			}

			double powerValue = 0;
			if(!"-1".equals(power) && !StringUtil.isEmpty(power)){
				powerValue = Double.parseDouble(power);
                if(!(powerValue > 0)){
                    powerValue = 0;
                }

                if(!isNeedShowPower && powerValue > 0){
                    isNeedShowPower = true;
                }
			}

			double speed = Double.parseDouble(tempString[3])/1000;
			double h = tempString[2].isEmpty() ? 0 : Double.parseDouble(tempString[2]);


			// Distance is integrated from speed over elapsed seconds, as in the sensor format.
			long spendSecond = pointSecond - startSecond;
			double twoLastPointDistence = speed / 3.6 * spendSecond;

			allDis += twoLastPointDistence;
			allSecond += spendSecond;

			if(i % interval == 0){
				mShowTimeChartList.add(allSecond);
				mShowHeightChartList.add(h);
				mShowSpeedChartList.add(speed);
				mShowDistanceChartList.add(allDis);
				mShowHeartChartList.add(heartValue);
				mShowCadanceChartList.add(cadanceValue);
				mShowPowerChartList.add(powerValue);
			}

			startSecond = pointSecond;
		}
		// The final readout is pinned to the record's stored totals.
		mShowDistanceChartList.set(mShowDistanceChartList.size() - 1, (double) record.getDistance());
		mShowTimeChartList.set(mShowTimeChartList.size() - 1, record.getDuration());

		int count = 0; // 字段不全的点和被采用的点的计数

		allDis = 0;
		// Second pass for the chart; points with fewer than trackPoint fields advance the counter
		// and are skipped.
		for( int i = 0; i < trackStr.length; i++){
			int nextCount = count + 1;
			String[] tempString = trackStr[i].split(",");
			int tempStringLength = tempString.length;

			if(tempStringLength < trackPoint){
				count = nextCount;
				continue;
			}

			int strLength = tempStringLength - 1;
			long pointSecond = 0;
			if(!StringUtil.isEmpty(tempString[strLength])){
				pointSecond = Long.parseLong(tempString[strLength]);
			}

			double speed = Double.parseDouble(tempString[3])/1000;
			double h = tempString[2].isEmpty() ? 0 : Double.parseDouble(tempString[2]);

			long spendTime = pointSecond - startRecordTime;
			allDis += (speed / 3.6 * spendTime);


			// Only the maxSpeed limit filters chart points; smoothing and the 80-point threshold
			// match the sensor format.
			if (speed <= maxSpeed) {
				if (trackStrLength <= 80) {
					heightDataLists.add(h);
					distanceDataChartLists.add(allDis);
				} else {
					averageDataList.add(h);
					//需要检测集合的长度，用avergeNumer来，检测超过多少个点一次性的avergeNumer的数据
					if(averageDataList.size() > avergeNumer){
						averageDataList.remove(0);
					}
					if(i != 0 && nextCount%avergeNumer == 0){

						double[] x = new double[averageDataList.size()];
						double[] y = new double[averageDataList.size()];

						for(int z = 0; z < averageDataList.size(); z++){
							x[z] = z;
							y[z] = averageDataList.get(z);
						}

						if(avergeNumer > 2){
							LinearRegression reg = new LinearRegression(x, y);

							heightDataLists.add(reg.getResult((double) avergeNumer / 2));
							distanceDataChartLists.add(allDis);

						} else if(avergeNumer == 2){
							heightDataLists.add((y[0] + y[1]) / 2);
							distanceDataChartLists.add(allDis);
						}
					}
				}
				distanceDataLists.add(allDis);

                if(maxHeight < h){
                    maxHeight = (int) h;
                }
                if(minHeight > h){
                    minHeight = (int) h;
                }
                count = nextCount;
			}
			startRecordTime = pointSecond;
		}

		record.setMaxHeight(maxHeight);
		record.setMinHeight(minHeight);

		if(isNeedShowCadence || isNeedShowHeartRate || isNeedShowPower){
			trackInfoLayout2.setVisibility(View.VISIBLE);
		}

		// Pins the chart's first and last x labels to 0 and the record's stored distance.
		if(distanceDataChartLists.size() > 1){
			distanceDataChartLists.set(0, 0.0);
			distanceDataChartLists.set(distanceDataChartLists.size() - 1, (double) record.getDistance());
		}

		showDistanceHeightChart();
	}

	/**
	 * 将修改之后的集合加入到图表后的绘制
	 */
	private void showDistanceHeightChart(){
		ArrayList<Entry> values1 = new ArrayList<Entry>();

		// Both values were set on the record by the parser that just ran.
		int maxHeight = record.getMaxHeight();
		int minHeight = record.getMinHeight();
		
		YAxis leftYAxis = distanceHeightChart.getAxisLeft();
		// The top of the altitude axis is rounded up to a step: 1..99 gives 100 and larger heights
		// go up in 500s, e.g. 1234 gives 1500.
		if (maxHeight <= 0) {
			leftYAxis.setAxisMaximum(0f);
		}else if(maxHeight >0 && maxHeight<100){
			leftYAxis.setAxisMaximum(100f);
		}else if(100<maxHeight && maxHeight<=500){
			leftYAxis.setAxisMaximum(500f);
		}else if(500<maxHeight && maxHeight<=1000){
			leftYAxis.setAxisMaximum(1000f);
		}else if(1000<maxHeight && maxHeight<=1500){
			leftYAxis.setAxisMaximum(1500f);
		}else if(1500<maxHeight && maxHeight<=2000){
			leftYAxis.setAxisMaximum(2000f);
		}else if(2000<maxHeight && maxHeight<=2500){
			leftYAxis.setAxisMaximum(2500f);
		}else if(2500<maxHeight && maxHeight<=3000){
			leftYAxis.setAxisMaximum(3000f);
		}else if(3000<maxHeight && maxHeight<=3500){
			leftYAxis.setAxisMaximum(3500f);
		}else if(3500<maxHeight && maxHeight<=4000){
			leftYAxis.setAxisMaximum(4000f);
		}else if(4000<maxHeight && maxHeight<=4500){
			leftYAxis.setAxisMaximum(4500f);
		}else if(4500<maxHeight && maxHeight<=5000){
			leftYAxis.setAxisMaximum(5000f);
		} else if(5000<maxHeight && maxHeight<=5500){
			leftYAxis.setAxisMaximum(5500f);
		}else if(5500<maxHeight && maxHeight<=6000){
			leftYAxis.setAxisMaximum(6000f);
		}else if(6000<maxHeight && maxHeight<=6500){
			leftYAxis.setAxisMaximum(6500f);
		}else if(6500<maxHeight && maxHeight<=7000){
			leftYAxis.setAxisMaximum(7000f);
		}
		
		// Non-negative minimums start the axis at 0; below zero it drops in steps, e.g. -40 gives
		// -100 and -230 gives -500.
		if(minHeight>= 0){
			leftYAxis.setAxisMinimum(0f);
		}else if(-100<minHeight && minHeight<0){
			leftYAxis.setAxisMinimum(-100f);
		}else if(-500<minHeight && minHeight<-99){
			leftYAxis.setAxisMinimum(-500f);
		}else if(-1000<minHeight && minHeight<=-500){
			leftYAxis.setAxisMinimum(-1000f);
		}else if(-1500<minHeight && minHeight<=-1000){
			leftYAxis.setAxisMinimum(-1500f);
		}else if(-2000<minHeight && minHeight<=-5000){
			leftYAxis.setAxisMinimum(-2000f);
		}
		
		// The max label shows the axis maximum, with a trailing space for four-digit values.
		if(leftYAxis.getAxisMaximum() > 999){
			maxHeightText.setText(leftYAxis.getAxisMaximum() + " ");
		} else {
			maxHeightText.setText(""+leftYAxis.getAxisMaximum());
		}
		// Both axis limit texts are measured in turn on the same TextView and the max text is put
		// back; the wider width is the space the y labels take on the left.
		int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		maxHeightText.measure(w,h);

		int maxHeightLeftMargin = maxHeightText.getMeasuredWidth();
		CharSequence maxHeightLabel = maxHeightText.getText();
		maxHeightText.setText(""+leftYAxis.getAxisMinimum());
		w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		maxHeightText.measure(w,h);

		int minHeightLeftMargin = maxHeightText.getMeasuredWidth();
		maxHeightText.setText(maxHeightLabel);
		int leftMargin;
		if(maxHeightLeftMargin < minHeightLeftMargin){
			leftMargin = minHeightLeftMargin;
		} else {
			leftMargin = maxHeightLeftMargin;
		}
		// The seek bar's left margin is set to that label width minus 5 dp and its right margin
		// reduced by 15 dp, so its track lines up with the plotted area.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
		params.leftMargin = leftMargin - ScreenUtil.dip2px(this, 5);
		params.rightMargin = params.rightMargin - ScreenUtil.dip2px(this, 15);
		seekBar.setLayoutParams(params);

		// x values are list indices, not distances; the axis formatter below maps each index back
		// to its distance for the label.
		for (int i = 0; i < heightDataLists.size(); i++) {
			float val = heightDataLists.get(i).floatValue();
			values1.add(new Entry(i, val));
		}
		// When a data set already exists only its values are replaced; otherwise the styled data
		// set and the x axis formatter are created once.
		if (distanceHeightChart.getData() != null && distanceHeightChart.getData().getDataSetCount() > 0) {
			((LineDataSet) distanceHeightChart.getData().getDataSetByIndex(0))
					.setValues(values1);
		    distanceHeightChart.getData().notifyDataChanged();
		    distanceHeightChart.notifyDataSetChanged();
		} else {
			// create a dataset and give it a type
			LineDataSet set1 = new LineDataSet(values1, "海拔(m)");
			set1.setAxisDependency(YAxis.AxisDependency.LEFT);
			set1.setColor(getResources().getColor(R.color.track_static_chart));
			set1.setLineWidth(1f);
		    set1.setFillAlpha(65);
		    set1.setFillColor(getResources().getColor(R.color.track_static_chart));
		    set1.setFormLineWidth(1f);
		    set1.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0));
		    set1.setFormSize(15.f);
		    set1.setDrawValues(false);
		    set1.setDrawFilled(true);
		    set1.setDrawCircles(false);
			set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
			set1.setFillFormatter(new HeightFillFormatter());
			if (com.github.mikephil.charting.utils.Utils.getSDKInt() >= 18) {
		        // fill drawable only supported on api level 18 and above
		        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_height2);
		        set1.setFillDrawable(drawable);
		    }
		    else {
		        set1.setFillColor(getResources().getColor(R.color.lightHeight));
		    }

		    ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		    dataSets.add(set1); // add the datasets

		    // create a data object with the datasets
		    LineData data = new LineData(dataSets);

		    // set data
		    distanceHeightChart.setData(data);

		    distanceHeightChart.getXAxis().setTextColor(getResources().getColor(R.color.track_static_chart));

		    
		    // Uses as many x labels as there are points up to 6, forced evenly spaced.
		    if(heightDataLists.size() < 7){
		    	distanceHeightChart.getXAxis().setLabelCount(heightDataLists.size(), true);
		    } else {
		    	distanceHeightChart.getXAxis().setLabelCount(6, true);
		    }
		    distanceHeightChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Indices outside the distance list get an empty label; rides under 1001 in
                    // total are labelled in whole metres, longer ones in km with one decimal, e.g.
                    // 2345 gives "2.3km".
                    String xVaule = "";
                    int index = (int) value;
                    if (index >= 0 && index <= distanceDataChartLists.size() - 1) {
                        if (record.getDistance() < 1001) {

                            xVaule = String.valueOf(PublicUtils.doubleRound(distanceDataChartLists.get(index), 0)) + "m";
                        } else {
                            xVaule = String.valueOf(PublicUtils.doubleRound(distanceDataChartLists.get(index) / 1000, 1)) + "km";
                        }
                    }
                    return xVaule;
                }

                @Override
                public int getDecimalDigits() {
                    return 0;
                }
            });

            distanceHeightChart.notifyDataSetChanged();
		  
		}
		// The altitude curve grows in over 1000 ms each time data is set.
		distanceHeightChart.animateY(1000);
	}

	private void toHideChartView() {
		// Hides both the chart and the first info panel, leaving only the map.
		chartLayout.setVisibility(View.GONE);
		trackInfoLayout.setVisibility(View.GONE);
	}

	public void drawRoute(List<LatLng> tempList) {
		// An empty track leaves the camera where it is and draws nothing.
		if (tempList.size() == 0) {
			return;
		}


		// 配置路径点
		LatLngBounds.Builder b = LatLngBounds.builder();

		// Every point goes into the bounds so the whole ride fits on screen with 50 pixels of
		// padding.
		Iterator<LatLng> it = tempList.iterator();
		while (it.hasNext()) {
			LatLng point = it.next();
			b = b.include(point);
		}
		LatLngBounds bounds = b.build();
		// 调整当前范围到指定范围
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));

		GaoDeMapUtils.drawRouteLine(aMap, tempList);


		// Checks the current zoom, but getCurrentService uses the last finished camera position,
		// so it returns at once if no camera move has finished yet.
		if(aMap.getCameraPosition().zoom > 11){
			getCurrentService();
		}
	}




	/**
	 * serviceHandler
	 */
	private Handler serviceHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only what = 200, as sent by getServicePoints, is handled; the old list is cleared
			// before parsing.
			if(msg.what == 200){
				String info = (String) msg.obj;
				if (!TextUtils.isEmpty(info)) {
					if(!servicePointsList.isEmpty()){
						servicePointsList.clear();
					}
					if(!map.isEmpty()){
						map.clear();
					}
						
					try {
						JSONObject jsonObject_service = new JSONObject(info);
						String status = jsonObject_service.getString("status");
						//服务点请求成功
						if ("ok".equals(status)) {
							JSONArray jsonArray_service = jsonObject_service.getJSONArray("content");
							if(jsonArray_service.length() == 0){
								return;
							} else {
								//成功
								servicePointsList = JSON.parseArray(jsonArray_service.toString(), ServicePoints.class);
								showServicePoints();
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
	/**
	 * Unthinned per-point series of the plain format parser, index 0 being the start point; they
	 * feed the thinned readout lists.
	 */
	ArrayList<Double> aDistanceDataLists = new ArrayList<Double>();
	ArrayList<Double> aSpeedDataLists = new ArrayList<Double>();
	ArrayList<Double> aTimeDataLists = new ArrayList<Double>();
	ArrayList<Double> aHeightDataLists = new ArrayList<Double>();


	@Override
	protected void onDestroy() {
		// Forces the window out of full-screen mode as the screen closes.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		super.onDestroy();
        // The MapView receives each lifecycle step from the activity: create in initView, resume,
        // pause and destroy here.
        mMapView.onDestroy();

        closeCustomLoadingDialog();
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
		// The map reference is dropped, which makes a late server reply in handler skip drawing.
		if (aMap != null) {
			aMap = null;
		}
		
		// After this the list fields are null, so any callback that runs later must not rely on
		// them.
		if(heightDataLists != null){
			heightDataLists.clear();
			heightDataLists = null;
		}
		if(distanceDataLists != null){
			distanceDataLists.clear();
			distanceDataLists = null;
		}
		if(distanceDataChartLists != null){
			distanceDataChartLists.clear();
			distanceDataChartLists = null;
		}
		if(mShowSpeedChartList != null){
			mShowSpeedChartList.clear();
			mShowSpeedChartList = null;
		}
		if(mShowTimeChartList != null){
			mShowTimeChartList.clear();
			mShowTimeChartList = null;
		}
		if(mShowHeightChartList != null){
			mShowHeightChartList.clear();
			mShowHeightChartList = null;
		}
		if(mShowDistanceChartList != null){
			mShowDistanceChartList.clear();
			mShowDistanceChartList = null;
		}

		if(mShowHeartChartList != null){
			mShowHeartChartList.clear();
			mShowHeartChartList = null;
		}
		if(mShowCadanceChartList != null){
			mShowCadanceChartList.clear();
			mShowCadanceChartList = null;
		}
		if(mShowPowerChartList != null){
			mShowPowerChartList.clear();
			mShowPowerChartList = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses and resumes the map together with the activity.
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void btnBack_Click(View v) {
		finish();
	}

	/**
	 * 分享
	 * 
	 * @param v
	 */
	public void btnShareClick(View v) {

		// Shows a loading dialog, then asks the map for a screenshot; the result arrives
		// asynchronously in the callback below.
		System.gc();

		showCustomLoadingDialog("正在截屏");

		AMap.OnMapScreenShotListener callback = new AMap.OnMapScreenShotListener() {
			@Override
			public void onMapScreenShot(Bitmap bitmap) {

			}

			@Override
			public void onMapScreenShot(Bitmap bitmap, int status) {
				// With a bitmap the screenshot is composed and saved, then ShareActivity opens
				// with the file path; the dialog is closed on every path, including the early
				// return.
				if(bitmap != null){
					String path  = cropMapScreenShot(bitmap);
					if (path == null) {
						Toast.makeText(TrackStaticActivity.this, "截屏错误", Toast.LENGTH_SHORT).show();
						closeCustomLoadingDialog();
						return;
					}
					Toast.makeText(TrackStaticActivity.this, "截屏完成", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra("screenShotFile", path);
					intent.setClass(TrackStaticActivity.this, ShareActivity.class);
					startActivity(intent);
					
				} else {
					Toast.makeText(TrackStaticActivity.this, "截屏错误", Toast.LENGTH_SHORT).show();
				}

				closeCustomLoadingDialog();
			}
		};
		aMap.getMapScreenShot(callback);
		
	}

	/**
	 * Distances in descending order, one per zoom step; getZoomLevelByMaxDistance finds the
	 * interval that contains a distance.
	 */
	public static final int[] BaiDuZoomLevels = { 2000000, 1000000, 500000,
			200000, 100000, 50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 200,
			100, 50 };

	/**
	 * Above 2000000 gives 3 and at most 50 gives 18; otherwise the i with table[i] < d <=
	 * table[i-1] gives 3 + i, plus 3 when i <= 6 and plus 2 after, e.g. 30000 gives i = 6 and 12,
	 * 1500 gives i = 11 and 16.
	 */
	public int getZoomLevelByMaxDistance(int maxDistance) {
		if (maxDistance > BaiDuZoomLevels[0]) {
			return 3;
		} else if (maxDistance <= BaiDuZoomLevels[BaiDuZoomLevels.length - 1]) {
			return BaiDuZoomLevels.length + 2;
		} else {
			int index = BaiDuZoomLevels.length - 1;//大于50米
			int zoomLevel = 18;
			for (int i = BaiDuZoomLevels.length - 1; i > 0; i--) {
				if (maxDistance <= BaiDuZoomLevels[i - 1] && maxDistance > BaiDuZoomLevels[i]) {
					zoomLevel = 3 + i;
					index = i;
					break;
				}
			}
			if(index <= 6){
				return zoomLevel + 3;
			}
			return zoomLevel + 2;
		}
	}

	public void getRecord(long recordId) {
		// Sends the current user's token and the record id; the service answers through handler,
		// and the loading dialog stays up until handler closes it.
		StreamService service = new StreamServiceImpl(this);
		User user = new UserServiceImpl(TrackStaticActivity.this).getCurrentUser();
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("ton", user.getToken()));
		parameters.add(new RequestParameter("recordId", "" + recordId));
		service.getOneRecord(parameters, true, true, handler);
		showCustomLoadingDialog("正在获取轨迹");
	}
    
    Handler handler = new Handler() {
        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            // A reply with no payload only closes the loading dialog.
            if (msg.obj == null) {
				closeCustomLoadingDialog();
                return;
            }
            String message = (String) msg.obj;
            LogUtil.d(TAG, "结果是：" + message);
            try {
                String status = null;
                String func = null;
                JSONObject jsonObject = new JSONObject(message);
                status = jsonObject.getString("status");
                func = jsonObject.getString("func");
                // Only an "ok" reply for getOneRecord is used; it also stores the owner's account
                // id and nickname, which btnRouteBook passes on.
                if ("ok".equals(status)) {
                    if ("getOneRecord".equals(func)) {
                        try {
                            JSONObject jsonObject_record = jsonObject.getJSONObject("record");
                            JSONObject jsonObject_account = jsonObject_record.getJSONObject("account");
                            account_id = jsonObject_account.getString("accountId");
                            nickname = jsonObject_account.getString("nickname");

                            record = Record.parseFramJSON(jsonObject_record);

                            LogUtil.i(TAG, record.toString());
                        } catch (JSONException e) {
                            LogUtil.e(TAG, "jsonException");
                        } catch (Exception e) {
                            LogUtil.e(TAG, "Exception," + e.getMessage());
                        }
                        // If parsing failed, record keeps its earlier value, so showTrackByRecord
                        // may get null and show its failure toast; after onDestroy aMap is null
                        // and nothing is drawn.
                        if (aMap != null) {
                            showTrackByRecord(record);
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "parsing json error");
            } finally {
				// The dialog is closed whether parsing succeeded or threw.
				closeCustomLoadingDialog();
			}
        }
    };
	private String cropMapScreenShot(Bitmap bitmap) {
		//图片保存路径
		String path = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "screenshot.jpg";

		// Starts from a capture of the whole screen, draws the map bitmap onto it 90 pixels from
		// the top, then the info panel at its window position so the panel sits above the map.
		Bitmap screenBitmap = ScreenUtil.takeScreenShot(this);
		if (screenBitmap != null) {
			int[] location = new int[2];
			trackInfoLayout.getLocationInWindow(location);

			trackInfoLayout.setDrawingCacheEnabled(true);
			trackInfoLayout.buildDrawingCache();
			Bitmap trackInfo = trackInfoLayout.getDrawingCache();
			Canvas canvas = new Canvas(screenBitmap);
			canvas.drawBitmap(bitmap, 0F, 90.0f, null);
			canvas.drawBitmap(trackInfo, location[0], location[1], null);
			ScreenUtil.savePic(screenBitmap,path);
	        trackInfoLayout.destroyDrawingCache();
			// Both bitmaps are recycled here, so the map screenshot is unusable after this call;
			// when the screen capture fails nothing is written and null is returned.
			screenBitmap.recycle();
			bitmap.recycle();
			return path;
		}
		return null;
	}

	//放大
	public void zoomPlus(View v){
		// Steps the zoom by one level; the camera listener then updates the button icons and
		// service points.
		GaoDeMapUtils.setCurrentMapZoom(aMap, aMap.getCameraPosition().zoom + 1f);
	}
	//缩小
	public void zoomSubtract(View v){
		GaoDeMapUtils.setCurrentMapZoom(aMap, aMap.getCameraPosition().zoom - 1f);
	}
	public void btnRouteBook(View v) {
		Intent intent = new Intent();
		// The dialog gets the record id and owner; for file records these are -1 and null, which
		// onActivityResult handles through its local branch.
		intent.putExtra("recordId", record_Id);
		intent.putExtra("accountId", account_id);
		intent.putExtra("nickname", nickname);
		intent.setClass(this, RouteBookDialogActivity.class);

        startActivityForResult(intent, GET_ROUTE_BOOK_NAME_REQUEST_CODE);
	}

	public void btnShowSateliteRoute(View v) {

		// Each tap switches between satellite and normal map types and shows which one is now
		// active.
		isShowSatelite = !isShowSatelite;
		if (isShowSatelite) {
			Toast.makeText(this, "卫星地图", Toast.LENGTH_SHORT).show();
			aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
		} else {
			Toast.makeText(this, "普通地图", Toast.LENGTH_SHORT).show();
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		}
	}

	/**
	 * 获取的路书标示
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A route book is saved only when the dialog returns a non-empty alias and the track and
        // record are loaded.
        if(requestCode == GET_ROUTE_BOOK_NAME_REQUEST_CODE){
            //获取返回数据：路书名字
            if(data != null && data.getExtras() != null){
                String alias = data.getExtras().getString("alias");
                LogUtil.i("TAG", "路书的name="+alias);
                if(alias == null || "".equals(alias)){
                    return;
                }

                if(null == pointList || record == null){
                    Toast.makeText(this, "路线数据不存在", Toast.LENGTH_SHORT).show();
                    return;
                }

                RouteBook routeBook = new RouteBook();
                // Local records build the book from the current user's id and nickname with blank
                // metadata; server records copy the dialog's extras, whose distance must parse as
                // a long.
                if(record_Id <= 0) {

                    User currentUser = new UserServiceImpl(getApplicationContext()).getCurrentUser();
                    long id = currentUser.getAccountid();
                    String userName = currentUser.getNickname();

                    routeBook.setName("");
                    routeBook.setVersion(3);
                    routeBook.setDistance(0);
                    routeBook.setTimeFrame(60);
                    // The track is converted into track points with GCJ-02 as both source and
                    // target coordinate type.
                    routeBook.setTracksWithGeoPoints2(Utils.stringToTrackPointList(record.getTrack(), "GCJ-02", "GCJ-02"));
                    routeBook.setAccountId(id + "");
                    routeBook.setAlias(alias);
                    routeBook.setBookUrl("");
                    routeBook.setCreateTime("");
                    routeBook.setDownloadTimes(0);
                    routeBook.setDuration("");
                    routeBook.setNickname(userName);
                    routeBook.setRampHeight("");
                    routeBook.setRefRecordId("");
                    routeBook.setRoutebookId("");
                    routeBook.setLastDownloadTime("");
                    routeBook.setPortrait("");
                    routeBook.setCodingType("GCJ-02");
                    routeBook.setTrackMap("");

                }else {
                    routeBook.setName(data.getStringExtra("routebookName"));
                    routeBook.setVersion(3);
                    routeBook.setDistance(Long.parseLong(data.getStringExtra("distance")));
                    routeBook.setTimeFrame(60);
                    routeBook.setTracksWithGeoPoints2(Utils.stringToTrackPointList(record.getTrack(), "GCJ-02", "GCJ-02"));
                    routeBook.setAccountId(data.getStringExtra("accountId"));
                    routeBook.setAlias(alias);
                    routeBook.setBookUrl(data.getStringExtra("bookUrl"));
                    routeBook.setCreateTime(data.getStringExtra("createTime"));
                    routeBook.setDownloadTimes(data.getIntExtra("downloadTimes", 0));
                    routeBook.setDuration(data.getStringExtra("duration"));
                    routeBook.setNickname(data.getStringExtra("nickname"));
                    routeBook.setRampHeight(data.getStringExtra("rampHeight"));
                    routeBook.setRefRecordId(String.valueOf(record_Id));
                    routeBook.setRoutebookId(data.getStringExtra("routebookId"));
                    routeBook.setLastDownloadTime(data.getStringExtra("lastDownloadTime"));
                    routeBook.setPortrait(data.getStringExtra("portrait"));
                    routeBook.setCodingType(data.getStringExtra("codingType"));
                    routeBook.setTrackMap(data.getStringExtra("trackMap"));
                }
                // Only success is reported; a failed save gives no message.
                boolean isSuccess = RouteBookHelper.saveRbxRouteBook(routeBook, getApplicationContext());
                if(isSuccess){
                    Toast.makeText(this, "路书创建成功", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }

	/**
	 * 计算绘制的距离
	 * @param allDistance
	 * @return
	 */
	private double computerChartDeltaDistance(long allDistance) {
		// Spacing between plain-format chart points: 1 below 500 in total, otherwise a
		// five-hundredth of the total, e.g. 20000 gives 40, about 500 chart points per ride.
		if (allDistance < 500) {// 小于500米时取1米
			return 1;
		} else {
			return allDistance / 500.0;// 否则取总距离的1/500
		}
	}

	public void clearOverlay() {

	}

	@Override
	protected int getLayoutId() {
		// Layout for this screen; it has to contain every view id looked up in initView.
		return R.layout.ride_track_new;
	}

}
