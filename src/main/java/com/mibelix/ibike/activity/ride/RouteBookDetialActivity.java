/*
 * Shows one route book on a Baidu map: its track, its annotated nodes as labelled markers, and
 * markers for nearby service sites fetched for the map centre. onCreate picks the source from the
 * intent: a local .rbx file, named by a SimpleRoutebook or a name extra, or a URL downloaded
 * asynchronously. drawMap then draws the track and, above zoom 11, getCurrentService asks the
 * server for sites; the reply reaches mHandle as a message and becomes markers in
 * showServicePoints. The map status listener reruns both on each finished pan or zoom, and
 * showRbMarker redraws node markers with or without descriptions, using two flags so each mode is
 * drawn once per switch. Buttons delete the book locally or on the server, share it, edit it, or
 * save a network book under an alias picked in a dialog.
 */
package com.mibelix.ibike.activity.ride;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMapTouchListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.routebook.RouteBookDialogActivity;
import com.mibelix.ibike.module.routebook.RouteBookEditActivity;
import com.mibelix.ibike.module.share.ShareUrlActivity;
import com.mibelix.ibike.activity.AbstractActivty;
import com.mibelix.ibike.module.route.ServiceSiteDetail;
import com.mibelix.ibike.module.routebook.bean.RouteBookNode;
import com.mibelix.ibike.module.route.bean.ServicePoints;
import com.mibelix.ibike.module.route.bean.ServiceSite;
import com.mibelix.ibike.beans.SimpleRoutebook;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.routebook.RouteBookHelper;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.MapUtils;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.TimeUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.CurtainView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.params.HttpClientParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteBookDetialActivity extends AbstractActivty {
	/**
	 * Used as the log tag and as the page name passed to the statistics calls in onResume.
	 */
	private String TAG = "RouteBookDetailActivity";
	/**
	 * Request code for RouteBookDialogActivity; onActivityResult acts only on results carrying
	 * this code.
	 */
	private static final int GET_ROUTE_BOOK_NAME_REQUEST_CODE = 10000;
	/**
	 * File name ending in ".rbx", used to load the book from disk, to build the title and to
	 * delete the local file.
	 */
	private String routeBookName = null;
	/**
	 * Set only from a SimpleRoutebook extra; btnShareClick uses it to choose between server
	 * deletion and local-only deletion.
	 */
	private String routeBookId = null;
	/**
	 * Holds the response text of addMyRouteBookByRouteId as a field so the Runnable posted to
	 * handler can read it.
	 */
	String result1;

	private String trackmap = null;
	/**
	 * Inflated once in addPointToMap and reused for every node marker; its text and image are
	 * reset before each bitmap snapshot.
	 */
	View bitmapDescriptorRootView;
	TextView bitmapDescriptorTextView;
	ImageView bitmapDescriptorImageView;
	private CurtainView routebookCurtainView;
	private LinearLayout routebook_info_message;
	private RelativeLayout routebook_info_content;
	private ImageButton shareImageBtn;
	private ImageButton plusImageBtn;
	private ImageButton subtractImageBtn;

	private ImageButton btnDelRb = null;
	TextView routeBookInfo = null;

	/**
	 * Track points in Baidu coordinates; null until drawMap runs with a loaded book, which
	 * onActivityResult reads as "no route data".
	 */
	List<LatLng> pointList;

	private AlertDialog dialog = null;
	private boolean isShowSatelite = false;

	private MapView mapView = null;
	private BaiduMap mBaiduMap = null;

	private BitmapDescriptor bitmap_marker = null;
	private BitmapDescriptor bitmapRbPoint = null;
	/**
	 * Last finished map status; getCurrentService reads its centre as the query point.
	 */
	private MapStatus mCurrentMapStatus;
	private List<ServicePoints> servicePointsList = new ArrayList<ServicePoints>();
	private HashMap<String, ServicePoints> map = new HashMap<String, ServicePoints>();
	private boolean isFirstShowService = true;
	private boolean isAddOverlay = true;
	private PopupWindow pop = null;
	private View popView = null;
	/**
	 * Created in onCreate on the main thread; getServicePoints hands each successful reply to it
	 * as message 200.
	 */
	private Handler mHandle = null;
	/**
	 * Created with the activity on the main thread; the delete and save responses post their UI
	 * work through it.
	 */
	private Handler handler = new Handler();
	/**
	 * Service-site markers currently on the map, removed before each redraw and when zooming out
	 * to 11 or below.
	 */
	private List<Marker> markerList = new ArrayList<Marker>();
	private List<RouteBookNode> rbNodeList = new ArrayList<RouteBookNode>();
	/**
	 * Centre of the last service query, 0 meaning none yet; getCurrentService compares new centres
	 * against it.
	 */
	private double lastLat = 0;
	private double lastLng = 0;
	static final int updateMapTimes = 10;// 更新地图中轨迹布置的记录步长
	int updateCounter = 1;// 地图中轨迹布置的更新计数器
	/**
	 * Node markers currently on the map; showRbMarker removes them all before drawing the other
	 * description mode.
	 */
	private List<Marker> rbnodeMarkerList = new ArrayList<Marker>();
	/**
	 * Chosen from the zoom level; the two flags below record which mode is drawn so showRbMarker
	 * skips redundant redraws.
	 */
	private boolean isShowRbDescription = true;
	private boolean ishasShowRbDescriptionBig = false;
	private boolean ishasShowRbDescriptionSmall = false;
	private SimpleRoutebook book;
	String routeBookUrl;// 需要加载的路书的url
	RouteBook routeBook;
	private boolean isEditable = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A SimpleRoutebook extra takes precedence; without it the intent must carry extras, since
		// getExtras() is dereferenced directly.
		book = (SimpleRoutebook) getIntent().getSerializableExtra("book");
		if (book != null) {
			// 如果传递过来的是SimpleRoutebook则显示本地下载的路书
			routeBookName = book.getsRoutebook_localAlias() + ".rbx";
			routeBookId = book.getsRoutebook_id();
			trackmap = book.getsRoutebook_trackmap();
		} else {
			// 如果是直接传入的路书的名字则显示本地下载的路书，如果是传递的路书的URL则显示网路上公开路书
			routeBookName = getIntent().getExtras().getString("routeBookName");
			routeBookUrl = getIntent().getExtras().getString("routeBookUrl");
			trackmap = getIntent().getExtras().getString("trackmap");
		}
		isEditable = getIntent().getBooleanExtra("isEditable", false);
		// The title is limited to 8 ems on one line, ellipsized at the end, and shows
		// routeBookName through RouteBookHelper.getFileName.
		setContentView(R.layout.ride_track);
		((TextView) findViewById(R.id.ride_track_title)).setMaxEms(8);
		((TextView) findViewById(R.id.ride_track_title)).setEllipsize(TextUtils.TruncateAt.END);
		((TextView) findViewById(R.id.ride_track_title)).setSingleLine(true);
		((TextView) findViewById(R.id.ride_track_title)).setText(RouteBookHelper.getFileName(routeBookName));
		// Hides the track info panel and location-mode button of the shared ride_track layout.
		findViewById(R.id.track_info_layout).setVisibility(View.GONE);
		findViewById(R.id.btn_location_mode).setVisibility(View.GONE);
		shareImageBtn = (ImageButton) findViewById(R.id.routebook_detail_share);
		btnDelRb = (ImageButton) findViewById(R.id.ride_track_right_button);
		routeBookInfo = (TextView) findViewById(R.id.route_book_info);
		mapView = (MapView) findViewById(R.id.ride_track_map);
		mBaiduMap = mapView.getMap();
		mapView.showScaleControl(true);
		mapView.showZoomControls(false);
		ImageView btn_route_book_salelite = (ImageView) findViewById(R.id.btn_route_book_salelite);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btn_route_book_salelite.getLayoutParams();
		// The 70 top margin is in raw pixels, not dp.
		lp.setMargins(0, 70, 0, 0);
		btn_route_book_salelite.setLayoutParams(lp);

		// Runs once the map has loaded: the compass goes to 40 by 80 dp converted to pixels, and
		// descriptions show from zoom 13, while later status changes use 14.5.
		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				Point compasPoint = new Point(Utils.dp2px(getApplicationContext(), 40),
						Utils.dp2px(getApplicationContext(), 80));
				mBaiduMap.setCompassPosition(compasPoint);// 调整指南针位置
				isShowRbDescription = mBaiduMap.getMapStatus().zoom >= 13 ? true : false;
				showRbMarker();
			}
		});

		// A non-empty URL means a public network book, so deletion is hidden and the share button
		// moves to the right edge.
		if (routeBookUrl != null && !TextUtils.isEmpty(routeBookUrl)) {
			btnDelRb.setVisibility(View.GONE);// 显示网络路书则隐藏删除按钮
			RelativeLayout.LayoutParams paramsShare = (RelativeLayout.LayoutParams) shareImageBtn.getLayoutParams();
			paramsShare.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			shareImageBtn.setLayoutParams(paramsShare);

			// 加载网络路书的数据
			AsyncHttpClient myClient = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// Callbacks are delivered on the thread that created the handler, here the main
			// thread, so they may update views directly.
			myClient.get(routeBookUrl, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String content) {
					// progressDlg belongs to the base activity and is dismissed only if one
					// exists.
					if (progressDlg != null) {
						progressDlg.dismiss();
					}
					Ylog.i("TAG", "content=" + content);
					// Parsing may yield null; distance info needs format version 2 or later, and
					// drawMap reports a null book with a toast.
					routeBook = RouteBookHelper.getRbxRouteBookFromString(content);
					if (routeBook != null) {
						if (routeBook.getVersion() >= 2) {
							showRouteBookInfo(routeBook);
						}
					}
					drawMap();
					// for RouteBook Editor
					if (routeBook != null && routeBook.getRoutebookNodeList() != null) {
						// Nodes replace the initial empty list only when the parsed book has them.
						rbNodeList = routeBook.getRoutebookNodeList();
					}
					// Network books are never offered for editing.
					findViewById(R.id.btn_edit_routebook).setVisibility(View.GONE);
					// showRbMarker redraws only if the description mode differs from the one last
					// drawn, possibly by the map-loaded callback.
					showRbMarker();
				}

				@Override
				public void onFailure(Throwable arg0) {
					if (progressDlg != null) {
						progressDlg.dismiss();
					}
					Toast.makeText(RouteBookDetialActivity.this, "获取路书失败:" + arg0.getMessage(), Toast.LENGTH_SHORT).show();
					super.onFailure(arg0);
				}
			});
		} else {// 加载下载的路书
			// Local books hide the route-select button and show the delete icon on the right title
			// button.
			findViewById(R.id.btn_route_book_select).setVisibility(View.GONE);
			btnDelRb.setBackgroundResource(R.drawable.title_bar_delete);
			// May return null; drawMap then shows a missing-route toast.
			routeBook = RouteBookHelper.getRouteBookFromDisk(routeBookName);
			if (routeBook != null && routeBook.getRoutebookNodeList() != null) {
				rbNodeList = routeBook.getRoutebookNodeList();
			}
			// 如果已经有标注点，则隐藏编辑按钮
			if (rbNodeList != null && rbNodeList.size() != 0) {
				// Editing is offered only while the book has no annotated nodes.
				findViewById(R.id.btn_edit_routebook).setVisibility(View.GONE);
			} else {
				findViewById(R.id.btn_edit_routebook).setVisibility(View.VISIBLE);
			}
			if (routeBook != null) {
				if (routeBook.getVersion() >= 2) {
					showRouteBookInfo(routeBook);
				}
			}
			drawMap();
		}
		if (routeBook != null) {
			// Only books with a non-empty routebook id show the share button.
			if (routeBook.getRoutebookId() != null && !routeBook.getRoutebookId().equals("")) {
				// 已经上传到网站的路书，可以分享
				((ImageView) findViewById(R.id.routebook_detail_share)).setVisibility(View.VISIBLE);
			}
		}
		// Service-site marker icon, recycled in onDestroy.
		bitmap_marker = BitmapDescriptorFactory.fromResource(R.drawable.bike_mark);
		// 加载弹框
		popView = LayoutInflater.from(this).inflate(R.layout.info_service, null);
		// One popup view is inflated here; showSPContent fills it anew for each tapped service
		// marker.
		popView.setClickable(true);
		pop = new PopupWindow();
		pop.setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		plusImageBtn = (ImageButton) findViewById(R.id.ride_track_zoom_plus);
		subtractImageBtn = (ImageButton) findViewById(R.id.ride_track_zoom_subtract);
		// 添加地图位置监听
		mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// Above zoom 11 nearby services are fetched; at 11 or below the popup closes and
				// all service markers are removed.
				mCurrentMapStatus = mapStatus;
				if (mCurrentMapStatus.zoom > 11) {
					getCurrentService();
				} else {
					Ylog.i(TAG, "zoom<=11");
					isFirstShowService = true;
					if (pop != null && pop.isShowing()) {
						pop.dismiss();
					}
					for (int i = 0; i < markerList.size(); i++) {
						Ylog.i(TAG, "需要删除marker==" + i);
						markerList.get(i).remove();
					}
					markerList.clear();
				}
				// Example: after loading at zoom 14 descriptions show (threshold 13), but any
				// later finished change at 14 hides them (threshold 14.5).
				isShowRbDescription = mCurrentMapStatus.zoom >= 14.5 ? true : false;
				showRbMarker();
				// Zoom button icons switch to their pressed look at the map's maximum or minimum
				// zoom.
				if (mCurrentMapStatus.zoom >= mBaiduMap.getMaxZoomLevel()) {
					plusImageBtn.setImageResource(R.drawable.icon_zoom_plus_dark_press);
				} else {
					plusImageBtn.setImageResource(R.drawable.zoom_control_plus_dark);
				}
				if (mCurrentMapStatus.zoom <= mBaiduMap.getMinZoomLevel()) {
					subtractImageBtn.setImageResource(R.drawable.icon_zoom_subtract_dark_press);
				} else {
					subtractImageBtn.setImageResource(R.drawable.zoom_control_subtrack_dark);
				}
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}
		});
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(final Marker marker) {
				// Only service markers carry a Serializable under "sp"; node markers carry a
				// Parcelable under "routebooknode".
				Bundle bundle = marker.getExtraInfo();
				if (bundle != null) {
					Object obj = bundle.getSerializable("sp");
					if (obj != null && obj instanceof ServicePoints) {
						final ServicePoints sp = (ServicePoints) bundle.getSerializable("sp");
						if (sp.getPoint() != null)
							toMoveMapCenter(sp.getPoint());
						showSPContent(sp);
					}
					Object rbObj = bundle.getSerializable("routebooknode");
					if (rbObj != null && rbObj instanceof RouteBookNode) {
					}
				}
				// Returning false leaves the click unconsumed, so the map's default marker
				// handling still runs.
				return false;
			}
		});

		// Any touch on the map closes the service popup.
		mBaiduMap.setOnMapTouchListener(new OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent arg0) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			}
		});
		mapView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop != null) {
					pop.dismiss();
				}
			}
		});
		// Drags on the view also close the popup; returning false passes the event on so panning
		// still works.
		mapView.setOnTouchListener(new OnTouchListener() {// 监听地图的触摸事件

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (pop != null) {
						pop.dismiss();
					}
				}
				return false;
			}
		});
		// Expects a JSON reply with "status" and a "content" array; both collections are emptied
		// first so no stale entries remain.
		mHandle = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 200) {
					String content = (String) msg.obj;
					if (!TextUtils.isEmpty(content)) {
						// 每次刷新的时候都清空集合
						if (!servicePointsList.isEmpty()) {
							// When the array is empty the list stays cleared, but existing markers
							// stay on the map since showServicePoints is not called.
							servicePointsList.clear();
						}
						if (!map.isEmpty()) {
							map.clear();
						}
						JSONObject object;
						try {
							object = new JSONObject(content);
							if (object.getString("status").equals("ok")) {
								JSONArray array = object.getJSONArray("content");
								if (array.length() != 0) {
									// fastjson maps each array element onto ServicePoints;
									// showServicePoints then replaces the markers.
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

		// The curtain view is shown only for local books, and fed the book when one was loaded.
		if (routeBookUrl == null || routeBookUrl.equals("")) {
			routebookCurtainView = (CurtainView) findViewById(R.id.routebookCurtainView);
			routebookCurtainView.setVisibility(View.VISIBLE);
			if (routeBook != null) {
				routebookCurtainView.setRoutebook(routeBook);
			}
		}

	}

	public void routebook_info_description(View view) {

	}

	/**
	 * 移动地图中心点
	 * 
	 * @param point
	 *            中心点的经纬度
	 */
	public void toMoveMapCenter(String point) {
		// Expects "lat,lng", e.g. "39.91,116.40" gives latitude 39.91; a malformed string throws
		// while parsing.
		String[] point_ = point.split(",");
		double lat = Double.parseDouble(point_[0]);
		double lng = Double.parseDouble(point_[1]);
		LatLng latLng = new LatLng(lat, lng);
		MapStatus ms = new MapStatus.Builder().target(latLng).build();
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(ms);
		mBaiduMap.animateMapStatus(msu);
	}

	/**
	 * 单击marker显示自定义的弹窗
	 * 
	 * @param sp
	 */
	private void showSPContent(final ServicePoints sp) {
		// Fills the shared popup view with the tapped site's title, address, phone and service
		// category.
		TextView title = (TextView) popView.findViewById(R.id.pop_info_title);
		TextView address = (TextView) popView.findViewById(R.id.pop_info_address);
		TextView phone = (TextView) popView.findViewById(R.id.pop_info_phone);
		TextView tag = (TextView) popView.findViewById(R.id.pop_info_tag);
		title.setText(sp.getTitle());
		address.setText("地址：" + sp.getAddress());
		// An empty or null phone shows a placeholder and sets no call listener.
		if (sp.getPhone() == null || TextUtils.isEmpty(sp.getPhone()))
			phone.setText("暂无");
		else {
			phone.setText(sp.getPhone());
			phone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// ACTION_CALL needs the call permission; without it the SecurityException
						// is caught and the tap does nothing.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sp.getPhone()));
						startActivity(intent);
					} catch (SecurityException e) {
						e.printStackTrace();
					}
				}
			});
		}
		String tag_ = ServiceSite.getServiceCategoty(sp.getServiceScope());
		tag.setText("服务：" + tag_);
		pop.setContentView(popView);
		popView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RouteBookDetialActivity.this, ServiceSiteDetail.class);
				// The service id must parse as a long for the detail screen.
				intent.putExtra("serviceSiteId", Long.parseLong(sp.getServiceId()));
				startActivity(intent);
			}
		});
		// Shown centred on the map view, offset 100 pixels upward.
		pop.showAtLocation(mapView, Gravity.CENTER, 0, -100);
	}

	/**
	 * 获取地图的当前缩放级别
	 * 
	 * @param baiduMapView
	 */
	private float getCurrentMapZoom(MapView baiduMapView) {
		// 15 is returned only when the map is null; otherwise the live zoom.
		float zoomLevel = 15;
		if (mBaiduMap != null) {
			return mBaiduMap.getMapStatus().zoom;
		}
		return zoomLevel;
	}

	/**
	 * 清除地图上所有的覆盖物
	 */
	public void clearOverlay() {
		mBaiduMap.clear();
	}

	@Override
	protected void onRestart() {
		// Draws the track again on return from another screen, such as the editor.
		super.onRestart();
		// 重新绘图
		drawMap();
	}

	/**
	 * 将所有的服务站点添加到地图
	 */
	private void showServicePoints() {
		LatLng point = null;
		// Old markers are removed first so markerList always matches what is on the map.
		for (int i = 0; i < markerList.size(); i++) {
			markerList.get(i).remove();
		}
		markerList.clear();
		for (ServicePoints sp : servicePointsList) {
			// Points are "lat,lng" strings, split before the zoom filter.
			String[] location_ = sp.getPoint().split(",");
			// Shows a site when zoom minus its recommend value exceeds 10; at zoom 13, recommend 2
			// shows (13-2=11) but 3 does not (13-3=10).
			if (getCurrentMapZoom(mapView) - sp.getRecommend() > 10) {// 自动隐藏推荐指数小的覆盖物
				double lat = Double.parseDouble(location_[0]);
				double lng = Double.parseDouble(location_[1]);
				point = new LatLng(lat, lng);
				// 创建OverlayOptions
				OverlayOptions option = new MarkerOptions().position(point).icon(bitmap_marker);
				// 创建marker对象
				Marker marker = (Marker) mBaiduMap.addOverlay(option);
				// 创建bundle保存信息
				Bundle bundle = new Bundle();
				// The whole ServicePoints is stored so the marker click handler can rebuild the
				// popup.
				bundle.putSerializable("sp", sp);
				// 添加信息到marker中
				marker.setExtraInfo(bundle);
				// 添加进集合，方便管理
				markerList.add(marker);
			}
		}
	}

	/**
	 * 显示路书标注，并根据情况进行说明信息的收起与展开
	 */
	private void showRbMarker() {
		// Each branch clears the other mode's flag and redraws only when its own flag is unset;
		// zooming from 12 to 15 redraws once, further zooms above 14.5 skip.
		if (isShowRbDescription) {
			// The flag is set only when rbNodeList is non-null, so a null list is retried on the
			// next call.
			ishasShowRbDescriptionSmall = false;
			if (!ishasShowRbDescriptionBig) {
				for (int i = 0; i < rbnodeMarkerList.size(); i++) {
					rbnodeMarkerList.get(i).remove();
				}
				rbnodeMarkerList.clear();
				if (rbNodeList != null) {
					addPointToMap(mBaiduMap, rbNodeList);
					ishasShowRbDescriptionBig = true;
				}
			}
		} else {
			ishasShowRbDescriptionBig = false;
			if (!ishasShowRbDescriptionSmall) {
				for (int i = 0; i < rbnodeMarkerList.size(); i++) {
					rbnodeMarkerList.get(i).remove();
				}
				rbnodeMarkerList.clear();
				if (rbNodeList != null) {
					addPointToMap(mBaiduMap, rbNodeList);
					ishasShowRbDescriptionSmall = true;
				}
			}
		}
	}

	/**
	 * 根据当前地图中心点的经纬度加载附近的服务站点
	 */
	private void getCurrentService() {
		if (mCurrentMapStatus != null) {
			// 获取经纬度
			double longitude_center = mCurrentMapStatus.target.longitude;
			// Example: centre latitude 39.91567 becomes "39.91" by cutting the string two places
			// after the point, not by rounding.
			double latitude_center = mCurrentMapStatus.target.latitude;
			// 保留小数点后两位
			String lat_center = String.valueOf(latitude_center);
			String lat1 = lat_center.substring(0, Math.min(lat_center.length(), lat_center.indexOf(".") + 3));
			Ylog.d(TAG, "lat1=" + lat1);
			String lng_center = String.valueOf(longitude_center);
			String lng1 = lng_center.substring(0, Math.min(lng_center.length(), lng_center.indexOf(".") + 3));
			Ylog.d(TAG, "lng1=" + lng1);
			// Skipped when the previous centre is unset; otherwise a move within the same
			// 0.01-degree cell with markers present needs no new query.
			if (lastLat != 0 && lastLng != 0) {
				String lastLat_ = String.valueOf(lastLat);
				String lat2 = lastLat_.substring(0, Math.min(lastLat_.length(), lastLat_.indexOf(".") + 3));
				Ylog.d(TAG, "lat2=" + lat2);
				String lastLng_ = String.valueOf(lastLng);
				String lng2 = lastLng_.substring(0, Math.min(lastLng_.length(), lastLng_.indexOf(".") + 3));
				Ylog.d(TAG, "lng2=" + lng2);
				if (lat1.equals(lat2) && lng1.equals(lng2) && markerList.size() > 0) {
					Ylog.d(TAG, "经纬度有变化，即x.xx==x.xx不去加载");
					return;
				}
			}
			// An exactly unchanged centre with markers present also counts as no movement.
			if (lastLat == latitude_center && lastLng == longitude_center && markerList.size() > 0) {
				Ylog.d(TAG, "经纬度完全没变化，视为没有移动");
			} else {
				Ylog.v("VAC", "地图中心点起始纬度是：" + longitude_center + ",地图中心点的起始精度是：" + latitude_center);
				// Query centre is latitude then longitude, with distance 10000 and the first page
				// of 50 results.
				String URL_SERVICE = "http://www.routeapp.example/service/nearby?refer=" + latitude_center + "," + longitude_center + "&distance=10000&pageNum=1&pageSize=50";
				Ylog.v(URL_SERVICE);
				// Recorded before the reply arrives, so the skip checks compare against the last
				// requested centre, not the last answered one.
				lastLat = latitude_center;
				lastLng = longitude_center;
				getServicePoints(URL_SERVICE);
			}
		}
	}

	/**
	 * 获取服务站点信息
	 * 
	 * @param url
	 */
	private void getServicePoints(String url) {
		// Offline, no request is made and no message is shown.
		if (!NetUtil.isConnectInternet(getApplicationContext())) {
			return;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		// Times out after 3000 ms.
		client.setTimeout(3000);
		// 设置处理cookie的策略,解决log打印警告的问题
		HttpClientParams.setCookiePolicy(client.getHttpClient().getParams(), "compatibility");
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, String content) {
				// Only successful replies are forwarded, as message 200 to mHandle, which parses
				// them; failure and retry just call the base handler.
				Message msg = new Message();
				msg.obj = content;
				msg.what = 200;
				mHandle.sendMessage(msg);
			}

			@Override
			public void onRetry() {
				super.onRetry();
			}
		});
	}

	/**
	 * 显示路书的基本信息，包括距离和预估时间
	 * 
	 * @param book
	 */
	private void showRouteBookInfo(RouteBook book) {
		// Nothing is shown when distance is zero or negative.
		if (book.getDistance() > 0) {
			routeBookInfo.setVisibility(View.VISIBLE);
			// Distance is stored in metres; 25000 gives 25 km.
			float distanceKm = book.getDistance() / 1000f;
			// Assumes 20 km/h, so minutes are 3 per km: 25 km gives 75.
			int aboutTime = Math.round(((60 * distanceKm) / 20));
			// "#.00" drops the leading zero below 1 km, so 500 m shows ".50".
			DecimalFormat dataFormat = new DecimalFormat("#.00");
			String routeInfo = "路线距离:" + dataFormat.format(distanceKm) + " km; " + "估计用时:" + TimeUtil.getFormatDate(aboutTime);
			routeBookInfo.setText(routeInfo);
		}
	}

	/**
	 * 显示路书
	 */
	private void drawMap() {
		// A missing book shows a toast; when opened from a SimpleRoutebook its saved entry is
		// rewritten with download set to "yes".
		if (routeBook == null) {
			Toast.makeText(RouteBookDetialActivity.this, RouteBookHelper.getFileName(routeBookName) + " 对应的路线不存在", Toast.LENGTH_SHORT).show();
			if (book != null) {
				SimpleRoutebook sBook = new SimpleRoutebook();
				sBook.setsRoutebook_id(book.getsRoutebook_id());
				sBook.setsRoutebook_refRecordId(book.getsRoutebook_refRecordId());
				sBook.setsRoutebook_localAlias(book.getsRoutebook_localAlias());
				sBook.setsRoutebook_name(book.getsRoutebook_name());
				sBook.setsRoutebook_nickname(book.getsRoutebook_nickname());
				sBook.setsRoutebook_bookUrl(book.getsRoutebook_bookUrl());
				sBook.setsRoutebook_distance(book.getsRoutebook_distance());
				sBook.setsRoutebook_download("yes");
				sBook.setSortLetters(book.getsRoutebook_localAlias());
				// The old entry under the local alias is deleted before the copy is saved under
				// the same key.
				ShareUtils.deleteOneSimpleRouteBook(getApplicationContext(), book.getsRoutebook_localAlias());
				ShareUtils.saveSimpleRouteBook(getApplicationContext(), book.getsRoutebook_localAlias(), sBook.toJson());
			}
		} else {
			if (routeBook.getTracks() != null) {
				// The route book reads its tracks as com.amap LatLng; the map takes Baidu ones.
				pointList = new ArrayList<LatLng>();
				// Decodes tracks using the book's coding type, then copies each point into the
				// Baidu LatLng type the map needs.
				for (com.amap.api.maps.model.LatLng p : RouteBook.getGeoPointsFromTracks(routeBook.getTracks(), routeBook.getCodingType())) {
					pointList.add(new LatLng(p.latitude, p.longitude));
				}
				// Zoom is fitted to the points before the track is drawn.
				MapUtils.setMapViewZoom(mBaiduMap, pointList);
				MapUtils.drawRouteBook(mBaiduMap, pointList);
				// If fitting already put zoom above 11, services are fetched now rather than
				// waiting for a status change.
				if (getCurrentMapZoom(mapView) > 11) {
					isFirstShowService = false;
					getCurrentService();
				} else {
					isFirstShowService = true;
				}
			} else {
				// A book without tracks still gets an empty list, so onActivityResult treats route
				// data as present.
				pointList = new ArrayList<LatLng>();
			}

		}
	}

	// 百度地图放大
	public void zoomPlus(View view) {
		// Steps one zoom level; the status listener then updates the zoom button icons.
		MapUtils.setCurrentMapZoom(mBaiduMap, mBaiduMap.getMapStatus().zoom + 1);
	}

	// 百度地图缩小
	public void zoomSubtract(View view) {
		MapUtils.setCurrentMapZoom(mBaiduMap, mBaiduMap.getMapStatus().zoom - 1);
	}

	/**
	 * 在百度地图上根据经纬度显示标注
	 * 
	 * @param map
	 *            百度地图
	 * @param latlngList
	 *            标注点集合
	 */
	private void addPointToMap(BaiduMap map, List<RouteBookNode> latlngList) {
		if (map != null) {
			// 首次使用时加载标注的布局
			if (null == bitmapDescriptorRootView) {
				// Inflated only on first use; later calls reuse the same view and child
				// references.
				bitmapDescriptorRootView = LayoutInflater.from(this).inflate(R.layout.teamlocation_overlay, null);
				bitmapDescriptorTextView = (TextView) bitmapDescriptorRootView.findViewById(R.id.label_name);
				bitmapDescriptorImageView = (ImageView) bitmapDescriptorRootView.findViewById(R.id.map_mark);
			}
			// Every node uses the same indicator image.
			bitmapDescriptorImageView.setImageResource(R.drawable.routebook_edit_idicator);
			Ylog.i(TAG, "latlngList.size()=" + latlngList.size());
			for (int i = 0; i < latlngList.size(); i++) {
				// 设置TextView的标注说明信息
				if (isShowRbDescription) {
					// Descriptions appear per node only in description mode; otherwise the label
					// is hidden before the snapshot.
					bitmapDescriptorTextView.setVisibility(View.VISIBLE);
					bitmapDescriptorTextView.setText(latlngList.get(i).getDescription());
				} else {
					bitmapDescriptorTextView.setVisibility(View.GONE);
				}
				// 设置标注
				bitmapRbPoint = BitmapDescriptorFactory.fromView(bitmapDescriptorRootView);
				// Converts the node's stored position into a "lat,lng" Baidu string by coding
				// type; routeBook is non-null here because nodes only come from it.
				String[] latlng_ = RouteBookHelper.getBaiduLatLng(routeBook.getCodingType(), latlngList.get(i).getLatlng()).split(",");
				LatLng latlngPoint = new LatLng(Double.parseDouble(latlng_[0]), Double.parseDouble(latlng_[1]));
				OverlayOptions option = new MarkerOptions().position(latlngPoint).icon(bitmapRbPoint);
				// 创建marker对象
				Marker marker = (Marker) map.addOverlay(option);
				// 创建bundle保存信息
				Bundle bundle = new Bundle();
				// The node is attached as a Parcelable for the marker click handler.
				bundle.putParcelable("routebooknode", latlngList.get(i));
				// 添加信息到marker中
				marker.setExtraInfo(bundle);
				// 添加进集合，方便管理
				rbnodeMarkerList.add(marker);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before the marker bitmaps are recycled; bitmapRbPoint holds
		// only the last node snapshot.
		mapView.onDestroy();
		super.onDestroy();
		if (bitmapRbPoint != null) {
			bitmapRbPoint.recycle();
			bitmapRbPoint = null;
		}
		if (bitmap_marker != null) {
			bitmap_marker.recycle();
			bitmap_marker = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// The popup is closed on pause so it is not left over a paused map.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
		MiStatInterface.recordPageEnd();
	}

	@Override
	protected void onResume() {
		// Map resume and page-start recording mirror the pause and page-end calls in onPause.
		mapView.onResume();
		MiStatInterface.recordPageStart(this, TAG);
		super.onResume();
	}

	public void btnBack_Click(View v) {
		// Leaving by the back button reports RESULT_CANCELED to the caller.
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * 切换显示普通地图和卫星地图
	 * 
	 * @param v
	 */
	public void btnShowSateliteRoute(View v) {
		// Each tap flips between satellite and normal map types with a matching toast.
		isShowSatelite = !isShowSatelite;
		if (isShowSatelite) {
			Toast.makeText(this, "卫星地图", Toast.LENGTH_SHORT).show();
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
		} else {
			Toast.makeText(this, "普通地图", Toast.LENGTH_SHORT).show();
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		}
	}

	/**
	 * 打开路书命名对话框
	 */
	public void btnRouteBook(View v) {
		Intent intent = new Intent();
		// Passes the current name to the naming dialog only when a book is loaded; the chosen
		// alias comes back in onActivityResult.
		if (routeBook != null) {
			intent.putExtra("routebookName", routeBook.getName());
			intent.setClass(this, RouteBookDialogActivity.class);
			startActivityForResult(intent, GET_ROUTE_BOOK_NAME_REQUEST_CODE);
		}
	}

	/**
	 * 从本地删除路书
	 * 
	 * @param v
	 */
	public void btnShareClick(View v) {
		// Despite its name, this confirms and performs deletion of the route book.
		dialog = new AlertDialog.Builder(RouteBookDetialActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setMessage("确定要删除该路书吗?")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A real id, neither empty nor the literal "null", deletes on the server
						// first; otherwise only the local file is removed.
						if (routeBookId != null && !routeBookId.equals("") && routeBookId.equals("null") == false) {
							// 删除我的路书
							toRemoveMyRouteBook();
						} else {
							// Local deletion reports result 1 to the caller and closes the screen.
							Ylog.i("TAG", "要删除的路书是：" + routeBookName);
							RouteBookHelper.delRouteBook(getApplication(), routeBookName);
							Toast.makeText(getApplicationContext(), "删除路书 " + RouteBookHelper.getFileName(routeBookName) + " 成功！", Toast.LENGTH_SHORT).show();
							setResult(1);
							finish();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	/**
	 * 编辑路书
	 * 
	 * @param view
	 */
	public void btnEditRoutebook(View view) {
		if (routeBook != null) {
			Intent intent = new Intent(this, RouteBookEditActivity.class);
			// The editor receives the alias plus ".rbx" as the file to open.
			intent.putExtra("routebook", routeBook.getAlias() + ".rbx");
			startActivity(intent);
		}
	}

	/**
	 * 分享路书
	 * 
	 * @param view
	 */
	public void btnRoutebookShareClick(View view) {
		// Sharing needs a non-empty routebook id, meaning the book was uploaded.
		if (routeBook != null && !(routeBook.getRoutebookId().equals(""))) {
			Intent intent = new Intent();
			intent.putExtra("type", 2);
			intent.putExtra("routebookid", routeBook.getRoutebookId());
			intent.putExtra("routebookname", routeBook.getAlias());
			// The share link is built from the routebook id.
			intent.putExtra("routebookUrl", "http://www.routeapp.example/public/routebooks/" + routeBook.getRoutebookId());
			intent.putExtra("trackmap", trackmap);
			// "0.00" keeps the leading zero, so 500 m shows "0.50".
			float distanceKm = routeBook.getDistance() / 1000f;
			DecimalFormat dataFormat = new DecimalFormat("0.00");
			// Duration must be an integer string; it is divided by 60 before formatting, e.g.
			// "5400" gives 90.
			intent.putExtra("routebookDesc", "距离：" + dataFormat.format(distanceKm) + "km，用时：" + TimeUtil.getFormatDate(Integer.parseInt(routeBook.getDuration()) / 60) + "，爬升：" + routeBook.getRampHeight()
					+ "m");
			Ylog.i("TAG", "要分享的路书id是：" + routeBook.getRoutebookId() + ",路书名称是：" + routeBook.getAlias() + ",路书下载的URL是："
					+ routeBook.getBookUrl());
			intent.setClass(this, ShareUrlActivity.class);
			startActivity(intent);
			// The share screen slides in from the bottom.
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		} else {
			if (routeBook != null) {
				// Only an empty id gets the upload hint; a null book does nothing.
				if (routeBook.getRoutebookId().equals("")) {
					Toast.makeText(this, "您需要先上传路书！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 删除我的路书
	 */
	private void toRemoveMyRouteBook() {
		// Offline, nothing happens and no message is shown.
		if (!NetUtil.isConnectInternet(getApplicationContext())) {
			return;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// Sends the routebook id and the current user's token; a current user must exist.
		params.put("routebookId", "" + routeBookId);
		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();
		String ton = user.getToken();
		params.put("ton", ton);
		String url = "https://client.routeapp.example/route_removeMyRoutebook";
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					// The reply is decoded as UTF-8 and its handling posted to the main-thread
					// handler.
					final String result = new String(responseBody, "utf-8");
					handler.post(new Runnable() {
						public void run() {
							if (result != null) {
								try {
									JSONObject obj = new JSONObject(result);

									// Success requires status "ok" and ret "0"; only then is the
									// local file deleted, result 1 set and the screen closed.
									if (obj.getString("status").equals("ok") && obj.getString("ret").equals("0")) {
										Ylog.v("TAG", "移除成功！" + result);
										Ylog.i("TAG", "要删除的路书是：" + routeBookName);
										RouteBookHelper.delRouteBook(getApplicationContext(), routeBookName);
										setResult(1);
										finish();
										Toast.makeText(getApplicationContext(), "删除路书 " + RouteBookHelper.getFileName(routeBookName) + " 成功！", Toast.LENGTH_SHORT).show();
									} else {
										// Any other status or ret, or a missing key caught below,
										// leaves the local file and shows a failure toast.
										Toast.makeText(getApplicationContext(), "删除路书 " + RouteBookHelper.getFileName(routeBookName) + " 失败！", Toast.LENGTH_SHORT).show();
										Log.e("RouteBookDetailActivity", "the error code " + obj.getString("ret") + ",status " + obj.getString("status"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(getApplicationContext(), "删除路书 " + RouteBookHelper.getFileName(routeBookName) + " 失败！", Toast.LENGTH_SHORT).show();
								}
							}
						}
					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on the naming dialog's result carrying a non-empty alias.
		if (requestCode == GET_ROUTE_BOOK_NAME_REQUEST_CODE && data != null && data.getExtras() != null) {
			String alias = data.getExtras().getString("alias");
			if (alias != null && !"".equals(alias)) {
				// A null pointList means drawMap never ran with a loaded book.
				if (pointList == null) {
					Toast.makeText(RouteBookDetialActivity.this, "路线数据不存在", Toast.LENGTH_SHORT).show();
				} else {
					// Only network books are saved; for a local book the alias is ignored.
					if (routeBookUrl != null && routeBook != null) {
						Ylog.i("TAG", "routeBook.toString()=" + routeBook.toString());
						// An uploaded book is added to the user's list on the server and saved
						// locally from the reply.
						if (routeBook.getRoutebookId() != null && !(routeBook.getRoutebookId().equals(""))) {
							addMyRouteBookByRouteId(routeBook.getRoutebookId(), alias);
						} else {
							// Missing owner fields are taken from the current user; the alias is
							// set only when the book has none.
							if (routeBook.getAccountId() == null || routeBook.getNickname() == null || routeBook.getAccountId().equals("") || routeBook.getNickname().equals("")) {
								UserService userService = new UserServiceImpl(getApplicationContext());
								User user = userService.getCurrentUser();
								long account = user.getAccountid();
								String nickname = user.getNickname();
								routeBook.setAccountId(account + "");
								routeBook.setNickname(nickname);
								if (routeBook.getAlias() == null || routeBook.getAlias().equals("")) {
									routeBook.setAlias(alias);
								}
							}
							// The toast appears only when saving succeeds.
							if (RouteBookHelper.saveRbxRouteBook(routeBook, getApplicationContext())) {
								Toast.makeText(RouteBookDetialActivity.this, "路书创建成功", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
		}
	}

	private void addMyRouteBookByRouteId(String routebookId, String alias) {
		// Registers an uploaded book for the current user by id and saves a local copy built from
		// the reply.
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "https://client.routeapp.example/route_addMyRoutebookByRoutebook";
		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();
		String ton = user.getToken();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		Ylog.i("TAG", "参数是routebookId=" + routebookId + ",localAlias=" + alias);
		// Sends the id, the chosen alias and the current user's token.
		params.put("routebookId", routebookId + "");
		params.put("localAlias", alias);
		params.put("ton", ton);
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				Ylog.v("TAG", "onFailure" + error.getMessage());
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					// Stored in result1 so the posted Runnable can read it.
					result1 = new String(responseBody, "UTF-8");
					Ylog.v("TAG", "addMyRouteBookByRouteId=" + result1);
					handler.post(new Runnable() {
						public void run() {
							if (result1 != null) {
								long distance = 0;
								try {
									String duration = "";
									JSONObject obj = new JSONObject(result1);
									// The reply must name the "addMyRoutebookByRoutebook"
									// function; any other reply saves nothing.
									if (obj.getString("func").equals("addMyRoutebookByRoutebook")) {// 判断状态码
										JSONObject obj1 = obj.getJSONObject("routebook");// 路书
										String codingType = obj1.getString("codingType");
										String createTime = obj1.getString("createTime");
										if (routeBook != null) {
											// Distance and duration come from the loaded book, not
											// the reply; both stay 0 and empty if no book is
											// loaded.
											distance = routeBook.getDistance();
											duration = routeBook.getDuration();
											Ylog.v("TAG", "distance=" + distance);
											Ylog.v("TAG", "duration=" + duration);
										}
										String lastDownloadTime = obj1.getString("lastDownloadTime");
										String bookUrl = obj1.getString("bookUrl");
										String routebookName = obj1.getString("routebookName");
										JSONObject obj2 = obj1.getJSONObject("creater");// 路书创建者信息
										String accountId = obj2.getString("accountId");
										String nickname = obj2.getString("nickname");
										String portrait = obj2.getString("portrait");
										String routebookId = obj1.getString("routebookId");
										int downloadTimes = obj1.getInt("downloadTimes");
										String refRecordId = obj1.getString("refRecordId");
										String rampHeight = obj1.getString("rampHeight");
										String trackMap = obj1.getString("trackMap");
										// The new book mixes server fields with the user's alias;
										// any missing key throws JSONException and nothing is
										// saved or shown.
										RouteBook routeBook_ = new RouteBook();
										routeBook_.setCodingType(codingType);
										routeBook_.setCreateTime(createTime);
										routeBook_.setDuration(duration);
										routeBook_.setDistance(distance);
										routeBook_.setLastDownloadTime(lastDownloadTime);
										routeBook_.setBookUrl(bookUrl);
										routeBook_.setName(routebookName);
										routeBook_.setAlias(alias);
										routeBook_.setAccountId(accountId);
										routeBook_.setNickname(nickname);
										routeBook_.setPortrait(portrait);
										routeBook_.setTrackMap(trackMap);
										routeBook_.setRoutebookId(routebookId);
										routeBook_.setDownloadTimes(downloadTimes);
										routeBook_.setRefRecordId(refRecordId);
										routeBook_.setRampHeight(rampHeight);
										// Version 3 and a time frame of 60 are fixed for every
										// saved copy.
										routeBook_.setVersion(3);
										routeBook_.setTimeFrame(60);
										// Tracks come from the loaded book, giving the saved file
										// its geometry.
										if (routeBook != null)
											routeBook_.setTracks(routeBook.getTracks());
										// Success is reported only when saveRbxRouteBook returns
										// true.
										if (RouteBookHelper.saveRbxRouteBook(routeBook_, getApplicationContext())) {
											Toast.makeText(RouteBookDetialActivity.this, "路书创建成功", Toast.LENGTH_SHORT).show();
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});

	}

}
