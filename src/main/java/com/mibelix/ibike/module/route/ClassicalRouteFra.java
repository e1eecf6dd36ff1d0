/*
 * Shows a paged list of hot routes from RecommendRouteService. A tap either opens the route's
 * detail screen or, when the isJournal argument is set, returns the tapped route to the calling
 * activity. onCreateView sets up the list and asks for page 0. Pull-to-refresh and load-more then
 * call getClassicalRouteData with the shared index, and each reply arrives as a JSON string in
 * MyHandler. The handler advances index while the server reports more data, uses isRefresh to
 * replace or append the adapter rows, and stops the list's indicators.
 */
package com.mibelix.ibike.module.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.module.route.adapter.RouteListAdapter;
import com.mibelix.ibike.module.route.bean.Rect;
import com.mibelix.ibike.module.route.bean.RouteList;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassicalRouteFra extends BaseFragment {
    private static final String TAG = ClassicalRouteFra.class.getSimpleName();

    private XListView classical_line_xlistview;
    /**
     * 列表
     */
    private RouteListAdapter mAdapter;
    /**
     * 当前页
     */
    private int index = 0;
    // 是否下拉刷新
    private boolean isRefresh = true;
    private boolean isPrepared = false; // 界面初始化标志
    private boolean isDataComplete = false; // 数据加载标志
    /**
     * Read from the fragment arguments in onCreateView. When true, tapping a row hands the route
     * back to the host activity instead of opening its details.
     */
    private boolean isJournal = false;
    /**
     * 消息处理Handler
     */
    private Handler mHandler = new MyHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View classical_lineView = inflater.inflate(R.layout.classical_line, null);
        classical_line_xlistview = (XListView) classical_lineView.findViewById(R.id.classical_line_xlistview);

        Bundle bundle = getArguments();
        if (bundle != null) {
            isJournal = bundle.getBoolean("isJournal", false);
        }

        initXlistview();
        // The first request passes true for both flags, while refresh and load-more pass false for
        // isLoadPromat. The page is 0 because index starts at 0.
        getClassicalRouteData(0, true, true);
        return classical_lineView;
    }

    //初始化List
    private void initXlistview() {
        mAdapter = new RouteListAdapter(getActivity());
        classical_line_xlistview.setAdapter(mAdapter);
        // Load-more starts off and is switched on only by MyHandler, after an ok reply whose more
        // field is not NO.
        classical_line_xlistview.setPullLoadEnable(false);
        classical_line_xlistview.setDividerHeight(0);
        classical_line_xlistview.setCacheColorHint(0);
        classical_line_xlistview.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                isRefresh = true;
                // Going back to page 0 with isRefresh set to true makes the reply replace the
                // adapter rows instead of appending to them.
                index = 0;
                getClassicalRouteData(index, false, true);
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                // Asks for the page held in index, which MyHandler has already moved forward. For
                // example, after page 0 answered with more other than NO, index is 1, so this asks
                // for page 1.
                getClassicalRouteData(index, false, true);
            }
        });
        classical_line_xlistview.setOnItemClickListener((parent, view, position, id) -> {
            // List positions are one ahead of adapter positions. Position 0 gives pos -1 and is
            // ignored, and position 3 maps to adapter item 2.
            int pos = position - 1;

            if (pos < 0) return;
            Intent intent;
            if (isJournal) {
                // The tapped RouteList goes into the result as a Serializable under content, with
                // RESULT_OK. The host activity is then finished so the caller receives it.
                RouteList route = mAdapter.getItem(pos);
                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("content", route);
                intent.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                return;
            }
            intent = new Intent(getActivity(), RouteDetailActivity.class);
            // The detail screen receives the adapter's item id for pos as the RouteId extra.
            intent.putExtra("RouteId", mAdapter.getItemId(pos));
            startActivity(intent);
        });
        // Passes 60 dp converted to pixels for the current screen density.
        classical_line_xlistview.initLoad(ScreenUtil.dip2px(getActivity(), 60));
    }

    /**
     * 获取屏幕宽高
     *
     * @return
     */
    public Rect getWindowRect() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;// 屏幕宽
        int screenHeight = dm.heightPixels;// 屏幕高
        // Height is passed as the first Rect argument and width as the second.
        return new Rect(screenHeight, screenWidth);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
    }

    /**
     * 经典路书
     */
    private void getClassicalRouteData(int index, boolean isLoadPromat, boolean isShowDialog) {
        // A new service is built on every call and delivers its reply to mHandler. The reply is
        // therefore handled on the thread whose Looper the handler was created on.
        RecommendRouteService service = new RecommendRouteService(getActivity(), mHandler);
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // Every request sends the current user's token under ton and the page number as text under
        // page.
        params.add(new RequestParameter("ton", getToken() + ""));
        params.add(new RequestParameter("page", index + ""));

        service.getRouteByHot(params, isLoadPromat, isShowDialog);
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

    /**
     * Stops both the refresh and the load-more indicator, whichever one was running, and stamps
     * the refresh time with the current date in locale format.
     */
    private void onLoadFinish() {
        if (classical_line_xlistview != null) {
            classical_line_xlistview.stopRefresh();
            classical_line_xlistview.stopLoadMore();
            classical_line_xlistview.setRefreshTime(new Date().toLocaleString());
        }
    }

    @Override
    protected void lazyLoad() {
        LogUtil.i(TAG, "lazyLoad" + ",isVisible=" + isVisible + ",isPrepared=" + isPrepared);
        if (isVisible && isPrepared) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Static, and holds the fragment only through a WeakReference, so a pending reply does not
     * keep the fragment alive. A reply that arrives after the fragment has been collected is
     * dropped.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<ClassicalRouteFra> mWeakReference;


        public MyHandler(ClassicalRouteFra fragment) {
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ClassicalRouteFra mFragment = mWeakReference.get();
            if (mFragment == null) {
                return;
            }
            String json = (String) msg.obj;
            LogUtil.d(TAG, "json=" + json);
            mFragment.isDataComplete = true;
            if (json != null) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getString throws JSONException when a key is missing. A reply without status
                    // or func therefore skips all processing and only reaches onLoadFinish.
                    String status = jsonObject.getString("status");
                    String func = jsonObject.getString("func");
                    if ("ok".equals(status)) {
                        String more = jsonObject.getString("more");
                        // The page counter moves forward for any ok reply whose more value is not
                        // NO, before func is checked.
                        if ("NO".equals(more)) { //是否还有剩余数据
                            mFragment.classical_line_xlistview.setPullLoadEnable(false);
                        } else {
                            mFragment.classical_line_xlistview.setPullLoadEnable(true);
                            mFragment.index = mFragment.index + 1;
                        }
                        // Rows change only when func names the hot-route call.
                        if ("getRoutesByHot".equals(func)) {
                            List<RouteList> routeList = JSON.parseArray(jsonObject.getJSONArray("routes").toString(), RouteList.class);
                            // isRefresh was set by whichever listener started this request. A
                            // refresh therefore replaces the rows and a load-more appends them.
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
                    // Runs even when parsing throws, so the pull and load-more indicators stop
                    // once a reply with a body arrives.
                    mFragment.onLoadFinish();
                }
            } else {
                // A reply with a null body still stops the indicators.
                mFragment.onLoadFinish();
            }

        }
    }
}
