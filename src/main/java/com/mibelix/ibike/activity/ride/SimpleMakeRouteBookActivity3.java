/*
 * Lets the user build a cycling route book on a Baidu map. The user pans the map until its centre
 * sits on a spot, picks start, via or end mode and confirms, which drops a labelled marker there.
 * createRoutebook then asks RoutePlanSearch for one biking segment at a time, and toHandlerResult
 * draws each segment, appends its way points to allLatLngList, links each via point to the route
 * point where its segment ends, and starts the next segment until the end is reached.
 * saveRouteBook turns described via markers into RouteBookNode entries on a worker thread, using
 * the route geometry to work out a heading, and MyHandler brings control back to the main thread
 * to open the naming dialog. The name that comes back in onActivityResult drives a local save, an
 * upload of the saved file, a re-save from the server's reply and a request to add the book to the
 * user's list, while statusPoint is the shared mode flag that decides what the confirm and delete
 * buttons do.
 */
package com.mibelix.ibike.activity.ride;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.routebook.RouteBookDialogActivity;
import com.mibelix.ibike.module.routebook.bean.RouteBookNode;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.view.layout.BikingRouteOverlay;
import com.mibelix.ibike.module.routebook.RouteBookHelper;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.MapUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.TimeUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.util.Ylog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleMakeRouteBookActivity3 extends BaseActivity implements
		BaiduMap.OnMapStatusChangeListener, OnGetRoutePlanResultListener,
		BaiduMap.OnMarkerClickListener, TextView.OnEditorActionListener, OnGetPoiSearchResultListener,BaiduMap.OnMapLoadedCallback {

	private static final String TAG = SimpleMakeRouteBookActivity3.class
			.getSimpleName();

	private MapView mMapView = null;
	private BaiduMap mBaidumap = null;
	/**
	 * Last status reported by onMapStatusChangeFinish; btnOk places new points at its target,
	 * which is the map centre after the latest pan or zoom.
	 */
	private MapStatus mCurrentMapStatus = null;

	private EditText descriptionEditText = null; // 描述文字编辑框
	private String descriptionContent = null; // 描述文字内容

	private BitmapDescriptor startBitmap = null; // 起点图标
	private Marker startMarker = null; // 起点标记
	/**
	 * Set by btnOk and read as the origin of the first search; toHandlerResult nulls it once a
	 * route is complete, so createRoutebook asks for a start again until a new one is confirmed.
	 */
	private PlanNode startNode = null; // 起点

	private BitmapDescriptor viaBitmap = null; // 途经点图标
	/**
	 * Order of entry is the order of the route: segments are searched start to via 0, via 0 to via
	 * 1, and so on, ending at the end node.
	 */
	private List<PlanNode> viaPlanNodeList = new ArrayList<PlanNode>(); // 途经点信息的集合
	/**
	 * Kept in step with viaPlanNodeList by coordinates: deletion finds the matching entries in
	 * both lists by exact latitude and longitude equality.
	 */
	private List<Marker> viaMarkerList = new ArrayList<Marker>(); // 途经点标记的集合

	/**
	 * Way points of every searched segment, appended in segment order; getPreLatLng walks it to
	 * find the point two steps before a via point's route position.
	 */
	private List<LatLng> allLatLngList = new ArrayList<LatLng>(); // 全部路径的经纬度集合

	private BitmapDescriptor endBitmap = null; // 终点图标
	private Marker endMarker = null; // 终点标记
	private PlanNode endNode = null; // 终点

	/**
	 * A single inflated view shared by every marker icon; getMarkerBitmapDescriptor rewrites it
	 * and takes a snapshot on each call.
	 */
	private View bitmapDescriptorRootView = null; // 自定义BitmapDescriptor的根布局
	private TextView bitmapDescriptorTextView = null; // 自定义BitmapDescriptor的TextView
	private ImageView bitmapDescriptorImageView = null; // 自定义BitmapDescriptor的ImageView

	// 用于选择对应起点，途经点，或者终点的指示
	private ImageView indicatorImageView = null;
	private ImageButton startBtn = null; // 选定起点的按钮
	private ImageButton viaBtn = null; // 选定途经点的按钮
	private ImageButton endBtn = null; // 选定终点的按钮

	private TextView pointTitleTextView = null; // 选择点的标题TextView(具有添加点上面描述文字)
	private LinearLayout editLinearLayout = null; // 描述编辑框与确认按钮等的LinearLayout

	/**
	 * Holds "", "start", "via", "end" or "onMarker"; btnOk and btnCancleOrDelete branch on it, and
	 * each reset method puts it back to "".
	 */
	private String statusPoint = ""; // 标志位（用于表示当前状态：如起点状态，途经点状态或者终点态）

	private LocationClient mLocClient = null;
	/**
	 * True until the first location fix recentres the map; toCurrentLocation sets it again to
	 * force one more recentre.
	 */
	private boolean isFirstLoc = true;
	/**
	 * Only written on the first fix after isFirstLoc is set; btnOk falls back to it when no map
	 * status has been reported yet.
	 */
	private LatLng mCurrentLatLng = null;

	private RoutePlanSearch mRoutePlanSearch = null; // 路线规划搜索对象

	/**
	 * Index of the via point that the search in flight starts from; it equals the list size while
	 * the last segment, to the end node, is being searched.
	 */
	private int viaToIndex = 0; // 循环查寻采用到的查询索引
	private ProgressDialog progressDlg = null; // 加载提示框

	private TextView routebookInfoTextView = null; // 路书信息(长度、时间)
	private int totalDistance = 0; // 单位/m
	private int totalDuration = 0; // 单位/秒
	/**
	 * Gates saveRouteBook and lets Back leave without the confirm dialog; clearRoutebook resets
	 * it.
	 */
	private boolean isCreatedRoutebook = false; // 是否完成路书的创建（默认是fasle，当完成的时候，变成true）

	private MyHandler mHandler = new MyHandler(this); // 方便更新UI的Handler句柄

	// 编辑文字框中的删除按钮
	private Button btnDelete = null;
	/**
	 * Marker picked by onMarkerClick; btnOk rebuilds it with new text and btnCancleOrDelete
	 * deletes it while statusPoint is "onMarker".
	 */
	private Marker edittingMarker = null;

	/**
	 * Filled by the worker thread in saveRouteBook and stored in the RouteBook built in
	 * onActivityResult.
	 */
	private List<RouteBookNode> rbnodeList = new ArrayList<RouteBookNode>(); // 路书结点的集合

	// 方向修正点,包含修正点和被修正点,用于填写转向指令
	private HashMap<String, LatLng> referencePointMap = new HashMap<String, LatLng>();

	private EditText searchPlaceEdittext = null; // 检索地点的编辑框
	private PoiSearch mPoiSearch = null; // 检索对象

	private ImageButton plusImageBtn = null; // 放大地图的图标按钮
	private ImageButton subtractImageBtn = null; // 缩小地图的图标按钮

	/**
	 * The order matters: initBaidu needs mMapView from initView, and initLocation needs the map
	 * that initBaidu fetched.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_make_routebook_activity3);
		initView();
		initBaidu();
		initLocation();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mMapView = (MapView) findViewById(R.id.simple_make_routebook_mapview);

		// 描述文字编辑框
		descriptionEditText = (EditText) findViewById(R.id.simple_make_routebook_activity3_description_edit);

		// 把要定义Marker点转化为BitmapDescriptor,填充进地图指示集合中
		bitmapDescriptorRootView = LayoutInflater.from(this).inflate(
				R.layout.teamlocation_overlay, null);
		bitmapDescriptorTextView = (TextView) bitmapDescriptorRootView
				.findViewById(R.id.label_name);
		bitmapDescriptorImageView = (ImageView) bitmapDescriptorRootView
				.findViewById(R.id.map_mark);
		// Default icons; btnOk replaces these with text-bearing snapshots from
		// getMarkerBitmapDescriptor, and onDestroy recycles whichever is current.
		startBitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_turn_start_s);
		viaBitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_turn_via_1);
		endBitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_turn_dest_s);

		// 用于选择对应起点，途经点，或者终点的指示
		indicatorImageView = (ImageView) findViewById(R.id.simple_make_routebook_activity3_indicator_imageview);
		startBtn = (ImageButton) findViewById(R.id.simple_make_routebook_activity3_startBtn);
		viaBtn = (ImageButton) findViewById(R.id.simple_make_routebook_activity3_viaBtn);
		endBtn = (ImageButton) findViewById(R.id.simple_make_routebook_activity3_enbBtn);

		// 选择点的标题TextView(具有添加点上面描述文字)
		pointTitleTextView = (TextView) findViewById(R.id.simple_make_routebook_activity3_pointtitle);
		// 描述编辑框与确认按钮等的LinearLayout
		editLinearLayout = (LinearLayout) findViewById(R.id.simple_make_route_activity_edit_content);

		routebookInfoTextView = (TextView) findViewById(R.id.simple_make_routebook_activity3_info_textview);
		btnDelete = (Button) findViewById(R.id.simple_make_routebook_activity3_delete);

		// 检索地点的编辑框
		searchPlaceEdittext = (EditText) findViewById(R.id.simple_make_routebook_activity3_search_edit);
		// A search action from the keyboard runs onEditorAction, which starts a POI search.
		searchPlaceEdittext.setOnEditorActionListener(this);

		plusImageBtn = (ImageButton) findViewById(R.id.simple_make_routebook_activity3_zoom_plus);
		subtractImageBtn = (ImageButton) findViewById(R.id.simple_make_routebook_activity3_zoom_subtract);

	}

	/**
	 * 初始化百度地图
	 */
	private void initBaidu() {
		mBaidumap = mMapView.getMap();
		mBaidumap.setOnMapStatusChangeListener(this);
		// The built-in zoom controls are hidden because zoomPlus and zoomSubtract drive the zoom,
		// and onMapStatusChangeFinish keeps their icons up to date.
		mMapView.showZoomControls(false);

		mRoutePlanSearch = RoutePlanSearch.newInstance(); // 实例化路线规划对象
		// Every segment result comes back through onGetBikingRouteResult, which is how the segment
		// chain in toHandlerResult moves forward.
		mRoutePlanSearch.setOnGetRoutePlanResultListener(this); // 对返回结果的监听

		mBaidumap.setOnMarkerClickListener(this);
		// onMapLoaded waits for the map to be ready before it positions the compass.
		mBaidumap.setOnMapLoadedCallback(this);

		// 查寻对象
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		mBaidumap.getUiSettings().setCompassEnabled(true);
		
		
	}

	/** *****************************百度定位开始********************************** */
	/**
	 * 初始化定位
	 */
	private void initLocation() {
		mBaidumap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Requests bd09ll coordinates so fixes line up with the map; the saved route book is
		// tagged "BD-09" to match.
		option.setCoorType("bd09ll");
		// Asks for a fix every 1000 ms until onReceiveLocation stops the client.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	// 定位代码
	public class MyLocationListenner implements BDLocationListener {
		/**
		 * Every fix updates the blue location dot, but only the first fix after isFirstLoc is set
		 * moves the camera, to zoom 18 at that spot.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null || mBaidumap == null)
				return;
			Ylog.i(TAG, "radius=" + location.getRadius());
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaidumap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll).zoom(18.0f);
				mBaidumap.animateMapStatus(MapStatusUpdateFactory
						.newMapStatus(builder.build()));

				mCurrentLatLng = ll;

			}

			// Once a fix is accurate to 50 m or better, updates stop; toCurrentLocation starts
			// them again.
			if (location.getRadius() <= 50.0f) {
				// 精度小于50米,停止定位
				if (mLocClient != null)
					mLocClient.stop();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 返回键监听事件
	 * 
	 * @param view
	 */
	public void btnBackClick(View view) {
		// Once a route book exists the screen closes at once; otherwise the user must confirm, the
		// same as onKeyDown does for Back.
		if (isCreatedRoutebook == true) {
			finish();
		} else {
			/*
			 * 还未生成路书时,确认是否退出
			 */
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			mBuilder.setTitle("提示").setMessage("确认退出？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							SimpleMakeRouteBookActivity3.this.finish();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					}).create().show();
		}
	}

	/**
	 * 设置起点
	 * 
	 * @param view
	 */
	public void setStartPoint(View view) {
		// Pressing start while already in start mode cancels it; otherwise start mode is entered
		// and the via and end buttons go back to their idle icons.
		viaBtn.setImageResource(R.drawable.ic_turn_via_1);
		endBtn.setImageResource(R.drawable.ic_turn_dest_s);
		indicatorImageView.setVisibility(View.VISIBLE);
		if (statusPoint.equals("start")) {
			resetStartPointStatus();
		} else {
			statusPoint = "start";
			startBtn.setImageResource(R.drawable.ic_turn_start_press);
			indicatorImageView.setImageResource(R.drawable.ic_turn_start_s1);
			pointTitleTextView.setText("起点");
			editLinearLayout.setVisibility(View.VISIBLE);

			// 删除按钮此时变成取消按钮
			btnDelete.setText("取消");
			btnDelete.setTextColor(getResources().getColor(R.color.black));
		}
	}

	/**
	 * 设置途经点
	 * 
	 * @param view
	 */
	public void setViaPoint(View view) {
		// Same toggle as setStartPoint; the title shows the number the new via point will get, for
		// example "途经点3" when two via points exist.
		startBtn.setImageResource(R.drawable.ic_turn_start_s);
		endBtn.setImageResource(R.drawable.ic_turn_dest_s);
		indicatorImageView.setVisibility(View.VISIBLE);
		if (statusPoint.equals("via")) {
			resetViaPointStatus();
		} else {
			statusPoint = "via";
			viaBtn.setImageResource(R.drawable.ic_turn_via_1_press);
			indicatorImageView.setImageResource(R.drawable.ic_turn_via_1_1);
			pointTitleTextView.setText("途经点" + (viaMarkerList.size() + 1));
			editLinearLayout.setVisibility(View.VISIBLE);

			// 删除按钮此时变成取消按钮
			btnDelete.setText("取消");
			btnDelete.setTextColor(getResources().getColor(R.color.black));
		}
	}

	/**
	 * 设置终点
	 * 
	 * @param view
	 */
	public void setEndPoint(View view) {
		// Same toggle as setStartPoint, for the end point.
		viaBtn.setImageResource(R.drawable.ic_turn_via_1);
		startBtn.setImageResource(R.drawable.ic_turn_start_s);
		indicatorImageView.setVisibility(View.VISIBLE);
		if (statusPoint.equals("end")) {
			resetEndPointStatus();
		} else {
			statusPoint = "end";
			endBtn.setImageResource(R.drawable.ic_turn_dest_press);
			indicatorImageView.setImageResource(R.drawable.ic_turn_dest_s_1);
			pointTitleTextView.setText("终点");
			editLinearLayout.setVisibility(View.VISIBLE);

			// 删除按钮此时变成取消按钮
			btnDelete.setText("取消");
			btnDelete.setTextColor(getResources().getColor(R.color.black));
		}
	}

	/**
	 * 方法--确定按钮
	 * 
	 * @param view
	 */
	public void btnOk(View view) {
		// 当前地图的中心点
		LatLng latLng = new LatLng(39.913828, 116.401969);
		// The placement point is the map centre if the map has reported a status, else the first
		// location fix, else a fixed coordinate.
		if (mCurrentMapStatus != null)
			latLng = mCurrentMapStatus.target;
		else if (mCurrentLatLng != null)
			latLng = mCurrentLatLng;

		if (statusPoint.equals("start")) {
			descriptionContent = descriptionEditText.getText().toString()
					.trim();

			// 生成新的起点图标
			startBitmap = getMarkerBitmapDescriptor(descriptionContent, "start");

			// Only one start marker exists at a time, so any earlier one is taken off the map
			// before the new one is added.
			if (startMarker != null) {
				startMarker.remove();
				startMarker = null;
			}

			// The marker icon is a snapshot that already holds the description text, so the text
			// is fixed when the marker is made.
			startMarker = addPointToMap(latLng, startBitmap);
			/*
			 * 判断设置点的Anchor
			 */
			if (!descriptionContent.equals("")) {
				startMarker.setAnchor(0.5f, 1.0f);
			} else {
				startMarker.setAnchor(0.5f, 1.0f);
			}

			startMarker.setTitle("起点");
			startMarker.setToTop(); // 设置在最前面

			// The route search uses this node, not the marker, so moving the start means
			// confirming it again.
			startNode = PlanNode.withLocation(latLng);

			// 重新回复到默认状态
			resetStartPointStatus();
		} else if (statusPoint.equals("via")) {
			descriptionContent = descriptionEditText.getText().toString()
					.trim();

			// Via points are appended, not replaced, so every confirm in via mode adds one more
			// stop to the route.
			viaBitmap = getMarkerBitmapDescriptor(descriptionContent, "via");

			Marker marker = addPointToMap(latLng, viaBitmap);
			if (!descriptionContent.equals("")) {
				marker.setAnchor(0.5f, 1.0f);
			} else {
				marker.setAnchor(0.5f, 1.0f);
			}

			// Titles count from 1 while the bundle index counts from 0, for example title "途经点1"
			// with index 0.
			marker.setTitle("途经点" + (viaMarkerList.size() + 1));
			
			Bundle bundle = new Bundle();
			bundle.putString("content", descriptionContent);
			// index的起点从0开始
			bundle.putInt("index", viaMarkerList.size());
			// The bundle's "content" is read back by onMarkerClick to fill the edit box and by
			// saveRouteBook to decide which markers become route book nodes.
			marker.setExtraInfo(bundle);

			// The marker and its plan node are appended together, so both lists keep the same
			// order.
			viaMarkerList.add(marker);
			viaPlanNodeList.add(PlanNode.withLocation(latLng));

			resetViaPointStatus();
		} else if (statusPoint.equals("end")) {
			descriptionContent = descriptionEditText.getText().toString()
					.trim();

			endBitmap = getMarkerBitmapDescriptor(descriptionContent, "end");

			// The earlier end marker is taken off the map before endMarker points at the new one.
			if (endMarker != null) {
				endMarker.remove();
			}

			endMarker = addPointToMap(latLng, endBitmap);
			// 判断Anchor
			if (!descriptionContent.equals("")) {
				endMarker.setAnchor(0.5f, 1.0f);
			} else {
				endMarker.setAnchor(0.5f, 1.0f);
			}
			endMarker.setTitle("终点");
			endMarker.setToTop();

			endNode = PlanNode.withLocation(latLng);

			resetEndPointStatus();
		}else if(statusPoint.equals("onMarker")){
			descriptionContent = descriptionEditText.getText().toString()
					.trim();
			Ylog.i(TAG, "修改后的内容content=" + descriptionContent);
			String title = edittingMarker.getTitle();
			if (title.equals("起点")) {
				viaBitmap = getMarkerBitmapDescriptor(descriptionContent, "start");
			}else if (title.equals("终点")) {
				viaBitmap = getMarkerBitmapDescriptor(descriptionContent, "end");
			}else{
				viaBitmap = getMarkerBitmapDescriptor(descriptionContent, "via");
			}
			
			// The icon snapshot cannot change in place, so the old marker is removed and a new one
			// is added at the same position with the new text.
			edittingMarker.remove();
			edittingMarker = addPointToMap(edittingMarker.getPosition(), viaBitmap);
			// startMarker and endMarker must point at the new object, or later removals and the
			// identity checks in onMarkerClick and btnCancleOrDelete would hit the removed one.
			if (title.equals("起点")) {
				startMarker = edittingMarker;
			} else if (title.equals("终点")) {
				endMarker = edittingMarker;
			}
			
			
			if (!descriptionContent.equals("")) {
				edittingMarker.setAnchor(0.5f, 1.0f);
			} else {
				edittingMarker.setAnchor(0.5f, 1.0f);
			}
			edittingMarker.setTitle(title);
			
			// The new marker gets a fresh bundle so that a later click and saveRouteBook see the
			// edited text.
			Bundle bundle = new Bundle();
			bundle.putString("content", descriptionContent);
			// index的起点从0开始
			bundle.putInt("index", viaMarkerList.size());
			edittingMarker.setExtraInfo(bundle);
			edittingMarker.setToTop();
			
			resetViaPointStatus();
			// If the edited marker is a via point, the one at the same coordinates is swapped for
			// the new object at the same index: insert at i, then drop the old one, which has
			// moved to i + 1.
			for (int i = 0; i < viaMarkerList.size(); i++) {
				if (viaMarkerList.get(i).getPosition().latitude == edittingMarker
						.getPosition().latitude
						&& viaMarkerList.get(i).getPosition().longitude == edittingMarker
								.getPosition().longitude) {
					viaMarkerList.add(i, edittingMarker);
					viaMarkerList.remove(i + 1);
					break;
				}
			}
		}

	}

	/**
	 * 方法--删除按钮和取消按钮
	 * 
	 * @param view
	 */
	public void btnCancleOrDelete(View view) {
		// In start, via or end mode this only cancels placement; in "onMarker" mode it deletes the
		// selected point.
		if (statusPoint.equals("start")) {
			resetStartPointStatus();
		} else if (statusPoint.equals("via")) {
			resetViaPointStatus();
		} else if (statusPoint.equals("end")) {
			resetEndPointStatus();
		}else if(statusPoint.equals("onMarker")){
			// The via marker is found by exact coordinate equality with the selected marker,
			// removed from the map and dropped from the list.
			for (int i = 0; i < viaMarkerList.size(); i++) {
				if (viaMarkerList.get(i).getPosition().latitude == edittingMarker
						.getPosition().latitude
						&& viaMarkerList.get(i).getPosition().longitude == edittingMarker
								.getPosition().longitude) {
					viaMarkerList.get(i).remove();
					viaMarkerList.remove(i);
					break;
				}
			}
			
			// Plan nodes are matched by the same exact coordinates, so the route no longer passes
			// through the deleted stop.
			for (int i = 0; i < viaPlanNodeList.size(); i++) {
				if (viaPlanNodeList.get(i).getLocation().latitude == edittingMarker
						.getPosition().latitude
						&& viaPlanNodeList.get(i).getLocation().longitude == edittingMarker
								.getPosition().longitude) {
					viaPlanNodeList.remove(i);
				}
			}
			
			// Deleting the start or end marker also clears its node, so createRoutebook will ask
			// for that point again.
			if (edittingMarker == startMarker) {
				startNode = null;
			}
			if (edittingMarker == endMarker) {
				endNode = null;
			}
			
			// Back to idle: no mode, no selection, edit panel hidden and text cleared.
			statusPoint = "";
			edittingMarker.remove();
			edittingMarker = null;
			
			editLinearLayout.setVisibility(View.GONE);
			descriptionContent = "";
			descriptionEditText.setText(descriptionContent);
		}
	}

	/**
	 * 方法--地图回到自身位置
	 * 
	 * @param view
	 */
	public void toCurrentLocation(View view) {
		// The location client stopped itself after an accurate fix; restarting it with isFirstLoc
		// set recentres the map on the next fix.
		isFirstLoc = true;
		mLocClient.start(); // 重新启定位服务
	}

	/**
	 * 方法--放大地图
	 * 
	 * @param view
	 */
	public void zoomPlus(View view) {
		// Asks for one level above the current zoom; zoomSubtract below asks for one level below.
		MapUtils.setCurrentMapZoom(mBaidumap, mBaidumap.getMapStatus().zoom + 1);
	}

	/**
	 * 方法--缩小地图
	 * 
	 * @param view
	 */
	public void zoomSubtract(View view) {
		MapUtils.setCurrentMapZoom(mBaidumap, mBaidumap.getMapStatus().zoom - 1);
	}

	/**
	 * 方法--生成路书（对一开始的Start点等进行操作）
	 * 
	 * @param view
	 */
	public void createRoutebook(View view) {
		// Start and end are required; if one is missing, a toast is shown and that mode is reset.
		indicatorImageView.setVisibility(View.GONE); // 隐藏指示图标
		editLinearLayout.setVisibility(View.GONE); // 隐藏描述编辑框与确认按钮等的LinearLayout
		if (startNode == null) {
			Toast.makeText(this, "请设置起点", Toast.LENGTH_SHORT).show();
			resetStartPointStatus();
		} else if (endNode == null) {
			Toast.makeText(this, "请设置终点", Toast.LENGTH_SHORT).show(); // 未设置终点
			resetEndPointStatus();
		} else {
			// Totals, way points and via links are rebuilt from nothing on each run, since
			// toHandlerResult adds to them segment by segment.
			totalDistance = 0;
			totalDuration = 0;
			allLatLngList.clear();
			referencePointMap.clear();
			// Closed by toHandlerResult, either when the route is complete or when a segment
			// fails.
			progressDlg = ProgressDialog.show(this, "", "路书生成中...", true, true);

			// With no via points a single start-to-end search is enough; otherwise only the first
			// segment is sent here and toHandlerResult sends each next one.
			if (viaPlanNodeList.size() == 0) {
				BikingRoutePlanOption mOptions = new BikingRoutePlanOption();
				mOptions.from(startNode);
				mOptions.to(endNode);
				mRoutePlanSearch.bikingSearch(mOptions);
			} else {
				// Index 0 means the segment in flight ends at via point 0.
				viaToIndex = 0;
				// 从一开始的起点到第一个途经点的时候开始
				BikingRoutePlanOption mOptions = new BikingRoutePlanOption();
				mOptions.from(startNode);
				mOptions.to(viaPlanNodeList.get(viaToIndex));
				mRoutePlanSearch.bikingSearch(mOptions);
			}
		}
	}

	/**
	 * 方法--清除路书所有信息
	 * 
	 * @param view
	 */
	public void clearRoutebook(View view) {
		/*
		 * 初始化所有变量
		 */
		if (startMarker != null) {
			startMarker.remove();
			startMarker = null;
		}
		if (endMarker != null) {
			endMarker.remove();
			endMarker = null;
		}

		startNode = null;
		endNode = null;

		// Every via marker is taken off the map before the lists are emptied, since clearing the
		// list alone leaves the markers drawn.
		for (int i = 0; i < viaMarkerList.size(); i++) {
			viaMarkerList.get(i).remove();
		}
		viaMarkerList.clear();
		viaPlanNodeList.clear();
		allLatLngList.clear();
		if (rbnodeList != null) {
			rbnodeList.clear();
		}

		if (referencePointMap != null) {
			referencePointMap.clear();
		}

		indicatorImageView.setVisibility(View.GONE); // 隐藏指示图标

		resetStartPointStatus();
		resetViaPointStatus();
		resetEndPointStatus();

		// This also removes the route lines and any other overlays on the map.
		mBaidumap.clear();

		totalDistance = 0;
		totalDuration = 0;
		// Saving is blocked again until a new route is made.
		isCreatedRoutebook = false;
		routebookInfoTextView.setVisibility(View.GONE);

		descriptionContent = "";// 清空描述文字,目的是处理虽然有Marker,但是描述文字却是原来的部分
	}

	/**
	 * 方法--保存路书
	 * 
	 * @param view
	 */
	public void saveRouteBook(View view) {
		// Emptied first so that saving twice does not add the same nodes twice.
		rbnodeList.clear();

		// 如果已经生成路书，就能存储
		if (isCreatedRoutebook == true) {
			progressDlg = ProgressDialog.show(this, null, "正在分析数据.....");
			// The node building below runs on a worker thread and ends by sending message 100,
			// which MyHandler handles on the main thread.
			new Thread() {
				@Override
				public void run() {
					/*
					 * 解析RoutebookNode
					 */
					for (int i = 0; i < viaMarkerList.size(); i++) {
						Marker marker = viaMarkerList.get(i);
						Bundle bundle = marker.getExtraInfo();
						if (bundle != null) {
							String latlng = marker.getPosition().latitude
									+ "," + marker.getPosition().longitude;
							String content = bundle.getString("content");
							/*
							 * 根据Marker的内容是否为空或者null来判断这个rbn是否要装进rbnList中
							 */
							if (content != null && !content.isEmpty()) {
								RouteBookNode rbn = new RouteBookNode();
								// The id is the via marker's 1-based position in viaMarkerList.
								rbn.setId(i + 1);
								rbn.setType(1);
								rbn.setUrl("");
								rbn.setLatlng(latlng);
								rbn.setDescription(content);

								// 临时的ele
								rbn.setEle(0.0d);

								rbnodeList.add(rbn);

							}
						}
					}

					// 修正ele
					for (int i = 0; i < rbnodeList.size(); i++) {
						// The key string is rebuilt from the node's own coordinates in the same
						// "latitude,longitude" form that toHandlerResult used, so a via point
						// whose text was given matches its entry in referencePointMap.
						RouteBookNode rbn = rbnodeList.get(i);
						String latlng = rbn.getLatlng(); // 从路书结点中获取经纬度
						String[] latlng_ = latlng.split(",");
						double latitude = Double.parseDouble(latlng_[0]);
						double longtide = Double.parseDouble(latlng_[1]);
						Ylog.i(TAG, "latitude=" + latitude + "，longtide="
								+ longtide);
						// Only via points linked during route building get a heading; the rest
						// keep ele 0.0.
						if (referencePointMap.containsKey(latlng)) {
							Ylog.i(TAG, "包含有该经纬度");

							LatLng standardLatlng = referencePointMap
									.get(latlng);
							// The link gives the route point where the segment into this via point
							// ended; the point two steps before it on the route gives the
							// direction of approach.
							LatLng preLatlng = getPreLatLng(standardLatlng);

							// No earlier point at least two places back (for example a match at
							// index 0 or 1 of allLatLngList) leaves this node with ele 0.0 and its
							// original coordinates.
							if (preLatlng == null) {
								continue;
							}

							/*
							 * 将前置点的纬度加0.01来得到正北方向点
							 */
							LatLng northLatlng = new LatLng(
									preLatlng.latitude + 0.01,
									preLatlng.longitude);
							// The angle at the earlier point between the snapped route point and a
							// point due north of it; this measure cannot tell east from west, so
							// the next step corrects it.
							double direction = PublicUtils.getAngle(
									new com.amap.api.maps.model.LatLng(preLatlng.latitude, preLatlng.longitude),
									new com.amap.api.maps.model.LatLng(standardLatlng.latitude, standardLatlng.longitude),
									new com.amap.api.maps.model.LatLng(northLatlng.latitude, northLatlng.longitude));

							// 如果前置点在标准点的东边,方向则需要改变
							if (preLatlng.longitude > standardLatlng.longitude) {
								// For an earlier point east of the snapped one the angle is
								// mirrored, for example 90 becomes 270.
								direction = 360 - direction;
							}

							Ylog.i(TAG, "计算出来的角度是：" + direction);

							rbn.setEle(direction);
							// The node moves from the place the user picked to the point on the
							// computed route.
							rbn.setLatlng(referencePointMap.get(latlng).latitude
									+ ","
									+ referencePointMap.get(latlng).longitude);
						}
					}

					// MyHandler maps message 100 to toSaveTextRoutebook.
					mHandler.sendEmptyMessage(100);
				}
			}.start();

		} else {
			Toast.makeText(this, "还未生成路书,请先生成路书", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 根据当前的坐标，取前一个坐标
	 * 
	 * @param latlng
	 * @return
	 */
	private LatLng getPreLatLng(LatLng latlng) {
		// Returns the point two entries before the first exact match of the given point whose
		// index is at least 2; for a match at index 7 this is entry 5. Returns null if there is no
		// such match.
		LatLng lng = null;
		if (allLatLngList != null) {
			for (int i = 0; i < allLatLngList.size(); i++) {
				if (latlng.latitude == allLatLngList.get(i).latitude
						&& latlng.longitude == allLatLngList.get(i).longitude
						&& i - 2 >= 0) {
					Ylog.i(TAG, "找到前置点了");
					return new LatLng(allLatLngList.get(i - 2).latitude,
							allLatLngList.get(i - 2).longitude);
				}
			}
		}
		return lng;
	}

	/**
	 * 把起点状态，回到默认状态
	 */
	private void resetStartPointStatus() {
		// Used both to cancel and after a successful confirm: clears the typed text and hides the
		// edit panel so the next mode starts empty.
		startBtn.setImageResource(R.drawable.ic_turn_start_s);
		indicatorImageView.setImageResource(R.drawable.iconmarka1);
		descriptionContent = "";
		descriptionEditText.setText("");
		editLinearLayout.setVisibility(View.GONE);

		statusPoint = "";
	}

	/**
	 * 把途经点状态，回到默认状态
	 */
	private void resetViaPointStatus() {
		// Same reset for via mode; btnOk also calls it after editing any marker, since that case
		// leaves the via button image alone.
		viaBtn.setImageResource(R.drawable.ic_turn_via_1);
		indicatorImageView.setImageResource(R.drawable.iconmarka1);
		descriptionContent = "";
		descriptionEditText.setText("");
		editLinearLayout.setVisibility(View.GONE);

		statusPoint = "";
	}

	/**
	 * 把终点状态，回到默认状态
	 */
	private void resetEndPointStatus() {
		endBtn.setImageResource(R.drawable.ic_turn_dest_s);
		indicatorImageView.setImageResource(R.drawable.iconmarka1);
		descriptionContent = "";
		descriptionEditText.setText("");
		editLinearLayout.setVisibility(View.GONE);

		statusPoint = "";
	}

	/**
	 * 将设置好的Marker点（起点，途经点或者终点），标记在地图上
	 * 
	 * @param latLng
	 *            Marker点
	 * @param bd
	 *            点上显示的图标
	 */
	private Marker addPointToMap(LatLng latLng, BitmapDescriptor bd) {
		OverlayOptions option = new MarkerOptions().position(latLng).icon(bd);
		// addOverlay returns the base overlay type; a MarkerOptions input yields a Marker.
		Marker marker = (Marker) mBaidumap.addOverlay(option);
		return marker;
	}

	/**
	 * 把要自定义Marker点转化为BitmapDescriptor,填充进地图指示集合中
	 * 
	 * @param content
	 *            描述文字
	 * @param type
	 *            点的类型(start, via, end)
	 * @return
	 */
	private BitmapDescriptor getMarkerBitmapDescriptor(String content,
			String type) {
		// Rebuilt only if the view from initView is missing.
		if (bitmapDescriptorRootView == null) {
			bitmapDescriptorRootView = LayoutInflater.from(this).inflate(
					R.layout.teamlocation_overlay, null);
			bitmapDescriptorTextView = (TextView) bitmapDescriptorRootView
					.findViewById(R.id.label_name);
			bitmapDescriptorImageView = (ImageView) bitmapDescriptorRootView
					.findViewById(R.id.map_mark);
		}

		// Each call sets both the icon and the text before the snapshot, since the shared view
		// still holds whatever the last call left; any other type keeps the previous icon.
		if (type.equals("start")) {
			bitmapDescriptorImageView
					.setImageResource(R.drawable.ic_turn_start_s);
		} else if (type.equals("via")) {
			bitmapDescriptorImageView.setImageResource(R.drawable.ic_turn_via_1);
		} else if (type.equals("end")) {
			bitmapDescriptorImageView
					.setImageResource(R.drawable.ic_turn_dest_s);
		}

		// An empty description hides the label, so the snapshot is just the icon.
		if (!content.equals("")) { // 如果依照的Marker有描述文字
			bitmapDescriptorTextView.setVisibility(View.VISIBLE);
			bitmapDescriptorTextView.setText(content);
		} else {
			bitmapDescriptorTextView.setVisibility(View.GONE);
		}

		// fromView captures the view as it is now, so later changes to the shared view do not
		// alter markers that already exist.
		return BitmapDescriptorFactory.fromView(bitmapDescriptorRootView);
	}

	/********** 设定地图状态 **********/

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView needs the activity's resume, pause and destroy calls passed on to it.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();

		// Stop drawing the location dot before the map reference is dropped.
		mBaidumap.setMyLocationEnabled(false);
		if (mBaidumap != null) {
			mBaidumap = null;
		}

		// The current start, via and end snapshots are recycled; markers already on the map were
		// built from them.
		if (startBitmap != null) {
			startBitmap.recycle();
			startBitmap = null;
		}

		if (viaBitmap != null) {
			viaBitmap.recycle();
			viaBitmap = null;
		}

		if (endBitmap != null) {
			endBitmap.recycle();
			endBitmap = null;
		}

		if (startMarker != null) {
			startMarker.remove();
			startMarker = null;
		}

		if (endMarker != null) {
			endMarker.remove();
			endMarker = null;
		}

		startNode = null;
		endNode = null;

		// Stops location updates so the listener gets no more fixes after the screen is gone.
		mLocClient.stop();
		mLocClient = null;

		if (mRoutePlanSearch != null) {
			mRoutePlanSearch.destroy();
			mRoutePlanSearch = null;
		}

		if (mPoiSearch != null) {
			mPoiSearch.destroy();
			mPoiSearch = null;
		}

	}

	/********** 创建路书开始 **********/

	/**
	 * 地图状态改变接口
	 */
	@Override
	public void onMapStatusChange(MapStatus arg0) {
	}

	/**
	 * 地图状态改变完成接口
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		if (statusPoint.equals("start") || statusPoint.equals("via")
				|| statusPoint.equals("end")) {

			if (mCurrentMapStatus != null
					&& mCurrentMapStatus.zoom != arg0.zoom) {

			}
		}

		// Saved for btnOk, which drops new points at this status's target.
		mCurrentMapStatus = arg0;

		// 判断放大和缩小符号的显示
		if (mCurrentMapStatus.zoom >= mBaidumap.getMaxZoomLevel()) {
			plusImageBtn.setImageResource(R.drawable.icon_zoom_plus_press);
		} else {
			plusImageBtn.setImageResource(R.drawable.zoom_control_out);
		}

		if (mCurrentMapStatus.zoom <= mBaidumap.getMinZoomLevel()) {
			subtractImageBtn
					.setImageResource(R.drawable.icon_zoom_subtract_press);
		} else {
			subtractImageBtn.setImageResource(R.drawable.zoom_control_in);
		}
	}

	/**
	 * 地图状态正在改变接口
	 */
	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
	}

	/**
	 * （监听器）路线查寻返回结果
	 */
	@Override
	public void onGetBikingRouteResult(BikingRouteResult arg0) {
		// Every segment result, including failures, goes through toHandlerResult.
		toHandlerResult(arg0);
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
	}

	/**
	 * 处理骑行路线规划结果,有途经点时逐段继续查询
	 * 
	 * @param result
	 */
	private void toHandlerResult(BikingRouteResult result) {

		// A failed segment ends the chain: the else branch only closes the dialog and shows a
		// toast, keeping any totals and way points from earlier segments until the next
		// createRoutebook.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {

			if (viaPlanNodeList.size() == 0) {
				// Only the first route line the search returns is used.
				BikingRouteLine mBikingRouteLine = result.getRouteLines().get(0);

				totalDistance = mBikingRouteLine.getDistance();
				totalDuration = mBikingRouteLine.getDuration();

				MyBikingRouteOverlay2 mBikingOverlay = new MyBikingRouteOverlay2(
						mBaidumap);
				mBikingOverlay.setData(mBikingRouteLine);
				mBikingOverlay.addToMap();
				// Only the single-segment case moves the camera to fit the route.
				mBikingOverlay.zoomToSpan();

				// 关闭加载提示框
				progressDlg.dismiss();

				// 显示当前的路书信息
				routebookInfoTextView.setVisibility(View.VISIBLE);
				DecimalFormat df = new DecimalFormat("0.00");
				// Seconds to whole minutes, rounded: 1530 s is 25.5 and shows as 26; 12340 m shows
				// as "12.34" km.
				int _time = Math.round(totalDuration / (float) 60); // 从秒转化为分钟
				routebookInfoTextView.setText("该路书长约"
						+ df.format((float) totalDistance / 1000) + "km"
						+ "，用时" + TimeUtil.getFormatDate(_time));

				/****************************************************************/
				/*
				 * 参考方向点的处理
				 */
				List<BikingRouteLine.BikingStep> stepList = mBikingRouteLine
						.getAllStep();
				/*
				 * 循环获取step中的具体路径点
				 */
				for (int i = 0; i < stepList.size(); i++) {
					BikingRouteLine.BikingStep step = stepList.get(i);
					// Way points are added in step order, so allLatLngList follows the route from
					// start to end.
					allLatLngList.addAll(step.getWayPoints());

				}
				Ylog.i(TAG, "allLatLngList.size()=" + allLatLngList.size());

				/****************************************************************/

				// 置空变量
				startNode = null;
				// Both nodes are cleared once the route is drawn, so a second createRoutebook call
				// asks for the points again.
				endNode = null;
			} else {

				// In the via case the start and end markers come off the map on each segment and
				// are added again in the final step.
				if (startMarker != null) {
					startMarker.remove();
					startMarker = null;
				}

				if (endMarker != null) {
					endMarker.remove();
					endMarker = null;
				}

				BikingRouteLine mBikingRouteLine = result.getRouteLines().get(0);

				// Each segment adds to the totals that createRoutebook set to zero.
				totalDistance += mBikingRouteLine.getDistance();
				totalDuration += mBikingRouteLine.getDuration();

				MyBikingRouteOverlay2 mBikingOverlay = new MyBikingRouteOverlay2(
						mBaidumap);
				mBikingOverlay.setData(mBikingRouteLine);
				mBikingOverlay.addToMap();

				/****************************************************************/
				/*
				 * 参考方向点的处理
				 */
				List<BikingRouteLine.BikingStep> stepList = mBikingRouteLine
						.getAllStep();
				/*
				 * 循环获取step中的具体路径点
				 */
				for (int i = 0; i < stepList.size(); i++) {
					BikingRouteLine.BikingStep step = stepList.get(i);
					allLatLngList.addAll(step.getWayPoints());

				}

				/****************************************************************/

				/*
				 * 添加方向修正点（用于知识说明第几个途经点的点和被修正点）
				 */
				if ((viaToIndex) < viaPlanNodeList.size()) {
					Ylog.i(TAG,
							"需要放入map中"
									+ viaPlanNodeList.get(viaToIndex)
											.getLocation().toString()); // 直观
					LatLng ll = viaPlanNodeList.get(viaToIndex).getLocation();

					referencePointMap.put(
							ll.latitude + "," + ll.longitude,
							allLatLngList.get(allLatLngList.size() - 1));
				}

				// Chooses the next segment: with two via points, after result 1 (index 0) it
				// searches via 0 to via 1 and moves to index 1; after result 2 it searches via 1
				// to the end and moves to index 2; result 3 makes 2 + 1 exceed 2, so the route is
				// complete.
				if ((viaToIndex + 1) < viaPlanNodeList.size()) {
					BikingRoutePlanOption mOptions = new BikingRoutePlanOption();
					mOptions.from(viaPlanNodeList.get(viaToIndex));
					mOptions.to(viaPlanNodeList.get(viaToIndex + 1));
					viaToIndex++;
					mRoutePlanSearch.bikingSearch(mOptions);
				} else if ((viaToIndex + 1) == viaPlanNodeList.size()) {
					BikingRoutePlanOption mOptions = new BikingRoutePlanOption();
					mOptions.from(viaPlanNodeList.get(viaToIndex));
					mOptions.to(endNode);
					viaToIndex++;
					mRoutePlanSearch.bikingSearch(mOptions);
				} else if ((viaToIndex + 1) > viaPlanNodeList.size()) {

					/*
					 * 将起点和终点的Marker重新标记上
					 */
					startMarker = addPointToMap(startNode.getLocation(),
							startBitmap);
					// Final step: the start and end markers are redrawn from startNode and
					// endNode, which the via case keeps until here, and only then are both nodes
					// cleared.
					startMarker.setTitle("起点");

					endMarker = addPointToMap(endNode.getLocation(), endBitmap);
					endMarker.setTitle("终点");

					// 置空变量
					startNode = null;
					endNode = null;

					// 关闭加载提示框
					progressDlg.dismiss();

					// 显示当前的路书信息
					routebookInfoTextView.setVisibility(View.VISIBLE);
					DecimalFormat df = new DecimalFormat("0.00");
					int _time = Math.round(totalDuration / (float) 60); // 从秒转化为分钟
					routebookInfoTextView.setText("该路书长约"
							+ df.format((float) totalDistance / 1000) + "km"
							+ "，用时" + TimeUtil.getFormatDate(_time));

					Ylog.i(TAG, "allLatLngList.size()=" + allLatLngList.size());
				}
			}

			// Set after every successful result, intermediate segments included.
			isCreatedRoutebook = true;

			// 重新设置途经点Marker的Anchor
			for (int i = 0; i < viaMarkerList.size(); i++) {
				// Via markers are reset to bottom-centre anchoring after each segment.
				viaMarkerList.get(i).setAnchor(0.5f, 1.0f);
			}

		} else {
			// 关闭加载提示框
			if (progressDlg != null && progressDlg.isShowing()) {
				// The dialog may already be gone, since it is cancelable and also closed
				// elsewhere.
				progressDlg.dismiss();
			}
			Toast.makeText(this, "路书生成失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Markers with no title are ignored; titled ones (start, end, via) are picked for editing and
	 * the edit panel is shown with a delete button.
	 */
	@Override
	public boolean onMarkerClick(Marker arg0) {
		/*
		 * 如果点击了Marker点，那么就显示“删除”二字
		 */
		if (arg0.getTitle() == null || arg0.getTitle().equals("")) {

		} else {
			arg0.setToTop();
			// 弹开编辑文字栏
			if (editLinearLayout.getVisibility() == View.GONE) {
				// The panel is only switched to delete style when it was hidden; if a placement
				// mode already showed it, the button keeps its cancel text.
				editLinearLayout.setVisibility(View.VISIBLE);
				// 取消按钮此时变成删除按钮
				btnDelete.setText("删除");
				btnDelete.setTextColor(getResources().getColor(R.color.red));
			}

			// 隐藏路书信息
			if (routebookInfoTextView.getVisibility() == View.VISIBLE) {
				routebookInfoTextView.setVisibility(View.GONE);
			}

			// 设置编辑文字标题
			pointTitleTextView.setText(arg0.getTitle());

			// 取出编辑框里的内容(边界检测)
			Bundle bundle = arg0.getExtraInfo();
			// The bundle holds the text that was baked into the icon; with no bundle the edit box
			// is cleared.
			if (bundle != null) {
				String content = bundle.getString("content");
				descriptionEditText.setText(content);
				if (content != null && content.length() > 0) {
					descriptionEditText.setSelection(content.length());
				}
			}else{
				descriptionEditText.setText("");
			}
			
			
			// Identity checks restore the start and end titles for markers that toHandlerResult
			// added again.
			if (arg0 == startMarker) {
				pointTitleTextView.setText("起点");
			}else if (arg0 == endMarker) {
				pointTitleTextView.setText("终点");
			}

			// From here btnOk rebuilds this marker and btnCancleOrDelete deletes it.
			statusPoint = "onMarker";

			edittingMarker = arg0;

		}

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Ylog.i(TAG, "SimpleMakeRouteBook3 For Result");

		// Request code 1 is the one toSaveTextRoutebook uses to open the naming dialog; only a
		// non-empty "alias" extra leads to a save.
		if (requestCode == 1) {
			if (data != null) {
				if (data.getExtras() != null) {
					String name = data.getExtras().getString("alias");

					if (name != null && !"".equals(name)) {

						RouteBook routeBook = new RouteBook();

						UserService userService = new UserServiceImpl(
								getApplicationContext());
						User user = userService.getCurrentUser();

						// The current user's account id and nickname are stored in the route book.
						long account = user.getAccountid();
						String nickname = user.getNickname();

						routeBook.setName(name);// 路书名称
						// Fields without a value yet are set to empty strings or zero;
						// uploadMyRouteBook fills them from the server's reply later.
						routeBook.setVersion(3); // 路书版本
						routeBook.setSmallVersion(1);// 从版本1开始
						routeBook.setDistance(totalDistance); // 路书长度
						routeBook.setTimeFrame(60);
						// The route book keeps its tracks as com.amap LatLng; the map gives Baidu ones.
						List<com.amap.api.maps.model.LatLng> trackPoints = new ArrayList<com.amap.api.maps.model.LatLng>();
						for (LatLng p : allLatLngList) {
							trackPoints.add(new com.amap.api.maps.model.LatLng(p.latitude, p.longitude));
						}
						routeBook.setTracksWithGeoPoints(trackPoints);
						routeBook.setAccountId("" + account);
						routeBook.setAlias(name);
						routeBook.setBookUrl("");// 路书地址
						routeBook.setCreateTime("");// 创建时间
						routeBook.setDownloadTimes(0); // 下载次数
						routeBook.setDuration(totalDuration + "");
						routeBook.setNickname(nickname);
						routeBook.setRampHeight("");// 坡度高度
						routeBook.setRefRecordId("");
						routeBook.setRoutebookId("");// ID号
						routeBook.setLastDownloadTime("");
						routeBook.setPortrait("");
						// Tagged "BD-09" to match the bd09ll coordinates asked for in initLocation
						// and used by the map.
						routeBook.setCodingType("BD-09");// 路书类型
						routeBook.setTrackMap("");// 路书图片
						// The nodes built by saveRouteBook's worker thread, which finished before
						// the naming dialog opened.
						routeBook.setRoutebookNodeList(rbnodeList); // V4版本的路书List
						boolean isSuccess = RouteBookHelper.saveRbxRouteBook(
								routeBook, getApplicationContext());

						if (isSuccess == true) {
							Toast.makeText(this, "路书保存完成", Toast.LENGTH_SHORT)
									.show();
							// Upload starts only after the local save works, since it sends the
							// file just written.
							uploadMyRouteBook(name);
						}
					}
				}
			}
		}
	}

	/**
	 * Sends the saved file and, on a server "ok" reply, writes the book again with server-assigned
	 * fields, then adds it to the user's list.
	 */
	private void uploadMyRouteBook(String routebookAlias) {
		AsyncHttpClient client = new AsyncHttpClient();

		// 以RequestParams的方式传递
		RequestParams params = new RequestParams();

		// 选择本地路书路径
		File file = new File(
				RouteBookHelper.getRouteBookPathFromFilename(routebookAlias));
		// If the file cannot be opened, the stack trace is printed and the request is still sent
		// without it.
		try {
			// 把路书文件放入到当前的params中去
			params.put("RoutebookFile", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// 获取ton
		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();
		// The current user's token is sent as the "ton" query parameter.
		String ton = user.getToken();

		// 上传地址
		String url = "https://api.routebook-service.example/upload_uploadRoutebook?ton=" + ton;
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, final byte[] arg2) {
				super.onSuccess(arg0, arg1, arg2);

				// The reply is parsed on the main thread through mHandler.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						String result;
						try {
							result = new String(arg2, "utf-8");
							Ylog.v("TAG", "自己制作的路书文件上传成功！json=" + result);

							JSONObject obj = new JSONObject(result);

							// Only a reply whose status is "ok" and whose func is
							// "uploadRoutebook" is used; any other reply is ignored without a
							// message.
							if (obj.getString("status").equals("ok")
									&& obj.getString("func").equals(
											"uploadRoutebook")) {

								JSONObject obj1 = obj.getJSONObject("routebook");
								RouteBook routeBook = new RouteBook();
								routeBook.setVersion(3); // 路书版本

								// An empty codingType from the server falls back to "BD-09", and
								// an empty routebookName below falls back to the local alias.
								if (obj1.getString("codingType").equals("")) {
									routeBook.setCodingType("BD-09");
								} else {
									routeBook.setCodingType(obj1
											.getString("codingType"));
								}

								routeBook.setCreateTime(obj1
										.getString("createTime"));
								routeBook.setDuration(obj1
										.getString("duration"));
								routeBook.setDistance(obj1.getLong("distance"));
								routeBook.setLastDownloadTime(obj1
										.getString("lastDownloadTime"));
								routeBook.setBookUrl(obj1.getString("bookUrl"));
								routeBook.setTrackMap(obj1.getString("trackMap"));

								if (obj1.getString("routebookName").equals("")) {
									routeBook.setName(routebookAlias);
								} else {
									routeBook.setName(obj1
											.getString("routebookName"));
								}

								routeBook.setRoutebookId(obj1
										.getString("routebookId"));
								routeBook.setDownloadTimes(obj1
										.getInt("downloadTimes"));
								routeBook.setRefRecordId(obj1
										.getString("refRecordId")); // 记录ID
								routeBook.setRampHeight(obj1.getString("rampHeight")); // 坡度
								JSONObject obj2 = obj1
										.getJSONObject("creater");
								routeBook.setAccountId(obj2
										.getString("accountId"));
								routeBook.setNickname(obj2
										.getString("nickname"));
								routeBook.setPortrait(obj2
										.getString("portrait"));

								routeBook.setTimeFrame(60);
								routeBook.setAlias(routebookAlias);

								// Tracks and nodes are reloaded from the saved file rather than
								// taken from this screen's lists.
								String track = RouteBookHelper
										.getTracksFromDisk(RouteBookHelper
												.getRouteBookPathFromFilename(routebookAlias));

								/*
								 * 设置Tracks
								 */
								routeBook.setTracks(track);

								/*
								 * 读取本地路书文件中的（v4）
								 */
								List<RouteBookNode> rbnNodeList = RouteBookHelper
										.getRoutebookNodeFromDisk(RouteBookHelper
												.getRouteBookPathFromFilename(routebookAlias));

								Ylog.i("TAG", "上传version=4版本的路书时候="
										+ rbnNodeList.size());

								routeBook.setRoutebookNodeList(rbnNodeList); // 设置V4版本的路书

								// Saved again under the same alias, now with the server's id, URLs
								// and counters.
								boolean isSuccess = RouteBookHelper
										.saveRbxRouteBook(routeBook,
												getApplicationContext());

								// The book is added to the user's list only after the updated copy
								// is written locally.
								if (isSuccess == true) {
									addMyRouteBookByRouteId(
											obj1.getString("routebookId"),
											routebookAlias);
								}

							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});

	}

	/**
	 * 添加收藏路书
	 * 
	 * @param routebookId
	 * @param alias
	 */
	private void addMyRouteBookByRouteId(String routebookId, String alias) {
		// Sends the server id, the local alias and the user's token as GET parameters; the reply
		// is only logged, and failures log the error message.
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "https://api.routebook-service.example/"
				+ "route_addMyRoutebookByRoutebook";
		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();
		String ton = user.getToken();

		RequestParams params = new RequestParams();
		params.put("routebookId", "" + routebookId); // 路书ID
		params.put("localAlias", alias); // 下载到本地保存的文件名称
		params.put("ton", ton);

		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
				Ylog.v("TAG", "onFailure" + arg3.getMessage());
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				super.onSuccess(arg0, arg1, arg2);

				String result1;
				try {
					result1 = new String(arg2, "UTF-8");
					Ylog.v("TAG", "addMyRouteBookByRouteId=" + result1);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/********** 创建路书结束 **********/

	/*****************************
	 * 通过Handler发送信息，更新UI
	 *****************************/
	private static class MyHandler extends Handler {
		// 持有弱引用mActivity，GC回收时会被回收掉
		private final WeakReference<SimpleMakeRouteBookActivity3> mWeakReference;

		/**
		 * Holds the activity weakly, so a message that arrives after the activity is collected
		 * does nothing.
		 */
		public MyHandler(SimpleMakeRouteBookActivity3 activity) {
			mWeakReference = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SimpleMakeRouteBookActivity3 mActivity = mWeakReference.get();
			if (mActivity != null) {
				// 100 is the only code handled; saveRouteBook sends it when the nodes are ready.
				if (msg.what == 100) {
					mActivity.toSaveTextRoutebook();
				}
			}
		}
	}

	/*********************************************
	 * 保存Routebook
	 *********************************************/
	/**
	 * 跳转到路书命名界面,在返回结果中保存路书
	 * 
	 */
	private void toSaveTextRoutebook() {
		// 关闭加载提示框
		if (progressDlg != null)
			if (progressDlg.isShowing())
				progressDlg.dismiss();

		for (int i = 0; i < rbnodeList.size(); i++) {
			Ylog.i(TAG, i + "=  " + rbnodeList.get(i).toString());
		}

		/*
		 * 跳转到RouteBookDialogActivity中
		 */
		Intent intent = new Intent();
		intent.setClass(this, RouteBookDialogActivity.class);
		// The naming screen returns under request code 1, which onActivityResult matches to save
		// the book.
		startActivityForResult(intent, 1);
	}

	/**
	 * Replaces the route overlay's start and terminal icons with the navigation_bg image, leaving
	 * this screen's own start and end markers to label the points.
	 */
	private class MyBikingRouteOverlay2 extends BikingRouteOverlay {
		public MyBikingRouteOverlay2(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.navigation_bg);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.navigation_bg);
		}
	}

	/*********************************************
	 * 检索地点
	 *********************************************/
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Only the search action starts a search; the method returns false in every case.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			PoiCitySearchOption pcso = new PoiCitySearchOption();
			String city = searchPlaceEdittext.getText().toString().trim();
			Ylog.i(TAG, "city=" + city);
			if (city.isEmpty()) {
				Toast.makeText(this, "请输入要搜索的地点", Toast.LENGTH_SHORT).show();
			} else {
				// 以空格分隔时,前面部分为城市,后面部分为关键字
				int index = city.indexOf(" ");
				// Text is split at its first space into city and keyword: "A B C" gives city "A"
				// and keyword "B C". With no space the city is empty and the whole text is the
				// keyword.
				if (index > 0) {
					pcso.city(city.substring(0, index).trim());
					pcso.keyword(city.substring(index).trim());
				} else {
					pcso.city("");
					pcso.keyword(city);
				}

				// onGetPoiResult closes this dialog when any result arrives.
				progressDlg = ProgressDialog.show(this, null, "正在搜索" + city);
				mPoiSearch.searchInCity(pcso);
			}

		}

		return false;
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// 关闭加载提示框
		if (progressDlg != null) {
			if (progressDlg.isShowing()) {
				progressDlg.dismiss();
			}
		}

		// 检索失败或者未找到
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			// A null result and "not found" share one toast; errors other than the cases below
			// only close the dialog.
			Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
			return;
		}

		// 成功
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// 收集检索结果的坐标
			List<PoiInfo> poiInfoList = result.getAllPoi();
			ArrayList<LatLng> searchResultList = new ArrayList<LatLng>();
			// The coordinates of all POIs are collected, but only the first is used to centre the
			// map.
			for (int i = 0; i < poiInfoList.size(); i++) {
				PoiInfo pi = poiInfoList.get(i);
				searchResultList.add(pi.location);
			}

			// 移动到视野位置标注
			if (searchResultList.size() > 0) {
				MapUtils.moveMapCenter(mBaidumap, searchResultList.get(0));
			}
		}
		// 有多个地点
		else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			// 检查结果中是否包含了多个城市名称
			String strInfo = "在";
			// Each suggested city is followed by a comma, so the message ends with ", " before
			// "找到结果".
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult arg0) {

	}

	/**
	 * 监听键盘点击事件"返回"，返回上一个界面
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled the same way as btnBackClick and returns false; every other key goes to
		// the default handling.
		boolean bol = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isCreatedRoutebook == true) {
				finish();
			} else {
				AlertDialog.Builder mBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				mBuilder.setTitle("提示").setMessage("确认退出？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								SimpleMakeRouteBookActivity3.this.finish();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						}).create().show();
			}
		} else {
			bol = super.onKeyDown(keyCode, event);
		}

		return bol;
	}

	/**
	 * 地图加载完成后设置指南针的位置
	 */
	@Override
	public void onMapLoaded() {
		// Puts the compass 40 dp by 120 dp from the map's corner, converted to pixels for this
		// screen's density.
		Point point = new Point(Utils.dp2px(SimpleMakeRouteBookActivity3.this, 40),Utils.dp2px(SimpleMakeRouteBookActivity3.this,120));
		mBaidumap.setCompassPosition(point);
	}
}
