/*
 * Lists the provinces read from the bundled area.json asset and opens CitySelectActivity for the
 * one tapped. getAddressInfo fills province_list through JSONParser with the key area0. The list
 * is handed to a CityAdapter, and the item click uses that same list to pass on the province id
 * and name.
 */
package com.mibelix.ibike.activity.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.route.adapter.CityAdapter;
import com.mibelix.ibike.module.mall.bean.CityInfo;
import com.mibelix.ibike.util.FileHelper;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

public class ProvinceSelectActivity extends BaseActivity {

	private ListView address_province_listView;
	private List<CityInfo> province_list = new ArrayList<CityInfo>();
	private CityAdapter mAdapter = null;
	private static final String TAG = ProvinceSelectActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_add_activity);
		// Must run before setData, because getAddressInfo replaces province_list with a new
		// object, and both the adapter and the click handler need that new list.
		getAddressInfo();
		address_province_listView = (ListView)findViewById(R.id.address_province_listView);
		mAdapter = new CityAdapter(this);
		address_province_listView.setAdapter(mAdapter);
		mAdapter.setData(province_list);
		
		address_province_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(ProvinceSelectActivity.this,CitySelectActivity.class);
				// arg2 is the tapped row's position, which indexes province_list because the
				// adapter was given that same list.
				intent.putExtra("provinceId", province_list.get(arg2).getId());
				intent.putExtra("provinceName", province_list.get(arg2).getCity_name());
				startActivity(intent);
			}
		});
	}
	
	private void getAddressInfo(){
		JSONParser parser = new JSONParser();
		String area_str = FileHelper.readAssets(this,"area.json");
		province_list = parser.getJSONParserResult(area_str, "area0");
	}
	
	public void BackClick(View v) {
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MiStatInterface.recordPageStart(ProvinceSelectActivity.this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

}
