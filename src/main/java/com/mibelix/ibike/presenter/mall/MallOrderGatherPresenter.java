/*
 * Drives a mall screen that lists add-on commodities page by page and lets the user add a
 * commodity to an order bucket, change its quantity, remove it and check out. Each request builds
 * a RecommendRouteService with one of three handlers and a list of RequestParameter pairs. The
 * reply arrives as a JSON string in the handler's message, and the static handler passes it to the
 * most recently created presenter, which parses it and calls the view. Listing replies go through
 * callBack, add-to-bucket replies through bucketCallBack, and quantity, removal and checkout
 * replies through updateCallBack. Quantity clicks share lastClickTime and handTask, which debounce
 * rapid presses so that only the latest deferred change is sent.
 */
package com.mibelix.ibike.presenter.mall;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.mall.MallConstant;
import com.mibelix.ibike.contract.mall.MallOrderGatherContract;
import com.mibelix.ibike.model.mall.MallOrderGatherModel;
import com.mibelix.ibike.module.mall.bean.CommodityDetail;
import com.mibelix.ibike.module.mall.bean.CreditMallError;
import com.mibelix.ibike.module.mall.bean.MallOrder;
import com.mibelix.ibike.module.mall.bean.PreOrderInfo;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallOrderGatherPresenter extends MallOrderGatherContract.AbstractMallOrderGatherPresenter {
    private static final String TAG = "MallCommodityDetailPresenter";
    /**
     * Static so the static handler classes can reach the presenter without holding a reference;
     * newInstance overwrites it, so replies always go to the latest instance, and onDestroy leaves
     * it set.
     */
    private static MallOrderGatherPresenter mInstance;
    private PresenterHandler handler;
    private BucketHandler bucketHandler; //订单相关业务处理
    private UpdateHandler updateHandler; //更新订单商品数量相关
    /**
     * Debounce window in milliseconds: a quantity click within this long of the last accepted
     * click is deferred instead of sent. The delayed tasks use a literal 500, which matches this
     * value.
     */
    private int clickTime = 500; //多次连续点击数量的响应时间
    /**
     * Zero-based page of the add-on list; the load-more call increments it before requesting, and
     * showLoadFailed steps it back on failure.
     */
    private int curPage = 0;
    /**
     * Guards both list loads against overlapping requests; callBack resets it on each path that
     * runs after its view check.
     */
    private boolean isLoading = false;
    private long lastClickTime = 0L; //上一次点击的时间
    /**
     * Set true when a click is deferred and false when a click is sent at once; deferred tasks
     * send only while it is still true, so an immediate click voids any pending deferred one.
     */
    private volatile boolean handTask = false; //是否处理 "+"/"-"按钮的延迟任务
    /**
     * Kept so the next rapid '+' click can cancel it; deferred '-' tasks are not stored this way.
     */
    private Runnable addDelayTask; //"+"按钮当前等待执行的延迟任务

    /**
     * 获取新的实例
     *
     * @return 对象
     */
    public static MallOrderGatherPresenter newInstance() {
        // Every new presenter replaces the static reference, so an older instance stops receiving
        // replies from any handler.
        MallOrderGatherPresenter instance = new MallOrderGatherPresenter();
        mInstance = instance;
        return instance;
    }

    @Override
    public MallOrderGatherContract.IMallOrderGatherModel getModel() {
        // Returns whatever MallOrderGatherModel.newInstance gives on each call; no field keeps it.
        return MallOrderGatherModel.newInstance();
    }

    /**
     * The fields are still null here, so all three handlers are created; Handler's no-argument
     * constructor binds each to the constructing thread's Looper, so the presenter must be built
     * on a thread that has one, such as the main thread.
     */
    private MallOrderGatherPresenter() {
        if (handler == null)
            handler = new PresenterHandler();
        if (bucketHandler == null)
            bucketHandler = new BucketHandler();
        if (updateHandler == null)
            updateHandler = new UpdateHandler();
    }


    @Override
    public void onStart() {

    }

    /**
     * Loads the page currently in curPage without advancing it, so on a fresh presenter it
     * requests page 0; the classification id is sent under the couponId key and the reply lands in
     * callBack through handler.
     */
    @Override
    public void getCommoditiesByAddOnFirst(Context context, String token, long mallClassificationId, boolean needShow) {
        if (!isLoading) {
            isLoading = true;
            RecommendRouteService service = new RecommendRouteService(context, handler);
            List<RequestParameter> list = new ArrayList<>();
            list.add(new RequestParameter("ton", token));
            list.add(new RequestParameter("couponId", String.valueOf(mallClassificationId)));
            list.add(new RequestParameter("page", String.valueOf(curPage)));
            service.getCommoditiesByAddOn(list, needShow, true);
        }
    }

    /**
     * Load-more: advances curPage before sending, e.g. from 2 to 3, so page 3 is requested; a
     * failed reply makes showLoadFailed put it back to 2. While a load is already running the call
     * is dropped and curPage does not move.
     */
    @Override
    public void getCommoditiesByAddOn(Context context, String token, long mallClassificationId,
                                      boolean needShow) {
        if (!isLoading) {
            isLoading = true;
            curPage = curPage + 1;
            RecommendRouteService service = new RecommendRouteService(context, handler);
            List<RequestParameter> list = new ArrayList<>();
            list.add(new RequestParameter("ton", token));
            list.add(new RequestParameter("couponId", String.valueOf(mallClassificationId)));
            list.add(new RequestParameter("page", String.valueOf(curPage)));
            service.getCommoditiesByAddOn(list, needShow, true);
        }
    }

    /**
     * Checks network, stock status and purchase right before any request, each failure ending with
     * a toast and no loading view. user must be non-null because its token is read directly. The
     * reply goes to bucketCallBack through bucketHandler.
     */
    @Override
    public void addOrderBucket(Context context, User user, ArrayList<MallOrder> mallOrders, CommodityDetail
            commodityDetail, int itemAmount) {
        if (mIView != null && commodityDetail != null) {
            boolean isConnect = NetUtil.isConnectInternet(context);
            if (!isConnect) {
                mIView.showToast("请检查网路");
                return;
            }
            if (commodityDetail.getStatus() < 0) {
                mIView.showToast("商品库存不足");
                return;
            }
            if (!commodityDetail.isHasOrderRight()) {   //首次进去选择物品，判断该用户是否具备购买权
                mIView.showToast(commodityDetail.getOrderConditionDesc());
                return;
            }
            mIView.showLoadView("加入订单中");

            // Uses the first item variant's id, or 0 when the detail has no item list.
            int commodityItemId = 0;
            if (commodityDetail.getCommodityItemsList() != null && commodityDetail.getCommodityItemsList().size() > 0)
                commodityItemId = commodityDetail.getCommodityItemsList().get(0).getCommoItemId();
            RecommendRouteService service = new RecommendRouteService(context, bucketHandler);
            List<RequestParameter> list = new ArrayList<>();
            list.add(new RequestParameter("ton", user.getToken()));
            list.add(new RequestParameter("commodityId", String.valueOf(commodityDetail.getCommodityId())));
            list.add(new RequestParameter("commodityItemId", String.valueOf(commodityItemId)));
            list.add(new RequestParameter("forceNewBucket", "YES"));
            list.add(new RequestParameter("orderItemAmount", String.valueOf(itemAmount)));
            list.add(new RequestParameter("isUseBean", "YES"));
            service.addOrderBucket(list);
        }
    }

    /**
     * Sums the beans needed by the orders already in the list plus itemAmount of the given
     * commodity, and returns whether the user's credit covers them. An order with a commodity item
     * is priced by that item's needBeans, otherwise by its detail's couponNeedCredit. Example:
     * orders of 100x2 and 50x1 give 250; adding 3 of a 30-bean item gives 340, so a credit of 300
     * returns false and 340 returns true.
     */
    private boolean checkUserBean(ArrayList<MallOrder> mallOrders, User user, CommodityDetail commodityDetail, int
            itemAmount) {
        long nowDetailBean; //当前商品需要消耗的积分
        long totalNeedBean = 0;
        if (mallOrders != null && mallOrders.size() > 0) {
            for (MallOrder order : mallOrders) {
                int onePrice = 0;
                int itemNumber = 0;
                if (order.getCommodityItem() != null) {
                    onePrice = order.getCommodityItem().getNeedBeans();
                    itemNumber = order.getOrderItemAmount();
                } else {
                    onePrice = order.getCommodityDetail().getCouponNeedCredit();
                    itemNumber = order.getOrderItemAmount();
                }
                totalNeedBean = totalNeedBean + (long) (onePrice * itemNumber);
            }
        }
        //需要的积分为篮子
        nowDetailBean = itemAmount * (commodityDetail.getCommodityItem() == null ? commodityDetail
                .getCouponNeedCredit() :
                commodityDetail.getCommodityItem().getNeedBeans());
        totalNeedBean += nowDetailBean;
        if (user.getCredit() < totalNeedBean) {
            return false;
        }
        return true;
    }

    /**
     * Static so it holds no presenter reference; sends list replies to whichever instance
     * mInstance holds, or drops them when there is none.
     */
    private static final class PresenterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mInstance == null)
                return;
            mInstance.callBack(msg.obj);
        }
    }


    /**
     * Same routing as PresenterHandler, for add-to-bucket replies; it also runs the deferred
     * quantity tasks posted by the '+' and '-' methods.
     */
    private static final class BucketHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mInstance == null)
                return;
            mInstance.bucketCallBack(msg.obj);
        }
    }


    /**
     * Parses a listing reply, treating a null or empty reply as a failure. Keys are tested on the
     * raw text before reading, so a reply lacking status or func leaves them null and falls
     * through. If such a word appears only as a value, getString throws and the catch reports a
     * load failure.
     */
    private void callBack(Object obj) {
        if (mIView == null) {
            return;
        }
        if (obj == null) {
            isLoading = false;
            showLoadFailed();
            return;
        }
        String result = (String) obj;
        if (StringUtil.isEmpty(result)) {
            isLoading = false;
            showLoadFailed();
            return;
        }
        LogUtil.e(TAG, result);
        try {
            JSONObject jObj = new JSONObject(result);
            String status = result.contains("status") ? jObj.getString("status") : null;
            String func = result.contains("func") ? jObj.getString("func") : null;
            String more = result.contains("more") ? jObj.getString("more") : null;
            if ("ok".equals(status)) {
                if ("getCommoditiesByAddOn".equals(func)) {
                    JSONArray jsonArrary = jObj.getJSONArray("comodities");
                    List<CommodityDetail> mallCommodityDetails = new ArrayList<>();
                    for (int i = 0; i < jsonArrary.length(); i++) {
                        mallCommodityDetails.add(CommodityDetail.jsonToCommodityDetail(jsonArrary.getJSONObject(i)));
                    }
                    if (mallCommodityDetails.size() > 0) {
                        mIView.updateContentList
                                (mallCommodityDetails);
                    } else {
                        // An empty page after the first is not shown as empty; only page 0
                        // switches to the empty view.
                        if (curPage == 0) {
                            mIView.showEmptyView();
                        }
                    }
                    // Checked apart from the list size, so a last page with items both adds them
                    // and shows the no-more-data state.
                    if ("NO".equals(more)) {
                        mIView.showNoMoreData();
                    }
                }
            } else {
                // A failed status for any other func is ignored apart from the finally block.
                if ("getCommoditiesByAddOn".equals(func)) {
                    showLoadFailed();
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "parsing json error");
            showLoadFailed();
        } finally {
            // Runs after every parse outcome, so the next load can start even if parsing threw.
            isLoading = false;
        }
    }

    /**
     * 处理加入订单的回调
     */
    private void bucketCallBack(Object obj) {
        if (mIView == null) {
            return;
        }
        // The loading view from addOrderBucket is closed before any outcome is checked, so failure
        // toasts also appear with it hidden.
        mIView.closeLoadingDialog();
        if (obj == null) {
            mIView.showToast("加入失败");
            return;
        }
        String result = (String) obj;
        if (StringUtil.isEmpty(result)) {
            mIView.showToast("加入失败");
            return;
        }
        LogUtil.e(TAG, result);
        try {
            JSONObject jObj = new JSONObject(result);
            String status = result.contains("status") ? jObj.getString("status") : null;
            String func = result.contains("func") ? jObj.getString("func") : null;
            if ("ok".equals(status)) {  //成功
                if ("addOrderBucket".equals(func)) { //加入订单结果通知
                    // Raises the shared static flag MALL_NEED_UPDATE_CAR_NUMBER; successful
                    // quantity changes and removals in updateCallBack raise it too.
                    MallConstant.MALL_NEED_UPDATE_CAR_NUMBER = true;
                    MallOrder mallOrder = MallOrder.parseBucket(jObj.getJSONObject("orderBucket"));
                    mallOrder.setCheckStatus(true); //默认订单为选中状态
                    mIView.showAddMallOrder(mallOrder);
                }
            } else {  //失败
                if ("addOrderBucket".equals(func)) {
                    if (jObj.has("errorMessage")) {
                        String errorMessage = jObj.getString("errorMessage");
                        mIView.showToast(errorMessage);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed reply is only logged: the dialog is already closed and no toast appears.
            LogUtil.e(TAG, "parsing json error");
        }
    }

    /**
     * Sends quantity, removal and checkout replies to updateCallBack on the latest instance.
     */
    private static final class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mInstance == null)
                return;
            mInstance.updateCallBack(msg.obj);
        }
    }


    //更新订单相关的回调
    private void updateCallBack(Object obj) {
        if (mIView == null) {
            return;
        }
        // Closed before the null and empty checks, so those replies end silently with no toast.
        mIView.closeLoadingDialog();
        if (obj == null) {
            return;
        }
        String errMessage = null;
        String result = (String) obj;
        if (StringUtil.isEmpty(result)) {
            return;
        }
        LogUtil.e(TAG, result);
        try {
            JSONObject jObj = new JSONObject(result);
            String status = result.contains("status") ? jObj.getString("status") : null;
            String func = result.contains("func") ? jObj.getString("func") : null;
            if ("ok".equals(status)) {  //成功
                if ("changeOrderBucketAmount".equals(func)) {  //购物车商品数量变化通知
                    MallConstant.MALL_NEED_UPDATE_CAR_NUMBER = true;
                    MallOrder mallOrder = MallOrder.parseBucket(jObj.getJSONObject("orderBucket"));
                    mallOrder.setCheckStatus(true); //默认订单为选中状态
                    mIView.showAddMallOrder(mallOrder);
                } else if ("checkOrderCommodityWithBucketV2".equals(func)) { //结算通知
                    if (jObj.has("preOrderInfo")) {
                        PreOrderInfo mallDetailInfo = PreOrderInfo.parsePreOrderInfo
                                (jObj.getJSONObject("preOrderInfo"));
                        mIView.toOrderConfirm(mallDetailInfo);
                    }
                } else if ("removeOrderBucket".equals(func)) {  //移除储物桶回调
                    // Removal counts as done only when ret is present and 0; an ok reply without
                    // it changes nothing in the view.
                    if (jObj.has("ret")) {
                        long ret = jObj.getLong("ret");
                        if (ret == 0) {
                            MallConstant.MALL_NEED_UPDATE_CAR_NUMBER = true;
                            mIView.removeMallOrder();
                        }
                    }
                }
            } else {  //失败
                if ("changeOrderBucketAmount".equals(func)) {
                    if (jObj.has("errorMessage")) {
                        errMessage = jObj.getString("errorMessage");
                        if (!StringUtil.isEmpty(errMessage)) {
                            mIView.showToast(errMessage);
                        }
                    }
                } else if ("checkOrderCommodityWithBucketV2".equals(func)) {
                    // A top-level error wins; otherwise only the first entry of detailErrorList is
                    // shown, and a failure with neither gives no feedback.
                    CreditMallError creditMallError = null;
                    List<CreditMallError> creditMallErrorList = null;
                    if (jObj.has("error")) {
                        creditMallError = CreditMallError.parseJsonToObject(jObj.getJSONObject("error"));
                    }
                    if (jObj.has("detailErrorList")) {
                        JSONArray array = jObj.getJSONArray("detailErrorList");
                        if (array != null && array.length() > 0) {
                            creditMallErrorList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                creditMallErrorList.add(CreditMallError.parseJsonToObject(array.getJSONObject(i)));
                            }
                        }
                    }
                    if (creditMallError != null) {
                        mIView.toShowOrderError(creditMallError);
                    } else if (creditMallErrorList != null && creditMallErrorList.size() > 0) {
                        mIView.toShowOrderError(creditMallErrorList.get(0));
                    }
                } else if ("removeOrderBucket".equals(func)) {
                    if (jObj.has("errorCode")) {
                        String errorCode = jObj.getString("errorCode");
                        // Only this one error code produces a toast; other removal failures are
                        // silent.
                        if ("881000".equals(errorCode)) {
                            mIView.showToast("不存在该商品");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "parsing json error");
        }
    }


    /**
     * itemAmount is the current quantity. It is raised by one and then checked against the
     * per-account limit and the max limit, each applied only when above 0, and against the stock
     * of the order's item and of detail, which must be non-null. A passing click is sent now if
     * the last accepted click is older than clickTime; otherwise it is deferred.
     */
    @Override
    public void addCommodityNumber(Context context, User user, CommodityDetail detail, ArrayList<MallOrder> orders
            , MallOrder order, int itemAmount) {
        if (mIView != null && order != null) {
            boolean isConnect = NetUtil.isConnectInternet(context);
            if (!isConnect) {
                mIView.showToast(context.getString(R.string.net_connect_error));
                return;
            }
            long nowTime = System.currentTimeMillis();
            itemAmount = itemAmount + 1;
            if (detail.getOrderLimitOneAccount() > 0 && itemAmount > detail.getOrderLimitOneAccount()) {
                mIView.showToast("不能超过最大购买数量");
                return;
            }
            if (detail.getAmountMaxLimit() > 0 && itemAmount > detail.getAmountMaxLimit()) {
                mIView.showToast("不能超过最大购买数量");
                return;
            }

            if (order.getCommodityItem() != null && itemAmount > order.getCommodityItem().getShelfAmount()) {
                mIView.showToast("库存不足");
                return;
            }
            if (itemAmount > detail.getShelfAmount()) {
                mIView.showToast("库存不足");
                return;
            }

            // Example: a click at 0 ms is sent and sets lastClickTime; one at 300 ms is deferred
            // to about 800 ms; one at 600 ms is past the window, so it is sent and clears
            // handTask, and the deferred task then finds handTask false and sends nothing.
            // lastClickTime moves only on sent clicks.
            if (nowTime - lastClickTime > clickTime) {
                handTask = false;
                lastClickTime = nowTime;
                changeOrderBucketAmount(context, order.getOrderBucketId(), itemAmount);
            } else {  //短时间内不允许处理多次点击事件
                handTask = true;
                final Context finalContext = context;
                final MallOrder finalOrder = order;
                final int finalItemAmount = itemAmount;
                // Cancelling the earlier pending '+' task means a burst of clicks sends only the
                // last amount.
                if (addDelayTask != null) {
                    bucketHandler.removeCallbacks(addDelayTask);
                }
                addDelayTask = new Runnable() {
                    @Override
                    public void run() {
                        //如果是多次点击，只处理最后一次请求
                        addDelayPost(finalContext, finalOrder.getOrderBucketId(), finalItemAmount);
                    }
                };
                // Posted on bucketHandler only for timing; the request it makes still replies
                // through updateHandler.
                bucketHandler.postDelayed(addDelayTask, 500);
            }
        }
    }

    /**
     * Reads the minimum from the order's own detail. When itemAmount is at or below amountMinLimit
     * the bucket is removed instead of decremented; e.g. with a minimum of 1, an amount of 1
     * removes it while 3 becomes 2. Shares lastClickTime and handTask with addCommodityNumber, so
     * clicks on either button fall in the same debounce window.
     */
    @Override
    public void reduceCommodityNumber(Context context, User user, ArrayList<MallOrder> orders, MallOrder order, int
            itemAmount) {
        if (mIView != null && order != null) {
            boolean isConnect = NetUtil.isConnectInternet(context);
            if (!isConnect) {
                mIView.showToast(context.getString(R.string.net_connect_error));
                return;
            }
            long nowTime = System.currentTimeMillis();
            final CommodityDetail detail = order.getCommodityDetail();
            if (nowTime - lastClickTime > clickTime) {
                lastClickTime = nowTime;
                handTask = false;
                if (itemAmount <= detail.getAmountMinLimit()) {
                    //如果减去后，数量少于最小值
                    removeOrderBucket(context, String.valueOf(order.getOrderBucketId()));
                    return;
                }
                changeOrderBucketAmount(context, order.getOrderBucketId(), itemAmount - 1);
            } else {  //短时间内不允许处理多次点击事件
                //减号只有一种情况，如果相应时间内成功，则不会改变处理状态，即移除订单；如果时间内未
                // 成功请求，则需要将任务切换到任务的最后执行一次
                handTask = true;
                final Context finalContext = context;
                final MallOrder finalOrder = order;
                final int finalItemAmount = itemAmount;
                // Earlier deferred '-' tasks are not cancelled; each one that runs while handTask
                // is still true sends its own amount or removal.
                bucketHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (handTask) {
                            //如果在此期间没有进行其他任务，则此处的减将成功
                            if (finalItemAmount <= detail.getAmountMinLimit()) {
                                //如果减去后，数量少于最小值
                                delayRemoveOrderBucket(finalContext, String.valueOf(finalOrder
                                        .getOrderBucketId()));
                                return;
                            }
                            addDelayPost(finalContext, finalOrder.getOrderBucketId(), finalItemAmount - 1);
                        }
                    }
                }, 500);

            }
        }
    }

    /**
     * Removes only if no immediately sent click has cleared handTask in the meantime.
     */
    private void delayRemoveOrderBucket(Context context, String orderBucketId) {
        if (handTask) {
            removeOrderBucket(context, orderBucketId);
        }
    }

    /**
     * Sends the deferred amount only if no immediate click has cleared handTask since the task was
     * posted; the '+' and '-' paths both use it.
     */
    private void addDelayPost(Context context, long orderBucketId, int itemAmount) {
        if (handTask) {
            changeOrderBucketAmount(context, orderBucketId, itemAmount);
        }
    }

    //改变订单的数量
    private void changeOrderBucketAmount(Context context, long orderBucketId, long itemAmount) {
        // Takes the token from the service rather than a User and sends the absolute target
        // amount, not a change; the reply reaches updateCallBack. mIView is used without a null
        // check, so a view must be attached.
        mIView.showLoadView("正在处理");
        RecommendRouteService service = new RecommendRouteService(context, updateHandler);
        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("ton", service.getToken()));
        list.add(new RequestParameter("orderBucketId", String.valueOf(orderBucketId)));
        list.add(new RequestParameter("orderItemAmount", String.valueOf(itemAmount)));
        list.add(new RequestParameter("isUseBean", "YES"));
        service.changeOrderBucketAmount(list);
    }

    /**
     * The loading view is shown before the id list is built, so an empty order list closes it
     * again and sends nothing. mallOrders must be non-null. userBeans is sent as useBeans while
     * coupon and card cash are always 0, and the reply goes to updateCallBack.
     */
    @Override
    public void checkOrderCommodityWithBucket(Context context, ArrayList<MallOrder> mallOrders,
                                              long mapSiteContactId, long userBeans) {
        if (mIView == null) {
            return;
        }
        boolean isConnect = NetUtil.isConnectInternet(context);
        if (!isConnect) {
            mIView.showToast("请检查网路");
            return;
        }
        mIView.showLoadView("正在结算");
        String bucketIds = getBucketIds(mallOrders);
        if (StringUtil.isEmpty(bucketIds)) {
            mIView.closeLoadingDialog();
            return;
        }
        RecommendRouteService service = new RecommendRouteService(context, updateHandler);
        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("ton", service.getToken()));
        list.add(new RequestParameter("bucketIds", bucketIds));
        list.add(new RequestParameter("couponConsumeId", "0"));
        list.add(new RequestParameter("useCardCash", "0"));
        list.add(new RequestParameter("useBeans", String.valueOf(userBeans)));
        list.add(new RequestParameter("contactInfoId", String.valueOf(mapSiteContactId)));
        service.checkOrderCommodityWithBucket(list);
    }

    /**
     * 得到订单的字符串
     *
     * @param mallOrders 列表
     * @return 以逗号分隔的订单id
     */
    private String getBucketIds(ArrayList<MallOrder> mallOrders) {
        // Joins ids with commas and no trailing comma, e.g. ids 11, 12, 13 give "11,12,13"; an
        // empty list gives an empty string.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mallOrders.size(); i++) {
            if (i != mallOrders.size() - 1) {
                builder.append(mallOrders.get(i).getOrderBucketId());
                builder.append(",");
            } else {
                builder.append(mallOrders.get(i).getOrderBucketId());
            }
        }
        return builder.toString();
    }

    /**
     * Unlike the other public actions, it checks neither the view for null nor the network before
     * showing the loading view and sending; the reply goes to updateCallBack.
     */
    @Override
    public void removeOrderBucket(Context context, String orderBucketId) {
        mIView.showLoadView("移除订单中");
        RecommendRouteService service = new RecommendRouteService(context, updateHandler);
        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("ton", service.getToken()));
        list.add(new RequestParameter("orderBucketId", orderBucketId));
        service.removeOrderBucket(list);
    }

    //销毁所有的handler
    @Override
    public void onDestroy() {
        // Removing messages and callbacks also drops deferred '+' and '-' tasks, so no quantity
        // request is sent after this; mInstance still points at this presenter.
        if (updateHandler != null) {
            updateHandler.removeCallbacksAndMessages(null);
            updateHandler = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (bucketHandler != null) {
            bucketHandler.removeCallbacksAndMessages(null);
            bucketHandler = null;
        }
    }

    /**
     * The first page failing shows the network error; a later page steps curPage back, so the
     * next load-more asks for it again.
     */
    private void showLoadFailed() {
        if (curPage == 0) {
            mIView.showNetworkError();
        } else {
            curPage = curPage - 1;
            mIView.showLoadMoreError();
        }
    }
}
