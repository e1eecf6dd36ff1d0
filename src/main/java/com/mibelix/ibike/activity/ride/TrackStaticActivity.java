/*
 * Shows one finished ride on a Baidu map: the track comes either from the server, by record id, or
 * from a local file, and is drawn together with its distance, speed and time. Both paths end in
 * showTrackByRecord, which fits the map to the track and, when the resulting zoom is above 11,
 * asks for nearby service points. Each finished map move goes through onMapStatusChangeFinish,
 * which either refetches those points through getCurrentService or clears them when zoomed out.
 * Server replies reach the UI through two main-thread Handlers. The screen can also snapshot the
 * map for sharing and save the track as a route book after a naming dialog returns.
 */
package com.mibelix.ibike.activity.ride;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.AbstractActivty;
import com.mibelix.ibike.activity.servicesite.ServiceSiteDetail;
import com.mibelix.ibike.module.route.bean.ServicePoints;
import com.mibelix.ibike.module.route.bean.ServiceSite;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.entity.Record;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.mgr.RouteBookHelper;
import com.mibelix.ibike.mgr.SportRecord;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.MapUtils;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.Utils;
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

public class TrackStaticActivity extends AbstractActivty {
	/**
	 * Request code for RouteBookDialogActivity; onActivityResult acts on results carrying this
	 * code and ignores others.
	 */
	private static final int GET_ROUTE_BOOK_NAME_REQUEST_CODE=10000;
	/**
	 * Descending thresholds, 16 entries, compared against the route's bounding-box span in
	 * getZoomLevelByMaxDistance; the span passed in comes from DistanceUtil.getDistance, in
	 * metres.
	 */
	public static final int[] BaiDuZoomLevels={2000000,1000000,500000,200000,100000,50000,25000,20000,10000,5000,2000,1000,500,200,100,50};
	private String TAG="TrackStaticActivity";
	// 百度API
	MapView mMapView = null;

	// UI相关
	private TextView distanceView = null;// 里程数
	private int speed = 0;// 平均速度
	private long duration = 0; // 骑行总时长(s)
	private long distance = 0;// 距离 精确到米
	private TextView timeView = null;// 骑行时间
	private TextView speedView = null;// 骑行速度
	private boolean isShowSatelite = false;// 是否显示卫星地图
	ProgressDialog progressDlg = null;
	/**
	 * Points decoded from the record's track string; onActivityResult refuses to build a route
	 * book while this is still null.
	 */
	List<LatLng> pointList = null;// 经纬点
	private Record record = null;
	/**
	 * Service-point markers currently on the map; every redraw or zoom-out removes each one from
	 * the map before clearing the list.
	 */
	private List<Marker> markerList=new ArrayList<Marker>();
	private ImageButton plusImageBtn;
	private ImageButton subtractImageBtn;
	/**
	 * Centre of the last service-point request; 0 means no request yet, which turns off the
	 * two-decimal comparison in getCurrentService.
	 */
	private double lastLat=0;
	private double lastLng=0;
	private List<ServicePoints> servicePointsList=new ArrayList<ServicePoints>();
	private HashMap<String, ServicePoints> map=new HashMap<String, ServicePoints>();
	private boolean isFirstShowService=true;
	private boolean isAddOverlay=true;
	private PopupWindow pop=null;
	private View popView=null;
	private RelativeLayout serviceContentRe;
	//地图
	private BaiduMap mBaidumap=null;
	private BitmapDescriptor bitmap_marker=null;
	/**
	 * Last finished map status, written by onMapStatusChangeFinish and read by getCurrentService;
	 * null until the first move finishes.
	 */
	private MapStatus mCurrentMapStatus=null;
	/**
	 * Owner's nickname and account id, filled only from a server reply in handler, so they stay
	 * null for records read from a file.
	 */
	private String nickname;
	private String account_id;
	/**
	 * Server id of the shown record, or -1 when the record came from a file; onActivityResult uses
	 * <= 0 to tell the two cases apart.
	 */
	private long record_Id;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras, or getExtras() returns null and this call
		// throws; a missing or "network" recordType means a server record.
		String recordType=getIntent().getExtras().getString("recordType");
		setContentView(R.layout.ride_track);
		mMapView=(MapView)findViewById(R.id.ride_track_map);
		mMapView.showScaleControl(true);//打开比例尺
        mMapView.showZoomControls(false);//关闭放大缩小按钮
		mBaidumap=mMapView.getMap();
		plusImageBtn=(ImageButton)findViewById(R.id.ride_track_zoom_plus);
		subtractImageBtn=(ImageButton)findViewById(R.id.ride_track_zoom_subtract);
		// One popup view and one PopupWindow are built here and reused; showSPContent refills the
		// same view for each tapped service point.
		popView = LayoutInflater.from(TrackStaticActivity.this).inflate(R.layout.info_service, null);
		pop=new PopupWindow();
		pop.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popView.setClickable(true);
		bitmap_marker=BitmapDescriptorFactory.fromResource(R.drawable.bike_mark);
		mMapView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (pop!=null) {
					pop.dismiss();
				}
			}
		});
		mBaidumap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			
			@Override
			public void onTouch(MotionEvent arg0) {
				if (pop!=null&&pop.isShowing()) {
					pop.dismiss();
				}
			}
		});
		mBaidumap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			
			@Override
			public void onMapLoaded() {
				UiSettings uSetting=mBaidumap.getUiSettings();
				Point point=new Point(Utils.dp2px(getApplicationContext(), 40),Utils.dp2px(getApplicationContext(), 120));
				uSetting.setCompassEnabled(true);
				mBaidumap.setCompassPosition(point);
			}
		});
		mBaidumap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				mCurrentMapStatus=arg0;
				// Above zoom 11, service points are fetched for the new centre; at 11 or below the
				// popup and every marker are removed, so no points show when zoomed out.
				if (mCurrentMapStatus.zoom>11) {
					getCurrentService();
				}else {
					Ylog.i(TAG, "zoom<=11");
					isFirstShowService=true;
					if(pop!=null&&pop.isShowing()) {
						pop.dismiss();
						}
					for (int i = 0; i < markerList.size(); i++) {
						Ylog.i(TAG, "需要删除marker=="+i);
						markerList.get(i).remove();
					}
					markerList.clear();
				}
				// Swaps the zoom button icons to their pressed look once the map reaches its max
				// or min zoom, showing that further zooming in that direction has no effect.
				if (mCurrentMapStatus.zoom>=mBaidumap.getMaxZoomLevel()) {
					plusImageBtn.setImageResource(R.drawable.icon_zoom_plus_dark_press);
				}else {
					plusImageBtn.setImageResource(R.drawable.zoom_control_plus_dark);
				}
				if (mCurrentMapStatus.zoom<=mBaidumap.getMinZoomLevel()) {
					subtractImageBtn.setImageResource(R.drawable.icon_zoom_subtract_dark_press);
				}else {
					subtractImageBtn.setImageResource(R.drawable.zoom_control_subtrack_dark);
				}
			}
			
			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}
		});
		mBaidumap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker arg0) {
				// Markers that carry a bundle are service points from showServicePoints; tapping
				// one centres the map on it, opens its popup and returns false, while any other
				// marker returns true.
				boolean bool=true;
				Bundle bundle=arg0.getExtraInfo();
				if (bundle!=null) {
					ServicePoints sp=(ServicePoints)bundle.getSerializable("sp");
					MapUtils.moveMapCenter(mBaidumap, sp.getPoint());
					showSPContent(sp);
					bool=false;
				}
				return bool;
			}
		});
		//变量初始化
		distanceView = (TextView) findViewById(R.id.track_info_distance_value);
		timeView = (TextView) findViewById(R.id.track_info_time_value);
		speedView = (TextView) findViewById(R.id.track_info_speed_value);
		findViewById(R.id.btn_location_mode).setVisibility(View.GONE);
		// Server records go through getRecord and the network handler; any other type is read from
		// the file path passed in the intent.
		if(recordType==null||recordType.equals("network")){
			long recordId=getIntent().getExtras().getLong("recordId");
			Ylog.v("TAG", "recordId="+recordId);
			this.record_Id = recordId;
			getRecord(recordId);
		}else {
			String recordFile=getIntent().getExtras().getString("recordFile");
			this.record_Id = -1;
			getRecordFromFile(recordFile);
		}
	}
	/**
	 * 获取地图中心附近的服务点
	 * */
	private void getCurrentService() {
		// Nothing happens until a map move has finished at least once, since mCurrentMapStatus
		// starts null.
		if(this.mCurrentMapStatus!=null){
			double longitude_center=mCurrentMapStatus.target.longitude;
			double latitude_center=mCurrentMapStatus.target.latitude;
			String lat_center=String.valueOf(latitude_center);
			// Cuts the text form of the centre to two decimals, so 31.23456 becomes "31.23". Text
			// with fewer digits after the point is kept whole.
			final String lat1=lat_center.substring(0, Math.min(lat_center.length(), lat_center.indexOf(".")+3));
			Ylog.d(TAG,"lat1="+lat1);
			String lng_center=String.valueOf(longitude_center);
			final String lng1=lng_center.substring(0, Math.min(lng_center.length(), lng_center.indexOf(".")+3));
			Ylog.d(TAG,"lng1="+lng1);
			// Skips the request when the new centre and the last requested centre match to two
			// decimals and markers are already shown; for example, 31.2349 and 31.2301 both become
			// "31.23" and give no new request.
			if(lastLat!=0&&lastLng!=0){
				String lastLat_=String.valueOf(lastLat);
				String lat2=lastLat_.substring(0, Math.min(lastLat_.length(), lastLat_.indexOf(".")+3));
				Ylog.d(TAG,"lat2="+lat2);
				String lastLng_=String.valueOf(lastLng);
				String lng2=lastLng_.substring(0, Math.min(lastLng_.length(), lastLng_.indexOf(".")+3));
				Ylog.d(TAG,"lng2="+lng2);
				if(lat1.equals(lat2)&&lng1.equals(lng2)&&markerList.size()>0){
					Ylog.d(TAG,"经纬度有变化，即x.xx==x.xx不去加载");
					return ;
				}
			}
			// An exact repeat of the last centre with markers present is only logged; otherwise
			// the centre is stored before the request is sent, so the next move compares against
			// it even if this request fails.
			if(lastLat==latitude_center&&lastLng==longitude_center&&markerList.size()>0){
				Ylog.d(TAG,"经纬度完全没变化，视为没有移动");
			}else{
				Ylog.v("VAC", "地图中心点起始精度是："+longitude_center+",地图中心点的起始纬度是："+latitude_center);
				final String URL_SERVICE="http://www.service-site.example/service/nearby?refer="+latitude_center+","+longitude_center+"&distance=10000&pageNum=1&pageSize=50";
				Ylog.v(URL_SERVICE);
				lastLat= latitude_center;
				lastLng = longitude_center;
				getServicePoints(URL_SERVICE);
			}
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler serviceHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String content = (String) msg.obj;
				if (!TextUtils.isEmpty(content)) {
					// The old list is cleared on each non-empty reply; when the reply's content
					// array is empty the list stays empty but the markers already on the map are
					// left in place.
					if (!servicePointsList.isEmpty()) {
						servicePointsList.clear();
					}
					if (!map.isEmpty()) {
						map.clear();
					}
					try {
						JSONObject object = new JSONObject(content);
						// A reply without "status" or "content" throws JSONException, which is
						// caught and printed, leaving the map unchanged.
						if (object.getString("status").equals("ok")) {
							JSONArray array = object.getJSONArray("content");
							if (array.length() == 0) {
							} else {
								servicePointsList = JSON.parseArray(array.toString(), ServicePoints.class);
								showServicePoints();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
	};
	
	/**
	 * Fills the shared popup with the point's title, address, phone and service categories, then
	 * shows it centred over the map and shifted 100 pixels up.
	 */
	private void showSPContent(final ServicePoints sp) {
		TextView title=(TextView)popView.findViewById(R.id.pop_info_title);
		TextView address=(TextView)popView.findViewById(R.id.pop_info_address);
		TextView phone=(TextView)popView.findViewById(R.id.pop_info_phone);
		TextView tag=(TextView)popView.findViewById(R.id.pop_info_tag);
		title.setText(sp.getTitle());
		address.setText("地址："+sp.getAddress());
		// A call action is attached to the phone field only when a number is present; otherwise
		// the field shows the placeholder text.
		if (sp.getPhone()!=null&&!TextUtils.isEmpty(sp.getPhone())) {
			phone.setText(sp.getPhone());
			phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sp.getPhone()));
				    startActivity(intent);
				}
			});
		}else {
			phone.setText("暂无");
		}
		String tag_="";
		tag_=(ServiceSite.getServiceCategoty(sp.getServiceScope()));
		tag.setText("服务："+tag_);
		pop.setContentView(popView);
		popView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(TrackStaticActivity.this,ServiceSiteDetail.class);
				// The service id must be numeric text, since Long.parseLong throws
				// NumberFormatException otherwise and the detail screen would not open.
				intent.putExtra("serviceSiteId", Long.parseLong(sp.getServiceId()));
				startActivity(intent);
			}
		});
		pop.showAtLocation(mMapView, Gravity.CENTER, 0, -100);
	}
	/**
	 * 请求服务点信息
	 * */
	private void getServicePoints(String url) {
		// Without a network connection no request is sent and the current markers stay as they
		// are.
		if (NetUtil.isConnectInternet(getApplicationContext())) {
			AsyncHttpClient client = new AsyncHttpClient();
			// Timeout is in milliseconds, so a reply slower than 3 seconds ends in onFailure,
			// which only calls the superclass.
			client.setTimeout(3000);
			HttpClientParams.setCookiePolicy(
					client.getHttpClient().getParams(),
					CookiePolicy.BROWSER_COMPATIBILITY);
			client.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					super.onFailure(arg0, arg1, arg2, arg3);
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, String content) {
					// The body is passed to serviceHandler rather than handled here, so all list
					// and marker changes happen in one place.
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
	public void clearOverlay(){
	}
	
	/**
	 * Redraws service-point markers from servicePointsList after removing every old marker.
	 */
	private void showServicePoints(){
		if(mBaidumap!=null){
			//清空以前的Overlay
			for (int i = 0; i < markerList.size(); i++) {
				markerList.get(i).remove();
			}
			markerList.clear();
			for (ServicePoints sp : servicePointsList) {
				// The point text must be "latitude,longitude"; the first part is parsed as
				// latitude and the second as longitude.
				String[] location_=sp.getPoint().split(",");
				Ylog.i(TAG, "差值：mBaidumap.getMapStatus().zoom-sp.getRecommend()="
						+(mBaidumap.getMapStatus().zoom-sp.getRecommend()));
				// A point is drawn only when the current zoom exceeds its recommend value by more
				// than 10; at zoom 14, recommend 3 gives 11 and is drawn, recommend 4 gives 10 and
				// is skipped.
				if ((mBaidumap.getMapStatus().zoom
						-sp.getRecommend())>10) {
					double lat=Double.parseDouble(location_[0]);
					double lng=Double.parseDouble(location_[1]);
					LatLng point=new LatLng(lat, lng);
					OverlayOptions option=new MarkerOptions().position(point).icon(bitmap_marker);
					Marker marker=(Marker)mBaidumap.addOverlay(option);
					Bundle bundle=new Bundle();
					// The point travels with its marker in this bundle, which the marker click
					// listener reads back under the same key.
					bundle.putSerializable("sp", sp);
					marker.setExtraInfo(bundle);
					markerList.add(marker);
				}
			}
			Ylog.v("markerList中的数量是："+markerList.size());
			
		}
	}
	
	// 解析本地SD卡上的轨迹文件
	public void getRecordFromFile(final String recordFile) {
		// Posting to handler runs the read on the main thread after onCreate returns; a posted
		// Runnable does not go through handleMessage, so the network reply logic is not triggered.
		handler.post(new Runnable() {
			@Override
			public void run() {
				record = SportRecord.readRecordFromFile(recordFile, false);
				showTrackByRecord(record);
			}
		});
	}
	
	
	/**
	 * Null means the record could not be read or parsed, and the user gets a toast asking to
	 * retry.
	 */
	public void showTrackByRecord(Record record ) {
		if(record==null){
			Toast.makeText(this, "轨迹获取失败！请重试", Toast.LENGTH_SHORT).show();
		}else{
			pointList=Utils.StringToGeoPointList(record.getTrack());
			drawRoute(pointList);
			distance=record.getDistance();
			speed=record.getAvgSpeed();
			duration=record.getDuration();
			Ylog.i(TAG,"distance="+distance+",speed="+speed+",duration="+
					duration);
			// Distance is divided by 1000 before rounding to two places, so 12345 becomes 12.345
			// before PublicUtils.doubleRound; speed is shown after the same division.
			distanceView.setText(""+PublicUtils.doubleRound((distance/1000.0),2));
			speedView.setText(""+PublicUtils.doubleRound((speed/1000.0),2));
			timeView.setText(PublicUtils.secondToString2(duration));
		}
	}
	
	/**
	 * An empty list draws nothing and leaves the map where it was.
	 */
	public void drawRoute(List<LatLng> pointList) {
		int len = pointList.size();
		if (len != 0) {
			// 获取起点和终点
			LatLng start = pointList.get(0);
			LatLng lng = pointList.get(len-1);
			LatLng[] step1 = new LatLng[len];
			double latIntMax=start.latitude;
			double latIntMin=start.latitude;
			double lngIntMax=start.longitude;
			double lngIntMin=start.longitude;
			// One pass over every point builds the bounding box, with start as its first corner.
			for (int i = 0; i < len; i++) {
				step1[i] = pointList.get(i);
				if(pointList.get(i).latitude>latIntMax){latIntMax=pointList.get(i).latitude;}
				if(pointList.get(i).latitude<latIntMin){latIntMin=pointList.get(i).latitude;}
				if(pointList.get(i).longitude>lngIntMax){lngIntMax=pointList.get(i).longitude;}
				if(pointList.get(i).longitude<lngIntMin){lngIntMin=pointList.get(i).longitude;}
			}
			LatLng[][] routeData = new LatLng[1][];
			routeData[0] = step1;
			//移动到中心的位置
			LatLng max=new LatLng(latIntMax, lngIntMax);
			LatLng min=new LatLng(latIntMin,lngIntMin);
			// The span is the distance between opposite corners of the box and sets the zoom; a
			// single-point track gives a span of 0 and thus zoom 18.
			double maxDistance=DistanceUtil.getDistance(max, min);
			LatLng center=new LatLng((max.latitude+min.latitude)/2, (max.longitude+min.longitude)/2);
			MapUtils.moveMapCenter(mBaidumap, center);
			int zoomlevel=this.getZoomLevelByMaxDistance((int) maxDistance);
			Log.i(TAG, "zoom level:"+zoomlevel+" maxDistance:"+maxDistance);
			MapUtils.setCurrentMapZoom(mBaidumap, zoomlevel);
			MapUtils.drawRouteLine(mBaidumap, pointList);
			// Reads the zoom just set to decide whether service points should be fetched for the
			// new centre, using the same zoom-11 cut-off as the map-move listener.
			if (mBaidumap.getMapStatus().zoom>11) {
				isFirstShowService=false;
				getCurrentService();
			}else {
				isFirstShowService=true;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The MapView is told first so the map releases its resources; the progress dialog and
		// popup are dismissed so no window outlives the activity.
		mMapView.onDestroy();
		if (progressDlg != null) {
			progressDlg.dismiss();
			progressDlg = null;
		}
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
		if (null != mBaidumap) {
			mBaidumap=null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// MapView must get the activity's pause and resume calls; the statistics SDK records this
		// screen under TAG.
		mMapView.onPause();
		MiStatInterface.recordPageEnd();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		MiStatInterface.recordPageStart(this, TAG);
		super.onResume();
	}

	public void btnBack_Click(View v) {
		this.finish();
	}

	public void btnShareClick(View v) {
		System.gc();
		// The dialog stays up until the snapshot callback runs, which dismisses it on both success
		// and failure.
		progressDlg = ProgressDialog.show(this, "", "正在截屏");
		mBaidumap.snapshot(new  BaiduMap.SnapshotReadyCallback(){
			public void onSnapshotReady(Bitmap arg0) {
				if (arg0!=null) {
					// On success the merged screenshot file path is passed to ShareActivity; a
					// null bitmap only shows an error toast.
					String filename=cropMapScreenShot(arg0);
					Toast.makeText(TrackStaticActivity.this, "截屏完成", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra("screenShotFile",filename);
					intent.setClass(TrackStaticActivity.this, ShareActivity.class);
					startActivity(intent);
				}else {
					Toast.makeText(TrackStaticActivity.this, "截屏错误", Toast.LENGTH_SHORT).show();
				}
				if (progressDlg != null) {
					progressDlg.dismiss();
				}
			}
		});
	}
	/**
	 * 根据传入距离，得出适合的百度地图Zoom缩放系数
	 * 传入的参数所代表的数值不正确时，返回一个默认缩放系数
	 * 返回的百度地图Zoom缩放系数取值范围>=3
	 * @param maxDistance
	 * @return
	 */
	public int getZoomLevelByMaxDistance(int maxDistance){
		int zoomLevel=0;
		// Spans above the first entry give zoom 3, spans of 50 or less give 18 (16 entries plus
		// 2), and anything between goes through the loop.
		if(maxDistance>BaiDuZoomLevels[0]) return 3;
		if(maxDistance>BaiDuZoomLevels[BaiDuZoomLevels.length-1]){
			zoomLevel=BaiDuZoomLevels.length+2;
			int currentIndex=BaiDuZoomLevels.length-1;
			// The loop runs down to i=1, so every span within the table finds its pair of
			// entries. Example: 3000 lies between 5000 (index 9) and 2000 (index
			// 10), giving 10+3=13, then +2 because the index is above 6, so 15.
			for(int i=BaiDuZoomLevels.length-1;i>0;i--){
				if(maxDistance<=BaiDuZoomLevels[i-1]&&maxDistance>BaiDuZoomLevels[i]){
					zoomLevel=i+3;    
					currentIndex=i;
					break;
				}
			}
			// Indexes 6 and 7 both end at 12 (6+3+3 and 7+3+2), so spans from just over 20000 up
			// to 50000 get the same zoom; a span of 150000 falls between index 3 and 4, giving
			// 4+3+3=10.
			if(currentIndex<=6){
				zoomLevel+=3;
			}else{
				zoomLevel+=2;
			}
			return zoomLevel;
		}
		return BaiDuZoomLevels.length+2;
	}
	
	/**
	 * 根据recordId获取轨迹信息
	 * 
	 * @param recordId
	 */
	public void getRecord(long recordId) {
		// Sends the current user's token and the record id; the reply arrives in handler, which
		// closes the progress dialog shown just after the request is started.
		StreamService streamService = new StreamServiceImpl(this);
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("recordId", "" + recordId));
		streamService.getOneRecord(parameterList, true, true, handler);
		progressDlg = ProgressDialog.show(this, "", "正在获取轨迹");
	}
	
	
	/**
	 * 把地图截屏信息与info截屏信息合并并保存到本地
	 * 
	 * @param mapBmp
	 * @return 合并后的截屏文件名称
	 */
	private String cropMapScreenShot(Bitmap mapBmp) {
		// The map snapshot is drawn 90 pixels down to leave the title bar from the window
		// screenshot in place.
		float titleHeight = 90;// 标题高度
		String filename = Constants
				.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
				+ "screenshot.jpg";
		// When the window screenshot is null nothing is saved, yet the path is still returned and
		// passed on to ShareActivity.
		Bitmap frameBmp = ScreenUtil.takeScreenShot(this);
		if (frameBmp != null) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.track_info_layout);
			int[] position = new int[2];
			layout.getLocationInWindow(position);
			layout.setDrawingCacheEnabled(true);
			layout.buildDrawingCache();
			Bitmap infoBmp = layout.getDrawingCache();
			Canvas canvas = new Canvas(frameBmp);
			canvas.drawBitmap(mapBmp, 0, titleHeight, null);
			// The info panel is drawn last at its window position, so it sits over the map
			// snapshot as it does on screen.
			canvas.drawBitmap(infoBmp, position[0], position[1], null);
			// The file name is fixed, so each share overwrites the previous screenshot.
			ScreenUtil.savePic(frameBmp, filename);
			layout.destroyDrawingCache();// 清空原图
			frameBmp.recycle();
			mapBmp.recycle();
		}
		return filename;
	}
	
	/**
	 * Handles replies from StreamService; the progress dialog is dismissed on every message,
	 * whether or not the reply parses.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDlg != null) {progressDlg.dismiss();}
			if (msg.obj != null) {
				String ret = (String) msg.obj;
				Ylog.d(TAG,"结果是："+ret);
				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");
					if ("ok".equals(status)) {
						// Account id and nickname are kept for btnRouteBook; any failure while
						// reading the record shows the retry toast through
						// showTrackByRecord(null).
						if ("getOneRecord".equals(func)) {
							try {
								JSONObject recordObj=json.getJSONObject("record");
								JSONObject accountObj=recordObj.getJSONObject("account");
								account_id=accountObj.getString("accountId");
								nickname=accountObj.getString("nickname");
								record = Record.parseFramJSON(recordObj);
								Ylog.i(TAG, record.toString());
								showTrackByRecord(record);
							} catch (JSONException e) {
								Log.e(TAG,"jsonException");
								showTrackByRecord(null);
							} catch (Exception e) {
								Log.e(TAG,"Exception,"+e.getMessage());
								showTrackByRecord(null);
							}
						}
					}
				} catch (JSONException e) {
					Log.e(TAG,"parsing json error");
				}
			}
		}
	};
	
	
	//zoomPlus
	public void zoomPlus(View view){
		// Changes zoom by one level from the current status; the resulting status change then
		// updates the button icons and service points.
		MapUtils.setCurrentMapZoom(mBaidumap, mBaidumap.getMapStatus().zoom+1f);
	}
	//zoomSubtrack
	public void zoomSubtract(View view){
		MapUtils.setCurrentMapZoom(mBaidumap, mBaidumap.getMapStatus().zoom-1f);
	}
	
	public void btnRouteBook(View v) {
		Intent intent = new Intent();	
		// For file records the id is -1 and the account id and nickname are null, since those are
		// filled only from a server reply.
		intent.putExtra("recordId", record_Id);
		intent.putExtra("accountId", this.account_id);
		intent.putExtra("nickname", this.nickname);
		intent.setClass(TrackStaticActivity.this, RouteBookDialogActivity.class);
		startActivityForResult(intent, GET_ROUTE_BOOK_NAME_REQUEST_CODE);
	}
	public void btnShowSateliteRoute(View v) {
		// Each press flips between satellite and normal map type and tells the user which one is
		// now shown.
		isShowSatelite = !isShowSatelite;
		if (isShowSatelite) {
			Toast.makeText(this, "卫星地图", Toast.LENGTH_SHORT).show();
			mBaidumap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
		} else {
			Toast.makeText(this, "普通地图", Toast.LENGTH_SHORT).show();
			mBaidumap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GET_ROUTE_BOOK_NAME_REQUEST_CODE) {
			if (data != null && data.getExtras() != null) {
				String name = data.getExtras().getString("alias");
				Ylog.i("TAG", "路书的name=" + name);
				// A missing or empty alias means the dialog was cancelled, so nothing is saved.
				if (name == null || "".equals(name)) {
					return;
				}
				if (pointList == null || record == null) {
					Toast.makeText(this, "路线数据不存在", Toast.LENGTH_SHORT).show();
					return;
				}
				RouteBook routeBook = new RouteBook();
				// A local track, record id -1, becomes a route book owned by the current user with
				// blank metadata; a server record copies its metadata from the dialog result and
				// refers back to this record id.
				if (this.record_Id <= 0) {
					//将本地的轨迹保存到我的路书里面
					UserService userService = new UserServiceImpl(getApplicationContext());
					User user = userService.getCurrentUser();
					long account = user.getAccountid();
					String nickname = user.getNickname();
					routeBook.setName("");
					routeBook.setVersion(3);
					routeBook.setDistance(distance);
					routeBook.setTimeFrame(60);
					// The track string is decoded again here with GCJ-02 given as both source and
					// target coding, matching the coding type stored on the book.
					routeBook.setTracksWithGeoPoints(Utils.StringToGeoPointList(
							record.getTrack(),"GCJ-02","GCJ-02"));
					
					routeBook.setAccountId("" + account);
					routeBook.setAlias(name);
					routeBook.setBookUrl("");
					routeBook.setCreateTime("");
					routeBook.setDownloadTimes(0);
					routeBook.setDuration("");
					routeBook.setNickname(nickname);
					routeBook.setRampHeight("");
					routeBook.setRefRecordId("");
					routeBook.setRoutebookId("");
					routeBook.setLastDownloadTime("");
					routeBook.setPortrait("");
					routeBook.setCodingType("GCJ-02");
					routeBook.setTrackMap("");
				} else {
					routeBook.setName(data.getStringExtra("routebookName"));
					routeBook.setVersion(3);
					routeBook.setDistance(distance);
					routeBook.setTimeFrame(60);
					routeBook.setTracksWithGeoPoints(Utils.StringToGeoPointList(
							record.getTrack(),"GCJ-02","GCJ-02"));
					routeBook.setAccountId(data.getStringExtra("accountId"));
					routeBook.setAlias(name);
					routeBook.setBookUrl(data.getStringExtra("bookUrl"));
					routeBook.setCreateTime(data.getStringExtra("createTime"));
					routeBook.setDownloadTimes(data.getIntExtra("downloadTimes", 0));
					routeBook.setDuration(data.getStringExtra("duration"));
					routeBook.setNickname(data.getStringExtra("nickname"));
					routeBook.setRampHeight(data.getStringExtra("rampHeight"));
					routeBook.setRefRecordId(String.valueOf(this.record_Id));
					routeBook.setRoutebookId(data.getStringExtra("routebookId"));
					routeBook.setLastDownloadTime(data.getStringExtra("lastDownloadTime"));
					routeBook.setPortrait(data.getStringExtra("portrait"));
					routeBook.setCodingType(data.getStringExtra("codingType"));
					routeBook.setTrackMap(data.getStringExtra("trackMap"));
				}
				// A toast appears only when saving succeeds; a failed save gives no message.
				if (RouteBookHelper.saveRbxRouteBook(routeBook,getApplicationContext())) {
					Toast.makeText(this, "路书创建成功", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
