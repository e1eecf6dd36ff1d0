/*
 * Lets the user pick a county within an already chosen city, then passes the province, city and
 * county names on to the new-address form. The county list comes from the bundled area.json asset,
 * which is parsed into a map keyed by city id. The "cityId" extra selects which list is shown, and
 * the province and city names are carried through from the intent unchanged.
 */
package com.mibelix.ibike.module.creditmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActivity;
import com.mibelix.ibike.module.mall.bean.CityInfo;
import com.mibelix.ibike.module.creditmall.adapter.CityAdapter;
import com.mibelix.ibike.util.FileHelper;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.HashMap;
import java.util.List;

public class CountySelectActivity extends BaseActivity {
	private static final String TAG = CountySelectActivity.class.getSimpleName();

	private ListView address_listView;
	private String cityId;
	private HashMap<String, List<CityInfo>> county_map = new HashMap<String, List<CityInfo>>();

	private CityAdapter mAdapter = null;

	private String provinceName = null;
	private String cityName = null;
	private String countyName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_select);

		address_listView = (ListView) findViewById(R.id.address_listView);
		// Reuses the shared address_select layout: its add-new control is hidden and the content
		// area gets a white background.
		findViewById(R.id.address_addnew).setVisibility(View.GONE);
		findViewById(R.id.address_select_content).setBackgroundResource(R.color.white);
		mAdapter = new CityAdapter(CountySelectActivity.this);
		address_listView.setAdapter(mAdapter);

		cityId = getIntent().getStringExtra("cityId");
		provinceName = getIntent().getStringExtra("provinceName");
		cityName = getIntent().getStringExtra("cityName");
		
		//解析地址json
		JSONParser parser = new JSONParser();
		String area_str = FileHelper.readAssets(this, "area.json");
		// The "area2" section yields a map from city id to that city's county list.
		county_map = parser.getJSONParserResultArray(area_str, "area2");

		final List<CityInfo> countyList = county_map.get(cityId);
		mAdapter.setData(countyList);

		address_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Indexes the same list that was handed to the adapter, so each list position maps
				// to exactly one county.
				countyName = countyList.get(position).getCity_name();
				Intent intent = new Intent(CountySelectActivity.this,
						AddNewAddressActivity.class);

				intent.putExtra("provinceName", provinceName);
				intent.putExtra("cityName", cityName);
				intent.putExtra("countyName", countyName);
				// With CLEAR_TOP, if AddNewAddressActivity is already in the task, every activity
				// above it is closed, this one included. Back from the form then skips the
				// selection screens.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	public void BackClick(View view) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

}
