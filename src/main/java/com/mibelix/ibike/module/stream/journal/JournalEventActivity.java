/*
 * Lists the current user's events in a pull-to-refresh list and returns the tapped event to the
 * caller as a Serializable "content" extra with RESULT_OK. Refresh and load-more set page and the
 * shared static BaseActivity.loadingType (1 for refresh, 2 for more) and then call getMyEventList.
 * EventServiceImpl replies to MyHandler, which passes a successful getActivitysOfAccount reply to
 * showEventList. loadingType decides whether the adapter is cleared before new rows are appended.
 */
package com.mibelix.ibike.module.stream.journal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.event.adapter.MyEventItemAdapter;
import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.module.event.bean.creator.EventCreator;
import com.mibelix.ibike.service.EventService;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.lang.ref.WeakReference;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class JournalEventActivity extends BaseActivity {

    private String TAG = "JournalEventActivity";

    XListView xListView;

    /**
     * Stays true until the first refresh, which is the only one that requests with cache set to
     * true.
     */
    public boolean isAutoLoading = false;

    public static int loadingType;

    /**
     * Zero-based page number: refresh resets it, load-more increments it, and a failed load-more
     * steps it back.
     */
    int page = 0;

    private EventService eventService = null;
    private MyEventItemAdapter myEventAdapter = null;
    MyHandler handler = new MyHandler(this);

    /**
     * Enables load-more only when "more" equals "YES", and keeps existing rows only when
     * loadingType is 2. For example, refresh of page 0 returns 10 events with "YES", so the list
     * is replaced and load-more is enabled; the next load-more asks for page 1 and appends. onload
     * runs in finally, so the spinners stop even when parsing fails.
     */
    private void showEventList(JSONObject json, MyEventItemAdapter adapter, int type) {
        try {
            boolean ismore = false;
            if (json.has("more")) {
                String isMore = json.getString("more");
                if ("YES".equals(isMore)) {
                    ismore = true;
                }
            }
            if (ismore) {
                xListView.setPullLoadEnable(true);
            } else {
                xListView.setPullLoadEnable(false);
            }

            // 加载更多时保留已有数据
            if (BaseActivity.loadingType != 2) {
                adapter.clear();
            }

            JSONArray eventsJson = json.getJSONArray("activitys");

            int elength = eventsJson.length();
            for (int j = 0; j < elength; j++) {
                JSONObject eObj = eventsJson.getJSONObject(j);
                Event eb = EventCreator.parseFramJSON(eObj);
                eb.setType(type);
                adapter.addItem(eb);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtil.e(TAG, "parse event info error! ", e);
        } finally {
            onload();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_journal_event;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        xListView = (XListView) findViewById(R.id.journal_list);
        xListView.setPullLoadEnable(false);
        xListView.setDividerHeight(0);
        xListView.setPullRefreshEnable(true);// 设置让下拉刷新有效
        xListView.setCacheColorHint(0);
        xListView.setFadingEdgeLength(0);
        xListView.setFastScrollEnabled(false);
        isAutoLoading = true;

        xListView.setXListViewListener(new IXListViewListener() {

            /**
             * 刷新页面
             */
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 0 and replaces the list contents.
                page = 0;
                BaseActivity.loadingType = 1;
                if (isAutoLoading) {
                    getMyEventList(page, true, true);
                } else {
                    getMyEventList(page, false, true);
                }
                isAutoLoading = false;
            }

            /**
             * 添加更多
             */
            @Override
            public void onLoadMore() {
                page++;
                BaseActivity.loadingType = 2;
                getMyEventList(page, false, false);

            }
        });

        xListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The adapter is read at position - 1. Only a non-null event is returned, and the
            // screen then finishes with it.
            Event e = (Event) myEventAdapter.getItem(position - 1);
            if (e != null) {
                bundle.putSerializable("content", e);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        myEventAdapter = new MyEventItemAdapter(this);
        xListView.setAdapter(myEventAdapter);

        loadingType = 0;
        page = 0;
        xListView.initLoad(ScreenUtil.dip2px(JournalEventActivity.this, 60));

    }

    /**
     * 活动列表
     */
    public void getMyEventList(int page, boolean cache, boolean isRefresh) {
        // Created once, on first use, and bound to this activity's handler.
        if (eventService == null) {
            eventService = new EventServiceImpl(JournalEventActivity.this, handler);
        }
        eventService.getActivitysOfAccount(page, cache, isRefresh);
    }

    /**
     * 停止刷新与加载
     */
    private void onload() {
        if (xListView != null) {
            xListView.stopRefresh();
            xListView.stopLoadMore();
            xListView.setRefreshTime(new Date().toLocaleString());
        }
    }

    public void back(View view) {
        finish();
    }

    private static class MyHandler extends Handler {
        private WeakReference<JournalEventActivity> mActivity;

        private MyHandler(JournalEventActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            JournalEventActivity mJournal = mActivity.get();
            if (mJournal == null) {
                return;
            }
            if (msg.obj == null) {
                // A failed load-more rolls page back so the next attempt asks for the same page;
                // for example, page 2 fails, page returns to 1, and the next load-more requests 2
                // again.
                if (BaseActivity.loadingType == 2 && mJournal.page > 0) {
                    mJournal.page--;
                }
                mJournal.showShortToast(mJournal.getResources().getString(R.string.net_connect_error));
                mJournal.onload();
                return;
            }
            String result = (String) msg.obj;
            try {
                JSONObject json = new JSONObject(result);
                String status = json.getString("status");
                String fun = json.getString("func");
                // Only a reply with status "ok" and func "getActivitysOfAccount" updates the list;
                // any other reply only stops the spinners through finally.
                if ("ok".equals(status) && "getActivitysOfAccount".equals(fun)) {
                    mJournal.showEventList(json, mJournal.myEventAdapter, Event.EVENT_TYPE_NORMAL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mJournal.onload();
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {
        // 注销handles
        if (handler != null) {
            // Clears any queued replies before the activity is destroyed, so none of them runs
            // after it.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

}
