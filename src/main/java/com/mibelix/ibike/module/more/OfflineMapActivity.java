/*
 * Lists the cities available for offline map download, with a hot-city list and a full list
 * grouped by province, and sends the chosen city id to DownloadMapActivity. initView(Bundle)
 * creates the MKOfflineMap, shows a blocking progress dialog and schedules, 500 ms later, a
 * message whose handler runs the private initView. That method turns the SDK's search records into
 * Province and City rows, wires the click listeners, reveals the scroll view and dismisses the
 * dialog. The static instance is what DownloadMapActivity requires before it starts. This
 * activity's own SDK callback forwards progress to DownloadMapActivity.updateView. onDestroy
 * cancels the pending load and releases the instance, the SDK manager and the MapView.
 */
package com.mibelix.ibike.module.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ScrollView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.certification.adapter.RegCityAdapter;
import com.mibelix.ibike.module.certification.bean.City;
import com.mibelix.ibike.module.mall.bean.Province;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.view.XExpandableListView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线地图城市列表，选择城市后进入离线地图下载管理
 */
public class OfflineMapActivity extends BaseActivity implements MKOfflineMapListener {

    /**
     * Set at the end of initView(Bundle) and cleared in onDestroy only if it still points here.
     * DownloadMapActivity finishes itself when this is null.
     */
    private static OfflineMapActivity instance;
    private static final String TAG = OfflineMapActivity.class.getSimpleName();
    /**
     * These two lists and their adapters are filled only in the delayed private initView.
     */
    XExpandableListView hotCityList;
    XExpandableListView AllCitysList;
    RegCityAdapter hotCityAdapter;
    RegCityAdapter allCityAdapter;
    /**
     * Created in initView(Bundle) and driven through onResume and onDestroy.
     */
    private MapView mMapView = null;                         //MapView
    private MKOfflineMap mOffline = null;            //离线地图管理器类
    private ArrayList<MKOLUpdateElement> localMapList = null;

    /**
     * Shown from creation until the delayed list load finishes, and also dismissed in onDestroy if
     * still showing.
     */
    ProgressDialog progressDlg = null;

    /**
     * Any message runs the list build. The only message sent is the delayed empty message 0.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            initView();
        }
    };

    public static OfflineMapActivity getActivity() {
        return instance;
    }

    public MKOfflineMap getMOfflineMap() {
        return mOffline;
    }

    /**
     * 实例化view控件
     *
     * @param savedInstanceState
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mMapView = new MapView(this);
        mOffline = new MKOfflineMap();
        mOffline.init(this);

        // Indeterminate and not cancelable, so the user waits for the list build.
        progressDlg = ProgressDialog.show(this, null, "加载中...    ", true, false);
        // The runnable and the message both go through this handler, so
        // removeCallbacksAndMessages(null) in onDestroy cancels either stage.
        handler.postDelayed(() -> {
            handler.sendEmptyMessage(0);
        }, 500L);
        instance = this;
    }

    /**
     * 填充数据
     */
    private void initView() {
        hotCityList = (XExpandableListView) findViewById(R.id.hotcitylist);
        hotCityList.setType(1);
        hotCityList.setGroupIndicator(null);
        hotCityList.setDivider(null);

        List<Province> hotPs = new ArrayList<Province>();
        //获取热门城市列表
        ArrayList<MKOLSearchRecord> hotCityl = mOffline.getHotCityList();
        if (hotCityl != null) {
            for (MKOLSearchRecord m : hotCityl) {
                Province p = new Province();
                p.setName(m.cityName);
                p.setCode(m.cityID);
                // The description holds the formatted download size, for example "200K".
                p.setDesc(formatDataSize(m.dataSize));
                p.setType(m.cityType);
                hotPs.add(p);
            }
        }
        hotCityAdapter = new RegCityAdapter(this, hotPs);
        hotCityList.setAdapter(hotCityAdapter);

        // A hot-city tap starts the download at once. Returning false leaves the default group
        // handling in place.
        hotCityList.setOnGroupClickListener((ExpandableListView parent, View v, int groupPosition,
                                             long id) -> {
            Province m = hotCityAdapter.getGroup(groupPosition);
            startDownload(m.getCode(), m.getName());
            return false;
        });

        AllCitysList = (XExpandableListView) findViewById(R.id.allcitylist);
        AllCitysList.setType(1);
        List<Province> AllPs = new ArrayList<Province>();
        // 获取全部支持离线地图的城市
        ArrayList<MKOLSearchRecord> allCities = mOffline.getOfflineCityList();
        if (allCities == null) {
            allCities = new ArrayList<MKOLSearchRecord>();
        }
        for (MKOLSearchRecord r : allCities) {
            int type = r.cityType;
            Province p = new Province();
            p.setName(r.cityName);
            p.setCode(r.cityID);
            p.setType(type);
            // Types 0 and 2 become childless groups with a size. Other types with child cities get
            // a first child "全省地图", which carries the province's own id and size, and then one
            // child per city. Any other type without child cities gets neither a size nor
            // children.
            if (type == 2 || type == 0) {
                p.setDesc(formatDataSize(r.dataSize));
            } else if (r.childCities != null) {
                ArrayList<MKOLSearchRecord> citys = r.childCities;

                City all = new City();
                all.setName("全省地图");
                all.setCode(r.cityID);
                all.setDesc(formatDataSize(r.dataSize));
                all.setType(r.cityType);
                p.getCitys().add(all);

                for (MKOLSearchRecord ch : citys) {
                    City c = new City();
                    c.setName(ch.cityName);
                    c.setCode(ch.cityID);
                    c.setDesc(formatDataSize(ch.dataSize));
                    c.setType(ch.cityType);
                    p.getCitys().add(c);
                }
            }
            AllPs.add(p);
        }
        allCityAdapter = new RegCityAdapter(this, AllPs);
        AllCitysList.setAdapter(allCityAdapter);
        AllCitysList.setGroupIndicator(null);
        AllCitysList.setDivider(null);
        // A child tap downloads that child's code, which for the first child is the whole
        // province.
        AllCitysList.setOnChildClickListener((ExpandableListView parent, View v, int groupPosition,
                                              int childPosition, long id) -> {
            Province m = allCityAdapter.getGroup(groupPosition);
            int code = m.getCode();
            City n = allCityAdapter.getChild(groupPosition, childPosition);
            startDownload(n.getCode(), n.getName());
            return false;
        });

        AllCitysList.setOnGroupClickListener((ExpandableListView parent, View v, int groupPosition,
                                              long id) -> {
            Province m = allCityAdapter.getGroup(groupPosition);
            int code = m.getCode();
            int type = m.getType();
            // Group taps download only types 0 and 2, and other groups are left to expand.
            if (type == 0 || type == 2) {
                startDownload(code, m.getName());
            }
            return false;
        });
        // The city list container is shown only after both adapters are set.
        ScrollView sl = (ScrollView) findViewById(R.id.citylist_layout);
        sl.setVisibility(View.VISIBLE);

        progressDlg.dismiss();
    }

    /**
     * Only cityId goes into the intent, and DownloadMapActivity starts that download in its own
     * initView.
     */
    public void startDownload(int cityId, String name) {
        Intent intent = new Intent();
        intent.putExtra("cityId", cityId);
        intent.setClass(OfflineMapActivity.this, DownloadMapActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        MiStatInterface.recordPageEnd();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The MapView is resumed before page tracking starts.
        mMapView.onResume();
        MiStatInterface.recordPageStart(this, TAG);
        super.onResume();
    }

    public String formatDataSize(long l) {
        String ret = "";
        if (l < (1024 * 1024)) {
            ret = String.format("%dK", l / 1024);
        } else {
            ret = String.format("%.1fM", l / (1024 * 1024.0));
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        // Covers leaving the screen before the delayed load has dismissed the dialog.
        if (progressDlg != null && progressDlg.isShowing()) {
            progressDlg.dismiss();
        }
        // Drops the delayed runnable and message so initView cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
        if (instance == this) {
            instance = null;
        }
        mOffline.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }

    public void Back(View v) {
        finish();
    }

    /**
     * Opens the download manager without a "cityId", so it only lists existing maps.
     */
    public void btnSetting(View v) {
        Intent intent = new Intent();
        intent.setClass(OfflineMapActivity.this, DownloadMapActivity.class);
        startActivity(intent);
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
        switch (type) {
            case 0: {
                // For type 0, state is passed to getUpdateInfo, and a non-null result refreshes
                // DownloadMapActivity only while it has a live instance.
                MKOLUpdateElement update = mOffline.getUpdateInfo(state);
                // 处理下载进度更新提示
                if (update != null) {
                    if (DownloadMapActivity.getInstance() != null) {
                        DownloadMapActivity.getInstance().updateView();
                    }
                }
            }
            break;
            case 6:
                // 有新离线地图安装
                LogUtil.d("OfflineDemo", String.format("add offlinemap num:%d", state));
                break;
            case 4:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings_offline_map;
    }

}
