/*
 * Shows the credit mall shopping cart, where the user loads cart rows from the server, checks
 * rows, changes amounts, deletes rows and goes to checkout. Every request goes through a new
 * RecommendRouteService built with myHandler. Each reply comes back as a string to
 * MyHandler.handleMessage, and handData routes it by its "func" field. Shared fields link a
 * request to its reply: mOrderBucketPage holds the page last asked for, and currentDeletedBucketId
 * holds the row last deleted by swipe. lastClickTime, handTask and handTaskBucketId decide whether
 * an amount tap is sent at once or after a delay.
 */
package com.mibelix.ibike.module.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.mall.MallConstant;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.mall.adapter.ShopCarAdapter;
import com.mibelix.ibike.module.mall.bean.CommodityDetail;
import com.mibelix.ibike.module.mall.bean.CreditMallError;
import com.mibelix.ibike.module.mall.bean.MallOrder;
import com.mibelix.ibike.module.mall.bean.PreOrderInfo;
import com.mibelix.ibike.module.mall.order.MallOrderConfirmActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter calls back into this class for row clicks, swipe deletes, check changes and amount
 * buttons, so all row actions end up in these callbacks.
 */
public class CreditMallCarActivity extends BaseActivity implements ShopCarAdapter.IonSlidingViewClickListener{

    ShopCarAdapter  adapter;
    RecyclerView    mRecyclerView;
    /**
     * Receives every network reply and also runs the delayed runnables for price refreshes and
     * amount sends. onDestroy clears all of them.
     */
    MyHandler         myHandler = new MyHandler(this);
    private BikeTopBar topBar;
    private CheckBox   allCheck;
    private TextView   checkText;
    private TextView   allPriceText;
    private Button     settlementButton;
    private LinearLayout   allCheckLayout;
    private ImageView   bucketNull;
    private LinearLayout llLeftSideDelete;
    private ImageView    imgLeftSideDelete;
    private LinearLayout bottomLayout;


    private static final String TAG = "CreditMallCarActivity";
    /**
     * Read from the launching intent. It is null when the extra is absent, and then the equals
     * checks fall to the branch that sets MALL_NEED_UPDATE_CAR_NUMBER.
     */
    private String activity = "";

    /**
     * Page of the most recent cart request, not of the reply being handled. handData reads it to
     * decide whether to clear the list and which page to ask for next.
     */
    private  int mOrderBucketPage = 0;
    /**
     * Set by a swipe delete and read when the removeOrderBucket reply arrives. A second delete
     * before the first reply overwrites it.
     */
    long currentDeletedBucketId;
    /**
     * Time of the last amount change sent at once. Taps within 500 ms of it take the delayed path.
     */
    long lastClickTime = 0;
    /**
     * Set true by a fast tap and false by a slow one. Delayed sends run while it is still true or
     * when the last slow tap was on another row, so a later slow tap cancels its own row's sends.
     */
    private volatile boolean handTask = false;
    /**
     * Row id of the last slow tap. addDelayPost still sends delayed changes for any other row even
     * when handTask is false.
     */
    private volatile long handTaskBucketId = 0;
    /**
     * mOrderBucketId, mAddAmount and clickTime are read only by task.
     */
    long mOrderBucketId = 0;
    int  mAddAmount = 0;
    int  clickTime = 0;
    Timer timer= new Timer();
    /**
     * Each run raises clickTime. On the second run it resets the count, cancels and purges timer,
     * and sends mAddAmount for mOrderBucketId only while handTask is true.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            clickTime++;
            if (clickTime == 2) {
                clickTime = 0;
                timer.cancel();
                timer.purge();
                if (handTask) {
                    changeOrderBucketAmount(mOrderBucketId,mAddAmount);
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_mall_car;
    }

    @Override
    protected void initParam() {
        activity = getIntent().getStringExtra("activity");
        super.initParam();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.order_bucket_recyclerView);
        topBar = findViewById(R.id.bike_top_bar);
        allCheck = findViewById(R.id.order_bucket_check_all);
        checkText = findViewById(R.id.order_bucket_text_all);
        allPriceText = findViewById(R.id.order_bucket_all_price);
        bucketNull = findViewById(R.id.bucket_null_image);
        bottomLayout = findViewById(R.id.order_bucket_bottom_layout);
        settlementButton = findViewById(R.id.order_bucket_settlement);
        allCheckLayout = findViewById(R.id.credit_mall_check_layout);
        llLeftSideDelete = findViewById(R.id.ll_left_slide_tip);
        imgLeftSideDelete = findViewById(R.id.img_left_slide_tip);
        // The adapter gets myHandler too, so it shares the handler that carries replies and
        // delayed work.
        adapter = new ShopCarAdapter(this, myHandler);

        // The checkbox state sets the direction of the toggle, and the label is switched to the
        // opposite action each time.
        allCheckLayout.setOnClickListener(v -> {
            if (allCheck.isChecked()) {
                adapter.checkAllUpdate(false);
                allCheck.setChecked(false);
                checkText.setText("全选");
            }else{
                adapter.checkAllUpdate(true);
                allCheck.setChecked(true);
                checkText.setText("全不选");
            }
            // The price total is refreshed through the delayed path in updateAllPrice.
            updateAllPrice();
        });
        settlementButton.setOnClickListener(v -> {
            checkOrderCommodityWithBucket();
        });
        // Tapping the slide-to-delete tip hides it; showLeftSlideDeleteTip makes it visible.
        llLeftSideDelete.setOnClickListener(view -> llLeftSideDelete.setVisibility(View.GONE));
    }

    @Override
    protected void initData() {
        // The adapter is attached before the first load so that page 0 rows have a list to fill.
        // Online, the load passes isShowDialog false; offline it passes true. Both pass isTokenUrl
        // true.
        setAdapter();
        if (NetUtil.isConnectInternet(this)) {
            getMyOrderBuckets(0,false,true);
        }else{
            getMyOrderBuckets(0,true,true);
        }
    }

    /**
     * Checkout stops with a toast when offline or when no row is selected. Otherwise it sends the
     * selected bucket ids with coupon, beans and card cash all set to "0". The reply, func
     * "checkOrderCommodityWithBucketV2", either opens the order confirm screen or shows the
     * errors.
     */
    private void checkOrderCommodityWithBucket() {
        if (!NetUtil.isConnectInternet(this)){
            showShortToast("请检查网路");
            return;
        }
        String bucketIds = adapter.getBucketIds();
        if (StringUtil.isEmpty(bucketIds)) {
            showShortToast("请选择购买的商品");
            return ;
        }
        // handData closes this dialog at the start of every reply, and MyHandler closes it when
        // the reply is null.
        showCustomLoadingDialog("正在结算");
        RecommendRouteService recommendRouteService = new RecommendRouteService(this,myHandler);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton",recommendRouteService.getToken()));
        parameters.add(new RequestParameter("bucketIds",bucketIds));
        parameters.add(new RequestParameter("couponConsumeId","0"));
        parameters.add(new RequestParameter("useBeans","0"));
        parameters.add(new RequestParameter("useCardCash","0"));
        recommendRouteService.checkOrderCommodityWithBucket(parameters);
    }

    private void setAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void back(View view) {
        finish();
    }

    /**
     * Nothing happens when the adapter reports no rows selected for deletion. After confirmation
     * every selected id goes out in one batch request. On success handData reloads the cart from
     * page 0 rather than removing rows locally.
     */
    public void deleteSelected(View view) {
        ArrayList<MallOrder> selectedDeleteBuckets = adapter.getSelectedDeleteBuckets();
        if (selectedDeleteBuckets != null && selectedDeleteBuckets.size()>0) {
            new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("提示")
                    .setMessage("确认要移除所选购物车商品吗？")
                    .addAction("取消", (dialog, index) -> dialog.dismiss())
                    .addAction("确认", (dialog, index) -> {
                        List<String> orderBucketIds = new ArrayList<>();
                        LogUtil.e(TAG,"mallOrders:"+selectedDeleteBuckets.size());
                        Iterator<MallOrder> iterator = selectedDeleteBuckets.iterator();
                        while(iterator.hasNext()){
                            MallOrder mallOrder1 = iterator.next();
                            orderBucketIds.add(""+mallOrder1.getOrderBucketId());
                        }
                        removeOrderBucketMore(orderBucketIds);
                        dialog.dismiss();
                    })
                    .show();
        }

    }

    @Override
    public void toCommodityDetail(long commodityId, int status) {
        if (status < 0) {
            showShortToast("该商品已下架");
        } else {
            Intent intent = new Intent(this, MallCommodityDetailActivity.class);
            intent.putExtra("commodityId", commodityId);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(View v, int position) {

    }

    @Override
    public void onDeleteBtnCilck(View view, int position) {
        // The id is kept so that the reply, which handData handles, can find this row's position
        // again.
        currentDeletedBucketId = adapter.getBucketId(position);
        removeOrderBucket(""+currentDeletedBucketId);
    }

    private void removeOrderBucket(String bucketId) {
        RecommendRouteService recommendRouteService = new RecommendRouteService(this,myHandler);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton",recommendRouteService.getToken()));
        parameters.add(new RequestParameter("orderBucketId",bucketId));
        recommendRouteService.removeOrderBucket(parameters);
    }

    private void removeOrderBucketMore(List<String> orderBucketIds){
        // Joins the ids with commas, so ["12","15","20"] becomes "12,15,20". An empty list gives
        // an empty string.
        String bucketIdsString = "";
        for(String bucketId:orderBucketIds){
            if (bucketIdsString.length() > 0) {
                bucketIdsString +=",";
            }
            bucketIdsString += bucketId;
        }
        RecommendRouteService recommendRouteService = new RecommendRouteService(this,myHandler);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton",recommendRouteService.getToken()));
        parameters.add(new RequestParameter("orderBucketIds",bucketIdsString));
        recommendRouteService.removeOrderBucketMore(parameters);
    }

    /**
     * The loading dialog opens only for page 0, so the follow-up pages fetched by handData load
     * without it.
     */
    private void getMyOrderBuckets(int page, boolean isShowDialog, boolean isTokenUrl) {
        mOrderBucketPage = page;
        if (page == 0){
            showCustomLoadingDialog("正在加载");
        }
        RecommendRouteService recommendRouteService = new RecommendRouteService(this,myHandler);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton",recommendRouteService.getToken()));
        parameters.add(new RequestParameter("page",""+page));
        recommendRouteService.getMyOrderBuckets(parameters,isShowDialog,isTokenUrl);
    }

    @Override
    public void updateItemCheck(View view, int pos, boolean isCheck){
        if (isCheck) {
            if (adapter.isCheckAll()) {
                if (!allCheck.isChecked()) {
                    allCheck.setChecked(true);
                    checkText.setText("全不选");
                }
            }
        }else{
            if (allCheck.isChecked()) {
                allCheck.setChecked(false);
                checkText.setText("全选");
            }
        }
        updateAllPrice();
        ArrayList<MallOrder> selectedDeleteBuckets = adapter.getSelectedDeleteBuckets();
        if (selectedDeleteBuckets != null && selectedDeleteBuckets.size()>0) {
            topBar.setShowRightIv(true);
        }else{
            topBar.setShowRightIv(false);
        }

    }

    private void updateAllPrice(){
        // The adapter's text is read 100 ms later on myHandler. onDestroy removes pending
        // callbacks, so this does not run after the activity is destroyed.
        myHandler.postDelayed(() -> {
            String preOrderInfo = adapter.getPreOrderInfo();
            allPriceText.setText(preOrderInfo);
        }, 100);
    }

    private void handData(String respondString){
        // The dialog is closed before anything else, even for an empty reply. A reply without
        // "status" or "func" throws JSONException, which is caught below and leaves the screen
        // unchanged.
        closeCustomLoadingDialog();
        if(StringUtil.isEmpty(respondString)){
            return;
        }
        LogUtil.e(TAG,respondString);
        try{
            JSONObject respondJson = new JSONObject(respondString);
            String status = respondJson.getString("status");
            String func = respondJson.getString("func");
            if ("ok".equals(status)) {
                if ("getOrderBuckets".equals(func)) {
                    int page = mOrderBucketPage;
                    if (respondJson.has("orderbuckets")) {
                        // The list is cleared only when a page-0 reply carries "orderbuckets". A
                        // reload after a batch delete therefore replaces the rows instead of
                        // appending duplicates.
                        if (page == 0){
                            adapter.clearData();
                        }
                        JSONArray bucketJsonArray = respondJson.getJSONArray("orderbuckets");
                        // A non-empty page appends and redraws. An empty page shows the empty-cart
                        // image only when the adapter holds no rows from earlier pages.
                        if (bucketJsonArray != null && bucketJsonArray.length() > 0) {
                            for(int i = 0;i < bucketJsonArray.length();i++){
                                adapter.addData(MallOrder.parseBucket(bucketJsonArray.getJSONObject(i)));
                            }
                            adapter.notifyDataSetChanged();
                            showLeftSlideDeleteTip();
                        }else if (adapter.getItemCount() < 1) {
                            bucketNull.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.GONE);
                        }
                    }
                    //是否加载下一页，yes表示还有下一页，其他没有下一页
                    if ("YES".equalsIgnoreCase(respondJson.optString("more"))) {
                        // Pages chain on their own. For example, page 0 with more=YES asks for
                        // page 1, and page 1 with more=NO stops.
                        getMyOrderBuckets(page + 1, false, true);
                    }
                }else if("removeOrderBucket".equals(func)){
                    // The same flag choice appears after every cart change. The launching extra
                    // decides which MallConstant counter needs refreshing.
                    if("CreditMallCarActivity".equals(activity)) {
                        MallConstant.MALL_NEED_UPDATE_COMMODITY_CAR_NUMBER = true;
                    }else{
                        MallConstant.MALL_NEED_UPDATE_CAR_NUMBER = true;
                    }
                    // A "ret" of 0 marks success. Any other value, or no "ret", leaves the list
                    // untouched.
                    if (respondJson.has("ret") && respondJson.getLong("ret") == 0) {
                        int position = adapter.getPositionOfBucketId(currentDeletedBucketId);
                        // The row is removed only when a swipe delete set a positive id and the
                        // found position is below the item count.
                        if (currentDeletedBucketId > 0 && adapter.getItemCount() > position) {
                            adapter.removeData(position);
                            updateAllPrice();
                            updateAllcheckLayout();
                            if (adapter.getItemCount() < 1) {
                                bucketNull.setVisibility(View.VISIBLE);
                                bottomLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }else if("removeOrderBucketMore".equals(func)){//移除商品
                    if("CreditMallCarActivity".equals(activity)) {
                        MallConstant.MALL_NEED_UPDATE_COMMODITY_CAR_NUMBER = true;
                    }else{
                        MallConstant.MALL_NEED_UPDATE_CAR_NUMBER = true;
                    }
                    // A successful batch delete reloads from page 0, which clears the adapter when
                    // the reply arrives.
                    if (respondJson.has("ret") && respondJson.getLong("ret") == 0) {
                        getMyOrderBuckets(0,false,true);
                    }
                }else if("checkOrderCommodityWithBucketV2".equals(func)){//结算商品
                    // Without "preOrderInfo" the reply does nothing and no screen opens.
                    if (respondJson.has("preOrderInfo")) {
                        JSONObject preOrderInfoJson = respondJson.getJSONObject("preOrderInfo");
                        toOrderConfirm(PreOrderInfo.parsePreOrderInfo(preOrderInfoJson));
                    }
                }else if("changeOrderBucketAmount".equals(func)){
                    if("CreditMallCarActivity".equals(activity)) {
                        MallConstant.MALL_NEED_UPDATE_COMMODITY_CAR_NUMBER = true;
                    }else{
                        MallConstant.MALL_NEED_UPDATE_CAR_NUMBER = true;
                    }
                    updateAllPrice();
                    updateAllcheckLayout();
                }
            }else{
                // In the failure branch only these two funcs are handled. A failed amount change
                // or cart load shows nothing beyond the closed dialog.
                if("removeOrderBucket".equals(func)){
                    if (respondJson.has("errorCode") ) {
                        // Only this one error code shows a toast; other codes for a failed single
                        // delete are silent.
                        if ("881000".equals(respondJson.getString("errorCode"))) {
                            showShortToast("不存在该商品");
                        }
                    }
                }else if("checkOrderCommodityWithBucketV2".equals(func)){
                    // The order-level "error" and the per-row "detailErrorList" are parsed
                    // separately. Both can be shown for the same reply: row messages on the list,
                    // then the order message.
                    CreditMallError orderMallError = null;
                    List<CreditMallError> detailErrorList = null;
                    if (respondJson.has("error")) {
                        JSONObject jsonObject = respondJson.getJSONObject("error");
                        orderMallError = CreditMallError.parseJsonToObject(jsonObject);
                    }
                    if (respondJson.has("detailErrorList")) {
                        JSONArray detailErrorListJson = respondJson.getJSONArray("detailErrorList");
                        if (detailErrorListJson != null && detailErrorListJson.length() > 0) {
                            detailErrorList = new ArrayList<>();
                            for(int i = 0;i< detailErrorListJson.length();i++) {
                                detailErrorList.add(CreditMallError.parseJsonToObject(detailErrorListJson.getJSONObject(i)));
                            }
                        }
                    }
                    if(detailErrorList != null && detailErrorList.size()>0) {
                        toShowItemError(detailErrorList);
                    }
                    if (orderMallError != null) {
                        toShowOrderError(orderMallError);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void toOrderConfirm(PreOrderInfo preOrderInfo){
        // The rows sent on are the adapter's selection at reply time. If nothing is selected by
        // then, the confirm screen does not open.
        ArrayList<MallOrder> mallOrders = adapter.getSelectedBuckets();
        if (mallOrders == null || mallOrders.size() < 1) {
            return ;
        }
        if ("CreditMallCarActivity".equals(activity)) {
            MallConstant.MALL_NEED_UPDATE_COMMODITY_CAR_NUMBER = true;
        }else{
            MallConstant.MALL_NEED_UPDATE_CAR_NUMBER = true;
        }
        Intent intent = new Intent(this,MallOrderConfirmActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mallOrders", mallOrders);
        bundle.putSerializable("preOrderInfo", preOrderInfo);
        intent.putExtras(bundle);
        startActivity(intent);
        // The activity is registered under the same name that onDestroy passes to destroyActivity.
        putActivityToDestroyList("CreditMallCarActivity",this);
    }

    private void toShowItemError(List<CreditMallError> creditMallErrors) {
        // For each selected row the error list is scanned in order. Every non-matching error
        // before a match clears the row's message, and a match sets it and stops the scan. For
        // example, with errors for ids 7 and 9, row 9 is cleared by the first error and then set
        // by the second, while row 5 ends cleared. Unselected rows keep their old text.
        ArrayList<MallOrder> selectedBuckets = adapter.getSelectedBuckets();
        if (selectedBuckets != null && selectedBuckets.size() > 0) {
            for(MallOrder mallOrder:selectedBuckets){
                for(CreditMallError error:creditMallErrors){
                    if (error.getOrderBucketId() == mallOrder.getOrderBucketId()){
                        mallOrder.setErrorStr(error.getErrorMessage());
                        break;
                    }else{
                        mallOrder.setErrorStr("");
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void toShowOrderError(CreditMallError creditMallError) {
        // An empty message shows nothing. A message containing "黑豆不足" opens a dialog with the
        // current user's credit, and any other message is shown as a toast.
        if (creditMallError != null && !StringUtil.isEmpty(creditMallError.getErrorMessage())){
            UserManager userManager = new UserManager(this);
            long credit = userManager.getCurrentUser().getCredit();
            if (creditMallError.getErrorMessage().contains("黑豆不足")){
                new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("黑豆不足")
                        .setMessage("您当前的黑豆数为：" + credit)
                        .addAction("我知道了", (dialog, index) -> dialog.dismiss())
                        .show();
            }else{
                showShortToast(creditMallError.getErrorMessage());
            }
        }
    }

    @Override
    public void addCommodityNum(View v, int position, int num) {
        // The limits are checked in order. The per-account limit and the maximum limit each apply
        // only when they are above 0. For example, a per-account limit of 5 with num 5 gives
        // nextAmount 6 and is rejected.
        long currentClickTime = System.currentTimeMillis();
        MallOrder mallOrder = adapter.getItemBypos(position);
        CommodityDetail commodityDetail = mallOrder.getCommodityDetail();
        int nextAmount = num + 1;
        if (commodityDetail.getOrderLimitOneAccount() > 0) {
            if (nextAmount > commodityDetail.getOrderLimitOneAccount()) {
                showShortToast("不能超过最大购买数量");
                return;
            }
        }
        if (commodityDetail.getAmountMaxLimit() > 0) {
            if (nextAmount > commodityDetail.getAmountMaxLimit()) {
                showShortToast("不能超过最大购买数量");
                return;
            }
        }
        // When the row has a commodity item, the amount must fit that item's stock and then,
        // through the else-if, the commodity's stock too. Without an item, only the commodity's
        // stock is checked.
        if (mallOrder.getCommodityItem() != null && nextAmount > mallOrder.getCommodityItem().getShelfAmount()) {
            showShortToast("库存不足");
            return;
        }else if (nextAmount > commodityDetail.getShelfAmount()){
            showShortToast("库存不足");
            return;
        }
        // Any amount change also checks the row, so the new amount counts in the total.
        boolean isCheckStatus = mallOrder.isCheckStatus();
        if (!isCheckStatus){
            mallOrder.setCheckStatus(true);
        }
        mallOrder.setOrderItemAmount(nextAmount);
        // Taps more than 500 ms after the last send go to the server at once. Faster taps update
        // the row now and post their own send 500 ms later. Example: taps at 0, 200 and 400 ms
        // with amounts 2, 3 and 4 send 2 at once, then 3 at 700 ms and 4 at 900 ms. A slow tap on
        // the same row at 600 ms sets handTask false, so the sends due at 700 and 900 ms are
        // skipped.
        if (currentClickTime - lastClickTime > 500){
            handTask = false;
            handTaskBucketId = mallOrder.getOrderBucketId();
            lastClickTime = currentClickTime;
            mallOrder.setOrderItemAmount(nextAmount);
            mallOrder.setCheckStatus(true);
            adapter.notifyItemChanged(position);
            changeOrderBucketAmount(mallOrder.getOrderBucketId(),nextAmount);

        }else{
            handTask = true;
            mallOrder.setOrderItemAmount(nextAmount);
            mallOrder.setCheckStatus(true);
            adapter.notifyItemChanged(position);
            myHandler.postDelayed(() -> addDelayPost(mallOrder.getOrderBucketId(),nextAmount),500);
        }
    }

    /**
     * Totals needBeans times amount for rows with a commodity item, otherwise couponNeedCredit
     * times amount. For example, 100×2 plus 50×3 gives 350, which is allowed when the user's
     * credit is at least 350.
     */
    private boolean creditEnable() {
        long currentTotalCredit = 0;
        ArrayList<MallOrder> mallOrders = adapter.getSelectedBuckets();
        for(MallOrder mallOrder:mallOrders){
            if (mallOrder.getCommodityItem() != null) {
                currentTotalCredit += mallOrder.getCommodityItem().getNeedBeans() * mallOrder.getOrderItemAmount();
            }else{
                currentTotalCredit += mallOrder.getCommodityDetail().getCouponNeedCredit() * mallOrder.getOrderItemAmount();
            }
        }
        UserManager userManager = new UserManager(this);
        long credit = userManager.getCurrentUser().getCredit();
        return credit >= currentTotalCredit;
    }

    private void addDelayPost(long orderBucketId,int num){
        // The delayed send goes ahead when fast taps are still active, or when the last slow tap
        // was on a different row.
        if (handTask || orderBucketId != handTaskBucketId) {
            changeOrderBucketAmount(orderBucketId,num);
        }
    }

    @Override
    public void reduceCommodityNum(View v, int position, int num) {
        long currentClickTime = System.currentTimeMillis();
        MallOrder mallOrder = adapter.getItemBypos(position);

        CommodityDetail commodityDetail = mallOrder.getCommodityDetail();
        int nextAmount = num - 1;
        if (nextAmount < commodityDetail.getAmountMinLimit()){
            showShortToast("不能小于最小购买数量");
            return;
        }
        // The timing rule is the same as in addCommodityNum. A tap more than 500 ms after the last
        // immediate send is sent now, and faster taps are sent 500 ms later.
        if (currentClickTime - lastClickTime > 500) {
            lastClickTime = currentClickTime;
            handTask = false;
            handTaskBucketId = mallOrder.getOrderBucketId();
            mallOrder.setOrderItemAmount(nextAmount);
            mallOrder.setCheckStatus(true);
            adapter.notifyItemChanged(position);
            changeOrderBucketAmount(mallOrder.getOrderBucketId(),nextAmount);
        }else{
            handTask = true;
            mallOrder.setOrderItemAmount(nextAmount);
            mallOrder.setCheckStatus(true);
            adapter.notifyItemChanged(position);
            myHandler.postDelayed(() -> {
                // The delayed runnable tests the same condition that addDelayPost tests again
                // inside.
                if (handTask || mallOrder.getOrderBucketId() != handTaskBucketId) {
                    addDelayPost(mallOrder.getOrderBucketId(), nextAmount);
                }
            }, 500);
        }
    }

    /**
     * Sends the absolute amount, not a difference, so delayed sends for the same row leave the
     * server holding whichever arrives last. The reply comes back with func
     * "changeOrderBucketAmount".
     */
    private void changeOrderBucketAmount(long orderBucketId,long orderItemAmount){
        RecommendRouteService recommendRouteService = new RecommendRouteService(this,myHandler);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton",recommendRouteService.getToken()));
        parameters.add(new RequestParameter("orderBucketId",""+orderBucketId));
        parameters.add(new RequestParameter("orderItemAmount",""+orderItemAmount));
        parameters.add(new RequestParameter("isUseBean","YES"));
        recommendRouteService.changeOrderBucketAmount(parameters);
    }

    @Override
    public void setCommodityNum(View v, int position, int num) {
        // The dialog stays open on any failed check, because each branch returns before dismiss.
        // At most 6 digits keeps parseInt within int range; the largest accepted value is 999999.
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("请输入数量")
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", 2, (dialog, index) -> {
                    String number = builder.getEditText().getText().toString();
                    if (StringUtil.isEmpty(number)) {
                        showShortToast("请输入数量");
                        return ;
                    }else if(!StringUtil.isNumber(number)){
                        showShortToast("只能输入数字");
                        return ;
                    }else if (number.length() > 6) {
                        showShortToast("请输入正确数量");
                        return ;
                    }
                    updateCommodityNumber(position,num,dialog,number);
                }).show();
    }

    /**
     * Syncs the select-all box and its label with the adapter, changing them only when they
     * differ.
     */
    private void updateAllcheckLayout() {
        if (adapter.isCheckAll()) {
            if (!allCheck.isChecked()) {
                allCheck.setChecked(true);
                checkText.setText("全不选");
            }
        }else{
            if (allCheck.isChecked()) {
                allCheck.setChecked(false);
                checkText.setText("全选");
            }
        }
    }

    /**
     * Applies the same maximum, minimum and stock checks as the buttons. It sends at once and
     * leaves lastClickTime and handTask alone. The dialog is dismissed only after every check
     * passes, so a rejected amount can be corrected in place.
     */
    private void updateCommodityNumber(int position,int num,QMUIDialog dialog,String number){
        MallOrder mallOrder = adapter.getItemBypos(position);
        int nextAmount = Integer.parseInt(number);
        CommodityDetail commodityDetail = mallOrder.getCommodityDetail();
        if (commodityDetail.getOrderLimitOneAccount() > 0) {
            if (nextAmount > commodityDetail.getOrderLimitOneAccount()) {
                showShortToast("不能超过最大购买数量");
                return;
            }
        }
        if (commodityDetail.getAmountMaxLimit() > 0) {
            if (nextAmount > commodityDetail.getAmountMaxLimit()) {
                showShortToast("不能超过最大购买数量");
                return;
            }
        }
        if (nextAmount < commodityDetail.getAmountMinLimit()){
            showShortToast("不能小于最小购买数量");
            return;
        }
        if (mallOrder.getCommodityItem() != null && nextAmount > mallOrder.getCommodityItem().getShelfAmount()) {
            showShortToast("库存不足");
            return;
        }else if (nextAmount > commodityDetail.getShelfAmount()){
            showShortToast("库存不足");
            return;
        }
        boolean isCheckStatus = mallOrder.isCheckStatus();
        if (!isCheckStatus) {
            mallOrder.setCheckStatus(true);
        }
        mallOrder.setOrderItemAmount(nextAmount);
        dialog.dismiss();
        mallOrder.setOrderItemAmount(nextAmount);
        mallOrder.setCheckStatus(true);
        adapter.notifyItemChanged(position);
        changeOrderBucketAmount(mallOrder.getOrderBucketId(),nextAmount);
    }

    @Override
    protected void onDestroy() {
        // Removing every callback and message stops pending delayed amount sends, price refreshes
        // and late replies from touching a destroyed activity.
        timer.cancel();
        myHandler.removeCallbacksAndMessages(null);
        destroyActivity("CreditMallCarActivity");
        super.onDestroy();
    }

    /**
     * Holds the activity only weakly, so queued replies and delayed runnables do not keep it
     * alive. Messages that arrive after the activity is gone or finishing are dropped.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<CreditMallCarActivity> mWeakReference;

        public MyHandler(CreditMallCarActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            CreditMallCarActivity mActivity = mWeakReference.get();

            if (null == mActivity || mActivity.isFinishing()) {
                return;
            }
            // message.obj is expected to be the reply string. A null reply closes the loading
            // dialog and shows the service error toast without calling handData.
            String respondString = (String) message.obj;
            if (respondString == null) {
                mActivity.closeCustomLoadingDialog();
                Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
                return;
            }
            mActivity.handData(respondString);
        }
    }

    /**
     * Runs after each non-empty page, but the tip appears only while the stored first-time flag is
     * set, and the flag is cleared here.
     */
    private void showLeftSlideDeleteTip() {

        if(ShareUtils.getMallCarFirstSet(this)) {

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgLeftSideDelete.getLayoutParams();
            // The image height follows the screen width, so a width of 1080 gives a height of 478.
            layoutParams.height = (int) (ScreenUtil.getScreenWidth(this) * 0.4425925925925926);

            imgLeftSideDelete.setLayoutParams(layoutParams);

            ShareUtils.setMallCarFirstSet(this, false);
            llLeftSideDelete.setVisibility(View.VISIBLE);

        }
    }
}
