/*
 * Static helpers that fit, centre, rotate and tilt a Baidu map, draw routes and markers on it, and
 * convert coordinates into Baidu's coordinate system. setMapViewZoom finds the bounding box of the
 * points, measures its diagonal with DistanceUtil, turns that distance into a zoom level through
 * getZoomLevelByMaxDistance and the BaiDuZoomLevels table, and applies the zoom at the box centre.
 * The route-drawing methods pad short point lists, add start and end markers plus a polyline, then
 * recycle the icon descriptors. Static fields hold the last test route, the touch marker and the
 * team-member markers, so each redraw can remove what the previous call added.
 */
package com.mibelix.ibike.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.baidu.mapapi.utils.DistanceUtil;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.three.helper.LatLngMatrixInfo;
import com.mibelix.ibike.module.stream.record.bean.Direction;
import com.mibelix.ibike.module.stream.record.bean.UserLocation;

import java.util.ArrayList;
import java.util.List;

public class MapUtils {

	/**
	 * The single marker placed by addPointToMap; the old one is removed before a new one is stored
	 * here.
	 */
	static Marker marker;
	/**
	 * Team-member markers added by drawTeamLocations, kept so removeTeamLocation can take them off
	 * the map.
	 */
	private static List<Marker> teamLocationList = new ArrayList<Marker>();
	// 百度地图层级对应的表
	private static final int[] BaiDuZoomLevels = { 2000000, 1000000, 500000, 200000, 100000, 50000, 25000, 20000, 10000,
			5000, 2000, 1000, 500, 200, 100, 50 };
	
	/**
	 * Returns 18 without touching the map when the map or list is null or the list is empty;
	 * otherwise moves the map and returns the zoom it applied.
	 */
	public static int setMapViewZoom(BaiduMap baiduMap, List<LatLng> pointList) {
		if (baiduMap == null || pointList == null) {
			return 18;
		}
		int count = pointList.size();
		if (count == 0) {
			return 18;
		}
		LatLng[] matrix = new LatLng[count];
		// top and left end up as the largest and smallest latitude, bottom and right as the
		// largest and smallest longitude.
		double top = pointList.get(0).latitude;
		double left = pointList.get(0).latitude;
		double bottom = pointList.get(0).longitude;
		double right = pointList.get(0).longitude;
		for (int i = 0; i < count; i++) {
			matrix[i] = pointList.get(i);
			if (pointList.get(i).latitude > top) {
				top = pointList.get(i).latitude;
			}
			if (pointList.get(i).latitude < left) {
				left = pointList.get(i).latitude;
			}
			if (pointList.get(i).longitude > bottom) {
				bottom = pointList.get(i).longitude;
			}
			if (pointList.get(i).longitude < right) {
				right = pointList.get(i).longitude;
			}
		}

		LatLng centerLatLng = null;
		double maxDistance = 0;

		LatLng maxLatLng = new LatLng(top, bottom);
		LatLng maxLatLng2 = new LatLng(left, right);
		// The diagonal of the box in metres, from the north-east corner to the south-west corner.
		maxDistance = DistanceUtil.getDistance(maxLatLng, maxLatLng2);
		LogUtil.i("MapUtils", "setMapViewZoom中maxDistance==================" + maxDistance);
		centerLatLng = new LatLng((maxLatLng.latitude + maxLatLng2.latitude) / 2, (maxLatLng.longitude + maxLatLng2.longitude) / 2);
		int zoom = 0;
		// A single point, or many identical points, gives a distance of 0, so a fixed zoom three
		// steps below the map maximum is used instead.
		if (maxDistance == 0) {
			zoom = (int) (baiduMap.getMaxZoomLevel() - 3);
		} else {
			// Example: a 3000 m diagonal gives 15 from getZoomLevelByMaxDistance and 14 here,
			// zooming out one step to leave a margin around the points.
			zoom = getZoomLevelByMaxDistance((int) maxDistance) - 1;
		}

		// Clamping keeps the level inside the range the map itself reports, whatever the table
		// produced.
		if (zoom > baiduMap.getMaxZoomLevel()) {
			zoom = (int) baiduMap.getMaxZoomLevel();
		}
		if (zoom < baiduMap.getMinZoomLevel()) {
			zoom = (int) baiduMap.getMinZoomLevel();
		}
		MapStatus mMapStatus = new MapStatus.Builder().zoom(zoom).target(centerLatLng).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		baiduMap.setMapStatus(mMapStatusUpdate);
		return zoom;
	}

	/**
	 * Returns null for a null or empty list. Points with a zero latitude or longitude are skipped,
	 * and if every point is skipped both corners stay at (0,0).
	 */
	public static LatLngMatrixInfo getMaxLatLng(List<LatLng> pointList) {
		if (pointList == null || pointList.size() == 0) {
			return null;
		}
		boolean isFirst = true;

		double minX = 0, minY = 0, maxX = 0, maxY = 0;
		for (LatLng point : pointList) {
			if (point.latitude == 0 || point.longitude == 0)
				continue;
			if (isFirst == true) {
				minY = point.latitude;
				maxY = point.latitude;
				minX = point.longitude;
				maxX = point.longitude;
				isFirst = false;
			} else {
				if (minY > point.latitude) {
					minY = point.latitude;
				}
				if (maxY < point.latitude) {
					maxY = point.latitude;
				}
				if (minX > point.longitude) {
					minX = point.longitude;
				}
				if (maxX < point.longitude) {
					maxX = point.longitude;
				}
			}
		}

		LatLngMatrixInfo matrixLatLng = new LatLngMatrixInfo();
		// The corners are built as AMap LatLng objects, not Baidu ones, because that is the type
		// LatLngMatrixInfo stores.
		com.amap.api.maps.model.LatLng minLatLng = new com.amap.api.maps.model.LatLng(minY, minX);
		com.amap.api.maps.model.LatLng maxLatLng = new com.amap.api.maps.model.LatLng(maxY, maxX);
		matrixLatLng.setMinLatLng(minLatLng);
		matrixLatLng.setMaxLatLng(maxLatLng);
		return matrixLatLng;
	}

	/**
	 * Maps a distance in metres to a zoom level. Above the first table entry it returns 3, and at
	 * or below the last entry it returns 18 (15 + 3).
	 */
	public static int getZoomLevelByMaxDistance(int maxDistance) {
		if (maxDistance > BaiDuZoomLevels[0]) {
			return 3;
		}
		if (maxDistance <= BaiDuZoomLevels[BaiDuZoomLevels.length - 1]) { // 小于最小比例尺
			return BaiDuZoomLevels.length - 1 + 3;
		}
		int result = 18;
		int fR = BaiDuZoomLevels.length - 1;
		// Walks the table from the smallest scale upward to find the band that holds the distance.
		// Example: 3000 lies between 5000 at index 9 and 2000 at index 10, so i is 10 and result
		// is 13.
		for (int i = BaiDuZoomLevels.length - 1; i > 0; i--) {
			if (maxDistance <= BaiDuZoomLevels[i - 1] && maxDistance > BaiDuZoomLevels[i]) {
				result = i + 3;
				fR = i;
				break;
			}
		}

		// Bands at index 6 or below get 3 more levels and the rest get 2, so 3000 ends at 15. The
		// early returns above skip this step.
		if (fR <= 6) {
			result += 3;
		} else {
			result += 2;
		}
		return result;
	}

	/**
	 * Draws a red route with start and end icons. The caller's list is changed in place when it
	 * has fewer than three points, so it must accept add.
	 */
	public static void drawRouteLine(BaiduMap baiduMap, List<LatLng> pointList) {
		if (baiduMap == null || pointList == null) {
			return;
		}
		int count = pointList.size();
		LogUtil.i("drawRouteLineTAG", "pointList.size()" + pointList.size());
		if (count == 0) {
			return;
		}
		// Repeats the first point until there are three; a one-point list becomes three copies of
		// that point.
		if (count < 3) {
			for (int i = count; i < 3; i++) {
				pointList.add(pointList.get(0));
			}
			count = pointList.size();
		}
		
		LatLng minLatLng = pointList.get(0);
		LatLng maxLatLng = pointList.get(count - 1);

		BitmapDescriptor bmStart = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_start_s);
		MarkerOptions option = new MarkerOptions().position(minLatLng).icon(bmStart);
		baiduMap.addOverlay(option);

		BitmapDescriptor bmEnd = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_dest_s);
		MarkerOptions option2 = new MarkerOptions().position(maxLatLng).icon(bmEnd);
		baiduMap.addOverlay(option2);

		OverlayOptions mOverlayLine = new PolylineOptions().width(8).color(Color.rgb(255, 0, 0)).points(pointList);
		baiduMap.addOverlay(mOverlayLine);

		// Recycling comes only after the overlays have been added, because the markers were built
		// from these descriptors.
		bmStart.recycle();
		bmEnd.recycle();
	}

	/**
	 * Same drawing as drawRouteLine, but the line is green.
	 */
	public static void drawRouteLine2(BaiduMap baiduMap, List<LatLng> pointList) {
		if (baiduMap == null || pointList == null) {
			return;
		}
		int count = pointList.size();
		LogUtil.i("drawRouteLineTAG", "pointList.size()" + pointList.size());
		if (count == 0) {
			return;
		}
		if (count < 3) {
			for (int i = count; i < 3; i++) {
				pointList.add(pointList.get(0));
			}
			count = pointList.size();
		}

		LatLng minLatLng = pointList.get(0);
		LatLng maxLatLng = pointList.get(count - 1);

		BitmapDescriptor bmStart = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_start_s);
		MarkerOptions option = new MarkerOptions().position(minLatLng).icon(bmStart);
		Marker marker = (Marker) baiduMap.addOverlay(option);

		BitmapDescriptor bmEnd = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_dest_s);
		MarkerOptions option2 = new MarkerOptions().position(maxLatLng).icon(bmEnd);
		baiduMap.addOverlay(option2);

		OverlayOptions mOverlayLine = new PolylineOptions().width(8).color(Color.rgb(16, 255, 154)).points(pointList);
		baiduMap.addOverlay(mOverlayLine);

		bmStart.recycle();
		bmEnd.recycle();
	}
	
	/**
	 * Draws a blue route whose start and end markers carry a Bundle. The start has type 99 and key
	 * "pointStart", the end has type 100 and key "pointEnd", so code that gets a marker back can
	 * tell which end it is.
	 */
	public static void drawRouteBook(BaiduMap baiduMap, List<LatLng> pointList) {
		if (baiduMap == null || pointList == null) {
			return;
		}
		int count = pointList.size();
		if (count == 0) {
			return;
		}
		if (count < 3) {
			for (int i = count; i < 3; i++) {
				pointList.add(pointList.get(0));
			}
			count = pointList.size();
		}

		LatLng minLatLng = pointList.get(0);
		LatLng maxLatLng = pointList.get(count - 1);

		BitmapDescriptor bmStart = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_start_s);
		MarkerOptions option = new MarkerOptions().position(minLatLng).icon(bmStart);
		Marker startMarker = (Marker) baiduMap.addOverlay(option);
		Bundle bundleStart = new Bundle();
		bundleStart.putInt("type", 99);
		bundleStart.putParcelable("pointStart", minLatLng);
		startMarker.setExtraInfo(bundleStart);

		BitmapDescriptor bmEnd = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_dest_s);
		MarkerOptions option2 = new MarkerOptions().position(maxLatLng).icon(bmEnd);
		Marker endMarker = (Marker) baiduMap.addOverlay(option2);
		Bundle bundleEnd = new Bundle();
		bundleEnd.putInt("type", 100);
		bundleEnd.putParcelable("pointEnd", maxLatLng);
		endMarker.setExtraInfo(bundleEnd);

		OverlayOptions mOverlayLine = new PolylineOptions().width(8).color(Color.rgb(88, 134, 214)).points(pointList);
		baiduMap.addOverlay(mOverlayLine);

		if (bmStart != null){
			bmStart.recycle();
		}
		if (bmEnd != null) {
			bmEnd.recycle();
		}
	}

	/**
	 * Animates the camera to the point while keeping the current zoom, rotation and tilt.
	 */
	public static void moveMapCenter(BaiduMap baiduMap, LatLng latLng) {
		if (baiduMap == null || latLng == null) {
			return;
		}
		
		MapStatus mMapStatus = new MapStatus.Builder().target(latLng).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		baiduMap.animateMapStatus(mMapStatusUpdate);
	}
	
	/**
	 * Same as moveMapCenter, but jumps at once instead of animating.
	 */
	public static void setMapCenter(BaiduMap baiduMap, LatLng latLng) {
		if (baiduMap == null || latLng == null) {
			return;
		}
		
		MapStatus mMapStatus = new MapStatus.Builder().target(latLng).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		baiduMap.setMapStatus(mMapStatusUpdate);
	}

	/**
	 * Animates so the map's centre of focus sits at the given screen pixel instead of at a
	 * geographic point.
	 */
	public static void moveTargetScreen(BaiduMap baiduMap, Point targetScreen) {
		if (baiduMap == null || targetScreen == null) {
			return;
		}

		MapStatus mMapStatus = new MapStatus.Builder().targetScreen(targetScreen).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		baiduMap.animateMapStatus(mMapStatusUpdate);
	}

	/**
	 * Expects "latitude,longitude". A string without a comma, or with a part that is not a number,
	 * throws from the split indexing or from parseDouble.
	 */
	public static void moveMapCenter(BaiduMap baiduMap, String midpoint) {
		if (baiduMap == null || midpoint == null) {
			return;
		}
		
		String[] temp_parse2 = midpoint.split(",");
		double midpoint_latitude = Double.parseDouble(temp_parse2[0]);
		double midpoint_longitude = Double.parseDouble(temp_parse2[1]);

		
		LatLng latLng = new LatLng(midpoint_latitude, midpoint_longitude);
		MapStatus mMapStatus = new MapStatus.Builder().target(latLng).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		baiduMap.animateMapStatus(mMapStatusUpdate);
	}

	/**
	 * Clamps the requested level to the map's range before animating. Any exception is printed and
	 * swallowed, so the call never throws.
	 */
	public static void setCurrentMapZoom(BaiduMap baiduMap, float zoomLevel) {
		if (baiduMap == null) {
			return;
		}
		try {
			if (zoomLevel >= baiduMap.getMaxZoomLevel()) {
				zoomLevel = baiduMap.getMaxZoomLevel();
			} else if (zoomLevel <= baiduMap.getMinZoomLevel()) {
				zoomLevel = baiduMap.getMinZoomLevel();
			}
			MapStatus ms = new MapStatus.Builder().zoom(zoomLevel).build();
			LogUtil.e("ms", ms + "");
			MapStatusUpdate mss = MapStatusUpdateFactory.newMapStatus(ms);
			LogUtil.e("mss", mss + "");
			baiduMap.animateMapStatus(mss);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Rotation and tilt animate from the current camera, and only that one property changes.
	 */
	public static void setCurrentRotation(BaiduMap baiduMap, float rotate) {
		if (baiduMap == null) {
			return;
		}
		MapStatus ms = new MapStatus.Builder().rotate(rotate).build();
		MapStatusUpdate mss = MapStatusUpdateFactory.newMapStatus(ms);
		baiduMap.animateMapStatus(mss);
	}
	
	public static void setCurrentMapOverlooking(BaiduMap baiduMap, float overlooking) {
		if (baiduMap == null) {
			return;
		}
		MapStatus ms = new MapStatus.Builder().overlook(overlooking).build();
		MapStatusUpdate mss = MapStatusUpdateFactory.newMapStatus(ms);
		baiduMap.animateMapStatus(mss);
	}
	
	/**
	 * Points outside the China box are returned unchanged. Points inside are converted from COMMON
	 * coordinates to Baidu's system, and a new LatLng is returned.
	 */
	public static LatLng covertCoord(LatLng latLng) {
		if (latLng == null) {
			return null;
		}
		if (outOfChina(latLng.latitude, latLng.longitude)) { //如果超出了中国
			return latLng;
		}
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordType.COMMON);
		converter.coord(latLng);
		return converter.convert();
	}
	
	/**
	 * 把原始坐标转化为百度地图坐标
	 */
	public static LatLng covertCoord(LatLng oriLatLng, String s) {
		if (oriLatLng == null) {
			return null;
		}
		// Unlike the one-argument overload, this converts from GPS coordinates and does no
		// China-box check.
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordType.GPS);
		converter.coord(oriLatLng);
		return converter.convert();
	}
	
	/**
	 * State for testDrawRoute, kept between calls so the previous test drawing can be removed.
	 */
	static Overlay testOverlay = null;
	static Marker startMarker = null;
	static Marker viaMarker = null;
	static BitmapDescriptor bitmap_start = null;
	static BitmapDescriptor bitmap_via = null;
	// just for test
	public static void testDrawRoute(BaiduMap baiduMap, List<LatLng> pointList) {
		if (baiduMap == null || pointList == null) {
			return;
		}
		
		// Old overlays are removed before the empty-list check, so calling with an empty list
		// clears the last test route.
		if (testOverlay != null) {
			testOverlay.remove();
		}
		
		if (startMarker != null) {
			startMarker.remove();
		}
		
		if (viaMarker != null) {
			viaMarker.remove();
		}
		
		int count = pointList.size();
		if (count == 0) {
			return;
		}
		if (count < 3) {
			for (int i = count; i < 3; i++) {
				pointList.add(pointList.get(0));
			}
			count = pointList.size();
		}

		LatLng[] points = new LatLng[pointList.size()];
		for (int i = 0; i < count; i++) {
			points[i] = pointList.get(i);
		}

		OverlayOptions mOverlayLine = new PolylineOptions().width(8).color(Color.rgb(236, 83, 48)).points(pointList);
		testOverlay = baiduMap.addOverlay(mOverlayLine);
		
		LatLng minLatLng = pointList.get(0);
		// The start icon is created once and reused on later calls, so it is not recycled here.
		if (bitmap_start == null) {
			bitmap_start = BitmapDescriptorFactory.fromResource(R.drawable.icon_nav_start);
		}
		MarkerOptions option = new MarkerOptions().position(minLatLng).icon(bitmap_start);
		startMarker = (Marker) baiduMap.addOverlay(option);
	}

	/**
	 * 团队成员的地图位置
	 */
	public static void drawTeamLocations(Context context, BaiduMap mBaiduMap, List<UserLocation> memberLocations) {
		// Replaces any team markers already shown. Positions go through covertCoord before they
		// are placed.
		if (mBaiduMap == null || memberLocations == null) {
			return;
		}	
		removeTeamLocation();
		// One inflated view is reused. Its label is set to each member's nickname just before
		// fromView takes a snapshot, so each marker still gets its own image.
		View mV = LayoutInflater.from(context).inflate(R.layout.teamlocation_overlay, null);
		for (int i = 0; i < memberLocations.size(); i++) {
			UserLocation memberLocation = memberLocations.get(i);	
			LatLng latLng = new LatLng(memberLocation.getLat(), memberLocation.getLng());
			latLng = covertCoord(latLng);
			
			// The direction text is empty unless the member's distance is greater than zero.
			String directionStr = memberLocation.getDistance()>0?Direction.getDirection(memberLocation.getHeading(), memberLocation.getDistance()):"";
			String time = TimeUtil.parseTime(memberLocation.getTimeStamp());
			
			String text = directionStr+" "+ time;
			TextView mTextView = (TextView) mV.findViewById(R.id.label_name);
			mTextView.setText(memberLocation.getNickname());
			
			BitmapDescriptor bm = BitmapDescriptorFactory.fromView(mV);
			
			MarkerOptions option = new MarkerOptions().position(latLng).icon(bm);
			Marker marker = (Marker) mBaiduMap.addOverlay(option);
			Bundle bundle = new Bundle();
			// The whole UserLocation goes in the marker's extra info under "UserLocation", and the
			// nickname becomes its title.
			bundle.putSerializable("UserLocation", memberLocation);
			marker.setExtraInfo(bundle);
			marker.setTitle(memberLocation.getNickname());
			teamLocationList.add(marker);
			LogUtil.i("MapUtils", "显示队友位置，"+memberLocation.getNickname());
		}
	}
	
	/**
	 * Removes every tracked marker from the map, then empties the list so a second call does
	 * nothing.
	 */
	public static void removeTeamLocation() {
		
		if (teamLocationList != null) {
			for (int i = 0; i < teamLocationList.size(); i++) {
				Marker marker=teamLocationList.get(i);
				marker.remove();
			}
			
			teamLocationList.clear();
		}
	}
	
	private static Bitmap getViewBitmap(View mV) {
		mV.setDrawingCacheEnabled(true);
		// UNSPECIFIED measure specs let the view take its natural size before layout and the
		// drawing-cache capture.
		mV.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mV.layout(0, 0, mV.getMeasuredWidth(), mV.getMeasuredHeight());
		mV.buildDrawingCache();
		// createBitmap makes a separate bitmap from the drawing cache.
		Bitmap bitmap = Bitmap.createBitmap(mV.getDrawingCache());
		return bitmap;
	}
	
	/**
	 * Icon for addPointToMap, created on first use and then reused.
	 */
	static BitmapDescriptor bitmap = null;

	/**
	 * Keeps at most one touch marker: the previous one is removed and the new one is centred on
	 * the point through a 0.5, 0.5 anchor.
	 */
	public static void addPointToMap(BaiduMap mapView, LatLng touchLatLng) {
		if (mapView == null) {
			return;
		}
		if (bitmap == null) {
			bitmap = BitmapDescriptorFactory.fromResource(R.drawable.message_bg);
		}
		OverlayOptions overlayOptions = new MarkerOptions().position(touchLatLng).icon(bitmap);
		if (marker != null) {
			marker.remove();
		}
		marker = (Marker) mapView.addOverlay(overlayOptions);
		marker.setAnchor((float)0.5, (float)0.5);
	}

	/**
	 * 缩放控件隐藏
	 */
	public static void hideZoomView(MapView mMapView) {
		// Hides the first ZoomControls child of the MapView.
		if (mMapView == null)
			return;
		View zoom = null;
		int childCount = mMapView.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls)
			{
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);
	}

	/**
	 * A latitude/longitude rectangle in degrees. Example: longitude 139.7 is greater than
	 * 137.8347, so the point counts as outside and covertCoord leaves it unconverted.
	 */
	public static boolean outOfChina(double lat, double lon) {
		if (lon < 72.004 || lon > 137.8347)
			return true;
		if (lat < 0.8293 || lat > 55.8271)
			return true;
		return false;
	}

}
