/*
 * Lets the user pick points on a saved route book's track, attach text markers to them, and save
 * the result as a new route book. A red dot is moved along pointList in three ways: a whole-route
 * seek bar below zoom 15, a relative fine seek bar at zoom 15 and above, or previous/next buttons;
 * lastIndex, lastLatlng and currentLatLng hold its state. A new marker stays in currentMarker
 * until its description is confirmed, and then joins markerList; currentOkMarker is a confirmed
 * marker picked for editing. Saving builds RoutebookNode entries on a worker thread, then
 * MyHandler opens a name dialog, and its result drives a local save, an upload, a second save with
 * server fields and a registration call that sets isCompleted. A background thread fills
 * latDistanceMap with cumulative distances that both seek bars show.
 */
package com.mibelix.ibike.activity.ride;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.model.RoutebookNode;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.mgr.RouteBookHelper;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LinearGression;
import com.mibelix.ibike.util.MapUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.ManaMySeekBar;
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

/**
 * 自制路书编辑类
 */
public class RouteBookEditActivity extends BaseActivity implements
		BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener,
		View.OnClickListener, TextView.OnEditorActionListener,
		BaiduMap.OnMarkerClickListener {

	/**
	 * Tag for the Ylog calls that pass it; several calls pass the literal "TAG" instead.
	 */
	private static final String TAG = RouteBookEditActivity.class
			.getSimpleName();
	
	// 百度地图的MapView
	private MapView mapView = null;
	// 百度地图操作类
	private BaiduMap mBaidumap = null;
	// 宽度放大效果的SeekBar
	private ManaMySeekBar mSeekBar = null;
	// 放大到一定的级别SeekBar
	private ManaMySeekBar mSeekBar2 = null;
	// 初始化时的路书对象
	private RouteBook mRoutebook = null;
	// 当前地图缩放等级
	private float currentZoom = 10.0f;
	// 记录最后小红点在pointList中的索引
	private int lastIndex = 0;
	// 记录最后小红点所在位置
	private LatLng lastLatlng = null;
	// 记录当前小红点所在位置
	private LatLng currentLatLng = null;
	// 小红点Bitmap
	private Bitmap pointBitmap = null;
	// 小红点Bitmap的高
	private int pointBitmapHeight = 0;
	// 小红点Bitmap的宽
	private int pointBitmapWidth = 0;
	// 存放路书转点的数组
	private List<LatLng> pointList = null;
	// 自定义点的Bitmap
	private BitmapDescriptor iconMarkerBitmap = null;
	// 自定义EditText，Button的视图
	private View infoWindowView = null;
	// 标注点的描述编辑框
	private EditText edittext = null;
	// 路书地图上出现小红点的View
	private ImageView dotImageView = null;
	// 自定义EditText，Button的视图中的删除button
	private TextView delete = null;
	// 自定义EditText，Button的视图中的确定button
	private TextView ok = null;
	// 两个SeekBar所在的布局
	private RelativeLayout rel_1, rel_2;
	/**
	 * Created while the activity is constructed on the main thread, so the Handler uses that
	 * thread's looper. It receives message 100 from the save thread, runs the delayed info-window
	 * task and runs the upload response parsing.
	 */
	private MyHandler mHandler = new MyHandler(this);
	// 标注点当前标注Marker
	private Marker currentMarker = null;
	// 当前操作的标注点Marker
	private Marker currentOkMarker = null;
	// 标注点Marker的List
	private List<Marker> markerList = new ArrayList<Marker>();
	// 进度等待框
	private ProgressDialog progressDlg = null;
	// 路书节点的集合
	private List<RoutebookNode> rbnNodeList = new ArrayList<RoutebookNode>();
	// 路书转点集合对应的距离
	private HashMap<LatLng, Double> latDistanceMap = new HashMap<LatLng, Double>();
	// seekBar中thumb的Bitmap
	private Bitmap thumbBit = null;
	/**
	 * One decimal place for the km label, e.g. 15380 m / 1000 = 15.38, shown as "15.4".
	 */
	private DecimalFormat df = new DecimalFormat("0.0");
	// 是否可以显示标注点的描述信息
	private boolean isShowDescrption = true;
	// 是否保存路书时路书上传完毕并且提交路书信息成功
	private boolean isCompleted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routebook_edit_activity);
		// Alias of the route book to edit; the loader may return null, and drawRouteToMap checks
		// for that.
		String alias = getIntent().getStringExtra("routebook");
		mRoutebook = RouteBookHelper.getRouteBookFromDisk(alias);
		// Order matters: drawRouteToMap needs the seek bars and dot size from initView and
		// mBaidumap from initBaidu.
		initView();
		initBaidu();
		drawRouteToMap();
	}

	private void initView() {
		mapView = (MapView) findViewById(R.id.routebook_edit_activity_mapview);
		mSeekBar = (ManaMySeekBar) findViewById(R.id.routebook_edit_activity_seekbar);
		mSeekBar2 = (ManaMySeekBar) findViewById(R.id.routebook_edit_activity_seekbar2);
		rel_1 = (RelativeLayout) findViewById(R.id.routebook_edit_activity_rel_seekbar1);
		rel_2 = (RelativeLayout) findViewById(R.id.routebook_edit_activity_rel_seekbar2);
		// Only the coarse seek bar is given the thumb width.
		thumbBit = BitmapFactory.decodeResource(getResources(),
				R.drawable.seekbar_thumb);
		mSeekBar.setThumbWidth(thumbBit.getWidth());

		dotImageView = (ImageView) findViewById(R.id.routebook_edit_activity_imageview);
		pointBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.dot_red);
		// Half of these sizes is subtracted in every TranslateAnimation so the dot's centre, not
		// its corner, lands on the projected point.
		pointBitmapWidth = pointBitmap.getWidth();
		pointBitmapHeight = pointBitmap.getHeight();
	}

	private void initBaidu() {
		mBaidumap = mapView.getMap();
		// 添加放大缩小视图
		mapView.showZoomControls(true);
		// onMapStatusChange uses these callbacks to keep the dot on its geographic point while the
		// map moves, and onMapStatusChangeFinish uses them to switch between the two seek bars.
		mBaidumap.setOnMapLoadedCallback(this);
		mBaidumap.setOnMapStatusChangeListener(this);
		iconMarkerBitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.routebook_edit_idicator);
		// 给标注点Marker添加点击监听事件
		mBaidumap.setOnMarkerClickListener(this);
	}

	private void drawRouteToMap() {
		// With no route book or no tracks, pointList stays null, no seek listeners are installed,
		// and prePoint/nextPoint return at once; the info window view below is still inflated.
		if (mRoutebook != null && mRoutebook.getTracks() != null) {
			// 获取路书的转点信息
			pointList = mRoutebook.getGeoPointsFromTracks(mRoutebook
					.getTracks());
			MapUtils.setMapViewZoom(mBaidumap, pointList);
			MapUtils.drawRouteBook(mBaidumap, pointList);

			// 初始化时设置seekbar的默认显示数据
			mSeekBar.setMax(pointList.size() - 1);
			mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Releasing the bar stores the dot's point as lastLatlng, the start of the
					// next animation in prePoint, nextPoint, onRestart and onMapStatusChange.
					if (lastIndex < pointList.size() - 1 && lastIndex >= 0) {
						lastLatlng = pointList.get(lastIndex);
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					// Starting a drag shows the dot and throws away any unconfirmed marker, which
					// never entered markerList.
					dotImageView.setVisibility(View.VISIBLE);
					mBaidumap.hideInfoWindow();
					if (currentMarker != null) {
						currentMarker.remove();
						currentMarker = null;
					}
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// fromUser filters out the programmatic setMax/setProgress calls from the zoom
					// handling, so they do not move the dot.
					if (fromUser && progress < pointList.size()
							&& progress >= 0) {
						currentLatLng = pointList.get(progress);
						lastIndex = progress;
						// 小红点设置动画效果
						Point p1 = mBaidumap.getProjection().toScreenLocation(
								pointList.get(lastIndex));
						Point p2 = mBaidumap.getProjection().toScreenLocation(
								pointList.get(progress));
						// fillAfter keeps the dot at the translated end position; at 10 ms the
						// move looks like a jump.
						Animation mAnimation = new TranslateAnimation(p1.x
								- pointBitmapWidth / 2, p2.x - pointBitmapWidth
								/ 2, p1.y - pointBitmapHeight / 2, p2.y
								- pointBitmapHeight / 2);
						mAnimation.setDuration(10);
						mAnimation.setFillAfter(true);
						dotImageView.startAnimation(mAnimation);
						// The worker thread may not have reached this point yet; the null then
						// throws on unboxing, and the empty catch leaves the label unchanged.
						try {
							synchronized (latDistanceMap) {
								mSeekBar.setSeekBarText("距离"
										+ df.format(latDistanceMap.get(pointList
												.get(progress)) / 1000) + "km");
							}
						} catch (Exception e) {

						}
					}

				}
			});

			// 加载第二个seekBar
			mSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				// The fine bar is relative: progress2 holds the previous progress and starts at
				// the centre. Moving from it by n steps moves the dot n track points, e.g. max 40
				// gives centre 20, and dragging to 23 moves three points forward.
				private int progress2 = mSeekBar2.getMax() / 2;

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					Ylog.i("TAG", "结束后lastIndex= " + lastIndex);
					if (lastIndex < pointList.size() - 1 && lastIndex >= 0) {
						lastLatlng = pointList.get(lastIndex);
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					Ylog.i("TAG", "开始时lastIndex=" + lastIndex);
					dotImageView.setVisibility(View.VISIBLE);
					mBaidumap.hideInfoWindow();
					if (currentMarker != null) {
						currentMarker.remove();
						currentMarker = null;
					}
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int arg1,
						boolean fromUser) {
					if (fromUser) {
						int dIndex = arg1 - progress2;
						Ylog.v("TAG", "滑动过程中arg1=" + arg1 + "，dIndex="
								+ dIndex);
						progress2 = arg1;
						if (lastIndex >= pointList.size()) {
							lastIndex = pointList.size() - 1;
						} else if (lastIndex < 0) {
							lastIndex = 0;
						}
						// 小红点设置动画效果
						Point p1 = mBaidumap.getProjection().toScreenLocation(
								pointList.get(lastIndex));
						Point p2;
						// The target is clamped to the track ends, e.g. with 100 points, lastIndex
						// 98 and dIndex 5 the dot goes to index 99.
						if (lastIndex + dIndex >= pointList.size()) {
							p2 = mBaidumap.getProjection().toScreenLocation(
									pointList.get(pointList.size() - 1));
							currentLatLng = pointList.get(pointList.size() - 1);
						} else if (lastIndex + dIndex < 0) {
							p2 = mBaidumap.getProjection().toScreenLocation(
									pointList.get(0));
							currentLatLng = pointList.get(0);
						} else {
							p2 = mBaidumap.getProjection()
									.toScreenLocation(
											pointList.get(lastIndex + dIndex));
							currentLatLng = pointList.get(lastIndex + dIndex);
						}
						Animation mAnimation = new TranslateAnimation(p1.x
								- pointBitmapWidth / 2, p2.x - pointBitmapWidth
								/ 2, p1.y - pointBitmapHeight / 2, p2.y
								- pointBitmapHeight / 2);
						mAnimation.setDuration(10);
						mAnimation.setFillAfter(true);
						dotImageView.startAnimation(mAnimation);
						// lastIndex can move past either end here; the clamp at the start of the
						// next event restores it.
						lastIndex = lastIndex + dIndex;
						try {
							synchronized (latDistanceMap) {
								mSeekBar2.setSeekBarText("距离"
										+ df.format(latDistanceMap
												.get(currentLatLng) / 1000) + "km");
							}
						} catch (Exception e) {

						}
					} else {
						// Programmatic recentring by setSeekState comes through here, so progress2
						// is reset to match the new centre.
						progress2 = mSeekBar2.getMax() / 2;
					}

				}
			});

			// Runs once per route load. It stores the running total of DistanceUtil distances in
			// metres, keyed by point, e.g. gaps of 100 and 150 give 0, 100 and 250. The lock is
			// taken per point so the seek bars can read between entries.
			new Thread() {
				@Override
				public void run() {

					double distance = 0;
					for (int i = 0; i < pointList.size(); i++) {
						synchronized (latDistanceMap) {
							if (i - 1 >= 0) {
								distance += DistanceUtil.getDistance(
										pointList.get(i - 1), pointList.get(i));
								latDistanceMap.put(pointList.get(i), distance);
							} else {
								latDistanceMap.put(pointList.get(0), distance);
							}
						}
					}
				}

			}.start();
		}
		// Inflated once and reused by getInfoWindow. Its delete and ok buttons go to onClick, and
		// the keyboard's done action goes to onEditorAction.
		infoWindowView = LayoutInflater.from(this).inflate(
				R.layout.routebook_edit_infowindow_view, null);
		delete = (TextView) infoWindowView
				.findViewById(R.id.routebook_edit_infowindow_view_delete);
		ok = (TextView) infoWindowView
				.findViewById(R.id.routebook_edit_infowindow_view_ok);
		delete.setOnClickListener(this);
		ok.setOnClickListener(this);
		edittext = (EditText) infoWindowView
				.findViewById(R.id.routebook_edit_infowindow_view_edittext);
		edittext.setOnEditorActionListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-projects both points at the current map state so the dot is drawn over currentLatLng
		// again when the activity returns.
		if (currentLatLng != null && lastLatlng != null) {
			// 小红点设置动画效果
			Point p1 = mBaidumap.getProjection().toScreenLocation(lastLatlng);
			Point p2 = mBaidumap.getProjection()
					.toScreenLocation(currentLatLng);
			Animation mAnimation = new TranslateAnimation(p1.x
					- pointBitmapWidth / 2, p2.x - pointBitmapWidth / 2, p1.y
					- pointBitmapHeight / 2, p2.y - pointBitmapHeight / 2);
			mAnimation.setDuration(5);
			mAnimation.setFillAfter(true);
			dotImageView.startAnimation(mAnimation);
		}
	}

	/**
	 * 小红点后退到上一个转点
	 */
	public void prePoint(View view) {
		// Without a loaded route there is nothing to step through.
		if (pointList == null) {
			return;
		}
		// Stepping discards an unconfirmed marker and its open info window.
		if (currentMarker != null) {
			currentMarker.remove();
			currentMarker = null;
			mBaidumap.hideInfoWindow();
		}
		// Moves one point back and stays on index 0 at the start.
		if (lastIndex >= 1) {
			currentLatLng = pointList.get(lastIndex - 1);
			lastIndex--;
		} else {
			currentLatLng = pointList.get(0);
		}
		// lastLatlng is first set when a seek bar is released, so before any drag this updates the
		// index and currentLatLng without moving the dot on screen.
		if (lastLatlng != null) {
			// 小红点设置动画效果
			Point p1 = mBaidumap.getProjection().toScreenLocation(lastLatlng);
			Point p2 = mBaidumap.getProjection()
					.toScreenLocation(currentLatLng);
			Animation mAnimation = new TranslateAnimation(p1.x
					- pointBitmapWidth / 2, p2.x - pointBitmapWidth / 2, p1.y
					- pointBitmapHeight / 2, p2.y - pointBitmapHeight / 2);
			mAnimation.setDuration(5);
			mAnimation.setFillAfter(true);
			dotImageView.startAnimation(mAnimation);
			// The next step animates from here.
			lastLatlng = currentLatLng;
		}
	}

	/**
	 * 小红点前进到下一个转点
	 */
	public void nextPoint(View view) {
		if (pointList == null) {
			return;
		}
		if (currentMarker != null) {
			currentMarker.remove();
			currentMarker = null;
			mBaidumap.hideInfoWindow();
		}
		// Moves one point forward and stays on the last index at the end.
		if (lastIndex < pointList.size() - 1) {
			currentLatLng = pointList.get(lastIndex + 1);
			lastIndex++;
		} else {
			currentLatLng = pointList.get(pointList.size() - 1);
		}
		if (lastLatlng != null) {
			// 小红点设置动画效果
			Point p1 = mBaidumap.getProjection().toScreenLocation(lastLatlng);
			Point p2 = mBaidumap.getProjection()
					.toScreenLocation(currentLatLng);
			Animation mAnimation = new TranslateAnimation(p1.x
					- pointBitmapWidth / 2, p2.x - pointBitmapWidth / 2, p1.y
					- pointBitmapHeight / 2, p2.y - pointBitmapHeight / 2);
			mAnimation.setDuration(5);
			mAnimation.setFillAfter(true);
			dotImageView.startAnimation(mAnimation);
			lastLatlng = currentLatLng;
		}
	}

	/**
	 * 返回，有未保存的标注点时先确认
	 */
	public void btnBackClick(View view) {
		// Leaves without asking when no marker has been confirmed, or once the upload and
		// registration have finished.
		if (markerList.size() == 0 || isCompleted) {
			finish();
		} else {
			new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示")
					.setMessage("确认退出？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface diaog, int which) {
							diaog.dismiss();
							finish();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface diaog, int which) {
							diaog.dismiss();
						}
					}).create().show();
		}

	}

	/**
	 * 在小红点当前位置添加标注点
	 */
	public void btnAddMarker(View view) {
		// currentLatLng is set only by moving the dot, so a marker cannot be placed before that.
		if (currentLatLng == null) {
			Toast.makeText(this, "请先确定要添加标记点的位置",
					Toast.LENGTH_SHORT).show();
		} else {
			if (currentMarker != null) {
				currentMarker.remove();
				currentMarker = null;
				mBaidumap.hideInfoWindow();
			}
			MapUtils.moveMapCenter(mBaidumap, currentLatLng);
			// addPointToMap also removes any earlier unconfirmed marker, so at most one exists at
			// a time.
			final Marker marker = addPointToMap(currentLatLng, iconMarkerBitmap);
			// After 400 ms the new marker becomes currentMarker, the target of the ok/delete
			// buttons, and the info window opens with the text box cleared by the empty content.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					currentMarker = marker;
					mBaidumap.showInfoWindow(getInfoWindow(marker, ""));
				}
			}, 400);

		}
	}

	/**
	 * 根据标注点生成路书节点，完成后进入保存
	 */
	public void btnSave(View view) {
		if (markerList.size() == 0) {
			Toast.makeText(this, "未添加标记点，请先添加标记点",
					Toast.LENGTH_SHORT).show();
		} else {
			progressDlg = ProgressDialog.show(this, "", "正在分析数据...");
			// Cleared so that saving again rebuilds the nodes instead of adding to them.
			rbnNodeList.clear();

			new Thread() {
				@Override
				public void run() {
					// Nodes follow markerList order and get ids 1..n; each marker's title becomes
					// the node description.
					for (int i = 0; i < markerList.size(); i++) {
						Marker marker = markerList.get(i);
						RoutebookNode rbn = new RoutebookNode();
						rbn.setId(i + 1);
						rbn.setDescription(marker.getTitle());
						rbn.setType(1);
						rbn.setLatlng(marker.getPosition().latitude + ","
								+ marker.getPosition().longitude);
						rbn.setUrl("");
						// Markers are placed on track points, so exact double equality finds the
						// marker's index in the track; the first match wins.
						for (int j = 0; j < pointList.size(); j++) {
							if ((marker.getPosition().latitude == pointList
									.get(j).latitude)
									&& (marker.getPosition().longitude == pointList
											.get(j).longitude)) {
								double x[] = new double[5];
								double y[] = new double[5];
								// A heading is computed only when four earlier points exist;
								// markers on indices 0 to 3 get no setEle call.
								if (j >= 4) {
									x[0] = pointList.get(j - 4).latitude;
									x[1] = pointList.get(j - 3).latitude;
									x[2] = pointList.get(j - 2).latitude;
									x[3] = pointList.get(j - 1).latitude;
									x[4] = pointList.get(j).latitude;
									y[0] = pointList.get(j - 4).longitude;
									y[1] = pointList.get(j - 3).longitude;
									y[2] = pointList.get(j - 2).longitude;
									y[3] = pointList.get(j - 1).longitude;
									y[4] = pointList.get(j).longitude;
									// Fits longitude as a function of latitude over the five
									// points that end at the marker, which smooths the recent
									// direction of travel.
									LinearGression lg = new LinearGression(x, y);
									LatLng preLatlng = new LatLng(x[0],
											lg.getResult(x[0]));
									// A reference point 0.01 degrees north of the fitted start
									// point, given to PublicUtils.getAngle with the fitted start
									// and end points.
									LatLng northLatlng = new LatLng(
											preLatlng.latitude + 0.01,
											preLatlng.longitude);
									LatLng standardLatlng = new LatLng(
											x[x.length - 1], lg.getResult(x[x.length - 1]));
									double direction = PublicUtils.getAngle(
											preLatlng, standardLatlng,
											northLatlng);
									// When the fitted line runs westward, the angle is mirrored,
									// e.g. 90 becomes 270, so headings cover the full 0-360 range.
									if (preLatlng.longitude > standardLatlng.longitude) {
										direction = 360 - direction;
									}
									rbn.setEle(direction);
								}
								break;
							}

						}
						rbnNodeList.add(rbn);
					}
					// MyHandler turns message 100 into toSaveRoutebook on the main thread.
					mHandler.sendEmptyMessage(100);
				}
			}.start();
		}
	}

	/**
	 * 向地图添加标记点
	 * 
	 * @param bd
	 *            自定义图标
	 */
	private Marker addPointToMap(LatLng latLng, BitmapDescriptor bd) {

		if (currentMarker != null) {
			currentMarker.remove();
			currentMarker = null;
		}
		// 标注
		MarkerOptions option = new MarkerOptions().position(latLng).icon(bd);
		// New markers grow in; the marker object is returned so callers can set its title or keep
		// it.
		option.animateType(MarkerOptions.MarkerAnimateType.grow);
		// 在地图上添加Marker，并显示
		Marker marker = (Marker) mBaidumap.addOverlay(option);
		return marker;
	}

	/**
	 * 用输入的描述重新绘制当前标注点
	 * 
	 * @return 新的标注点，描述为空或没有当前标注点时为null
	 */
	private Marker addConfirmPointToMap() {
		Marker marker = null;
		// An empty or blank description shows a toast and returns null, leaving every marker as it
		// was.
		if (edittext.getText().toString().trim().isEmpty()) {
			Toast.makeText(this, "请输入描述信息！", Toast.LENGTH_SHORT).show();
		} else {
			// A newly placed marker takes priority over a confirmed one being edited.
			if (currentMarker != null) {
				mBaidumap.hideInfoWindow();
				currentMarker.remove();
				// The marker is redrawn at the same position with a text icon, so onClick and
				// btnSave can still find it by exact coordinates.
				marker = addPointToMap(currentMarker.getPosition(),
						getBitmapDescriptor(edittext.getText().toString()
								.trim()));
				// The title carries the description that btnSave writes into each node and that
				// onMarkerClick puts back into the text box.
				marker.setTitle(edittext.getText().toString().trim());
				edittext.setText("");
				currentMarker = null;
			} else if (currentOkMarker != null) {
				mBaidumap.hideInfoWindow();
				currentOkMarker.remove();
				marker = addPointToMap(currentOkMarker.getPosition(),
						getBitmapDescriptor(edittext.getText().toString()
								.trim()));
				marker.setTitle(edittext.getText().toString().trim());
				edittext.setText("");
				currentOkMarker = null;
			}
		}
		return marker;
	}

	/**
	 * 获取气泡InfoWindow
	 */
	private InfoWindow getInfoWindow(Marker marker, String content) {
		// Rebuilds the view when a field was cleared; the normal path reuses the view inflated in
		// drawRouteToMap.
		if (infoWindowView == null || delete == null || ok == null) {
			infoWindowView = LayoutInflater.from(this).inflate(
					R.layout.routebook_edit_infowindow_view, null);
			delete = (TextView) infoWindowView
					.findViewById(R.id.routebook_edit_infowindow_view_delete);
			ok = (TextView) infoWindowView
					.findViewById(R.id.routebook_edit_infowindow_view_ok);
		}

		// A null content keeps the current text; an empty string clears it.
		if (content != null) {
			edittext.setText(content);
		}
		// The -37 y offset raises the window above the marker position.
		InfoWindow infoWindow = new InfoWindow(infoWindowView,
				marker.getPosition(), -37);
		return infoWindow;
	}

	/**
	 * 把view对象变成BitmapDescriptor对象
	 * 
	 * @param content
	 * @return
	 */
	private BitmapDescriptor getBitmapDescriptor(String content) {
		// Renders the marker icon with its description label by inflating a layout and turning the
		// view into a bitmap descriptor.
		View view = LayoutInflater.from(this).inflate(
				R.layout.teamlocation_overlay, null);
		TextView tv = (TextView) view.findViewById(R.id.label_name);
		tv.setText(content);
		ImageView im = (ImageView) view.findViewById(R.id.map_mark);
		im.setImageResource(R.drawable.routebook_edit_idicator);
		return BitmapDescriptorFactory.fromView(view);
	}

	private void toSaveRoutebook() {
		if (progressDlg != null && progressDlg.isShowing()) {
			progressDlg.dismiss();
		}

		Intent intent = new Intent();
		intent.setClass(RouteBookEditActivity.this,
				RouteBookDialogActivity.class);
		// Request code 1 is the only code onActivityResult handles.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the name dialog without data, or returning an empty alias, saves nothing.
		if (requestCode == 1 && data != null) {

			if (data.getExtras() != null) {
				String name = data.getExtras().getString("alias");
				if (name == null || "".equals(name)) {
					return;
				}
				// Combines the user's account and nickname, the original distance and duration,
				// the edited track points and the built nodes. Fields the server fills later are
				// left empty.
				RouteBook routeBook = new RouteBook();
				UserService userService = new UserServiceImpl(
						RouteBookEditActivity.this.getApplicationContext());
				User user = userService.getCurrentUser();
				long account = user.getAccountid();
				String nickname = user.getNickname();
				routeBook.setName(name);
				routeBook.setVersion(3);
				routeBook.setSmallVersion(1);
				routeBook.setDistance(mRoutebook.getDistance());
				routeBook.setTimeFrame(60);
				routeBook.setTracksWithGeoPoints(pointList);
				routeBook.setAccountId("" + account);
				routeBook.setAlias(name);
				routeBook.setBookUrl("");
				routeBook.setCreateTime("");
				routeBook.setDownloadTimes(0);
				routeBook.setDuration("" + mRoutebook.getDuration());
				routeBook.setNickname(nickname);
				routeBook.setRampHeight("");
				routeBook.setRefRecordId("");
				routeBook.setRoutebookId("");
				routeBook.setLastDownloadTime("");
				routeBook.setPortrait("");
				routeBook.setCodingType("BD-09");
				routeBook.setTrackMap("");
				routeBook.setRoutebookNodeList(rbnNodeList);
				// The upload starts only after a successful local save.
				boolean result = RouteBookHelper.saveRbxRouteBook(routeBook,
						getApplicationContext());
				if (result) {
					Toast.makeText(RouteBookEditActivity.this, "路书保存完成",
							Toast.LENGTH_SHORT).show();
					uploadMyRouteBook(name);
				}
			}
		}
	}

	private void uploadMyRouteBook(final String routebookAlias) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		File file = new File(
				RouteBookHelper.getRouteBookPathFromFilename(routebookAlias));
		// A missing file is only logged; the post is still sent.
		try {
			params.put("RoutebookFile", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		UserService userService = new UserServiceImpl(
				RouteBookEditActivity.this.getApplicationContext());
		User user = userService.getCurrentUser();
		String ton = user.getToken();
		String url = "https://client.ridetrack.example/upload_uploadRoutebook?ton=" + ton;
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					final byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// Response parsing and the second local save run on the main thread through
				// mHandler.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							String result = new String(responseBody, "utf-8");
							Ylog.v("TAG", "自己制作的路书文件上传成功！json=" + result);

							JSONObject obj = new JSONObject(result);
							// Only a response with status "ok" for func "uploadRoutebook"
							// continues the chain.
							if (obj.getString("status").equals("ok")
									&& obj.getString("func").equals(
											"uploadRoutebook")) {
								JSONObject obj1 = obj.getJSONObject("routebook");
								// Rebuilt from the server's fields. It falls back to BD-09 and the
								// local alias when those come back empty, rereads the tracks from
								// the local file, and keeps the nodes.
								RouteBook routeBook = new RouteBook();
								routeBook.setVersion(3);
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
								routeBook.setTrackMap(obj1
										.getString("trackMap"));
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
										.getString("refRecordId"));
								routeBook.setRampHeight(obj1
										.getString("rampHeight"));
								JSONObject obj2 = obj1.getJSONObject("creater");
								routeBook.setAccountId(obj2
										.getString("accountId"));
								routeBook.setNickname(obj2
										.getString("nickname"));
								routeBook.setPortrait(obj2
										.getString("portrait"));
								routeBook.setTimeFrame(60);
								routeBook.setAlias(routebookAlias);
								String track = RouteBookHelper
										.getTracksFromDisk(RouteBookHelper
												.getRouteBookPathFromFilename(routebookAlias));
								routeBook.setTracks(track);
								routeBook.setRoutebookNodeList(rbnNodeList);
								boolean result1 = RouteBookHelper
										.saveRbxRouteBook(
												routeBook,
												getApplicationContext());
								// Registration uses the server-assigned id, and only after this
								// second save succeeds.
								if (result1) {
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

	private void addMyRouteBookByRouteId(String routebookId,
			final String alias) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "https://client.ridetrack.example/route_addMyRoutebookByRoutebook";
		UserService userService = new UserServiceImpl(
				RouteBookEditActivity.this.getApplicationContext());
		User user = userService.getCurrentUser();
		String ton = user.getToken();
		RequestParams params = new RequestParams();
		params.put("routebookId", "" + routebookId);
		params.put("localAlias", alias);
		params.put("ton", ton);
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					String result1 = new String(responseBody, "UTF-8");
					Ylog.v("TAG", "addMyRouteBookByRouteId=" + result1);
					// Any success status sets the flag; the body is only logged.
					isCompleted = true;

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				Ylog.v("TAG", "onFailure" + error.getMessage());
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the bitmaps and the map view when the activity is destroyed.
		if (pointBitmap != null && !pointBitmap.isRecycled()) {
			pointBitmap.recycle();
			pointBitmap = null;
		}
		if (mapView != null) {
			mapView.onDestroy();
		}
		if (iconMarkerBitmap != null) {
			iconMarkerBitmap.recycle();
			iconMarkerBitmap = null;
		}
		if (mBaidumap != null) {
			mBaidumap = null;
		}
	}

	@Override
	public void onMapLoaded() {
		Ylog.i(TAG,
				"widthPixels="
						+ getResources().getDisplayMetrics().widthPixels
						+ "，heightPixels="
						+ getResources().getDisplayMetrics().heightPixels);
		float d = getResources().getDisplayMetrics().density;
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		// Places the zoom controls 50 dp from the right and 200 dp from the bottom, e.g. 1080x1920
		// at density 3 gives (930, 1320).
		Point p = new Point((int) (width - (50 * d)),(int) (height - (200 * d)));
		mapView.setZoomControlsPosition(p);
		mBaidumap.getUiSettings().setCompassEnabled(true);
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		// Zoom bands: below 15 the coarse bar covers the whole route. At 15, 16 and 17 the fine
		// bar gets max 50, 40 and 30, so a closer view allows fewer points per drag. At 18 and
		// above the previous max is kept and the bar is recentred.
		currentZoom = arg0.zoom;
		if (currentZoom >= 18) {
			mSeekBar2.setProgress(mSeekBar2.getMax() / 2);
			setSeekState();
		} else if (currentZoom >= 17) {
			mSeekBar2.setMax(30);
			setSeekState();
		} else if (currentZoom >= 16) {
			mSeekBar2.setMax(40);
			setSeekState();
		} else if (currentZoom >= 15) {
			mSeekBar2.setMax(50);
			setSeekState();
		} else {
			if (pointList != null) {
				mSeekBar.setMax(pointList.size() - 1);
				rel_1.setVisibility(View.VISIBLE);
				rel_2.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Swaps in the fine bar and centres it; fromUser is false for this, so the listener only
	 * resets progress2.
	 */
	private void setSeekState() {
		rel_1.setVisibility(View.GONE);
		rel_2.setVisibility(View.VISIBLE);
		mSeekBar2.setProgress(mSeekBar2.getMax() / 2);
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {

	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
		// Runs on every movement frame; a 1 ms re-translation keeps the dot over its point while
		// the map pans or zooms.
		if (lastLatlng != null && currentLatLng != null) {
			// 小红点设置动画效果
			Point p1 = mBaidumap.getProjection().toScreenLocation(lastLatlng);
			Point p2 = mBaidumap.getProjection()
					.toScreenLocation(currentLatLng);
			Animation mAnimation = new TranslateAnimation(p1.x
					- pointBitmapWidth / 2, p2.x - pointBitmapWidth / 2, p1.y
					- pointBitmapHeight / 2, p2.y - pointBitmapHeight / 2);
			mAnimation.setDuration(1);
			mAnimation.setFillAfter(true);
			dotImageView.startAnimation(mAnimation);
		}

	}

	@Override
	public void onClick(View view) {
		// Hides the keyboard before acting on either button.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		// An unconfirmed marker is only removed from the map. A confirmed one is also removed from
		// markerList, found by exact coordinates.
		if (view.getId() == R.id.routebook_edit_infowindow_view_delete) {
			if (currentMarker != null) {
				currentMarker.remove();
				mBaidumap.hideInfoWindow();
				currentMarker = null;
			} else if (currentOkMarker != null) {
				currentOkMarker.remove();
				mBaidumap.hideInfoWindow();
				for (int i = 0; i < markerList.size(); i++) {
					if ((markerList.get(i).getPosition().latitude == currentOkMarker
							.getPosition().latitude)
							&& (markerList.get(i).getPosition().longitude == currentOkMarker
									.getPosition().longitude)) {
						Ylog.i(TAG, "markerList移除成功");
						markerList.remove(i);
						break;
					}
				}
				currentOkMarker = null;
				Ylog.i(TAG, "markerList.size()=" + markerList.size());
			}
		} else if (view.getId() == R.id.routebook_edit_infowindow_view_ok) {
			// A replaced marker keeps its place in the list, e.g. editing B in [A,B,C] gives
			// [A,B',B,C] after add and then [A,B',C] after remove.
			Marker marker = addConfirmPointToMap();
			if (marker != null) {
				boolean isContained = false;
				int index = -1;
				for (int i = 0; i < markerList.size(); i++) {
					if ((markerList.get(i).getPosition().latitude == marker
							.getPosition().latitude)
							&& (markerList.get(i).getPosition().longitude == marker
									.getPosition().longitude)) {
						isContained = true;
						index = i;
						break;
					}
				}
				if (isContained) {
					markerList.add(index, marker);
					markerList.remove(index + 1);
				} else {
					markerList.add(marker);
				}
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {

		// Applies the same confirm-and-store steps as the ok button when the keyboard's done
		// action is used.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			Marker marker = addConfirmPointToMap();
			if (marker != null) {
				boolean isContained = false;
				int index = -1;
				for (int i = 0; i < markerList.size(); i++) {
					if ((markerList.get(i).getPosition().latitude == marker
							.getPosition().latitude)
							&& (markerList.get(i).getPosition().longitude == marker
									.getPosition().longitude)) {
						isContained = true;
						index = i;
						break;
					}
				}
				if (isContained) {
					markerList.add(index, marker);
					markerList.remove(index + 1);
				} else {
					markerList.add(marker);
				}
			}
		}
		// Returning false leaves the editor's default handling of the action in place.
		return false;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The match uses coordinates, so a tap on an unconfirmed marker (not in markerList) opens
		// nothing. A match opens its description and makes it currentOkMarker for ok/delete.
		if (isShowDescrption) {
			for (int i = 0; i < markerList.size(); i++) {
				if ((marker.getPosition().latitude == markerList.get(i)
						.getPosition().latitude)
						&& (marker.getPosition().longitude == markerList.get(i)
								.getPosition().longitude)) {
					mBaidumap
							.showInfoWindow(getInfoWindow(markerList.get(i),
									markerList.get(i).getTitle()));
					currentOkMarker = markerList.get(i);
					break;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Applies the same leave-or-confirm rule as btnBackClick to the hardware back key.
			if (markerList.size() == 0 || isCompleted) {
				finish();
			} else {
				new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示")
						.setMessage("确认退出？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface diaog, int which) {
								diaog.dismiss();
								finish();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface diaog, int which) {
								diaog.dismiss();
							}
						}).create().show();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Holds the activity weakly so queued messages do not keep it reachable; a message that
	 * arrives after the activity has been collected is ignored.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<RouteBookEditActivity> mWeakReference;

		public MyHandler(RouteBookEditActivity activity) {
			mWeakReference = new WeakReference<RouteBookEditActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			RouteBookEditActivity mActivity = mWeakReference.get();
			if (mActivity != null) {
				switch (msg.what) {
				// 路书节点分析完成
				case 100:
					mActivity.toSaveRoutebook();
					break;
				default:
					break;

				}
			}
		}
	}
}
