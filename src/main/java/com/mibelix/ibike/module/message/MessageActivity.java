/*
 * Loads the current user's messages from MessageService one page at a time and shows them in a
 * pull-to-refresh XListView. A tapped message opens the chat, detail, event web page, list or
 * group chat screen that matches its type. Every request goes through getMessage, and its reply
 * arrives in messageHandler. The handler reads page, loadingType and isAutoLoading, which the list
 * listeners and the broadcast receiver set just before each call. A failed load-more steps page
 * back, so the same page is asked for again. Screens opened from a tap are started for a result,
 * and their return sends the in-app broadcast that reloads the list from page 0.
 */
package com.mibelix.ibike.module.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.event.EventWebViewActivity;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.message.bean.Message;
import com.mibelix.ibike.module.message.bean.MessageType;
import com.mibelix.ibike.module.more.NotificationSetActivity;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.MessageService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.mibelix.ibike.view.layout.MessageItemAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's message list, page by page. It reloads from page 0 whenever a
 * "com.mibelix.ibike.message" broadcast arrives, and this screen sends one itself after any screen
 * it opened returns.
 */
public class MessageActivity extends BaseActivity {
    private static final String TAG = "MessageActivity";
    User user;
    UserService userService = new UserServiceImpl(MessageActivity.this);
    MessageReceiver mReceiver = null;
    int page = 0;

    /**
     * One request code is shared by every screen opened from a tap, and onActivityResult reloads
     * the list whenever it comes back, whatever the result code.
     */
    public final int MESSAGE_REQUEST_CODE = 1001;
    private XListView myMessageListView = null;
    private MessageItemAdapter messageAdapter = null;

    int request_message_times = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {

        BikeTopBar bikeTopBar = findViewById(R.id.bike_top_bar);
        bikeTopBar.setOnTopBarRightClickListener(v -> startActivity(new Intent(this, NotificationSetActivity.class)));

        setMessageView();

        // The receiver is registered here and unregistered in onDestroy, so a broadcast restarts
        // the list from page 0 for as long as the screen lives.
        mReceiver = new MessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mibelix.ibike.message");

        // From API 33 a receiver registered at runtime must say whether other apps may reach it;
        // this one is kept to this app, which matches the package-limited broadcast sent in
        // onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, intentFilter);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_list;
    }

    // 监听消息刷新广播
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {

            // Handled as a refresh: loadingType 1 makes the handler clear the adapter before
            // adding page 0, and this request never reads the cache.
            loadingType = 1;
            page = 0;
            getMessage(page, false, true);
            // Once isAutoLoading is cleared, later pull refreshes also skip the cache, even when
            // the device is offline.
            isAutoLoading = false;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Removing the handler's pending messages stops replies that were queued before
        // destruction from reaching the list afterwards.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
    }

    /**
     * Back button target: CLEAR_TOP brings an existing MainActivity forward and closes the screens
     * above it, then this screen finishes.
     */
    public void back(View view) {
        Intent intent = new Intent(getApplicationContext(),
                MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void setMessageView() {
        // Guard so the listeners and the adapter are set up only once, even if this is called
        // again.
        if (myMessageListView != null) {
            return;
        }
        myMessageListView = findViewById(R.id.message_list);
        myMessageListView.setPullLoadEnable(false);
        myMessageListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull refresh restarts at page 0. Only while isAutoLoading is still true, which
                // is the first refresh after setup, does an offline device send the request with
                // isCache true.
                loadingType = 1;
                page = 0;
                if (isAutoLoading) {
                    if (NetUtil.isConnectInternet(MessageActivity.this)) {
                        getMessage(page, false, true);
                    } else {
                        getMessage(page, true, true);
                    }
                } else {
                    getMessage(page, false, true);
                }
                isAutoLoading = false;
            }

            @Override
            public void onLoadMore() {
                // page is advanced before the request, and the handler steps it back if the reply
                // is missing or not ok. For example, a failed load of page 3 leaves page at 2, and
                // the next pull asks for 3 again.
                loadingType = 2;
                page++;
                getMessage(page, false, false);
            }
        });

        myMessageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The adapter's busy flag is on while the finger drags or the list flings. It goes
                // off when scrolling stops, and the list is then redrawn.
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_FLING:
                        messageAdapter.setFlagBusy(true);
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE:// 空闲状态
                        messageAdapter.setFlagBusy(false);
                        messageAdapter.notifyDataSetChanged();
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        messageAdapter.setFlagBusy(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        myMessageListView.setDividerHeight(0);// 让listview失去裂痕，这样看不出是多个item
        myMessageListView.setCacheColorHint(0);


        myMessageListView.setOnItemClickListener((parent, view, position, id) -> {

            // Position 0 is not an adapter item, so a tap on it does nothing and every other
            // position maps to adapter index position minus one.
            if (position > 0) {
                Message message = (Message) messageAdapter
                        .getItem(position - 1);
                int type = message.getType();
                // Type 0 opens a one-to-one chat with the sender, identified by the sender's
                // account id.
                if (type == 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putLong("friendId", message.getSender()
                            .getAccountid());
                    bundle.putInt("type", type);
                    bundle.putString("name", message.getSender().getNickname());
                    intent.putExtras(bundle);
                    intent.setClass(MessageActivity.this, ChatActivity.class);
                    startActivityForResult(intent, MESSAGE_REQUEST_CODE);
                } else if (type == 10) {
                    // Types 10 and 11 open the same detail screen and are told apart only by the
                    // string type: "at" here and "ref" below.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "at");
                    intent.putExtras(bundle);
                    intent.setClass(MessageActivity.this,
                            MessageDetailActivity.class);
                    startActivityForResult(intent, MESSAGE_REQUEST_CODE);
                } else if (type == 11) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "ref");
                    intent.putExtras(bundle);
                    intent.setClass(MessageActivity.this,
                            MessageDetailActivity.class);
                    startActivityForResult(intent, MESSAGE_REQUEST_CODE);
                } else if (type == MessageType.ACTIVITY.getCode()) {
                    // The message param must parse as an integer, or this line throws. It serves
                    // both as the event id and as the last path segment of the event URL.
                    Intent intent = new Intent();
                    intent.putExtra("eventName", "活动");
                    intent.putExtra("url",
                            BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "app/activities/" + Integer.valueOf(message.getParam()));
                    intent.putExtra("title", "活动详情");
                    intent.setClass(MessageActivity.this,
                            EventWebViewActivity.class);
                    intent.putExtra("eventId", Integer.valueOf(message.getParam()));
                    startActivityForResult(intent, MESSAGE_REQUEST_CODE);
                } else if (type == MessageType.TEAM.getCode()) {
                    // Team messages open the list screen, narrowed to the team id carried by the
                    // message.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "team");
                    bundle.putInt("teamId", message.getTeam().getTeamId());
                    intent.putExtras(bundle);
                    intent.setClass(MessageActivity.this,
                            MessageListActivity.class);
                    startActivityForResult(intent, MESSAGE_REQUEST_CODE);
                } else if (type == MessageType.SYSTEM.getCode()) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "system");
                    intent.putExtras(bundle);
                    intent.setClass(MessageActivity.this,
                            MessageListActivity.class);
                    startActivityForResult(intent, MESSAGE_REQUEST_CODE);
                } else if (type == MessageType.GROUP.getCode()) {
                    // Group chat opens only if the team is stored locally and its member role is 0
                    // or 1. Otherwise, including when no team is found, a toast is shown instead.
                    UserManager userDB = new UserManager(MessageActivity.this);
                    Team teamObj = userDB.getMyteam(message.getTeam().getTeamId());
                    if (teamObj != null && (teamObj.getTeamMemberRole() == 1 || teamObj.getTeamMemberRole() == 0)) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("groupId", message.getTeam().getTeamCode());
                        bundle.putInt("type", MessageType.GROUP.getCode());
                        bundle.putString("name", message.getTeam().getTeamName());
                        intent.putExtras(bundle);
                        intent.setClass(MessageActivity.this, GroupChatActivity.class);
                        startActivityForResult(intent, MESSAGE_REQUEST_CODE);
                    }else {
                        Toast.makeText(MessageActivity.this,"非车队成员不能访问车队群聊", Toast.LENGTH_LONG).show();
                    }
                }
            }

        });

        // The adapter starts with no data, and the first successful reply fills it.
        if (messageAdapter == null) {
            messageAdapter = new MessageItemAdapter(this, null);
        }
        myMessageListView.setAdapter(messageAdapter);

        // loadingType 0 marks the first load, which the handler treats like a refresh, so it
        // clears the adapter before adding items.
        loadingType = 0;
        page = 0;
        // The first onRefresh after this sees isAutoLoading true, which makes it the only request
        // that may read the cache when offline.
        isAutoLoading = true;

        // The 60dp value is converted to pixels for this screen's density before it is passed in.
        myMessageListView.initLoad(ScreenUtil.dip2px(this, 60));

    }

    /**
     * 下拉停止刷新
     */
    private void MessageOnLoad() {
        // 停止刷新或者加载
        if (myMessageListView != null) {
            // Called after every reply, good or bad, so whichever of the refresh header and the
            // load-more footer was active stops spinning.
            myMessageListView.stopRefresh();
            myMessageListView.stopLoadMore();
            myMessageListView.setRefreshTime(new Date().toLocaleString());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a screen opened with this code reloads the list through MessageReceiver
        // rather than by calling getMessage directly.
        if (requestCode == MESSAGE_REQUEST_CODE) {
            Intent intent = new Intent();
            intent.setAction("com.mibelix.ibike.message");
            // Limiting the broadcast to this package matches the receiver, which is not exported
            // on newer platforms.
            intent.setPackage(this.getPackageName());
            // 限定广播只发给本应用
            sendBroadcast(intent);
        }
    }


    /**
     * 获取session对话列表
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // A null obj means the request failed. A failed load-more first undoes its page
            // increment, and then the error toast is shown.
            if (msg.obj == null) {// 网络失败
                if (loadingType == 2) {
                    page--;
                }
                Toast.makeText(MessageActivity.this,
                        R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                MessageOnLoad();
                return;
            }
            String result = (String) msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");
                if ("ok".equals(status)) {
                    if ("getUserMessage".equals(func)) {
                        try {
                            // 如果返回的结果中包含more字段，并且其值为"YES"
                            String moreStr = "NO";
                            // A missing "more" counts as NO, which hides load-more.
                            if (jsonObject.has("more")) {
                                moreStr = jsonObject.getString("more");
                            }
                            // 则说明还有更多的讨论话题可以显示，将加载更多按钮显示出来
                            if ("YES".equals(moreStr)) {
                                myMessageListView.setPullLoadEnable(true);
                            } else {
                                myMessageListView.setPullLoadEnable(false);
                            }
                            // 如果是刷新或者首次加载，则先将旧数据删除
                            if (loadingType != 2) {
                                // A refresh (1) or first load (0) replaces the list, while a
                                // load-more (2) appends to it.
                                messageAdapter.clear();
                            }

                            JSONArray messagesArray = jsonObject.getJSONArray("messages");
                            int length = messagesArray.length();
                            // If one item fails to parse, the items added before it stay in the
                            // adapter, and the catch below skips notifyDataSetChanged for that
                            // reply.
                            for (int i = 0; i < length; i++) {
                                Message itemMessage = Message
                                        .parseJSON(messagesArray.getJSONObject(i));
                                messageAdapter.addItem(itemMessage);
                            }
                            messageAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            LogUtil.e(TAG, "parse message info error! ", e);
                        }
                    }
                } else if (loadingType == 2) {
                    // A reply whose status is not ok also rolls back a load-more page; a refresh
                    // has no page change to undo.
                    page--;
                }


            } catch (JSONException e) {
                LogUtil.e(TAG, "parse message info error!", e);
            } finally {
                // Runs after success, after a non-ok status and after a JSON error alike.
                MessageOnLoad();
            }
        }
    };

    /**
     * Reads the current user's token from the local database on every call. isCache and
     * isSetLastTime are passed unchanged to MessageService, which sends its answer to
     * messageHandler.
     */
    public void getMessage(int page, boolean isCache, boolean isSetLastTime) {
        MessageService messageService = new MessageService(this,
                messageHandler);

        UserManager manager = new UserManager(MessageActivity.this);
        User curUser = manager.getCurrentUser();
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", curUser.getToken()));
        params.add(new RequestParameter("page", page + ""));
        messageService.getUserMessage(params, isCache, isSetLastTime);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
