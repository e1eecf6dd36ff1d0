/*
 * Manages Baidu offline maps: it lists every local or downloading city and lets the user pause,
 * resume, update, remove or view each one. It opens only while OfflineMapActivity reports an
 * activity; otherwise it finishes immediately. An optional "cityId" extra starts that city's
 * download on open. Every button action and each download-progress callback from MKOfflineMap
 * reloads localMapList from getAllUpdateInfo and notifies the adapter. The static instance exposes
 * the running activity between onCreate and onDestroy.
 */
package com.mibelix.ibike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;

/***
 * 
 * 离线地图下载管理：暂停、开始下载、删除。
 * 
 */
public class DownloadMapActivity extends BaseActivity implements MKOfflineMapListener{
	private final static String TAG=DownloadMapActivity.class.getSimpleName();
	/**
	 * Snapshot of getAllUpdateInfo, replaced by an empty list when that returns null so the
	 * adapter never sees null.
	 */
	private ArrayList<MKOLUpdateElement> localMapList = null;
	private LocalMapAdapter lAdapter = null;
	MKOfflineMap mOffline = null;
	/**
	 * Set only after a successful onCreate and cleared again in onDestroy.
	 */
	private static DownloadMapActivity instance = null;

	/**
	 * Returns null before a successful onCreate, after onDestroy, and when the activity finished
	 * early.
	 */
	public static DownloadMapActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When finishing early, mOffline and instance stay unset, which is why onDestroy
		// null-checks mOffline.
		if (OfflineMapActivity.getActivity() == null) {
			this.finish();
		} else {
			mOffline = new MKOfflineMap();
			// Registers this activity as the listener, so download events arrive in
			// onGetOfflineMapState.
			mOffline.init(this);
			setContentView(R.layout.settings_offline_download);
			initView();
			instance = this;
		}
	}

	private void initView() {
		localMapList = mOffline.getAllUpdateInfo();
		if (localMapList == null) {
			localMapList = new ArrayList<MKOLUpdateElement>();
		}
		ListView localMapListView = (ListView) findViewById(R.id.localmaplist);
		lAdapter = new LocalMapAdapter();
		localMapListView.setAdapter(lAdapter);
		Bundle bundle = getIntent().getExtras();
		// Without a "cityId" extra the screen only lists existing maps.
		if (bundle == null || !bundle.containsKey("cityId")) {
			return;
		}
		int cityId = bundle.getInt("cityId");
		mOffline.start(cityId);
		updateView();
	}

	/**
	 * Re-fetches the whole list instead of patching rows, so the view always mirrors the SDK state
	 * after any action.
	 */
	public void updateView() {
		localMapList = mOffline.getAllUpdateInfo();
		if (localMapList == null) {
			localMapList = new ArrayList<MKOLUpdateElement>();
		}
		lAdapter.notifyDataSetChanged();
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
	/**
	 * 离线地图管理列表适配器
	 */
	public class LocalMapAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return localMapList.size();
		}

		@Override
		public Object getItem(int index) {
			return localMapList.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup arg2) {
			MKOLUpdateElement e;
			e = (MKOLUpdateElement) getItem(index);
			// Inflates a fresh row on every call without reusing convertView.
			View view = View.inflate(DownloadMapActivity.this,
					R.layout.offline_localmap_list, null);
			initViewItem(view, e, index);
			return view;
		}

		void initViewItem(View view, final MKOLUpdateElement e, int position) {
			Button display = (Button) view.findViewById(R.id.display);
			Button remove = (Button) view.findViewById(R.id.remove);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView update = (TextView) view.findViewById(R.id.update);
			TextView ratio = (TextView) view.findViewById(R.id.ratio);
			ratio.setText(e.ratio + "%");
			title.setText(e.cityName);
			if (e.update) {
				update.setText("可更新");
			} else {
				update.setText("最新");
			}
			// 按下载状态设置按钮文字
			if (e.ratio != 100) {
				if (e.status == 1) {
					display.setText("暂停");
				} else if (e.status == 3) {
					display.setText("继续");
				} else if (e.status == 2) {
					display.setText("继续");
				} else if (e.status == 4) {
					display.setText("查看");
				}
			} else if (e.update) {
				display.setText("更新");
			} else {
				display.setText("查看");
			}
			remove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOffline.remove(e.cityID);
					updateView();
				}
			});
			display.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This local TAG shadows the class constant and holds the button's current
					// label.
					String TAG = ((Button) v).getText().toString();
					if ("查看".equals(TAG)) {
						Intent intent = new Intent();
						// Longitude is passed as "x" and latitude as "y" to MapActivity.
						intent.putExtra("x", e.geoPt.longitude);
						intent.putExtra("y", e.geoPt.latitude);
						intent.setClass(v.getContext(), MapActivity.class);
						v.getContext().startActivity(intent);
					} else if ("更新".equals(TAG)) {
						// Update works by deleting the local copy and starting a fresh download of
						// the same city.
						mOffline.remove(e.cityID);
						mOffline.start(e.cityID);
					} else if ("暂停".equals(TAG)) {
						stop(e.cityID);
					} else if ("继续".equals(TAG)) {
						start(e.cityID);
					}
					updateView();
				}
			});
		}

	};

	/**
	 * Below 1 MiB it prints whole kilobytes, truncated; otherwise it prints mebibytes to one
	 * decimal. For example, 1536 gives "1K" and 3145728 gives "3.0M".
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

	@Override
	protected void onDestroy() {
		if (mOffline != null) {
			mOffline.destroy();
			mOffline = null;
		}
		// Clears the static reference only if it still points at this activity, so a newer
		// instance isn't dropped.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public void stop(int cityid) {
		mOffline.pause(cityid);
		updateView();
	}

	public void start(int cityid) {
		mOffline.start(cityid);
		updateView();
	}

	public void Back(View v) {
		finish();
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		// For type 0, state carries a city id; the list refreshes only when the SDK has update
		// info for it. For type 6, state is the count that gets logged.
		switch (type) {
		case 0:
			// 下载进度更新
			MKOLUpdateElement update = mOffline
			.getUpdateInfo(state);
			if (update != null) {
				updateView();
			}
			break;
		case 6:
			// 有新离线地图安装
			Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
			break;
		default:
			break;
		}

	}

}
