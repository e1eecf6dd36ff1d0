/*
 * Manages the city maps the offline map SDK already holds or is downloading, and starts a new
 * download when opened with a "cityId" extra. It runs only while OfflineMapActivity has a live
 * instance; otherwise initParam closes it before an MKOfflineMap is created. The list is a
 * snapshot from getAllUpdateInfo held in localMapList and drawn by LocalMapAdapter. Each row's
 * button acts according to its current label, and every action, plus each type-0 progress
 * callback, re-reads the whole snapshot through updateView. The static instance lets
 * OfflineMapActivity push progress into updateView. It is set after the views exist and cleared in
 * onDestroy only if it still points here.
 */
package com.mibelix.ibike.module.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.ahead.MapActivity;
import com.mibelix.ibike.util.LogUtil;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;

public class DownloadMapActivity extends BaseActivity implements MKOfflineMapListener {

    /**
     * Read by OfflineMapActivity through getInstance. It is null before initView and after
     * onDestroy.
     */
    private static DownloadMapActivity instance;
    private static final String TAG = DownloadMapActivity.class.getSimpleName();
    /**
     * After initView this is never null, because a null result from the SDK is replaced by an
     * empty list.
     */
    private ArrayList<MKOLUpdateElement> localMapList = null;
    private LocalMapAdapter lAdapter = null;
    /**
     * Created in initParam with this activity as its listener, and destroyed and nulled in
     * onDestroy.
     */
    MKOfflineMap mOffline = null;

    public static DownloadMapActivity getInstance() {
        return instance;
    }

    @Override
    protected void initParam() {
        OfflineMapActivity offlineMapActivity = OfflineMapActivity.getActivity();
        // Without a live OfflineMapActivity the screen finishes and skips super.initParam.
        if (offlineMapActivity == null) {
            finish();
            return;
        } else {
            mOffline = new MKOfflineMap();
            mOffline.init(this);
        }
        super.initParam();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.settings_offline_download);
        initView();
        // Assigned only after lAdapter exists, so an outside call to updateView cannot reach a
        // null adapter.
        instance = this;
    }

    private void initView() {
        localMapList = mOffline.getAllUpdateInfo();
        if (localMapList == null) {
            localMapList = new ArrayList<MKOLUpdateElement>();
        }
        ListView lt = (ListView) findViewById(R.id.localmaplist);

        lAdapter = new LocalMapAdapter();
        lt.setAdapter(lAdapter);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // OfflineMapActivity.btnSetting opens this screen without the extra, so then only the
            // existing maps are listed.
            if (b.containsKey("cityId")) {
                int cityId = b.getInt("cityId");
                mOffline.start(cityId);
                updateView();
            }
        }
    }

    /**
     * Reads localMapList on every call, so updateView can swap in a new list and call
     * notifyDataSetChanged.
     */
    public class LocalMapAdapter extends BaseAdapter {

        public int getCount() {
            return localMapList.size();
        }

        public Object getItem(int index) {
            return localMapList.get(index);
        }

        public long getItemId(int index) {
            return index;
        }

        public View getView(int index, View view, ViewGroup arg2) {
            MKOLUpdateElement e = (MKOLUpdateElement) getItem(index);
            // The recycled view is ignored, so every row is inflated fresh with new listeners
            // bound to its element.
            view = View.inflate(DownloadMapActivity.this, R.layout.offline_localmap_list, null);
            initViewItem(view, e, index);
            return view;
        }

        void initViewItem(View view, final MKOLUpdateElement e, final int index) {
            Button display = (Button) view.findViewById(R.id.display);
            Button remove = (Button) view.findViewById(R.id.remove);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView update = (TextView) view.findViewById(R.id.update);
            TextView ratio = (TextView) view.findViewById(R.id.ratio);
            // ratio is shown as a percentage of the download.
            ratio.setText(e.ratio + "%");
            title.setText(e.cityName);
            if (e.update) {
                update.setText("可更新");
            } else {
                update.setText("最新");
            }
            // Below 100%, the label comes from status: 1 gives "暂停", 2 or 3 gives "继续", and 4
            // gives "查看", while any other status keeps the layout's text. At 100%, the label is
            // "更新" if the update flag is set, else "查看".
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
            } else {
                if (e.update) {
                    display.setText("更新");
                } else {
                    display.setText("查看");
                }
            }
            remove.setOnClickListener((View v) -> {
                mOffline.remove(e.cityID);
                updateView();
            });
            display.setOnClickListener((View v) -> {
                // The action is picked by matching the button's text, so these strings must stay
                // identical to the labels set above.
                String name = ((Button) v).getText().toString();
                if (name.equals("查看")) {
                    Intent intent = new Intent();
                    // The map screen receives longitude as "x" and latitude as "y".
                    intent.putExtra("x", e.geoPt.longitude);
                    intent.putExtra("y", e.geoPt.latitude);
                    intent.setClass(v.getContext(), MapActivity.class);
                    v.getContext().startActivity(intent);
                } else if (name.equals("更新")) {
                    // An update is done as a remove followed by a fresh start of the same city.
                    mOffline.remove(e.cityID);
                    mOffline.start(e.cityID);
                } else if (name.equals("暂停")) {
                    stop(e.cityID);
                } else if (name.equals("继续")) {
                    start(e.cityID);
                }
                updateView();
            });
        }
    }

    public void updateView() {
        // Re-queries the whole list rather than patching one row.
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
     * Sizes below 1 MiB use integer kilobytes, for example 512000 gives "500K". Larger sizes use
     * one decimal of megabytes, for example 1572864 gives "1.5M".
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
        // Cleared only if the field still points here, so a newer instance is not wiped.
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
        switch (type) {
            case 0: {
                // state is passed to getUpdateInfo, and a non-null result triggers a full list
                // reload.
                MKOLUpdateElement update = mOffline.getUpdateInfo(state);
                // 处理下载进度更新提示
                if (update != null) {
                    updateView();
                }
            }
            break;
            case 6:
                // 有新离线地图安装
                LogUtil.d("OfflineDemo", String.format("add offlinemap num:%d", state));
                break;
            // Type 4 and any unlisted type are ignored.
            case 4:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings_offline_download;
    }
}
