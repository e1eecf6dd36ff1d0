/*
 * Hosts event and competition detail pages in a JavaScript-bridge web view. It turns the page's
 * bridge calls into native screens: member list, comments, enrollment, results, per-rider records
 * and a cancel-enrollment confirmation. The "showEditBarButton" handler caches event metadata in
 * fields, and the more-menu, edit and share paths later read those fields, so they act on whatever
 * the page last reported. Child screens are started for a result, and onActivityResult dispatches
 * on the request code to reload the page, call back into it, or send payment confirm or cancel
 * requests. Network replies arrive on EventHandler, which routes them by their "func" field back
 * to the page through bridge callbacks.
 */
package com.mibelix.ibike.module.event;

import android.app.Activity;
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
import com.mibelix.ibike.module.stream.record.rank.RankDetailActivity;
import com.mibelix.ibike.module.stream.record.ui.RecordEventActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.EventService;
import com.mibelix.ibike.service.WalletService;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.mibelix.ibike.service.impl.WalletServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.FixInputMethodManagerLeakUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventWebViewActivity extends BaseWebViewActivity {
    private static final String TAG = "EventWebViewActivity";

    /**
     * Request codes matched in onActivityResult. ACTION_PAYMENT_CODE results carry an order id
     * plus third-party payment extras.
     */
    private static final int EVENT_EDIT_REQUEST_CODE = 100;
    private static final int EVENT_COMMENT_REQUEST = 104;
    private static final int ACTION_PAYMENT_CODE = 105;
    private static final int EVENT_SETTLEMENT_CODE = 106;
    private static final int EVENT_ENROLL_REQUEST_CODE = 107;

    /**
     * Opens the more-menu dialog; its result codes 1 to 4 select share, edit, settle and refresh.
     */
    private static final int EVENT_OPERATE_REQUEST_CODE = 99;
    private static final int ACTION_RESULT_CANCEL = 2;

    /**
     * Set both by the "showEditBarButton" handler and by toMemberActivity, by comparing the page's
     * leader account id with the logged-in user's account id.
     */
    private boolean isLeader = false;
    private int eventId = 0;
    private String eventName = "";
    private String activityLogoUrl = "";
    private String activityTitle = "";
    private String activityDes = "";
    private int teamId = 0;
    /**
     * -1 means the page has not reported a value yet. With activityStartTime at -1, "now <=
     * activityStartTime" is false, so editing is refused until the page sends a start time.
     */
    private int canEdit = -1;
    private long activityStartTime = -1;
    private String activityType = "";
    private long costFen = -1;
    /**
     * Remembers the order id from the latest payment result so EventHandler can report it to the
     * page when the server replies.
     */
    private long mOrderId = 0;
    /**
     * Holds the activity only weakly; it is passed to both services so their replies land in
     * handleMessage.
     */
    EventHandler eventHandler = new EventHandler(EventWebViewActivity.this);
    private EventService eventService;
    private WalletService walletService;

    /**
     * 取消报名成功提示
     */
    private void showCancelSuccessDialog(String message) {
        // An empty or null message shows no dialog at all, even though the cancellation itself
        // succeeded.
        if (!StringUtil.isEmpty(message)) {
            new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("取消报名成功")
                    .setMessage(message)
                    .addAction("我知道了", (dialog, index) -> {
                        dialog.dismiss();
                    })
                    .show();
        }
    }
    @Override
    protected int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    protected void initView() {
        super.initView();
        setRightButtonVisibility(View.GONE);
        // The handlers run only when the page calls them, so they read eventId and the cached
        // fields as they are at call time.
        registerEventHandler();
    }

    @Override
    protected void initData() {
        // eventId defaults to 0 when the extra is absent, which makes settlementEvent do nothing;
        // eventName may be null and is passed on as is.
        eventId = getIntent().getIntExtra("eventId", 0);
        eventName = getIntent().getStringExtra("eventName");
        // Built with eventHandler so removeActivity replies are delivered to
        // EventHandler.handleMessage.
        eventService = new EventServiceImpl(getApplicationContext(), eventHandler);
        walletService = new WalletServiceImpl(this);
    }

    private void registerEventHandler() {
        // Each handler stringifies the page's payload and parses it as JSON. A null payload does
        // nothing, and a missing required key throws JSONException, which is printed and the
        // action skipped.
        wvjbWebView.registerHandler("goToMembersListView", (data, function) -> {
            LogUtil.e("goToMembersListView", "" + data);
            if (data != null) {
                String str = data.toString();

                JSONObject jb;
                try {
                    jb = new JSONObject(str);
                    // leaderAccountId is required; it decides which member screen opens.
                    long leaderId = jb.getLong("leaderAccountId");
                    toMemberActivity(leaderId);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });

        wvjbWebView.registerHandler("goToMessageListView", (data, function) -> {
            LogUtil.e("goToMessageListView", "" + data);
            if (data != null) {
                String str = data.toString();

                JSONObject jb;
                try {
                    jb = new JSONObject(str);
                    long leaderId = jb.getLong("leaderAccountId");
                    toCommentActivity(leaderId);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });

        // Caches event metadata for the more-menu, edit and share actions.
        wvjbWebView.registerHandler("showEditBarButton", (data, function) -> {
            LogUtil.e("showEditBarButton", "" + data);
            if (data != null) {
                String str = data.toString();

                JSONObject jb;
                try {
                    jb = new JSONObject(str);
                    // leaderAccountId and activityStatus are required. The status value is not
                    // kept, but if its key is absent getString throws and none of the fields below
                    // are updated.
                    String leaderId = jb.getString("leaderAccountId");
                    jb.getString("activityStatus");
                    // Optional keys overwrite a field only when present; otherwise the previous
                    // value survives. For example, a payload without "costFen" leaves costFen at
                    // -1 or at its last value.
                    if (jb.has("activityLogoUrl")) {
                        activityLogoUrl = jb.getString("activityLogoUrl");
                    }
                    if (jb.has("activityTitle")) {
                        activityTitle = jb.getString("activityTitle");
                    }
                    if (jb.has("activityDes")) {
                        activityDes = jb.getString("activityDes");
                    }
                    if (jb.has("activityType")) {
                        activityType = jb.getString("activityType");
                    }
                    if (jb.has("teamId")) {
                        teamId = jb.getInt("teamId");
                    }
                    if (jb.has("canEdit")) {
                        canEdit = jb.getInt("canEdit");
                    }
                    if (jb.has("activityStartTime")) {
                        activityStartTime = jb.getLong("activityStartTime");
                    }
                    if (jb.has("costFen")) {
                        costFen = jb.getLong("costFen");
                    }
                    // isLeader is assigned last, so if an earlier optional value fails to parse,
                    // the fields already assigned keep their new values while isLeader stays
                    // unchanged.
                    isLeader = Long.parseLong(leaderId) == user.getAccountid();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });

        //去报名
        wvjbWebView.registerHandler("goToJoinView", (data, function) -> {
            LogUtil.e("goToJoinView", "" + data);
            if (data != null) {
                String str = data.toString();

                JSONObject jb;
                try {
                    jb = new JSONObject(str);
                    // enrollRequires is required even when the status means enrollment cannot
                    // proceed.
                    String enrollRequires = jb.getString("enrollRequires");     //活动要求
                    int activityStatus = jb.getInt("activityStatus");           //活动状态    1报名已结束，2活动已结束
                    // Status 1 and 2 only show a toast; any other value, including 0, opens the
                    // enrollment form with the requirements text.
                    if (activityStatus == 1) {
                        showShortToast("报名已结束");
                    } else if (activityStatus == 2) {
                        showShortToast("活动已结束");
                    } else btnEnroll(enrollRequires);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });

        //赛事成绩
        wvjbWebView.registerHandler("scoreShow", (data, function) -> {
            LogUtil.e("scoreShow", "" + data);
            if (data != null) {
                // The payload's content is ignored; any non-null payload opens the ranking screen.
                btnToEventResult();
            }
        });

        //取消报名
        wvjbWebView.registerHandler("cancelSign", (data, function) -> {
            LogUtil.e("cancelSign", "" + data);
            if (data != null) {
                String str = data.toString();

                JSONObject jb;
                try {
                    jb = new JSONObject(str);
                    int status = jb.getInt("memberStatus");
                    // Both statuses send the same removeActivity request and differ only in the
                    // dialog wording; any other status value is ignored.
                    if (status == 0) {
                        cancelEnroll("撤销报名");
                    } else if (status == 1) {
                        cancelEnroll("取消报名");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });

        //某个车友在该活动中的记录
        wvjbWebView.registerHandler("getStreamsByActivity", (data, function) -> {
            LogUtil.e("getStreamsByActivity", "" + data);
            if (data != null) {
                String str = data.toString();

                JSONObject jb;
                try {
                    jb = new JSONObject(str);
                    long accountId = jb.getLong("accountId");
                    // accountId is required; it selects whose records RecordEventActivity shows
                    // for this event.
                    toPersonStream(accountId);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void moreItemClick() {
        // Editing is offered only when the page reported canEdit == 1 and the current time in
        // milliseconds has not passed activityStartTime. Example: with start time 5000 and now
        // 4000 canUpdate is true; with now 6000 it is false.
        boolean canUpdate = false;
        //判断是否可编辑
        if (canEdit == 1 && System.currentTimeMillis() <= activityStartTime) {//可编辑
            canUpdate = true;//可编辑
        }
        // The dialog's result code comes back to onActivityResult under
        // EVENT_OPERATE_REQUEST_CODE.
        Intent intent = new Intent(EventWebViewActivity.this, EventDetailMoreDialog.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLeader", isLeader);
        bundle.putLong("costFen", costFen);
        bundle.putBoolean("canUpdate", canUpdate);
        intent.putExtras(bundle);
        startActivityForResult(intent, EVENT_OPERATE_REQUEST_CODE);
    }

    @Override
    protected void back() {
        LogUtil.e("Url", wvjbWebView.getUrl());
        // Steps back inside the web history only when a URL exists, it is not the error page,
        // there is history, and goback() says the current fragment is not a landing page; in every
        // other case the activity finishes.
        if (wvjbWebView != null && wvjbWebView.getUrl() != null
                && !wvjbWebView.getUrl().contains("error.html")
                && wvjbWebView.canGoBack()
                && !goback()) {
            wvjbWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 更新活动
     */
    public void updateEvent() {
        // Requires a positive teamId from the page and a start time that has not passed; canEdit
        // is not rechecked here.
        if (teamId > 0 && System.currentTimeMillis() <= activityStartTime) {
            //编辑
            Intent intent = new Intent();
            intent.putExtra("eventId", eventId);
            intent.putExtra("teamId", teamId);
            intent.setClass(EventWebViewActivity.this,
                    com.mibelix.ibike.module.event.EventCreateActivity.class);
            // RESULT_OK from the edit screen reloads the page; result code 2 closes this screen
            // with RESULT_OK.
            startActivityForResult(intent, EVENT_EDIT_REQUEST_CODE);
        } else {
            showSnackBarShort(topBar, "该活动不能修改");
        }
    }

    /**
     * 刷新活动
     */
    public void refreshEvent() {
        // Delegates to the base class's web view refresh.
        reFreshWebView();
    }

    /**
     * 活动结算
     */
    public void settlementEvent() {
        // Does nothing when no eventId arrived in the launching intent.
        if (eventId > 0) {
            Intent intent = new Intent();
            intent.putExtra("eventId", eventId);
            intent.setClass(EventWebViewActivity.this,
                    com.mibelix.ibike.module.event.EventSettlementActivity.class);
            startActivityForResult(intent, EVENT_SETTLEMENT_CODE);
        }
    }

    /**
     * 报名
     */
    private void btnEnroll(String requires) {
        Intent intent = new Intent();
        // The enrollment screen takes the id under "activityId", while the edit, settlement and
        // member screens take "eventId".
        intent.putExtra("activityId", eventId);
        intent.putExtra("requires", requires);
        intent.setClass(EventWebViewActivity.this,
                com.mibelix.ibike.module.event.EventEnrollActivity.class);
        // RESULT_OK from this screen makes eventEnrollRequest ask the page to refresh its
        // enrollment list.
        startActivityForResult(intent, EVENT_ENROLL_REQUEST_CODE);
    }

    /**
     * 赛事成绩
     */
    private void btnToEventResult() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        // The type, id and name keys are what RankDetailActivity reads; name is null when the
        // launching intent had no eventName.
        b.putInt("type", 200);
        b.putInt("id", eventId);
        b.putString("name", eventName);
        intent.putExtras(b);
        intent.setClass(EventWebViewActivity.this, RankDetailActivity.class);
        startActivity(intent);
    }

    /**
     * 活动评论
     */
    private void toCommentActivity(long leaderId) {
        Intent intent = new Intent(this, ActivityCommentActivity.class);
        intent.putExtra("leaderId", leaderId);
        intent.putExtra("activityId", eventId);
        // RESULT_OK from this screen makes eventCommentRequest ask the page to refresh its
        // comments.
        startActivityForResult(intent, EVENT_COMMENT_REQUEST);
    }

    /**
     * 车友列表
     */
    private void toMemberActivity(long leaderId) {
        // Recomputes isLeader from the id sent with this call, overwriting the value cached by
        // showEditBarButton. The leader gets EventMemberActivity and everyone else gets
        // EventMemberSimpleActivity.
        isLeader = (leaderId == user.getAccountid());
        if (isLeader) {
            Intent intent = new Intent();
            intent.putExtra("eventId", eventId);
            intent.setClass(EventWebViewActivity.this, EventMemberActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("eventId", eventId);
            intent.setClass(EventWebViewActivity.this, EventMemberSimpleActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through back() and consumed; other keys keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // 当前页面为详情、报名表或评论页时返回 true，此时返回键直接关闭页面而不在网页内后退
    private boolean goback() {
        // Takes the text between the first and second '#' as the route. Example:
        // "page#/activity/activity-detail" gives "/activity/activity-detail", which returns true.
        // A URL without '#' returns false.
        String[] array = wvjbWebView.getUrl().split("#");
        if (array.length > 1) {
            String str = array[1];
            if ("/competition/competition-detail".equals(str)
                    || "/competition/competition-enrollTable".equals(str)
                    || "/competition/competition-comments".equals(str)
                    || "/activity/activity-comments".equals(str)
                    || "/activity/activity-detail".equals(str)
                    || "/activity/activity-enrollTable".equals(str)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes from the more dialog: 1 share, 2 edit, 3 settle, 4 refresh; any other code
        // does nothing.
        if (requestCode == EVENT_OPERATE_REQUEST_CODE) {            //点击＋ 弹窗
            if (resultCode == 1) {
                toShareEvent(activityLogoUrl, activityTitle, activityDes,
                        activityType);
            } else if (resultCode == 3) {//结算
                settlementEvent();
            } else if (resultCode == 2) {//编辑
                updateEvent();
            } else if (resultCode == 4) {//刷新
                refreshEvent();
            }
        } else if (requestCode == EVENT_EDIT_REQUEST_CODE) {//编辑
            if (resultCode == Activity.RESULT_OK) {
                // The web view reloads in place after a successful edit.
                editRequestLoading();
            } else if (resultCode == 2) {
                // Result code 2 from the edit screen is passed up as RESULT_OK and this screen
                // closes.
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else if (requestCode == EVENT_ENROLL_REQUEST_CODE) {//报名
            if (resultCode == Activity.RESULT_OK) {//reLoading via send request
                eventEnrollRequest();
            }
        } else if (requestCode == EVENT_COMMENT_REQUEST) {//评论
            if (resultCode == Activity.RESULT_OK) {//reLoading via send request
                eventCommentRequest();
            }
        } else if (requestCode == ACTION_PAYMENT_CODE) {
            // Defaults apply when no extras come back, leaving orderId at 0, which forces the
            // failure branch below.
            Bundle bundle;
            long orderId = 0;
            long duePaymentFen = 0;
            String orderDesc = "";
            String externalAccountType = "";
            String externalAccountSign = "";
            String externalAccountNonceStr = "";

            if (null != data && (bundle = data.getExtras()) != null) {
                orderId = bundle.getLong("orderId", 0);
                duePaymentFen = bundle.getLong("duePaymentFen");
                orderDesc = bundle.getString("orderDesc");
                externalAccountType = bundle.getString("externalAccountType", "");
                externalAccountNonceStr = bundle.getString("externalAccountNonceStr", "");
                externalAccountSign = bundle.getString("externalAccountSign", "");
                // mOrderId is updated only when extras exist, so EventHandler reports the order id
                // of the latest result that carried extras.
                mOrderId = orderId;
            }

            // Success needs both RESULT_OK and a positive orderId. With third-party data the
            // server is asked to confirm the payment, and its reply is reported to the page from
            // EventHandler; without that data the page is told at once that payment failed.
            if (resultCode == Activity.RESULT_OK && orderId > 0) {
                //支付成功
                if (!StringUtil.isEmpty(externalAccountType)) {
                    //支付成功后，通知服务器支付完成。
                    joinActivityPrePayment(orderId, duePaymentFen, orderDesc, externalAccountType, externalAccountSign, externalAccountNonceStr);
                } else {//没有第三方支付信息时直接通知H5支付失败
                    setPaymentResult(false, orderId);
                }
            } else {//支付取消或失败
                //有第三方支付信息时，调用取消订单的接口。
                if (!StringUtil.isEmpty(externalAccountType)) {
                    // On cancel or failure with third-party data the order is cancelled on the
                    // server; EventHandler then reports failure to the page.
                    cancelActivityPrePayment(orderId, duePaymentFen, orderDesc, externalAccountType, externalAccountSign, externalAccountNonceStr);
                } else {//没有第三方支付信息时直接通知H5支付失败
                    setPaymentResult(false, orderId);
                }
            }
        }
    }

    /**
     * Sends the user's token, payment type, order id, amount in fen, nonce and sign; orderDesc is
     * accepted but not put in the request. EventHandler matches the reply by func
     * "joinActivityOrderPayment".
     */
    private void joinActivityPrePayment(final long orderId, final long paymentFen, final String orderDesc,
                                        String externalAccountType, String sign, String nonceStr) {
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("externalAccountType", externalAccountType));
        params.add(new RequestParameter("activityOrderId", String.valueOf(orderId)));
        params.add(new RequestParameter("paymentFen", String.valueOf(paymentFen)));
        params.add(new RequestParameter("nonceStr", nonceStr));
        params.add(new RequestParameter("sign", sign));
        walletService.joinActivityOrderPayment(params, eventHandler);
    }

    /**
     * Same parameter list as joinActivityPrePayment; EventHandler matches the reply by func
     * "cancelActivityOrder".
     */
    private void cancelActivityPrePayment(final long orderId, final long paymentFen, final String orderDesc,
                                          String externalAccountType, String sign, String nonceStr) {
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("externalAccountType", externalAccountType));
        params.add(new RequestParameter("activityOrderId", String.valueOf(orderId)));
        params.add(new RequestParameter("paymentFen", String.valueOf(paymentFen)));
        params.add(new RequestParameter("nonceStr", nonceStr));
        params.add(new RequestParameter("sign", sign));
        walletService.cancelActivityOrder(params, eventHandler);
    }

    /**
     * 报名请求
     */
    private void eventEnrollRequest() {
        // The id is quoted as a string: eventId 42 gives {"activityId": "42" }. The page's
        // response callback is empty.
        String json = "{\"activityId\": \"" + eventId + "\" }";
        wvjbWebView.callHandler("getEnrollItems", json, data -> {

        });
    }

    /**
     * 评论请求
     */
    private void eventCommentRequest() {
        // Same payload shape as the enroll request; the page's reply is ignored.
        String json = "{\"activityId\": \"" + eventId + "\" }";
        wvjbWebView.callHandler("getCommentItems", json, data -> {

        });
    }

    private void toShareEvent(String logoUrl, String title, String desc,
                              String activityType) {
        // Returns silently when the page never sent activityType. Type "1" shares the competitions
        // path and any other value shares the activities path; for example eventId 42 with type
        // "1" gives the site base followed by "public/competitions/42".
        if (StringUtil.isEmpty(activityType)) return;
        Intent intent = new Intent();
        intent.putExtra("type", 3);
        if ("1".equals(activityType)) {
            intent.putExtra("gameUrl", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "public/competitions/" + eventId);
        } else {
            intent.putExtra("gameUrl", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "public/activities/" + eventId);
        }
        intent.putExtra("gameDescription", desc);
        intent.putExtra("gameName", title);
        intent.putExtra("picUrl", logoUrl);
        intent.putExtra("id", eventId);
        intent.putExtra("title", title);

        intent.setClass(EventWebViewActivity.this, ShareUrlActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }


    /**
     * 编辑请求loading
     */
    private void editRequestLoading() {
        // Reloads the current URL, so the page shows the edited event data.
        wvjbWebView.reload();
    }

    /**
     * 取消报名
     */
    private void cancelEnroll(final String str) {
        // The dialog cannot be dismissed by tapping outside. Confirming shows a loading dialog and
        // sends removeActivity; EventHandler closes the loading dialog and reports the outcome
        // through toCancelSignCallBack.
        new AlertDialog.Builder(EventWebViewActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("提示")
                .setMessage("确定要" + str + "吗?")
                .setCancelable(false)
                .setPositiveButton("确定",
                        (dialog, which) -> {
                            showCustomLoadingDialog(str + "...");
                            eventService.removeActivity(eventId);
                        })
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                }).show();
    }

    private void toCancelSignCallBack(int status) {
        // Sends status as a string, "0" for failure and "1" for success, under the bridge handler
        // "cancelSignCallBack".
        JSONObject jb = new JSONObject();
        try {
            jb.put("status", "" + status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.e("cancelSignCallBack", jb.toString());
        wvjbWebView.callHandler("cancelSignCallBack", jb.toString(), data -> {
            LogUtil.e("cancelSignCallBack", "" + data);
        });
    }

    /**
     * 某个车友在该活动中的记录
     */
    private void toPersonStream(long accountId) {
        Intent intent = new Intent(this, RecordEventActivity.class);
        intent.putExtra("activityId", eventId);
        intent.putExtra("accountId", accountId);
        startActivity(intent);
    }

    /**
     * Builds {"errorStatus": "onPaymentResult:ok" or "onPaymentResult:fail", "data": {"orderId":
     * n}} and passes it to the page's onPaymentResult handler.
     */
    protected void setPaymentResult(boolean susncessflag, long orderId) {
        JSONObject jb = new JSONObject();
        try {
            if (susncessflag) {
                jb.put("errorStatus", "onPaymentResult:ok");
            } else {
                jb.put("errorStatus", "onPaymentResult:fail");
            }
            JSONObject orderObj = new JSONObject();
            orderObj.put("orderId", orderId);
            jb.put("data", orderObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        wvjbWebView.callHandler("onPaymentResult", jb.toString(), data -> {
            LogUtil.e("EventWebViewActivity", "onPaymentResult");
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards lifecycle changes so the web view pauses and resumes with the activity.
        wvjbWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wvjbWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        if (wvjbWebView != null) {
            // Blanks the page, clears history, detaches the view and destroys it before dropping
            // the reference; the null check skips this when the view is already gone.
            wvjbWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            wvjbWebView.clearHistory();
            rootLayout.removeView(wvjbWebView);
            wvjbWebView.destroy();
            wvjbWebView = null;
        }
        // Runs before super.onDestroy so the input method manager stops referencing this activity
        // while it is still being torn down.
        FixInputMethodManagerLeakUtil.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }

    /**
     * Uses a static class with a weak reference so queued replies do not keep a finished activity
     * alive; messages that arrive after the activity is collected are dropped.
     */
    private static final class EventHandler extends Handler {
        private final WeakReference<EventWebViewActivity> mActivity;

        private EventHandler(EventWebViewActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EventWebViewActivity activity = mActivity.get();
            if (activity != null) {
                // Closes the loading dialog for every reply, whichever request it belongs to.
                activity.closeCustomLoadingDialog();
                if (msg.obj == null) {
                    // A null payload is treated as a network failure.
                    Toast.makeText(activity, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                } else {
                    // The payload must be a JSON string with "status" and "func"; anything else
                    // throws, the exception is printed and no callback reaches the page.
                    String data = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String responseStatus = jsonObject
                                .getString("status");
                        String func = jsonObject.getString("func");
                        //撤销报名
                        if ("removeActivity".equals(func)) {
                            // Any status other than "ok" reports 0. On "ok" it reports 1 and shows
                            // the server's message when one is present.
                            if (!"ok".equals(responseStatus)) {//取消失败
                                activity.toCancelSignCallBack(0);
                            } else {//取消成功
                                activity.toCancelSignCallBack(1);
                                //提示
                                if (jsonObject.has("message")) {
                                    activity.showCancelSuccessDialog(jsonObject.getString("message"));
                                }

                            }
                        }
                        //参加活动支付
                        else if ("joinActivityOrderPayment".equals(func)) {
                            if ("ok".equals(responseStatus)) {
                                // Reports the remembered mOrderId, not an id taken from the reply.
                                activity.setPaymentResult(true, activity.mOrderId);
                            } else {
                                activity.setPaymentResult(false, activity.mOrderId);
                            }
                        }
                        //取消活动订单
                        else if ("cancelActivityOrder".equals(func)) {
                            // A cancelled order is reported as a failed payment whatever the
                            // server's status.
                            if ("ok".equals(responseStatus)) {
                                activity.setPaymentResult(false, activity.mOrderId);
                            } else {
                                activity.setPaymentResult(false, activity.mOrderId);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
