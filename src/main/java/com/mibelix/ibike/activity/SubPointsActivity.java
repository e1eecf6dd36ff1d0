/*
 * Shows the signed-in user's saved points in a pull-to-refresh list, and opens a point's detail
 * screen when a row is tapped. A refresh gesture first checks connectivity. If there is a
 * connection, a worker thread calls getSubPoints, which sends the user's token and a page number
 * through StreamServiceImpl with favoriteHandler as the reply target. favoriteHandler parses the
 * JSON reply, refills the adapter and, in every case, calls FavoriteOnLoad to stop the list's
 * progress indicators. The page field is shared between the gesture callbacks and getSubPoints.
 */
package com.mibelix.ibike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.PointViewActivity;
import com.mibelix.ibike.model.Point;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.view.layout.PointItemAdapter;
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

public class SubPointsActivity extends BaseActivity {
    String TAG = "SubPointsActivity";
    private TextView title = null;

    private XListView subPointListView = null;
    private PointItemAdapter subPointAdapter = null;
    int page = 0;

    /**
     * Created in a field initializer without a Looper argument, so it binds to the looper of the
     * thread that builds the activity, normally the main thread, which lets it touch the adapter
     * and list views. It expects msg.obj to be the reply body as a String.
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
                // Only a reply whose status is "ok" and whose func is "getSubPoints" changes the
                // list. Any other reply leaves the rows as they were but still stops the
                // indicators.
                if ("ok".equals(status)) {
                    // 解析站点信息
                    if ("getSubPoints".equals(func)) {
                        // 解析收藏地点
                        JSONArray points = json.getJSONArray("points");
                        // The adapter is emptied before the points are added, so after a reply the
                        // list holds exactly the points in that reply's "points" array. An empty
                        // array leaves an empty list.
                        subPointAdapter.clear();

                        for (int i = 0; i < points.length(); i++) {
                            JSONObject pointJson = points.getJSONObject(i);
                            Point _point = Point.parsePoint(pointJson);

                            subPointAdapter.addItem(_point);
                        }

                        // Called once after the loop rather than per item, so the list redraws a
                        // single time for the whole batch.
                        subPointAdapter.notifyDataSetChanged();
                    }
                }

            } catch (Exception e) {
                // Malformed JSON, a missing key or a failing Point.parsePoint lands here. Points
                // added before the failure stay in the adapter, but notifyDataSetChanged was not
                // called for them.
                Log.i(TAG, "解析收藏夹出错");
            } finally {
                // In finally so the refresh and load-more spinners stop whether parsing succeeded
                // or threw.
                FavoriteOnLoad();
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_streams_or_points);


        title = (TextView) findViewById(R.id.sub_topic_point_title);
        title.setText("收藏的地点");

        subPointListView = (XListView) findViewById(R.id.sub_favorite_list);
        subPointListView.setPullLoadEnable(false); //默认为上拉加载不可用
        subPointListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // Checked on the main thread before any worker starts, so with no connection no
                // request is made and FavoriteOnLoad ends the pull animation straight away.
                boolean isConn = NetUtil.isConnectInternet(getApplicationContext());
                if (!isConn) { //不能连接网络
                    Toast.makeText(SubPointsActivity.this, "不能连接服务,请检查网络设置!",
                            Toast.LENGTH_SHORT).show();
                    FavoriteOnLoad();
                } else {
                    // The request runs off the main thread, and its reply comes back through
                    // favoriteHandler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            loadingType = 1;  //刷新
                            page = 0; //重置页号
                            // 获取收藏夹中地点
                            getSubPoints(page);
                        }
                    }).start();
                }

            }

            @Override
            public void onLoadMore() {
                // Same connectivity gate as onRefresh. The worker increments page, so successive
                // load-more gestures after a refresh ask for pages 1, 2, 3 and so on.
                boolean isConn = NetUtil.isConnectInternet(getApplicationContext());
                if (!isConn) {  //不能连接网络
                    Toast.makeText(SubPointsActivity.this, "不能连接服务,请检查网络设置!",
                            Toast.LENGTH_SHORT).show();
                    FavoriteOnLoad();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            loadingType = 2; //加载更多
                            page = page + 1;
                            // 获取收藏夹中更多地点
                            getSubPoints(page);
                        }
                    }).start();
                }

            }
        });
        subPointListView.setDividerHeight(0);
        subPointListView.setCacheColorHint(0);
        subPointListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                //跳转到点详情界面
                Point point = (Point) subPointAdapter.getItem(position - 1); //由于下拉刷新组件的原因
                // For example, tapping the first point row gives position 1, which reads adapter
                // item 0.
                Intent intent = new Intent();

                //将参数传递到下一个界面
                Bundle bundle = new Bundle();
                // The point's title and id travel as the extras "title" and "pointId" for
                // PointViewActivity.
                bundle.putString("title", point.getTitle());
                bundle.putString("pointId", point.getPointId());
                intent.putExtras(bundle);
                intent.setClass(SubPointsActivity.this, PointViewActivity.class);
                startActivity(intent);
            }
        });
        // Created with a null second argument, so it starts empty; rows arrive only from
        // favoriteHandler.
        subPointAdapter = new PointItemAdapter(this, null);
        subPointListView.setAdapter(subPointAdapter);
        // 创建更多数据加载进度条
        subPointListView.initLoad(getWindowRect().getHeight() / 4);

    }

    /**
     * Resets the list header and footer after any request outcome, and sets the refresh label to a
     * fixed text rather than a clock time.
     */
    private void FavoriteOnLoad() {
        subPointListView.stopRefresh();
        subPointListView.stopLoadMore();
        subPointListView.setRefreshTime("刚刚");
    }


    /**
     * Runs on the worker thread started by the gestures. The parameter shadows the field, so the
     * value sent is the one passed in, e.g. page 2 becomes the string "2". A current user must
     * exist, since its token is sent as "ton".
     */
    public void getSubPoints(int page) {
        StreamService streamService = new StreamServiceImpl(this);
        UserService userService=new UserServiceImpl(this);
        User user=userService.getCurrentUser();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("page", "" + page));
        streamService.getSubPoints(parameterList, favoriteHandler);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    ;

    /**
     * Finishes the activity. Being public with a single View parameter, it has the signature a
     * layout's android:onClick attribute requires.
     */
    public void Back(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        // recordPageStart here and recordPageEnd in onPause bracket each visible period of this
        // screen under TAG for MiStat page statistics.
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
