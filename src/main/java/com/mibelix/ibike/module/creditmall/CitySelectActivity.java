/*
 * Lists the cities of one province and opens county selection for the tapped city. The province id
 * and name arrive as Intent extras; city data is read from the bundled area.json asset and parsed
 * into a map keyed by province id, and the list for provinceId feeds the adapter. A tap forwards
 * the chosen city's id and name together with the province name, while onResume and onPause report
 * page start and end to MiStat.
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

/**
 * 城市选择
 */
public class CitySelectActivity extends BaseActivity {

	private final static String TAG = CitySelectActivity.class.getSimpleName();
	private ListView address_listView;
	/**
	 * Maps a province id to its cities; the parser result replaces it in onCreate.
	 */
	private HashMap<String, List<CityInfo>> city_map = new HashMap<String, List<CityInfo>>();
	private CityAdapter mAdapter = null;
	private String provinceId;
	private String provinceName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_select);
		address_listView = (ListView) findViewById(R.id.address_listView);
		findViewById(R.id.address_addnew).setVisibility(View.GONE);;
		findViewById(R.id.address_select_content).setBackgroundResource(R.color.white);
        mAdapter = new CityAdapter(this);
        address_listView.setAdapter(mAdapter);
        provinceId = getIntent().getStringExtra("provinceId");
        provinceName = getIntent().getStringExtra("provinceName");
        JSONParser parser = new JSONParser();
		String area_str = FileHelper.readAssets(this, "area.json");
		city_map = parser.getJSONParserResultArray(area_str, "area1");
		// Null when provinceId is not a key in the map; final so the click handler can read the
		// same list.
		final List<CityInfo> cityList=city_map.get(provinceId);
		mAdapter.setData(cityList);
		address_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent intent=new Intent(CitySelectActivity.this, CountySelectActivity.class);
				// arg2 is the tapped row's position, which indexes the same cityList given to the
				// adapter.
				intent.putExtra("cityId", cityList.get(arg2).getId());
			    intent.putExtra("provinceName", provinceName);
			    intent.putExtra("cityName", cityList.get(arg2).getCity_name());
				startActivity(intent);
			}
		});
	}
	

	/**
	 * Public with a single View parameter, the signature Android requires for a layout onClick
	 * handler.
	 */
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
