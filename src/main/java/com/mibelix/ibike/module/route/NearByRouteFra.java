/*
 * Lists routes near the device. It gets a location fix through BikeGaodeLocationManagerHelper,
 * sends the coordinates with a page number to RecommendRouteService, and renders the JSON reply
 * from MyHandler into a paged list. A fix turns into a request only on the first callback or while
 * isRequest is set, and location updates are then stopped. onRefresh reuses the stored coordinates
 * unless either is 0, in which case it starts locating again. Paging and the choice between
 * replacing and appending rows depend on index and isRefresh, keyed on the getRoutesNearby reply.
 */
package com.mibelix.ibike.module.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.module.ride.helper.BikeGaodeLocationManagerHelper;
import com.mibelix.ibike.module.route.adapter.RouteListAdapter;
import com.mibelix.ibike.module.route.bean.RouteList;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MyProgressDialog;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearByRouteFra extends BaseFragment {

    private static final String TAG = NearByRouteFra.class.getSimpleName();
    private XListView nearby_line_xlistview;
    private RouteListAdapter mAdapter;
    /**
     * 高德定位相关
     */
    private BikeGaodeLocationManagerHelper bikeLocationManagerHelper = null;
    /**
     * Created on first use from onReceiveLocation and reused for every later location start.
     */
    private BikeGaodeLocationManagerHelper.BikeLocationListenerInterface bikeLocationListenerInterface;
    /**
     * When true, the next location callback triggers a request. It starts true, is cleared once a
     * fix is used, and is set again by onRefresh when no position is stored.
     */
    private boolean isRequest = true;
    /**
     * 是否首次定位
     */
    private boolean isFirstLoc = true;
    /**
     * 经纬度
     */
    private double longitude = 0;
    /**
     * Both coordinates stay 0 until a fix is used. onRefresh treats either value being 0 as having
     * no position.
     */
    private double latitude = 0;
    /**
     * 初始index为0
     */
    private int index = 0;
    /**
     * 是否下拉刷新
     */
    private boolean isRefresh = true;
    private boolean isPrepared = false; // 界面初始化标志
    private boolean isDataComplete = false; // 数据加载标志
    /**
     * Read from the arguments. When true, a row tap returns the route to the host activity.
     */
    private boolean isJournal = false;
    /**
     * 消息处理Handler
     */
    private Handler mHandler = new MyHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View nearbyLineView = inflater.inflate(R.layout.nearby_line, null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            isJournal = bundle.getBoolean("isJournal", false);
        }

        nearby_line_xlistview = (XListView) nearbyLineView.findViewById(R.id.nearby_line_xlistview);
        // Load-more stays off until an ok reply reports more other than NO.
        nearby_line_xlistview.setPullLoadEnable(false);
        mAdapter = new RouteListAdapter(getActivity());
        nearby_line_xlistview.setAdapter(mAdapter);
        // Passes a quarter of the display height in pixels, for example 480 on a 1920-pixel-tall
        // display.
        nearby_line_xlistview.initLoad(getActivity().getResources().getDisplayMetrics().heightPixels / 4);

        nearby_line_xlistview.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                LogUtil.e(TAG, "onRefresh!!!");
                // index is reset on both branches, so a refresh always asks for page 0, whether
                // directly or after a new fix.
                index = 0; //刷新，则将index置为0
                if (longitude != 0 && latitude != 0) {
                    isRefresh = true;
                    getNearByRouteData(longitude, latitude, index, false, true);
                } else {
                    // With no stored position, the refresh request is made later in
                    // onReceiveLocation once a fix arrives.
                    isRefresh = true;//进行定位
                    isRequest = true;
                    startLocation();
                }
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                // Load-more reuses the stored coordinates without locating again, and asks for the
                // page MyHandler last advanced to.
                getNearByRouteData(longitude, latitude, index, false, true);
            }
        });
        nearby_line_xlistview.setOnItemClickListener((parent, view, position, id) -> {
            // Position 0 gives pos -1 and is ignored. Any other position n opens adapter item n-1.
            int pos = position - 1;
            if (pos < 0) return;
            Intent intent;
            if (isJournal) {
                // The tapped route goes back as a Serializable under content with RESULT_OK, and
                // the host activity is finished.
                RouteList route = mAdapter.getItem(pos);
                intent = new Intent();
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("content", route);
                intent.putExtras(bundle1);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                return;
            }
            intent = new Intent(getActivity(), RouteDetailActivity.class);
            intent.putExtra("RouteId", mAdapter.getItemId(pos));
            startActivity(intent);
        });
        return nearbyLineView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.e(TAG, "onActivityCreated!!!");
        // Location starts once the activity exists, and the first fix then loads page 0.
        startLocation();
        isPrepared = true;
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        LogUtil.e(TAG, "startLocation!!!");
        // The listener and helper are created only once, so a refresh that relocates restarts the
        // same helper.
        if (bikeLocationListenerInterface == null) {
            bikeLocationListenerInterface = this::onReceiveLocation;
        }
        if (bikeLocationManagerHelper == null) {
            bikeLocationManagerHelper = new BikeGaodeLocationManagerHelper(bikeLocationListenerInterface);
        }
        bikeLocationManagerHelper.startLocation();
    }

    /**
     * 定位回调
     *
     * @param aMapLocation
     */
    private void onReceiveLocation(AMapLocation aMapLocation) {
        // A null location shows a toast and returns before isFirstLoc is cleared, so the next fix
        // still counts as the first.
        if (aMapLocation == null) {
            Toast.makeText(getActivity(), "定位失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        LogUtil.e(TAG, "onReceiveLocation, isRequest:" + isRequest + ",isFirstLoc:" + isFirstLoc);
        //定位成功，则获取附近路书
        if (isRequest || isFirstLoc) {
            longitude = aMapLocation.getLongitude();
            latitude = aMapLocation.getLatitude();
            LogUtil.i(TAG, "定位到的精度是：" + longitude + ",纬度是：" + latitude);
            // Clearing isRequest and stopping the helper means later callbacks trigger no request
            // until onRefresh sets isRequest again.
            isRequest = false;
            bikeLocationManagerHelper.stopLocation();
            getNearByRouteData(longitude, latitude, index, false, true);
        }
        // Cleared after every non-null callback, whether or not that callback led to a request.
        isFirstLoc = false;
    }

    /**
     * 附近路书
     *
     * @param longitude
     * @param latitude
     * @param index
     * @param isLoadPromat
     * @param isShowDialog
     */
    private void getNearByRouteData(double longitude, double latitude, int index, boolean isLoadPromat, boolean isShowDialog) {
        // A new service is built per request and reports to mHandler.
        RecommendRouteService service = new RecommendRouteService(getActivity(), mHandler);
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("ton", getToken() + ""));
        // Each coordinate goes through PublicUtils.doubleRound with 2 before being sent as text
        // under lat and lng.
        params.add(new RequestParameter("lat", String.valueOf(PublicUtils.doubleRound(latitude, 2))));
        params.add(new RequestParameter("lng", String.valueOf(PublicUtils.doubleRound(longitude, 2))));
        // Every request carries a fixed distantce value of 10000000, along with the token and page
        // number.
        params.add(new RequestParameter("distantce", "10000000"));
        params.add(new RequestParameter("page", index + ""));
        service.getRouteNearBy(params, isLoadPromat, isShowDialog);
    }

    /**
     * 获取登录后token
     *
     * @return
     */
    private String getToken() {
        UserServiceImpl us = new UserServiceImpl(getActivity().getApplicationContext());
        return us.getCurrentUser().getToken();
    }

    private void onLoadFinish() {
        if (nearby_line_xlistview != null) {
            nearby_line_xlistview.stopRefresh();
            nearby_line_xlistview.stopLoadMore();
            // Stops both indicators and records the current time in locale format as the refresh
            // time.
            nearby_line_xlistview.setRefreshTime(new Date().toLocaleString());
        }
    }

    @Override
    public void onDestroy() {
        // Stops location updates so the helper no longer calls back into this fragment after it is
        // destroyed.
        if (bikeLocationManagerHelper != null) {
            bikeLocationManagerHelper.stopLocation();
        }
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes any progress dialog still showing when the fragment pauses.
        MyProgressDialog.removePD();
    }

    /**
     * Static, with only a weak hold on the fragment, so a queued reply does not keep it alive.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<NearByRouteFra> mWeakReference;


        public MyHandler(NearByRouteFra fragment) {
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // The dialog is removed before the fragment check, so it goes away even if the
            // fragment has been collected.
            MyProgressDialog.removePD();
            NearByRouteFra mFragment = mWeakReference.get();
            if (mFragment != null) {
                String json = (String) msg.obj;
                mFragment.isDataComplete = true;
                if (json != null) {
                    LogUtil.d(TAG, "json=" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws JSONException when status, func or, on ok replies, more
                        // is missing. Processing then ends in the finally block with no change to
                        // rows or index.
                        String status = jsonObject.getString("status");
                        String func = jsonObject.getString("func");
                        if ("ok".equals(status)) {
                            String more = jsonObject.getString("more");
                            // For any ok reply whose more value is not NO, index is advanced
                            // before func is checked.
                            if ("NO".equals(more)) { //是否还有剩余数据
                                mFragment.nearby_line_xlistview.setPullLoadEnable(false);
                            } else {
                                mFragment.nearby_line_xlistview.setPullLoadEnable(true);
                                mFragment.index = mFragment.index + 1;
                            }

                            // Only a getRoutesNearby reply changes the rows. isRefresh then
                            // selects replace for a refresh and append for load-more.
                            if ("getRoutesNearby".equals(func)) {
                                List<RouteList> routeList = JSON.parseArray(jsonObject.getJSONArray("routes").toString(), RouteList.class);
                                if (mFragment.isRefresh) {
                                    mFragment.mAdapter.setData(routeList);
                                } else {
                                    mFragment.mAdapter.addData(routeList);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        mFragment.onLoadFinish();
                    }
                } else {
                    // A null body still stops the indicators.
                    mFragment.onLoadFinish();
                }
            }
        }
    }
}
