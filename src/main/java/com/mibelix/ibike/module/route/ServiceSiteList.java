/*
 * Shows a paged, pull-to-refresh list of service sites for one route. initView reads the route id
 * and center point from the launching intent and builds the list, which at once asks
 * RecommendRouteService for page 0. Replies come back through MyHandler as a JSON string or null.
 * handData parses them into both the adapter and serviceSiteList, which is the copy handed to the
 * map screen. The fields isRefresh and index carry state from a request to its reply: a refresh
 * resets index to 0 and makes the next reply replace the rows, while a load-more keeps index and
 * appends. Each reply that reaches the handler ends in onLoadFinish, which stops the list's
 * animations.
 */
package com.mibelix.ibike.module.route;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.route.adapter.ServiceSiteListAdapter;
import com.mibelix.ibike.module.route.bean.ServiceSite;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceSiteList extends BaseActivity {
    public final static String TAG = "ServiceSiteList";
    private XListView servicesite_list_xlistview;

    /**
     * Receives service replies for this activity, holding the activity only through MyHandler's
     * weak reference.
     */
    private MyHandler mHandler = new MyHandler(this);
    private ServiceSiteListAdapter mAdapter;
    /**
     * True while the pending request is a refresh, so handData clears old rows before adding new
     * ones; it starts true so the first load replaces rather than appends.
     */
    private boolean isRefresh = true;
    /**
     * Page number for the next request. Example: a page 0 reply whose more value is not "NO"
     * raises it to 1, so the next load-more asks for page 1; a "NO" reply leaves it unchanged.
     */
    private int index = 0;
    private long routeId;
    /**
     * Mirror of the adapter's rows, sent to the map screen as a parcelable list; handData clears
     * and fills it in step with the adapter.
     */
    private ArrayList<ServiceSite> serviceSiteList = new ArrayList<>();
    /**
     * Forwarded unchanged to the map screen; it becomes null if the launching intent has no such
     * extra.
     */
    private String centerPoint = "";

    /**
     * Static, with a weak reference, so a pending reply does not keep a finished activity alive;
     * once the reference is cleared the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ServiceSiteList> mWeakReference;

        public MyHandler(ServiceSiteList activity) {
            mWeakReference = new WeakReference<ServiceSiteList>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ServiceSiteList mActivity = mWeakReference.get();
            if (mActivity == null) {
                return;
            }
            // msg.obj carries the reply body as a String; null means the request failed, so a
            // toast is shown and the animations are stopped without touching the list.
            String data = (String) msg.obj;
            if (data == null) {
                // 网络链接异常
                Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
                mActivity.onLoadFinish(mActivity.servicesite_list_xlistview);
                return;
            }
            mActivity.handData(data);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.servicesitelist;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing extra gives routeId 0.
        routeId = getIntent().getLongExtra("RouteId", 0);
        centerPoint = getIntent().getStringExtra("centerPoint");
        initXListView();
    }

    private void initXListView() {
        servicesite_list_xlistview = (XListView) findViewById(R.id.servicesite_list_xlistview);
        mAdapter = new ServiceSiteListAdapter(this);
        servicesite_list_xlistview.setPullLoadEnable(false);
        servicesite_list_xlistview.setAdapter(mAdapter);
        index = 0;
        // initLoad is given a quarter of the window height; the first request passes isNContent
        // true, unlike the refresh and load-more calls.
        servicesite_list_xlistview.initLoad(getWindowRect().getHeight() / 4);
        getServicesitesListData(true, true, index);
        servicesite_list_xlistview.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(ServiceSiteList.this, ServiceSiteDetail.class);
            // The click position is one ahead of the adapter index, so position - 1 selects the
            // row; that site's own point becomes the detail screen's center.
            intent.putExtra("serviceSiteId", mAdapter.getItemId(position - 1));
            intent.putExtra("centerPoint", mAdapter.getServiceSite(position - 1).getServicePoint());
            startActivity(intent);
        });
        servicesite_list_xlistview.setXListViewListener(new IXListViewListener() {
            public void onRefresh() {
                isRefresh = true;
                index = 0;
                // Refresh restarts at page 0, and isRefresh makes the reply replace the list.
                getServicesitesListData(false, true, index);
            }

            public void onLoadMore() {
                isRefresh = false;
                // Uses index as handData last advanced it, so this asks for the page after the
                // last loaded one.
                getServicesitesListData(false, true, index);
            }
        });
    }

    public void ServiceSiteBack(View view) {
        finish();
    }

    // 请求路线的服务站列表
    private void getServicesitesListData(boolean isNContent, boolean isClickCache, int index) {
        // Builds a new service for each request, posting its reply to mHandler; the token, route
        // id and page are sent as string parameters.
        RecommendRouteService rrs = new RecommendRouteService(ServiceSiteList.this, mHandler);
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("ton", getToken() + ""));
        params.add(new RequestParameter("routeId", routeId + ""));
        params.add(new RequestParameter("page", index + ""));
        rrs.getServiceSitesList(params, isNContent, isClickCache);
    }

    private String getToken() {
        UserServiceImpl userService = new UserServiceImpl(getApplicationContext());
        // Reads the token from the current user on every request instead of caching it.
        return userService.getCurrentUser().getToken();
    }

    public void toShowPositionInMap(View v) {
        Intent intent = new Intent(this, PositionInMapActivity.class);
        intent.putExtra("type", "list_site");
        // Only sites already fetched are in this list, so the map shows just the pages loaded so
        // far.
        intent.putParcelableArrayListExtra("serviceSiteList", serviceSiteList);
        intent.putExtra("centerPoint", centerPoint);
        startActivity(intent);
    }

    // 接住服务器返回的json文件，并发送给adapter进行适配
    private void handData(String data) {
        if (data == null) {
            return;
        }
        try {
            // A reply counts only when status is "ok" and func names this request; a missing key
            // throws JSONException, which is logged, and the finally block still stops the
            // animations.
            JSONObject reciveJson = new JSONObject(data);
            String status = reciveJson.getString("status");
            String func = reciveJson.getString("func");
            if ("ok".equals(status) && "getServiceSitesByRoute".equals(func)) {
                if ("NO".equals(reciveJson.getString("more"))) {
                    servicesite_list_xlistview.setPullLoadEnable(false);
                } else {
                    servicesite_list_xlistview.setPullLoadEnable(true);
                    index++;
                }
                JSONArray journeyList = reciveJson.getJSONArray("serviceSites");
                // Clearing comes after the paging flags are read and before rows are added, so a
                // refresh replaces both lists while a load-more appends to them.
                if (isRefresh) {
                    mAdapter.clear();
                    serviceSiteList.clear();
                }
                for (int i = 0; i < journeyList.length(); i++) {
                    JSONObject routeBook = journeyList.getJSONObject(i);
                    ServiceSite serviceSite = ServiceSite.jsonToServiceSite(routeBook);
                    serviceSiteList.add(serviceSite);
                    mAdapter.addOneData(serviceSite);
                }
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // 停止刷新动画
            onLoadFinish(servicesite_list_xlistview);
        }
    }

    /**
     * 上拉加载停止
     */
    private void onLoadFinish(XListView xListView) {
        // Does nothing when the list is null.
        if (xListView != null) {
            xListView.stopRefresh();
            xListView.stopLoadMore();
            // Stamps the list with the current local time as its last refresh time.
            xListView.setRefreshTime(new Date().toLocaleString());
        }
    }

}
