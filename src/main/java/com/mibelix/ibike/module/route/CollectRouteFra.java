/*
 * Shows the user's subscribed routes as a paged list fetched through StreamService. Taps either
 * open route details or, with the isJournal argument, return the route to the calling activity.
 * onCreateView loads page 0, and refresh and load-more call getSubRoutes with the shared index.
 * MyHandler parses the JSON reply, moves index forward while more pages exist, and replaces or
 * appends rows according to isRefresh.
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
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectRouteFra extends BaseFragment {
    private static final String TAG = CollectRouteFra.class.getSimpleName();

    /**
     * 是否下拉刷新
     */
    private boolean isRefresh = true;
    private int index = 0;
    private XListView collectListView;
    private RouteListAdapter mAdapter;
    /**
     * Taken from the fragment arguments. When true, a row tap returns the route to the host
     * activity instead of opening its details.
     */
    private boolean isJournal = false;
    /**
     * 消息处理Handler
     */
    private Handler mHandler = new MyHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses the same classical_line layout as the hot-route list. It is inflated against
        // container for layout parameters but not attached to it.
        View view = inflater.inflate(R.layout.classical_line, container, false);
        collectListView = (XListView) view.findViewById(R.id.classical_line_xlistview);

        Bundle bundle = getArguments();
        if (bundle != null) {
            isJournal = bundle.getBoolean("isJournal", false);
        }

        initXlistview();
        // index is reset before the first load, so a newly created view always starts again from
        // page 0.
        index = 0;
        getSubRoutes(index);
        return view;
    }

    private void initXlistview() {
        mAdapter = new RouteListAdapter(getActivity());
        collectListView.setAdapter(mAdapter);
        // Load-more stays off until MyHandler sees an ok reply whose more value is not NO.
        collectListView.setPullLoadEnable(false);
        collectListView.setDividerHeight(0);
        collectListView.setCacheColorHint(0);
        collectListView.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                isRefresh = true;
                // A refresh goes back to page 0 and sets isRefresh, so the reply replaces the list
                // contents.
                index = 0;
                getSubRoutes(index);
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                // Requests the page that MyHandler advanced to after the last reply. For example,
                // page 0 answered with more other than NO leaves index at 1.
                getSubRoutes(index);
            }
        });

        collectListView.setOnItemClickListener((parent, view, position, id) -> {
            // Position 0 maps to pos -1 and is ignored. Any other position n maps to adapter item
            // n-1.
            int pos = position - 1;

            if (pos < 0) return;

            Intent intent;
            if (isJournal) {
                // Puts the route in the result under content with RESULT_OK and finishes the host
                // activity.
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
            intent.putExtra("RouteId", mAdapter.getItemId(pos));
            startActivity(intent);
        });
        // Passes a quarter of the height reported by the Rect from getWindowRect, for example 480
        // when that height is 1920.
        collectListView.initLoad(getWindowRect().getHeight() / 4);
    }

    /**
     * Stops both indicators. This list sets no refresh time.
     */
    private void onLoadFinish() {
        if (collectListView != null) {
            collectListView.stopRefresh();
            collectListView.stopLoadMore();
        }
    }

    /**
     * 加载订阅路书
     *
     * @param index
     */
    public void getSubRoutes(int index) {
        // Both services are created per call. The token is taken straight from the current User,
        // and the reply is sent to mHandler.
        StreamService streamservice = new StreamServiceImpl(getActivity());
        UserServiceImpl us = new UserServiceImpl(getActivity());
        User user = us.getCurrentUser();
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("page", index + ""));
        streamservice.getSubRoutes(params, mHandler);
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
        return new Rect(screenHeight, screenWidth);
    }


    @Override
    protected void lazyLoad() {

    }

    /**
     * Holds the fragment only weakly, so queued replies neither keep it alive nor reach it once it
     * has been collected.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<CollectRouteFra> mWeakReference;


        public MyHandler(CollectRouteFra fragment) {
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CollectRouteFra mFragment = mWeakReference.get();
            if (mFragment == null) {
                return;
            }
            String json = (String) msg.obj;
            LogUtil.d(TAG, "json=" + json);
            if (json != null) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing status or func key throws JSONException, so nothing changes except
                    // that the indicators stop.
                    String status = jsonObject.getString("status");
                    String func = jsonObject.getString("func");
                    if ("ok".equals(status)) {
                        String more = jsonObject.getString("more");
                        // For any ok reply whose more value is not NO, index is advanced before
                        // func is checked.
                        if ("NO".equals(more)) { //是否还有剩余数据
                            mFragment.collectListView.setPullLoadEnable(false);
                        } else {
                            mFragment.collectListView.setPullLoadEnable(true);
                            mFragment.index = mFragment.index + 1;
                        }
                        // The list changes only for a reply tagged getSubRoutes.
                        if ("getSubRoutes".equals(func)) {
                            List<RouteList> routeList = JSON.parseArray(jsonObject.getJSONArray("routes").toString(), RouteList.class);
                            // isRefresh records which listener started the request: refresh
                            // replaces the rows, load-more appends them.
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
                    // Stops both indicators even if parsing throws.
                    mFragment.onLoadFinish();
                }
            } else {
                // A null body still stops both indicators.
                mFragment.onLoadFinish();
            }

        }
    }
}
