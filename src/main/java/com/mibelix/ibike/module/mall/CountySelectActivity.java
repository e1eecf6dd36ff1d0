/*
 * Final step of region picking. It parses the "area2" section of the area.json asset into a map
 * from city id to county list and shows the counties for the cityId passed in. Tapping a county
 * sends the province, city and county names to AddNewAddressActivity with FLAG_ACTIVITY_CLEAR_TOP.
 * If that activity is already in the task, the screens above it, including this one, are closed,
 * and it receives the names.
 */
package com.mibelix.ibike.module.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.mall.adapter.CityAdapter;
import com.mibelix.ibike.module.mall.bean.CityInfo;
import com.mibelix.ibike.util.FileHelper;
import com.mibelix.ibike.view.customview.BikeTopBar;

import java.util.HashMap;
import java.util.List;

/**
 * 县级选择页面
 */
public class CountySelectActivity extends BaseActivity {
    private static final String TAG = "CountySelectActivity";
	private ListView address_listView;
	private String cityId; // 从 Intent 中获取的 cityId
	private HashMap<String, List<CityInfo>> county_map = new HashMap<>();
	private CityAdapter mAdapter = null;
	
	private String provinceName = null; // 传递 省的name
	private String cityName = null;  // 传递给 地址编辑页的name
	private String countyName = null;
	@Override
	protected void initView(Bundle savedInstanceState) {

		address_listView = (ListView) findViewById(R.id.address_listView);
		BikeTopBar topBar = (BikeTopBar) findViewById(R.id.bike_top_bar);
		topBar.setShowRightTv(false);
		findViewById(R.id.address_select_content).setBackgroundResource(R.color.white);

		mAdapter = new CityAdapter(this);
		address_listView.setAdapter(mAdapter);
		// 从getJSONParserResultArray() 中获取的 JSONParserResultArray 是 Map 类型
		cityId = getIntent().getStringExtra("cityId");
		provinceName = getIntent().getStringExtra("provinceName");
		cityName = getIntent().getStringExtra("cityName");
		JSONParser jsonParser = new JSONParser();
		// Parsed again from the asset every time this screen is created; provinceName and cityName
		// only pass through unchanged from CitySelectActivity.
		county_map = jsonParser.getJSONParserResultArray(FileHelper.readAssets(this, "area.json"), "area2");
		// 得到 传入的 cityId 的县级列表
		final List<CityInfo> list = county_map.get(cityId);
		// A cityId missing from the map yields null from HashMap.get, and that null is passed as
		// is to setData.
		mAdapter.setData(list);
		//点击 listView 中的item 跳转回地址编辑页，传入省、市、县名称
		address_listView.setOnItemClickListener((parent, view, position, id) -> {
			// countyName is stored in a field only to build this intent; no other method here
			// reads it.
			countyName = list.get(position).getCity_name();
			Intent i = new Intent(CountySelectActivity.this, AddNewAddressActivity.class);
			i.putExtra("provinceName", provinceName);
			i.putExtra("cityName", cityName);
			i.putExtra("countyName", countyName);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		});
	}
	
	/**
	 * The back arrow only finishes, returning to the previous screen in the back stack.
	 */
	public void BackClick(View view){
		finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.address_select;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
