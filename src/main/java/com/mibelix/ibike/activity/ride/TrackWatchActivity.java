/*
 * Shows a map on which the user watches team members' positions and nearby service points. On
 * create, a location client centers the map on the device once, and after 500 ms a dialog activity
 * is opened to get a team key. onActivityResult stores that key, requests the locations at once
 * and makes sure a background thread is running. While isWatching is true, that thread posts a
 * WATCHING message every 60 seconds. Each message runs sendWatchUserLocation, and messageHandler
 * parses the reply and draws the members. Separately, when the map settles above zoom 11, service
 * points near the map center are fetched over HTTP, parsed in serviceHandler and drawn as markers
 * kept in markerList.
 */
package com.mibelix.ibike.activity.ride;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMapTouchListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.AbstractActivty;
import com.mibelix.ibike.activity.servicesite.ServiceSiteDetail;
import com.mibelix.ibike.module.route.bean.ServicePoints;
import com.mibelix.ibike.module.route.bean.ServiceSite;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.stream.record.bean.UserLocation;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.MapUtils;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.Ylog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackWatchActivity extends AbstractActivty {
    
    private String TAG = "TrackWatchActivity";
    
	/**
	 * Loop condition of the polling thread, checked before each send. onStart sets it true and
	 * onStop sets it false.
	 */
	boolean isWatching = false;
	
	private MapView mapView = null; 
	private BaiduMap mBaidumap = null;
	private boolean isShowSatelite = false;
	private static final int GET_TEAMKEY_REQUEST_CODE = 10000;
	/**
	 * Stays null until the dialog returns a non-empty key. While it is null, sendWatchUserLocation
	 * sends nothing.
	 */
	String teamKey = null;

	LocationClient mLocClient;
	/**
	 * While true, each location fix recenters the map and stops the location client. It is set
	 * false only when the first non-empty team reply centers the map on the first member.
	 */
	boolean isFirstShow = true;

	MyLocationListenner myListener = null;
	/**
	 * Last status reported by onMapStatusChangeFinish. getCurrentService does nothing while it is
	 * null, so its call in onCreate sends no request before the first status change.
	 */
	private MapStatus mCurrentMapStatus = null;
	/**
	 * Set from the first location fix and used as the origin for member distances. messageHandler
	 * skips the distance and heading while it is still null.
	 */
	LatLng currentLocation;
	private BitmapDescriptor bitmap_marker = null;
	/**
	 * Holds only the service point markers drawn by showServicePoints. They are removed and the
	 * list is cleared at zoom 11 or below and before every redraw.
	 */
	private List<Marker> markerList = new ArrayList<Marker>();
	/**纬度*/
	private double lastLat = 0;
	/**经度*/
	private double lastLng = 0;

	User user;

    UserService userService;
    
    private ImageButton plusImageBtn;
    private ImageButton subtractImageBtn;
    
    private RelativeLayout serviceContentRe;
	
	// 获取信息时间间隔(秒)
    final static int updateMapTimes = 60;
	final static int WATCHING = 2;
	private Thread getRecordInfoThread;
	/**
	 * Creates the thread lazily and starts it only if it is not alive, so calls from both onStart
	 * and onActivityResult do not start a second loop. The caught IllegalThreadStateException
	 * covers a finished thread that is still referenced. onStop nulls the reference so the next
	 * onStart builds a new thread.
	 */
	private void runGetRecordInfoThread() {
		if (getRecordInfoThread == null) {
			getRecordInfoThread = new Thread(new Runnable() {

				@Override
				public void run() {
					Log.i(TAG, "watching thread is run");
					// Sends before it sleeps, so the first WATCHING message goes out at once. An
					// interrupt from onStop ends the sleep early, and the loop then exits because
					// isWatching is already false.
					while (isWatching) {
						Message message = new Message();
						message.what = WATCHING;
						threadMessageHandler.sendMessage(message);

						try {
							Thread.sleep(updateMapTimes * 1000);
						} catch (InterruptedException e) {
							Log.d(TAG, "线程休眠失败:" + e.getMessage());
						}
					}
					Log.i(TAG, "watching thread is over");
				}

			});
		}
		if (!getRecordInfoThread.isAlive()) {
			try {
				getRecordInfoThread.start();
			} catch (IllegalThreadStateException e1) {
				Log.d(TAG, "thread has been run");
			}
		}
	}
	

	/**
	 * Created as a field while the activity is built on the main thread, so messages posted from
	 * the worker thread run sendWatchUserLocation on the UI thread.
	 */
	final Handler threadMessageHandler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case WATCHING:
				sendWatchUserLocation();
				break;
			default:
				break;
			}
			super.handleMessage(message);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ride_track);
		
		mapView = (MapView) findViewById(R.id.ride_track_map);  

		
		mapView.showScaleControl(true); 
		mapView.showZoomControls(false); 
		
		mBaidumap = mapView.getMap(); 
		// 服务点信息弹窗
		popView = LayoutInflater.from(this).inflate(R.layout.info_service,null);
		popView.setClickable(true);
		pop = new PopupWindow();
		pop.setWidth(LayoutParams.WRAP_CONTENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		
		plusImageBtn = (ImageButton) findViewById(R.id.ride_track_zoom_plus);
		subtractImageBtn = (ImageButton) findViewById(R.id.ride_track_zoom_subtract);
		
		findViewById(R.id.btn_route_book_select).setVisibility(View.GONE);
		findViewById(R.id.track_info_layout).setVisibility(View.GONE);
		
		TextView title = (TextView)findViewById(R.id.ride_track_title);
		title.setText("亲友看看");
		
		Drawable rightImg = getResources().getDrawable(R.drawable.title_bar_trackwatch);
		ImageButton btnRight = (ImageButton)findViewById(R.id.ride_track_right_button);
		btnRight.setBackgroundDrawable(rightImg);
		
		ImageView mImageView = (ImageView)findViewById(R.id.btn_location_mode);
		mImageView.setVisibility(View.GONE);
		
		mLocClient = new LocationClient(this);
		myListener = new MyLocationListenner();
		mLocClient.registerLocationListener(myListener);

		LocationClientOption option =  new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");//坐标类型,百度坐标需要改为bd09ll.
		// A 100 ms scan span; the listener stops the client on the first fix while isFirstShow is
		// true.
		option.setScanSpan(100);//定位请求的间隔时间(毫秒)
		option.setPriority(LocationClientOption.NetWorkFirst);//设置定位优先级:网络定位优先
		
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.requestLocation();
		
		bitmap_marker = BitmapDescriptorFactory.fromResource(R.drawable.bike_mark);
		
		// Posted as a Runnable, so it runs directly and does not go through messageHandler's
		// handleMessage switch.
		messageHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				showWatchDialog();	
			}
		}, 500);
		
		mapView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (pop != null)
					pop.dismiss();
				
			}
		});
		
		mBaidumap.setOnMapTouchListener(new OnMapTouchListener() {
			
			@Override
			public void onTouch(MotionEvent arg0) {
				if (pop != null && pop.isShowing()){
					pop.dismiss();
				}
			}
		});
		
		mBaidumap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {
			
			// 地图状态开始改变
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
				
			}
			
			// 地图状态改变结束
			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				// Zoom 11 is the threshold: above it service points are loaded; at or below it the
				// popup closes and every service marker is removed.
				mCurrentMapStatus = arg0;
				if (mCurrentMapStatus.zoom > 11) {
					 getCurrentService();
				} else {// zoom<=11
					Ylog.i(TAG, "zoom<=11");
					isFirstShowService = true;
					if (pop != null && pop.isShowing())
						pop.dismiss();
					for (int i = 0; i < markerList.size(); i++) {
						Ylog.i(TAG, "需要删除marker=="+i);
						markerList.get(i).remove();
					}
					markerList.clear();
				}
				
				//设置比例尺"+"键icon
				if (mCurrentMapStatus.zoom >= mBaidumap.getMaxZoomLevel()){
					plusImageBtn.setImageResource(R.drawable.icon_zoom_plus_dark_press);
				}else{
					plusImageBtn.setImageResource(R.drawable.zoom_control_plus_dark);
				}
				//设置比例尺"-"键icon
				if (mCurrentMapStatus.zoom <= mBaidumap.getMinZoomLevel()) {
					subtractImageBtn.setImageResource(R.drawable.icon_zoom_subtract_dark_press);
				} else {
					subtractImageBtn.setImageResource(R.drawable.zoom_control_subtrack_dark);
				}
			}
			
			// 地图状态变化中
			@Override
			public void onMapStatusChange(MapStatus arg0) {
				
			}
		});
		
		mBaidumap.setOnMarkerClickListener(new OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker arg0) {
				// A service marker's bundle holds "sp", and it centers the map and opens the
				// popup. A bundle holding "UserLocation" instead shows a toast with the distance
				// from currentLocation.
				Bundle bundle = arg0.getExtraInfo();
				Serializable s = bundle.getSerializable("sp");
				if (s != null) {
					ServicePoints sp = (ServicePoints) s;
					MapUtils.moveMapCenter(mBaidumap, sp.getPoint());
					showSPContent(sp);
				}
				
				s = bundle.getSerializable("UserLocation");
				if (s!=null) {
					UserLocation ul = (UserLocation) s;
					LatLng latLng = new LatLng(ul.getLat(), ul.getLng());
					// DistanceUtil returns meters, and the toast shows kilometers to two decimals;
					// for example, 2500 m becomes 2500 / 1000 = 2.5 and is shown as "2.50".
					double distance = DistanceUtil.getDistance(latLng, currentLocation);
					DecimalFormat df = new DecimalFormat("0.00");
					Toast.makeText(TrackWatchActivity.this, ul.getNickname()+"，距离"+ df.format(distance/1000) +"公里", Toast.LENGTH_LONG)
					.show();
				}
				// Returning false does not mark the click as consumed.
				return false;
			}
		});
		
		Drawable d = getResources().getDrawable(R.drawable.ic_marker_friend);
		Log.i("VAC", "drawable.getMinimumHeight()="+d.getMinimumHeight());
		
		// Even above zoom 11, getCurrentService returns here without a request because
		// mCurrentMapStatus is still null, so the first load waits for a status change.
		if (getCurrentMapZoom(mapView) > 11) {
			isFirstShowService = false;
			 getCurrentService();
		} else {
			isFirstShowService = true;
		}
		
	}
	
	
	/**
	 * 获取地图缩放比例
	 * @param mapview
	 * @return
	 */
	private float getCurrentMapZoom(MapView mapview) {
		// Falls back to 10 when there is no map, which is below the zoom threshold of 11.
		return mBaidumap != null ? mBaidumap.getMapStatus().zoom : 10;
		
	}
	private List<ServicePoints> servicePointsList = new ArrayList<ServicePoints>();
	private HashMap<String, ServicePoints> map = new HashMap<String, ServicePoints>();
	private boolean isFirstShowService = true;
	private boolean isAddOverlay = true;
	
	private PopupWindow pop = null;
	private View popView = null;

	/**
	 * Fills the shared popup with the point's title, address, phone and service category, then
	 * shows it centered with a y offset of -100. Tapping the popup opens ServiceSiteDetail and
	 * expects serviceId to parse as a long.
	 */
	private void showSPContent(final ServicePoints sp) {
		TextView title = (TextView) popView.findViewById(R.id.pop_info_title);
		TextView address = (TextView) popView.findViewById(R.id.pop_info_address);
		TextView phone = (TextView) popView.findViewById(R.id.pop_info_phone);
		TextView tag = (TextView) popView.findViewById(R.id.pop_info_tag);
		title.setText(sp.getTitle());
		address.setText("地址："+sp.getAddress());
		// With no phone the text reads "暂无". No listener is set in that case, but a listener from
		// an earlier point stays on the reused view.
		if (sp.getPhone()!=null && !TextUtils.isEmpty(sp.getPhone())) {
			phone.setText(sp.getPhone());
			phone.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try {
						// ACTION_CALL needs the call permission; if it is refused, the
						// SecurityException is printed and no call is placed.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+sp.getPhone()));
						startActivity(intent);
					} catch (SecurityException e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			phone.setText("暂无");
		}
		
		
		String tag_ = ServiceSite.getServiceCategoty(sp.getServiceScope());
		tag.setText("服务："+tag_);
		
		pop.setContentView(popView);
		
		popView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TrackWatchActivity.this, ServiceSiteDetail.class);
				intent.putExtra("serviceSiteId", Long.parseLong(sp.getServiceId()));
				
				startActivity(intent);
			}
		});
		pop.showAtLocation(mapView, Gravity.CENTER,0,-100);
		
	}
	
	/**
	 * Moves one zoom level in or out from the current status, and the zoom-button icons update
	 * when the resulting status change finishes.
	 */
	public void zoomPlus(View view) {
		MapUtils.setCurrentMapZoom(mBaidumap, mBaidumap.getMapStatus().zoom + 1);
	}
	public void zoomSubtract(View view) {
		MapUtils.setCurrentMapZoom(mBaidumap, mBaidumap.getMapStatus().zoom - 1);
	}

	/**
	 * Clears the old markers, then adds one for each point whose "lat,lng" string passes a zoom
	 * filter: zoom minus recommend must exceed 10. At zoom 13, recommend 2 gives 11 and is shown,
	 * while recommend 3 gives 10 and is hidden, so a larger recommend needs a closer zoom.
	 */
	private void showServicePoints() {
		if (mBaidumap != null) {
			for (int i = 0; i < markerList.size(); i++) {
				markerList.get(i).remove();
			}
			markerList.clear();
			for (ServicePoints sp : servicePointsList) {
				String[] location_ = sp.getPoint().split(",");
				if (getCurrentMapZoom(mapView) - sp.getRecommend() > 10) {
					double lat = Double.parseDouble(location_[0]);
					double lng = Double.parseDouble(location_[1]);

					LatLng point = new LatLng(lat, lng);
					OverlayOptions option = new MarkerOptions().position(point).icon(bitmap_marker);
					Marker marker = (Marker) mBaidumap.addOverlay(option);

					Bundle bundle = new Bundle();
					bundle.putSerializable("sp", sp);
					marker.setExtraInfo(bundle);
					markerList.add(marker);
				}
			}
		}

	}

	/**
	 * Requests the service points around the map center unless the view has barely moved. It
	 * compares the center truncated as text to two decimals with the last requested center; when
	 * they match and markers exist, no request is sent. An exact match with markers present is
	 * skipped as well. Otherwise it records the new center before the request, so a failed request
	 * still counts as the last one.
	 */
	private void getCurrentService() {
		if (mCurrentMapStatus != null) {
			double longitude_center = mCurrentMapStatus.target.longitude;
			double latitude_center = mCurrentMapStatus.target.latitude;
			
			//经纬度保留两位小数比较，x.xx==x.xx且已有服务点时不再加载
			
			String lat_center = String.valueOf(latitude_center);
			// Cuts the text two characters after the dot, so 39.91567 becomes "39.91". Math.min
			// keeps short values such as "40.5" (dot at 2, 2 + 3 = 5 > length 4) whole.
			String lat1 = lat_center.substring(0, Math.min(lat_center.length(), lat_center.indexOf(".")+3));
			Ylog.d(TAG, "lat1="+lat1);
			String lng_center = String.valueOf(longitude_center);
			String lng1 = lng_center.substring(0, Math.min(lng_center.length(), lng_center.indexOf(".")+3));
			Ylog.d(TAG, "lng1="+lng1);
			if ((lastLat != 0 && lastLng != 0)) {
				String lastLat_ = String.valueOf(lastLat);
				String lat2 = lastLat_.substring(0, Math.min(lastLat_.length(), lastLat_.indexOf(".")+3));
				Ylog.d(TAG, "lat2="+lat2);
				String lastLng_ = String.valueOf(lastLng);
				String lng2 = lastLng_.substring(0, Math.min(lastLng_.length(), lastLng_.indexOf(".")+3));
				Ylog.d(TAG, "lng2="+lng2);
				if (lat1.equals(lat2) && lng1.equals(lng2) && markerList.size() > 0) {
					Ylog.d(TAG, "经纬度有变化，即x.xx==x.xx不去加载");
					return;
				}
			}
			if (lastLat == latitude_center && lastLng == longitude_center && markerList.size() > 0) {
				Ylog.d(TAG, "经纬度完全没变化，视为没有移动");
			} else {
				Ylog.v("VAC", "地图中心点起始纬度是："+longitude_center+",地图中心点的起始精度是："+latitude_center);
				// Asks for up to 50 points (page 1) within a distance of 10000 of the center,
				// which is given as refer=lat,lng.
				String URL_SERVICE = "http://service.example/service/nearby"
						+ "?refer=" + latitude_center + "," + longitude_center + "&distance=10000&pageNum=1&pageSize=50";
				Ylog.v(URL_SERVICE);
				lastLat = latitude_center;
				lastLng = longitude_center;
				getServicePoints(URL_SERVICE);
			}
		}
	}

	/**
	 * Requests only when a network connection is present, with a 3 s timeout. A successful
	 * response text is forwarded as message 200 to serviceHandler on the main thread. A failure
	 * does nothing, so the current markers stay on the map.
	 */
	private void getServicePoints(String url) {
		
		if (NetUtil.isConnectInternet(this.getApplicationContext())) {
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(3000);
			HttpClientParams.setCookiePolicy(client.getHttpClient().getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
          
			client.get(url, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					super.onFailure(arg0, arg1, arg2, arg3);
				}

          @Override
          public void onSuccess(int statusCode, Header[] headers, String content) {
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
	
	/**
	 * On non-empty content it clears the list and the map before parsing, and draws only if the
	 * status is "ok" and the content array is non-empty. An empty array therefore clears the list
	 * but leaves the old markers drawn. JSONException is printed and no markers change.
	 */
	private Handler serviceHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				final String content = (String) msg.obj;
				if (!TextUtils.isEmpty(content)) {
					if (!servicePointsList.isEmpty()) {
						servicePointsList.clear();
					}
					if (!map.isEmpty()) {
						map.clear();
					}
					try {
						JSONObject object = new JSONObject(content);
						if (object.getString("status").equals("ok")) {
							JSONArray array = object.getJSONArray("content");
							if (array.length() != 0) {
								// fastjson maps each element of the array to a ServicePoints and
								// replaces the list instance.
								servicePointsList = JSON.parseArray(array.toString(), ServicePoints.class);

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
	
	@Override
	protected void onDestroy() {
		Log.d(TAG, "destroy");
		// 退出时销毁定位
		mLocClient.stop();
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient = null;
		myListener = null;
		
		mapView.onDestroy();
		mBaidumap = null;
		super.onDestroy();
	}
	
	
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			if (isFirstShow) {
				currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
				MapUtils.moveMapCenter(mBaidumap, currentLocation);
				
				mLocClient.stop();
			}
		}
		
	}
	
	/**
	 * 开始定时查看亲友位置
	 */
	@Override
	protected void onStart() {
		// Starts polling even before a team key exists; those polls send nothing until teamKey is
		// set.
		super.onStart();
		isWatching = true;
		runGetRecordInfoThread();
	}

	@Override
	protected void onStop() {
		// Clears the flag before the interrupt so the woken loop exits. The reference is then
		// nulled because a finished Thread cannot be started again.
		isWatching = false;
		if (getRecordInfoThread != null) {
			getRecordInfoThread.interrupt();
			getRecordInfoThread = null;
		}
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		// Forwards pause to the MapView and ends the page-statistics record begun in onResume.
		mapView.onPause();
		MiStatInterface.recordPageEnd();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Resumes the MapView and starts the page-statistics record, using TAG as the page name.
		mapView.onResume();
		MiStatInterface.recordPageStart(this, TAG);
		super.onResume();
	}
	
	/**
	 * 亲友查看对话框
	 */
	public void showWatchDialog() {
        // Opens the team-key dialog with request code 10000; the share and team-location buttons
        // both reopen it.
        Intent _intent = new Intent();
        _intent.setClass(this, TrackWatchDialogActivity.class);
        this.startActivityForResult(_intent, GET_TEAMKEY_REQUEST_CODE);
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
		// Toggles between the satellite and normal map types; the button icon shows the mode a tap
		// will switch to.
		isShowSatelite = !isShowSatelite;
		if (isShowSatelite) {
			((ImageView) v).setImageResource(R.drawable.map);
			mBaidumap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
		} else {
			((ImageView) v).setImageResource(R.drawable.satellite_map);
			mBaidumap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		}

	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GET_TEAMKEY_REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String _teamKey = data.getExtras().getString("teamKey");
                if (_teamKey != null && !"".equals(_teamKey)) {
                    this.teamKey = _teamKey;
        			sendWatchUserLocation();
        			runGetRecordInfoThread();
                }
            }
        }
    }

    /**
     * Composes a screenshot: the map bitmap is drawn 90 px below the top of a full-screen capture,
     * and the info layout's drawing cache at its window position. The result is saved as
     * screenshot.jpg in the share directory, and the path is returned. mapBmp is recycled here, so
     * the caller must not use it afterwards.
     */
    private String cropMapScreenShot(Bitmap mapBmp) {
        float titleHeight = 90.0f;
        String filename = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "screenshot.jpg";
        Bitmap frameBmp = ScreenUtil.takeScreenShot(this);
        LinearLayout layout = (LinearLayout) findViewById(R.id.track_info_layout);
        int[] position = new int[2];
        layout.getLocationInWindow(position);
        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache();
        Bitmap infoBmp = layout.getDrawingCache();

        Canvas canvas = new Canvas(frameBmp);
        canvas.drawBitmap(mapBmp, 0, titleHeight, null);
        canvas.drawBitmap(infoBmp, position[0], position[1], null);

        ScreenUtil.savePic(frameBmp, filename);
        
        layout.destroyDrawingCache();
        
        frameBmp.recycle();
        mapBmp.recycle();
        
        return filename;
    }

    /**
     * Loads the current user and service once, then sends the user's token as "ton" together with
     * teamKey. The reply goes to messageHandler; without a team key nothing is sent.
     */
    public void sendWatchUserLocation() {
        if (teamKey != null) {
            if (user == null || userService == null) {
                userService = new UserServiceImpl(this);
                user = userService.getCurrentUser();
            }

            List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
            parameterList.add(new RequestParameter("ton", user.getToken()));
            parameterList.add(new RequestParameter("teamKey", teamKey));
            userService.checkUserLocation(parameterList, messageHandler);
        }
    }

    /**
     * For a 200 reply with status "ok" and func "checkUserLocation", it parses each location and
     * converts it to Baidu coordinates before measuring the distance to currentLocation. The
     * heading is computed from the unconverted lat/lng. The first non-empty reply centers the map
     * on the first member and clears isFirstShow, and then all members are drawn.
     */
    final Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 200:
                    if (msg.obj != null) {
                        String ret = (String) msg.obj;
                        String _status = null;
                        String _func = null;

                        try {
                            JSONObject json = new JSONObject(ret);
                            _status = json.getString("status");
                            _func = json.getString("func");
                            if ("ok".equals(_status)) {
                                if ("checkUserLocation".equals(_func)) {
                                    JSONArray locationArray = json.getJSONArray("locations");
                                    List<UserLocation> uls = new ArrayList<UserLocation>();
                                    for (int i = 0; i < locationArray.length(); i++) {
                                        UserLocation ul = UserLocation.parseJSON(locationArray.getJSONObject(i));
                                        if (currentLocation != null) {
                                            //服务器返回的坐标需先转换为百度坐标再计算距离
                                            LatLng p = MapUtils.covertCoord(new LatLng(ul.getLat(), ul.getLng()));
                                            ul.setDistance((long) DistanceUtil.getDistance(p, currentLocation));
                                            ul.setHeading(PublicUtils.GetDirection(ul.getDistance(), currentLocation.latitude, currentLocation.longitude, ul.getLat(), ul.getLng()));
                                        }
                                        uls.add(ul);
                                    }
                                    if (isFirstShow  && uls.size() > 0) {
                                    	UserLocation ul = uls.get(0);//首次显示时将第一个队员移动到地图中心
                                        LatLng p = MapUtils.covertCoord(new LatLng(ul.getLat(), ul.getLng()));
                                        MapUtils.moveMapCenter(mBaidumap, p);
                                        isFirstShow = false;
                                    }
                                    MapUtils.drawTeamLocations(TrackWatchActivity.this, mBaidumap, uls);

                                }
                            }

                        } catch (JSONException e) {
                            Log.e(TAG, "parse event info error!", e);
                        }
                        break;
                    }
                    // A 200 message with a null obj returns here, skipping super.handleMessage.
                    return;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

}
