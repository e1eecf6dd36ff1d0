/*
 * Shows one user's records on a single segment as a pull-to-refresh list with paging, and opens a
 * record's detail screen on tap. Requests go through SegmentServiceImpl with the segment id from
 * the launching intent, ordered by duration. Replies arrive on a weakly held Handler that parses
 * the JSON, appends items to the adapter and turns load-more on or off from the server's more
 * flag. The shared page field tracks the last requested page: refresh resets it to 0, load-more
 * increments it, and a failed reply steps it back.
 */
package com.mibelix.ibike.module.segment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.segment.adapter.UserRecordSegmentAdapter;
import com.mibelix.ibike.module.segment.bean.UserRecordSegment;
import com.mibelix.ibike.module.segment.bean.creator.UserRecordSegmentCreator;
import com.mibelix.ibike.module.segment.service.SegmentService;
import com.mibelix.ibike.module.segment.service.SegmentServiceImpl;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单个赛段记录历史页面
 */
public class SegmentOfRecordHistoryActivity extends BaseActivity {
    private static final String TAG = "SegmentOfRecordHistoryA";

    private XListView xListView;

    private UserRecordSegmentAdapter adapter;

    // 赛段id
    private long segmentId = 0;
    /**
     * Set true in initView so the first onRefresh asks for cached data and the refresh time;
     * onRefresh then clears it, so later refreshes request neither.
     */
    private boolean isAutoLoading = false;

    private SegmentService segmentService;

    /**
     * Zero-based page index; 0 also tells the reply handler to clear the adapter before adding
     * items.
     */
    private int page = 0;

    MyHandler handler = new MyHandler(this);

    @Override
    protected void initParam() {
        Intent intent = getIntent();
        // A missing extra leaves 0, which makes getUserRecordsOfSegment return without sending any
        // request.
        segmentId = intent.getLongExtra("segmentId", 0);
        segmentService = new SegmentServiceImpl(this);
        super.initParam();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        xListView = (XListView) findViewById(R.id.segment_record_history_list);
        findViewById(R.id.left_btn).setOnClickListener(this);
        // Load-more starts disabled; the reply handler enables it only when the server reports
        // more pages.
        xListView.setPullLoadEnable(false);
        xListView.setDividerHeight(0);
        xListView.setPullRefreshEnable(true);
        xListView.setCacheColorHint(0);
        xListView.setFadingEdgeLength(0);
        xListView.setFastScrollEnabled(false);
        isAutoLoading = true;
        xListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 0;
                if (isAutoLoading) {
                    getUserRecordsOfSegment(page, true, true);
                } else {
                    getUserRecordsOfSegment(page, false, false);
                }
                isAutoLoading = false;
            }

            @Override
            public void onLoadMore() {
                // page is advanced before the request, and if the reply fails the handler steps it
                // back, e.g. 1 returns to 0 so the next load-more asks for page 1 again.
                page = page + 1;
                getUserRecordsOfSegment(page, false, true);
                onload();
            }
        });
        xListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // position - 1 offsets for the row above the first record, so tapping position 1 reads
            // adapter item 0.
            UserRecordSegment userRecordSegment = (UserRecordSegment) adapter.getItem(position - 1);
            if (userRecordSegment == null) {
                return;
            }
            bundle.putLong("streamId", userRecordSegment.getStreamId());
            intent.putExtras(bundle);
            intent.setClass(SegmentOfRecordHistoryActivity.this, RecordDetailActivity.class);
            startActivity(intent);
        });
        adapter = new UserRecordSegmentAdapter(this);
        xListView.setAdapter(adapter);
        page = 0;
        // dip2px converts 60 dp to pixels for the current screen density.
        xListView.initLoad(ScreenUtil.dip2px(this, 60));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                back();
                break;
        }
    }

    public void back() {
        finish();
    }

    /**
     * 获取用户某赛段多次成绩记录
     */
    private void getUserRecordsOfSegment(int page, boolean showCache, boolean showRefreshTime) {
        // Skips the request entirely when no segment id was supplied; no dialog is shown and the
        // list is left as it is.
        if (segmentId == 0) {
            return;
        }
        showCustomLoadingDialog("正在加载");
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("segmentId", String.valueOf(segmentId)));
        // 排序
        parameters.add(new RequestParameter("orderBy", "duration"));
        parameters.add(new RequestParameter("page", String.valueOf(page)));
        segmentService.getUserRecordsOfSegment(parameters, showCache, showRefreshTime, handler);
    }

    private static class MyHandler extends Handler {

        private WeakReference<SegmentOfRecordHistoryActivity> mActivity;

        private MyHandler(SegmentOfRecordHistoryActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SegmentOfRecordHistoryActivity outerClass = mActivity.get();
            if (outerClass == null) {
                return;
            }
            // Closes the dialog first, so every reply path, including failure, dismisses it.
            outerClass.closeCustomLoadingDialog();
            if (msg.obj == null) {
                outerClass.showShortToast(outerClass.getResources().getString(R.string.net_connect_error));
                // On a network failure the page counter is rolled back unless it is already 0, and
                // then the refresh and load-more indicators are stopped.
                if (outerClass.page > 0) {
                    outerClass.page = outerClass.page - 1;
                }
                outerClass.onload();
                return;
            }
            String data = (String) msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(data);
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");
                if ("ok".equals(status)) {
                    if ("getUserRecordsOfSegment".equals(func)) {
                        String more = jsonObject.getString("more");
                        // 是否加载更多
                        if ("YES".equals(more)) {
                            outerClass.xListView.setPullLoadEnable(true);
                        } else {
                            outerClass.xListView.setPullLoadEnable(false);
                        }
                        //page=0 重新加载
                        if (outerClass.page == 0) {
                            outerClass.adapter.clear();
                        }
                        // A reply without userRecordSegments still notifies the adapter, so a
                        // refresh with no records shows an empty list.
                        if (jsonObject.has("userRecordSegments")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("userRecordSegments");
                            int size = jsonArray.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject jObject = jsonArray.getJSONObject(i);
                                UserRecordSegment userRecordSegment = UserRecordSegmentCreator.jsonToObject(jObject);
                                outerClass.adapter.addItem(userRecordSegment);
                            }
                        }
                        outerClass.adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after parse errors too, so the pull indicators always stop once a reply
                // arrives.
                outerClass.onload();
            }
            super.handleMessage(msg);
        }
    }

    private void onload() {
        if (xListView != null) {
            xListView.stopRefresh();
            xListView.stopLoadMore();
            // Stamps the header with the current time as the last refresh time, formatted for the
            // device locale.
            xListView.setRefreshTime(new Date().toLocaleString());
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Discards queued replies before the activity is torn down.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_segment_of_record_history;
    }

}
