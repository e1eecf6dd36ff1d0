/*
 * Lists the signed-in user's saved routes in a pull-to-refresh list, shows an empty-state image
 * when there are none, and opens RouteDetailActivity for a tapped row. A refresh gesture checks
 * connectivity, then a worker thread calls getSubRoutes. getSubRoutes sends the token and page
 * through StreamServiceImpl with favoriteHandler as the reply target. favoriteHandler maps the
 * "routes" array to RouteList objects with fastjson, replaces the adapter data and toggles the
 * empty image. It always ends by stopping the list's progress indicators through FavoriteOnLoad.
 */
package com.mibelix.ibike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.route.RouteDetailActivity;
import com.mibelix.ibike.module.route.adapter.RouteListAdapter;
import com.mibelix.ibike.module.route.bean.RouteList;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubRoutesActivity extends BaseActivity {
    String TAG = "SubRoutesActivity";
    private TextView title = null;
    /**
     * Made visible when the adapter holds no routes after a successful reply, and hidden
     * otherwise.
     */
    private ImageView emptyImageView;
    private XListView subRouteListView = null;
    private RouteListAdapter subRouteAdapter=null;
    int page = 0;

    /**
     * Bound to the looper of the thread that creates the activity, normally the main thread, so it
     * may update views. msg.obj must be the reply body as a String.
     */
    Handler favoriteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.currentTimeMillis();
            String ret = (String) msg.obj;
            try {
                JSONObject json = new JSONObject(ret);
                String status = json.getString("status");
                String func = json.getString("func");
                if ("ok".equals(status)) {
                    // 解析线路
                    if ("getSubRoutes".equals(func)) {
                        // 解析收藏线路
                        JSONArray routes = json.getJSONArray("routes");
                        // fastjson maps each element of the "routes" array onto RouteList fields.
                        // The org.json array is turned back into text because JSON.parseArray
                        // takes a string.
                        List<RouteList> routesList = JSON.parseArray(routes.toString(), RouteList.class);
                        // Cleared before setData, so the list shows only the routes of the latest
                        // reply, whatever page was asked for.
                        subRouteAdapter.clear();
                        subRouteAdapter.setData(routesList);
                        // Example: a reply with "routes": [] gives a count of 0, so the empty
                        // image appears; a reply with one route hides it.
                        if(subRouteAdapter.getCount()==0){
                            emptyImageView.setVisibility(View.VISIBLE);
                        }else {
                            emptyImageView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A reply whose status is not "ok" shows a failure toast. A reply with status
                    // "ok" but another func changes nothing.
                    Toast.makeText(SubRoutesActivity.this, "获取收藏线路失败", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Log.i(TAG, "解析收藏夹出错");
                // Malformed JSON, a missing "status", "func" or "routes" key, or a fastjson
                // mapping error all end here, with the same toast the server-failure branch shows.
                Toast.makeText(SubRoutesActivity.this, "获取收藏线路失败", Toast.LENGTH_SHORT).show();
            } finally {
                // Runs after success, server failure and exception alike, so the spinners always
                // stop.
                FavoriteOnLoad();
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_streams_or_points);


        title = (TextView) findViewById(R.id.sub_topic_point_title);
        emptyImageView=(ImageView)findViewById(R.id.favorite_streams_empty_imageview);
        title.setText("收藏的线路");

        subRouteListView = (XListView) findViewById(R.id.sub_favorite_list);
        subRouteListView.setPullLoadEnable(false); //默认为上拉加载不可用
        subRouteListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // With no connection no worker starts, and FavoriteOnLoad ends the pull animation
                // at once.
                boolean isConn = NetUtil.isConnectInternet(getApplicationContext());
                if (!isConn) { //不能连接网络
                    Toast.makeText(SubRoutesActivity.this, "不能连接服务,请检查网络设置!",
                            Toast.LENGTH_SHORT).show();
                    FavoriteOnLoad();
                } else {
                    // Each gesture starts a new thread for the network call. Results come back
                    // through favoriteHandler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            loadingType = 1;  //刷新
                            page = 0; //重置页号
                            // 获取收藏夹中线路
                            getSubRoutes(page);
                        }
                    }).start();
                }

            }

            @Override
            public void onLoadMore() {
                // Each connected load-more gesture bumps page before requesting, so pages 1, 2, 3
                // follow a refresh that reset it to 0.
                boolean isConn = NetUtil.isConnectInternet(getApplicationContext());
                if (!isConn) {  //不能连接网络
                    Toast.makeText(SubRoutesActivity.this, "不能连接服务,请检查网络设置!",
                            Toast.LENGTH_SHORT).show();
                    FavoriteOnLoad();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            loadingType = 2; //加载更多
                            page = page + 1;
                            // 获取收藏夹中更多线路
                            getSubRoutes(page);
                        }
                    }).start();
                }

            }
        });
        subRouteListView.setDividerHeight(0);
        subRouteListView.setCacheColorHint(0);
        subRouteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                //跳转到线路详情界面
                RouteList route = subRouteAdapter.getItem(position - 1); //由于下拉刷新组件的原因
                Intent intent = new Intent();
                // Only the route id is passed to the detail screen, under the key "RouteId".
                intent.putExtra("RouteId",route.getRouteId());
                intent.setClass(SubRoutesActivity.this, RouteDetailActivity.class);
                startActivity(intent);
            }
        });
        // Attached after the listeners are set. It starts empty and is filled only by
        // favoriteHandler.
        subRouteAdapter = new RouteListAdapter(this);
        subRouteListView.setAdapter(subRouteAdapter);
        // 创建更多数据加载进度条
        subRouteListView.initLoad(getWindowRect().getHeight() / 4);

    }

    /**
     * Stops both the refresh header and the load-more footer, since either gesture may have
     * started the request, and sets the refresh label to a fixed text.
     */
    private void FavoriteOnLoad() {
        subRouteListView.stopRefresh();
        subRouteListView.stopLoadMore();
        subRouteListView.setRefreshTime("刚刚");
    }


    /**
     * Called from the worker thread, and the parameter shadows the page field. A current user is
     * needed because its token is sent as "ton". The page is sent as text, e.g. 0 becomes "0".
     */
    public void getSubRoutes(int page) {
        StreamService streamService = new StreamServiceImpl(this);
        UserService userService=new UserServiceImpl(this);
        User user=userService.getCurrentUser();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("page", "" + page));
        streamService.getSubRoutes(parameterList, favoriteHandler);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    ;

    /**
     * Closes the screen. The public View signature matches what a layout onClick attribute calls.
     */
    public void Back(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        // The page start here and the end recorded in onPause pair up, so MiStat counts time on
        // this screen under TAG.
        super.onResume();
        //在此处调用基础统计发送页面信息。
        MiStatInterface.recordPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }

}
