/*
 * Map screen for laying out a simple route book. Each finished pan or zoom stores the map status,
 * and setFirstPoint takes the centre of that status as the start point. It builds a PlanNode from
 * that point and adds a start marker, replacing any earlier one. If description text was entered,
 * the marker icon is rendered from a shared label view that shows the text, and the text box is
 * then cleared. The MapView lifecycle is forwarded from the activity, and onDestroy recycles the
 * bitmaps and removes the markers.
 */
package com.mibelix.ibike.activity.ride;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.PlanNode;
import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.util.MapUtils;
import com.mibelix.ibike.util.Ylog;

/**
 * 自主开发简单自定义路书页面
 * 
 */
public class SimpleMakeRouteBookActivity2 extends BaseActivity implements BaiduMap.OnMapStatusChangeListener {
	/**
	 * 日志标签
	 */
	@SuppressWarnings("unused")
	private static final String TAG = SimpleMakeRouteBookActivity2.class.getSimpleName();
	
	/**
	 * 控件定义
	 */
	//用于显示地图的控件
	private MapView mMapView = null;
	/**
	 * Taken from mMapView in initBaidu, which also registers this activity for map status changes.
	 */
	private BaiduMap mBaidumap = null;
	//控件一次改变后地图的一个状态
	private MapStatus mCurrentMapStatus = null;
	
	/**
	 * 点的说明信息
	 */
	private EditText descriptionEditText = null;
	/**
	 * Description text of the point being set, cleared after each start point.
	 */
	private String descriptionContent = null;

	/**
	 * 起点、终点定义
	 */
	private BitmapDescriptor startBitmap = null;
	/**
	 * Kept so that setting the start again removes the old marker, leaving only one start marker
	 * on the map.
	 */
	private Marker startMarker = null;
	private PlanNode startNode = null;
	private BitmapDescriptor endBitmap = null;
	private Marker endMarker = null;
	private PlanNode endNode = null;
	
	
	/**
	 * 此系列参数用于ImageView中加载图片时使用
	 */
	private View bitmapDescriptorRootView = null;
	/**
	 * Shared by every labelled marker: getMarkerBitmapDescriptor changes the icon and text and
	 * then renders the root view to a bitmap.
	 */
	private TextView bitmapDescriptorTextView = null;
	private ImageView bitmapDescriptorImageView = null;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.simple_make_routebook_activity2);
		// initView must run first because initBaidu reads mMapView.
		initView();
		initBaidu();
	}

	// 初始化控件的方法
	private void initView() {
		mMapView = (MapView) findViewById(R.id.simple_make_routebook_mapview);
		descriptionEditText = (EditText) findViewById(R.id.simple_make_routebook_activity2_description_edit);
		// Inflated without a parent; it is never shown on screen, only rendered into marker
		// bitmaps.
		bitmapDescriptorRootView = LayoutInflater.from(this).inflate(R.layout.teamlocation_overlay, null);
		bitmapDescriptorTextView = (TextView) bitmapDescriptorRootView.findViewById(R.id.label_name);
		bitmapDescriptorImageView=(ImageView) bitmapDescriptorRootView.findViewById(R.id.map_mark);
		startBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_start_s);
		endBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_dest_s);
	}

	// 初始化百度地图
	private void initBaidu() {
		mBaidumap = mMapView.getMap();
		mBaidumap.setOnMapStatusChangeListener(this);
		//隐藏放大、缩小按钮
		MapUtils.hideZoomView(mMapView);
	}

	// 返回操作
	public void btnBackClick(View view) {
		finish();
	}

	// 设置起点操作
	public void setFirstPoint(View view) {
		//获取中心点的经纬度
		MapStatus status = mCurrentMapStatus != null ? mCurrentMapStatus : mBaidumap.getMapStatus();
		LatLng latLng = new LatLng(status.target.latitude, status.target.longitude);
		// mCurrentMapStatus is only assigned in onMapStatusChangeFinish; until then the map's
		// current status is used. The point taken is the map centre.
		Ylog.i(TAG, "点的经纬度是：" + latLng.latitude + "，" + latLng.longitude);
		//设置起点node
		startNode = PlanNode.withLocation(latLng);
		// With blank text the current startBitmap is reused. That is the plain start icon until
		// some call has replaced it with a labelled one.
		if (!descriptionEditText.getText().toString().trim().equals("")) {
			descriptionContent = descriptionEditText.getText().toString().trim();
			startBitmap = getMarkerBitmapDescriptor(descriptionContent, "start");
		}
		//将此点添加到地图
		if (startMarker != null) {
			startMarker.remove();
		}
		startMarker = addPointToMap(latLng, startBitmap);
		// The box and descriptionContent are cleared so the next point starts without a
		// description.
		descriptionEditText.setText("");
		descriptionContent = "";
	}
	
	// 设置途经点，暂未实现
	public void setViaPoint(View view) {
		
	}
	
	// 设置终点，暂未实现
	public void setDenastinationPoint(View view) {

	}

	// 将点加入地图操作
	private Marker addPointToMap(LatLng latLng, BitmapDescriptor bd) {
		OverlayOptions option = new MarkerOptions()
			.position(latLng)
			.icon(bd);
		// addOverlay returns the general overlay type; the cast holds because the options built
		// here are MarkerOptions.
		Marker marker = (Marker) (mBaidumap.addOverlay(option));
		return marker;
	}
	
	// 获取到的是start、via、end标记的
	private BitmapDescriptor getMarkerBitmapDescriptor(String content, String type) {
		// Rebuilds the shared label views if they were never inflated.
		if (bitmapDescriptorRootView == null) {
			bitmapDescriptorRootView = LayoutInflater.from(this).inflate(R.layout.teamlocation_overlay, null);
			bitmapDescriptorTextView = (TextView) bitmapDescriptorRootView.findViewById(R.id.label_name);
			bitmapDescriptorImageView = (ImageView) bitmapDescriptorRootView.findViewById(R.id.map_mark);
		}
		// Only "start", "via" and "end" change the view. Any other type renders the view as the
		// previous call left it.
		if (type.equals("start")) {
			bitmapDescriptorImageView.setImageResource(R.drawable.ic_turn_start_s);
			bitmapDescriptorTextView.setText(content);
		}else if (type.equals("via")) {
			bitmapDescriptorImageView.setImageResource(R.drawable.ic_turn_via_1);
			bitmapDescriptorTextView.setText(content);
		}else if (type.equals("end")) {
			bitmapDescriptorImageView.setImageResource(R.drawable.ic_turn_dest_s);
			bitmapDescriptorTextView.setText(content);
		}
		// fromView renders the view as it is at this moment into a new descriptor, so the shared
		// view can be changed for the next marker.
		return BitmapDescriptorFactory.fromView(bitmapDescriptorRootView);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The Baidu MapView needs the activity's resume, pause and destroy calls forwarded to it.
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
		// The map view is destroyed first; after that the marker bitmaps are recycled and the
		// markers and nodes are dropped.
		mMapView.onDestroy();
		if (mBaidumap != null) {
			mBaidumap = null;
		}
		if (startBitmap != null) {
			startBitmap.recycle();
			startBitmap = null;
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
	}

	// 地图状态变化监听器
	@Override
	public void onMapStatusChange(MapStatus mapStatus) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		// Called once a pan or zoom has settled; setFirstPoint reads the map centre from this
		// status.
		mCurrentMapStatus = mapStatus;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {
	}
}
