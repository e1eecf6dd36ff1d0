/*
 * Draws cycling data on a Baidu map held by an Activity: a planned route line, a ridden track with
 * start and end markers, and the positions of team members, and it fits the view around a set of
 * points. createMapManager builds the instance and shares one BMapManager through the application
 * object, then initMapView must be called before any drawing, centering or listener registration,
 * since those all use mMapView or mMapController. Each draw method keeps its overlay in a field,
 * so it can remove, clear or reuse it on the next call. resume, pause and destroy pass the
 * Activity lifecycle on to the map view and the BMapManager.
 */
package com.mibelix.ibike.mgr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.entity.Direction;
import com.mibelix.ibike.module.stream.record.bean.UserLocation;
import com.mibelix.ibike.util.TimeUtil;

import java.util.List;

public class MapManager {
	private String TAG = "MapManager";
	private Activity activity = null;
	private BMapManager mBMapMan=null;
	private MapView mMapView = null;
	private MapController mMapController = null;
	
	private RouteOverlay routeOverlay = null;
	private GraphicsOverlay	newRouteOverlay = null;
	private ItemizedOverlay<OverlayItem> ridingItemOverLayer = null;
	
	private TrackWatchItemizedOverlay teamItemOverLayer = null;
	
	/**
	 * Distance thresholds in descending order, in the same unit as DistanceUtil.getDistance; in
	 * getZoomLevelByMaxDistance, index i stands for zoom level i + 3, so its 16 entries cover
	 * levels 3 to 18.
	 */
	static final int[] BaiDuZoomLevels = 
				{2000000, 1000000, 500000, 
				200000, 100000, 50000, 
				25000, 20000, 10000, 
				5000, 2000, 1000,
				500, 200, 100,
				50
				};
	
	
	/**
	 * Team-member marker layer; tapping a marker shows a short toast with the item's title and
	 * snippet, which drawTeamLocations fills with the nickname and the direction/time text.
	 */
	public class TrackWatchItemizedOverlay extends ItemizedOverlay<OverlayItem> {
		private Context context = null;
		public TrackWatchItemizedOverlay(Context context, Drawable d, MapView mv){
			super(d, mv);
			this.context = context;
			
		}

		@Override
		protected boolean onTap(int i){
			Toast.makeText(context, 
					getItem(i).getTitle() + " " +
					getItem(i).getSnippet(), Toast.LENGTH_SHORT).show();
			return true;
		}
	}
	
	/**
	 * The BMapManager lives on IBikeApp, so it is created and initialised only on the first
	 * MapManager for the process; later instances reuse it.
	 */
	private MapManager(Activity activity){
		this.activity = activity;
        IBikeApp app = (IBikeApp)activity.getApplication();
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(activity.getApplicationContext());
            /**
             * 如果BMapManager没有初始化则初始化BMapManager
             */
            app.mBMapManager.init(new IBikeApp.MyGeneralListener());
        }
        mBMapMan=app.mBMapManager;
	}
	
	public BMapManager getBMapManager(){
		return mBMapMan;
	}

	
	public static MapManager createMapManager(Activity activity){
		return new MapManager(activity);
	}
	
	/**
	 * Sets the starting zoom to 16 and caches the controller that setMapViewCenter and
	 * setMapViewZoom use.
	 */
	public void initMapView(MapView mapView){
		mMapView = mapView;
		mMapView.setBuiltInZoomControls(true);
		mMapController = mMapView.getController();
		mMapController.setZoom(16);
	}
	
	public void register(MKMapViewListener listener){
		mMapView.regMapViewListener(mBMapMan, listener);
	}
	
	public void getCurrentMap(){
		mMapView.getCurrentMap();
	}
	
	/**
	 * 绘制路线
	 * @param pointList
	 */
	public void drawRouteLine(List<GeoPoint> pointList) {
		// The old route overlay is removed before a new one is added, so at most one route overlay
		// from this method is on the map.
		if (routeOverlay != null){   
			mMapView.getOverlays().remove(routeOverlay);
		}
		routeOverlay = new RouteOverlay(activity, mMapView);
		mMapView.getOverlays().add(routeOverlay);

		int len = pointList.size();
		// An empty list still leaves the new, empty overlay in place, so the previous route is
		// cleared.
		if (len==0) {
			return;
		}
		GeoPoint start = pointList.get(0);
		GeoPoint stop = pointList.get(len-1);
		GeoPoint step[] = new GeoPoint[len];
		for (int i = 0; i < len; i++ ) {
			step[i] = pointList.get(i);
		}
		// The whole list is passed as a single step segment running from the first point to the
		// last.
		GeoPoint[][] routeData = {step};
		MKRoute route = new MKRoute();
		route.customizeRoute(start, stop, routeData);
		routeOverlay.setData(route);		
		// A refresh failure is only logged; the overlay data is already set.
		try {
			mMapView.refresh();
		} catch(Exception e) {
			Log.e(TAG, "refresh error");
		}		
    }

    public void setMapViewCenter(GeoPoint gp)  {		
		mMapController.setCenter(gp);
    }

    public void setSatellite(boolean isShow){
	    mMapView.setSatellite(isShow);
	}
 
	/**
	 * 设置mapview的centerpoint和zoomlevel
	 * @param pointList 待绘制地图的关键点
	 */
	public void setMapViewZoom(List<GeoPoint> pointList){

		int len = pointList.size();
		if (len==0){
			return;
		}		
		GeoPoint start = pointList.get(0);		
		GeoPoint step[] = new GeoPoint[len];
		// The bounds start at the first point, so every later point can only widen them.
		int latIntMax = start.getLatitudeE6();
		int latIntMin = start.getLatitudeE6();
		int lngIntMax = start.getLongitudeE6();
		int lngIntMin = start.getLongitudeE6();
		for (int i = 0; i < len; i++ ) {
			step[i] = pointList.get(i);
			
			if(pointList.get(i).getLatitudeE6() > latIntMax){
				latIntMax = pointList.get(i).getLatitudeE6();
			}
			if(pointList.get(i).getLatitudeE6() < latIntMin){
				latIntMin = pointList.get(i).getLatitudeE6();
			}
			if(pointList.get(i).getLongitudeE6() > lngIntMax){
				lngIntMax = pointList.get(i).getLongitudeE6();
			}
			if(pointList.get(i).getLongitudeE6() < lngIntMin){
				lngIntMin = pointList.get(i).getLongitudeE6();
			}
		}
		GeoPoint[][] routeData = {step};
		
		GeoPoint maxPoint = new GeoPoint(latIntMax, lngIntMax);
		GeoPoint minPoint = new GeoPoint(latIntMin, lngIntMin);		
		// Distance between the bounding box corners (max lat, max lng) and (min lat, min lng),
		// which is the box diagonal.
		double maxDistance = DistanceUtil.getDistance(maxPoint, minPoint);

		// Midpoint of the box in microdegrees, e.g. latitudes 31000000 and 31200000 give 31100000.
		GeoPoint center = new GeoPoint(
				(maxPoint.getLatitudeE6()  + minPoint.getLatitudeE6())/2, 
				(maxPoint.getLongitudeE6() + minPoint.getLongitudeE6())/2);
		mMapController.setCenter(center);
		// One level below the computed fit zooms out a step. For example, a 3000 span gives 15
		// from getZoomLevelByMaxDistance, so the map is set to 14.
		int zoomlevel = getZoomLevelByMaxDistance((int)maxDistance) - 1;
		mMapController.setZoom(zoomlevel);
    }
	
	/**
	 * 根据关键点范围的最大距离来计算合适的zoomlevel
	 * @param maxDistance 关键点范围的最大距离
	 * @return 合适的zoomlevel
	 */
	private int getZoomLevelByMaxDistance(int maxDistance) {
		
		// Spans above the largest threshold get the widest level, 3. Spans at or below the
		// smallest, 50, get 3 + 16 - 1 = 18. Neither early return gets the +2 below.
		int resZoomLevel = 3;
		if(maxDistance > MapManager.BaiDuZoomLevels[0]){
			return resZoomLevel;
		}
		if(maxDistance <= MapManager.BaiDuZoomLevels[BaiDuZoomLevels.length - 1]){
			return resZoomLevel + BaiDuZoomLevels.length - 1;
		}
		
		resZoomLevel = 18;
		// Finds the band (thresholds[i], thresholds[i-1]] that holds the span. For example, 3000
		// lies in (2000, 5000] at i = 10, which gives 13 and then 15 after the +2.
		for(int i=BaiDuZoomLevels.length-1; i > 0; i--){
			if(maxDistance <= BaiDuZoomLevels[i-1] &&
					maxDistance > BaiDuZoomLevels[i]){
				resZoomLevel = i + 3;
				break;
			}
		}
		resZoomLevel += 2;
		return resZoomLevel;
	}
	
	/**
	 * 绘制路书
	 * @param points 预设路线的关键点
	 */
	public void drawRouteBook(List<GeoPoint> points){
		drawRouteLine(points);
	}
	
	public void clearMap(){		
		if (mMapView != null) {
			// Removes every overlay and drops the cached overlays so they are added again.
			mMapView.getOverlays().clear();
			newRouteOverlay = null;
			ridingItemOverLayer = null;
		}
	}
	
	/**
	 * Draws a riding track as a red polyline, 5 wide, on a GraphicsOverlay that is created once
	 * and cleared on each call, plus start and end markers on a reused ItemizedOverlay.
	 */
	public void testDrawRoute(List<GeoPoint> points){
		if(newRouteOverlay == null){
			newRouteOverlay = new GraphicsOverlay(mMapView);
			mMapView.getOverlays().add(newRouteOverlay);
		}
		newRouteOverlay.removeAll();
		
		int size = points.size();
		if(size==0){
			return;
		}
		// A polyline needs two vertices, so a lone point is appended again to the caller's list;
		// start and end markers then share that position.
		if(size == 1){
			points.add(points.get(0));
			size++;
		}
		
		GeoPoint GeoPoints[] = new GeoPoint[points.size()];
		for (int i = 0; i < size; i++ ) {
			GeoPoints[i] = points.get(i);			
		}
		
    	Geometry newmap_routLine = new Geometry();
    	newmap_routLine.setPolyLine(GeoPoints);
    	//定义线样式
    	
    	Symbol newmap_symbol = new Symbol();
    	Symbol.Color newNode_color=newmap_symbol.new Color();
    	newNode_color.red = 255;
    	newNode_color.green = 67;
    	newNode_color.blue = 78;
    	newNode_color.alpha = 255;
    	newmap_symbol.setLineSymbol(newNode_color, 5);
    	
    	//生成Graic图形元素
    	Graphic newmap_graphic = new Graphic(newmap_routLine, newmap_symbol );
    	
    	newRouteOverlay.setData(newmap_graphic);
		// clearMap sets this field to null after removing every overlay, so it is rebuilt and
		// added again here.
		if(ridingItemOverLayer == null){
			ridingItemOverLayer = new ItemizedOverlay<OverlayItem>(
					activity.getResources().getDrawable(R.drawable.iconmarka), mMapView);
			mMapView.getOverlays().add(ridingItemOverLayer);
		}
		ridingItemOverLayer.removeAll();
		// The first point gets the start icon and the last gets the end icon; the iconmarka
		// drawable is only the overlay's default marker.
		OverlayItem _startItem = new OverlayItem(points.get(0), "start", "start");
		_startItem.setMarker(activity.getResources().getDrawable(R.drawable.icon_nav_start));
		OverlayItem _endItem = new OverlayItem(points.get(size - 1), "end", "end");
		_endItem.setMarker(activity.getResources().getDrawable(R.drawable.vm_blue_dot_off));
		ridingItemOverLayer.addItem(_startItem);
		ridingItemOverLayer.addItem(_endItem);
		try {
			mMapView.refresh();
		} catch(Exception e) {
			Log.e(TAG, "refresh error");
		}
    }
	
	/**
	 * 显示组队位置
	 * @param uls 所显示的组队成员的位置，时间和状态
	 */
	public void drawTeamLocations(List<UserLocation> uls){
		
		// The team layer is rebuilt on every call rather than updated, so members missing from uls
		// disappear.
		if (teamItemOverLayer != null)
			mMapView.getOverlays().remove(teamItemOverLayer);
		teamItemOverLayer = new TrackWatchItemizedOverlay(activity,
				activity.getResources().getDrawable(R.drawable.ic_marker_friend), mMapView);
		for (int i = 0; i < uls.size(); i++){
			UserLocation ul = uls.get(i);
			// Latitude and longitude in degrees are scaled to microdegrees (31.2 becomes 31200000)
			// and converted from GCJ-02 to Baidu coordinates before plotting.
			GeoPoint p = CoordinateConvert.fromGcjToBaidu(new GeoPoint(
					(int)(1E6*ul.getLat()), 
					(int)(1E6*ul.getLng())));
				
			
			// Direction text appears only for a positive distance; otherwise the subtitle starts
			// with a space followed by the formatted timestamp.
			String s = ul.getDistance()>0? Direction.getDirection(ul.getHeading(), ul.getDistance()):"";
			String subTitle = s + " " + TimeUtil.parseTime(ul.getTimeStamp());
			OverlayItem myLocationItem = new OverlayItem(p, ul.getNickname(), subTitle);
			// Each member's marker is a bitmap of their nickname label instead of the overlay's
			// default friend icon.
			Drawable labelPopiView = initPopiLabel(ul.getNickname());
			myLocationItem.setMarker(labelPopiView);
			teamItemOverLayer.addItem(myLocationItem);
		}
		mMapView.getOverlays().add(teamItemOverLayer);
		try{
			mMapView.refresh();
		}catch(Exception e) {
			Log.e(TAG, "refresh error");
		}
	}
 	
	/**
	 * Resumes the map view and restarts the shared BMapManager when one is held; pause mirrors
	 * this with onPause and stop.
	 */
	public void resume(){
		mMapView.onResume();
		if(mBMapMan != null){
			mBMapMan.start();
		}
	}
	
	public void pause(){
		mMapView.onPause();
		if(mBMapMan != null){
			mBMapMan.stop();
		}
	}
	
	/**
	 * Destroys the map view and drops every reference; any later call that uses mMapView or
	 * mMapController would then hit null.
	 */
	public void destroy(){
		activity = null;
		mBMapMan = null;
		if (mMapView != null){
			mMapView.destroy();
			mMapView = null;
		}
		mMapController = null;
	}
	
	/**
	 * 生成标签图片
	 * @param labelString 标签文字
	 */
	private Drawable initPopiLabel(String labelString) {

		// Inflates the label layout off-screen with no parent and puts the text in it.
		View textEntryView = LayoutInflater.from(activity).inflate(R.layout.teamlocation_overlay, null);
		TextView t = (TextView)textEntryView.findViewById(R.id.label_name);
		t.setText(labelString);
	
		textEntryView.setDrawingCacheEnabled(true);
		// The view is measured with UNSPECIFIED specs and laid out at its natural size before
		// buildDrawingCache; an unmeasured view has zero size and no usable cache bitmap.
		textEntryView.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		textEntryView.layout(0, 0, textEntryView.getMeasuredWidth(),
				textEntryView.getMeasuredHeight());
		textEntryView.buildDrawingCache();
		Bitmap newbmp = textEntryView.getDrawingCache();
		BitmapDrawable bd = new BitmapDrawable(newbmp);
		
		return bd;
	}

}
