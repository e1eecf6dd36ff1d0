/*
 * Shows provinces with their cities in an expandable list and returns the tapped city to the
 * calling activity. The province list comes from CityUtil, and the adapter serves City children. A
 * child click puts that City into the "city" extra with RESULT_OK and then finishes.
 */
package com.mibelix.ibike.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.main.adapter.RegCityAdapter;
import com.mibelix.ibike.module.certification.bean.City;
import com.mibelix.ibike.module.mall.bean.Province;
import com.mibelix.ibike.util.CityUtil;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

public class RegCityActivity extends BaseActivity{
	RegCityAdapter adapter;//分组列表视图适配器
	ExpandableListView listAccount;
	private String TAG = "RegCityActivity";
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);	
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);   
        setContentView(R.layout.main_login_city_view);
        
		listAccount=(ExpandableListView)findViewById(R.id.city_list);
		
		// Starts empty so that, if reading the city data fails, the adapter still gets a list and
		// the screen shows no provinces.
		List<Province> provinceList = new ArrayList<Province>();
		try {
			provinceList = CityUtil.getCityList(getApplicationContext());			
		} catch (Exception e) {
			Log.e(TAG, "read citycode exception:", e);
		}
		
		//设置适配器
		adapter=new RegCityAdapter(this, provinceList);
		listAccount.setAdapter(adapter);
		listAccount.setGroupIndicator(null);//去掉分组indicator
		listAccount.setDivider(null);//去掉分割线
		//设置item点击事件
		listAccount.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				City city = adapter.getChild(groupPosition, childPosition);
				Intent intent = new Intent();
				intent.putExtra("city", city);
				setResult(Activity.RESULT_OK, intent);
				finish();
				return false;
			}
		});
	}
	
	//返回
    public void btnBack_click(View v) {
		// Cancelling attaches no Intent, so the caller receives null data.
		setResult(Activity.RESULT_CANCELED);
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
