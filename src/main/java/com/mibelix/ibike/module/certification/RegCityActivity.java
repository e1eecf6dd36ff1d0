/*
 * City picker. It loads the province/city list through CityUtil into an expandable list. Tapping a
 * city returns that City in the result Intent under "city" with RESULT_OK. The back button returns
 * RESULT_CANCELED.
 */
package com.mibelix.ibike.module.certification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.certification.adapter.RegCityAdapter;
import com.mibelix.ibike.module.certification.bean.City;
import com.mibelix.ibike.module.mall.bean.Province;
import com.mibelix.ibike.util.CityUtil;
import com.mibelix.ibike.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class RegCityActivity extends BaseActivity {

	private static final String TAG = "RegCityActivity";

	private RegCityAdapter adapter;

	private ExpandableListView listAccount;

	@Override
	protected int getLayoutId() {
		return R.layout.main_login_city_view;
	}

	/**
	 * 窗口去除标题
	 */
	@Override
	protected void initParam() {
		// requestWindowFeature only takes effect before the content view is set, so this must run
		// before the base activity applies the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.initParam();
	}

	/**
	 * 初始化界面
	 */
	@Override
	public void initView(Bundle savedInstanceState) {

		listAccount = findViewById(R.id.city_list);

		// Starts empty, so if loading throws, the adapter still gets an empty list instead of
		// null.
		List<Province> cityList = new ArrayList<Province>();
		try
		{
			cityList = CityUtil.getCityList(getApplicationContext());
		}
		catch (Exception e)
		{
			LogUtil.e(TAG, "read citycode exception:", e);
		}

		adapter = new RegCityAdapter(this, cityList);
		listAccount.setAdapter(adapter);
		// Removes the default group arrows and divider lines.
		listAccount.setGroupIndicator(null);
		listAccount.setDivider(null);
		listAccount.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            City item = adapter.getChild(groupPosition, childPosition);
            Intent data = new Intent();
            // City is put as an extra, so it travels in the Intent. The caller reads it back under
            // the "city" key.
            data.putExtra("city", item);
            setResult(RESULT_OK, data);
            RegCityActivity.this.finish();
            return false;
        });
	}

	public void btnBack_click(View view) {
		setResult(RESULT_CANCELED);
		this.finish();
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
