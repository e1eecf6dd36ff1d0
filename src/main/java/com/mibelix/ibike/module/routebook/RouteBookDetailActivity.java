/*
 * Shows one route book on a map and lets the user rename, save, edit, share or delete it. initView
 * runs the setup in a fixed order: the map is created first, then the three-thread pool that
 * loadRouteBook needs, then the popup and the map listeners. The route book is read from disk or
 * fetched from a URL, and its tracks are turned into points on the pool. Each background step
 * reports back through a message to MyHandle, which applies every view change on the main thread.
 * Zoom level decides which route-node markers and nearby service-point markers are drawn.
 */
package com.mibelix.ibike.module.routebook;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.contract.routebook.RouteBookDetailContract;
import com.mibelix.ibike.module.route.ServiceSiteDetail;
import com.mibelix.ibike.module.route.bean.ServicePoints;
import com.mibelix.ibike.module.route.bean.ServiceSite;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.routebook.bean.RouteBookLinePoint;
import com.mibelix.ibike.module.routebook.bean.RouteBookNode;
import com.mibelix.ibike.module.routebook.bean.RouteBookTrack;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;
import com.mibelix.ibike.module.segment.fitencode.FitEncodeHelper;
import com.mibelix.ibike.module.share.ShareUrlActivity;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpCallback;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.presenter.routebook.RouteBookDetailPresenter;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.GaoDeMapUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.TimeUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.view.CurtainView;
import com.mibelix.ibike.view.RBHeightView;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views, the map and the shared fields below (routeBook, pointList, rbNodeList and the marker
 * lists) are only changed on the main thread, except routeBook and pointList, which pool tasks
 * assign just before they post their message to the handler.
 */
public class RouteBookDetailActivity extends BaseMvpCompatActivity<RouteBookDetailContract.AbstractRouteBookDetailPresenter> implements RouteBookDetailContract.IRouteBookDetailView {

	/**
	 * Codes 1 and 8 are request codes for startActivityForResult; codes 2 to 7 are Message.what
	 * values that MyHandle.handleMessage dispatches on.
	 */
	private static final int GET_ROUTE_BOOK_NAME_REQUEST_CODE = 1;
	private static final int GET_SERVICE_SUCCESS = 2;
	private static final int GET_ROUTE_BOOK_FROM_DISK_SUCCESS = 3;
	private static final int GEO_POINTS_FROM_TRACKS_SUCCESS = 4;
	private static final int GEO_UP_DOWN_POINT_SUCCESS = 5;
	private static final int GEO_TTS_POINT_SUCCESS = 6;
	private static final int GET_ROUTE_BOOK_FROM_NET_SUCCESS = 7;
	private static final int UPDATE_ROUTE_BOOK_SUCCESS = 8;
	private static final String TAG = "RouteBookDetailActivity";
	//路书名称
	private String routeBookName = null;
	/**
	 * A null, empty or literal "null" id makes the delete button remove the route book only
	 * locally; any other value sends a removal request to the server first.
	 */
	private String routeBookId = null;
	/**
	 * Passed unchanged to the share screen as the "trackmap" extra.
	 */
	private String trackMap = null;
	private RouteBook routeBook;
	private MapView mapView = null;
	private AMap aMap = null;
	private BitmapDescriptor bitmapMarker = null;
	private List<ServicePoints> servicePointsList = new ArrayList<>();
	private PopupWindow pop = null;
	private View popView = null;
	//地图上已经画出的维修点marker
	private List<Marker> markerList = new ArrayList<Marker>();
	//路书节点,用于在地图上画出路书节点
	private List<RouteBookNode> rbNodeList = new ArrayList<RouteBookNode>();
	//每个路书节点上的说明信息
	private List<Marker> rbnodeMarkerList = new ArrayList<Marker>();
	/**
	 * isShowRbDescription picks between labelled and unlabelled node markers. The two flags below
	 * record which style is currently drawn, so showRbMarker redraws the node markers only when
	 * the style flips, not on every camera move.
	 */
	private boolean isShowRbDescription=true;
	private boolean ishasShowRbDescriptionBig=false;
	private boolean ishasShowRbDescriptionSmall=false;
	//路书轨迹点
	private List<RouteBookTrack> routeBookTracks;
	//是否显示卫星地图
	private boolean isShowSatelite = false;
	private BitmapDescriptor trackMarker = null;
	//是否需要刷新主页面路书列表
	private int returnResult = 0;
	/**
	 * Created during construction on the main thread, so its messages run there. onDestroy clears
	 * it and sets it to null, which is why background callbacks check it for null before sending.
	 */
	MyHandle mHandle = new MyHandle(this);
	@Override
	public BasePresenter initPresenter() {
		// Called by the base class to create the presenter; getCurrentService on that presenter
		// builds the service-point query URL.
		return RouteBookDetailPresenter.newInstance();
	}
	/**
	 * 显示路书封面图与海拔图
	 */
	private void showRouteBookInfo() {
		rbCurtainView.setVisibility(View.VISIBLE);
		rbHeightView.setVisibility(View.VISIBLE);
		// Both views are filled 100 ms later on the main thread; if onDestroy clears the handler's
		// callbacks first, this runnable never runs.
		mHandle.postDelayed(() -> {
			rbCurtainView.setRoutebook(routeBook);
			rbHeightView.setRBHeightView(routeBook.getTracks(),routeBook.getCodingType(),routeBook.getDistance());
		},100);
	}
	
	/**
	 * 路书海拔图
	 */
	private RBHeightView rbHeightView;
	/**
	 * Marker
	 */
	private Marker marker;
	/**
	 * 开始结束帘放图
	 */
	private CurtainView rbCurtainView;
	/**
	 * 当前地图位置
	 */
	private CameraPosition mCurrentCameraPosition;
	
	private void initViews(Bundle savedInstanceState) {
		TextView titleView=findViewById(R.id.route_book_title);
		// Debug builds only: a long press on the title encodes the loaded route book into a FIT
		// file and shows a toast when a file name comes back. Returning false leaves the long
		// press unconsumed.
		titleView.setOnLongClickListener(v -> {
			if(routeBook!=null) {
				if(Constants.isDebug){
					String fitFile=FitEncodeHelper.TestEncodeRoute2Fit(routeBook);
					if(!StringUtil.isEmpty(fitFile)){
						ToastUtils.showToast("路书 fit 下载成功");
					}
				}
			}
			return false;
		});
		ImageView btnLocationMode = (ImageView) findViewById(R.id.btn_location_mode);
		shareImageBtn = (ImageView) findViewById(R.id.routebook_detail_share);
		deleteImageBtn = (ImageView) findViewById(R.id.ride_track_right_button);
		rbCurtainView=(CurtainView) findViewById(R.id.routeBookCurtainView);
		rbHeightView=(RBHeightView) findViewById(R.id.rb_height_view);
		editImage = (ImageView) findViewById(R.id.btn_edit_routebook);
		mapView = (MapView) findViewById(R.id.map_view);
		// The map view must receive onCreate with the saved state before getMap is called;
		// onResume, onPause and onDestroy forward the rest of its lifecycle.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		aMap = mapView.getMap();
		//显示比例尺
		aMap.getUiSettings().setScaleControlsEnabled(true);
		//隐藏缩放按钮
		aMap.getUiSettings().setZoomControlsEnabled(false);
		ImageView btnSalelite = (ImageView) findViewById(R.id.btn_route_book_salelite);
		LinearLayout.LayoutParams params_button=(LinearLayout.LayoutParams)btnSalelite.getLayoutParams();
		// setMargins takes pixels, so the 70 here is raw pixels, not dp.
		params_button.setMargins(0, 70, 0, 0);
		btnSalelite.setLayoutParams(params_button);
		trackMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.track_static_bike);
		tvTitle = (TextView) findViewById(R.id.route_book_title);
		if (tvTitle!=null) {
			tvTitle.setText(RouteBookHelper.getFileName(routeBookName));
		}
		if (btnLocationMode != null) {
			btnLocationMode.setVisibility(View.GONE);
		}
		//设置拖动监听
		rbHeightView.setSetSeekBarListener(new RBHeightView.SetSeekBarListener() {
			
			@Override
			public void updateMarkerPos(int progress) {
				toUpdateMarkerPos(progress);
			}
			@Override
			public void toAddTrackMarker(int progress) {
				mToAddTrackMarker(progress);
			}
		});
	}
	/**
	 * 加载数据源，从磁盘获取路书，或者服务器获取
	 */
	private void loadRouteBook(){
		// A non-empty URL means the route book belongs to someone else: delete is hidden, share
		// moves to the right edge and the file is downloaded. Otherwise it is read from local
		// storage on the pool.
		if(!StringUtil.isEmpty(routeBookUrl)){
			deleteImageBtn.setVisibility(View.GONE);
			RelativeLayout.LayoutParams shareImageParams = (RelativeLayout.LayoutParams) shareImageBtn
					.getLayoutParams();
			shareImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			shareImageBtn.setLayoutParams(shareImageParams);
			HttpAsyncClient client = new HttpAsyncClient();
			HttpParams params = new HttpParams();
			showCustomLoadingDialog("正在加载");
			// Both callbacks close nothing except on failure; on success the loading dialog is
			// closed later, on the GEO_POINTS_FROM_TRACKS_SUCCESS path, or by drawMap when there
			// are no tracks.
			client.get(routeBookUrl, params, new HttpCallback() {
				
				@Override
				public void onFailure(int statusCode, byte[] error, Throwable t) {
					// 出现异常，请关闭进度框
					showShortToast("获取路书失败");
					closeCustomLoadingDialog();
				}
				
				@Override
				public void onSuccess(int statusCode, byte[] response) {
					try {
						String content = new String(response,"UTF-8");
						LogUtil.i("TAG", "content=" + content);
						// The result may be null; the GET_ROUTE_BOOK_FROM_NET_SUCCESS branch then
						// does nothing.
						routeBook = RouteBookHelper.getRbxRouteBookFromString(content);
						Message message = Message.obtain();
						message.what = GET_ROUTE_BOOK_FROM_NET_SUCCESS;
						if(mHandle!=null){
							mHandle.sendMessage(message);
						}
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			});

		} else {
			findViewById(R.id.btn_route_book_select).setVisibility(View.GONE);
			deleteImageBtn.setImageResource(R.drawable.icon_route_book_detail_delete);
			showCustomLoadingDialog("正在加载");
			// The pool is created by initThreadPool, which initView calls just before this method;
			// if it is null, nothing is loaded.
			if (singleThreadPool!=null) {
				singleThreadPool.execute(() -> {
						// 从磁盘获取路书
						routeBook = RouteBookHelper.getRouteBookFromDisk(routeBookName);
						Message message = Message.obtain();
						message.what = GET_ROUTE_BOOK_FROM_DISK_SUCCESS;
						MyHandle handle = mHandle;
						if (handle!=null) {
							handle.sendMessage(message);
						}
				});
			}
		}
	}
	
	private void initServicePoint(){
		// Prepares the service-point icon and one reusable popup; showSPContent sets its content
		// each time a marker is tapped.
		bitmapMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.bike_mark2);
		popView = LayoutInflater.from(this).inflate(R.layout.info_service, null);
		popView.setClickable(true);
		pop = new PopupWindow();
		pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * 设置地图监听
	 */
	private void setMapViewListener(){
		// When the map finishes loading, the first label style is chosen with a threshold of 13;
		// for example, a zoom of 13.0 gives labelled markers.
		aMap.setOnMapLoadedListener(() -> {
			aMap.getUiSettings().setCompassEnabled(true);// //显示指南针
			float currentZoom = aMap.getCameraPosition().zoom;
			if (currentZoom >= 13) {
			    isShowRbDescription = true;
			}else{
			    isShowRbDescription = false;
			}
			showRbMarker();
		});
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			
			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				mCurrentCameraPosition = cameraPosition;
				// Above zoom 11 the presenter builds a query from the camera and the current
				// marker count, and the service points are fetched. At 11 or below, the popup is
				// hidden and every service marker is removed; for example, 11.5 fetches and 11.0
				// clears.
				if (mCurrentCameraPosition.zoom>11) {
					String url = mPresenter.getCurrentService(mCurrentCameraPosition,markerList.size());
					getServicePoints(url);
				}else{
					LogUtil.i(TAG,"zoom<=11");
					if (pop!=null&&pop.isShowing()) {
						pop.dismiss();
					}
					for (int i=0;i<markerList.size();i++) {
						LogUtil.i("RouteBookDetailActivity","需要删除marker=="+i);
						markerList.get(i).remove();
					}
					markerList.clear();
				}
				// After a camera move the label threshold is 14.5, not the 13 used on map load.
				// For example, zoom 14 is labelled after load but switches to unlabelled on the
				// first finished camera move.
				if (mCurrentCameraPosition.zoom>=14.5) {
					isShowRbDescription = true;
				}else{
					isShowRbDescription = false;
				}
				showRbMarker();
			}
			
			@Override
			public void onCameraChange(CameraPosition position) {
			}
		});
		// Only service markers carry a Bundle with "sp"; node markers carry "routebooknode" and
		// target markers carry none, so taps on those fall through. Returning false keeps the
		// map's default marker-click behaviour.
		aMap.setOnMarkerClickListener(marker -> {
			Bundle bundle = (Bundle) marker.getObject();
			if (bundle!=null) {
				Object obj = bundle.getSerializable("sp");
				if (obj!=null) {
					if (obj instanceof ServicePoints) {
						ServicePoints sp = (ServicePoints) bundle.getSerializable("sp");
						if(sp!=null && null!=sp.getPoint()){
							GaoDeMapUtils.moveMapCenter(aMap, sp.getPoint());
						}
						showSPContent(sp);
					}
				}
			}
			return false;
		});
		// The popup is dismissed by any touch on the map, a click on the map view, or a drag on
		// the map view; the touch listener returns false so the map still pans.
		aMap.setOnMapTouchListener(event -> {
			if(pop!=null&&pop.isShowing()){
				pop.dismiss();
			}
		});
		mapView.setOnClickListener(v -> {
			if(pop!=null){
				pop.dismiss();
			}
		});
		mapView.setOnTouchListener((v, event) -> {
			if(event.getAction()==MotionEvent.ACTION_MOVE){
				if(pop!=null){
					pop.dismiss();
				}
			}
			return false;
		});
	}
	/**
	 * 初始化线程池
	 */
	ExecutorService singleThreadPool = null;
	private void initThreadPool(){
		ThreadFactory tf = new ThreadFactory() {
		    private final AtomicInteger mCount = new AtomicInteger(1);
		    @Override
		    public Thread newThread(Runnable runnable) {
		      return new Thread(runnable, "routeBookActivitySubThread # " + mCount.getAndIncrement());
		    }
		 };
		// Three fixed threads with a queue bounded at 1024 tasks; under the default AbortPolicy, a
		// further task would be rejected with RejectedExecutionException. The keep-alive of 0 does
		// not affect core threads.
		singleThreadPool = new ThreadPoolExecutor(3, 3, 0, TimeUnit.SECONDS, 
				new LinkedBlockingQueue<Runnable>(1024), tf);
	}
	/**
	 * 显示ServicePoints表中的客户端点位信息
	 * @param sp
	 */
	private void showSPContent(ServicePoints sp) {
		// The views are looked up from the shared popView each time, so the latest tap overwrites
		// the previous content.
		TextView title = (TextView) popView.findViewById(R.id.pop_info_title);
		TextView address = (TextView) popView.findViewById(R.id.pop_info_address);
		TextView phone = (TextView) popView.findViewById(R.id.pop_info_phone);
		TextView tag = (TextView) popView.findViewById(R.id.pop_info_tag);

		title.setText(sp.getTitle());
		address.setText("地址："+sp.getAddress());
		// With no phone number, "暂无" is shown and the click listener set on an earlier tap stays
		// attached.
		if (sp.getPhone()!=null && !TextUtils.isEmpty(sp.getPhone())) {
			phone.setText(sp.getPhone());
			phone.setOnClickListener(v -> {
				try {
					// ACTION_CALL needs the call permission; without it a SecurityException is
					// thrown, and it is caught and printed.
					startActivity(new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + sp.getPhone())));
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			});
		}else{
			phone.setText("暂无");
		}
		tag.setText("服务："+ServiceSite.getServiceCategoty(sp.getServiceScope()));
		pop.setContentView(popView);
		popView.setOnClickListener(v -> {
			//跳转到服务点详情页
			Intent intent = new Intent(RouteBookDetailActivity.this,ServiceSiteDetail.class);
			// serviceId must be a decimal long, or Long.parseLong throws NumberFormatException
			// inside the click handler.
			intent.putExtra("serviceSiteId", Long.parseLong(sp.getServiceId()));
			startActivity(intent);
		});
		// Centered on the map view, shifted 100 pixels up.
		pop.showAtLocation(mapView, Gravity.CENTER, 0, -100);
	}
	
	/**
	 * Returns 15 when the map or its camera is not available yet, so the service-point filter
	 * still has a zoom to compare against.
	 */
	private float getCurrentMapZoom(){
		if (aMap!=null && aMap.getCameraPosition()!=null) {
			CameraPosition cameraPosition = aMap.getCameraPosition();
			return cameraPosition.zoom;
		}else{
			return 15.0f;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * 将获取到的维修点显示到地图上
	 */
	private void showServicePoints(){
		// Service markers are rebuilt from scratch on every response rather than merged with the
		// previous set.
		for (int i=0;i<markerList.size();i++) {
			markerList.get(i).remove();
		}
		markerList.clear();
		for (ServicePoints sp : servicePointsList) {
			// Each point string is "lat,lng": index 0 is parsed as latitude and index 1 as
			// longitude.
			String[] strs = sp.getPoint().split(",");
			// A point is drawn only when zoom minus its recommend value exceeds 10, so higher
			// recommend values need closer zoom. At zoom 13, recommend 2 gives 11 and is drawn;
			// recommend 3 gives 10 and is not.
			if (getCurrentMapZoom()-sp.getRecommend()>10) {
				double latitude = Double.parseDouble(strs[0]);
				double longitude = Double.parseDouble(strs[1]);
				final LatLng latlng = new LatLng(latitude, longitude);
				MarkerOptions markerOption = new MarkerOptions().position(latlng)
						.icon(bitmapMarker);
				Marker marker = aMap.addMarker(markerOption);//向地图添加Marker
				Bundle b = new Bundle();
				b.putSerializable("sp", sp);
				marker.setObject(b);
				markerList.add(marker);
			}
		}
	}
	/**
	 * 地图上显示路书的标识点
	 */
	private void showRbMarker(){
		// Each branch clears the opposite flag, then removes and redraws the node markers only if
		// the current style has not been drawn yet. The flag is set even when rbNodeList is empty,
		// because the list is non-null.
		if (isShowRbDescription) {
			ishasShowRbDescriptionSmall=false;
			if(!ishasShowRbDescriptionBig){
			    for (int i=0;i<rbnodeMarkerList.size();i++) {
			        rbnodeMarkerList.get(i).remove();
			    }
			    rbnodeMarkerList.clear();
				if (rbNodeList!=null) {
					addPointToMap(aMap, rbNodeList);
					ishasShowRbDescriptionBig=true;
				}
			}
		}else{
			ishasShowRbDescriptionBig=false;
			if(!ishasShowRbDescriptionSmall){
			    for (int i=0;i<rbnodeMarkerList.size();i++) {
			        rbnodeMarkerList.get(i).remove();
			    }
			    rbnodeMarkerList.clear();
			    if (rbNodeList!=null) {
			    	addPointToMap(aMap, rbNodeList);
			    	ishasShowRbDescriptionSmall = true;
			    }
			}
		}
	}
	
	/**
	 * 获取后台服务的维修点信息
	 * @param url
	 */
	private void getServicePoints(String url) {
		// The request is made only when there is a connection and a URL. It has a 3-second
		// timeout, and failures are passed to the base callback with no retry.
		if(NetUtil.isConnectInternet(getApplicationContext())){
			if (url==null) {
				return;
			}
			HttpAsyncClient asyncClient = new HttpAsyncClient();
			asyncClient.setTimeout(3000);
			asyncClient.get(url, new HttpCallback() {
				
				@Override
				public void onFailure(int statusCode, byte[] errorResponse,
									  Throwable error) {
					super.onFailure(statusCode, errorResponse, error);
				}
				
				@Override
				public void onSuccess(int statusCode, String response) {
					// The raw JSON string travels in msg.obj; the handler parses it on the main
					// thread.
					Message msg = new Message();
					msg.obj = response;
					msg.what = GET_SERVICE_SUCCESS;
					if(mHandle!=null) {
						mHandle.sendMessage(msg);
					}
				}
			});
		}
	}
	/**
	 * 画路书路线
	 */
	private void drawMap() {
		// When there are no tracks, pointList becomes empty and the dialog closes here. Otherwise
		// the points are converted on the pool, and the dialog is closed after
		// GEO_POINTS_FROM_TRACKS_SUCCESS.
		if (routeBook!=null) {
			// 设置路书历程数据
			if (routeBook.getTracks() == null) {
				pointList = new ArrayList<>();
				closeCustomLoadingDialog();
			} else {
				singleThreadPool.execute(() -> {
						// The conversion uses the route book's coding type, and its result is the
						// list that the height chart's progress values index into.
						pointList = RouteBook.getGeoPointsFromTracks(routeBook.getTracks(), routeBook.getCodingType());
						Message message = Message.obtain();
						message.what = GEO_POINTS_FROM_TRACKS_SUCCESS;
						MyHandle handle = mHandle;
						if (handle!=null) {
							handle.sendMessage(message);
						}
				});
			}
		}else{
			// No route book was loaded. If the screen was opened with a SimpleRouteBook, its
			// stored record is deleted and saved again under the same local alias, copying the
			// fields with the download flag set to "yes".
			showShortToast(RouteBookHelper.getFileName(routeBookName) + " 对应的路线不存在");
			// 更新分享列表中的记录
			if (book!=null) {
				SimpleRouteBook bookTem = new SimpleRouteBook();
				bookTem.setSimpleRouteBookId(book.getSimpleRouteBookId());
				bookTem.setSimpleRouteBookRefRecordId(book
						.getSimpleRouteBookRefRecordId());
				bookTem.setSimpleRouteBookLocalAlias(book.getSimpleRouteBookLocalAlias());
				bookTem.setSimpleRouteBookName(book.getSimpleRouteBookName());
				bookTem.setSimpleRouteBookNickname(book.getSimpleRouteBookNickname());
				bookTem.setSimpleRouteBookUrl(book.getSimpleRouteBookUrl());
				bookTem.setSimpleRouteBookDistance(book.getSimpleRouteBookDistance());
				bookTem.setSimpleRouteBookDownload("yes");
				bookTem.setSimpleRouteBookSortLetters(book.getSimpleRouteBookLocalAlias());
				ShareUtils.deleteOneSimpleRouteBook(getApplicationContext(), book
						.getSimpleRouteBookLocalAlias());
				ShareUtils.saveSimpleRouteBook(getApplicationContext(),
						book.getSimpleRouteBookLocalAlias(),
						bookTem.toJson());
			}
		}
	}
	
	/**
	 * 设置地图上的路书显示级别，使其能显示完整
	 * 
	 * @param latlnglist
	 */
	public void setMapViewSize(List<LatLng> latlnglist) {
		// Fits the camera so all the given points are visible; the resulting camera move fires
		// onCameraChangeFinish.
		GaoDeMapUtils.setMapViewSize(aMap, latlnglist);
	}
	/**
	 * 根据数据节点获取上坡还是下坡，注意以3公里为单位，即至少3公里的爬坡或下坡路段
	 * @param endCheckLinePoints
	 */
	private void getUpOrDownPoints(final List<RouteBookLinePoint> endCheckLinePoints){
		// A single segment longer than 3000 m gets one marker at its first track point: climb text
		// if degress is positive, descent text otherwise. With two or more segments, both of the
		// first two must exceed 3000 m. Then the start of the first and the last track point of
		// the second are marked; for example, 3200 m at degress 2 followed by 4000 m gives a climb
		// start and a summit marker.
		if (endCheckLinePoints!=null) {
			if (endCheckLinePoints.size()==1) {
				if (endCheckLinePoints.get(0).getReferDistance()>3000) {
					if (endCheckLinePoints.get(0).getDegress()>0) {
						addTargetPoint(aMap,endCheckLinePoints.get(0).getRouteBookTracks().get(0).getLatLng(),
								"开始爬坡啦，加油哦");
					}else{
						addTargetPoint(aMap,endCheckLinePoints.get(0).getRouteBookTracks().get(0).getLatLng(),
								"开始下坡，注意安全");
					}
				}
			} else if(endCheckLinePoints.size()>1){
				if (endCheckLinePoints.get(0).getReferDistance()>3000&&endCheckLinePoints.get(1).getReferDistance()>3000) {
					if (endCheckLinePoints.get(0).getDegress()>0) {
						addTargetPoint(aMap,endCheckLinePoints.get(0).getRouteBookTracks().get(0).getLatLng(),
								"开始爬坡啦，加油哦");
						addTargetPoint(aMap,endCheckLinePoints.get(1).getRouteBookTracks().get(endCheckLinePoints.get(1).getRouteBookTracks().size()-1).getLatLng(),
								"太棒啦，你已到山顶");
					}else{
						addTargetPoint(aMap,endCheckLinePoints.get(0).getRouteBookTracks().get(0).getLatLng(),
								"开始下坡，注意安全");
						addTargetPoint(aMap,endCheckLinePoints.get(1).getRouteBookTracks().get(endCheckLinePoints.get(1).getRouteBookTracks().size()-1).getLatLng(),
								"你已安全到达山底");
					}
				}
			}
			
		}
	}
	/**
	 * 根据数据节点在地图上标出爬坡、下坡、坡顶、坡底的提示点
	 * @param endCheckLinePoints
	 */
	private void getTTSPointsWithTargetPoints(final List<RouteBookLinePoint> endCheckLinePoints) {
		// Walks consecutive segments, comparing each one with the previous. A segment with degress
		// 0 counts as downhill in the branch below. A list of one segment marks nothing, because
		// the first step only acts when a next segment exists.
		if (endCheckLinePoints.size()>0) {
			RouteBookLinePoint oldPoint = null;
			for(int i=0;i<endCheckLinePoints.size();i++) {
				RouteBookLinePoint newPoint=endCheckLinePoints.get(i);
				if (i==0) {
					if (endCheckLinePoints.size()>1){
						RouteBookLinePoint nextPoint=endCheckLinePoints.get(1);
						if (newPoint.getDegress()>0){
							// First segment only: a climb is marked when degress is above 1, the
							// segment is over 2000 m and the next is over 2500 m. A descent needs
							// degress below -1, over 2500 m, and a next segment over 2000 m.
							if(newPoint.getDegress()>1&&newPoint.getReferDistance()>2000&&nextPoint.getReferDistance()>2500){
								addTargetPoint(aMap, newPoint.getRouteBookTracks().get(0).getLatLng(), "前方开始爬坡");
							}
						}else{
							if (newPoint.getDegress()<-1&&newPoint.getReferDistance()>2500&&nextPoint.getReferDistance()>2000){
								addTargetPoint(aMap, newPoint.getRouteBookTracks().get(0).getLatLng(), "前方开始下坡");
							}
						}
					}
					oldPoint = newPoint;
					continue;
				}
				// Going from uphill to downhill marks the middle track point of the uphill segment
				// as the top. The uphill segment must be over 1500 m, the downhill over 2000 m,
				// and one of them over 2500 m. For example, 1800 m up then 2600 m down passes;
				// with 7 tracks the index is 7/2 = 3.
				if (oldPoint.getDegress()>0) {//说明上个点为上坡的点
					if (newPoint.getDegress()<0&&oldPoint.getReferDistance()>1500
							&&newPoint.getReferDistance()>2000
							&&(oldPoint.getReferDistance()>2500||newPoint.getReferDistance()>2500)) {
						int index=oldPoint.getRouteBookTracks().size()/2;
						addTargetPoint(aMap, oldPoint.getRouteBookTracks().get(index).getLatLng(), "坡顶");
					}
					// On the last segment, a final descent steeper than -1 and longer than 3000 m
					// is marked at its last track point.
					if(i==endCheckLinePoints.size()-1){//说明结束的时候为下坡
						if (newPoint.getDegress()<-1&&newPoint.getReferDistance()>3000) {
							addTargetPoint(aMap, newPoint.getRouteBookTracks().get(newPoint.getRouteBookTracks().size()-1).getLatLng(), "下坡很爽啊...");
						}
					}
				}else{//说明上个点为下坡的点
					// The mirror case for downhill to uphill marks the bottom; here the downhill
					// segment must exceed 2000 m and the uphill 1500 m, with one of them over 2500
					// m.
					if (newPoint.getDegress()>0&&oldPoint.getReferDistance()>2000
							&&newPoint.getReferDistance()>1500
							&&(oldPoint.getReferDistance()>2500||newPoint.getReferDistance()>2500)) {
						int index = oldPoint.getRouteBookTracks().size()/2;
						addTargetPoint(aMap, oldPoint.getRouteBookTracks().get(index).getLatLng(), "坡底");
					}
					if(i==endCheckLinePoints.size()-1){//说明结束的时候为上升
						if (newPoint.getDegress()>1&&newPoint.getReferDistance()>2500) {
							addTargetPoint(aMap, newPoint.getRouteBookTracks().get(newPoint.getRouteBookTracks().size()-1).getLatLng(), "爬坡好累啊...");
						}
					}
				}
				oldPoint = newPoint;
			}
		}
	}
	
	/**
	 * These markers are not added to any list, so showRbMarker and showServicePoints never remove
	 * them.
	 */
	private void addTargetPoint(AMap amap,LatLng mTarget,String text) {
		if (amap==null) {
			return;
		}
		View view = LayoutInflater.from(this).inflate(
				R.layout.teamlocation_overlay, null);
		TextView label_name = (TextView)view.findViewById(R.id.label_name);
		ImageView map_mark = (ImageView) view.findViewById(R.id.map_mark);
		map_mark.setImageResource(R.drawable.routebook_edit_idicator);
		label_name.setVisibility(View.VISIBLE);
		label_name.setText(text);
		BitmapDescriptor bitmat = BitmapDescriptorFactory.fromView(view);
		amap.addMarker(new MarkerOptions().position(mTarget).icon(bitmat));
	}
	
	/**
	 * 地图放大
	 * @param view
	 */
	public void zoomPlus(View view){
		// Called from the layout's onClick; it raises the current zoom by 1 (zoomSubtract lowers
		// it by 1), and the camera-finish listener then updates labels and service points.
		float current_zoom = aMap.getCameraPosition().zoom;
		float newZoom = current_zoom+1;
		GaoDeMapUtils.setCurrentMapZoom(aMap, newZoom);
	}
	
	/**
	 * 地图缩小
	 * @param view
	 */
	public void zoomSubtract(View view){
		float current_zoom = aMap.getCameraPosition().zoom;
		float newZoom = current_zoom-1;
		GaoDeMapUtils.setCurrentMapZoom(aMap, newZoom);
	}
	
	/**
	 * 添加点到地图上
	 * @param aMap
	 * @param rbNodeList
	 */
	private void addPointToMap(AMap aMap,final List<RouteBookNode> rbNodeList){
		// Needs routeBook when rbNodeList is not empty, because each node's stored coordinate is
		// converted with the route book's coding type into a "lat,lng" string. Only markers with
		// both coordinates above zero are recorded in rbnodeMarkerList, the list showRbMarker
		// clears.
		if (aMap!=null) {
			LogUtil.i("RouteBookDetailActivity", "latlngList.size()="
					+ rbNodeList.size());
			for (int i = 0; i < rbNodeList.size(); i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.teamlocation_overlay, null);
				TextView label_name = (TextView) view
						.findViewById(R.id.label_name);
				ImageView map_mark = (ImageView) view.findViewById(R.id.map_mark);
				map_mark.setImageResource(R.drawable.routebook_edit_idicator);
				// The label text is chosen from isShowRbDescription at drawing time; showRbMarker
				// redraws when that mode flips.
				if (isShowRbDescription) {
					label_name.setVisibility(View.VISIBLE);
					label_name.setText(rbNodeList.get(i).getDescription());
				}else{
					label_name.setVisibility(View.GONE);
				}
				BitmapDescriptor bitmat = BitmapDescriptorFactory
						.fromView(view);

				String latlngStr = RouteBookHelper.getGCJLatLng(
						routeBook.getCodingType(), rbNodeList.get(i).getLatlng());
				String[] strs = latlngStr.split(",");
				LatLng latlng = new LatLng(Double.parseDouble(strs[0]),
						Double.parseDouble(strs[1]));
				Marker m = aMap.addMarker(new MarkerOptions().position(latlng)
						.icon(bitmat));
				Bundle b = new Bundle();
				b.putParcelable("routebooknode", rbNodeList.get(i));
				m.setObject(b);
				if (Double.parseDouble(strs[0]) > 0
						&& Double.parseDouble(strs[1]) > 0) {
					rbnodeMarkerList.add(m);
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		if (mapView!=null) {
			mapView.onDestroy();
			mapView = null;
		}
		if (bitmapMarker!=null) {
			bitmapMarker.recycle();
			bitmapMarker = null;
		}
		if (trackMarker!=null) {
			trackMarker.recycle();
			trackMarker = null;
		}
		if (mHandle!=null) {
			mHandle.removeCallbacksAndMessages(null);
			mHandle = null;
		}
		if (singleThreadPool!=null && !singleThreadPool.isShutdown()) {
			singleThreadPool.shutdownNow();
			singleThreadPool = null;
		}
		if(routeBookTracks!=null){
			routeBookTracks.clear();
			routeBookTracks = null;
		}
		if(markerList!=null){
			markerList.clear();
			markerList = null;
		}
		if(rbCurtainView!=null) {
			rbCurtainView.removeAllViews();
			rbCurtainView = null;
		}
		if(rbHeightView!=null) {
			rbHeightView.removeAllViews();
			rbHeightView = null;
		}
		System.gc();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Any open service popup is closed when the screen is paused.
		mapView.onPause();
		if (pop!=null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	public void btnBackClick(View v) {
		// Hands returnResult back to the caller, 1 after an edit and 0 otherwise.
		setResult(returnResult);
		this.finish();
	}
	
	/**
	 * 显示卫星
	 * 
	 * @param v
	 */
	public void btnShowSateliteRoute(View v) {
		// Toggles between satellite and normal map types and shows a toast naming the new type.
		isShowSatelite = !isShowSatelite;
		if (isShowSatelite) {
			showShortToast("卫星地图");
			aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
		} else {
			showShortToast("普通地图");
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		}
	}
	//点击路书处获取用户新输入的路书名称并保存路书文件到磁盘或者远程
	public void btnRouteBook(View v) {
		// Opens the naming dialog prefilled with the route book's name; the alias it returns is
		// handled in onActivityResult under GET_ROUTE_BOOK_NAME_REQUEST_CODE.
		Intent intent = new Intent();
		if (routeBook!=null) {
			//需要输入路线别名
			intent.putExtra("routebookName", routeBook.getName());
			intent.setClass(this, RouteBookDialogActivity.class);
			startActivityForResult(intent, GET_ROUTE_BOOK_NAME_REQUEST_CODE);
		}
	}
	
	private ImageView shareImageBtn;
	private ImageView deleteImageBtn;
	/**
	 * 删除路书
	 * 
	 * @param v
	 */
	public void btnShareClick(View v) {
		// Despite its name, this asks for confirmation and deletes the route book. Without a
		// server id, the local file and its track image are removed, result 1 is set and the
		// screen closes; otherwise toRemoveMyRouteBook asks the server first.
		new AlertDialog.Builder(this).setMessage("确定要删除该路书吗?")
										.setPositiveButton("确认", (dialog, which) -> {
											if (routeBookId==null||"".equals(routeBookId)||"null".equals(routeBookId)) {
												LogUtil.i("TAG", "要删除的路书是：" + routeBookName);
												//增加删除路书的操作
												RouteBookHelper.delRouteBook(RouteBookDetailActivity.this.getApplication(), routeBookName);
												showShortToast("删除路书 "+RouteBookHelper.getFileName(routeBookName)+"成功");
												//根据路书名称删除对应的图片
												ShareUtils.deleteSimpleRBTrackMap(getApplicationContext(), RouteBookHelper.getFileName(routeBookName));
												setResult(1);
												finish();
											}else{
												toRemoveMyRouteBook();
											}
											
										})
										.setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).create()
										.show();
	}

	public void btnEditRouteBook(View v) {
		if(routeBook == null) {
			return;
		}
		Intent intent = new Intent();
		// The editor gets the local file name as alias plus ".rbx"; a RESULT_OK reply is handled
		// under UPDATE_ROUTE_BOOK_SUCCESS.
		intent.putExtra("routebook",routeBook.getAlias()+".rbx");
		startActivityForResult(RouteBookEditActivity.class, intent, UPDATE_ROUTE_BOOK_SUCCESS);
	}

	/**
	 * 分享路书
	 * 
	 * @param v
	 */
	public void btnRouteBookShareClick(View v) {
		// Sharing requires a server id; a loaded route book without one only shows a prompt to
		// upload first, and with no route book nothing happens.
		if (routeBook!=null && !StringUtil.isEmpty(routeBook.getRoutebookId())) {
			// 分享路书来源
			Intent intent = new Intent();
			intent.putExtra("type", 2);
			// 路书ID
			intent.putExtra("routebookid",routeBook.getRoutebookId());
			// 路书名称
			intent.putExtra("routebookname",routeBook.getAlias());
			intent.putExtra("routebookUrl",BikeWebSiteHelper.getInstance().getBikeServiceWebSite()
							+"public/routebooks/"
							+routeBook.getRoutebookId());
			intent.putExtra("trackmap", trackMap);
			intent.putExtra("id", routeBook.getRoutebookId());
			intent.putExtra("title", routeBook.getAlias());
			// Distance is in metres and shown in kilometres with two decimals; for example, 12345
			// becomes "12.35". Duration must parse as an integer, or parseInt throws, and it is
			// divided by 60 with integer division, so 3725 gives 62.
			float kilo = routeBook.getDistance()/1000.0f;
			DecimalFormat df2  = new DecimalFormat("0.00");
			intent.putExtra("routebookDesc", 
								"距离："+df2.format(kilo)+"km，用时："
								+TimeUtil.getFormatDate(
										Integer.parseInt(routeBook.getDuration())/60)
										+"，爬升："
										+routeBook.getRampHeight()+"m");
			LogUtil.i("TAG","要分享的路书id是："+routeBook.getRoutebookId()
						+",路书名称是："+routeBook.getAlias()
						+",路书下载的URL是："+routeBook.getBookUrl());
			intent.setClass(this, ShareUrlActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_bottom_out);
		}else if(routeBook!=null&&StringUtil.isEmpty(routeBook.getRoutebookId())){
			showShortToast("您需要先上传路书");
		}
		
	}

	
	private void toRemoveMyRouteBook(){
		// Runs only when connected. It sends the route book id and the user's token as "ton", and
		// does nothing when offline.
		if(NetUtil.isConnectInternet(getApplicationContext())){
			HttpAsyncClient httpAsyncClient = new HttpAsyncClient();
			HttpParams params = new HttpParams();
			params.put("routebookId", ""+routeBookId);
			params.put("ton", user.getToken());
			String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()+"route_removeMyRoutebook";
			httpAsyncClient.get(url, params, new HttpCallback() {
				
				@Override
				public void onFailure(int statusCode, byte[] errorResponse,
						Throwable error) {
					super.onFailure(statusCode, errorResponse, error);
				}
				
				@Override
				public void onSuccess(int statusCode, byte[] response) {
					super.onSuccess(statusCode, response);
					try {
						String str=new String(response, "utf-8");
						if (mHandle!=null) {
							// The JSON is parsed inside a runnable posted to the handler, so the
							// toasts, the file deletion and finish all run on the main thread.
							mHandle.post(() -> {
										try {
											JSONObject obj = new JSONObject(str);
											// Success requires status "ok" and ret "0". A missing
											// key throws JSONException, which is logged and told
											// as a failed delete.
											if("ok".equals(obj.getString("status"))&&"0".equals(obj.getString("ret"))){
												LogUtil.v("TAG","移除成功！"+str);
												LogUtil.i("TAG", "要删除的路书是：" + routeBookName);
												//增加删除路书的操作
												RouteBookHelper.delRouteBook(getApplicationContext(), routeBookName);
												setResult(1);
												//根据路书名称删除对应的图片
												ShareUtils.deleteSimpleRBTrackMap(getApplicationContext(), RouteBookHelper.getFileName(routeBookName));
												Toast.makeText(getApplicationContext(), "删除路书 "+RouteBookHelper.getFileName(routeBookName)+" 成功！",Toast.LENGTH_SHORT).show();
												finish();
											}else{
												Toast.makeText(getApplicationContext(), "删除路书 "+RouteBookHelper.getFileName(routeBookName)+" 失败！",Toast.LENGTH_SHORT).show();
												LogUtil.e(TAG, "the error code "+obj.getString("ret")+",status "+obj.getString("status"));
											}
										} catch (JSONException e) {
											e.printStackTrace();
											Toast.makeText(getApplicationContext(), "删除路书 "+RouteBookHelper.getFileName(routeBookName)+" 失败！",Toast.LENGTH_SHORT).show();
										}
									});
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GET_ROUTE_BOOK_NAME_REQUEST_CODE) {
			if (data != null && data.getExtras()!=null) {
				String alias = data.getExtras().getString("alias");
				if (alias==null||"".equals(alias)) {
					return;
				}
				if (pointList == null) {
					showShortToast("路线数据不存在");
					return;
				}
				if(routeBookUrl!=null){
					if(routeBook != null){
						LogUtil.i("TAG", "routeBook.toString()="+routeBook.toString());
						// With a server id, the server creates the user's copy; without one, the
						// file is saved locally.
						if(routeBook.getRoutebookId()!=null&&!"".equals(routeBook.getRoutebookId())){
							addMyRouteBookByRouteId(routeBook.getRoutebookId(),alias);
						}else{
							//设置路书别名
							if (routeBook.getAccountId()==null
									||routeBook.getNickname()==null
									||"".equals(routeBook.getAccountId())
									||"".equals(routeBook.getNickname())) {
								long accountid = user.getAccountid();
								String nickname = user.getNickname();
								routeBook.setAccountId(accountid+"");
								routeBook.setNickname(nickname);
								if (!StringUtil.isEmpty(alias)) {
									routeBook.setAlias(alias);
								}
							}
							if(RouteBookHelper.saveRbxRouteBook(routeBook, getApplicationContext())){
								showShortToast("路书创建成功");
							}
						}
					}
				}
			}
		}else if(requestCode == UPDATE_ROUTE_BOOK_SUCCESS){
			// After a successful edit, the caller is told to refresh, and the in-memory routeBook
			// is drawn again; it is not reloaded from disk.
			if(resultCode == Activity.RESULT_OK) {
				returnResult = 1;
				drawMap();
			}
		}
	}

	/**
	 * 通过路书ID获得路书文件
	 * 
	 * @param routeBookId
	 * @param alias
	 */
	private void addMyRouteBookByRouteId(String routeBookId,final String alias) {
		HttpAsyncClient httpAsyncClient = new HttpAsyncClient();
		
		String url = BikeWebSiteHelper.getInstance()
									  .getBikeClientWebSite()
										+"route_addMyRoutebookByRoutebook";
		final String ton = user.getToken();
		HttpParams params = new HttpParams();
		LogUtil.i("TAG", "参数是routebookId=" + routeBookId + ",localAlias=" 
							+ alias);
		params.put("routebookId", ""+routeBookId);
		params.put("localAlias", alias);
		params.put("ton", ton);
		httpAsyncClient.get(url, params, new HttpCallback() {

			@Override
			public void onFailure(int statusCode, byte[] errorResponse,
					Throwable error) {
				super.onFailure(statusCode, errorResponse, error);
				LogUtil.v("TAG", "onFailure" + error.getMessage());
			}

			@Override
			public void onSuccess(int statusCode, byte[] response) {
				super.onSuccess(statusCode, response);
				try {
					final String str = new String(response, "UTF-8");
					LogUtil.v("TAG", "addMyRouteBookByRouteId=" + str);
					if (mHandle==null) {
						return;
					}
					mHandle.post(() -> {
							if (str!=null) {
								try {
									JSONObject obj = new JSONObject(str);
									// Only a reply whose "func" is "addMyRoutebookByRoutebook" is
									// used. Any missing key throws JSONException, which is
									// printed, and nothing is saved.
									if ("addMyRoutebookByRoutebook".equals(obj.getString("func"))) {
										JSONObject routebook = obj.getJSONObject("routebook");
										// 处理返回数据
										String codingType = routebook.getString("codingType");
										String createTime = routebook.getString("createTime");
										long distance=0l;
										String duration="";
										if (routeBook!=null) {
											distance=routeBook.getDistance();
											duration=routeBook.getDuration();
											LogUtil.v("TAG", "distance="+distance);
											LogUtil.v("TAG", "duration="+duration);
										}
										String lastDownloadTime = routebook.getString("lastDownloadTime");
										String bookUrl = routebook.getString("bookUrl");
										String name = routebook.getString("routebookName");
										JSONObject Creater = routebook.getJSONObject("creater");
										String CreaterId = Creater.getString("accountId");
										String nickname = 	Creater.getString("nickname");
										String portrait = Creater.getString("portrait");
										String routeBookId = routebook.getString("routebookId");
										int downloadTimes = routebook.getInt("downloadTimes");
										String refRecordId = 	routebook.getString("refRecordId");
										String rampHeight = routebook.getString("rampHeight");
										String trackmap = routebook.getString("trackMap");
										// This local variable shadows the routeBook field, and
										// routeBookId above shadows the field too; the loaded book
										// is reached through RouteBookDetailActivity.this.
										RouteBook routeBook = new RouteBook();
										routeBook.setCodingType(codingType);
										routeBook.setCreateTime(createTime);
										routeBook.setDuration(duration);
										routeBook.setDistance(distance);
										routeBook.setLastDownloadTime(lastDownloadTime);
										routeBook.setBookUrl(bookUrl);
										routeBook.setName(name);
										routeBook.setAlias(alias);
										routeBook.setAccountId(CreaterId);
										routeBook.setNickname(nickname);
										routeBook.setPortrait(portrait);
										routeBook.setTrackMap(trackmap);
										routeBook.setRoutebookId(routeBookId);
										routeBook.setDownloadTimes(downloadTimes);
										routeBook.setRefRecordId(refRecordId);
										routeBook.setRampHeight(rampHeight);
										// The saved copy is always given version 3 and a time
										// frame of 60.
										routeBook.setVersion(3);
										routeBook.setTimeFrame(60);
										if (RouteBookDetailActivity.this.routeBook!=null) {
											routeBook.setTracks(RouteBookDetailActivity.this.routeBook.getTracks());
										}
										//保存到磁盘
										if(RouteBookHelper.saveRbxRouteBook(routeBook,getApplicationContext())){
											showShortToast("路书创建成功");
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Null until drawMap runs; onActivityResult treats null as having no route data.
	 */
	private List<LatLng> pointList;
	/**
	 * 路线别名
	 */
	TextView tvTitle;
	/**
	 * 编辑路书按钮
	 */
	private ImageView editImage;
	/**
	 * 从其他界面获取的路书URL
	 */
	private String routeBookUrl;
	/**
	 * 简短路书
	 */
	private SimpleRouteBook book;
	
	@Override
	protected void initParam(){
		super.initParam();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			//从路书页面传递过来的路书名称
			if((book=bundle.getParcelable("book"))!=null){
				routeBookName = book.getSimpleRouteBookLocalAlias()+".rbx";
				routeBookId = book.getSimpleRouteBookId();
				trackMap=book.getSimpleRouteBookTrackmap();
			}else{
				routeBookName = bundle.getString("routeBookName");
				routeBookUrl = bundle.getString("routeBookUrl");
				trackMap=bundle.getString("trackmap");
			}
		}
    	QMUIStatusBarHelper.translucent(this);
    	QMUIStatusBarHelper.setStatusBarLightMode(this);
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		initViews(savedInstanceState);
		initThreadPool();
		loadRouteBook();
		initServicePoint();
		setMapViewListener();
	}
	/**
	 * Segment list read by getUpOrDownPoints and getTTSPointsWithTargetPoints when their messages
	 * arrive.
	 */
	ArrayList<RouteBookLinePoint> endCheckLinePoints=new ArrayList<RouteBookLinePoint>();
	/**
	 * 上一次播放的最后一个RouteBookTrack
	 */
	RouteBookTrack lastRouteBookTrack=null;
	int locationIndex=0;//将定位位置和路书最后几个点位进行比较的最后位置
	/**
	 * Static, with only a weak reference to the activity, so queued messages do not keep a
	 * finished activity alive; each message returns early once the activity has been collected.
	 */
	private static class MyHandle extends Handler{
		
		private WeakReference<RouteBookDetailActivity> mActivity;
		private MyHandle(RouteBookDetailActivity activity){
			this.mActivity = new WeakReference<>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			RouteBookDetailActivity activity=mActivity.get();
			if(activity==null){
				return;
			}
			// The old list is cleared first, then replaced and redrawn only when status is "ok"
			// and "content" is non-empty. An empty array leaves the existing markers on the map.
			if (msg.what == GET_SERVICE_SUCCESS) {
				String content = (String) msg.obj;
				if (!TextUtils.isEmpty(content)) {
					if (!activity.servicePointsList.isEmpty()) {
						activity.servicePointsList.clear();
					}
					try {
						JSONObject obj = new JSONObject(content);
						if ("ok".equals(obj.getString("status"))) {
							JSONArray array = obj.getJSONArray("content");
							if (array.length() != 0) {
								activity.servicePointsList = JSON.parseArray(array.toString(), ServicePoints.class);
								activity.showServicePoints();//显示维修点
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else if (msg.what ==GET_ROUTE_BOOK_FROM_DISK_SUCCESS){
				// When the disk read found a route book, the edit button is hidden if it has nodes
				// and shown if it has none. When nothing was found, the dialog closes and drawMap
				// shows the "route not found" toast.
				if(activity.routeBook!=null){
					if(activity.routeBook.getRoutebookNodeList()!=null){
						activity.rbNodeList = activity.routeBook.getRoutebookNodeList();//设置路书多点
					}
					if(activity.rbNodeList!=null&&activity.rbNodeList.size()>0){
						activity.editImage.setVisibility(View.GONE);
					}else{
						activity.editImage.setVisibility(View.VISIBLE);
					}
					activity.shareImageBtn.setVisibility(View.VISIBLE);
					activity.drawMap();
				}else{
					activity.closeCustomLoadingDialog();
					activity.drawMap();
				}
			}else if (msg.what == GEO_POINTS_FROM_TRACKS_SUCCESS){
				// The camera is fitted to the points first, then the dialog closes, the line is
				// drawn and the cover and elevation views are filled.
				if (activity.aMap!=null) {
					activity.setMapViewSize(activity.pointList);
					activity.closeCustomLoadingDialog();
					// The route line is drawn on the main thread, after setMapViewSize has
					// fitted the camera to the same points.
					GaoDeMapUtils.drawRouteBook(activity.aMap, activity.pointList);
					activity.showRouteBookInfo();
				}
			}else if (msg.what == GEO_UP_DOWN_POINT_SUCCESS){
				activity.getUpOrDownPoints(activity.endCheckLinePoints);
			}else if (msg.what == GEO_TTS_POINT_SUCCESS){
				activity.getTTSPointsWithTargetPoints(activity.endCheckLinePoints);
			}else if (msg.what == GET_ROUTE_BOOK_FROM_NET_SUCCESS){
				// A downloaded route book can never be edited here, so the edit button is always
				// hidden.
				if(activity.routeBook!=null){
					if(activity.routeBook.getRoutebookNodeList()!=null){
						activity.rbNodeList = activity.routeBook.getRoutebookNodeList();//设置路书多点
					}
					activity.editImage.setVisibility(View.GONE);
					activity.shareImageBtn.setVisibility(View.VISIBLE);
					activity.drawMap();
				}
			}
		}
	}
	/**
	 * Moves the bike marker to the point at this index, on the main thread. It does nothing until
	 * mToAddTrackMarker has created the marker; the index must be within pointList.
	 */
	public void toUpdateMarkerPos(int index) {
		if(marker!=null){
			mHandle.post(() -> marker.setPosition(pointList.get(index)));
			
		}
	}
	/**
	 * Adds a new bike-icon marker at the indexed point of pointList and keeps it in marker,
	 * replacing the previous reference.
	 */
	public void mToAddTrackMarker(int index) {
		MarkerOptions myMarkerOptions = null;
		Marker myLocationMarker=null;
		LatLng latlng = null;
		latlng = pointList.get(index);
		myMarkerOptions = new MarkerOptions().position(latlng).icon(
				trackMarker);
		myLocationMarker = aMap.addMarker(myMarkerOptions);
		marker = myLocationMarker;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_route_book_detail;
	}
	public void routeBookInfoDescription(View view) {

	}
}
