/*
 * Static helpers for an AMap map: fitting the camera to a set of coordinates, drawing routes as
 * polylines with start and end markers, moving, zooming, rotating and tilting the camera,
 * converting between coordinate types and systems, and adding or removing markers. Route drawers
 * take a point list and add overlays straight onto the map; the lists they receive with one or two
 * points are padded in place by appending the first point. Two static fields keep state between
 * calls: the team markers, which drawTeamLocations replaces as a set, and the single marker that
 * addPointToMap replaces.
 */
package com.mibelix.ibike.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.three.helper.LatLngMatrixInfo;
import com.mibelix.ibike.module.stream.record.bean.UserLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图处理工具类
 *
 */
public class GaoDeMapUtils {

	/**
	 * 根据所有的坐标，计算出合适的显示比例，并显示在地图中心点
	 *
	 * @param pointList    所有坐标的集合
	 * @return
	 */
	public static int setMapViewZoom(AMap map, List<LatLng> pointList){
		// On a null map or a null or empty list the camera is left alone and 18 is returned.
		if(map == null || pointList == null) return 18;
		int cnt = pointList.size();
		if(cnt == 0) return 18;
		
		//找出坐标的最大最小值
		LatLng centPoint = null;
		LatLng[] pointArr = new LatLng[cnt];
		// Extremes are seeded from the first point, so its own comparisons in the first iteration
		// change nothing.
		double pMaxLati = pointList.get(0).latitude;
		double pMinLati = pointList.get(0).latitude;
		double pMaxLongi = pointList.get(0).longitude;
		double pMinLongi = pointList.get(0).longitude;
		for(int i = 0; i < cnt; i++){
			pointArr[i] = pointList.get(i);	
			if(pointList.get(i).latitude > pMaxLati)
				pMaxLati = pointList.get(i).latitude;
			if(pointList.get(i).latitude < pMinLati)
				pMinLati = pointList.get(i).latitude;
			if(pointList.get(i).longitude > pMaxLongi)
				pMaxLongi = pointList.get(i).longitude;
			if(pointList.get(i).longitude < pMinLongi)
				pMinLongi = pointList.get(i).longitude;
		}
		
		// These two corners bound the box around all points; the distance between them in metres
		// is the diagonal that drives the zoom choice.
		LatLng pMaxPoint = new LatLng(pMaxLati, pMaxLongi);
		LatLng pMinPoint = new LatLng(pMinLati, pMinLongi);
		
		//算出两点间距离做正方型的边长
		double latiBound = AMapUtils.calculateLineDistance(pMaxPoint, pMinPoint);
		LogUtil.i("MapUtils", "setMapViewZoom中maxDistance==================" + latiBound);
		
		//得到中心点坐标
        centPoint = new LatLng((pMaxPoint.latitude+pMinPoint.latitude)/2.0f,
        		(pMaxPoint.longitude+pMinPoint.longitude)/2.0f);
               
        //设置地图缩放比例
        int zoomLevel = 0;
        // Zero distance means all points coincide, so the zoom is three levels below the map's
        // maximum. Otherwise the distance is truncated to whole metres and the zoom is one level
        // below getZoomLevelByMaxDistance, e.g. 3000 m gives 15 - 1 = 14.
        if(latiBound == 0 || latiBound == 0)
        	zoomLevel = (int) (map.getMaxZoomLevel() - 3);
        else
        	zoomLevel = getZoomLevelByMaxDistance((int)latiBound) - 1;
        
        // The map's float limits are truncated to int, so the result is always a whole level
        // within the map's range.
        if(zoomLevel > map.getMaxZoomLevel())  zoomLevel = (int) map.getMaxZoomLevel();
        if(zoomLevel < map.getMinZoomLevel())  zoomLevel = (int) map.getMinZoomLevel();
        // The camera animates to the box's midpoint at the clamped zoom, which is also the value
        // returned.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(centPoint, zoomLevel));
        
        return zoomLevel;
	}
	/**
	 * 设置合适的显示比例，并显示在地图中心点
	 *
	 * @param pointList    所有坐标的集合
	 * @return
     */
	public  static  void  setMapViewSize(AMap map,List<LatLng> pointList){
		// Unlike setMapViewZoom, the SDK fits the bounds itself. The 50 passed below is padding in
		// pixels, and moveCamera jumps without animation.
		if(map == null || pointList == null||pointList.size()==0) return ;
		LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
		for (LatLng point : pointList){
			boundsBuilder=boundsBuilder.include(point);
		}
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50));
	}
	/**
	 * 组合矩形的两个点
	 *
	 * @param pointList 组合的点
	 * @return
     */
	public static LatLngMatrixInfo getMaxLatLng(List<LatLng> pointList){
		// isFirst turns true at the first usable point. Points with a latitude or longitude of
		// exactly 0 are skipped entirely.
		boolean isFirst=false;
		if(pointList != null && pointList.size() != 0){
			// If every point has a zero coordinate, both corners stay at (0, 0).
			double minLatitude=0;
			double minLongitude=0;
			double maxLatitude=0;
			double maxLongitude=0;
		 for (LatLng point:pointList){
			 if(point.latitude!=0&&point.longitude!=0){
				 if(!isFirst){
					 minLatitude=point.latitude;
					 maxLatitude=point.latitude;
					 minLongitude=point.longitude;
					 maxLongitude=point.longitude;
					 isFirst=true;
				 }else {
					 if(minLatitude>point.latitude){
						 minLatitude=point.latitude;
					 }
					 if(maxLatitude<point.latitude){
						 maxLatitude=point.latitude;
					 }
					 if(minLongitude>point.longitude){
						 minLongitude=point.longitude;
					 }
					 if(maxLongitude<point.longitude){
						 maxLongitude=point.longitude;
					 }
				 }
			 }
		 }
			// Each corner combines independent extremes, so neither corner need be one of the
			// input points; the result is null only for a null or empty list.
			LatLngMatrixInfo matrixInfo=new LatLngMatrixInfo();
			LatLng minLatLng=new LatLng(minLatitude,minLongitude);
			LatLng maxLatLng=new LatLng(maxLatitude,maxLongitude);
			matrixInfo.setMinLatLng(minLatLng);
			matrixInfo.setMaxLatLng(maxLatLng);
			return  matrixInfo;
		}
		return  null;
	}
   //百度地图缩放比例
	private static final int[] BaiDuZoomLevels = {2000000, 1000000, 500000, 200000,
			100000, 50000, 25000, 20000, 10000, 5000,2000,1000,500,200,
			100,50};
    //通过最大距离的表达差值返回value
	public static int getZoomLevelByMaxDistance(int maxDistance){
		// BaiDuZoomLevels holds distances in metres in descending order, and each adjacent pair
		// forms a band. Distances above the first entry return 3.
		if(maxDistance > BaiDuZoomLevels[0]) return 3;
		// Distances of 50 m or less return 16 + 2 = 18.
		if(maxDistance <= BaiDuZoomLevels[BaiDuZoomLevels.length-1]) return BaiDuZoomLevels.length+2;
		
		// SPAN_LEVEL_VALUE records the band index, and bands at index 6 or less get three extra
		// levels instead of two.
		int SPAN_LEVEL_VALUE = BaiDuZoomLevels.length - 1;
		int zoomRetVal = 18;
		// The loop finds i with BaiDuZoomLevels[i] < d <= BaiDuZoomLevels[i-1]. For d = 3000: i =
		// 10 (5000 >= 3000 > 2000), so 13 + 2 = 15. For d = 30000: i = 6, so 9 + 3 = 12.
		for(int i = BaiDuZoomLevels.length-1; i > 0; i--){
			if(maxDistance <= BaiDuZoomLevels[i-1] && maxDistance > BaiDuZoomLevels[i]){
				zoomRetVal = i + 3;
				SPAN_LEVEL_VALUE = i;
				break;
			}
		}
		// Near the edges: exactly 2000000 m falls in band 1 and yields 4 + 3 = 7, and 60 m falls
		// in band 15 and yields 18 + 2 = 20.
		if(SPAN_LEVEL_VALUE <= 6)
			zoomRetVal += 3;
		else
			zoomRetVal += 2;
		return zoomRetVal;
	}

	//路线描点
	public static void drawRouteLine(AMap map, List<LatLng> pointList){
		// The caller's list must accept add when it holds fewer than three points, since padding
		// writes into it.
		if(map == null || pointList == null) return;
		int pcnt = pointList.size() ;
		LogUtil.i("drawRouteLineTAG", "pointList.size()" + pointList.size());
		if(pcnt == 0)
			return;
		else if(pcnt < 3){
			// After padding, pcnt equals the list size. With one point the list becomes [a, a, a];
			// with two it becomes [a, b, a], so the end marker lands on a, not b.
			for(; pcnt < 3; pcnt++){
				pointList.add(pointList.get(0));
			}
		}
		
		// Start and end markers are placed before the polyline. All three overlays use the same
		// possibly padded list.
		LatLng pStart = pointList.get(0);
		LatLng pEnd = pointList.get(pcnt-1);
		//描起始图标
		BitmapDescriptor mapIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_start_s);
		MarkerOptions option = new MarkerOptions().position(pStart).icon(mapIcon);
		map.addMarker(option);
		//描结点图标
		BitmapDescriptor mapIconEnd = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_dest_s);
		MarkerOptions ooB = new MarkerOptions().position(pEnd).icon(mapIconEnd);
		map.addMarker(ooB);
        //描路线
		PolylineOptions ooPolyline = new PolylineOptions().width(10)
				.color(Color.rgb(99, 77, 163)).addAll(pointList);
		map.addPolyline(ooPolyline);
		
		// The descriptors are recycled only after both markers and the polyline have been added to
		// the map.
		mapIcon.recycle();
		mapIconEnd.recycle();
	}
	/**
	 * 路线描点
	 */
	public static void drawRouteLine2(AMap map, List<LatLng> pointList){
		// Steps match the two-argument drawRouteLine, including padding of the caller's list; only
		// the polyline width and colour differ.
		if(map == null || pointList == null) return;
		int pcnt = pointList.size() ;
		LogUtil.i("drawRouteLineTAG", "pointList.size()" + pointList.size());
		if(pcnt == 0)
			return;
		else if(pcnt < 3){
			for(; pcnt < 3; pcnt++){
				pointList.add(pointList.get(0));
			}
		}

		LatLng pStart = pointList.get(0);
		LatLng pEnd = pointList.get(pcnt-1);
		//描起始图标
		BitmapDescriptor mapIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_start_s);
		MarkerOptions option = new MarkerOptions().position(pStart).icon(mapIcon);
		map.addMarker(option);
		//描结点图标
		BitmapDescriptor mapIconEnd = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_dest_s);
		MarkerOptions ooB = new MarkerOptions().position(pEnd).icon(mapIconEnd);
		map.addMarker(ooB);
		//描路线
		PolylineOptions ooPolyline = new PolylineOptions().width(8)
				.color(Color.rgb(16, 255, 154)).addAll(pointList);
		// The descriptors are released only after every overlay that uses them is on the map.
		map.addPolyline(ooPolyline);

		mapIcon.recycle();
		mapIconEnd.recycle();
	}

	/**
	 * 描绘路书路线
	 * @param map 地图
	 * @param pointList 路书路线点集合
	 */
	public static Polyline drawRouteBook(AMap map, List<LatLng> pointList){
		// On a null map or a null or empty list nothing is drawn and null is returned; otherwise
		// the added polyline is returned, but the markers are not.
		if(map == null || pointList == null) return null;
		int pcnt = pointList.size() ;
		if(pcnt == 0)
			return null;
		else if(pcnt < 3){
			for(; pcnt < 3; pcnt++){
				pointList.add(pointList.get(0));
			}
		}
		
		LatLng pStart = pointList.get(0);
		LatLng pEnd = pointList.get(pcnt-1);
		//描起始图标
		BitmapDescriptor mapIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_start_s);
		Marker markerStart = map.addMarker(new MarkerOptions().position(pStart).icon(mapIcon));
		// Each marker carries a Bundle, readable through getObject. The start marker holds type 99
		// under "pointStart" and the end marker holds type 100 under "pointEnd", so the two can be
		// told apart.
		Bundle bundle1 = new Bundle();
		bundle1.putInt("type", 99);
		bundle1.putParcelable("pointStart", pStart);
		markerStart.setObject(bundle1);
		//描结点图标
		BitmapDescriptor mapIconEnd = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_dest_s);
		Marker markerEnd = map.addMarker(new MarkerOptions().position(pEnd).icon(mapIconEnd));
		Bundle bundle2 = new Bundle();
		bundle2.putInt("type", 100);
		bundle2.putParcelable("pointEnd", pEnd);
		markerEnd.setObject(bundle2);
		//描路线
		Polyline polyline = map.addPolyline(new PolylineOptions().width(8)
				.color(Color.rgb(88, 134, 214)).addAll(pointList));
		// Recycling happens after the polyline is added, so every overlay has received its icon
		// first.
		if(mapIcon != null) 
			mapIcon.recycle();
		if(mapIconEnd != null)
			mapIconEnd.recycle();
		return polyline;
	}
	
	/***
	 * 描绘路线并标记起点
	 * @param map
	 * @param pointList
     */
	public static void drawRoute(AMap map, List<LatLng> pointList){
		// The same padding into the caller's list applies here.
		if(map == null || pointList == null) return;
		int pcnt = pointList.size() ;
		if(pcnt == 0)
			return;
		else if(pcnt < 3){
			for(; pcnt < 3; pcnt++){
				pointList.add(pointList.get(0));
			}
		}
		
		LatLng[] pointArr = new LatLng[pointList.size()];
		for(int i = 0; i < pcnt; i++){
			pointArr[i] = pointList.get(i);	
		}
		PolylineOptions ooPolyline = new PolylineOptions().width(8)
				.color(Color.rgb(236, 83, 48)).addAll(pointList);

		// The polyline is added before the marker, and only the start point gets a marker, with
		// the icon_nav_start drawable.
		map.addPolyline(ooPolyline);


		LatLng pStart = pointList.get(0);

		//描起点图标
		BitmapDescriptor mapIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_nav_start);
		MarkerOptions option = new MarkerOptions().position(pStart).icon(mapIcon);
		map.addMarker(option);
	}
	/**
	 * Draws a gradient polyline whose colour at each point comes from the value at the same index
	 * in valueList, bucketed into nine colours. Start and end markers are added as in the other
	 * route drawers.
	 */
	public static void drawRouteLine(AMap map, List<LatLng> pointList, List<Double> valueList){
		// A route of one or two points is padded to 3 with its first point; a point without its
		// own value (such as a padded one) is coloured as value 0.
		if(map == null || pointList == null || valueList == null) return;
		int pcnt = pointList.size() ;
		LogUtil.i("drawRouteLineTAG", "pointList.size()" + pointList.size());
		if(pcnt == 0)
			return;
		else if(pcnt < 3){
			for(; pcnt < 3; pcnt++){
				pointList.add(pointList.get(0));
			}
		}
		
		LatLng pStart = pointList.get(0);
		LatLng pEnd = pointList.get(pcnt-1);
		//描起始图标
		BitmapDescriptor mapIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_start_s);
		MarkerOptions option = new MarkerOptions().position(pStart).icon(mapIcon);
		map.addMarker(option);
		//描结点图标
		BitmapDescriptor mapIconEnd = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_dest_s);
		MarkerOptions ooB = new MarkerOptions().position(pEnd).icon(mapIconEnd);
		map.addMarker(ooB);
				                                    
		// One colour is added per point, so after padding colorsList has exactly pointList.size()
		// entries, matching what colorValues pairs with the points.
		List<Integer> colorsList   = new ArrayList<Integer>();    //点渲染//渐变色
    	int darkgreen = Color.parseColor("#006400");
        int green     = Color.parseColor("#57b218");
        int palegreen = Color.parseColor("#8bc51b");
        int yellow    = Color.parseColor("#bfd81d");
        int lemon     = Color.parseColor("#ffcb00");
        int orange    = Color.parseColor("#ff980c");
        int red       = Color.parseColor("#ff6a00");
        int scarlet   = Color.parseColor("#ff0031");
        int crimson   = Color.parseColor("#800019");
		
		for(int i = 0; i < pointList.size(); i++){
			// Extra values beyond the point count are ignored.
			double value = i < valueList.size() ? valueList.get(i) : 0;
			// Bands are tested on the value after PublicUtils.doubleRound with 2, not on the raw
			// value.
			value = PublicUtils.doubleRound(value, 2);
			// Bands are 5 wide and half-open: below 15 is darkgreen, [15, 20) is green, and so on
			// up to [45, 50) for scarlet; 50 and above is crimson. For example, 27.35 falls in
			// [25, 30) and is drawn yellow.
			if(value < 15)
				colorsList.add(darkgreen);
			else if(value >= 15 && value < 20)
				colorsList.add(green);
			else if(value >= 20 && value < 25)
				colorsList.add(palegreen);
			else if(value >= 25 && value < 30)
				colorsList.add(yellow);
			else if(value >= 30 && value < 35)
				colorsList.add(lemon);
			else if(value >= 35 && value < 40)
				colorsList.add(orange);
			else if(value >= 40 && value < 45)
				colorsList.add(red);
			else if(value >= 45 && value < 50)
				colorsList.add(scarlet);
			else
				colorsList.add(crimson);
		}

		// useGradient makes the SDK blend between neighbouring point colours instead of drawing
		// flat segments.
		PolylineOptions  ooPolyline = new PolylineOptions().width(12).addAll(pointList);
		ooPolyline.useGradient(true);
		ooPolyline.colorValues(colorsList);
		map.addPolyline(ooPolyline);
		
		mapIcon.recycle();
		mapIconEnd.recycle();
	}
	
	/***
	 * 将地图移到点处
	 * @param map
	 * @param pGps
	 */
	public static void moveMapCenter(AMap map, LatLng pGps){
		if(map == null || pGps == null) return;
		// Only the target changes; zoom, tilt and bearing stay as they are.
		map.animateCamera(CameraUpdateFactory.newLatLng(pGps));
	}

	/**
	 * 设置地图的中心点
	 * @param map
	 * @param pGps
     */
	public  static void setMapCenter(AMap map,LatLng pGps){
		if(map == null || pGps == null) return;
		// Same as the LatLng moveMapCenter, but the camera jumps instead of animating.
		map.moveCamera(CameraUpdateFactory.newLatLng(pGps));
	}


	/**
	 * 移动屏幕的点到地图中心
	 * @param map
	 */
	public static void moveTargetScreen(AMap map, Point point) {
		if (map == null || point == null)
			return;
		// The pixel position on screen is turned into map coordinates with the current projection;
		// that location is then animated to the centre.
		LatLng latlng = map.getProjection().fromScreenLocation(point);
		map.animateCamera(CameraUpdateFactory.newLatLng(latlng));
		
	}
	
	public static void moveMapCenter(AMap map, String pGps){
		if(map == null || pGps == null) return;
		// The string must be "latitude,longitude". Without a comma, indexing bdArr[1] throws
		// ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException;
		// neither is caught.
		String[] bdArr = pGps.split(",");
		double lati = Double.parseDouble(bdArr[0]);
		double longi = Double.parseDouble(bdArr[1]);
		LatLng pCent = new LatLng(lati, longi);
		map.animateCamera(CameraUpdateFactory.newLatLng(pCent));
	}
	
	/**
	 * 设置当前地图显示级别
	 * @param map
	 */
	public static void setCurrentMapZoom(AMap map, float zoom){
		if(map == null) return;
		try {
			// The zoom is clamped to the map's range before animating, and any exception from the
			// map is caught and only printed.
			if(zoom >= map.getMaxZoomLevel())
				zoom = map.getMaxZoomLevel();
			else if(zoom <= map.getMinZoomLevel())
				zoom = map.getMinZoomLevel();

			map.animateCamera(CameraUpdateFactory.zoomTo(zoom));
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	/**
	 * 设置当前地图显示的角度
	 * @param map
	 */
	public static void setCurrentRotation(AMap map, float rotation){
		if(map == null) return;
		
		CameraPosition cp = map.getCameraPosition();
		// A new camera position is built from the current target, zoom and tilt, so only the
		// bearing changes.
		CameraPosition cpNew = new CameraPosition(cp.target, cp.zoom, cp.tilt, rotation);
		map.animateCamera(CameraUpdateFactory.newCameraPosition(cpNew));
	}
	
	/**
	 * 设置当前地图的倾斜角度
	 * @param map
	 */
	public static void setCurrentMapOverlooking(AMap map, float overlooking){
		if(map == null) return;
		
		CameraPosition cp = map.getCameraPosition();
		// The current target, zoom and bearing are kept, and only the tilt becomes overlooking.
		CameraPosition cpNew = new CameraPosition(cp.target, cp.zoom, overlooking, cp.bearing);
		map.animateCamera(CameraUpdateFactory.newCameraPosition(cpNew));
	}
	
	public static void setLatLngBounds(AMap map, List<LatLng> pointList){
		// Only the list is checked here, so the caller must pass a non-null map whenever the list
		// is non-empty.
		if(pointList == null || pointList.size() == 0 )  return;
		LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
		for (LatLng point : pointList){
			boundsBuilder=boundsBuilder.include(point);
		}
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50));
	}
	
	/**
	 * WGS84坐标 转 GCJ-02坐标: 参数一，WGS84坐标，返回GCJ-02坐标
	 * @param context 
	 * @param sourceLatLng    WGS84坐标
	 */
	public static LatLng convertWGS2GCJ(Context context, LatLng sourceLatLng){
		// A fresh converter is built per call. The GPS type marks the input as WGS84, and convert
		// returns the GCJ-02 point.
		CoordinateConverter converter = new CoordinateConverter(context);
		converter.from(CoordinateConverter.CoordType.GPS);
// sourceLatLng待转换坐标
		converter.coord(sourceLatLng);
		LatLng desLatLng = converter.convert();
		return desLatLng;
	}
	
	/**
	 * 百度坐标 转 高德坐标: 参数一，百度坐标，返回高德坐标
	 * @param context 
	 * @param sourceLatLng    百度坐标
	 */
	public static LatLng convertBD2GCJ(Context context, LatLng sourceLatLng){
		CoordinateConverter converter = new CoordinateConverter(context);
		// The BAIDU source type converts from that coordinate system into the map's own.
		converter.from(CoordinateConverter.CoordType.BAIDU);
		converter.coord(sourceLatLng);
		LatLng desLatLng = converter.convert();
		return desLatLng;
	}

	/**
	 * Copies latitude and longitude directly; a null point throws NullPointerException.
	 */
	public static LatLng convertToLatLng(LatLonPoint point) {
		LatLng latlng = new LatLng(point.getLatitude(), point.getLongitude());
		return latlng;
	}

	public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
		return new LatLonPoint(latlon.latitude, latlon.longitude);
	}

	/**
	 * Output order matches the input, and a null list throws NullPointerException at the loop.
	 */
	public static ArrayList<LatLng> convertArrList(List<LatLonPoint> shapes) {
		ArrayList<LatLng> lineShapes = new ArrayList<LatLng>();
		for (LatLonPoint point : shapes) {
			LatLng latLngTemp = GaoDeMapUtils.convertToLatLng(point);
			lineShapes.add(latLngTemp);
		}
		return lineShapes;
	}
	/**
	 * 显示队友位置
	 * @param map
	 * @param points
     */
	private static List<Marker> teamLocationList = new ArrayList<Marker>();
	/**
	 * Earlier team markers are removed first, so after each call only the given users are shown.
	 * Each marker's icon is rendered from an inflated layout showing the nickname. The marker
	 * carries the UserLocation in a Bundle under "UserLocation" and is recorded in the static list
	 * for later removal.
	 */
	public static void drawTeamLocations(Context context, AMap map, List<UserLocation> points){
		if(map == null || points == null) return;
		removeTeamLocation();
		for(int i = 0; i < points.size(); i++){
			//定义Maker坐标点
			UserLocation userLocation = points.get(i);
			LatLng point = new LatLng(userLocation.getLat(), userLocation.getLng());

			//构建Marker图标
			View view = LayoutInflater.from(context).inflate(R.layout.teamlocation_overlay, null);
			TextView name = (TextView) view.findViewById(R.id.label_name);
			name.setText(userLocation.getNickname());
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);

			//构建MarkerOption，用于在地图上添加Marker
			Marker marker = map.addMarker(new MarkerOptions().position(point).icon(bitmap));
			Bundle bundle = new Bundle();
			bundle.putSerializable("UserLocation", userLocation);
			marker.setObject(bundle);
			marker.setTitle(userLocation.getNickname());
			teamLocationList.add(marker);
			LogUtil.i("MapUtils", "显示队友位置，" + userLocation.getNickname());
		}
	}
	/**
	 * Each recorded marker is removed from its map, then the list is emptied so a second call does
	 * nothing.
	 */
	public static void removeTeamLocation(){
		if(teamLocationList != null){
			for(int i = 0; i < teamLocationList.size(); i++)
				teamLocationList.get(i).remove();
			teamLocationList.clear();
		}
	}
	
	private static Bitmap getViewBitmap(View addViewContent) {
		addViewContent.setDrawingCacheEnabled(true);

		addViewContent.measure(
				View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED));

		addViewContent.layout(0, 0,
				addViewContent.getMeasuredWidth(),
				addViewContent.getMeasuredHeight());

		addViewContent.buildDrawingCache();

		Bitmap cacheBitmap = addViewContent.getDrawingCache();

		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);


		return bitmap;
	}

	/**
	 * Holds the one marker shown by addPointToMap between calls.
	 */
	static Marker marker;

	public static void addPointToMap(AMap map, LatLng point){
		if(map == null)
			return;
		BitmapDescriptor mapIcon = BitmapDescriptorFactory.fromResource(R.drawable.message_bg);
		MarkerOptions option = new MarkerOptions().position(point).icon(mapIcon);
		// The previous marker is removed before adding the next, so at most one such marker exists
		// at a time.
		if (marker != null) {
			marker.remove();
		}
		marker = map.addMarker(option);
		// Anchoring at (0.5, 0.5) centres the icon on the point rather than placing its bottom
		// edge there.
		marker.setAnchor(0.5f,0.5f);
	}

	/**
	 * 隐藏地图缩放控件
     */
	public static void hideZoomView(MapView mapView){
		// Only direct children of the MapView are searched; the first ZoomControls found is
		// hidden, and nothing happens if there is none.
		if (mapView == null){
			return;
		}
		int count = mapView.getChildCount();
		View view = null;
		for (int i = 0; i < count; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				view = child;
				break;
			}
		}
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	//画路线上五公里的标记
	public static void drawFiveKilometerMarks(AMap map, List<LatLng> pointList,Context context){

		// Each point gets a marker labelled 5 * (i + 1), so the first three read "5", "10" and
		// "15". None of the arguments is checked for null.
		for (int i=0;i<pointList.size();i++){
			LatLng point=pointList.get(i);
			View view = LayoutInflater.from(context).inflate(R.layout.five_kilometer_mark, null);
			TextView ebday = (TextView) view.findViewById(R.id.tv_overlay);
			ebday.setText(""+ 5 * (i + 1));
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
			map.addMarker(new MarkerOptions().position(point).icon(bitmap));


		}
	}

	/**
	 * 粗略的判断经纬度是否在国内
	 * @param lat 纬度
	 * @param lon 经度
	 * @return
     */
	public static boolean outOfChina(double lat, double lon) {
		// This is a rectangle test with inclusive bounds: latitude 39.9, longitude 116.4 gives
		// false, while longitude 140 or latitude 60 gives true.
		if (lon < 72.004 || lon > 137.8347)
			return true;
		if (lat < 0.8293 || lat > 55.8271)
			return true;
		return false;
	} 
}
