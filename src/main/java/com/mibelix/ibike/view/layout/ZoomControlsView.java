/*
 * A LinearLayout that shows a pair of zoom buttons and, once linked to a Baidu map, changes the
 * map zoom by one level for each click. setMapView must be called before any click, because
 * onClick and controlZoomShow both read baiduMap. After each click, and on each map status change,
 * the buttons are enabled or disabled by comparing the current zoom with the min and max levels
 * stored in setMapView.
 */
package com.mibelix.ibike.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.mibelix.ibike.R;

/**
 * 地图缩放控件
 * 
 * @class ZoomControlsView 
 * @path com.mibelix.ibike.view.layout.ZoomControlsView
 */
public class ZoomControlsView extends LinearLayout implements View.OnClickListener {

	/**
	 * 百度地图
	 */
	private BaiduMap baiduMap;
	/**
	 * 地图状态
	 */
	private MapStatus mapStatus;
	/**
	 * 最大放大级别
	 */
	private float maxZoomLevel;
	/**
	 * 最大缩小级别
	 */
	private float minZoomLevel;
	
	private Button inBtn;
	private Button outBtn;
	
	public ZoomControlsView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init();
	}
	public ZoomControlsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	/**
	 * 初始化控件
	 */
	private void init() {
		// The layout is inflated with a null parent and then added as a child below, so this view
		// wraps the layout's own LinearLayout.
		LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.zoom_controls_view, null);
		inBtn = (Button) view.findViewById(R.id.btn_zoom_in);
		outBtn = (Button) view.findViewById(R.id.btn_zoom_out);
		// Both buttons share this view as their listener, and onClick tells them apart by id.
		inBtn.setOnClickListener(this);
		outBtn.setOnClickListener(this);
		addView(view);
	}
	
	@Override
	public void onClick(View v) {
		// Reads the current zoom so the new level is relative to it; for example, zoom 15 becomes
		// 16 on the zoom-in button.
		mapStatus = baiduMap.getMapStatus();
		switch (v.getId()) {
		case R.id.btn_zoom_in:
			baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom + 1));
			// Refreshes the button state right after the change instead of waiting for the map
			// listener.
			controlZoomShow();
			break;
		case R.id.btn_zoom_out:
			baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom - 1));
			controlZoomShow();
			break;
		}
		mapStatus = baiduMap.getMapStatus();
	}
	
	/**
	 * 设置地图
	 * @param mapView
	 */
	public void setMapView(MapView mapView) {
		baiduMap = mapView.getMap();
		// Registering this listener makes zoom changes made through the map itself also refresh
		// the buttons.
		baiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
		// The limits are read once here, and controlZoomShow compares against these stored values.
		maxZoomLevel = baiduMap.getMaxZoomLevel();
		minZoomLevel = baiduMap.getMinZoomLevel();
		controlZoomShow();
	}
	
	/**
	 * 控制缩放控件显示
	 */
	private void controlZoomShow() {
		// The checks are inclusive: when the zoom equals maxZoomLevel, zoom-in is disabled and
		// shown with its pressed drawable.
		float currentZoomLevel = baiduMap.getMapStatus().zoom;
		// 到达最大放大级别，控制放大按钮不能点击
		if (currentZoomLevel >= maxZoomLevel) {
			inBtn.setBackgroundResource(R.drawable.icon_zoom_plus_press);
			inBtn.setEnabled(false);
		} else {
			inBtn.setBackgroundResource(R.drawable.icon_zoom_plus);
			inBtn.setEnabled(true);
		}
		// 到达最小缩小级别，控制缩小按钮不能点击
		if (currentZoomLevel <= minZoomLevel) {
			outBtn.setBackgroundResource(R.drawable.icon_zoom_subtract_press);
			outBtn.setEnabled(false);
		} else {
			outBtn.setBackgroundResource(R.drawable.icon_zoom_subtract);
			outBtn.setEnabled(true);
		}
	}
	
	/**
	 * 地图状态改变监听器
	 */
	BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
		
		@Override
		public void onMapStatusChangeStart(MapStatus status, int reason) {
			
		}
		
		@Override
		public void onMapStatusChangeStart(MapStatus status) {
			
		}
		
		@Override
		public void onMapStatusChangeFinish(MapStatus status) {
			
		}
		
		@Override
		public void onMapStatusChange(MapStatus status) {
			// Runs on every status change, so the button state follows the zoom while it moves.
			controlZoomShow();
		}
	};
	
}
