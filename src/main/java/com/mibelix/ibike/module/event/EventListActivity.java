/*
 * Shows a team's events page by page in a pull-to-refresh list. Each item opens that event's web
 * page when tapped. Refresh and load-more requests go through EventService, whose JSON replies
 * arrive as strings on the handler. The handler fills the adapter, replacing the rows or appending
 * to them depending on the shared loadingType. The page counter goes up before each load-more
 * request, and onLoadFailed takes it back down when that request fails. Every reply ends with
 * onLoad, which stops both loading indicators.
 */
package com.mibelix.ibike.module.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.event.adapter.MyEventItemAdapter;
import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.module.event.bean.creator.EventCreator;
import com.mibelix.ibike.service.EventService;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车队活动列表
 */
public class EventListActivity extends BaseActivity {

    static final String TAG = "EventListActivity";
    /**
     * 活动信息服务
     */
    private EventService eventService = null;

    /**
     * 活动列表
     */
    private XListView eventListView = null;
    /**
     * 活动列表适配器
     */
    private MyEventItemAdapter eventAdapter = null;
    /**
     * 当前请求的页
     */
    private int page = 0;

    /**
     * 车队id
     */
    private int teamId;

    @Override
    protected int getLayoutId() {
        return R.layout.event_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // If the intent has no teamId, this is 0, and getEventList then never sends a request.
        teamId = getIntent().getIntExtra("teamId", 0);
        String teamName = getIntent().getStringExtra("teamName");
        if (teamName != null) {
            TextView title = findViewById(R.id.title);
            title.setText(teamName + "活动");
        }

        // The service sends its replies to the handler below, so the handler must exist before any
        // request is made.
        eventService = new EventServiceImpl(this, handler);
        if (eventListView == null) {
            eventListView = findViewById(R.id.event_list);
        }
        if (eventAdapter == null) {
            eventAdapter = new MyEventItemAdapter(this);
        }
        initEventView(eventListView, eventAdapter);
        eventListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts again from page 0. Only the first refresh after initView
                // passes first=true, because isAutoLoading is cleared right after it.
                page = 0;
                loadingType = 1;
                if (isAutoLoading) {
                    getEventList(teamId, page, true, true);
                } else {
                    getEventList(teamId, page, false, true);
                }
                isAutoLoading = false;
            }

            @Override
            public void onLoadMore() {
                loadingType = 2;
                // The page goes up before the request is sent, so load-more calls ask for pages 1,
                // 2, 3 and so on. A failure steps it back.
                page++;
                getEventList(teamId, page, false, false);
            }
        });
        // This state marks the first refresh as automatic; loadingType 0 means the reply replaces
        // the list.
        loadingType = 0;
        page = 0;
        isAutoLoading = true;
        eventListView.initLoad(getWindowRect().getHeight() / 4);
    }

    /**
     * 初始化活动列表
     *
     * @param eventView        活动列表
     * @param eventItemAdapter 活动列表适配器
     */
    public void initEventView(XListView eventView, final MyEventItemAdapter eventItemAdapter) {
        // Load-more stays off until a reply says more pages exist.
        eventView.setPullLoadEnable(false);
        eventView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The adapter is flagged busy while the list moves and redrawn once it comes to
                // rest.
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        eventItemAdapter.setFlagBusy(false);
                        eventItemAdapter.notifyDataSetChanged();
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        eventItemAdapter.setFlagBusy(true);
                        break;
                    case OnScrollListener.SCROLL_STATE_FLING:
                        eventItemAdapter.setFlagBusy(true);
                        break;
                    default:
                        break;
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        eventView.setDividerHeight(0);
        eventView.setCacheColorHint(0);
        eventView.setOnItemClickListener((parent, view, position, id) -> {
            // Position 0 is not an adapter row, so tapped positions are shifted down by one:
            // position 1 is adapter item 0.
            if (position <= 0) {
                return;
            }
            Event event = (Event) eventItemAdapter.getItem(position - 1);
            Intent intent = new Intent();
            intent.setClass(this, EventWebViewActivity.class);
            intent.putExtra("eventName", "活动");
            intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "app/activities/" + event.getActivityId());
            intent.putExtra("title", "活动详情");
            intent.putExtra("eventId", event.getActivityId());
            startActivity(intent);
        });
        eventItemAdapter.clear();
        eventView.setAdapter(eventItemAdapter);
    }

    /**
     * 根据车队id获取一页车队活动
     *
     * @param teamId 车队id
     * @param page   页数
     * @param first  第一次加载
     * @param clear  清空原来的列表
     */
    public void getEventList(int teamId, int page, boolean first, boolean clear) {
        // No request is sent unless the team id is positive.
        if (teamId > 0) {
            eventService.getActivitysOfTeam(teamId, page, first, clear);
        }

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null payload means the request failed, so the user sees a network error and the
            // indicators stop.
            if (msg.obj == null) {
                Toast.makeText(EventListActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                onLoad();
                return;
            }
            String json = (String) msg.obj;
            try {
                JSONObject jsonobj = new JSONObject(json);
                String status = jsonobj.getString("status");
                String func = jsonobj.getString("func");
                // Only ok responses for getActivitysOfTeam fill the list; a failed one stops the
                // indicators, and other messages change nothing.
                if ("getActivitysOfTeam".equals(func) && !"ok".equals(status)) {
                    onLoadFailed();
                } else if ("ok".equals(status) && "getActivitysOfTeam".equals(func)) {
                    try {
                        String hasmore = "NO";
                        if (jsonobj.has("more")) {
                            hasmore = jsonobj.getString("more");
                        }
                        // Any value other than "YES", or no "more" key at all, turns load-more
                        // off.
                        if ("YES".equals(hasmore)) {
                            eventListView.setPullLoadEnable(true);
                        } else {
                            eventListView.setPullLoadEnable(false);
                        }
                        // Only a load-more reply (loadingType 2) appends; refresh and initial
                        // loads clear the old rows first.
                        if (BaseActivity.loadingType != 2) {
                            eventAdapter.clear();
                        }
                        JSONArray jsonArryData = jsonobj.getJSONArray("activitys");
                        for (int i = 0, size = jsonArryData.length(); i < size; i++) {
                            JSONObject jsonevent = jsonArryData.getJSONObject(i);
                            Event event = EventCreator.parseFramJSON(jsonevent);
                            eventAdapter.addItem(event);
                        }
                        eventAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        LogUtil.e(TAG, "parse event info error! ", e);
                    } finally {
                        onLoad();
                    }
                }
            } catch (JSONException e) {
                // Unparseable JSON, or a missing status or func key, ends up here and is handled
                // like a failed load.
                LogUtil.e(TAG, "parse event info error!", e);
                onLoadFailed();
            }
        }
    };

    /**
     * 加载失败：回退页数并停止加载
     */
    private void onLoadFailed() {
        // Only a failed load-more rolls the page back. For example, if the request for page 3
        // fails, page returns to 2 and the next pull asks for page 3 again.
        if (BaseActivity.loadingType == 2 && page > 0) {
            page--;
        }
        onLoad();
    }

    /**
     * 停止加载
     */
    private void onLoad() {
        if (eventListView != null) {
            eventListView.stopRefresh();
            eventListView.stopLoadMore();
            // The list is stamped with the current local time as its last refresh time.
            eventListView.setRefreshTime(new Date().toLocaleString());
        }
    }

    /**
     * 返回按钮事件
     *
     * @param v 被点击的按钮
     */
    public void btnBack_Click(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start and end are recorded under TAG for usage statistics.
        MiStatInterface.recordPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
}
