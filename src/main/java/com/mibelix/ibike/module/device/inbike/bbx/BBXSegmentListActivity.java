/*
 * Shows the segments stored on a bike computer and lets the user open, view or delete one. onStart
 * picks a BB35Connector or a BBXConnector from the deviceType that initView reads from the intent
 * extras. It registers the shared listener and asks the device for its segment IDs.
 * onReadSegmentList joins those IDs and has the presenter fetch the matching Segment records,
 * which come back through updateList into the adapter. Tapping a row opens BBXFitSegmentDialog for
 * a result, and a delete result is sent to the current connector, whose reply removes the row and
 * re-reads the device list.
 */
package com.mibelix.ibike.module.device.inbike.bbx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.device.bbx.BBXSegmentListContract;
import com.mibelix.ibike.module.device.deviceConnector.BaseConnector;
import com.mibelix.ibike.module.device.deviceConnector.bb35Connecotr.BB35Connector;
import com.mibelix.ibike.module.device.deviceConnector.bbxConnector.BBXConnector;
import com.mibelix.ibike.module.device.inbike.adapters.FitSegmentListAdapter;
import com.mibelix.ibike.module.device.inbike.listener.BaseBleServiceListener;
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

public class BBXSegmentListActivity
        extends BaseMvpCompatActivity<BBXSegmentListContract.AbstractBBXSegmentListPresenter>
        implements BBXSegmentListContract.IBBXSegmentListView, FitSegmentListAdapter.SegmentListOnClick{
    private static final String TAG = "BBXSegmentListActivity";
    /**
     * Set after a successful device delete, so that the next updateList replaces the adapter
     * contents instead of appending to them.
     */
    private boolean isDelete = false;

    @BindView(R.id.segment_none_text)
    TextView segmentNoneTipView;
    FitSegmentListAdapter segmentListAdapter;
    @BindView(R.id.segment_xlistview)
    XListView xListView;

    private long currentSegmentCode;

    /**
     * Paging cursor passed to the presenter, starting at 0; updateList raises it by one whenever
     * the reply says more data exists.
     */
    private int index = 0;

    private BikeGaodeLocationManagerHelper bikeLocationManagerHelper = null;

    /**
     * Together with isFirstLoc, this lets onReceiveLocation take only the first fix; both are
     * false after the first non-null callback.
     */
    private boolean isRequest = true;

    private boolean isFirstLoc = true;

    /**
     * Empty until the first location fix; toSearchSegment and getSegmentList pass whatever value
     * it holds when they are called.
     */
    private String geohash = "";

    /**
     * Starts as the full list and switches to the device list once the device reports at least one
     * ID, which lets updateList hide the empty-list tip.
     */
    private int listType = PARAM_LIST_TYPE_TOTAL;

    private static final int PARAM_LIST_TYPE_TOTAL = 1;    //获取全量赛段列表
    private static final int PARAM_LIST_TYPE_SEGMENT_DEVICE = 2;    //获取已下发赛段列表

    private String deviceSn;
    private String deviceType;


    private BikeGaodeLocationManagerHelper.BikeLocationListenerInterface bikeLocationListenerInterface;

    private BB35Connector bb35Connector;
    private BBXConnector bbxConnector;

    /**
     * Adapter position of the last tapped row, -1 until a tap; onDeleteSegmentResult removes this
     * row when the device confirms a delete.
     */
    private int currentIndex = -1;

    @Override
    public BasePresenter initPresenter() {
        return BBXSegmentListPresenter.newInstance(this);
    }

    @Override
    protected void onStart() {
        // Runs each time the activity becomes visible, so returning from the dialog or the details
        // screen re-reads the device list. The "BB35" test must match getCurrentConnector, or
        // deletes would go to a connector that never received the list request.
        super.onStart();
        if("BB35".equals(deviceType)){
            bb35Connector = BB35Connector.getInstance(getApplication());
            bb35Connector.setListener(listener);
            bb35Connector.getSegmentList();
        }
        else {
            bbxConnector = BBXConnector.getInstance(getApplication());
            bbxConnector.setListener(listener);
            bbxConnector.getSegmentList();
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Without extras, deviceSn and deviceType stay null, and onStart falls through to the BBX
        // connector because "BB35".equals(null) is false.
        if(bundle!=null){
            deviceSn = bundle.getString("sn");
            deviceType = bundle.getString("deviceType");
        }


        // Closed in onReadSegmentList once the device has reported its IDs.
        showCustomLoadingDialog();
        startLocation();
        initXlistview();
    }

    /**
     * Uses the same "BB35" test as onStart; returns null until onStart has assigned the matching
     * connector.
     */
    private BaseConnector getCurrentConnector(){
        if("BB35".equals(deviceType))
            return bb35Connector;
        else
            return bbxConnector;
    }

    private void initXlistview(){
        segmentListAdapter = new FitSegmentListAdapter(getActivity());
        segmentListAdapter.setOnSegmentClickListener(this);
        xListView.setAdapter(segmentListAdapter);

        // Both gestures start disabled; updateList turns load-more on when the presenter reports
        // more data.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        xListView.setDividerHeight(ScreenUtil.dip2px(getActivity(), 20));
        xListView.setCacheColorHint(0);

    }

    private void getSegmentListData(int cursor, boolean isPull, boolean isMain,
                                    int segmentType, String geohash) {
        mPresenter.getSegmentList(cursor, isPull, isMain, segmentType, geohash);
    }

    public void toSearchSegment(View view){
        mPresenter.toSearchSegment(deviceSn, geohash,1, deviceType);
    }
    public void onClickBack(View view){
        finish();
    }

    @Override
    public void getSegmentList() {
        // Requests the next page at the current cursor, as the main list with segment type 0 and
        // the last known geohash.
        getSegmentListData(index, false, true, 0, geohash);
    }

    @Override
    public void updateList(List<Segment> segmentList, String isHasMoreData) {
        // Any value other than "NO", including null, enables load-more and advances the cursor;
        // for example, a first reply of "YES" moves index from 0 to 1, so the next request asks
        // for cursor 1.
        if("NO".equals(isHasMoreData)){
            xListView.setPullLoadEnable(false);
        }
        else {
            xListView.setPullLoadEnable(true);
            index++;
        }

        if(listType == PARAM_LIST_TYPE_SEGMENT_DEVICE){
            if(!segmentList.isEmpty())
                segmentNoneTipView.setVisibility(View.GONE);
        }

        // After a delete the whole list is reloaded, so the adapter is replaced once and the flag
        // is reset, letting later pages append again.
        if(isDelete){
            segmentListAdapter.clear();
            segmentListAdapter.setData(segmentList);
            isDelete = false;
        }
        else {
            segmentListAdapter.addData(segmentList);
        }
    }

    @Override
    public void sendSendSegmentToDevice(SegmentMatch segmentMatch) {

    }

    @Override
    public void onLoadFinish() {
        // The null check covers a callback that arrives before the views are bound.
        if(xListView!=null){
            xListView.stopRefresh();
            xListView.stopLoadMore();
            xListView.setRefreshTime(new Date().toLocaleString());
        }

    }

    @Override
    public void onItemClick(int currentIndex, Segment segment) {
        // The position is kept for removing the row later, and request code 100 routes the
        // dialog's answer to the matching branch in onActivityResult.
        this.currentIndex = currentIndex;
        currentSegmentCode = segment.getRefRouteBookId();
        Intent intent = new Intent(BBXSegmentListActivity.this, BBXFitSegmentDialog.class);
        Bundle bundle = new Bundle();
        bundle.putLong("segmentId", segment.getSegmentId());
        bundle.putLong("segmentCode", segment.getRefRouteBookId());
        bundle.putBoolean("showDelete", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }


    private void startLocation(){
        // The listener and helper are created lazily, so a repeated call reuses the same helper.
        if(bikeLocationListenerInterface == null)
            bikeLocationListenerInterface = this::onReceiveLocation;

        if(bikeLocationManagerHelper == null){
            bikeLocationManagerHelper = new BikeGaodeLocationManagerHelper(bikeLocationListenerInterface);
        }
        bikeLocationManagerHelper.startLocation();
    }

    private void onReceiveLocation(AMapLocation aMapLocation){
        if(aMapLocation == null){
            return;
        }
        // The first callback always passes because isFirstLoc starts true; location is then
        // stopped, so only that one fix sets geohash.
        if(isRequest || isFirstLoc){
            double latitude = aMapLocation.getLatitude();//获取纬度
            double longitude = aMapLocation.getLongitude();//获取经度
            geohash = Geohash.encode(latitude, longitude);
            LogUtil.d(TAG, "定位到的精度是：" + longitude + ",纬度是：" + latitude);
            LogUtil.d(TAG, "geohash：" + geohash);
            isRequest = false;
            bikeLocationManagerHelper.stopLocation();
        }
        isFirstLoc = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Request code 100 comes from onItemClick. Result code 4 deletes by the segmentCode extra
        // (-1 if absent), result code 1 opens details by segmentId, and code 101 does nothing.
        if (requestCode == 101) {

        } else if (requestCode == 100) {
            //赛段信息
            if (resultCode == 4) {
                //删除赛段
                long segmentCode = data.getLongExtra("segmentCode", -1);
                // The outcome arrives later through listener.onDeleteSegmentResult.
                getCurrentConnector().deleteSegment(String.valueOf(segmentCode));

            } else if (resultCode == 1) {
                //查看赛段详情
                long segmentId = data.getLongExtra("segmentId", -1);
                mPresenter.toSegmentInfo(segmentId);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by both connector types and installed on the chosen one in onStart.
     */
    final BaseBleServiceListener listener = new BaseBleServiceListener(){

        @Override
        public void onReadSegmentList(List<Long> segmentIds) {
            StringBuilder segmentIdStr = new StringBuilder();
            segmentIds.stream().forEach(aLong -> {
                LogUtil.e(TAG, "ID:" + aLong);
            });

            // For example, IDs [12, 34, 56] give "12,34,56", because a comma is added only before
            // entries after the first. The adapter is cleared before the request, so the fetched
            // records replace the old rows.
            if(!segmentIds.isEmpty()){
                for(Long aLong : segmentIds){
                    if(segmentIdStr.length() > 0)
                        segmentIdStr.append(",");
                    segmentIdStr.append(aLong);
                }

                segmentListAdapter.clear();

                LogUtil.e(TAG, "onReadSegmentList-----获取到设备的条目:" + segmentIds.size() + ",当前列表:" + segmentIdStr);
                listType = PARAM_LIST_TYPE_SEGMENT_DEVICE;
                mPresenter.getSegmentsByRefRoutebookIds(segmentIdStr.toString());
            }
            else {
                // When the device holds no segments, only the tip is shown; the loading dialog is
                // still closed below.
                segmentNoneTipView.setVisibility(View.VISIBLE);
            }

            closeCustomLoadingDialog();
        }

        @Override
        public void onDeleteSegmentResult(boolean isSuccess, int errorCode) {
            // On success the row at currentIndex is removed and the device list is read again,
            // which leads back through onReadSegmentList to updateList with isDelete set. On
            // failure the list is left as it was.
            if(isSuccess){
                isDelete = true;
                segmentListAdapter.removeOneData(currentIndex);
                showShortToast("删除成功");
                getCurrentConnector().getSegmentList();
            }
            else {
                showLongToast("删除失败,errorCode:" + errorCode);
            }
            // Runs after both success and failure, so an emptied adapter always shows the tip.
            if(segmentListAdapter.getCount() == 0){
                segmentNoneTipView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops location updates in case no fix arrived to stop them earlier.
        if(bikeLocationManagerHelper != null)
            bikeLocationManagerHelper.stopLocation();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bbx_segment_list;
    }
}
