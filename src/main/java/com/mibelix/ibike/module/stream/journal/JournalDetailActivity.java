/*
 * Shows one journal in a web view and connects the page to native screens. The page calls three
 * registered handlers: two open the comment or kudos screen, and showEditBarButton reveals the
 * right-hand button and records the author, stream id and favourite state. Pressing that button
 * opens JournalDetailMoreDialog, and onActivityResult turns its result code into share, edit,
 * delete, favourite, unfavourite or reload. Delete and favourite requests reply to MyHandler,
 * which passes the JSON text to handData; handData routes it by its "func" field. On leaving, back
 * and onKeyDown set a result describing a removed favourite or a new cover image.
 */
package com.mibelix.ibike.module.stream.journal;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseWebViewActivity;
import com.mibelix.ibike.module.share.ShareUrlActivity;
import com.mibelix.ibike.module.stream.journal.service.impl.JournalServiceImpl;
import com.mibelix.ibike.module.stream.kudo.KudosActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JournalDetailActivity extends BaseWebViewActivity {

    private static final String TAG = "JournalDetailActivity";

    /**
     * webview 点击更多操作
     */
    private static final int ACTION_MORE_OPERATE = 33;
    /**
     * 编辑行程
     */
    private static final int ACTION_MORE_EDIT = 34;
    /**
     * 添加评论
     */
    private static final int ACTION_COMMENT_REQUEST = 35;

    /**
     * Cover image returned by the edit screen. When it is non-empty and recordSub is false, it
     * goes back to the caller under result code 2 on exit.
     */
    private String imgCover;

    /**
     * Read from the launching intent. When true, the exit result reports a removed favourite
     * instead of a changed cover.
     */
    private boolean recordSub;

    /**
     * Holds the activity only weakly, so a late network reply does not keep a closed screen alive.
     * Replies that arrive after the activity is gone or finishing are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<JournalDetailActivity> mWeakReference;

        public MyHandler(JournalDetailActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            JournalDetailActivity mActivity = mWeakReference.get();
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }

            // The reply is expected to be the raw JSON string. A null reply means the request
            // failed, so the loading dialog is closed here, because handData will not run to close
            // it.
            String result = (String) msg.obj;
            if (result == null) {
                mActivity.closeCustomLoadingDialog();
                Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
            } else {
                mActivity.handData(result);
            }
        }
    }

    /**
     * Parses a service reply and branches on "func"; each known function closes the loading
     * dialog. A failed favourite request puts isSub back to its value before the request: false
     * after a failed addSubStream, true after a failed removeSubStream. A reply without "status"
     * or "func" throws, is only logged, and leaves the dialog open.
     */
    private void handData(String result) {

        LogUtil.e("JournalDetailActivity", result);
        try {
            JSONObject json = new JSONObject(result);
            String status = json.getString("status");
            String fun = json.getString("func");
            if ("deleteJournal".equals(fun)) {
                closeCustomLoadingDialog();
                if ("ok".equals(status)) {
                    // After a successful delete, the caller gets RESULT_OK, and two string events
                    // are posted so that stream lists listening on EventBus can reload before this
                    // screen closes.
                    setResult(RESULT_OK);
                    EventBus.getDefault().post("updateMyStream");
                    EventBus.getDefault().post("updateFriendStream");
                    finish();
                } else {
                    showShortToast("删除失败");
                }
            } else if ("addSubStream".equals(fun)) {
                closeCustomLoadingDialog();
                if ("ok".equals(status)) {
                    isSub = true;
                    showShortToast("已收藏");
                } else {
                    isSub = false;
                    showShortToast("收藏失败");
                }
            } else if ("removeSubStream".equals(fun)) {
                closeCustomLoadingDialog();
                if ("ok".equals(status)) {
                    isSub = false;
                    showShortToast("已取消收藏");
                } else {
                    isSub = true;
                    showShortToast("取消收藏失败");
                }
            }
        } catch (Exception e) {
            LogUtil.e("JournalDetailActivity", "parse event info error!", e);
        }
    }

    /**
     * friendId is the author's account id, set when the page calls showEditBarButton. journalId
     * comes from the intent and is 0 if the extra is missing.
     */
    long friendId = 0;
    long journalId = 0;

    /**
     * Set from the page's extData and sent with favourite requests; it stays 0 until the page
     * reports it.
     */
    long streamId = 0;

    MyHandler myHandler = new MyHandler(this);
    /**
     * 是否是自己
     */
    boolean isSelf = false;
    /**
     * 是否已收藏
     */
    boolean isSub = false;

    /**
     * The raw "subed" value from page load, kept unchanged. On exit it is compared with the
     * current isSub to detect that a favourite was removed.
     */
    String startSub = "";

    @Override
    protected int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    protected void initParam() {
        super.initParam();
    }

    @Override
    protected void initView() {
        // initView calls initData itself, after the web view handlers are registered.
        super.initView();
        // 右侧功能按钮
        setRightButtonVisibility(View.GONE);
        // >>>>>>>>>>>>>>webview注册事件[start]<<<<<<<<<<<<<
        registerJournalHandler();
        // >>>>>>>>>>>>>>webview注册事件[end]<<<<<<<<<<<<<<<<
        initData();
    }

    @Override
    protected void initData() {
        // A missing extra gives journalId 0 and recordSub false.
        journalId = getIntent().getLongExtra("journalId", 0);
        recordSub = getIntent().getBooleanExtra("recordSub", false);
    }

    /**
     * 日志内容详情
     */
    private void registerJournalHandler() {
        // Opens the comment screen only when "action" is non-empty and both "id" and "accountId"
        // pass StringUtil.isNumber. A missing key stays "" and fails these checks, so the tap is
        // ignored.
        wvjbWebView.registerHandler("goToCommentView", (data, function) -> {
            LogUtil.e("goToCommentView", "" + data);
            if (data != null) {
                String jsonData = data.toString();
                try {
                    JSONObject json = new JSONObject(jsonData);
                    String action = "";
                    if (json.has("action")) {
                        action = json.getString("action");
                    }
                    String id = "";
                    if (json.has("id")) {
                        id = json.getString("id");
                    }
                    String accountId = "";
                    if (json.has("accountId")) {
                        accountId = json.getString("accountId");
                    }
                    if (!StringUtil.isEmpty(action) && StringUtil.isNumber(id) && StringUtil.isNumber(accountId)) {
                        toCommentActivity(action, id, accountId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // 显示编辑按钮
        wvjbWebView.registerHandler("showEditBarButton", (data, function) -> {
            // "accountId", "nickname", "portrait", "signature", "gender", "age" and "level" are
            // all read with strict getters. If any one is missing, the JSONException is swallowed
            // silently and the button stays hidden.
            LogUtil.e("showEditBarButton", "" + data);
            if (data != null) {
                String jsonData = data.toString();
                try {
                    JSONObject json = new JSONObject(jsonData);
                    long accountId = json.getLong("accountId");
                    String nickname = json.getString("nickname");
                    String portrait = json.getString("portrait");
                    String signature = json.getString("signature");
                    String gender = json.getString("gender");
                    int age = json.getInt("age");
                    int verifyType = json.getInt("level");
                    String subed = "";
                    long streamId = 0;
                    // extData is optional. Without it, subed stays "", which toShowButton treats
                    // as favourited because only "N" means not favourited, and streamId stays 0.
                    if (json.has("extData")) {
                        JSONObject extData = json.getJSONObject("extData");
                        if (extData != null && extData.has("subed")) {
                            subed = extData.getString("subed");
                        }
                        if (extData != null && extData.has("streamId")) {
                            streamId = extData.getLong("streamId");
                        }
                    }
                    // The button is shown only for a positive account id.
                    if (accountId > 0) {
                        toShowButton(accountId, subed, streamId);
                    }
                } catch (JSONException e) {
                }
            }
        });
        wvjbWebView.registerHandler("goToStreamKudosView", (data, function) -> {
            // A missing or non-positive "streamId" leaves the value at 0, so no kudos screen
            // opens.
            LogUtil.e("goToStreamKudosView", "" + data);
            if (data != null) {
                String jsonData = data.toString();
                try {
                    JSONObject json = new JSONObject(jsonData);
                    long streamId = 0;
                    if (json.has("streamId")) {
                        streamId = json.getLong("streamId");
                    }
                    if (streamId > 0) {
                        toKudosDetail(streamId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void toKudosDetail(long streamId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("streamId", streamId);
        intent.putExtras(bundle);
        intent.setClass(JournalDetailActivity.this, KudosActivity.class);
        startActivity(intent);
    }

    private void toCommentActivity(String action, String id, String accountId) {
        Intent intent = new Intent(this, StreamCommentActivity.class);
        intent.putExtra("isJournal", true);
        // id is passed as the comment screen's streamId and accountId as its account. Both strings
        // are converted with Long.parseLong.
        intent.putExtra("streamId", Long.parseLong(id));
        intent.putExtra("accountId", Long.parseLong(accountId));
        startActivityForResult(intent, ACTION_COMMENT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog returns its own ACTION_* constants (1 to 6) as result codes, not RESULT_OK. A
        // cancelled dialog returns 0, matches no branch and does nothing.
        if (requestCode == ACTION_MORE_OPERATE) {
            if (resultCode == JournalDetailMoreDialog.ACTION_SHARE) {
                getMenuShare();
            } else if (resultCode == JournalDetailMoreDialog.ACTION_EDIT) {
                editJournal();
            } else if (resultCode == JournalDetailMoreDialog.ACTION_DELETE) {
                onDelete();
            } else if (resultCode == JournalDetailMoreDialog.ACTION_SUB) {
                subStream();
            } else if (resultCode == JournalDetailMoreDialog.ACTION_UNSUB) {
                unSubStream();
            } else if (resultCode == JournalDetailMoreDialog.ACTION_REFRESH) {
                reFreshWebView();
            }
        } else if (requestCode == ACTION_MORE_EDIT) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // After a successful edit the page reloads to show the changes. A new cover
                    // from the edit screen is kept for the exit result.
                    imgCover = data.getStringExtra("imgCover");
                }
                wvjbWebView.reload();
            }
        } else if (requestCode == ACTION_COMMENT_REQUEST) {
            if (resultCode == RESULT_OK) {
                // 刷新页面
                updateComment();
            }
        }
    }

    /**
     * 更新评论
     */
    private void updateComment() {
        // Tells the page that a comment was posted; no data is sent and no reply is read.
        wvjbWebView.callHandler("onCommentSuccess", null);
    }

    /**
     * 获取日志详情分享url
     */
    private void getMenuShare() {
        // Asks the page for share data. The reply must have an "errorStatus" containing "ok" and
        // the fields nested as data.data.{title, describe, link, imgUrl}. The share screen opens
        // only when link and title are non-empty; describe and imgUrl may be empty.
        wvjbWebView.callHandler("getMenuShare", null, data -> {
            LogUtil.e(TAG, "" + data);
            if (data != null) {
                String jsonData = data.toString();
                String title = "";
                String describe = "";
                String link = "";
                String imgUrl = "";
                try {
                    JSONObject json = new JSONObject(jsonData);
                    if (json.has("errorStatus")) {
                        String error = json.getString("errorStatus");
                        if (!StringUtil.isEmpty(error) && error.contains("ok")) {
                            if (json.has("data")) {
                                JSONObject shareData = json.getJSONObject("data");
                                if (shareData != null && shareData.has("data")) {
                                    JSONObject shareInfo = shareData.getJSONObject("data");

                                    if (shareInfo != null) {
                                        if (shareInfo.has("title")) {
                                            title = shareInfo.getString("title");
                                        }

                                        if (shareInfo.has("describe")) {
                                            describe = shareInfo.getString("describe");
                                        }

                                        if (shareInfo.has("link")) {
                                            link = shareInfo.getString("link");
                                        }

                                        if (shareInfo.has("imgUrl")) {
                                            imgUrl = shareInfo.getString("imgUrl");
                                        }

                                        if (!StringUtil.isEmpty(link) && !StringUtil.isEmpty(title)) {
                                            shareJournal(title, describe, link, imgUrl);
                                        }
                                    }
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called once the page reports the author. isSelf is true when the author id equals the
     * current user's account id. For example, subed "N" gives isSub false, while "Y" or "" gives
     * true.
     */
    private void toShowButton(long accountId, String subed, long streamId) {
        setRightButtonVisibility(View.VISIBLE);
        friendId = accountId;
        this.streamId = streamId;
        if (friendId == user.getAccountid()) {
            //这是自己的数据
            isSelf = true;
        } else {
            isSelf = false;
        }
        if ("N".equals(subed)) {
            isSub = false;
        } else {
            isSub = true;
        }

        startSub = subed;
    }


    private void shareJournal(String title, String describe, String link, String imgUrl) {
        Intent intent = new Intent();
        // Type 7 together with the journal fields tells ShareUrlActivity what to share. The id
        // sent is journalId, not streamId.
        intent.putExtra("type", 7);
        intent.putExtra("journalName", title);
        intent.putExtra("journalLogo", imgUrl);
        intent.putExtra("journalDesc", describe);
        intent.putExtra("journalUrl", link);
        intent.putExtra("id", journalId);
        intent.putExtra("title", title);
        intent.setClass(JournalDetailActivity.this, ShareUrlActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    private void editJournal() {
        Intent intents = new Intent(JournalDetailActivity.this, JournalCreateActivity.class);
        Bundle bundles = new Bundle();
        bundles.putLong("journalId", journalId);
        bundles.putString("title", getResources().getString(R.string.journal_edit_title));
        intents.putExtras(bundles);
        // The result comes back under ACTION_MORE_EDIT. There a RESULT_OK reloads the page and
        // keeps any returned imgCover.
        startActivityForResult(intents, ACTION_MORE_EDIT);
    }

    @Override
    protected void moreItemClick() {
        Intent intents = new Intent(this, JournalDetailMoreDialog.class);
        // The dialog uses these flags to hide edit and delete for other people's journals and to
        // choose between the favourite and unfavourite action.
        intents.putExtra("isSelf", isSelf);
        intents.putExtra("isSub", isSub);
        startActivityForResult(intents, ACTION_MORE_OPERATE);
    }

    /**
     * Sends the current user's token as "ton" along with streamId. handData closes the loading
     * dialog when the reply names addSubStream.
     */
    private void subStream() {
        StreamService streamService = new StreamServiceImpl(JournalDetailActivity.this);
        User user = (new UserServiceImpl(JournalDetailActivity.this)).getCurrentUser();
        showCustomLoadingDialog("正在设置");
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("streamId", streamId + ""));
        streamService.addSubStream(parameters, myHandler);
    }

    private void onDelete() {
        // The dialog cannot be cancelled by tapping outside it; only the positive button goes on
        // to toDelete.
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示")//
                .setMessage("确认要删除该小结吗?删除了不能恢复哦！")//
                .setCancelable(false)//
                .setPositiveButton("确定", (dialog, which) -> toDelete())//
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())//
                .show();
    }

    private void toDelete() {
        showCustomLoadingDialog("正在删除");
        // The reply reaches MyHandler and is handled in the "deleteJournal" branch of handData.
        new JournalServiceImpl(this, myHandler).deleteJournal(journalId);
    }

    private void unSubStream() {
        StreamService streamService = new StreamServiceImpl(JournalDetailActivity.this);
        User user = (new UserServiceImpl(JournalDetailActivity.this)).getCurrentUser();
        showCustomLoadingDialog("正在设置");
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("streamId", streamId + ""));
        // Mirrors subStream; handData handles the reply under "removeSubStream".
        streamService.removeSubStream(parameters, myHandler);
    }

    @Override
    protected void back() {

        // Sets the result before super.back. With recordSub, RESULT_OK is set only if the journal
        // was favourited at load ("Y") and is not now; for example, "Y" then unfavourited gives
        // RESULT_OK, while "N" then favourited sets nothing. Without recordSub, code 2 carries
        // imgCover only after an edit returned a cover.
        if (recordSub) {
            if (!isSub && "Y".equals(startSub)) {
                setResult(RESULT_OK);
            }
        } else {
            if (!StringUtil.isEmpty(imgCover)) {
                Intent intent = new Intent();
                intent.putExtra("imgCover", imgCover);
                setResult(2, intent);
            }
        }
        super.back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies the same result rules as back, for every key, before the default key handling
        // runs.
        if (recordSub) {
            if (!isSub && "Y".equals(startSub)) {
                setResult(RESULT_OK);
            }
        } else {
            if (!StringUtil.isEmpty(imgCover)) {
                Intent intent = new Intent();
                intent.putExtra("imgCover", imgCover);
                setResult(2, intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
