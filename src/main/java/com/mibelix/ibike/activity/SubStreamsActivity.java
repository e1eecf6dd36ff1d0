/*
 * Shows the signed-in user's saved streams in a paged pull-to-refresh list, and opens
 * StreamDetailActivity with the tapped stream's data. Refresh resets page to 0 and load-more
 * increments it, both on the main thread; a worker thread then calls getFavoriteStream with that
 * page. Each reply reaches a main-looper handler made for that request, which sets loadingType
 * from the page and hands the message to favoriteHandler. favoriteHandler enables or disables
 * pull-up loading from the "more" flag and clears the adapter only when loadingType is not 2. It
 * then appends the parsed streams and always stops the list's indicators.
 */
package com.mibelix.ibike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.model.Album;
import com.mibelix.ibike.model.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.model.creator.StreamCreator;
import com.mibelix.ibike.view.layout.StreamItemAdapter;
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

public class SubStreamsActivity extends BaseActivity {
    String TAG = "SubStreamsActivity";
    private TextView title = null;

    private XListView subStreamListView = null;
    private StreamItemAdapter subStreamAdapter = null;
    /**
     * The last page requested. It is written only on the main thread in the gesture callbacks, and
     * copied into a final local before the worker starts.
     */
    int page = 0;

    /**
     * Does the parsing and list update. In this class it is called directly from each request's
     * reply handler rather than receiving messages itself.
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
                    // 解析收藏的动态
                    if ("getSubStreams".equals(func)) {
                        // 是否还有更多
                        String isMore = json.getString("more");
                        // 如果有更多数据则表示服务器端还有数据可以加载
                        if ("YES".equals(isMore)) {
                            // Pull-up loading is turned on only when the server says "YES" to
                            // more, so load-more stays possible just while later pages exist. Any
                            // other value disables it.
                            subStreamListView.setPullLoadEnable(true); //设置上拉加载可用
                        } else {
                            subStreamListView.setPullLoadEnable(false); //设置上拉加载不可用
                        }
                        // Refresh replies (loadingType 1) replace the rows, and load-more replies
                        // (loadingType 2) append. Example: a page-0 reply with three streams
                        // leaves three rows; a following page-1 reply with two leaves five.
                        if (loadingType != 2) { //下拉刷新
                            subStreamAdapter.clear();
                        }

                        // 解析收藏的动态
                        JSONArray subStreamArray = json.getJSONArray("streams");
                        for (int i = 0; i < subStreamArray.length(); i++) {
                            JSONObject _subStream = subStreamArray.getJSONObject(i);
                            // StreamCreator turns each element into a Stream. If one throws, the
                            // streams already added stay and the rest of the reply is dropped.
                            Stream _stream = StreamCreator.parseFramJSON(_subStream);
                            subStreamAdapter.addItem(_stream);
                        }
                        subStreamAdapter.notifyDataSetChanged();
                    }
                }

            } catch (Exception e) {
                // Malformed JSON or a missing "status", "func", "more" or "streams" key ends here,
                // and the log is the only signal.
                Log.i(TAG, "解析收藏夹出错");
            } finally {
                // Always stops the refresh and load-more animations, whatever happened above.
                FavoriteOnLoad();
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_streams_or_points);


        title = (TextView) findViewById(R.id.sub_topic_point_title);
        title.setText("收藏的动态");

        subStreamListView = (XListView) findViewById(R.id.sub_favorite_list);
        subStreamListView.setPullLoadEnable(false); //默认为上拉加载不可用
        subStreamListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                boolean isConn = NetUtil.isConnectInternet(getApplicationContext());
                if (!isConn) { //不能连接网络
                    Toast.makeText(SubStreamsActivity.this, "不能连接服务,请检查网络设置!",
                            Toast.LENGTH_SHORT).show();
                    FavoriteOnLoad();
                } else {
                    // loadingType and page are set here on the main thread before the worker
                    // starts. requestPage freezes the value, so the worker sends the page chosen
                    // by this gesture.
                    loadingType = 1; //刷新
                    page = 0; //重置页号
                    final int requestPage = page;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 获取收藏的动态
                            getFavoriteStream(requestPage);
                        }
                    }).start();
                }
            }

            @Override
            public void onLoadMore() {
                boolean isConn = NetUtil.isConnectInternet(getApplicationContext());
                if (!isConn) {  //不能连接网络
                    Toast.makeText(SubStreamsActivity.this, "不能连接服务,请检查网络设置!",
                            Toast.LENGTH_SHORT).show();
                    FavoriteOnLoad();
                } else {
                    loadingType = 2; //加载更多
                    // For example, after a refresh (page 0) the first load-more asks for page 1
                    // and the second for page 2.
                    page = page + 1;
                    final int requestPage = page;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 获取更多收藏的动态
                            getFavoriteStream(requestPage);
                        }
                    }).start();
                }

            }
        });
        subStreamListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The busy flag is set while the list moves, by finger or by fling, and cleared
                // when it stops. The redraw on idle lets rows refresh with the flag off.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        //手指离开屏幕惯性滑动时
                        subStreamAdapter.setFlagBusy(true);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //停止滑动
                        subStreamAdapter.setFlagBusy(false);
                        subStreamAdapter.notifyDataSetChanged();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        subStreamAdapter.setFlagBusy(true);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        subStreamListView.setDividerHeight(0);
        subStreamListView.setCacheColorHint(0);
        subStreamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                //跳转到动态详情界面
                Stream stream = (Stream) subStreamAdapter.getItem(position - 1); //由于下拉刷新组件的原因
                Intent intent = new Intent();
                //将参数传递到下一个界面
                Bundle bundle = new Bundle();
                bundle.putLong("streamId", stream.getStreamId());
                // Sender details are copied so the bundle carries the author's id, nickname,
                // portrait and gender.
                bundle.putLong("friendId", stream.getSender().getAccountid());
                bundle.putString("nickname", stream.getSender().getNickname());
                bundle.putString("portrait", stream.getSender().getPortrait());
                bundle.putString("gender", stream.getSender().getGender());
                bundle.putLong("distance", stream.getDistance());
                bundle.putString("direction", stream.getDirection());
                bundle.putString("time", stream.getTime());
                List<Album> albums = stream.getAlbums();
                // The "imagePreUrl" extra is added only when the stream has at least one album,
                // using the first album's preview URL. Otherwise the key is absent.
                if (albums != null && albums.size() > 0) {
                    String imageUrl = albums.get(0).getPhotoPreUrl();
                    bundle.putString("imagePreUrl", imageUrl);
                }

                intent.putExtras(bundle);
                intent.setClass(SubStreamsActivity.this, StreamDetailActivity.class);
                startActivity(intent);
            }
        });

        // Starts empty with a null second argument. favoriteHandler is the only code here that
        // fills it.
        subStreamAdapter = new StreamItemAdapter(this, null);
        subStreamListView.setAdapter(subStreamAdapter);
        // 创建更多数据加载进度条
        subStreamListView.initLoad(getWindowRect().getHeight() / 4);


    }

    /**
     * Ends both the header and the footer animation, because either gesture may have issued the
     * request, and gives the refresh label a fixed text.
     */
    private void FavoriteOnLoad() {
        subStreamListView.stopRefresh();
        subStreamListView.stopLoadMore();
        subStreamListView.setRefreshTime("刚刚");
    }


    /**
     * Runs on the worker thread, and the page argument, not the field, is sent. A current user
     * must exist, since its token goes out as "ton".
     */
    public void getFavoriteStream(int page) {
        StreamService streamService = new StreamServiceImpl(this);
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("page", "" + page));
        // The kind of load comes from the requested page: page 0 gives 1 (replace) and any other
        // page gives 2 (append). This is fixed per request, so each reply is handled by its own
        // page even if a later gesture has changed loadingType.
        final int type = page == 0 ? 1 : 2;
        // Built with the main looper because this method runs on a plain worker thread, which has
        // no looper. It makes the reply handling, and so the adapter update, happen on the main
        // thread.
        Handler replyHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                loadingType = type;
                favoriteHandler.handleMessage(msg);
            }
        };
        // The target is replyHandler rather than favoriteHandler, so loadingType is set before the
        // reply is parsed.
        streamService.getSubStreams(parameterList, false, false, replyHandler);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    ;

    /**
     * Closes the screen. The public View parameter fits a layout onClick attribute.
     */
    public void Back(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        // Paired with recordPageEnd in onPause, so MiStat records each visible stretch of this
        // screen under TAG.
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
