/*
 * Shows a single map screen. It zooms the map and centres it on a default point, or on coordinates
 * passed in the launching intent. It also forwards the activity's pause, resume and destroy calls
 * to the map view.
 */
package com.mibelix.ibike.module.ahead;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.util.MapUtils;

public class MapActivity extends BaseActivity {
    private static final String TAG = "BaseMapActivity";
    private BaiduMap mBaiduMap;
    // 地图控件
    private MapView mMapView = null;

    @Override
    protected int getLayoutId(){
        return R.layout.base_map_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 获取地图控件引用
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        MapUtils.setCurrentMapZoom(mBaiduMap, 12.0F);
        // Default centre, used when the intent lacks either coordinate.
        LatLng latLng = new LatLng(39.945, 116.404);
        Intent intent = getIntent();
        if (intent.hasExtra("x") && intent.hasExtra("y")) {
            // 当用intent参数时，设置中心点为指定点
            Bundle b = intent.getExtras();
            // The extra named y is read as latitude and x as longitude, since LatLng takes
            // latitude first.
            latLng = new LatLng(b.getDouble("y"), b.getDouble("x"));
        }

        MapUtils.moveMapCenter(mBaiduMap, latLng);

        mBaiduMap.setOnMapLoadedCallback(() -> Toast.makeText(MapActivity.this,
                "地图加载完成", Toast.LENGTH_SHORT).show());
    }

    @Override
    protected void onPause() {
        // The map view is told of each lifecycle change alongside the activity.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }
}
