/*
 * Lets the user trim a route book's track with a double slider and returns the chosen start and
 * end track indices to the caller. The route book JSON, the start and end track indices and the
 * slope thresholds arrive through the intent. The sub-track is decoded into map points and drawn
 * after a short delay. Each slider change is throttled, turned into point indices and drawn as
 * gray cut-off parts and a blue kept part with start and end markers. Every effective change
 * reruns TrackHelper.computerTrack and shows the new distance and climb; saving returns the new
 * range, while leaving returns the incoming one.
 */
package com.mibelix.ibike.module.segment.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.routebook.RouteBookHelper;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.util.GaoDeMapUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.TrackHelper;
import com.mibelix.ibike.view.DoubleSlideSeekBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the map's load listener and as the click listener for the two cut areas.
 */
public class TrackCutActivity extends BaseActivity implements
		AMap.OnMapLoadedListener, View.OnClickListener {
	private static final String TAG = "TrackCutActivity";
	private MapView mapView = null;
	private AMap aMap = null;

	private DoubleSlideSeekBar mSeekBar = null;
	private RelativeLayout layoutCutLeft;
	private RelativeLayout layoutCutRight;

	private TextView distanceView;
	private TextView sumHeightView;

	private RouteBook mRoutebook = null;
	/**
	 * Track index range the caller asked for, with trackEnd defaulting to -1 when absent; both
	 * stay fixed, and returned values are offsets from initTrackStart.
	 */
	private int initTrackStart;
	private int initTrackEnd;
	/**
	 * Indices already drawn; onRangeChanged compares the current ones against them so only the
	 * overlays whose side moved get rebuilt.
	 */
	private int lastLeftIndex = 0;
	private int lastRightIndex = 0;
	private int currentLeftIndex = 0;
	private int currentRightIndex = 0;

	/**
	 * All decoded points of the incoming sub-track; the three lists below become subList views of
	 * it, so it must not be structurally changed once they are taken.
	 */
	private List<LatLng> pointList = null;
	private List<LatLng> leftPointList = new ArrayList<LatLng>();
	private List<LatLng> showPointList = new ArrayList<LatLng>();
	private List<LatLng> rightPointList = new ArrayList<LatLng>();

	private double slopeUpDegreeJudge;
	private double slopeDownDegreeJudge;

	private TrackHelper trackHelper;

	Polyline leftOverlay = null;
	Polyline showOverlay = null;
	Polyline rightOverlay = null;
	Marker startMarker;
	Marker endMarker;

	/**
	 * Number of ';'-separated entries in the sub-track string, the base for turning slider
	 * percentages back into track indices.
	 */
	private int trackPointCount = 0;
	
	/**
	 * Latest accepted slider percentages in 0..100; these, not the point indices, decide the
	 * returned track range.
	 */
	private float currentLeftPercent = 0;
	private float currentRightPercent = 100;

	/**
	 * Time of the last applied range change, read by the 200 ms throttle in the slider listener.
	 */
	long lastUpdateTime = System.currentTimeMillis();

	/**
	 * Main-thread handler shared by the throttle and the delayed first draw, so onDestroy can
	 * cancel both at once.
	 */
	private final Handler rangeHandler = new Handler(Looper.getMainLooper());
	private Runnable pendingRangeRunnable;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_track_cut;
	}


	@Override
	protected void initView(Bundle savedInstanceState) {
		String routeJson = getIntent().getStringExtra("routebook");
		initTrackStart = getIntent().getIntExtra("trackStart", 0);
		initTrackEnd = getIntent().getIntExtra("trackEnd", -1);
		LogUtil.d(TAG, "initTrackStart:" + initTrackStart + ",initTrackEnd:" + initTrackEnd);
		slopeUpDegreeJudge = getIntent().getDoubleExtra("slopeUpDegreeJudge",
				0.005);
		slopeDownDegreeJudge = getIntent().getDoubleExtra(
				"slopeDownDegreeJudge", -0.005);
		// If this yields null, trackHelper stays null and drawRouteToMap draws nothing.
		mRoutebook = RouteBookHelper.getRouteBookFromDisk2(routeJson);
		if (mRoutebook != null) {
			trackHelper = new TrackHelper(mRoutebook.getTracks(),
					mRoutebook.getCodingType(),
					mRoutebook.getDistance());
		}

		// Order matters: the map view must exist and aMap be set before drawRouteToMap queues work
		// that uses them.
		initMyViews(savedInstanceState);
		initMap();

		drawRouteToMap();
	}

	private void initMyViews(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.track_cut_mapview);
		mapView.onCreate(savedInstanceState);
		mSeekBar = (DoubleSlideSeekBar) findViewById(R.id.doubleslide);
		mSeekBar.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {
			@Override
			public void onRange(float low, float big) {
				// 移除之前的延迟更新
				if (pendingRangeRunnable != null) {
					rangeHandler.removeCallbacks(pendingRangeRunnable);
				}

				long now = System.currentTimeMillis();

				// Example: a change 250 ms after the last applied one runs at once; one 80 ms
				// after is deferred by 200 ms and replaced if another arrives sooner.
				if (now - lastUpdateTime > 200) {
					// 直接更新
					onRangeChanged(low, big);
					lastUpdateTime = now;
				} else {
					// 延迟更新
					pendingRangeRunnable = new Runnable() {
						@Override
						public void run() {
							onRangeChanged(low, big);
							lastUpdateTime = System.currentTimeMillis();
						}
					};
					rangeHandler.postDelayed(
							pendingRangeRunnable,
							200
					);
				}
			}
		});
		layoutCutLeft = (RelativeLayout) findViewById(R.id.track_cut_left);
		layoutCutRight = (RelativeLayout) findViewById(R.id.track_cut_right);

		layoutCutLeft.setOnClickListener(this);
		layoutCutRight.setOnClickListener(this);

		distanceView = (TextView) findViewById(R.id.track_cut_distance_value);
		sumHeightView = (TextView) findViewById(R.id.track_cut_sumheight_value);
	}

	private void initMap() {
		aMap = mapView.getMap();

		aMap.getUiSettings().setZoomControlsEnabled(true);
		aMap.setOnMapLoadedListener(this);
	}

	private void drawRouteToMap() {
		if (mRoutebook != null && mRoutebook.getTracks() != null) {
			// Stats are first computed for the whole incoming range, and trackPointCount is taken
			// from the track string for that same range.
			trackHelper.computerTrack(initTrackStart, initTrackEnd, slopeUpDegreeJudge,
					slopeDownDegreeJudge);
			String trackString = trackHelper.getTrackWithStartEnd(initTrackStart, initTrackEnd);
			trackPointCount = trackString.split(";").length;

			pointList = RouteBook.getGeoPointsFromTracks(trackString,
					mRoutebook.getCodingType());
			showPointList.addAll(pointList);
			lastLeftIndex = 0;
			currentLeftIndex = 0;
			// Last indices start at the full range, matching the onRangeChanged(0, 100) call
			// below, which relies on its full-range clause to draw the blue line and markers.
			lastRightIndex = pointList.size() - 1;
			currentRightIndex = pointList.size() - 1;

			new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						// The wait runs off the main thread; the drawing itself is posted back to
						// the main looper.
						sleep(250);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					rangeHandler.post(new Runnable() {
						@Override
						public void run() {
							// aMap is nulled in onDestroy, so a post arriving after the activity
							// is gone draws nothing.
							if (aMap == null) {
								return;
							}
							GaoDeMapUtils.setMapViewSize(aMap, pointList); // 让所有点都在屏幕范围内
							onRangeChanged(0, 100);
						}
					});
				}
			}.start();
		}

	}

	/**
	 * 更新路书信息(距离，爬升)
	 */
	private void updateRoutebookInfo() {
		// Reads values from the most recent computerTrack call, so it must run after it.
		int distance = trackHelper.getDistance();
		int sumHeight = trackHelper.getSlopeUpHeight();
		LogUtil.d(TAG, "distance:" + distance + ",sumHeight:" + sumHeight);
		distanceView.setText(PublicUtils.getDistanceString(distance, false));
		sumHeightView.setText(sumHeight + "");
	}

	private int getIndexOfPointList(float ColorGradientPersent) {
		if (pointList.size() > 0) {
			// Maps a percentage to a point index by flooring; example: 101 points at 37.5 percent
			// give floor(100 × 0.375) = 37, and 100 percent gives the last index.
			int index = (int) Math.floor((pointList.size() - 1) * ColorGradientPersent / 100.0);
			return index;
		} else {
			return 0;
		}
	}

	private void resetLeftRightPointList(int Left, int Right) {
		// Out-of-range or crossed indices, including any index on an empty list, leave the three
		// lists as they were. The left part holds indices below Left, the kept part Left..Right
		// inclusive, and the right part Right to the end, sharing the Right point with the kept
		// part.
		if (Left >= 0 && Left < pointList.size() && Right >= 0
				&& Right < pointList.size() && Left <= Right) {
			leftPointList = pointList.subList(0, Left);
			rightPointList = pointList.subList(Right, pointList.size());
			showPointList = pointList.subList(Left, Right + 1);
		}
	}

	private void onRangeChanged(float left, float right) {
		// Does nothing unless 0 <= left <= right <= 100. The current
		// and last indices stay as they were.
		if (left < 0 || left > 100 || right < 0
				|| right > 100 || left > right) {
			return;
		}
		currentLeftPercent = left;
		currentRightPercent = right;
		currentLeftIndex = getIndexOfPointList(left);
		currentRightIndex = getIndexOfPointList(right);
		resetLeftRightPointList(currentLeftIndex, currentRightIndex);

		// A gray side line is rebuilt only when its index moved; with fewer than two points the
		// old line is removed and nothing replaces it.
		if (currentLeftIndex != lastLeftIndex) {
			if (leftOverlay != null) {
				leftOverlay.remove();
			}
			if (leftPointList.size()>=2) {
				PolylineOptions leftOverlayOptions = new PolylineOptions()
						.width(12)
						.color(Color.GRAY)
						.addAll(leftPointList);
				leftOverlay = aMap.addPolyline(leftOverlayOptions);
			}
		}
		if (currentRightIndex != lastRightIndex) {
			if (rightOverlay != null) {
				rightOverlay.remove();
			}
			if (rightPointList.size()>=2) {
				PolylineOptions rightOverlayOptions = new PolylineOptions()
						.width(12)
						.color(Color.GRAY)
						.addAll(rightPointList);
				rightOverlay = aMap.addPolyline(rightOverlayOptions);
			}
		}

		// The full-range clause forces a redraw even when nothing moved, which the first draw
		// needs because the last indices already equal 0 and size - 1.
		if (currentLeftIndex != lastLeftIndex
				|| currentRightIndex != lastRightIndex
				|| (currentLeftIndex==0 && currentRightIndex==pointList.size()-1)) {
			if (startMarker != null) {
				startMarker.remove();
			}
			if (endMarker != null) {
				endMarker.remove();
			}
			if (showOverlay != null) {
				showOverlay.remove();
			}
			if (showPointList.size()>=2) {
				PolylineOptions options = new PolylineOptions()
						.width(12)
						.color(Color.rgb(88,134,214))
						.addAll(showPointList);
				showOverlay = aMap.addPolyline(options);
				BitmapDescriptor startMarkBT = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_start_s);
				LatLng startLL = showPointList.get(0);
				MarkerOptions startOptions = new MarkerOptions().position(startLL)
						.icon(startMarkBT);
				startMarker = aMap.addMarker(startOptions);

				BitmapDescriptor endMarkBT = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_dest_s);
				LatLng endLL = showPointList.get(showPointList.size() - 1);
				MarkerOptions endOptions = new MarkerOptions()
						.position(endLL)
						.icon(endMarkBT);
				endMarker = aMap.addMarker(endOptions);
			}

			// Stats are recomputed on track indices derived from the percentages, not on pointList
			// indices.
			int newTrackStart = getNewTrackStart();
			int newTrackEnd = getNewTrackEnd();
			trackHelper.computerTrack(newTrackStart, newTrackEnd,
					slopeUpDegreeJudge, slopeDownDegreeJudge);

			updateRoutebookInfo();
		}

		// Stored after drawing so the next call compares against what is on the map.
		lastLeftIndex = currentLeftIndex;
		lastRightIndex = currentRightIndex;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private boolean isChanged() {
		// Compares the current slider range, converted to track indices, with the incoming pair.
		if (initTrackStart != getNewTrackStart()
				|| initTrackEnd != getNewTrackEnd()) {
			return true;
		}
		return false;
	}

	public void btnBackClick(View view) {
		if (!isChanged()) {
			doExit();
		} else {
			showExitDialog();
		}

	}

	/**
	 * Returns the incoming pair with RESULT_OK, so the caller gets a success result whether or not
	 * the range was saved.
	 */
	public void doExit() {
		Intent in = new Intent();
		in.putExtra("trackStart", initTrackStart);
		in.putExtra("trackEnd", initTrackEnd);
		setResult(RESULT_OK, in);
		finish();
	}

	private int getNewTrackStart() {
		if (trackPointCount <= 0) {
			return initTrackStart;
		}
		// Example: start 10, 201 entries, left at 25 percent gives 10 + round(25 × 200 / 100) =
		// 60; with no entries the incoming start is returned.
		return initTrackStart + Math.round(currentLeftPercent * (trackPointCount - 1) / 100);
	}

	private int getNewTrackEnd() {
		if (trackPointCount <= 0) {
			return initTrackEnd;
		}
		// The end is also offset from initTrackStart, not initTrackEnd, because the percentages
		// span the sub-track beginning there; right at 100 percent with 201 entries and start 10
		// gives 210.
		return initTrackStart + Math.round(currentRightPercent * (trackPointCount - 1) / 100);
	}

	public void doComplete() {
		Intent in = new Intent();
		int newTrackStart = getNewTrackStart();
		int newTrackEnd = getNewTrackEnd();

		LogUtil.d(TAG, "return left:" + currentLeftIndex + ",right:" + currentRightIndex + ",pointListSize:" + (pointList == null ? 0 : pointList.size()));
		LogUtil.d(TAG, "return trackStart:" + newTrackStart + ",trackEnd:" + newTrackEnd);
		
		in.putExtra("trackStart", newTrackStart);
		in.putExtra("trackEnd", newTrackEnd);
		setResult(RESULT_OK, in);
		finish();
	}

	public void btnSave(View view) {
		doComplete();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any throttled update and the queued first draw before the map is destroyed.
		rangeHandler.removeCallbacksAndMessages(null);
		if (mapView != null) {
			mapView.onDestroy();
		}
		if (aMap != null) {
			aMap = null;
		}
	}

	@Override
	public void onMapLoaded() {
		// Applied only once the map reports it has loaded.
		aMap.getUiSettings().setZoomPosition(1);
		aMap.getUiSettings().setCompassEnabled(true);
	}

	@Override
	public void onClick(View v) {
		((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(v.getWindowToken(), 0);
		// Hides the keyboard first, then forwards a tap on the left cut area to setLowerMoving and
		// on the right one to setUpperMoving, both with 1.
		if (v.getId() == R.id.track_cut_left) {
			mSeekBar.setLowerMoving(1);
		} else if (v.getId() == R.id.track_cut_right) {
			mSeekBar.setUpperMoving(1);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 按返回键，确认返回
			if (!isChanged()) {
				doExit();
			} else {

				showExitDialog();
			}
			// For Back, super is never called, so leaving goes only through doExit or the dialog.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
		private void showExitDialog() {
			// Cancel just closes the dialog; confirm closes it and returns the incoming range
			// through doExit.
			new QMUIDialog.MessageDialogBuilder(this)
					.setTitle("提示")
					.setMessage("不保存截切后的轨迹，直接退出吗？")
					.addAction("取消", (d, index) -> {
						d.dismiss();
					})
					.addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (d, index) -> {
						d.dismiss();
						doExit();
					})
					.show();
		}

}
