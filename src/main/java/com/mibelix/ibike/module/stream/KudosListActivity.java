/*
 * Lists the kudos given on one stream entry, identified by the "streamId" extra, in a
 * pull-to-refresh list that loads one page at a time. Pull-to-refresh and load-more both call
 * getHaskudosList, which passes the request and MyHandler to StreamService. The handler parses the
 * reply, replaces or extends the adapter's items and stops the list indicators. The page field is
 * shared: a refresh sets it to 0 so the handler clears the adapter first, load-more increments it,
 * and a failed reply moves it back one. Messages still queued when the activity is destroyed are
 * removed in onDestroy.
 */
package com.mibelix.ibike.module.stream;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.honor.bean.Kudos;
import com.mibelix.ibike.module.stream.adapter.KudosItemAdapter;
import com.mibelix.ibike.module.user.PersonInfoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KudosListActivity extends BaseActivity {

    /**
     * Filled only by MyHandler; item clicks read from it to open the tapped person's profile.
     */
    KudosItemAdapter kudosItemAdapter;
    XListView kudosList;
    public boolean isAutoLoading = false;
    public static int loadingType = 0;
    /**
     * Set to null in onDestroy after its queue has been emptied.
     */
    MyHandler handler = new MyHandler(this);
    /**
     * Last page requested; 0 means the next successful reply replaces the list.
     */
    int page = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getLong yields 0 when "streamId" is absent, so the string is then "0".
        final String streamId = "" + bundle.getLong("streamId");
        kudosList = (XListView) findViewById(R.id.stream_kudos_list);
        // Load-more stays off until a reply reports "more" as "YES".
        kudosList.setPullLoadEnable(false);
        kudosList.setDividerHeight(0);
        kudosList.setPullRefreshEnable(true);
        kudosList.setCacheColorHint(0);
        kudosList.setFadingEdgeLength(0);
        kudosList.setFastScrollEnabled(false);
        isAutoLoading = true;

        kudosList.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                page = 0;
                // Only the first refresh after initView asks the service for its loading dialog;
                // isAutoLoading is cleared right after.
                if (isAutoLoading) {
                    getHaskudosList(streamId, page, true, true);
                } else {
                    getHaskudosList(streamId, page, false, true);
                }
                isAutoLoading = false;
            }

            @Override
            public void onLoadMore() {
                // Moves to the next page before sending; the handler moves it back if the reply
                // fails.
                page++;
                getHaskudosList(streamId, page, false, false);
                // Stops the indicators right after sending, not when the reply arrives.
                onload();
            }

        });

        kudosList
                .setOnItemClickListener((parent, view, position, id) -> {
                    Intent intent = new Intent();
                    Bundle bundle1 = new Bundle();
                    // The position is taken one lower to index the adapter; a null item makes the
                    // click do nothing.
                    Kudos item = (Kudos) kudosItemAdapter.getItem(position - 1);
                    if (item == null) {
                        return;
                    }
                    bundle1.putLong("friendId",
                            Long.parseLong(item.getAccountId()));
                    bundle1.putString("age", item.getAge());
                    bundle1.putString("nickname", item.getNickname());
                    bundle1.putString("portrait", item.getPortrait());
                    bundle1.putString("gender", item.getGender());
                    intent.putExtras(bundle1);
                    intent.setClass(KudosListActivity.this,
                            PersonInfoActivity.class);
                    startActivity(intent);
                });

        kudosItemAdapter = new KudosItemAdapter(this);
        kudosList.setAdapter(kudosItemAdapter);
        loadingType = 0;
        page = 0;
        kudosList.initLoad(ScreenUtil.dip2px(this, 60));


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kudos_list;
    }

    /**
     * Returns without sending when StringUtil.isEmpty reports streamId as empty; otherwise sends
     * the user's token, the stream id and the given page, passing dialog and isRefresh unchanged
     * to getStreamKudos with the handler for the reply.
     */
    private void getHaskudosList(String streamId, int page, boolean dialog,
                                 boolean isRefresh) {
        if (StringUtil.isEmpty(streamId)) {
            return;
        }
        UserService userService = new UserServiceImpl(this);
        StreamService streamService = new StreamServiceImpl(this);
        String ton = userService.getCurrentUser().getToken();
        List<RequestParameter> paras = new ArrayList<>();
        paras.add(new RequestParameter("ton", ton));
        paras.add(new RequestParameter("streamId", streamId));
        paras.add(new RequestParameter("page", "" + page));
        if (NetUtil.isConnectInternet(KudosListActivity.this)) {
            streamService.getStreamKudos(paras, dialog, isRefresh, handler);
        } else {
            streamService.getStreamKudos(paras, dialog, isRefresh, handler);
        }

    }

    /**
     * Common end step for both request paths; the handler also calls it after each reply.
     */
    private void onload() {
        if (kudosList != null) {
            kudosList.stopRefresh();
            kudosList.stopLoadMore();
            kudosList.setRefreshTime(new java.util.Date().toLocaleString());
        }
    }

    public void back(View v) {
        finish();
    }

    /**
     * Removing queued callbacks and messages keeps replies that are already queued from reaching
     * the closing activity.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * The weak reference keeps a queued reply from holding on to a destroyed activity; once it is
     * collected, messages are ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<KudosListActivity> mActivity;

        private MyHandler(KudosListActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            KudosListActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // A null payload means the request failed: a toast is shown and page moves back, so a
            // failed page 2 returns page to 1 and the next load-more asks for page 2 again.
            if (msg.obj == null) {
                activity.showShortToast(activity.getResources().getString(R.string.net_connect_error));
                if (activity.page > 0) {
                    activity.page--;
                }
                activity.onload();
                return;
            }
            String responseStr = (String) msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(responseStr);
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");
                // Only an ok reply for getStreamKudos changes the list; a non-ok reply for it
                // rolls page back one step, and a reply for any other func changes nothing but the
                // indicators.
                if ("ok".equals(status) && "getStreamKudos".equals(func)) {
                    String more = jsonObject.getString("more");
                    if ("YES".equals(more)) {
                        activity.kudosList.setPullLoadEnable(true);
                    } else {
                        activity.kudosList.setPullLoadEnable(false);
                    }
                    // Page 0 means a refresh, so old items are cleared before the new ones are
                    // added.
                    if (activity.page == 0) {
                        activity.kudosItemAdapter.clear();
                    }
                    // The items sit under "kudos"; each element is converted with
                    // Kudos.parseFramJSON and appended in the order the server sent them.
                    JSONArray jsonArray = jsonObject.getJSONArray("kudos");
                    int len = jsonArray.length();

                    for (int i = 0; i < len; i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Kudos kudos = Kudos.parseFramJSON(object);
                        activity.kudosItemAdapter.addItem(kudos);
                    }
                    activity.kudosItemAdapter.notifyDataSetChanged();
                } else if ("getStreamKudos".equals(func) && activity.page > 0) {
                    activity.page--;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after success, failure or exception, so both list indicators are stopped
                // after every reply.
                activity.onload();
            }
            // Reached only for non-null payloads, after the finally block has run.
            super.handleMessage(msg);
        }
    }
}
