/*
 * Lists the cities whose offline maps the Baidu map SDK offers and opens DownloadMapActivity for
 * the one tapped. onCreate creates the MKOfflineMap engine and shows a blocking progress dialog.
 * Half a second later the handler calls initView, which builds a hot-city list and a province/city
 * list from the SDK records and then hides the dialog. The activity stores itself in a static
 * field so other screens can reach it and its MKOfflineMap, and onGetOfflineMapState asks an open
 * DownloadMapActivity to refresh on download progress.
 */
package com.mibelix.ibike.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ScrollView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.main.adapter.RegCityAdapter;
import com.mibelix.ibike.module.certification.bean.City;
import com.mibelix.ibike.module.mall.bean.Province;
import com.mibelix.ibike.view.XExpandableListView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

/***
 * 离线地图列表页
 */
public class OfflineMapActivity extends BaseActivity implements MKOfflineMapListener{
	/**
	 * Most recently created instance. onDestroy clears it only if it still points here, so an
	 * older instance's teardown cannot wipe a newer one.
	 */
	private static OfflineMapActivity instance;
	private static final String TAG = OfflineMapActivity.class.getSimpleName();
	
  /**
   * Not placed in the layout; its onResume and onDestroy are called alongside this activity's own.
   */
  private MapView mMapView = null;
	private MKOfflineMap mOffline = null;

	private ArrayList<MKOLUpdateElement> localMapList = null;

	XExpandableListView hotCityList;
	XExpandableListView AllCitysList;
	ProgressDialog progressDlg = null;

	public static OfflineMapActivity getActivity() {
		return instance;
	}
	
	/**
	 * Valid between onCreate and onDestroy; onDestroy calls destroy() on it.
	 */
	public MKOfflineMap getMOfflineMap() {
		return mOffline;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings_offline_map);
		mMapView = new MapView(this);

		mOffline = new MKOfflineMap();
		// init(this) registers this activity as the MKOfflineMapListener, so SDK state changes
		// arrive in onGetOfflineMapState.
		mOffline.init(this);
		// Indeterminate dialog that cannot be cancelled (last two arguments true, false); only
		// initView or onDestroy dismisses it.
		progressDlg = ProgressDialog.show(OfflineMapActivity.this, null, "加载中...    ", true,false); 

		// 延迟加载城市列表
		handler.postDelayed(new Runnable() {
			// Runs after 500 ms and sends message 0; handleMessage ignores the message content and
			// builds the lists.
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 500);
		
		// Assigned last, after the engine and dialog exist.
		instance = this;
	}

	/**
	 * Every message, whatever its what value, leads to initView. As a field initializer it exists
	 * before onCreate posts to it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			initView();
		}
	};

	private void initView() {
		hotCityList = (XExpandableListView) findViewById(R.id.hotcitylist);
		hotCityList.setType(1);
		hotCityList.setGroupIndicator(null);
		hotCityList.setDivider(null);
		List<Province> hotCitys = new ArrayList<Province>();
		// May return null; the hot list then stays empty.
		ArrayList<MKOLSearchRecord> records1 = mOffline.getHotCityList();
		if (records1 != null) {
			for (MKOLSearchRecord r : records1) {
				Province hotCity = new Province();
				hotCity.setName(r.cityName);
				hotCity.setCode(r.cityID);
				// The description is the download size as text, e.g. 5,452,595 bytes gives "5.2M".
				hotCity.setDesc("" + formatDataSize(r.size));
				hotCity.setType(r.cityType);
				hotCitys.add(hotCity);
			}
		}
		hotCityAdapter = new RegCityAdapter(this, hotCitys);
		hotCityList.setAdapter(hotCityAdapter);
		// Tapping a hot city opens the download screen for its id; returning false keeps the
		// default group click handling.
		hotCityList.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				Province province = hotCityAdapter.getGroup(groupPosition);
				int cityId = province.getCode();

				startDownload(cityId, province.getName());

				return false;
			}
		});

		AllCitysList = (XExpandableListView) findViewById(R.id.allcitylist);
		AllCitysList.setType(1);
		List<Province> allCitys = new ArrayList<Province>();
		// A null result is replaced by an empty list, so the loop builds nothing.
		ArrayList<MKOLSearchRecord> allRecords = mOffline.getOfflineCityList();
		if (allRecords == null) {
			allRecords = new ArrayList<MKOLSearchRecord>();
		}
		for (MKOLSearchRecord record : allRecords) {
			int type = record.cityType;
			Province province = new Province();
			province.setName(record.cityName);
			province.setCode(record.cityID);
			province.setType(type);

			// Types 0 and 2 become single rows with their own size. Any other type becomes a
			// province whose first child is the whole province (its own id and size), followed by
			// one child per city. A null childCities leaves the province with no children.
			if (type == 2 || type == 0) {
				province.setDesc("" + formatDataSize(record.size));
			} else {
				ArrayList<MKOLSearchRecord> childCitys = record.childCities;
				if (childCitys != null) {
					City all = new City();
					all.setName("全省地图");
					all.setCode(record.cityID);
					all.setDesc("" + formatDataSize(record.size));
					all.setType(record.cityType);
					province.getCitys().add(all);
					for (MKOLSearchRecord childCity : childCitys) {
						City city = new City();
						city.setName(childCity.cityName);
						city.setCode(childCity.cityID);
						city.setDesc("" + formatDataSize(childCity.size));
						city.setType(childCity.cityType);
						province.getCitys().add(city);
					}
				}

			}
			allCitys.add(province);
		}
		allCityAdapter = new RegCityAdapter(this, allCitys);
		AllCitysList.setAdapter(allCityAdapter);
		AllCitysList.setGroupIndicator(null);
		AllCitysList.setDivider(null);
		// Child 0 carries the province id, so tapping it downloads the whole province; other
		// children download their city.
		AllCitysList.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Province province = allCityAdapter.getGroup(groupPosition);
				int provinceId = province.getCode();

				City city = allCityAdapter.getChild(groupPosition, childPosition);
				int cityId = city.getCode();

				startDownload(cityId, city.getName());

				return false;
			}
		});
		// Group taps start a download only for types 0 and 2. For a province, returning false lets
		// the list expand or collapse it.
		AllCitysList.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				Province province = allCityAdapter.getGroup(groupPosition);
				int cityId = province.getCode();
				int type = province.getType();

				if (type == 0 || type == 2) {
					startDownload(cityId, province.getName());
				}
				return false;
			}
		});

		// The list container is shown only after both adapters are set, then the loading dialog is
		// dismissed.
		ScrollView scrollView = (ScrollView) findViewById(R.id.citylist_layout);
		scrollView.setVisibility(View.VISIBLE);
		progressDlg.dismiss();
	}

	/**
	 * Only the id is sent, as the int extra "cityId"; this screen stays on the back stack.
	 */
	public void startDownload(int cityId, String cityName) {
		 Intent intent = new Intent();
		 intent.putExtra("cityId", cityId);
		 intent.setClass(this, DownloadMapActivity.class);
		 startActivity(intent);
	}

	@Override
	protected void onPause() {
		// Ends the page timing begun in onResume.
		MiStatInterface.recordPageEnd();
		super.onPause();
	}

	/**
	 * 在activity 重新获得焦点的时候要恢复MapView中的百度地图引擎
	 */

	@Override
	protected void onResume() {
		mMapView.onResume();
		// Page timing starts here and ends in onPause.
		MiStatInterface.recordPageStart(this, TAG);
		super.onResume();

	}

	/**
	 * Converts bytes to text with 1024-based units. Below 1,048,576 bytes it prints whole
	 * kilobytes, truncated (524,800 gives "512K"); otherwise it prints megabytes to one decimal
	 * (3,145,728 gives "3.0M").
	 */
	public String formatDataSize(int size) {
		String ret = "";
		if (size < (1024 * 1024)) {
			ret = String.format("%dK", size / 1024);
		} else {
			ret = String.format("%.1fM", size / (1024 * 1024.0));
		}
		return ret;
	}

	/**
	 * Created in initView; the click listeners use them to map list positions back to entries.
	 */
	RegCityAdapter hotCityAdapter;
	RegCityAdapter allCityAdapter;

	/**
	 * 用于关闭sdk
	 */
	@Override
	protected void onDestroy() {
		// The dialog can still be showing if the screen closes before the delayed initView has
		// run.
		if (progressDlg != null && progressDlg.isShowing()) {
			progressDlg.dismiss();
		}
		// Drops the pending runnable and message, so initView cannot run after teardown.
		handler.removeCallbacksAndMessages(null);
		if (instance == this) {
			instance = null;
		}
		// Releases the offline engine; anything holding the object from getMOfflineMap must stop
		// using it.
		mOffline.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}

	public void Back(View view)
	{
		finish();
	}
	
	/**
	 * Opens the download screen with no "cityId" extra.
	 */
	public void btnSetting(View view) {
		Intent intent = new Intent();
		intent.setClass(this, DownloadMapActivity.class);
		startActivity(intent);
	}

	/**
	 * 离线地图回调，用于控制UI更新
	 */
	public void onGetOfflineMapState(int type, int state) {
		// For download progress, state is passed to getUpdateInfo as a city id. The download
		// screen is refreshed only when that record exists and a DownloadMapActivity instance is
		// open. New-map and version notices change no UI.
		switch (type) {
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
			MKOLUpdateElement update = mOffline.getUpdateInfo(state);
			// 处理下载进度更新提示
			if (update != null) {
				DownloadMapActivity downMapActivity = DownloadMapActivity.getInstance();
				if(downMapActivity != null) {
					downMapActivity.updateView();
				}
			}
		}
			break;
		case MKOfflineMap.TYPE_NEW_OFFLINE:
			// 有新离线地图安装
			Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
			break;
		case MKOfflineMap.TYPE_VER_UPDATE:
			// 版本更新提示

			break;
		}
	}
}
