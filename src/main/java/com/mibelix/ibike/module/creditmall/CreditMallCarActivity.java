/*
 * Shows a credit-mall shopping cart: it loads the user's cart rows from the server, lets the user
 * tick rows, change quantities, delete rows and settle the checked rows. Each action builds a
 * parameter list with the user token and sends it through a new RecommendRouteService bound to
 * myHandler. Replies arrive at MyHandler as JSON strings and go to handData, whose "func" field
 * picks the branch that updates the adapter, the total text and the select-all control. Quantity
 * clicks share lastClickTime, handTask and handTaskBucketId to space out requests. A successful
 * settlement opens OrderConfirm with the checked rows and closes this screen.
 */
package com.mibelix.ibike.module.creditmall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.model.CommodityDetail;
import com.mibelix.ibike.model.CreditMallError;
import com.mibelix.ibike.model.Orderbuckets;
import com.mibelix.ibike.model.PreOrderInfo;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.creditmall.adapter.ShopCarAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditMallCarActivity extends BaseActivity implements ShopCarAdapter.IonSlidingViewClickListener {

    /**
     * Handed to the adapter and to every RecommendRouteService, so server replies, delayed
     * quantity sends and total updates all run through this one handler; onDestroy clears its
     * queue.
     */
    MyHandler myHandler = new MyHandler(this);
    RecyclerView mRecyclerView;
    ShopCarAdapter adapter;
    private CheckBox allCheck;
    private TextView allPriceText;
    private Button settlementButton;
    private TextView checkText;
    private LinearLayout allCheckLayout;
    /**
     * Row index of the delete waiting for its reply; it is set before the request and read when
     * the reply arrives, and is -1 until the first delete.
     */
    private int removePosition = -1;
    /**
     * Caller tag from the intent: the value "CreditMallCarActivity" makes changes set
     * CommodityDetailActivity.updateBucketNumber, and any other value, including a missing extra
     * (null), sets CreditMallListActivity.updateCreditMallNumber.
     */
    private String activity = "";
    private ImageView bucketNull;
    private LinearLayout bottomLayout;

    /**
     * Dismisses the loading dialog before parsing, so any reply closes it, even one that is empty
     * or bad. A missing "status" or "func" throws JSONException, which is printed, and the rest of
     * the reply is skipped.
     */
    private void handData(String msg) {
        closeCustomLoadingDialog();
        if (!StringUtil.isEmpty(msg)) {
            try {
                JSONObject data = new JSONObject(msg);
                String status = data.getString("status");
                String func = data.getString("func");
                if ("ok".equals(status)) {//成功的返回
                    // A func value matching no branch is ignored in both the success and the
                    // failure path.
                    if (func.equals("getOrderBuckets")) {
                        if (data.has("orderbuckets")) {
                            JSONArray orderBucketArray = data.getJSONArray("orderbuckets");
                            // Rows are appended to what the adapter already holds. An empty array
                            // shows the empty-cart image and hides the bottom bar, while a reply
                            // with no "orderbuckets" key changes nothing.
                            if (orderBucketArray != null && orderBucketArray.length() > 0) {
                                for (int i = 0; i < orderBucketArray.length(); i++) {
                                    adapter.addData(Orderbuckets.parseBucket(orderBucketArray.getJSONObject(i)));
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                bucketNull.setVisibility(View.VISIBLE);
                                bottomLayout.setVisibility(View.GONE);
                            }
                        }
                    } else if (func.equals("removeOrderBucket")) {
                        // The other screen's refresh flag is raised on any "ok" reply, before ret
                        // is checked.
                        if ("CreditMallCarActivity".equals(activity)) {
                            CommodityDetailActivity.updateBucketNumber = true;
                        } else {
                            CreditMallListActivity.updateCreditMallNumber = true;
                        }
                        if (data.has("ret") && data.getLong("ret") == 0) {
                            // Removes the row only if the stored index is still in range: with
                            // removePosition 3 and three rows left, nothing is removed.
                            if (removePosition != -1 && adapter.getItemCount() > removePosition) {
                                adapter.removeData(removePosition);
                                updateAllPrice();
                                updateAllcheckLayout();
                                if (adapter.getItemCount() < 1) {
                                    bucketNull.setVisibility(View.VISIBLE);
                                    bottomLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else if (func.equals("checkOrderCommodityWithBucket")) {
                        // Without "preOrderInfo" the user stays on the cart and sees no message.
                        if (data.has("preOrderInfo")) {
                            JSONObject object = data.getJSONObject("preOrderInfo");
                            PreOrderInfo preOrderInfo = PreOrderInfo.parsePreOrderInfo(object);
                            toOrderComfirm(preOrderInfo);
                        }
                    } else if (func.equals("changeOrderBucketAmount")) {
                        if ("CreditMallCarActivity".equals(activity)) {
                            CommodityDetailActivity.updateBucketNumber = true;
                        } else {
                            CreditMallListActivity.updateCreditMallNumber = true;
                        }
                        // The row amount was changed locally before the request, so this reply
                        // only refreshes the total and the select-all state.
                        updateAllPrice();
                        updateAllcheckLayout();
                    }
                } else {//失败
                    if (func.equals("removeOrderBucket")) {
                        if (data.has("errorCode")) {
                            String errorCode = data.getString("errorCode");
                            // Only this one error code produces a toast; other delete failures are
                            // silent.
                            if ("881000".equals(errorCode)) {
                                showShortToast("不存在该商品");
                            }
                        }
                    } else if (func.equals("checkOrderCommodityWithBucket")) {
                        // A reply may carry a general error, per-row errors, or both; row messages
                        // are applied first, then the general error is shown.
                        CreditMallError error = null;
                        List<CreditMallError> errorList = null;
                        if (data.has("error")) {
                            JSONObject errorObject = data.getJSONObject("error");
                            error = CreditMallError.parseJsonToObject(errorObject);
                        }
                        if (data.has("detailErrorList")) {
                            JSONArray errorArray = data.getJSONArray("detailErrorList");
                            if (errorArray != null && errorArray.length() > 0) {
                                errorList = new ArrayList<>();
                                for (int i = 0; i < errorArray.length(); i++) {
                                    errorList.add(CreditMallError.parseJsonToObject(errorArray.getJSONObject(i)));
                                }
                            }
                        }
                        if (errorList != null && errorList.size() > 0) {
                            toShowItemError(errorList);
                        }
                        if (error != null) {
                            toShowOrderError(error);
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_mall_car);

        activity = getIntent().getStringExtra("activity");
        initView();
        setAdapter();
        // The first flag is true only when there is no connection; the second is always true here.
        // Both are passed on as they are.
        if (NetUtil.isConnectInternet(this)) {
            getMyOrderBuckets(false, true);
        } else {
            getMyOrderBuckets(true, true);
        }
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.order_bucket_recyclerView);
        allCheck = (CheckBox) findViewById(R.id.order_bucket_check_all);
        checkText = (TextView) findViewById(R.id.order_bucket_text_all);
        allPriceText = (TextView) findViewById(R.id.order_bucket_all_price);
        settlementButton = (Button) findViewById(R.id.order_bucket_settlement);
        allCheckLayout = (LinearLayout) findViewById(R.id.credit_mall_check_layout);
        bucketNull = (ImageView) findViewById(R.id.bucket_null_image);
        bottomLayout = (LinearLayout) findViewById(R.id.order_bucket_bottom_layout);

        // The adapter is created here, before setAdapter attaches it to the RecyclerView, so
        // onCreate must call initView first.
        adapter = new ShopCarAdapter(this, myHandler);
        allCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap reads the checkbox's current state and flips it; the label then names
                // the action the next tap will take ("全选" selects all, "全不选" clears all).
                if (allCheck.isChecked()) {//已经选中了全选
                    adapter.checkAllUpdate(false);
                    allCheck.setChecked(false);
                    checkText.setText("全选");
                } else {
                    adapter.checkAllUpdate(true);
                    allCheck.setChecked(true);
                    checkText.setText("全不选");

                }
                updateAllPrice();

            }
        });

        settlementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //调用结算，如果成功进入页面订单详情页面，
               checkOrderCommodityWithBucket();
            }
        });

    }

    /**
     * 购物车加入 订单详情页面
     */
    private void checkOrderCommodityWithBucket() {
        if (!NetUtil.isConnectInternet(this)) {
            showShortToast("请检查网路");
        } else {
            // An empty id string means no row is checked, so no request is sent.
            String bucketIds = adapter.getBucketIds();
            if (StringUtil.isEmpty(bucketIds)) {
                showShortToast("请选择购买的商品");
            } else {
                showCustomLoadingDialog("正在结算");
                RecommendRouteService rService = new RecommendRouteService(this, myHandler);
                List<RequestParameter> paraList = new ArrayList<RequestParameter>();
                paraList.add(new RequestParameter("ton", rService.getToken()));
                paraList.add(new RequestParameter("bucketIds", bucketIds));
                // Settlement from the cart always sends coupon id "0".
                paraList.add(new RequestParameter("couponConsumeId", "0"));
                rService.checkOrderCommodityWithBucket(paraList);
            }
        }
    }


    private void setAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onDeleteBtnCilck(View view, int position) {
        // The index is stored here because the delete reply is matched back to the row only
        // through removePosition.
        removePosition = position;
        showCustomLoadingDialog("正在删除");
        removeOrderBucket(adapter.getBucketId(position));
    }

    /**
     * 请求删除购物车
     *
     * @param orderBucketId
     */
    private void removeOrderBucket(String orderBucketId) {
        RecommendRouteService rService = new RecommendRouteService(this, myHandler);
        List<RequestParameter> paraList = new ArrayList<RequestParameter>();
        paraList.add(new RequestParameter("ton", rService.getToken()));
        paraList.add(new RequestParameter("orderBucketId", orderBucketId));
        rService.removeOrderBucket(paraList);
    }

    /**
     * 请求购物车列表
     */
    private void getMyOrderBuckets(boolean cachePolicy, boolean isNeedCache) {
        showCustomLoadingDialog("正在加载");
        RecommendRouteService rService = new RecommendRouteService(this, myHandler);
        List<RequestParameter> paraList = new ArrayList<RequestParameter>();
        paraList.add(new RequestParameter("ton", rService.getToken()));
        rService.getMyOrderBuckets(paraList, cachePolicy, isNeedCache);
    }

    @Override
    public void updateItemCheck(View view, int postion, boolean checkStatus) {
        // Ticking a row ticks select-all only once the adapter reports every row checked;
        // unticking any row always clears it.
        if (checkStatus) {
            if (adapter.isCheckAll()) {
                if (!allCheck.isChecked()) {
                    allCheck.setChecked(true);
                    checkText.setText("全不选");
                }
            }
        } else {
            if (allCheck.isChecked()) {
                allCheck.setChecked(false);
                checkText.setText("全选");
            }
        }
        updateAllPrice();
    }

    private void updateAllPrice() {
        // The total is read from the adapter 100 ms later on myHandler, so it reflects the adapter
        // state at that moment. onDestroy drops an update that is still pending.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String str = adapter.getPreOrderInfo();
                allPriceText.setText(str);
            }
        }, 100);
    }

    /**
     * 去支付页面
     */
    private void toOrderComfirm(PreOrderInfo preOrderInfo) {
        // With no checked rows nothing happens. Otherwise the rows and preOrderInfo go to
        // OrderConfirm as Serializable extras, and finish() removes the cart from the back stack.
        ArrayList<Orderbuckets> orderbucketses = adapter.getSelectedBuckets();
        if (orderbucketses != null && orderbucketses.size() > 0) {
            if ("CreditMallCarActivity".equals(activity)) {
                CommodityDetailActivity.updateBucketNumber = true;
            } else {
                CreditMallListActivity.updateCreditMallNumber = true;
            }

            Intent intent = new Intent(this, OrderConfirm.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("orderbucketses", orderbucketses);
            bundle.putSerializable("preOrderInfo",preOrderInfo);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Only checked rows are updated. Each one gets the message of its first matching error, or ""
     * when no error matches, because every miss before a match writes "". Example: errors for ids
     * 7 and 9 with checked rows 7 and 8 give row 7 its message and row 8 "".
     */
    private void toShowItemError(List<CreditMallError> errorList) {
        ArrayList<Orderbuckets> orderbucketses = adapter.getSelectedBuckets();
        if (orderbucketses != null && orderbucketses.size() > 0) {
            Iterator<Orderbuckets> iterator1 = orderbucketses.iterator();
            while (iterator1.hasNext()) {
                Orderbuckets ob = iterator1.next();
                Iterator<CreditMallError> iterator = errorList.iterator();
                while (iterator.hasNext()) {
                    CreditMallError error = iterator.next();
                    if (error.getOrderBucketId() == ob.getOrderBucketId()) {
                        ob.setErrorStr(error.getErrorMessage());
                        break;
                    } else {
                        ob.setErrorStr("");
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * A message containing "黑豆不足" opens a dialog that shows the current user's credit balance; any
     * other non-empty message is shown as a toast.
     */
    private void toShowOrderError(CreditMallError error) {
        if (error != null && !StringUtil.isEmpty(error.getErrorMessage())) {
            UserManager userManager = new UserManager(this);
            User user = userManager.getCurrentUser();
            long credit = user.getCredit();
            if (error.getErrorMessage().contains("黑豆不足")) {
                new QMUIDialog.MessageDialogBuilder(CreditMallCarActivity.this)
                        .setTitle("黑豆不足")
                        .setMessage("您当前的黑豆数为："+credit)
                        .addAction("我知道了", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else {
                showShortToast(error.getErrorMessage());
            }

        }
    }

    /**
     * Checks run in order: the per-account limit, then the maximum amount (each skipped when it is
     * 0 or less), then the item stock when an item exists, then the commodity stock. Example:
     * per-account limit 3 and current 3 give addAmount 4 > 3, so only the toast is shown.
     */
    @Override
    public void addCommodityNum(View view, int postion, int currentAmout) {
        long now = System.currentTimeMillis();
        Orderbuckets orderbuckets = adapter.getItemBypos(postion);
        CommodityDetail commodityDetail = orderbuckets.getCommodityDetail();
        int addAmount = currentAmout + 1;

        if (commodityDetail.getOrderLimitOneAccount() > 0 && addAmount > commodityDetail.getOrderLimitOneAccount()) {
            showShortToast("不能超过最大购买数量");
        } else if (commodityDetail.getAmountMaxLimit() > 0 && addAmount > commodityDetail.getAmountMaxLimit()) {
            showShortToast("不能超过最大购买数量");
        } else if ((orderbuckets.getCommodityItem() != null && addAmount > orderbuckets.getCommodityItem().getShelfAmount())) {
            showShortToast("库存不足");
        } else if (addAmount > commodityDetail.getShelfAmount()) {
            showShortToast("库存不足");
        } else {
            // The row is ticked and raised first so that creditEnable counts the new amount. On a
            // shortfall the old tick and amount are restored. Example: 50 credits per unit, amount
            // 2→3, need 150 against a balance of 120, so the row returns to 2.
            boolean select = orderbuckets.isCheckStatus();

            orderbuckets.setCheckStatus(true);
            orderbuckets.setOrderItemAmount(addAmount);
            if (!creditEnable()) {
                orderbuckets.setCheckStatus(select);
                orderbuckets.setOrderItemAmount(addAmount - 1);
                showShortToast("黑豆不足");

            } else if ((now - lastClickTime) > 500) {
                handTask = false;
                handTaskBucketId = orderbuckets.getOrderBucketId();
                lastClickTime = now;
                orderbuckets.setOrderItemAmount(addAmount);
                orderbuckets.setCheckStatus(true);
                adapter.notifyItemChanged(postion);
                changeOrderBucketAmount(orderbuckets.getOrderBucketId(), addAmount);

            } else {
                // Setting handTask marks that a delayed send is pending. An immediate send for the
                // same row in the meantime clears it, and the delayed send then does nothing.
                handTask = true;
                orderbuckets.setOrderItemAmount(addAmount);
                orderbuckets.setCheckStatus(true);
                adapter.notifyItemChanged(postion);

                // Each delayed post sends the amount captured for its own click, as long as
                // handTask is still true or the last immediate send was for another row.
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addDelayPost(orderbuckets.getOrderBucketId(), addAmount);
                    }
                }, 500);
            }
        }


    }

    /**
     * Sums unit credit times amount over every checked row and compares the total with the stored
     * user's balance; a balance equal to the need passes.
     */
    private boolean creditEnable() {
        boolean can = true;
        ArrayList<Orderbuckets> orderbucketses = adapter.getSelectedBuckets();
        long needCredit = 0;
        Iterator<Orderbuckets> iterator = orderbucketses.iterator();
        while (iterator.hasNext()) {
            Orderbuckets ob = iterator.next();
            needCredit += (long) (ob.getCommodityDetail().getCouponNeedCredit() * ob.getOrderItemAmount());
        }
        UserManager userManager = new UserManager(this);
        User user = userManager.getCurrentUser();
        long credit = user.getCredit();
        if (credit < needCredit) {
            can = false;
        }
        return can;
    }


    /**
     * Shared by add and reduce, so a click on one row can send the next click on another row
     * through the delayed path.
     */
    long lastClickTime = 0;
    private volatile boolean handTask = false;
    /**
     * Row of the last immediate send; delayed posts for other rows still send.
     */
    private volatile long handTaskBucketId = 0;

    /**
     * Sends while handTask is set or the last immediate send was for another row, so only an
     * immediate send for the same row that happened after this post was queued cancels it.
     */
    private void addDelayPost(long bucketId, int amount) {
        if (handTask || bucketId != handTaskBucketId) {
            changeOrderBucketAmount(bucketId, amount);
        }

    }

    /**
     * Only the minimum amount is checked; lowering an amount needs no stock or credit test.
     * Example: minimum 1 and current 1 give 0 < 1, so only the toast is shown.
     */
    @Override
    public void reduceCommodityNum(View view, int postion, int currentAmout) {
        long now = System.currentTimeMillis();
        Orderbuckets orderbuckets = adapter.getItemBypos(postion);
        CommodityDetail commodityDetail = orderbuckets.getCommodityDetail();
        int addAmount = currentAmout - 1;
        if (addAmount < commodityDetail.getAmountMinLimit()) {
            showShortToast("不能小于最小购买数量");
        } else if ((now - lastClickTime) > 500) {
            lastClickTime = now;
            handTask = false;
            handTaskBucketId = orderbuckets.getOrderBucketId();
            // Timing follows the add path: the row is set locally and ticked, then sent now or
            // queued for 500 ms.
            orderbuckets.setOrderItemAmount(addAmount);
            orderbuckets.setCheckStatus(true);
            adapter.notifyItemChanged(postion);
            changeOrderBucketAmount(orderbuckets.getOrderBucketId(), addAmount);

        } else {
            handTask = true;
            orderbuckets.setOrderItemAmount(addAmount);
            orderbuckets.setCheckStatus(true);
            adapter.notifyItemChanged(postion);

            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Same condition as addDelayPost, tested when the runnable runs 500 ms after
                    // the click.
                    if (handTask || orderbuckets.getOrderBucketId() != handTaskBucketId) {
                        addDelayPost(orderbuckets.getOrderBucketId(), addAmount);
                    }

                }
            }, 500);
        }
    }


    long mOrderBucketId = 0;
    int mAddAmount = 0;

    /**
     * 修改购物车数量
     *
     * @param bucketId
     * @param amount
     */
    private void changeOrderBucketAmount(long bucketId, long amount) {
        RecommendRouteService rService = new RecommendRouteService(this, myHandler);
        List<RequestParameter> paraList = new ArrayList<RequestParameter>();
        paraList.add(new RequestParameter("ton", rService.getToken()));
        paraList.add(new RequestParameter("orderBucketId", "" + bucketId));
        paraList.add(new RequestParameter("orderItemAmount", "" + amount));
        rService.changeOrderBucketAmount(paraList);
    }

    int clickTime = 0;
    Timer timer = new Timer();
    /**
     * Counts its runs and, on the second one, resets the count, stops the timer and sends
     * mOrderBucketId and mAddAmount if handTask is set.
     */
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            clickTime++;
            if (clickTime == 2) {
                clickTime = 0;
                timer.cancel();
                //清除已取消的任务
                timer.purge();
                if (handTask) {
                    changeOrderBucketAmount(mOrderBucketId, mAddAmount);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the timer and drops every queued handler message and runnable, so no delayed
        // quantity send or total update runs after the screen is gone.
        timer.cancel();
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Brings the select-all checkbox and its label in line with the adapter, touching them only
     * when they differ.
     */
    private void updateAllcheckLayout() {
        if (adapter.isCheckAll()) {
            if (!allCheck.isChecked()) {
                allCheck.setChecked(true);
                checkText.setText("全不选");
            }
        } else {
            if (allCheck.isChecked()) {
                allCheck.setChecked(false);
                checkText.setText("全选");
            }
        }
    }

    @Override
    public void toCommodityDetail(long commodityId, int status) {
        // A negative status means the commodity is off the shelf; otherwise its id is passed to
        // the detail screen under the key "comodityId".
        if (status < 0) {
            showShortToast("该商品已下架");
        } else {
            Intent intent = new Intent(this, CommodityDetailActivity.class);
            intent.putExtra("comodityId", commodityId);
            startActivity(intent);
        }
    }

    /**
     * 处理网络请求的返回结果
     */
    private static class MyHandler extends Handler {

        /**
         * The handler holds only a weak reference, so queued replies do not keep a closed activity
         * in memory.
         */
        private final WeakReference<CreditMallCarActivity> mWeakReference;

        public MyHandler(CreditMallCarActivity activity) {
            mWeakReference = new WeakReference<CreditMallCarActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CreditMallCarActivity mActivity = mWeakReference.get();
            // Replies that arrive after the activity is collected or finishing are dropped,
            // together with the dialog and toast handling below.
            if (mActivity != null && !mActivity.isFinishing()) {
                String result = (String) msg.obj;
                // A null result is the service's failure signal: close the loading dialog and show
                // the generic service error.
                if (result == null) {
                    //服务处理异常
                    mActivity.closeCustomLoadingDialog();
                    Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
                } else {
					/*
					 * 这个分发，可以根据msg的what参数
					 * 来进行分发
					 */
                    mActivity.handData(result);
                }
            }
        }
    }

}
