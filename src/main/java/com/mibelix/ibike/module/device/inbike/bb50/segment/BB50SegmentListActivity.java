/*
 * Shows the segments stored on a connected bike device and lets the user open or delete them. On
 * start it binds the device service and polls every 200 ms until a BB50Connector is available. It
 * then registers the shared listener and asks the device for its segment ids, and that listener
 * passes the ids to the presenter, whose results fill the list through updateList. A one-shot
 * location fix sets geohash for the nearby-segment search screen. A delete goes from the detail
 * dialog's result to the device, then triggers a fresh read of the device list.
 */
package com.mibelix.ibike.module.device.inbike.bb50.segment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.device.bbx.BBXSegmentListContract;
import com.mibelix.ibike.module.device.deviceConnector.bb50Connector.BB50Connector;
import com.mibelix.ibike.module.device.inbike.adapters.FitSegmentListAdapter;
import com.mibelix.ibike.module.device.inbike.bb50.manager.BikeServiceManager;
import com.mibelix.ibike.module.device.inbike.listener.BaseBleServiceListener;
import com.mibelix.ibike.module.device.service.BikeBleDeviceService;
import com.mibelix.ibike.module.ride.helper.BikeGaodeLocationManagerHelper;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.presenter.device.bbx.BBXSegmentListPresenter;
import com.mibelix.ibike.service.SegmentMatch;
import com.mibelix.ibike.util.Geohash;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.XListView;

import java.util.Date;
import java.util.List;

public class BB50SegmentListActivity extends BaseMvpCompatActivity<BBXSegmentListContract.AbstractBBXSegmentListPresenter>
        implements BBXSegmentListContract.IBBXSegmentListView, FitSegmentListAdapter.SegmentListOnClick {

    private static final String TAG = "BB50SegmentListActivity";
    private static final int SEARCH_SEGMENT_REQUEST = 101;
    /**
     * With the 200 ms repost delay, 20 retries give the service about 4 seconds to appear before
     * the screen gives up.
     */
    private static final int SERVICE_BIND_MAX_RETRY = 20;

    @BindView(R.id.segment_xlistview)
    XListView xListView;
    @BindView(R.id.segment_none_text)
    TextView segmentNoneTipView;

    private FitSegmentListAdapter segmentListAdapter;

    /**
     * Set after a successful delete so the next updateList replaces the adapter contents instead
     * of appending to them.
     */
    private boolean isDelete = false;

    /**
     * Page number sent to the presenter; it advances only when a page reports that more data
     * follows.
     */
    private int index = 0;
    private int listType = 1;//1:爬取列表,2:设备列表

    private BikeGaodeLocationManagerHelper bikeLocationManagerHelper = null;
    private BikeGaodeLocationManagerHelper.BikeLocationListenerInterface bikeLocationListenerInterface;

    /**
     * Either flag being true lets onReceiveLocation record a geohash; both end up false after the
     * first fix, so later fixes are ignored.
     */
    private boolean isRequest = true;
    private boolean isFirstLoc = true;

    private String deviceSn;
    private String deviceType;
    /**
     * Stays empty until the first location fix, and is passed on as is if no fix has arrived yet.
     */
    private String geohash = "";
    /**
     * Adapter position of the last tapped row, removed after a successful delete; -1 until a row
     * is tapped.
     */
    private int currentIndex = -1;
    private BikeBleDeviceService deviceService;
    private BB50Connector bb50Connector;
    private int serviceBindRetryCount = 0;
    /**
     * Retry callbacks are posted here so they run on the UI thread and can all be cancelled in
     * onStop.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public BasePresenter initPresenter() {
        return BBXSegmentListPresenter.newInstance(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceSn = bundle.getString("sn");
            deviceType = bundle.getString("deviceType");
        }
        // The dialog stays up until the listener reports the device list or the connector lookup
        // fails.
        showCustomLoadingDialog();
        startLocation();
        initXlistview();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e(TAG, "onStart!!!!!");
        BikeServiceManager.getInstance().startAndBind(this, deviceType);
        // Reset before polling so every onStart gets the full retry budget.
        serviceBindRetryCount = 0;
        ensureServiceAndConnectorReady();
    }

    @Override
    protected void onStop() {
        // Drops pending retries so polling does not continue while the screen is not visible.
        mainHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Detaches only if the connector still holds this screen's listener, leaving a listener
        // set by another screen in place.
        if (bb50Connector != null && bb50Connector.getCurrentListener() == listener) {
            bb50Connector.setListener(null);
        }
        super.onDestroy();
    }

    /**
     * Takes one of three paths: a connector already cached here, a connector fetched from the
     * bound service, or a delayed retry while the service is still missing.
     */
    private void ensureServiceAndConnectorReady() {
        if (bb50Connector != null) {
            LogUtil.e(TAG, "connect- 获取赛段id");
            if (listener != null) {
                bb50Connector.setListener(listener);
            }
            bb50Connector.getSegmentList();
            return;
        }

        deviceService = BikeServiceManager.getInstance().getService();
        if (deviceService != null && deviceService.getBleConnector() != null) {
            // Any other connector type ends the attempt with an error toast and no retry.
            if (deviceService.getBleConnector() instanceof BB50Connector) {
                bb50Connector = (BB50Connector) deviceService.getBleConnector();
                bb50Connector.setListener(listener);
                bb50Connector.getSegmentList();
            } else {
                LogUtil.e(TAG, "Unexpected connector type: " + deviceService.getBleConnector().getClass().getName());
                closeCustomLoadingDialog();
                showLongToast("连接器类型异常，请返回重试");
            }
            return;
        }
        // service not bound yet: retry a limited number of times
        if (serviceBindRetryCount++ < SERVICE_BIND_MAX_RETRY) {
            // For example, if the service becomes available after 600 ms, this reposts three times
            // and the fourth call finds it.
            mainHandler.postDelayed(this::ensureServiceAndConnectorReady, 200);
        } else {
            LogUtil.e(TAG, "BikeBleDeviceService bind timeout");
            closeCustomLoadingDialog();
            showLongToast("服务绑定超时，请返回重试");
        }
    }

    private void initXlistview() {
        segmentListAdapter = new FitSegmentListAdapter(getActivity());
        segmentListAdapter.setOnSegmentClickListener(this);

        xListView.setAdapter(segmentListAdapter);
        // Pull-to-load starts disabled; updateList turns it on when the presenter reports more
        // pages.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        xListView.setDividerHeight(ScreenUtil.dip2px(getActivity(), 20));
        xListView.setCacheColorHint(0);
    }

    /**
     * Passes the current geohash to the search screen, which may be empty if no location fix has
     * arrived yet.
     */
    public void toSearchSegment(View view) {
        Intent intent = new Intent(this, BB50SearchSegmentListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("geohash", geohash);
        bundle.putString("sn", deviceSn);
        bundle.putInt("type", 1);
        bundle.putString("deviceType", deviceType);
        intent.putExtras(bundle);
        startNewActivity(intent);
    }

    public void onClickBack(View view) {
        finish();
    }

    /**
     * Requests the page at index for the area in geohash.
     */
    @Override
    public void getSegmentList() {
        // 列表
        mPresenter.getSegmentList(index, false, true, 0, geohash);
    }

    @Override
    public void updateList(List<Segment> list, String next) {
        // "NO" marks the last page; anything else enables load-more and moves index forward, so 0
        // becomes 1.
        if ("NO".equals(next)) {
            xListView.setPullLoadEnable(false);
        } else {
            xListView.setPullLoadEnable(true);
            index++;
        }
        // The empty tip is hidden only for the device list, after the device has reported its ids.
        if (listType == 2 && !list.isEmpty()) {
            segmentNoneTipView.setVisibility(View.GONE);
        }
        if (isDelete) {
            segmentListAdapter.clear();
            segmentListAdapter.setData(list);
            isDelete = false;
        } else {
            segmentListAdapter.addData(list);
        }
    }

    @Override
    public void onLoadFinish() {
        if (xListView != null) {
            xListView.stopRefresh();
            xListView.stopLoadMore();
            xListView.setRefreshTime(new Date().toLocaleString());
        }
    }

    @Override
    public void onItemClick(int i, Segment segment) {
        currentIndex = i; //记录当前点击的是第几个条目
        Intent intent = new Intent(this, BB50FitSegmentDialog.class);
        Bundle bundle = new Bundle();
        bundle.putLong("segmentId", segment.getSegmentId());
        bundle.putLong("segmentCode", segment.getRefRouteBookId());
        bundle.putBoolean("showDelete", true);
        intent.putExtras(bundle);
        // Request code 100 is the one onActivityResult checks for.
        startActivityForResult(intent, 100);
    }

    private void startLocation() {
        // The listener and helper are created once and reused, so repeated calls do not register
        // duplicate location callbacks.
        if (bikeLocationListenerInterface == null) {
            bikeLocationListenerInterface = this::onReceiveLocation;
        }
        if (bikeLocationManagerHelper == null) {
            bikeLocationManagerHelper = new BikeGaodeLocationManagerHelper(bikeLocationListenerInterface);
        }
        bikeLocationManagerHelper.startLocation();
    }

    private void onReceiveLocation(AMapLocation location) {
        if (location == null) {
            return;
        }

        if (isRequest || isFirstLoc) {//是否是第一次定位
            //定位成功回调信息，设置相关消息
            geohash = Geohash.encode(location.getLatitude(), location.getLongitude());
            LogUtil.d(TAG, "定位到的精度是：" + location.getLongitude() + ",纬度是：" + location.getLatitude());
            LogUtil.d(TAG, "geohash：" + geohash);
            isRequest = false;
            // Only one fix is needed, so updates stop after the first one.
            bikeLocationManagerHelper.stopLocation();
        }
        isFirstLoc = false;

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (requestCode == 100) { //显示赛段的详情的时候
            if (resultCode == 4) {//点击删除后的操作
                // segmentCode carries the route book id that onItemClick put in the bundle, or -1
                // if the extra is absent.
                long refRoutebookId = data.getLongExtra("segmentCode", -1);
                if (bb50Connector != null) {
                    // The outcome comes back later through onDeleteSegmentResult.
                    bb50Connector.deleteSegment(String.valueOf(refRoutebookId)); //删除赛段
                }
            } else if (resultCode == 1) {

                long id = data.getLongExtra("segmentId", -1);
                mPresenter.toSegmentInfo(id);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bbx_segment_list;
    }


    /**
     * Receives connector callbacks; the same instance is registered and later compared in
     * onDestroy.
     */
    final BaseBleServiceListener listener = new BaseBleServiceListener() {
        @Override
        public void onReadSegmentList(List<Long> list) {
            // Builds a comma-joined id list; for example, ids [12, 34] become "12,34".
            StringBuilder refRoutebookIdsList = new StringBuilder();
            if (!list.isEmpty()) {
                for (Long refRoutebookId : list) {
                    if (refRoutebookIdsList.length() > 0) refRoutebookIdsList.append(",");
                    refRoutebookIdsList.append(refRoutebookId);
                }
                // Clears the old rows before the presenter refills them with records for these
                // ids.
                segmentListAdapter.clear();
                LogUtil.e(TAG, "onReadSegmentList-----获取到设备的条目:" + list.size() + ",当前列表:" + refRoutebookIdsList);
                listType = 2;
                mPresenter.getSegmentsByRefRoutebookIds(refRoutebookIdsList.toString());
            } else {
                segmentNoneTipView.setVisibility(View.VISIBLE);
            }
            // Runs whether or not ids were found, so the loading dialog never outlives the first
            // response.
            closeCustomLoadingDialog();
        }

        @Override
        public void onDeleteSegmentResult(boolean success,int errorCode) {
            if (success) {
                isDelete = true;
                // Removes the row at once for feedback; the device list re-read below then
                // replaces the whole list because isDelete is set.
                segmentListAdapter.removeOneData(currentIndex);
                showShortToast("删除成功");
                if (bb50Connector != null) {
                    bb50Connector.getSegmentList();
                }
            } else {
                showLongToast("删除失败,errorCode:"+errorCode);
            }
            // Checked after both outcomes, so an emptied list shows the tip even if the delete
            // failed.
            if (segmentListAdapter.getCount() == 0) {
                segmentNoneTipView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void sendSendSegmentToDevice(SegmentMatch segmentMatch) {

    }

}
