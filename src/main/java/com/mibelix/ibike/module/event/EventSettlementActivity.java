/*
 * Shows the settlement summary and member list for one event and lets the user trigger settlement
 * of its fees. initParam reads eventId and builds an EventService bound to handler, so every
 * server reply arrives as a JSON string in MyHandler, which parses it on the main thread and
 * branches on its "func" field. A list reply fills settlementInfo and settlementList, then
 * updateSettlement copies the totals into the list's header view and sets the button's state.
 * Pressing the button either asks for confirmation and sends a signed settlement request or, when
 * settlement is not allowed, shows the server's reason in a popup. The button text "已完成结算" doubles
 * as the settled flag that settlement() checks.
 */
package com.mibelix.ibike.module.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.event.adapter.EventSettlementAdapter;
import com.mibelix.ibike.module.event.bean.EventSettlement;
import com.mibelix.ibike.module.event.bean.EventSettlementCreator;
import com.mibelix.ibike.module.event.bean.SettlementInfo;
import com.mibelix.ibike.module.event.bean.SettlementInfoCreator;
import com.mibelix.ibike.module.team.teambean.TeamBeanView;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.EventService;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.SecurityUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 活动结算
 */

public class EventSettlementActivity extends BaseActivity implements TeamBeanView {
    /**
     * Popup holding the server's reason why settlement is unavailable; initNormalPopupIfNeed
     * replaces it on each use.
     */
    private QMUIPopup mNormalPopup;
    private EventSettlementAdapter adapter;
    /**
     * Built in initParam with handler, so its replies are delivered to MyHandler.
     */
    private EventService eventService;

    private Button button;
    private AutofitTextView tvSettlementAll;
    private AutofitTextView tvSettlementUnit;
    private TextView tvPersonNumber;
    private TextView tvPayPersonAll;
    private TextView tvNoPayPersonAll;


    private XListView xListView;
    /**
     * True only until the first onRefresh call, where it selects the first flag passed to
     * getSettlementInfo.
     */
    private boolean isAutoLoading = false;
    /**
     * Zero-based page of members last requested; it is incremented before a load-more and stepped
     * back when that request fails, so a retry asks for the same page.
     */
    private int page = 0;
    /**
     * Zero means no event was passed in; getSettlementInfo and activityOrderSettlement then send
     * nothing.
     */
    private int eventId = 0;
    /**
     * Set by updateSettlement from the server's canSettlement flag; settlement() uses it to choose
     * between the confirm dialog and the reason popup.
     */
    private boolean canSettlement = false;

    /**
     * Backing list handed to the adapter; MyHandler appends each page's members to it.
     */
    private List<EventSettlement> settlementList = new ArrayList<>();
    /**
     * Last summary from the server; it stays null until a reply carries settlementInfo, and while
     * null updateSettlement and the reason popup do nothing.
     */
    SettlementInfo settlementInfo = null;

    MyHandler handler = new MyHandler(this);

    /**
     * Receives service replies on the main thread; holding the activity weakly lets a destroyed
     * activity be collected while messages are still queued.
     */
    private static class MyHandler extends Handler {
        // 弱引用
        private WeakReference<EventSettlementActivity> mActivity;

        private MyHandler(EventSettlementActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            EventSettlementActivity activity = mActivity.get();
            // onDestroy clears handler, so a reply delivered after destruction is dropped here.
            if (activity == null || activity.handler == null) {
                return;
            }
            // Every reply ends the loading dialog, whichever request it answers.
            activity.closeCustomLoadingDialog();

            // A null obj means no response body; it is treated as a network error.
            if (msg.obj != null) {
                String jsonStr = (String) msg.obj;
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String status = jsonObj.getString("status");
                    String func = jsonObj.getString("func");
                    JSONObject settlementObj;
                    if ("ok".equals(status)) {
                        if ("getActivityOrderAndSettlementInfo".equals(func)) {
                            if (jsonObj.has("settlementInfo")) {
                                settlementObj = jsonObj.getJSONObject("settlementInfo");
                                activity.settlementInfo = SettlementInfoCreator.jsonToObject(settlementObj);
                            }
                            JSONArray jsonArray;
                            EventSettlement event;
                            // The server's more flag decides whether the footer may pull another
                            // page.
                            if ("YES".equals(jsonObj.getString("more"))) {
                                //说明还有活动
                                activity.xListView.setPullLoadEnable(true);
                            } else {
                                activity.xListView.setPullLoadEnable(false);
                            }

                            // The first page replaces what the adapter shows; later pages append
                            // to it.
                            if (activity.page == 0) {
                                activity.adapter.clear();
                            }

                            if (jsonObj.has("members")) {
                                jsonArray = jsonObj.getJSONArray("members");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject info = jsonArray.getJSONObject(i);
                                        event = EventSettlementCreator.jsonToObject(info);
                                        activity.settlementList.add(event);
                                    }
                                }
                            }
                            activity.updateSettlement();
                            activity.adapter.notifyDataSetChanged();
                        } else if ("activityOrderSettlement".equals(func)) {
                            activity.button.setText("已完成结算");
                            activity.button.setBackgroundColor(activity.getResources().getColor(R.color.grey));
                        }
                    } else {
                        if ("getActivityOrderAndSettlementInfo".equals(func)) {
                            // Undoes the page++ from onLoadMore so the next load-more retries the
                            // failed page.
                            if (activity.page > 0) {
                                activity.page--;
                            }
                            activity.showShortToast("获取结算信息失败");
                        } else if ("activityOrderSettlement".equals(func)) {
                            activity.showShortToast("结算失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after a parse error, so the refresh and load-more indicators stop
                    // for every reply with a body.
                    activity.onLoad();
                }
            } else {
                activity.showShortToast(activity.getResources().getString(R.string.net_connect_error));
                activity.onLoad();
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Writes settlementInfo into the header views. Amounts arrive in fen and are divided by 100 as
     * doubles, so sumTotalFee 12345 shows as 123.45元 and 1000 as 10.0元. The unpaid count is
     * orderCount minus payedOrderCount, e.g. 10 - 7 gives 3人.
     */
    private void updateSettlement() {
        if (settlementInfo != null) {
            tvSettlementAll.setText(String.valueOf(settlementInfo.getSumTotalFee() / 100.00) + "元");
            tvSettlementUnit.setText(String.valueOf(settlementInfo.getCostFen() / 100.00) + "元");
            tvPersonNumber.setText(String.valueOf(settlementInfo.getOrderCount()) + "人");
            tvPayPersonAll.setText(String.valueOf(settlementInfo.getPayedOrderCount()) + "人");
            tvNoPayPersonAll.setText(String.valueOf(settlementInfo.getOrderCount() - settlementInfo.getPayedOrderCount()) + "人");
            if("NO".equals(settlementInfo.getCanSettlement())) {
                canSettlement = false;
                button.setBackgroundColor(getResources().getColor(R.color.grey));
            } else {
                canSettlement = true;
                button.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_login_register_btn2));
            }

            // Checked after the canSettlement branch, so a settled event stays grey even when
            // settlement is still flagged as allowed; the text set here is what settlement()
            // compares against.
            if("YES".equals(settlementInfo.getIsSettlemented())) {
                button.setText("已完成结算");
                button.setBackgroundColor(getResources().getColor(R.color.grey));
            }
        }

    }

    @Override
    protected void initParam() {
        // Must run before any request, since getSettlementInfo and activityOrderSettlement call
        // eventService.
        eventService = new EventServiceImpl(this, handler);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt yields 0 when the key is missing, which disables all requests.
            eventId = bundle.getInt("eventId");
        }
        super.initParam();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        xListView = findViewById(R.id.lv_event_settlement);
        button = findViewById(R.id.btn_settlement);
        LayoutInflater inflater = LayoutInflater.from(this);

        findViewById(R.id.btn_left).setOnClickListener(this);
        button.setOnClickListener(this);

        // Pull-to-refresh stays off; pull-to-load is turned on only by a reply whose more flag is
        // YES.
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);
        xListView.setDividerHeight(0);
        xListView.setCacheColorHint(0);
        //去除 xListView 滚动到顶端和底部时的阴影
        xListView.setFadingEdgeLength(0);
        // 取消快速滚动条
        xListView.setFastScrollEnabled(false);

        // 加上方的
        View v = inflater.inflate(R.layout.event_settlement_top_layout, null);

        // The summary TextViews live in this header rather than the activity layout, so they are
        // looked up on v; the header is inflated with no parent.
        tvSettlementAll = v.findViewById(R.id.tv_settlement_all);
        tvSettlementUnit = v.findViewById(R.id.tv_settlement_unit);
        tvPersonNumber = v.findViewById(R.id.tv_settlement_person_number);
        tvPayPersonAll  = v.findViewById(R.id.tv_settlement_pay_person_all);
        tvNoPayPersonAll = v.findViewById(R.id.tv_settlement_no_pay_person_all);
        xListView.addHeaderView(v);

        // Marks the first onRefresh call; that call clears it, so later refreshes pass false.
        isAutoLoading = true;
        // 设置xlistview监听
        xListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                //这里暂时用不上下啦刷新
                page = 0;
                if (isAutoLoading) {
                    getSettlementInfo(page, true, true);
                } else {
                    getSettlementInfo(page, false, true);
                }
                isAutoLoading = false;
            }

            @Override
            public void onLoadMore() {
                // page is advanced before the request; the failure paths step it back.
                page++;
                getSettlementInfo(page, false, false);
                // Stops the footer indicator right away; MyHandler calls onLoad again when the
                // reply arrives.
                onLoad();
            }
        });

        // The adapter reads settlementList directly, so MyHandler's additions appear after
        // notifyDataSetChanged.
        adapter = new EventSettlementAdapter(settlementList, this);
        xListView.setAdapter(adapter);

        page = 0;
        // Starts the list with page reset to 0; the height argument is 60dp converted to pixels by
        // ScreenUtil.
        xListView.initLoad(ScreenUtil.dip2px(this, 60));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_settlement:
                settlement();
                break;
            case R.id.btn_left:
                back();
                break;
            default:
                break;
        }
    }

    @Override
    public void back() {
        this.finish();
    }

    // 返回
    public void btnBack(View v) {
        this.back();
    }

    /**
     * Does nothing when eventId is 0. When offline no reply arrives, so it shows a toast, steps the
     * page back and runs onLoad itself.
     */
    private void getSettlementInfo(int page, boolean closeLoadingDialog, boolean closeFooterView) {
        if (eventId != 0) {
            if (NetUtil.isConnectInternet(this)) {
                showCustomLoadingDialog("正在加载");

                // The reply arrives later in MyHandler, which closes this dialog.
                eventService.getActivityOrderAndSettlementInfo(eventId, page);
            } else {
                if (this.page > 0) {
                    this.page--;
                }
                showShortToast("网络连接有误");
                onLoad();
            }
        }
    }

    /**
     * Sends the settlement request for eventId with a sign built from the current user's tokens.
     * MyHandler then either marks the button settled or shows a failure toast. Offline, it only
     * shows a toast.
     */
    private void activityOrderSettlement() {
        if (eventId != 0) {
            if (NetUtil.isConnectInternet(this)) {
                showCustomLoadingDialog("正在结算");
                User user = new UserServiceImpl(this).getCurrentUser();
                // SecurityUtils.getStringRandom is called with 19; the result is sent as timespan
                // and also mixed into the sign.
                String timespan = SecurityUtils.getStringRandom(19);
                String sign = getSign(user, timespan);
                eventService.activityOrderSettlement(eventId, timespan, sign);
            } else {
                showShortToast("网络连接有误");
            }
        }
    }


    /**
     * MD5 of token, eventId, timespan and refreshToken joined in that order; for eventId 42 the
     * input is token + "42" + timespan + refreshToken. If encryptMD5 throws, the empty string is
     * returned.
     */
    private String getSign(User user, String timespan) {
        String sign = "";
        try {
            sign = StringUtil.encryptMD5(user.getToken() + String.valueOf(eventId) + timespan
                    + user.getRefreshToken());
            return sign;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sign;
    }

    /**
     * Stops both list indicators and stamps the refresh time; does nothing while xListView is not
     * yet set.
     */
    private void onLoad() {
        if (xListView != null) {
            xListView.stopRefresh();
            xListView.stopLoadMore();
            xListView.setRefreshTime(new Date().toLocaleString());
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_settlement;
    }

    @Override
    protected void onDestroy() {
        // Removing queued messages and nulling handler makes MyHandler ignore any reply that still
        // arrives.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back() finishes the activity, and the key is then still passed to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void settlement() {
        // Once MyHandler or updateSettlement sets this text, further presses do nothing.
        if ("已完成结算".equals(button.getText().toString())) {
            return;
        }

        if(canSettlement) {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
            builder.setTitle("结算提示")
                    .setMessage("确定要进行活动结算吗？结算后活动所收取的费用会转入到您的钱包余额。")
                    .addAction("取消", (dialog, index) -> dialog.dismiss())
                    .addAction(0, "确定", 2, (dialog, index) -> {
                        dialog.dismiss();
                        activityOrderSettlement();
                    })
                    .show();
        } else {
            // 结算信息尚未加载时不弹出提示
            if (settlementInfo == null) {
                return;
            }
            // Shows the server's reason text in a popup above the button.
            initNormalPopupIfNeed(settlementInfo.getCanSettlementInfo());
            mNormalPopup.setAnimStyle(QMUIPopup.ANIM_GROW_FROM_CENTER);
            mNormalPopup.setPreferredDirection(QMUIPopup.DIRECTION_TOP);
            mNormalPopup.show(button);
        }
    }

    /**
     * Creates a new popup on every call and replaces mNormalPopup; its content is a 250dp-wide
     * text view with 20dp padding and 4dp extra line spacing.
     */
    private void initNormalPopupIfNeed(String info) {
        mNormalPopup = new QMUIPopup(this, QMUIPopup.DIRECTION_NONE);
        TextView textView = new TextView(this);
        textView.setLayoutParams(mNormalPopup.generateLayoutParam(
                QMUIDisplayHelper.dp2px(this, 250),
                WRAP_CONTENT
        ));
        textView.setLineSpacing(QMUIDisplayHelper.dp2px(this, 4), 1.0f);
        int padding = QMUIDisplayHelper.dp2px(this, 20);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(info);
        textView.setTextColor(ContextCompat.getColor(this, R.color.main_text_color));
        mNormalPopup.setContentView(textView);
    }
}
