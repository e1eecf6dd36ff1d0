/*
 * Shows one route's page: a header with the route's logo, its first-ranked rider's record and a
 * favourite toggle, above a list of the route's streams. Every request goes through a
 * StreamService with the shared handler. The handler reads the JSON reply's "status" and "func"
 * fields and sends it to the matching UI update. The list is paged by stream id: a refresh sends
 * "-1" and replaces the adapter contents, and a load-more sends the last item's id and appends,
 * the two told apart by loadingType. Edits made in other screens come back through
 * onActivityResult and are written into the adapter item at the shared
 * PersonRecordActivity.position index.
 */
package com.mibelix.ibike.module.stream.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.model.Album;
import com.mibelix.ibike.model.Constants;
import com.mibelix.ibike.model.RecordSimple;
import com.mibelix.ibike.model.Route;
import com.mibelix.ibike.model.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.model.creator.StreamCreator;
import com.mibelix.ibike.module.stream.adapter.RecordAdapter;
import com.mibelix.ibike.module.stream.record.rank.RankDetailActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.PullToRefreshView;
import com.mibelix.ibike.view.XListView;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteRecordActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    /**
     * Also used as the page name reported to the statistics SDK in onResume.
     */
    private String TAG = "RouteRecordActivity";
    private PullToRefreshView mPullToRefreshView;
    XListView recordList = null;
    private int routeId;
    private String routeName;
    private RecordAdapter prlitem = null;
    /**
     * Paging cursor sent as "lastStreamId". "-1" asks for the first page, and any other value is
     * the id of the last stream already shown.
     */
    private String lastStreamId = "-1";
    TextView titleView = null;
    ImageView headPictureView = null;
    ImageView portraitView = null;
    TextView nicknameView = null;
    TextView ageView = null;
    TextView rankView = null;
    TextView distanceView = null;
    TextView scoreView = null;
    ImageView routeSubView = null;
    /**
     * Mirrors the favourite icon. onRouteSubClick reads it to choose between the remove and add
     * requests, and only replies from the server change it.
     */
    boolean isSubed;
    public ImageLoader mImageLoader = ImageLoader.getInstance();// 初始化图片加载类
    /**
     * Receives the raw reply string of every request started here in msg.obj. A null obj is
     * treated as a failed connection.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.obj == null) {
                Toast.makeText(RouteRecordActivity.this,
                        R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                // Stops both list indicators so a failed refresh or load-more does not spin
                // forever.
                onload();
            } else {
                String ret = (String) msg.obj;

                try {
                    JSONObject json = new JSONObject(ret);
                    // Both getString calls throw JSONException when the key is missing, which
                    // lands in the outer catch and stops the list indicators.
                    String status = json.getString("status");
                    String func = json.getString("func");

                    if ("ok".equals(status)) {

                        if ("getRouteInfo".equals(func)) {
                            try {
                                // A reply missing "firstRankRecord" or "route" only logs an error,
                                // so the header keeps its layout defaults.
                                JSONObject recordObj = json
                                        .getJSONObject("firstRankRecord");
                                RecordSimple record = RecordSimple
                                        .parseFramJSON(recordObj);

                                JSONObject routeInfo = json.getJSONObject("route");
                                Route route = Route.parseFramJSON(routeInfo);
                                updateHeadView(route, record);
                            } catch (Exception ex) {
                                LogUtil.e(TAG, "parse getRouteInfo error!");
                            }
                        } else if ("getStreamsByRoute".equals(func)) {

                            try {
                                // Defaults to "NO" when the reply has no "more" key, which turns
                                // pull-to-load-more off.
                                String isMore = "NO";
                                if (json.has("more")) {
                                    isMore = json.getString("more");
                                }
                                if ("YES".equals(isMore)) {
                                    recordList.setPullLoadEnable(true);
                                } else {
                                    recordList.setPullLoadEnable(false);
                                }
                                // Only a load-more (loadingType 2) keeps existing rows. A refresh,
                                // or a reload after returning from another screen, sets
                                // loadingType to 1 and clears first, so a new first page replaces
                                // the list instead of duplicating it.
                                if (loadingType != 2) {
                                    prlitem.clear();
                                }

                                JSONArray streamArray = json
                                        .getJSONArray("streams");

                                for (int i = 0, len = streamArray.length(); i < len; ++i) {
                                    JSONObject stream = streamArray
                                            .getJSONObject(i);
                                    Stream streamModel = StreamCreator.parseFramJSON(stream);
                                    prlitem.addItem(streamModel);
                                }
                                prlitem.notifyDataSetChanged();
                            } catch (Exception ex) {
                                LogUtil.e(TAG, "parse stream info error!", ex);
                            } finally {
                                // Runs even when parsing throws, so the refresh or load-more
                                // indicator is always stopped after a stream-list reply.
                                onload();
                            }
                        } else if ("removeSubRoute".equals(func)) {
                            // On success of either favourite request, the icon and isSubed are
                            // flipped together so the next tap sends the opposite request.
                            routeSubView
                                    .setImageResource(R.drawable.favorite);
                            isSubed = false;
                            Toast.makeText(RouteRecordActivity.this,
                                    "取消收藏成功", Toast.LENGTH_SHORT)
                                    .show();
                        } else if ("addSubRoute".equals(func)) {
                            routeSubView
                                    .setImageResource(R.drawable.favorite_press);
                            Toast.makeText(RouteRecordActivity.this,
                                    "收藏成功", Toast.LENGTH_SHORT)
                                    .show();
                            isSubed = true;
                        }else if("getOneStream".equals(func)){
                            // Read outside the inner try, so a reply without "stream" is caught by
                            // the outer JSONException handler instead. Only content and albums are
                            // copied onto the existing item, which keeps its other fields.
                            JSONObject streamObj = json.getJSONObject("stream");
                            try{
                                Stream stream = StreamCreator.parseFramJSON(streamObj);
                                if(stream!=null){
                                    Stream itemStream = (Stream)prlitem.getItem(PersonRecordActivity.position);
                                    itemStream.setContent(stream.getContent());
                                    itemStream.setAlbumsAll(stream.getAlbumsAll());
                                    prlitem.notifyDataSetChanged();
                                }
                            }catch(Exception ex ){
                                LogUtil.e(TAG, "parse getOneStream error!", ex);
                            }
                        }
                    } else {
                        // When refetching one stream fails and the stored record flag is 1, the
                        // flag is set to 2 and the body and photo list saved in ShareUtils are
                        // applied locally instead.
                        if ("getOneStream".equals(func) && ShareUtils.getRecordTemp(RouteRecordActivity.this) == 1) {
                            ShareUtils.saveRecordTemp(RouteRecordActivity.this, 2);
                            String body = ShareUtils.getRecordContent(RouteRecordActivity.this);
                            String photos = ShareUtils.getPhotos(RouteRecordActivity.this);
                            toUpdateItemData(body, photos);
                        } else if ("getStreamsByRoute".equals(func)) {
                            // A failed stream-list reply still has to stop the pull indicators.
                            onload();
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "error:", e);
                    onload();
                }
            }
        }
    };

    @Override
    protected void initParam() {
        super.initParam();

        // The starting intent must carry extras. A missing "routeId" reads as 0 and a missing
        // "routeName" as null.
        routeId = getIntent().getExtras().getInt("routeId");
        routeName = getIntent().getExtras().getString("routeName");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_persion_poi_view;
    }

    /** 动态加载头部视图 */
    @Override
    protected void initView(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent and handed to the XListView as its custom header, so it
        // scrolls with the rows.
        View header = inflater.inflate(R.layout.ride_route_record_header, null);
        ScreenUtil.ViewHeightAdaptionTeam(this, header);
        recordList = (XListView) findViewById(R.id.persion_ride_poi_list);
        // Load-more stays off until a stream-list reply reports "more" as "YES".
        recordList.setPullLoadEnable(false);
        recordList.setDividerHeight(0);
        recordList.setCacheColorHint(0);
        recordList.setFadingEdgeLength(0);
        recordList.setFastScrollEnabled(false);
        recordList.addCustomView(header);

        headPictureView = (ImageView) findViewById(R.id.persion_ride_show);
        portraitView = (ImageView) findViewById(R.id.persion_ride_img);
        nicknameView = (TextView) findViewById(R.id.owner_title);
        ageView = (TextView) findViewById(R.id.age);
        rankView = (TextView) findViewById(R.id.owner_sort_txt);
        distanceView = (TextView) findViewById(R.id.owner_distance_txt);
        scoreView = (TextView) findViewById(R.id.owner_record_txt);
        titleView = (TextView) findViewById(R.id.point_title_text);
        routeSubView = (ImageView) findViewById(R.id.route_sub_img);
        titleView.setText(routeName);
        this.isAutoLoading = true;
        recordList.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh resets the cursor to "-1" and sets loadingType 1, so the reply clears
                // the adapter before adding rows.
                loadingType = 1;
                lastStreamId = "-1";
                // Only the first, automatic refresh may fall back to cached data (cachePolicy
                // true) when offline. Later refreshes always request with cachePolicy false.
                if (isAutoLoading) {
                    if (NetUtil.isConnectInternet(RouteRecordActivity.this)) {
                        getStreamsByRouteId(lastStreamId, false, true);
                    } else {
                        getStreamsByRouteId(lastStreamId, true, true);
                    }
                } else {
                    getStreamsByRouteId(lastStreamId, false, true);
                }
                isAutoLoading = false;
            }

            @Override
            public void onLoadMore() {
                // Load-more uses the id of the adapter's last stream as the cursor and sets
                // loadingType 2, so the reply is appended.
                loadingType = 2;
                Stream stream = (Stream) prlitem.getItem(prlitem
                        .getCount() - 1);
                if (stream != null) {
                    lastStreamId = "" + stream.getStreamId();
                    getStreamsByRouteId(lastStreamId, false, false);
                }
            }
        });
        // The adapter starts with no data. Rows arrive only through the handler.
        prlitem = new RecordAdapter(this, null, "RouteRecordActivity", false);

        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
                prlitem);
        // The animation adapter wraps the RecordAdapter, so item lookups elsewhere go straight to
        // prlitem.
        swingBottomInAnimationAdapter.setListView(recordList);
        recordList.setAdapter(swingBottomInAnimationAdapter);

        // 滚屏的时候获取图片的时候，停止获取图片
        recordList.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当滚动停止的时候
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        // Clearing the busy flag and notifying redraws the visible rows once
                        // scrolling stops.
                        prlitem.setFlagBusy(false);
                        prlitem.notifyDataSetChanged();
                        break;
                    // 当手指滑动屏幕的时候
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        prlitem.setFlagBusy(true);
                        break;
                    // 当用户由于甩动屏幕使列表滚动的时候
                    case OnScrollListener.SCROLL_STATE_FLING:
                        prlitem.setFlagBusy(true);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            }
        });

        // The header request runs separately from the stream list, and its reply is handled on its
        // own "getRouteInfo" branch.
        getRouteInfo();
        isAutoLoading = true;
        // The argument is 60 dp converted to pixels for the current screen.
        recordList.initLoad(ScreenUtil.dip2px(this, 60));
    }

    // 更新头部路线信息
    public void updateHeadView(Route route, RecordSimple record) {
        User user = record.getUser();

        // An account id of 0 means the route has no ranked record, so the rider fields keep their
        // layout text.
        if (user.getAccountid() != 0) {
            mImageLoader.displayImage(user.getPortrait(), portraitView,
                    new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar));
            nicknameView.setText(user.getNickname());
            ageView.setText(user.getAge() + "");
            // Gender "1" gets the female badge background, and any other value gets the male one.
            if (user.getGender().equals("1"))
                ageView.setBackgroundResource(R.drawable.tab_ride_gender_female);
            else
                ageView.setBackgroundResource(R.drawable.tab_ride_gender_male);
            rankView.setText("排名: 1");
            // Distance is divided by 1000 and rounded, so 12600 shows as "骑行: 13km" and 400 as
            // "骑行: 0km".
            distanceView.setText("骑行: " + Math.round(record.getDistance() / 1000.0)
                    + "km");
            scoreView.setText("积分: " + record.getScore());
        }

        // The route logo is only loaded when non-empty, otherwise the header image keeps its
        // layout default.
        if (route.getLogo() != null && !route.getLogo().equals("")) {
            mImageLoader.displayImage(route.getLogo(), headPictureView,
                    new ImageOptions().getDiskAndMemCacheOptions(R.drawable.persion_info1));
        }
        String subed = route.getSubed();
        // Only the exact value "N" counts as not favourited. Any other value, null included, shows
        // the pressed icon.
        if ("N".equals(subed)) {
            routeSubView.setImageResource(R.drawable.favorite);
            isSubed = false;
        } else {
            routeSubView.setImageResource(R.drawable.favorite_press);
            isSubed = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 1008 with RESULT_OK reloads the first page from scratch, with the same
            // cursor and loadingType as a pull refresh.
            case 1008:
                if (resultCode == RESULT_OK) {
                    loadingType = 1;
                    lastStreamId = "-1";
                    getStreamsByRouteId(lastStreamId, false, true);
                }
                break;
            case 10:
                if (resultCode == RESULT_OK) {
                    // Request 10 returns photo ids as strings. Each is compared with the string
                    // form of an album's photo id on the stream at PersonRecordActivity.position.
                    ArrayList<String> deleteArray = data.getStringArrayListExtra("deleteArray");
                    if(deleteArray!=null&&deleteArray.size()>0){
                        Stream stream = (Stream)prlitem.getItem(PersonRecordActivity.position);
                        List<Album> albums = stream.getAlbumsAll();
                        for(int i=0;i<deleteArray.size();i++){
                            for(int j=0;j<albums.size();j++){
                                if((albums.get(j).getPhotoId() + "").equals(deleteArray.get(i))){
                                    albums.remove(j);
                                }
                            }
                        }
                        prlitem.notifyDataSetChanged();
                    }
                    break;
                }
                // Cases 10 and 1999 return here without calling super when their condition fails,
                // and call it only after handling.
                return;

            case 1999:
                // Constants.addAlbums is a global flag that is reset here so the update is applied
                // once. A stream left in PersonRecordActivity.updateStream is copied in directly
                // and then cleared, otherwise the stream is refetched from the server.
                if(Constants.addAlbums){
                    Constants.addAlbums=false;
                    if(PersonRecordActivity.updateStream!=null){
                        Stream itemStream = (Stream)prlitem.getItem(PersonRecordActivity.position);
                        itemStream.setContent(PersonRecordActivity.updateStream.getContent());
                        itemStream.setAlbumsAll(PersonRecordActivity.updateStream.getAlbumsAll());
                        prlitem.notifyDataSetChanged();
                        PersonRecordActivity.updateStream =null;
                    }else{
                        toUpdateOneStream();
                    }
                    break;
                }
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Refetches the stream at PersonRecordActivity.position. The reply arrives in the handler as
     * "getOneStream", which copies its content and albums onto the adapter item.
     */
    private void toUpdateOneStream() {
        UserService userService = new UserServiceImpl(this);
        StreamService streamService = new StreamServiceImpl(this);
        User user = userService.getCurrentUser();
        Stream stream = (Stream) prlitem.getItem(PersonRecordActivity.position);
        String ton = user.getToken();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", ton));
        parameterList.add(new RequestParameter("streamId", "" + stream.getStreamId()));
        streamService.getOneStream(parameterList, true, true, handler);
    }

    public void getRouteInfo() {
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        StreamService streamService = new StreamServiceImpl(this);
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("routeId", "" + routeId));
        streamService.getRouteInfo(parameterList, true, true, handler);
    }

    /**
     * The two boolean flags are passed unchanged to the service. The reply lands in the
     * "getStreamsByRoute" branch, which reads loadingType to choose between append and replace.
     */
    public void getStreamsByRouteId(String lastStreamId, boolean cachePolicy,
            boolean isNeedCache) {
        StreamService streamService = new StreamServiceImpl(this);
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("routeId", "" + routeId));
        parameterList.add(new RequestParameter("lastStreamId", lastStreamId));
        streamService.getStreamsByRoute(parameterList, cachePolicy, isNeedCache, handler);
    }

    /**
     * Sends the same token and route parameters to either request, and the icon only changes once
     * the handler receives an ok reply.
     */
    public void onRouteSubClick(View v) {
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();

        StreamService streamService = new StreamServiceImpl(this);
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("routeId", "" + routeId));

        if (isSubed) {
            // unsub route
            streamService.removeSubRoute(parameterList, handler);
        } else {
            streamService.addSubRoute(parameterList, handler);
        }
    }
    
    /**
     * Applies locally stored edits to the stream at PersonRecordActivity.position. An empty body
     * leaves the content unchanged, and a comma-separated photo string becomes one new album per
     * entry. For example, "a.jpg,b.jpg" appends two albums, each using the same string as its full
     * and preview URL and marked "N" for track map.
     */
    private void toUpdateItemData(String body, String photoStr){
        Stream stream = (Stream)prlitem.getItem(PersonRecordActivity.position);
        if(!(StringUtil.isEmpty(body))){
            stream.setContent(body);
        }
        if(!(StringUtil.isEmpty(photoStr))){
            String[] photos = photoStr.split(",");
            List<Album> albums = stream.getAlbumsAll();
            if(photos!=null&&photos.length>0){
                for(int i=0;i<photos.length;i++){
                    Album album = new Album();
                    album.setIsTrackMap("N");
                    album.setPhotoUrl(photos[i]);
                    album.setPhotoPreUrl(photos[i]);
                    albums.add(album);
                }
            }
        }
        prlitem.notifyDataSetChanged();
    }

    /**
     * Guarded for a null list. It ends both the refresh and the load-more states in one call,
     * since the caller does not track which one was active, and stamps the current local time as
     * the refresh time.
     */
    private void onload() {
        if (recordList != null) {
            recordList.stopRefresh();
            recordList.stopLoadMore();
            recordList.setRefreshTime(new Date().toLocaleString());
        }
    }

    public void btnBack_Click(View v) {
        this.finish();
    }

    /**
     * Opens the ranking screen with this route's id and name and type 10, then finishes this
     * activity, so going back from the ranking does not return here.
     */
    public void toRankRoutePage(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("id", routeId);
        bundle.putString("name", routeName);
        bundle.putInt("type", 10);
        intent.putExtras(bundle);
        intent.setClass(RouteRecordActivity.this, RankDetailActivity.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Completes the header refresh after a fixed delay of 1000 ms without loading anything,
        // first with an "更新于:" timestamp label.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete("更新于:"
                        + new Date().toLocaleString());
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported in pairs from onResume and onPause, so each visit is
        // timed under TAG.
        MiStatInterface.recordPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
}
