/*
 * Lets the user place a start point, an end point and via points on a map, plans a cycling route
 * through them with the map SDK's route planner, shows the distance and an estimated time, then
 * saves the route as a local route book and uploads it. The buttons pick a tap mode through
 * switchStatus, and each map tap goes to Draw, which adds a marker and a PlanNode for that mode.
 * btnGenRouteBook starts the planning. With via points, each biking result callback starts the
 * next leg, using viaListIndex, and appends that leg's steps to bikingStepList. brStatus gates
 * saving: onActivityResult writes the route book, then uploadMyRouteBook and
 * addMyRouteBookByRouteId register it on the server.
 */
package com.mibelix.ibike.activity.ride;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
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
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.routebook.RouteBookDialogActivity;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.view.layout.BikingRouteOverlay;
import com.mibelix.ibike.layout.DrivingRouteOverlay;
import com.mibelix.ibike.module.routebook.RouteBookHelper;
import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.MapUtils;
import com.mibelix.ibike.util.MyProgressDialog;
import com.mibelix.ibike.util.TimeUtil;
import com.mibelix.ibike.util.Ylog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleMakeRouteBookActivity extends BaseActivity implements
		OnGetSuggestionResultListener, OnGetPoiSearchResultListener {
	/**
	 * Used as the log tag and as the page name passed to the statistics page start call in
	 * onResume.
	 */
	private String TAG = "SimpleMakeRouteBookActivity";
	private MapView mapView = null;
	private BaiduMap mBaidumap = null;
	private EditText editText = null;
	private TextView routeBookInfo = null;

	/**
	 * All views, map listeners, search objects and the location client are set up in init.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * Stops location updates and releases the map view and the three SDK search objects before the
	 * base class tears down; each is null-checked because init may not have reached it.
	 */
	@Override
	protected void onDestroy() {
		if (mLocClient != null)
			mLocClient.stop();
		if (mapView != null)
			mapView.onDestroy();
		if (mRPSearch != null)
			mRPSearch.destroy();
		if (mSuggestionSearch != null)
			mSuggestionSearch.destroy();
		if (mPoiSearch != null)
			mPoiSearch.destroy();
		super.onDestroy();
	}

	/**
	 * The progress dialog is dismissed and nulled here, so a route result arriving later sees a
	 * null dialog and skips its dismiss call in the biking callback.
	 */
	@Override
	protected void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		MiStatInterface.recordPageEnd();
		if (progressDlg != null && progressDlg.isShowing()) {
			progressDlg.dismiss();
			progressDlg = null;
		}
		MyProgressDialog.removePD();
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mapView != null) {
			mapView.onResume();
		}
		MiStatInterface.recordPageStart(this, TAG);
		super.onResume();
	}

	MyLocationData locData = null;
	/**
	 * Default city name, overwritten by every location fix that carries a city.
	 */
	String currentCity = "北京";
	String searchKeyWord = "";
	public MyLocationListenner myListener = new MyLocationListenner();
	LocationClient mLocClient;
	/**
	 * Set by btnClearRouteBook so that the next location fix recenters the map once; the listener
	 * resets it to false.
	 */
	boolean isRequest = false;
	/**
	 * True only until the first location fix arrives; that fix centers the map.
	 */
	boolean isFirstLoc = true;
	private ImageButton startBtn = null, destBtn = null, viaBtn = null;
	private boolean touchFlag = false;

	/**
	 * Order matters: the marker bitmaps must exist before any map tap reaches Draw, and mBaidumap
	 * must be taken from the map view before listeners are attached to it.
	 */
	private void init() {
		setContentView(R.layout.ride_make_route_book_simple);
		bitmap_start = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_turn_start_s);
		bitmap_via = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_turn_via_1_s);
		bitmap_end = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_turn_dest_s);
		mapView = (MapView) this.findViewById(R.id.ride_make_route_map);
		mBaidumap = mapView.getMap();

		mapView.showScaleControl(true);

		// Starts the map at zoom level 16.
		MapUtils.setCurrentMapZoom(mBaidumap, 16.0f);
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		// Every plain map tap is passed to Draw with the current tap mode; in mode NO, Draw
		// matches no case, so nothing is placed.
		mBaidumap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng arg0) {
				Ylog.i(TAG, "制作路书,画点获取到的经纬度是：" + arg0.latitude + ","
						+ arg0.longitude);
				Draw(status, arg0);
			}
			@Override
			public void onMapPoiClick(MapPoi arg0) {
				Toast.makeText(SimpleMakeRouteBookActivity.this,
						"请选择非地图标注点！", Toast.LENGTH_SHORT).show();
			}
		});
		// 初始化搜索模块，注册事件监听
		mRPSearch = RoutePlanSearch.newInstance();
		// One listener serves every search started on mRPSearch, including each leg of a multi-leg
		// biking plan.
		mRPSearch
				.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
					@Override
					public void onGetDrivingRouteResult(
							DrivingRouteResult result) {

						MyProgressDialog.removePD();
						progressDlg.dismiss();
						if (result == null
								|| result.error != SearchResult.ERRORNO.NO_ERROR) {
							Toast.makeText(SimpleMakeRouteBookActivity.this,
									"抱歉，未找到结果", Toast.LENGTH_SHORT).show();
						}
						if (result.error == SearchResult.ERRORNO.NO_ERROR) {
							if (overlay != null) {
								overlay.removeFromMap();
								overlay = null;
							}
							if (overlayBike != null) {
								overlayBike.removeFromMap();
								overlayBike = null;
							}

							// Only the first of the returned route lines is shown and measured.
							routeLine = result.getRouteLines().get(0);

							routeDistance = routeLine.getDistance();

							// Distance comes in metres and is shown in km; the time assumes 20
							// km/h, e.g. 12500 m gives 12.5 km, 12.5*60/20 = 37.5, rounded to 38
							// minutes.
							float distance_km = routeDistance / (float) 1000;

							int _time = Math.round(distance_km * 60 / 20);

							time = _time;

							String routeInfo = "路线距离:"
									+ dataFormat.format(distance_km) + " km; "
									+ "估计用时:"
									+ TimeUtil.getFormatDate(_time);

							// Routes longer than 500 km get an extra warning appended to the info
							// text.
							if (distance_km > 500) {
								routeInfo += " 超过500公里的路书可能导致部分手机崩溃";
							}
							overlay = new MyDrivingRouteOverlay(mBaidumap);
							mBaidumap.setOnMarkerClickListener(overlay);
							overlay.setData(result.getRouteLines().get(0));
							overlay.addToMap();
							overlay.zoomToSpan();
							routeBookInfo.setVisibility(View.VISIBLE);
							routeBookInfo.setText(routeInfo);
							// Marks a route as generated, which is what btnSaveRouteBook checks
							// before allowing a save.
							brStatus = BOOK_ROUTE_STATUS.GEN;
						}

					}

					@Override
					public void onGetTransitRouteResult(
							TransitRouteResult arg0) {

					}

					@Override
					public void onGetWalkingRouteResult(
							WalkingRouteResult result) {
						if (result == null
								|| result.error != SearchResult.ERRORNO.NO_ERROR) {
							Toast.makeText(SimpleMakeRouteBookActivity.this,
									"抱歉，未找到结果", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onGetBikingRouteResult(BikingRouteResult result) {
						// The dialog may already have been dismissed and nulled in onPause, hence
						// the null check before dismissing it.
						MyProgressDialog.removePD(); 
						if (progressDlg != null) {
							progressDlg.dismiss();
						}
						if (result == null
								|| result.error != SearchResult.ERRORNO.NO_ERROR) {
							Toast.makeText(SimpleMakeRouteBookActivity.this,
									"抱歉，未找到结果", Toast.LENGTH_SHORT).show();
							// On an error no further leg is requested, so a multi-leg plan stops
							// at the failed leg.
							return;
						}
						if (result.error == SearchResult.ERRORNO.NO_ERROR) {
							if (overlay != null) {
								overlay.removeFromMap();
								overlay = null;
							}
							// Without via points a single search covers start to end, so
							// routeDistance is replaced rather than added to, and the one line is
							// kept in routeLineBike for onActivityResult.
							if (planNodeViaList.size() == 0) {
								if (overlayBike != null) {
									overlayBike.removeFromMap();
									overlayBike = null;
								}

								routeLineBike = result.getRouteLines().get(0);
								routeDistance = routeLineBike.getDistance();

								float distance_km = routeDistance / (float) 1000;

								int _time = Math.round((distance_km * 60) / 20);

								time = _time;

								String routeInfo = "路线距离:"
										+ dataFormat.format(distance_km)
										+ " km; " + "估计用时:"
										+ TimeUtil.getFormatDate(_time);

								if (distance_km > 500) {
									routeInfo += " 超过500公里的路书可能导致部分手机崩溃";
								}
								overlayBike = new MyBikingRouteOverlay(
										mBaidumap);
								mBaidumap.setOnMarkerClickListener(overlayBike);
								overlayBike.setData(result.getRouteLines()
										.get(0));
								overlayBike.addToMap();
								overlayBike.zoomToSpan();
								routeBookInfo.setVisibility(View.VISIBLE);
								routeBookInfo.setText(routeInfo);
								brStatus = BOOK_ROUTE_STATUS.GEN;
							} else {
								// Each leg adds its distance to routeDistance; the sum starts from
								// zero because btnGenRouteBook calls switchStatus, whose resetBtns
								// zeroes it.
								routeLineBike = result.getRouteLines().get(0);
								// 有途经点需要每次规划一条路线,然后展示一条路线
								routeDistance = routeDistance
										+ routeLineBike.getDistance();

								// Each leg gets its own overlay, kept in overlayBikeList so that
								// the next btnGenRouteBook can remove every leg from the map.
								overlayBike2 = new MyBikingRouteOverlay2(
										mBaidumap);
								mBaidumap.setOnMarkerClickListener(overlayBike2);
								overlayBike2.setData(result.getRouteLines()
										.get(0));
								overlayBikeList.add(overlayBike2);
								overlayBike2.addToMap();
								// Legs are requested one at a time, each only after the previous
								// result arrives, so the steps are appended in route order.
								bikingStepList.addAll(routeLineBike.getAllStep());

								// Reached only after the final leg to the end point. With two via
								// points: the first result has index 0 and requests via0 to via1
								// (index becomes 1). The second has index 1 and requests via1 to
								// end (index becomes 2). The third has index 2, which is at least
								// 2, so the totals are shown.
								if (viaListIndex >= planNodeViaList.size()) {
									float distance_km = routeDistance
											/ (float) 1000;

									int _time = Math
											.round((distance_km * 60) / 20);

									time = _time;

									String routeInfo = "路线距离:"
											+ dataFormat.format(distance_km)
											+ " km; "
											+ "估计用时:"
											+ TimeUtil.getFormatDate(_time);

									if (distance_km > 500) {
										routeInfo += " 超过500公里的路书可能导致部分手机崩溃";
									}
									routeBookInfo.setVisibility(View.VISIBLE);
									routeBookInfo.setText(routeInfo);
									brStatus = BOOK_ROUTE_STATUS.GEN;
								}
								// While another via point follows the current one, the next leg
								// runs between consecutive via points; from the last via point the
								// leg goes to the end point. Either way viaListIndex is
								// incremented so the next callback knows which leg it received.
								if (viaListIndex <= planNodeViaList.size() - 2) {
									BikingRoutePlanOption optionBike_ = new BikingRoutePlanOption();
									optionBike_
											.from(planNodeViaList
													.get(viaListIndex));
									viaListIndex++;
									optionBike_.to(planNodeViaList
											.get(viaListIndex));
									mRPSearch.bikingSearch(optionBike_);
									Ylog.i(TAG, "开始规划" + viaListIndex + "条");
								} else if (viaListIndex == planNodeViaList
										.size() - 1) {
									BikingRoutePlanOption optionBike_ = new BikingRoutePlanOption();
									optionBike_.from(planNodeViaList
											.get(planNodeViaList.size() - 1));
									optionBike_.to(planNodeEnd);
									mRPSearch.bikingSearch(optionBike_);
									Ylog.i(TAG, "开始规划最后一条");
									viaListIndex++;
								}
							}
						}

					}
				});
		// Tapping the start or end marker removes it and clears its PlanNode, so the route cannot
		// be generated again until it is placed anew. Returning false leaves the event to the
		// map's default handling.
		mBaidumap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				if (marker == marker_start) {
					Ylog.e(TAG, "删除了起点");
					marker_start.remove();
					marker_start = null;
					planNodeStart = null;
				} else if (marker == marker_end) {
					Ylog.e(TAG, "删除了终点");
					marker_end.remove();
					marker_end = null;
					planNodeEnd = null;
				} else {
					// 可能点中的是途经点
					for (int i = 0; i < markerViaList.size(); i++) {
						LatLng Latlng = markerViaList.get(i).getPosition();
						if (Latlng.latitude == marker.getPosition().latitude
								&& Latlng.longitude == marker.getPosition().longitude) {
							markerViaList.get(i).remove();
							markerViaList.remove(i);
							Ylog.e(TAG, "删除了途经点Marker");
						}
					}
				 
					// The PlanNode for a via point is found through the Bundle that Draw stored on
					// its marker under the key "plannode".
					for (int i = 0; i < planNodeViaList.size(); i++) {
						PlanNode pn = planNodeViaList.get(i);
						if (marker.getExtraInfo() != null) {
							PlanNode pn_ = marker.getExtraInfo().getParcelable(
									"plannode");
							if (pn.equals(pn_)) {
								Ylog.e(TAG, "planNode删除途经点");
								isDeleteVia = true;
								planNodeViaList.remove(i);
							}

						}
					}
				}
				return false;
			}
		});
		mSuggestionSearch = SuggestionSearch.newInstance();
		keywordEdittext = (EditText) findViewById(R.id.text_position_search);
		final RelativeLayout rl = (RelativeLayout) findViewById(R.id.make_routebook_search_content);
		// While the search box has focus, the search content layout is hidden and the box gets the
		// focused background; losing focus restores both.
		keywordEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					rl.setVisibility(View.GONE);
					keywordEdittext
							.setBackgroundResource(R.drawable.team_search_edit_bg);
				} else {
					rl.setVisibility(View.VISIBLE);
					keywordEdittext
							.setBackgroundResource(R.drawable.input_edit_bg);
				}
			}
		});
		keywordEdittext.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence cs, int start, int before,
					int count) {
				if (cs.length() <= 0) {
					return;
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		startBtn = (ImageButton) this.findViewById(R.id.set_route_book_start);
		destBtn = (ImageButton) this.findViewById(R.id.set_rout_book_dest);
		viaBtn = (ImageButton) this.findViewById(R.id.set_rout_book_via);
		routeBookInfo = (TextView) this.findViewById(R.id.gen_route_book_info);
		// The pop view is inflated here. On a touch down it lets its parent intercept touch events
		// again, and it returns false so the event is not consumed.
		popView = getLayoutInflater().inflate(
				R.layout.make_book_route_pop_view, null);
		popView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
					popView.getParent().requestDisallowInterceptTouchEvent(
							false);
				}
				return false;
			}
		});

	}

	/**
	 * The current tap mode read by the map click listener; NO means taps place nothing.
	 */
	private STATUS status = STATUS.NO;
	private View popView = null;

	/**
	 * Pressing the button of the active mode turns it off, except SET_TU, which stays on. E.g.
	 * SET_START then SET_START gives NO, while SET_START then SET_DEST gives SET_DEST. Button
	 * images are reset, the active one is highlighted, and routeDistance is zeroed through
	 * resetBtns.
	 */
	private STATUS switchStatus(STATUS _status) {
		if (status.equals(STATUS.SET_TU) && _status.equals(STATUS.SET_TU)) {
			status = _status;
		} else {
			status = status.equals(_status) ? STATUS.NO : _status;
		}
		resetBtns();
		switch (status) {
		case SET_START:
			setStartBtn();
			break;
		case SET_DEST:
			setDestBtn();
			break;
		case SET_TU:
			setViaBtn();
			break;
		}
		return status;
	}

	private ProgressDialog progressDlg = null;

	/**
	 * Besides restoring the unpressed images, this zeroes routeDistance, which the multi-leg sum
	 * in the biking callback relies on.
	 */
	private void resetBtns() {
		startBtn.setBackgroundResource(R.drawable.ic_turn_start_s);
		destBtn.setBackgroundResource(R.drawable.ic_turn_dest_s);
		viaBtn.setBackgroundResource(R.drawable.ic_turn_via_1);
		routeDistance = 0;
	}

	private void setStartBtn() {
		startBtn.setBackgroundResource(R.drawable.ic_turn_start_press);
	}

	private void setDestBtn() {
		destBtn.setBackgroundResource(R.drawable.ic_turn_dest_press);
	}

	private void setViaBtn() {
		viaBtn.setBackgroundResource(R.drawable.ic_turn_via_1_press);
	}

	/**
	 * Requires both a start and an end point. Removes the previous route overlays, then starts
	 * either one start-to-end search or the first leg of a chained search through the via points.
	 */
	public void btnGenRouteBook(View v) {

		// 点击进来,先把状态置为未选择,也就是点了生成路书之后,不能再点起点或者终点

		switchStatus(STATUS.NO);
		if (planNodeStart == null || planNodeEnd == null) {
			Toast.makeText(SimpleMakeRouteBookActivity.this,
					"不能生成路书,请设置起点和终点", Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog can be cancelled by the user; it is dismissed in the route callbacks and in
		// onPause.
		progressDlg = ProgressDialog.show(this, "", "路书生成中...", true, true);
		if (overlayBike != null) {
			overlayBike.removeFromMap();
			overlayBike = null;
		}
		if (overlayBikeList != null) {
			for (int i = 0; i < overlayBikeList.size(); i++) {
				MyBikingRouteOverlay2 overlay = overlayBikeList.get(i);
				overlay.removeFromMap();
			}
			overlayBikeList.clear();
		}
		if (planNodeViaList.size() == 0) {
			// 不带有途经点,这时候可以规划终点
			BikingRoutePlanOption optionsBike = new BikingRoutePlanOption();
			optionsBike.from(planNodeStart);
			optionsBike.to(planNodeEnd);
			mRPSearch.bikingSearch(optionsBike);
		} else {
			// The previous plan's steps are cleared so that only the new legs end up in the saved
			// track.
			bikingStepList.clear();
			BikingRoutePlanOption optionBike_ = new BikingRoutePlanOption();
			optionBike_.from(planNodeStart);
			optionBike_.to(planNodeViaList.get(0));
			// Index 0 tells the first leg callback that the search from start to via point 0 has
			// just finished.
			viaListIndex = 0;
			mRPSearch.bikingSearch(optionBike_);

		}

	}

	/**
	 * A save is allowed only while brStatus is GEN. The name is collected by
	 * RouteBookDialogActivity and handled in onActivityResult.
	 */
	public void btnSaveRouteBook(View v) {
		if (brStatus != BOOK_ROUTE_STATUS.GEN) {
			Toast.makeText(this, "还未生成路书,请先生成路书", Toast.LENGTH_SHORT).show();
			return;
		} else {
			/*
			 * 调用保存路书的活动 保存路书的时候需要设置路书的名称,路书名称不能为空
			 */
			Intent intent = new Intent();
			intent.setClass(this, RouteBookDialogActivity.class);
			startActivityForResult(intent, GET_ROUTE_BOOK_NAME_REQUEST_CODE);
		}
	}

	/**
	 * Request code matched in onActivityResult to recognise the name dialog's reply.
	 */
	private final static int GET_ROUTE_BOOK_NAME_REQUEST_CODE = 10000;

	/**
	 * Clears every marker and overlay from the map and forgets all route points. It then requests
	 * a fresh location with isRequest set, so that fix recenters the map, and sets brStatus back
	 * to UN_GEN so saving needs a new route.
	 */
	public void btnClearRouteBook(View v) {
		mBaidumap.clear();
		planNodeViaList.clear();
		planNodeStart = null;
		planNodeEnd = null;
		marker_start = null;
		marker_end = null;
		markerViaList.clear();
		isRequest = true;
		mLocClient.requestLocation();
		brStatus = BOOK_ROUTE_STATUS.UN_GEN;
		keywordEdittext.setText("");
		routeBookInfo.setVisibility(View.GONE);
	}

	/**
	 * Input of the form "city keyword" is split at the first space, e.g. "Shanghai park" searches
	 * for "park" in city "Shanghai". Input without a space is searched with an empty city. Because
	 * the text is trimmed, the space index is never 0.
	 */
	public void btnSearchClick(View v) {
		String positionName = keywordEdittext.getText().toString().trim();
		int index = positionName.indexOf(" ");
		if (index > 0) {
			PoiCitySearchOption pcso = new PoiCitySearchOption();
			pcso.city(positionName.substring(0, index));
			pcso.keyword(positionName.substring(index).trim());
			mPoiSearch.searchInCity(pcso);
		} else {
			PoiCitySearchOption pcso = new PoiCitySearchOption();
			pcso.keyword(positionName);
			pcso.city("");
			mPoiSearch.searchInCity(pcso);
		}
	}

	/**
	 * The hint toast appears only when the press turns the mode on, not when it toggles it off.
	 */
	public void btnSetStart(View v) {
		STATUS status_ = switchStatus(STATUS.SET_START);
		if (status_.equals(STATUS.SET_START))
			Toast.makeText(this, "单击地图设置起点", Toast.LENGTH_SHORT).show();
	}

	public void btnSetDest(View v) {
		STATUS status_ = switchStatus(STATUS.SET_DEST);
		if (status_.equals(STATUS.SET_DEST))
			Toast.makeText(this, "单击地图设置终点", Toast.LENGTH_SHORT).show();
	}

	public void btnSetTujingPoint(View v) {
		STATUS status_ = switchStatus(STATUS.SET_TU);
		if (status_.equals(STATUS.SET_TU))
			Toast.makeText(this, "单击地图设置途经点", Toast.LENGTH_SHORT).show();
	}

	public void btnDelTujingPoint(View v) {

	}

	public void btnBack_Click(View v) {
		finish();
	}

	/**
	 * Start and end each hold one marker. Via markers and their PlanNodes are appended together in
	 * Draw, so both lists grow in the same order.
	 */
	private Marker marker_start = null;
	private Marker marker_end = null;
	private ArrayList<Marker> markerViaList = new ArrayList<Marker>();
	private PlanNode planNodeStart = null;
	private PlanNode planNodeEnd = null;
	private ArrayList<PlanNode> planNodeViaList = new ArrayList<PlanNode>();
	private BitmapDescriptor bitmap_start = null;
	private BitmapDescriptor bitmap_end = null;
	private BitmapDescriptor bitmap_via = null;
	private EditText keywordEdittext = null;
	private SuggestionSearch mSuggestionSearch = null;
	@SuppressWarnings("unused")
	private ArrayAdapter<String> sugAdapter = null;
	private PoiSearch mPoiSearch = null;
	private DrivingRouteLine routeLine = null;
	private BikingRouteLine routeLineBike = null;
	/**
	 * Steps of every leg of a via-point plan, in route order; onActivityResult reads the track
	 * from here when via points exist.
	 */
	private List<BikingRouteLine.BikingStep> bikingStepList = new ArrayList<BikingRouteLine.BikingStep>();
	/**
	 * Start and end replace any previous marker and node, while each via tap appends a new one.
	 * The via PlanNode is also stored in the marker's extra Bundle so a later marker tap can find
	 * and remove it.
	 */
	private void Draw(STATUS _status, LatLng point) {
		Ylog.i("TAG", "开始在地图上描绘点：" + _status + ",point=" + point.latitude + ","
				+ point.longitude);
		switch (_status) {
		case SET_START:
			if (marker_start != null)
				marker_start.remove();
			OverlayOptions option = new MarkerOptions().position(point).icon(
					bitmap_start);
			marker_start = (Marker) (mBaidumap.addOverlay(option));
			planNodeStart = PlanNode.withLocation(point);
			break;
		case SET_DEST:
			if (marker_end != null) {
				marker_end.remove();
			}
			OverlayOptions option_end = new MarkerOptions().position(point)
					.icon(bitmap_end);
			marker_end = (Marker) (mBaidumap.addOverlay(option_end));
			planNodeEnd = PlanNode.withLocation(point);

			break;
		case SET_TU:
			OverlayOptions option_via = new MarkerOptions().position(point)
					.icon(bitmap_via);
			Marker marker = (Marker) (mBaidumap.addOverlay(option_via));
			PlanNode pn = PlanNode.withLocation(point);
			planNodeViaList.add(pn);
			marker.setPosition(point);
			Bundle bundle = new Bundle();
			bundle.putParcelable("plannode", pn);
			marker.setExtraInfo(bundle);
			markerViaList.add(marker);
			break;
		}
	}

	/**
	 * Builds location data from each fix, using only its coordinates, with the direction fixed at
	 * 100. The map is recentered on the first fix or after a clear, and brStatus leaves INIT on
	 * the first fix.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			if (location.getCity() != null)
				currentCity = location.getCity();
			if (isRequest || isFirstLoc) {
				LatLng point = new LatLng(locData.latitude, locData.longitude);
				MapUtils.moveMapCenter(mBaidumap,point);
				isRequest = false; 
			}
			isFirstLoc = false;
			if(brStatus.equals(BOOK_ROUTE_STATUS.INIT))
			{
				brStatus = BOOK_ROUTE_STATUS.UN_GEN;
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Suggestions are only logged.
	 */
	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
			if (info.key != null) {
				String city = info.city;
				Ylog.i(TAG, "搜索到的地方有：city" + city + "，district"
						+ info.district + "，key" + info.key);
			}
		}
	}

	/**
	 * On success the map is centred on the first POI found. An ambiguous keyword lists the cities
	 * where it was found, and other error codes show nothing.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(SimpleMakeRouteBookActivity.this, "未找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<PoiInfo> poiinfoList = result.getAllPoi();
			if (poiinfoList.size() > 0) {
				LatLng latLng = poiinfoList.get(0).location;
				MapUtils.moveMapCenter(mBaidumap,latLng);
			}
		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

			// 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
			String strInfo = "在";
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			strInfo += "，请提供城市信息再进行查询";
			Toast.makeText(SimpleMakeRouteBookActivity.this, strInfo,
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {

	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

	}

	/**
	 * Two decimals with at least one integer digit, e.g. 3.456 becomes "3.46" and 0.5 becomes
	 * "0.50".
	 */
	DecimalFormat dataFormat = new DecimalFormat("#0.00");
	/**
	 * Route length in metres: the whole route without via points, or the running sum of the legs
	 * with them; saved as an int in onActivityResult.
	 */
	private float routeDistance = 0;
	private MyDrivingRouteOverlay overlay = null;
	private MyBikingRouteOverlay overlayBike = null;
	int nodeIndex = -2;

	// 定制RouteOverly
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
		/**
		 * Driving route overlay that uses the same start and destination icons as the tap markers.
		 */
		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.ic_turn_start_s);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.ic_turn_dest_s);
		}
	}

	/**
	 * Overlay for a start-to-end biking route planned without via points, drawn with the start and
	 * destination icons.
	 */
	private class MyBikingRouteOverlay extends BikingRouteOverlay {
		public MyBikingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);

		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.ic_turn_start_s);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.ic_turn_dest_s);
		}

	}

	private MyBikingRouteOverlay2 overlayBike2 = null;

	// 定制RouteOverly
	private class MyBikingRouteOverlay2 extends BikingRouteOverlay {

		/**
		 * Overlay for one leg of a via-point plan. Both ends use the same neutral icon, so the
		 * joints at via points show no extra start or end flags.
		 */
		public MyBikingRouteOverlay2(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.navigation_bg);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.navigation_bg);
		}
	}

	/**
	 * Overlays of all legs of the current via-point plan, removed together by btnGenRouteBook.
	 */
	private List<MyBikingRouteOverlay2> overlayBikeList = new ArrayList<MyBikingRouteOverlay2>();
	private boolean isDeleteVia = false;

	private BOOK_ROUTE_STATUS brStatus = BOOK_ROUTE_STATUS.INIT;

	// 是否已经生成了路书

	private enum BOOK_ROUTE_STATUS {
		/**
		 * INIT until the first location fix, UN_GEN with no route, GEN once a route is shown, and
		 * SAVED only between the local save and the reset to UN_GEN that follows it.
		 */
		INIT, UN_GEN, GEN, SAVED;
	}

	private long startTime = 0;
	private long endTime = 0;

	private Handler handler = new Handler();

	private enum STATUS {
		/**
		 * Tap modes: NO places nothing, SET_START and SET_DEST place the single start or end
		 * point, and SET_TU appends a via point.
		 */
		NO(-1), SET_START(1), SET_DEST(2), SET_TU(3);
		private int value;

		STATUS(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public void setValue(int value) {
			this.value = value;
		}
	}

	RoutePlanSearch mRPSearch = null;

	int searchType = -1;

	/**
	 * Position in planNodeViaList reached by the leg now being planned; it runs from 0 up to the
	 * number of via points, a value the final leg's callback uses to show the totals.
	 */
	private int viaListIndex = 0;

	/**
	 * Estimated riding time in minutes; saved as seconds (time * 60) in the route book's duration.
	 */
	private int time = 0;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	// 获取路书名称
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Ylog.i("SimpleMakeRouteBook class", "SimpleMakeRouteBook For Result");
		// Acts only on the name dialog's reply; a missing, null or empty "alias" means no route
		// book is written.
		if (requestCode == GET_ROUTE_BOOK_NAME_REQUEST_CODE && data != null
				&& data.getExtras() != null) {
			String name = data.getExtras().getString("alias");

			if (name == null || "".equals(name))
				return;
			// 创建路书
			ArrayList<LatLng> points = new ArrayList<LatLng>();
			// Without via points the track comes from the single planned line; otherwise it comes
			// from the steps collected leg by leg.
			if (routeLineBike != null && planNodeViaList.size() == 0) {
				List<BikingRouteLine.BikingStep> bikingStep = routeLineBike.getAllStep();
				for (int i = 0; i < bikingStep.size(); i++) {
					BikingRouteLine.BikingStep ds = bikingStep.get(i);
					Ylog.i(TAG, "每个节点的wayPoints.size()=" + ds.getWayPoints().size());
					points.addAll(ds.getWayPoints());
				}
			} else {
				for (int i = 0; i < bikingStepList.size(); i++) {
					BikingRouteLine.BikingStep ds = bikingStepList.get(i);
					Ylog.i(TAG, "每个节点的wayPoints.size()=" + ds.getWayPoints().size());
					points.addAll(ds.getWayPoints());
				}
			}
			// Version 3 marks this locally built book; the server-assigned fields are left empty
			// until the upload response fills them in a second save.
			RouteBook routeBook = new RouteBook();
			UserService userService = new UserServiceImpl(
					this.getApplicationContext());
			User user = userService.getCurrentUser();
			long account = user.getAccountid();
			String nickname = user.getNickname();
			routeBook.setName(name);
			routeBook.setVersion(3);
			// Casting to int drops the fraction of a metre.
			routeBook.setDistance((int) routeDistance);
			routeBook.setTimeFrame(60);
			// The route book keeps its tracks as com.amap LatLng; the map gives Baidu ones.
			List<com.amap.api.maps.model.LatLng> trackPoints = new ArrayList<com.amap.api.maps.model.LatLng>();
			// Coordinates are copied value for value into the route book's LatLng type with no
			// conversion; the BD-09 coding type set below records which system they are in.
			for (LatLng p : points) {
				trackPoints.add(new com.amap.api.maps.model.LatLng(p.latitude, p.longitude));
			}
			routeBook.setTracksWithGeoPoints(trackPoints);// LatLng
			routeBook.setAccountId(account + "");
			routeBook.setAlias(name);
			routeBook.setBookUrl("");
			routeBook.setCreateTime("");
			routeBook.setDownloadTimes(0);
			routeBook.setDuration(time * 60 + "");
			routeBook.setNickname(nickname);
			routeBook.setRampHeight("");
			routeBook.setRefRecordId("");
			routeBook.setRoutebookId("");
			routeBook.setLastDownloadTime("");
			routeBook.setPortrait("");
			routeBook.setCodingType("BD-09");
			routeBook.setTrackMap("");
			// The upload starts only if the local file was written, because it sends the file
			// saved under this alias.
			if (RouteBookHelper.saveRbxRouteBook(routeBook,
					getApplicationContext())) {
				Toast.makeText(this, "路书保存完成", Toast.LENGTH_SHORT).show();
				// brStatus is set back to UN_GEN straight away, so a second save requires
				// generating the route again.
				brStatus = BOOK_ROUTE_STATUS.SAVED;
				// 同时把路书上传了,并且添加到我的路书中去
				brStatus = BOOK_ROUTE_STATUS.UN_GEN;
				uploadMyRouteBook(name);
			}
		}

	}

	/**
	 * 上传路书
	 * 
	 * @param routebookAlias
	 */
	private void uploadMyRouteBook(final String routebookAlias) {
		// Sends the saved route book file as a multipart field, with the current user's token in
		// the "ton" query parameter.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		File file = new File(
				RouteBookHelper.getRouteBookPathFromFilename(routebookAlias));
		try {

			// If the file is missing, the exception is only printed and the post is still sent
			// without the file field.
			params.put("RoutebookFile", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		UserService userService = new UserServiceImpl(
				this.getApplicationContext());
		User user = userService.getCurrentUser();
		String ton = user.getToken();
		String url = "https://client.ride-service.example/upload_uploadRoutebook" + "?ton=" + ton;
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, final byte[] arg2) {
				super.onSuccess(arg0, arg1, arg2);
				// The handler was created on the main thread when the activity was built, so the
				// response is parsed and saved there.
				handler.post(new Runnable() {
					@Override
					public void run() {
						String result = null;
						try {
							result = new String(arg2, "utf-8");
							Ylog.v("TAG", "自己制作的路书文件上传成功！json=" + result);
							JSONObject obj = new JSONObject(result);// JSON字符串转换成Json对象
							// Only a reply whose status is "ok" and whose func is
							// "uploadRoutebook" updates the local copy.
							if (obj.getString("status").equals("ok")
									&& obj.getString("func").equals(
											"uploadRoutebook")) {
								JSONObject obj1 = obj.getJSONObject("routebook");
								RouteBook routeBook = new RouteBook();
								// Version 4 marks the copy rebuilt from the server reply, as
								// opposed to 3 for the locally built book.
								routeBook.setVersion(4);
								String codingType = "";
								// An empty coding type from the server falls back to BD-09, the
								// system the points were saved in.
								if (obj1.getString("codingType").equals("")) {
									codingType = "BD-09";
								} else {
									codingType = obj1.getString("codingType");
								}
								routeBook.setCodingType(codingType);// codingType
								routeBook.setCreateTime(obj1
										.getString("createTime"));// createTime
								routeBook.setDuration(obj1
										.getString("duration"));// duration
								routeBook.setDistance(obj1.getLong("distance"));// distance
								routeBook.setLastDownloadTime(obj1
										.getString("lastDownloadTime"));// lastDownloadTime
								routeBook.setBookUrl(obj1.getString("bookUrl"));// bookUrl
								routeBook.setTrackMap(obj1.getString("trackMap"));// trackMap
								String routebookName = "";
								// An empty name from the server falls back to the local alias.
								if (obj1.getString("routebookName").equals(""))
									routebookName = routebookAlias;
								else
									routebookName = obj1
											.getString("routebookName");
								if ("".equals(routebookName)) {
									routeBook.setName(routebookAlias);
								} else {
									routeBook.setName(routebookName);// routebookName
								}
								// -----次要
								routeBook.setRoutebookId(obj1
										.getString("routebookId"));// routebookId
								routeBook.setDownloadTimes(obj1
										.getInt("downloadTimes"));// downloadTimes
								routeBook.setRefRecordId(obj1
										.getString("refRecordId"));// refRecordId
								routeBook.setRampHeight(obj1
										.getString("rampHeight"));// rampHeight

								JSONObject obj2 = obj1.getJSONObject("creater");
								routeBook.setAccountId(obj2
										.getString("accountId"));
								routeBook.setNickname(obj2
										.getString("nickname"));// nickname
								routeBook.setPortrait(obj2
										.getString("portrait"));// portrait

								routeBook.setTimeFrame(60);
								routeBook.setAlias(routebookAlias);
								// The tracks are read back from the file saved locally under this
								// alias.
								String rbxPath = RouteBookHelper.getRouteBookPathFromFilename(routebookAlias);
								// 计算出tracks
								String track = RouteBookHelper
										.getTracksFromDisk(rbxPath);
								routeBook.setTracks(track);
								// 保存成功后添加到我的路书列表中去
								if (RouteBookHelper.saveRbxRouteBook(routeBook,
										getApplicationContext())) {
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
		});
	}

	/**
	 * Registers the uploaded route book, by its server id and the local alias, in the user's own
	 * list; the reply is only logged.
	 */
	private void addMyRouteBookByRouteId(String routebookId, String alias) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "https://client.ride-service.example/route_addMyRoutebookByRoutebook";
		UserService userService = new UserServiceImpl(
				this.getApplicationContext());
		User user = userService.getCurrentUser();
		String ton = user.getToken();
		RequestParams params = new RequestParams();
		params.put("routebookId", routebookId + "");
		params.put("localAlias", alias);
		params.put("ton", ton);
		client.get(url, params, new AsyncHttpResponseHandler() {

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

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
				Ylog.v("TAG", "onFailure" + arg3.getMessage());
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}
		});

	}

}
