/*
 * Shows a list of provinces read from the area.json asset (the "area0" entries) using CityAdapter.
 * Tapping a province opens CitySelectActivity with the province's id and name.
 */
package com.mibelix.ibike.module.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.mall.CitySelectActivity;
import com.mibelix.ibike.module.mall.JSONParser;
import com.mibelix.ibike.module.mall.adapter.CityAdapter;
import com.mibelix.ibike.module.mall.bean.CityInfo;
import com.mibelix.ibike.util.FileHelper;

import java.util.ArrayList;
import java.util.List;

public class ProvinceSelectActivity extends BaseActivity {

	private static final String TAG = ProvinceSelectActivity.class.getSimpleName();
	private List<CityInfo> province_list = new ArrayList<CityInfo>();
	private CityAdapter mAdapter = null;
	private ListView address_province_listView;

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Must run before setData, because it replaces the province_list reference that is given
		// to the adapter.
		getAddressInfo();
		address_province_listView = (ListView) findViewById(R.id.address_province_listView);
		mAdapter = new CityAdapter(this);
		address_province_listView.setAdapter(mAdapter);
		mAdapter.setData(province_list);
		address_province_listView
				.setOnItemClickListener((parent, view, position, id) -> {
					Intent intent = new Intent(ProvinceSelectActivity.this, CitySelectActivity.class);
					// The tapped position indexes the same list given to the adapter, so the id
					// and name match the row.
					intent.putExtra("provinceId", province_list.get(position).getId());
					intent.putExtra("provinceName", province_list.get(position).getCity_name());
					startActivity(intent);
                });

	}

	private void getAddressInfo() {
		JSONParser parser = new JSONParser();
		// Reads the bundled asset on the UI thread during initView.
		String json = FileHelper.readAssets(this, "area.json");
		province_list = parser.getJSONParserResult(json, "area0");
	}

	public void BackClick(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.address_add_activity;
	}
}
