/*
 * Shows the accounts followed by one user, given by the "friendId" extra, in a pull-to-refresh
 * list that loads one page at a time. Refresh and load-more both go through getHaskudosList, which
 * hands the request and followHandler to UserService. The handler later parses the reply, fills
 * the shared adapter and stops the list's indicators. The page field and the refreshPending flag
 * are shared between the listener callbacks and the handler. A refresh resets page to 0 so the
 * handler clears the adapter before adding, a load-more appends, and a failed reply moves page
 * back one step.
 */
package com.mibelix.ibike.module.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.honor.bean.Kudos;
import com.mibelix.ibike.module.stream.adapter.KudosItemAdapter;
import com.mibelix.ibike.module.user.PersonInfoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowListActivity extends BaseActivity {

    /**
     * True until the first onRefresh, so only that first refresh asks the service to show its
     * loading indicator.
     */
    public boolean isAutoLoading = false;
    public static int loadingType = 0;
    private KudosItemAdapter kudosItemAdapter;
    /**
     * Defaults to 0 when the starting intent has no "friendId" extra; it is sent as the accountId
     * request parameter.
     */
    long friendId = 0;
    /**
     * Index of the last page requested; the handler reads it to decide between replacing and
     * appending items.
     */
    int page = 0;
    /**
     * Set when a refresh is sent and cleared by the handler on any reply, so load-more is refused
     * while a refresh is outstanding.
     */
    boolean refreshPending = false;
    XListView kudosList;
    private final FollowHandler followHandler = new FollowHandler(this);

    @Override
    protected void initView(Bundle savedInstanceState) {
        friendId = getIntent().getLongExtra("friendId", 0);
        kudosList = findViewById(R.id.stream_kudos_list);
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
                refreshPending = true;
                if (isAutoLoading) {
                    getHaskudosList(page, true, true);
                } else {
                    getHaskudosList(page, false, true);
                }
                // Cleared after the first refresh, so later pulls request without the loading
                // indicator.
                isAutoLoading = false;
            }

            @Override
            public void onLoadMore() {
                // Without this guard page would become 1 before the refresh reply arrives, and the
                // handler would append that reply to the old items instead of clearing them.
                if (refreshPending) {
                    kudosList.stopLoadMore();
                    return;
                }
                page++;
                getHaskudosList(page, false, false);
                // Stops the footer indicator as soon as the request is sent, not when the reply
                // arrives.
                onload();
            }

        });

        kudosList
                .setOnItemClickListener((parent, view, position, id) -> {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The list position is taken one lower to index the adapter; a null item ends
                    // the click with no navigation.
                    Kudos item = (Kudos) kudosItemAdapter.getItem(position - 1);
                    if (item == null) {
                        return;
                    }
                    // Long.parseLong throws NumberFormatException if the account id is not a
                    // decimal number.
                    bundle.putLong("friendId",
                            Long.parseLong(item.getAccountId()));
                    bundle.putString("age", item.getAge());
                    bundle.putString("nickname", item.getNickname());
                    bundle.putString("portrait", item.getPortrait());
                    bundle.putString("gender", item.getGender());
                    intent.putExtras(bundle);
                    intent.setClass(FollowListActivity.this,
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
        return R.layout.activity_follow_user_list;
    }

    /**
     * Sends one page request with the current user's token, the followed user's id and the given
     * page; the reply arrives in followHandler.
     */
    private void getHaskudosList(int page, boolean showLoading, boolean refresh) {

        UserService userService = new UserServiceImpl(this);
        String ton = userService.getCurrentUser().getToken();
        List<RequestParameter> paras = new ArrayList<>();
        paras.add(new RequestParameter("ton", ton));
        paras.add(new RequestParameter("accountId", "" + this.friendId));
        paras.add(new RequestParameter("page", "" + page));
        userService.getFollowAccounts(paras, showLoading, refresh, followHandler);

    }

    /**
     * Shared end step for every request path; the null check skips the work if the list field is
     * not yet set.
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
     * Holds the activity only weakly, so a queued reply does not keep a finished activity in
     * memory; replies that arrive after it is collected are dropped.
     */
    private static final class FollowHandler extends Handler {

        private final WeakReference<FollowListActivity> mActivity;

        private FollowHandler(FollowListActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FollowListActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // Cleared for every reply, success or failure, which lets load-more run again.
            activity.refreshPending = false;
            // A null payload is treated as a network failure; for example, a failed request for
            // page 3 moves page back to 2, so the next load-more asks for page 3 again.
            if (msg.obj == null) {
                Toast.makeText(activity,
                        R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                if (activity.page > 0) {
                    activity.page--;
                }
                activity.onload();
                return;
            }
            String responseStr = (String) msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(responseStr);
                // getString and getJSONArray throw JSONException for a missing key, which lands in
                // the catch and rolls the page back as a network failure does.
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");
                if ("ok".equals(status) && "getFollowsOfUser".equals(func)) {
                    String more = jsonObject.getString("more");
                    if ("YES".equals(more)) {
                        activity.kudosList.setPullLoadEnable(true);
                    } else {
                        activity.kudosList.setPullLoadEnable(false);
                    }
                    // A refresh (page 0) replaces the list; later pages are appended.
                    if (activity.page == 0) {
                        activity.kudosItemAdapter.clear();
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("accounts");
                    int len = jsonArray.length();

                    for (int i = 0; i < len; i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Kudos kudos = Kudos.parseFramJSON(object);
                        activity.kudosItemAdapter.addItem(kudos);
                    }
                    activity.kudosItemAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (activity.page > 0) {
                    activity.page--;
                }
            } finally {
                // Runs whether parsing succeeded or failed, so the refresh and load-more
                // indicators are stopped after every reply.
                activity.onload();
            }
        }
    }
}
