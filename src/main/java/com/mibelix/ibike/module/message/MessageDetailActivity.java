/*
 * Lists comments that mention the user or reply to the user, depending on the "type" extra ("at"
 * or "ref"), and loads them page by page into a pull-to-refresh XListView. Refresh and load-more
 * each start a new thread that calls getMessage with a copy of the current page. StreamService
 * replies on handler, which parses the JSON, updates hasMore and the adapter, and always finishes
 * by calling MessageOnLoad. Tapping a comment opens its journal, course result or record detail
 * screen, chosen by which of its ids is positive.
 */
package com.mibelix.ibike.module.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.message.bean.Comment;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
import com.mibelix.ibike.module.stream.course.CourseResultDetailActivity;
import com.mibelix.ibike.module.stream.journal.JournalDetailActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.mibelix.ibike.view.layout.CommentItemAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity {

    private BikeTopBar topBar;

    final String TAG = "MessageDetailActivity";

    private XListView commentListView = null;
    private CommentItemAdapter commentAdapter = null;

    int page = 0;

    /**
     * Holds the "more" flag from the last successful reply, and MessageOnLoad applies it to the
     * load-more footer again.
     */
    boolean hasMore = false;

    /**
     * Returns RESULT_CANCELED; the message list that opens this screen reloads on return whatever
     * the result is.
     */
    public void back(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        topBar = findViewById(R.id.bike_top_bar);
        Bundle bundle = getIntent().getExtras();
        // Both list listeners capture type, so every request from this screen uses the same kind.
        // Any value other than "at" or "ref" leaves the title unchanged and makes getMessage send
        // nothing.
        final String type = bundle.getString("type");
        if ("at".equals(type)) {
            topBar.setCenterText("提到我的");
        } else if ("ref".equals(type)) {
            topBar.setCenterText("回复我的");
        }

        if (commentListView != null) {// 已经初始化listview，则直接返回
            return;
        }
        commentListView = findViewById(R.id.message_list);
        commentListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                loadingType = 1;
                page = 0;
                // The page is copied before the thread starts, so the request uses the value set
                // here even if another pull changes page first.
                final int requestPage = page;
                new Thread(() -> {
                    getMessage(type, requestPage);
                }).start();
            }

            @Override
            public void onLoadMore() {
                loadingType = 2;
                // Load-more asks for the next page, and the handler appends that page instead of
                // clearing the list.
                page++;
                final int requestPage = page;
                new Thread(() -> {
                    getMessage(type, requestPage);
                }).start();
            }
        });

        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_FLING:
                        commentAdapter.setFlagBusy(true);
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE:// 空闲状态
                        commentAdapter.setFlagBusy(false);
                        commentAdapter.notifyDataSetChanged();
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        commentAdapter.setFlagBusy(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        commentListView.setPullLoadEnable(false); // 禁用滑动加载功能
        commentListView.setDividerHeight(0);// 让listview失去裂痕，这样看不出是多个item
        commentListView.setCacheColorHint(0);
        commentListView.setOnItemClickListener((parent, view, position, id) -> {
            // Position 0 is not an adapter item, so it is ignored and the other positions shift
            // down by one.
            if (position < 1) {
                return;
            }

            Comment streamComment = (Comment) commentAdapter
                    .getItem(position - 1);

            // 判断是日记还是课程
            long jId = Long.parseLong(streamComment.getJournalId());
            // The ids arrive as strings and are parsed here, so a null or non-numeric value
            // throws. A positive journal id wins; otherwise a positive course result id; otherwise
            // the comment is treated as a record. For example, journal "0" with course result "7"
            // opens the course result screen with the comment's stream id.
            if (jId > 0) {
                // 日记
                Intent intent = new Intent(MessageDetailActivity.this,
                        JournalDetailActivity.class);
                // The journal id is sent as an extra and is also appended to the journal site's
                // base URL.
                intent.putExtra("journalId", jId);
                intent.putExtra("url",
                        BikeWebSiteHelper.getInstance().getBikeJournalWebSite()
                                + jId);
                intent.putExtra("title", "小结详情");
                MessageDetailActivity.this.startActivity(intent);
            } else if (Long.parseLong(streamComment.getCourseResultId()) > 0) {
                // 课程
                long streamId = streamComment.getStreamId();
                Intent intent = new Intent();
                Bundle bundle1 = new Bundle();
                bundle1.putLong("streamId", streamId);
                intent.putExtras(bundle1);
                intent.setClass(MessageDetailActivity.this,
                        CourseResultDetailActivity.class);
                MessageDetailActivity.this.startActivity(intent);

            } else {
                // 记录
                long streamId = streamComment.getStreamId();
                Intent intent = new Intent();
                Bundle bundle1 = new Bundle();
                bundle1.putLong("streamId", streamId);
                // Only the record screen is told userCache false.
                bundle1.putBoolean("userCache", false);
                intent.putExtras(bundle1);
                intent.setClass(MessageDetailActivity.this,
                        RecordDetailActivity.class);
                MessageDetailActivity.this.startActivity(intent);
            }
        });

        if (commentAdapter == null) {
            commentAdapter = new CommentItemAdapter(this, null);
        }
        commentListView.setAdapter(commentAdapter);

        // Uses the same 60dp initial load height as the message list, converted to pixels.
        commentListView.initLoad(ScreenUtil.dip2px(this, 60));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_detail;
    }

    /**
     * 下拉停止刷新
     */
    private void MessageOnLoad() {
        // 停止刷新或者加载
        // This runs in the finally block after the "more" check and keeps the last value the
        // server sent.
        boolean more = hasMore;
        // After a failed reply hasMore is left as it was, so load-more stays enabled or disabled
        // as it was after the last successful page.
        commentListView.setPullLoadEnable(more);

        commentListView.stopRefresh();
        commentListView.stopLoadMore();
        // The refresh time is a fixed label, not a clock value.
        commentListView.setRefreshTime("刚刚");
    }

    /**
     * 获取数据处理方法
     *
     * @param type 参数
     * @param page 页码
     */
    public void getMessage(final String type, int page) {
        // Every call creates a new service and reads the current user again. Within this screen,
        // this runs on the worker thread that the list listeners start.
        StreamService streamService = new StreamServiceImpl(this);
        User curUser = new UserServiceImpl(this).getCurrentUser();
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", curUser.getToken()));
        params.add(new RequestParameter("page", page + ""));
        // start is always 0, so paging depends on page alone.
        params.add(new RequestParameter("start", 0 + ""));
        if ("at".equals(type)) {
            // The reply goes to handler, which is created along with the activity, so its messages
            // are handled on the main thread.
            streamService.getAtStreams(params, handler);
        } else if ("ref".equals(type)) {
            streamService.getRefStreams(params, handler);
        }
    }

    Handler handler = new Handler() {


        @Override
        public void handleMessage(android.os.Message msg) {
            // A null reply shows a toast and stops the indicators, leaving page and hasMore as
            // they were.
            if (msg.obj == null) {
                Toast.makeText(MessageDetailActivity.this, "网络异常",
                        Toast.LENGTH_SHORT).show();
                MessageOnLoad();
                return;
            }

            long _timeMillis = System.currentTimeMillis();

            String result = (String) msg.obj;
            JSONObject jObject;
            String status;
            try {
                jObject = new JSONObject(result);
                status = jObject.getString("status");
                String func = jObject.getString("func");
                if ("ok".equals(status)) {
                    // "more" is required here. If it is missing, the JSONException skips the rest
                    // of the reply and only MessageOnLoad runs.
                    String moreStr = jObject.getString("more");
                    hasMore = "YES".equals(moreStr);
                    if ("YES".equals(moreStr)) {
                        commentListView.setPullLoadEnable(true);
                    } else {
                        commentListView.setPullLoadEnable(false);
                    }
                    // 如果不是往下翻看历史数据，则先清除旧数据
                    if (loadingType != 2) {
                        // Clearing happens before func is checked, so any ok reply that is not a
                        // load-more empties the list, a getOneStream reply included.
                        commentAdapter.clear();// 先清空旧数据
                    }

                    // The at and ref replies are parsed the same way from "comments". If one item
                    // fails, the items before it stay in the adapter without a redraw, and a toast
                    // is shown.
                    if ("getAtStreams".equals(func)) {
                        try {
                            JSONArray commentsArray = jObject
                                    .getJSONArray("comments");
                            int length = commentsArray.length();
                            for (int i = 0; i < length; i++) {
                                Comment comment = Comment.parseFromJson(commentsArray.getJSONObject(i));
                                commentAdapter.add(comment);
                            }
                            commentAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            LogUtil.e(TAG, "parse message info error!");
                            Toast.makeText(MessageDetailActivity.this,
                                    "parse message info error", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else if ("getRefStreams".equals(func)) {
                        try {
                            JSONArray commentsArray = jObject
                                    .getJSONArray("comments");
                            int length = commentsArray.length();
                            for (int i = 0; i < length; i++) {
                                Comment comment = Comment.parseFromJson(commentsArray.getJSONObject(i));
                                commentAdapter.add(comment);
                            }
                            commentAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            LogUtil.e(TAG, "parse message info error!");
                            Toast.makeText(MessageDetailActivity.this,
                                    "parse message info error", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else if ("getOneStream".equals(func)) {
                        // A missing "stream" throws a JSONException that goes to the outer catch.
                        // A parse failure inside is only logged, and success opens the record
                        // screen for that stream id.
                        JSONObject streamObject = jObject.getJSONObject("stream");
                        try {
                            Stream stream = StreamCreator.parseFramJSON(streamObject);

                            Intent newintent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putLong("streamId", stream.getStreamId());
                            newintent.putExtras(bundle);
                            newintent.setClass(MessageDetailActivity.this,
                                    RecordDetailActivity.class);
                            MessageDetailActivity.this.startActivity(newintent);

                        } catch (Exception e) {
                            LogUtil.i(TAG, "XXX");
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                MessageOnLoad();
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

}
