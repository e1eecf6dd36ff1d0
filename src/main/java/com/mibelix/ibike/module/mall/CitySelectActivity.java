/*
 * Second step of region picking. It loads the area.json asset, parses its "area1" section with
 * JSONParser into a map from province id to city list, and shows the cities for the provinceId
 * passed in the intent. Tapping a city opens CountySelectActivity with that city's id and name,
 * and passes the province name through.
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
 * 城市选择页面
 */
public class CitySelectActivity extends BaseActivity {

	private static final String TAG = "CitySelectActivity";
	private ListView address_listView;
	private String provinceId; // 从 Intent 中获取的 provinceId
	private HashMap<String, List<CityInfo>> city_map = new HashMap<>();
	private CityAdapter mAdapter = null;
	private String provinceName;

	@Override
	protected void initView(Bundle savedInstanceState) {

		address_listView = (ListView) findViewById(R.id.address_listView);
		// Shares the address_select layout with AddressManager; here the right top-bar text is
		// hidden and the content background is set to white.
		BikeTopBar topBar = (BikeTopBar) findViewById(R.id.bike_top_bar);
		topBar.setShowRightTv(false);
		findViewById(R.id.address_select_content).setBackgroundResource(R.color.white);

		mAdapter = new CityAdapter(this);
		address_listView.setAdapter(mAdapter);
		// 从getJSONParserResultArray() 中获取的 JSONParserResultArray 是 Map 类型
		provinceId = getIntent().getStringExtra("provinceId");
		provinceName = getIntent().getStringExtra("provinceName");
		JSONParser jsonParser = new JSONParser();
		// The whole asset is read and parsed every time this screen is created, on the thread
		// running initView.
		city_map = jsonParser.getJSONParserResultArray(FileHelper.readAssets(this, "area.json"), "area1");
		// 截取 provinceId 城市的 Id 和 name
		final List<CityInfo> list = city_map.get(provinceId);
		// A provinceId with no entry makes HashMap.get return null, and that null goes straight to
		// setData.
		mAdapter.setData(list);
		//点击 listView 中的item 跳转进入需要的页面
		address_listView.setOnItemClickListener((parent, view, position, id) -> {
			// 跳转到县级页面 传入需要的 cityId、provinceName、cityName
			Intent i = new Intent(CitySelectActivity.this, CountySelectActivity.class);
			// Reads from the captured list, so the click position must index the same list the
			// adapter shows.
			i.putExtra("cityId", list.get(position).getId());
			i.putExtra("provinceName", provinceName);
			i.putExtra("cityName", list.get(position).getCity_name());

			startActivity(i);
		});
	}

	public void BackClick(View view) {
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
