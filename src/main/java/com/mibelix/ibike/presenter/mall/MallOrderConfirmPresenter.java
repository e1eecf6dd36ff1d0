/*
 * Drives the mall order confirmation screen: it prices the selected cart buckets, applies coupons
 * and beans, picks a delivery address and submits and pays the order through Alipay, WeChat, the
 * wallet or the card balance. Requests go out through RecommendRouteService, UserServiceImpl,
 * WalletServiceImpl or a raw HttpRequest, and their JSON replies come back as Messages to one of
 * two static handlers. Those handlers forward to the most recently created presenter, and callBack
 * dispatches each reply on its "func" field. The fields act as shared state across these round
 * trips: the due amount, chosen coupon, credit to spend, card balance, wallet and the created
 * order. Later steps rely on earlier replies having filled them.
 */
package com.mibelix.ibike.presenter.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.constant.mall.MallConstant;
import com.mibelix.ibike.contract.mall.MallOrderConfirmContract;
import com.mibelix.ibike.contract.mall.MallOrderConfirmContract.IMallOrderConfirmModel;
import com.mibelix.ibike.model.mall.MallOrderConfirmModel;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.mall.AddNewAddressActivity;
import com.mibelix.ibike.module.mall.AddressManager;
import com.mibelix.ibike.module.mall.MallOrderGatherActivity;
import com.mibelix.ibike.module.mall.PayResultActivity;
import com.mibelix.ibike.module.mall.bean.CommodityDetail;
import com.mibelix.ibike.module.mall.bean.ContactAddress;
import com.mibelix.ibike.module.mall.bean.CouponConsumes;
import com.mibelix.ibike.module.mall.bean.CreditMallError;
import com.mibelix.ibike.module.mall.bean.MallOrder;
import com.mibelix.ibike.module.mall.bean.OrderInfo;
import com.mibelix.ibike.module.mall.bean.PreOrderInfo;
import com.mibelix.ibike.module.mall.coupon.CouponSelectActivity;
import com.mibelix.ibike.module.mall.order.OrderDetailActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.wallet.bean.PayResult;
import com.mibelix.ibike.module.wallet.bean.Wallet;
import com.mibelix.ibike.module.wallet.bean.WalletCreator;
import com.mibelix.ibike.module.wallet.bean.WxPay;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.DefaultThreadPool;
import com.mibelix.ibike.network.HttpRequest;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.RequestResultCallback;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.WalletService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.service.impl.WalletServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.SecurityUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.wxapi.WXPayEntryActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MallOrderConfirmPresenter extends MallOrderConfirmContract.AbstractMallOrderConfirmPresenter {
    /**
     * Log tag used for every LogUtil call in this class except the coupon-sum and sign debug
     * lines.
     */
    private static final String TAG = "MallOrderConfirmPresenter";
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Most recent instance from newInstance; both static handlers deliver messages to whatever
     * instance this holds when the message arrives, not to the one that sent the request.
     */
    private static MallOrderConfirmPresenter mInstance;
    /**
     * Receives every service reply and the Alipay result; bound to the Looper of the thread that
     * built the presenter.
     */
    private PresenterHandler handler;
    /**
     * Set by some request methods before sending; callBack reads it only to decide that an empty
     * reply to payOrder still leads to the pay result screen.
     */
    private String currentMethodName = "";
    /**
     * Address id used when re-checking the order after a coupon or bean change and in
     * checkOrderFreight; zero means no address is known yet.
     */
    private long currentContactId;
    /**
     * Payment type chosen at submit time; -1 until checkPayInfo or payOrderWithOtherType stores
     * one. The order-created reply branches on it: 10 goes to Alipay, 20 to WeChat, 1 to the
     * wallet.
     */
    private int mPayType = -1;
    private OrderInfo orderInfo;
    private PreOrderInfo preOrderInfo;
    private String orderId = "";
    private RecommendRouteService recommendRouteService;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Number of usable coupons shown in the coupon row when no coupon is selected.
     */
    private int canUserCoupon = 0;
    /**
     * Amount of the created order in yuan, computed from its due fen divided by 100, for example
     * 1850 fen becomes 18.5; sent by payOrder and passed to the pay result screen.
     */
    private double moneyHasPayed = 0;
    /**
     * Amount still due in fen as currently shown to the user; seeded from the pre-order in
     * initData and recomputed by setOrderConfirmTotalFee. The pay-type checks and confirm dialogs
     * use it.
     */
    private long localDuePaymentFen = 0L;
    private Wallet wallet;
    /**
     * True once getMyContactInfos returns at least one address; chooses between the address list
     * and the new-address screen.
     */
    private boolean isHasAddress = false;
    /**
     * Set to true once the card-balance reply finds both usable and order credit; passed to the
     * view with the credit figure.
     */
    private boolean isUseBean = false;
    /**
     * Credit actually requested for this order: the smaller of orderCredit and availableCredit,
     * sent as useBeans whenever the view's bean toggle is on.
     */
    private long checkCredit = 0L;
    /**
     * Credit the order could consume, stored by computerBeanValue; zero or below means beans
     * cannot be used on this order.
     */
    private long orderCredit = 0L;
    /**
     * Card balance in fen from the latest getMyCardBalanceAndCredit reply; paid as useCardCash in
     * combined payments.
     */
    private long cardBalanceFen = 0L;
    private long availableCredit = 0L;
    /**
     * Coupon chosen in CouponSelectActivity, or null; its consume id is sent with every check and
     * submit request, with "0" sent when it is null.
     */
    private CouponConsumes selectCoupon = null;
    /**
     * Coupons from couponConsumeArrayList that checkCouponConsume found usable for the current
     * cart; rebuilt on each call.
     */
    private ArrayList<CouponConsumes> couponCanUseList = new ArrayList<>();
    /**
     * Every valid coupon returned by the server. CouponSelectActivity receives this list and
     * returns a position into it, so its order must not change between the two.
     */
    private ArrayList<CouponConsumes> couponConsumeArrayList = new ArrayList<>();
    /**
     * Coupon whose threshold the cart falls short of by the smallest amount; chosen by
     * showGatherView and handed to MallOrderGatherActivity, or null when there is none.
     */
    private CouponConsumes gatherCouponConsumes;
    /**
     * One-thread timer that re-enables the pay button; replaced on each submit and stopped by
     * cancelTask.
     */
    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = null;
    private ArrayList<MallOrder> mallOrders = null;
    /**
     * True while a check request was triggered by an address or coupon change, so its reply skips
     * showCheckOrderUpdateBean; the reply resets it.
     */
    private boolean isCheckContactInfo = false;
    /**
     * Selected coupon's value in whole yuan, truncated; setOrderConfirmTotalFee subtracts it times
     * 100 from the due fen.
     */
    private int couponValue = 0;
    /**
     * Set to 1 just before the WeChat pay request is sent; onResume then leaves for the order
     * detail screen unless setHasResp has reset it to 0 first.
     */
    private int operateStatus = 0;
    /**
     * Makes the first contact reply start the bean calculation, while later contact replies only
     * refresh the pre-order price.
     */
    private boolean isFirstAddress = true;
    /**
     * When true, the next card-balance reply only stores the balance and credit and skips the bean
     * decision and view updates.
     */
    private boolean isUpdateCardBalance = false;
    private WalletPayHandler walletPayHandler;

    /**
     * Replaces the shared instance on every call, so replies to requests made by an older
     * presenter are handled by the new one.
     */
    public static MallOrderConfirmPresenter newInstance() {
        mInstance = new MallOrderConfirmPresenter();
        return mInstance;
    }

    /**
     * The handlers are created here, on the calling thread, so replies are processed on that
     * thread's Looper, normally the UI thread.
     */
    private MallOrderConfirmPresenter() {
        LogUtil.e(TAG, "--Handler");
        handler = new PresenterHandler();
        walletPayHandler = new WalletPayHandler();
        recommendRouteService = new RecommendRouteService(IBikeApp.getContext(), handler);
    }

    /**
     * Static nested class, so a queued message holds no reference to a presenter; the target is
     * looked up through mInstance at delivery time and dropped if there is none.
     */
    private static final class PresenterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mInstance == null) {
                return;
            }
            mInstance.callBack(msg);
        }
    }

    /**
     * Separate handler for the raw wallet payment call, whose replies callBackWallet parses apart
     * from the other service replies.
     */
    private static final class WalletPayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mInstance == null) {
                return;
            }
            mInstance.callBackWallet(msg);
        }
    }

    /**
     * Handles the walletPayment reply. A null obj comes from the request's failure path and a
     * blank string is treated the same way: both show the payment error toast. On "ok" the order
     * must already have an id from the create-order reply before onPayResult runs. On failure the
     * password field is cleared and the server's errorMessage is shown; if that key is present but
     * blank, no message appears.
     */
    private void callBackWallet(Message msg) {
        if (null == mIView) return;
        mIView.closeCustomDialog();
        if (null == msg.obj) {
            mIView.showToast("支付异常");
            return;
        }

        String jsonstr = (String) msg.obj;
        if (StringUtil.isEmpty(jsonstr)) {
            mIView.showToast("支付异常");
            return;
        }
        LogUtil.e(TAG, jsonstr);
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");

            if("ok".equals(status)){
                if("walletPayment".equals(func)){
                    mIView.showToast("支付成功");
                    if (!StringUtil.isEmpty(orderId)){
                        mIView.closePaymentDialog();
                        mIView.onPayResult();
                    }else{
                        mIView.showToast("订单号不存在");
                    }
                    return;
                }
            }else{
                if("walletPayment".equals(func)){
                    mIView.clearPassword();
                    if (jsonObject.has("errorMessage")){
                        String errorMessage = jsonObject.getString("errorMessage");
                        if(!StringUtil.isEmpty(errorMessage)){
                            mIView.showToast(errorMessage);
                            return;
                        }
                    }else{
                        mIView.showToast("支付密码错误，请重新输入");
                        return;
                    }
                }
            }
        } catch (Exception e) {
            mIView.showToast("支付异常");
            LogUtil.e(TAG, "parsing json error");
            return;
        }

    }


    /**
     * Central reply handler. A message whose what is SDK_PAY_FLAG carries the Alipay result map;
     * any other message carries a JSON string whose "status" and "func" select a branch. Replies
     * that cannot be parsed, or that lack these keys, end in the catch block with only a log line.
     * The wait dialog is hidden for every message, and the custom dialog for all but Alipay
     * results.
     */
    private void callBack(Message msg) {
        String alipayInfo = "";
        if (null == mIView) return;
        mIView.hideWaitDialog();
        if (msg.what == SDK_PAY_FLAG) {
            @SuppressWarnings("unchecked")
            Map<String, String> resultInfo = (Map<String, String>) msg.obj;
            if (null == resultInfo) {
                mIView.showToast("不能连接服务");
                return;
            }
            handPayJson(resultInfo);
            return;
        }
        mIView.closeCustomDialog();
        if (null == msg.obj) {
            // An empty reply is treated as done only for payOrder, which still moves to the pay
            // result screen; empty replies to any other request are dropped.
            if ("payOrder".equals(currentMethodName)) {
                goToPayResultActivity();
            }
            return;
        }
        String jsonstr = (String) msg.obj;
        if (StringUtil.isEmpty(jsonstr)) {
            if ("payOrder".equals(currentMethodName)) {
                goToPayResultActivity();
            }
            return;
        }
        LogUtil.e(TAG, jsonstr);
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            if ("ok".equals(status)) {
                if ("getOneContactInfo".equals(func)) {
                    JSONObject contactInfo = jsonObject.getJSONObject("contactInfo");
                    ContactAddress contactAddress = ContactAddress.jsonToContactAddress(contactInfo);
                    currentContactId = contactAddress.getContactInfoId();
                    mIView.showContactInfo(contactAddress);
                    // The first contact reply starts the bean calculation, which in turn fetches
                    // the card balance and re-checks the price. Later replies, after the user
                    // changes address, only ask the view to refresh the pre-order for the new id,
                    // which can change freight.
                    if (isFirstAddress){
                        isFirstAddress = false;
                        mIView.computerBeanValue();
                    }else{
                        mIView.updatePreOrderInfo(contactAddress.getContactInfoId());
                    }
                    return;
                }
                if ("getMyCouponConsumesByStatus".equals(func)) {
                    // The wallet is fetched alongside the coupons so that hasWalletPsw and the
                    // wallet-balance checks have data before the user submits.
                    mIView.getMyWallet();
                    JSONArray jsonArray = jsonObject.getJSONArray("couponConsumes");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        couponConsumeArrayList.add(CouponConsumes.parseCouponConsumes(jsonArray.getJSONObject(i)));
                    }
                    if (couponConsumeArrayList.size() > 0) {
                        checkCouponConsume();
                    } else {
                        mIView.setOrderConfirmCouponView("0张优惠券可用");
                    }
                    return;
                }
                if ("getMyContactInfos".equals(func)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("contactInfos");
                    // A non-empty list marks that an address exists; an empty list falls through
                    // to the final return and leaves the flag as it was.
                    if (null != jsonArray && jsonArray.length() > 0) {
                        setHasAddress(true);
                        return;
                    }
                }
                else if ("cancelOrderWithRefundCard".equals(func)) {
                    int ret = jsonObject.getInt("ret");
                    if (0 == ret) {
                        mIView.showToast("订单已取消");
                        return;
                    }

                } else if ("getMyOrdersInfoOfCommodity".equals(func)) {
                    // The server returns pending order ids as one comma-separated string; only the
                    // first one is offered in the unpaid dialog, for example "88,91" shows 88.
                    String unpaymentOrderIds = jsonObject.getString("unpaymentOrderIds");
                    if (!unpaymentOrderIds.isEmpty()) {
                        if (!unpaymentOrderIds.contains(",")) {
                            mIView.showNoPayDialog(unpaymentOrderIds);
                            return;
                        } else {
                            String[] idss = unpaymentOrderIds.split(",");
                            if (unpaymentOrderIds.length() > 0) {
                                mIView.showNoPayDialog(idss[0]);
                                return;
                            }
                        }
                    }
                } else if ("payOrder".equals(func)) {
                    int ret = jsonObject.getInt("ret");
                    if (0 == ret) {
                        LogUtil.i(TAG, "交易完成");
                        // A successful payOrder that carries a non-empty postActionUrl opens that
                        // page in the web view and finishes this screen instead of showing the pay
                        // result; MALL_NEED_UPDATE_CAR_NUMBER is raised for other screens to read.
                        if (jsonObject.has("postActionUrl")) {
                            String url = jsonObject.getString("postActionUrl");
                            if (!StringUtil.isEmpty(url)) {
                                MallConstant.MALL_NEED_UPDATE_CAR_NUMBER = true;
                                Intent intent = new Intent();
                                intent.putExtra("url", url);
                                mIView.startNewActivity(WebViewActivity.class, intent);
                                mIView.onFinish();
                            } else {
                                goToPayResultActivity();
                            }
                        }else{
                            goToPayResultActivity();
                        }
                    } else {
                        LogUtil.i(TAG, "交易失败");
                    }
                    return;
                }else if("orderCommodityWithBucketV2".equals(func)){
                    // Order created: posts a type-4 HomeEvent and keeps the order. If the card
                    // balance alone paid it (cardPayResult SUCCESS), the flow ends here; otherwise
                    // the rest of the amount goes to the payment channel picked by mPayType.
                    HomeEvent e = new HomeEvent();
                    e.setType(4);
                    e.setMessage("");
                    EventBus.getDefault().post(e);
                    JSONObject orderInfo = jsonObject.getJSONObject("order");
                    if (jsonObject.has("alipayInfo")){
                        alipayInfo = jsonObject.getString("alipayInfo");
                    }
                    this.orderInfo = OrderInfo.jsonToOrderInfo(orderInfo);
                    if (jsonObject.has("cardPayResult")){
                        String cardPayResult = jsonObject.getString("cardPayResult");
                        if ("SUCCESS".equals(cardPayResult)){
                            mIView.showToast("支付成功");
                            orderId = this.orderInfo.getOrderId();
                            moneyHasPayed = this.orderInfo.getDuePaymentFen() / 100.00;
                            mIView.onPayResult();
                            return;
                        }
                    }

                    if (mPayType == 10){
                        moneyHasPayed = this.orderInfo.getDuePaymentFen() / 100.00;
                        orderId = this.orderInfo.getOrderId();
                        mIView.toPayAli(alipayInfo);
                    }else if (mPayType == 20){
                        orderId = this.orderInfo.getOrderId();
                        moneyHasPayed = this.orderInfo.getDuePaymentFen() / 100.00;
                        WxPay wxPay = WxPay.objToWxPay(jsonObject);
                        mIView.toPayWeChat(wxPay);
                    }else if (mPayType == 1){
                        orderId = this.orderInfo.getOrderId();
                        moneyHasPayed = this.orderInfo.getDuePaymentFen() / 100.00;
                        // Only the part not already covered by the card goes to the wallet, for
                        // example 5000 fen due minus 3000 fen card payment leaves 2000 fen.
                        long needPayFen = (long) this.orderInfo.getDuePaymentFen() - this.orderInfo.getReceivedCardPaymentFen();
                        mIView.toPayWallet(needPayFen, orderId, hasWalletPsw());
                    }

                    return;
                }else if ("getMyWallet".equals(func)) {
                    if (jsonObject.has("wallet")) {
                        JSONObject walletObj = jsonObject.getJSONObject("wallet");
                        if (null != walletObj) {
                            wallet = WalletCreator.jsonToObject(walletObj);
                        }
                    }
                    return;
                } else if ("checkOrderCommodityWithBucketV2".equals(func)) {

                    // Price check reply: the server's pre-order replaces the local one. The
                    // bean-usage view is refreshed only when the check came from a bean change,
                    // because address and coupon checks set isCheckContactInfo. The shown total is
                    // then taken from the new pre-order without a local coupon deduction.
                    if (jsonObject.has("preOrderInfo")) {
                        JSONObject object = jsonObject.getJSONObject("preOrderInfo");
                        preOrderInfo = PreOrderInfo.parsePreOrderInfo(object);
                        mIView.showPreOrderInfo(preOrderInfo);
                        if (!isCheckContactInfo){
                            mIView.showCheckOrderUpdateBean(preOrderInfo.getCreditUsed(), checkCredit);
                        }
                        isCheckContactInfo = false;
                        setOrderConfirmTotalFee(false);
                    }
                    return;
                }else if ("getMyCardBalanceAndCredit".equals(func)) {
                    // Card balance and credit reply. Bean use is chosen here: no usable credit, or
                    // an order that allows none, falls back to a freight refresh for the known
                    // address. Otherwise checkCredit is the smaller of the two, for example order
                    // 300 and available 120 gives 120, and the order is re-priced with that many
                    // beans.
                    if (jsonObject.has("content")){
                        JSONObject object = jsonObject.getJSONObject("content");
                        availableCredit = object.getLong("availableCredit");
                        cardBalanceFen = object.getLong("cardBalanceFen");
                        if (isUpdateCardBalance){
                            isUpdateCardBalance = false;
                            return;
                        }
                        String promotionDesc = object.getString("promotionDesc");
                        if (availableCredit < 1){
                            mIView.showNotBeanCanUse();
                            checkOrderFreight();
                        }else{
                            if (orderCredit < 1){
                                mIView.showCannotUseBean();
                                checkOrderFreight();
                            }else{
                                if (orderCredit <= availableCredit){
                                    checkCredit = orderCredit;
                                }else{
                                    checkCredit = availableCredit;
                                }
                                isUseBean = true;
                                mIView.showCreditUserInfo(preOrderInfo.getCreditUsed(), isUseBean);
                                checkOrderCommodityUpdateBean(checkCredit);
                            }
                        }
                        mIView.showPromotionDesc(promotionDesc);
                        mIView.showCardPayView(cardBalanceFen);
                    }
                }
                return;
            }else{
                // Failure of the order creation shows the server's parsed error message; failure
                // to load a contact resets the address area of the view.
                if ("orderCommodityWithBucketV2".equals(func)) {
                    if (jsonObject.has("error")) {
                        JSONObject errorInfo = jsonObject.getJSONObject("error");
                        CreditMallError error = CreditMallError.parseJsonToObject(errorInfo);
                        if (null != error) {
                            mIView.showToast(error.getErrorMessage());
                            return;
                        }
                    }
                }else if("getOneContactInfo".equals(func)){
                    mIView.setAddressAndContactView();
                }
            }

        } catch (Exception e) {
            LogUtil.e(TAG, "parsing json error");
        }
    }

    /**
     * Re-prices the order only when an address id is known; with zero no freight can be computed,
     * so nothing is requested.
     */
    private void checkOrderFreight() {
        if (currentContactId != 0){
            mIView.updatePreOrderInfo(currentContactId);
        }
    }

    @Override
    public long getCardBalanceFen() {
        return cardBalanceFen;
    }

    @Override
    public void setCurrentContactId(long id) {
        currentContactId = id;
    }

    /**
     * Interprets the Alipay result map. Status "9000" is handled as success and goes to
     * onPayResult when an order id exists. Status "8000" and every other status both go to the
     * order detail screen, where the order's real state is shown.
     */
    private void handPayJson(Map<String, String> resultInfo) {
        PayResult result = new PayResult(resultInfo);
        String status = result.getResultStatus();
        if ("9000".equals(status)) {
            LogUtil.e(TAG, "支付宝支付成功");
            mIView.showToast("支付成功");
            if (!StringUtil.isEmpty(orderId)){
                mIView.onPayResult();
            }else{
                mIView.showToast("订单号不存在");
            }

        } else if ("8000".equals(status)) {
            LogUtil.e(TAG, "支付宝支付----支付结果确认中");
            goToOrderDetailActivity();
        } else {
            LogUtil.e(TAG, "支付宝支付----支付失败");
            goToOrderDetailActivity();
        }
    }

    @Override
    public IMallOrderConfirmModel getModel() {
        // Model instance comes from the model class's own factory.
        return MallOrderConfirmModel.newInstance();
    }

    @Override
    public void initData(Bundle bundle) {
        mallOrders = (ArrayList<MallOrder>) bundle.getSerializable("mallOrders");
        preOrderInfo = (PreOrderInfo) bundle.getSerializable("preOrderInfo");
        if (null != preOrderInfo){
            localDuePaymentFen = preOrderInfo.getDuePaymentFen();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public boolean isHasAddress() {
        return isHasAddress;
    }

    @Override
    public void setHasAddress(boolean hasAddress) {
        isHasAddress = hasAddress;
    }

    @Override
    public void getMyCoupon(Context mContext, String ton, boolean isShowWaitDialog) {
        currentMethodName = "getMyCouponConsumesByStatus";
        UserService userService = new UserServiceImpl(mContext);
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", ton));
        parameterList.add(new RequestParameter("status", "valid"));
        parameterList.add(new RequestParameter("page", "0"));
        userService.getMyCouponConsumesByStatus(parameterList, isShowWaitDialog, true, handler);
    }

    @Override
    public void getOneContactInfo(Context mContext, long contactInfoId) {
        currentMethodName = "getOneContactInfo";
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", recommendRouteService.getToken()));
        parameterList.add(new RequestParameter("contactInfoId", String.valueOf(contactInfoId)));
        recommendRouteService.getOneContactInfo(parameterList);
    }

    @Override
    public void getMyContactAddress(Context mContext) {
        currentMethodName = "getMyContactInfos";
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", recommendRouteService.getToken()));
        recommendRouteService.getMyContactAddressList(parameterList);
    }

    @Override
    public void showOrderInfo() {
        if (null != mIView && null != mallOrders && null != preOrderInfo) {
            mIView.showOrderInfo(mallOrders, preOrderInfo);
        }
    }

    @Override
    public String getDeliveryInfoStr() {
        StringBuilder deliveryInfo = new StringBuilder();
        for (int i = 0; i < mallOrders.size(); i++) {
            if (i == (mallOrders.size() - 1)) {
                deliveryInfo.append(mallOrders.get(i).getCommodityDetail().getDeliveryInfoNeed());
            } else {
                deliveryInfo.append(mallOrders.get(i).getCommodityDetail().getDeliveryInfoNeed());
                deliveryInfo.append(",");
            }
        }
        return deliveryInfo.toString();
    }

    @Override
    public void goToMallOrderGatherActivity(long contactInfoId) {
        if (null != gatherCouponConsumes && null != mIView) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("couponConsume", gatherCouponConsumes);
            bundle.putSerializable("mallOrders", mallOrders);
            bundle.putLong("contactId", contactInfoId);
            if (mIView.getImgBeanStatus()){
                bundle.putLong("useBeans", checkCredit);
            }else{
                bundle.putLong("useBeans", 0);
            }
            bundle.putLong("availableCredit", availableCredit);
            intent.putExtras(bundle);
            mIView.startNewActivityForResult(MallOrderGatherActivity.class, intent, 5);
        }
    }

    @Override
    public void goToCouponSelectActivity() {
        if (null != mIView) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("CouponConsumes", couponConsumeArrayList);
            intent.putExtras(bundle);
            mIView.startNewActivityForResult(CouponSelectActivity.class, intent, 4);
        }
    }

    @Override
    public void goToAddAddressActivity() {
        if (null != mIView) {
            if (isHasAddress) {
                Intent intent = new Intent();
                intent.putExtra("needInfo", getDeliveryInfoStr());
                mIView.startNewActivity(AddressManager.class, intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("type", 0);
                intent.putExtra("fromOrderConfirm", true);
                intent.putExtra("needInfo", getDeliveryInfoStr());
                mIView.startNewActivity(AddNewAddressActivity.class, intent);
            }
        }
    }

    @Override
    public void cancelOrder(Context mContext) {
        currentMethodName = "cancelOrder";
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", recommendRouteService.getToken()));
        parameterList.add(new RequestParameter("orderId", orderId));
        recommendRouteService.cancleOrder(parameterList);
    }

    @Override
    public void checkPayInfo(Context mContext, User user, long contactInfoId, long realPay, boolean isHasContactInfo, int payType,String orderMem, boolean useBeans) {
        if (null != mIView) {
            if (null != orderInfo && !StringUtil.isEmpty(orderId)) {
                mIView.showToast("您有未完成订单");
                goToOrderDetailActivity();
                return;
            }

            if (!isHasContactInfo) {
                mIView.showToast("请选择地址信息");
                return;
            }
            if (payType <= 0) {
                mIView.showToast("请选择支付方式");
                return;
            }
            if (!NetUtil.isConnectInternet(mContext)) {
                mIView.showToast("网络连接有误");
                return;
            }
            boolean hasTag = false;
            int couponId = 0;
            // A commodity whose order condition type is 100 needs the coupon whose id is its
            // condition value; only the first such commodity is considered.
            if (null != mallOrders && mallOrders.size() > 0) {
                for (int i = 0; i < mallOrders.size(); i++) {
                    MallOrder order = mallOrders.get(i);
                    if (100 == order.getCommodityDetail().getOrderConditionType()) {
                        hasTag = true;
                        couponId = order.getCommodityDetail().getOrderConditionValue();
                        break;
                    }
                }
            }

            if (hasTag && null == selectCoupon) {
                // Names the required coupon when it is among the usable ones; otherwise a generic
                // prompt is shown.
                if (couponCanUseList.size() > 0) {
                    String couponName = "";
                    for (CouponConsumes couponConsumes : couponCanUseList) {
                        if (couponConsumes.getCoupon().getCouponId() == couponId) {
                            couponName = couponConsumes.getCoupon().getTitle();
                            break;
                        }
                    }
                    mIView.showToast("请选择" + couponName);
                } else {
                    mIView.showToast("请选择优惠券");
                }
                return;
            }
            mPayType = payType;
            // Type 50 is paid from the card balance. If the balance covers the whole due amount,
            // the user confirms paying it all from the card; if not, the view offers another pay
            // type to combine. A due of zero or less asks to confirm a free order.
            if (mPayType == 50){
                if (localDuePaymentFen > 0){
                    if (cardBalanceFen >= localDuePaymentFen){
                        showConfirmCardPayDialog(mContext, contactInfoId, orderMem, localDuePaymentFen, localDuePaymentFen);
                    }else{
                        mIView.showSelectOtherPayType(cardBalanceFen, localDuePaymentFen);
                    }
                }else{
                    localDuePaymentFen = 0;
                    showConfirmCardPayDialog(mContext, contactInfoId, orderMem, 0, 0);
                }

            }else if(mPayType == 1){
                // Wallet type: without a wallet password the user confirms in a dialog; with one
                // the order is created at once and the password is asked for later through
                // toPayWallet.
                if(!hasWalletPsw()){
                    showConfirmWalletPayDialog(mContext, contactInfoId, orderMem, localDuePaymentFen, 0);
                }else{
                    executorCommitOrder(contactInfoId, orderMem, 0);
                }
            }else{
                executorCommitOrder(contactInfoId, orderMem, 0);
            }
        }

    }

    private boolean hasWalletPsw() {
        // False until the wallet reply has been received.
        return  null != wallet && "YES".equals(wallet.getHasPassword());
    }


    /**
     * valueFen is the card cash to spend, sent as useCardCash. The pay button is disabled while
     * the create request runs and a new one-thread timer re-enables it after 10 seconds, guarding
     * against a second submit. Nothing happens without a cart or with a contact id of zero or
     * below.
     */
    private void executorCommitOrder(long contactInfoId, String orderMem, long valueFen) {

        if (!NetUtil.isConnectInternet(IBikeApp.getContext())) {
            mIView.showToast("您的网络异常");
            return;
        }

        if (null != mallOrders && mallOrders.size() > 0 && contactInfoId > 0) {
            mIView.changeBtnOrderConfirmPay(false);
            commitOrderCommodity(contactInfoId, orderMem, valueFen);
            scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
            // Re-enable the pay button after 10 seconds
            TimerTask resultTask = new TimerTask() {
                @Override
                public void run() {
                    mIView.changeBtnOrderConfirmPay(true);
                    if (!scheduledThreadPoolExecutor.isShutdown()) {
                        scheduledThreadPoolExecutor.shutdownNow();
                    }
                }
            };
            scheduledThreadPoolExecutor.schedule(resultTask, 10, TimeUnit.SECONDS);
        }
    }

    /**
     * Shows the amount in yuan, for example 1850 fen as 18.5; on confirm the order is created with
     * cardCashFen, not valueFen, as the card part.
     */
    private void showConfirmWalletPayDialog(Context mContext, long contactInfoId, String orderMem, long valueFen, long cardCashFen) {
        new QMUIDialog.MessageDialogBuilder(mContext)
                .setTitle("提示")
                .setMessage("确定使用钱包支付" + (double)valueFen/100.00 + "元吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", 2, (dialog, index) -> {
                    dialog.dismiss();
                    executorCommitOrder(contactInfoId, orderMem, cardCashFen);
                })
                .show();
    }

    /**
     * A zero amount gets its own message; any other amount is shown in yuan. Confirming creates
     * the order with cardCashFen as the card part.
     */
    private void showConfirmCardPayDialog(Context mContext, long contactInfoId, String orderMem, long valueFen, long cardCashFen) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(mContext)
                .setTitle("提示");
        if (valueFen == 0){
            builder.setMessage("当前订单需要支付的金额为0元，确定提交该订单吗？");
        }else{
            builder.setMessage("确定使用黑卡支付" + (double)valueFen/100.00 + "元吗？");
        }
                builder.addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", 2, (dialog, index) -> {
                    dialog.dismiss();
                    executorCommitOrder(contactInfoId, orderMem, cardCashFen);
                })
                .show();
    }

    @Override
    public void payOrderWithOtherType(Context mContext, int payType, long contactInfoId, String orderMem, boolean isCashCard) {
        mPayType = payType;
        if (payType == 1){
            if (canUseWalletPayOther()){
                if(!hasWalletPsw()){
                    showConfirmWalletPayDialog(mContext, contactInfoId, orderMem, (localDuePaymentFen - cardBalanceFen) , cardBalanceFen);
                }else{
                    executorCommitOrder(contactInfoId, orderMem, cardBalanceFen);
                }

            }else{
                mIView.showToast("钱包余额不足");
            }
        }else{
            executorCommitOrder(contactInfoId, orderMem, cardBalanceFen);
        }
    }

    /**
     * Builds the create-order request. The sign is the MD5 of token, bucket ids and refresh token
     * concatenated; if hashing throws, the request goes out without a sign. Beans are sent only
     * while the view's bean toggle is on.
     */
    private void commitOrderCommodity(long contactInfoId, String orderMem, long valueFen) {
        currentMethodName = "orderCommodityWithBucket";
        String bucketIds = getBucketIds();
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("orderMem", orderMem));
        parameterList.add(new RequestParameter("bucketIds", bucketIds));
        parameterList.add(new RequestParameter("ton", recommendRouteService.getToken()));
        parameterList.add(new RequestParameter("paymentType", String.valueOf(mPayType)));
        parameterList.add(new RequestParameter("contactInfoId", String.valueOf(contactInfoId)));
        if (null != selectCoupon) {
            parameterList.add(new RequestParameter("couponConsumeId", selectCoupon.getCouponConsumeId()));
        } else {
            parameterList.add(new RequestParameter("couponConsumeId", "0"));
        }
        String mysign = recommendRouteService.getToken() + bucketIds + recommendRouteService.getRefreshToken();
        try {
            String sign = StringUtil.encryptMD5(mysign);
            parameterList.add(new RequestParameter("sign", sign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        parameterList.add(new RequestParameter("useCardCash", String.valueOf(valueFen)));

        if(mIView.getImgBeanStatus()){
            parameterList.add(new RequestParameter("useBeans", String.valueOf(checkCredit)));
        }else{
            parameterList.add(new RequestParameter("useBeans", "0"));
        }
        recommendRouteService.orderCommodity(parameterList);
    }

    /**
     * Only checked orders contribute their bucket id, joined by commas, for example checked
     * buckets 11 and 12 with 13 unchecked give "11,12". If none are checked the result is empty
     * and the check methods send nothing.
     */
    private String getBucketIds() {
        StringBuilder ids = new StringBuilder();
        List<MallOrder> selectOrders = new ArrayList<>();
        for (MallOrder mallOrder : mallOrders) {
            if (mallOrder.isCheckStatus()) {
                selectOrders.add(mallOrder);
            }
        }
        if (selectOrders.size() > 0) {
            for (int i = 0; i < selectOrders.size(); i++) {
                if (i != (selectOrders.size() - 1)) {
                    ids.append(selectOrders.get(i).getOrderBucketId());
                    ids.append(",");
                } else {
                    ids.append(selectOrders.get(i).getOrderBucketId());
                }
            }
        }
        return ids.toString();
    }

    @Override
    public void onSelectCoupon(Bundle bundle) {
        int position = bundle.getInt("position", -1);
        if (position != -1) {
            selectCoupon = couponConsumeArrayList.get(position);
            mIView.setOrderConfirmCouponView(selectCoupon.getCoupon().getTitle());
            couponValue = (int) ((double) selectCoupon.getCoupon().getCouponValueFen() / 100);
            String couponPay = "优惠券 -¥" + couponValue;
            mIView.setOrderConfirmTotalCouponVisibility(View.VISIBLE, couponPay);
        } else {
            selectCoupon = null;
            couponValue = 0;
            mIView.setOrderConfirmCouponView(canUserCoupon + "张优惠券可用");
            mIView.setOrderConfirmTotalCouponVisibility(View.GONE, "");
            String price = "实际支付 " + preOrderInfo.getDuePayment() + "元";
            String price1 = String.valueOf(preOrderInfo.getDuePayment());
            mIView.setOrderConfirmTotalFee(price, price1);
        }
        checkOrderCommodityUpdateCoupon();

    }

    /**
     * Due amount in fen with the coupon's whole yuan taken off when asked, for example 2350 minus
     * 5 times 100 gives 1850, shown as 18.5. A result of zero or less is stored as is but
     * displayed as 0.01.
     */
    private void setOrderConfirmTotalFee(boolean isHasCoupon) {
        if (isHasCoupon) {
            localDuePaymentFen = preOrderInfo.getDuePaymentFen() - couponValue * 100;
        }else{
            localDuePaymentFen = preOrderInfo.getDuePaymentFen();
        }
        if(localDuePaymentFen > 0){
            String price = "实际支付 " + (double)localDuePaymentFen/100.00 + "元";
            String price1 = String.valueOf((double)localDuePaymentFen/100.00);
            mIView.setOrderConfirmTotalFee(price, price1);
        }else{
            mIView.setOrderConfirmTotalFee("实际支付 " + "0.01元", "0.01");
        }

    }

    @Override
    public void checkCouponConsume() {
        ArrayList<CouponConsumes> showList = new ArrayList<>();
        couponCanUseList.clear();
        long noCouponPriceFullCut = 0;
        long noCouponPriceCash = 0;
        for (CouponConsumes couponConsumes : couponConsumeArrayList) {
            boolean canUseCoupon = false;
            long couponPriceFullCut = 0;
            long couponPriceCash = 0;
            for (MallOrder mallOrder : mallOrders) {
                CommodityDetail detail = mallOrder.getCommodityDetail();
                boolean isSupportThisCoupon = isCommoditySupportCoupon(detail, couponConsumes.getCoupon().getCouponType());
                boolean canUse = false;
                if (isSupportThisCoupon) {
                    switch (couponConsumes.getCoupon().getLimitType()) {
                        case 0:
                            canUse = true;
                            break;
                        case 10:
                            if (couponConsumes.getCoupon().getLimitValue() == detail.getCommodityId()) {
                                canUse = true;
                            }
                            break;
                        case 20:
                            if (couponConsumes.getCoupon().getLimitValue() == detail.getCategory()) {
                                canUse = true;
                            }
                            break;
                        case 30:
                            canUse = checkTagList(detail, couponConsumes.getCoupon().getLimitValue());
                            break;
                    }
                    if (canUse) {
                        if (couponConsumes.getCoupon().getCouponType() == 20) {
                            if (null != mallOrder.getCommodityItem()){
                                couponPriceFullCut = couponPriceFullCut + mallOrder.getCommodityItem().getListPriceFen() * mallOrder.getOrderItemAmount();
                            }else{
                                couponPriceFullCut = couponPriceFullCut + mallOrder.getCommodityDetail().getListPriceFen() * mallOrder.getOrderItemAmount();
                            }
                        } else if (couponConsumes.getCoupon().getCouponType() == 10) {
                            if (null != mallOrder.getCommodityItem()){
                                couponPriceCash = couponPriceCash + mallOrder.getCommodityItem().getListPriceFen() * mallOrder.getOrderItemAmount();
                            }else{
                                couponPriceCash = couponPriceCash + mallOrder.getCommodityDetail().getListPriceFen() * mallOrder.getOrderItemAmount();
                            }
                            canUseCoupon = true;
                        } else if (couponConsumes.getCoupon().getCouponType() == 40) {
                            couponPriceCash = 0;
                            canUseCoupon = true;
                        }
                    }
                }
            }

            // Keeps the first non-zero full-cut and cash sums seen across coupons; showGatherView
            // measures the shortfall from these.
            if(noCouponPriceFullCut == 0){
                noCouponPriceFullCut = couponPriceFullCut;
            }

            if(noCouponPriceCash == 0){
                noCouponPriceCash = couponPriceCash;
            }
            LogUtil.e("canUseFullCatValueFen", String.valueOf(couponPriceFullCut));
            LogUtil.e("canUseCashValueFen", String.valueOf(couponPriceCash));

            if (couponConsumes.getCoupon().getCouponType() == 20) {
                canUseCoupon = couponPriceFullCut >= couponConsumes.getCoupon().getLimitPaymentFen();
            }
            if (canUseCoupon) {
                couponCanUseList.add(couponConsumes);
                showList.add(couponConsumes);
                couponConsumes.setCanUse(true);
            } else {
                // A coupon that is not usable but has qualifying lines, such as a type-20 coupon
                // with threshold 10000 when eligible lines sum to 6000, is still passed on as a
                // gather candidate.
                if (couponPriceFullCut > 0){
                    showList.add(couponConsumes);
                }
            }
        }

        // The usable count label is not changed while a coupon is selected, so the selected
        // coupon's title stays in the row.
        if (null == selectCoupon) {
            canUserCoupon = couponCanUseList.size();
            String info = canUserCoupon + "张优惠券可用";
            mIView.changeOrderConfirmCouponView(info, canUserCoupon);
        }
        showGatherView(noCouponPriceFullCut, noCouponPriceCash, showList, mallOrders);
    }

    /**
     * Picks a coupon to suggest adding more goods for. Among type-20 candidates whose threshold is
     * above the eligible sum it takes the smallest threshold; only if none is found does it do the
     * same for type-10 candidates with the cash sum. With a sum of 6000 and thresholds 10000 and
     * 20000 it picks 10000 and reports a 40.0 yuan shortfall. An empty hint is sent when nothing
     * fits.
     */
    private void showGatherView(long noCouponPriceFullCut, long noCouponPriceCash, ArrayList<CouponConsumes> showList, ArrayList<MallOrder> mallOrders) {
        String info = "";
        long cashFen = 0;
        long fullCutFen = 0;
        gatherCouponConsumes = null;
        if (noCouponPriceFullCut > 0) {
            for (CouponConsumes couponConsumes : showList) {
                if (couponConsumes.getCoupon().getCouponType() == 20) {
                    if (couponConsumes.getCoupon().getLimitPaymentFen() > noCouponPriceFullCut) {
                        if (fullCutFen == 0) {
                            fullCutFen = couponConsumes.getCoupon().getLimitPaymentFen();
                            gatherCouponConsumes = couponConsumes;
                        } else {
                            if (fullCutFen > couponConsumes.getCoupon().getLimitPaymentFen()) {
                                fullCutFen = couponConsumes.getCoupon().getLimitPaymentFen();
                                gatherCouponConsumes = couponConsumes;
                            }
                        }
                    }
                }
            }
        }

        if (fullCutFen == 0 && null == gatherCouponConsumes) {
            if (noCouponPriceCash > 0) {
                for (CouponConsumes couponConsumes : showList) {
                    if (couponConsumes.getCoupon().getCouponType() == 10) {
                        if (couponConsumes.getCoupon().getLimitPaymentFen() > noCouponPriceCash) {
                            if (cashFen == 0) {
                                cashFen = couponConsumes.getCoupon().getLimitPaymentFen();
                                gatherCouponConsumes = couponConsumes;
                            } else {
                                if (cashFen > couponConsumes.getCoupon().getLimitPaymentFen()) {
                                    cashFen = couponConsumes.getCoupon().getLimitPaymentFen();
                                    gatherCouponConsumes = couponConsumes;
                                }
                            }
                        }
                    }
                }
            }
        }

        if ((fullCutFen != 0 || cashFen != 0) && null != gatherCouponConsumes) {
            if (gatherCouponConsumes.getCoupon().getCouponType() == 10) {
                info = "还差¥" + (gatherCouponConsumes.getCoupon().getLimitPaymentFen() - noCouponPriceCash)/100.00 + "可使用" + (int) (gatherCouponConsumes.getCoupon().getLimitPaymentFen() / 100.00) + "全额现金券";
            } else if (gatherCouponConsumes.getCoupon().getCouponType() == 20) {
                info = "还差¥" + (gatherCouponConsumes.getCoupon().getLimitPaymentFen() - noCouponPriceFullCut)/100.00 + "可使用满" + (int) (gatherCouponConsumes.getCoupon().getLimitPaymentFen() / 100.00) + "减" + (int) (gatherCouponConsumes.getCoupon().getCouponValueFen() / 100.00) + "优惠券";
            }
        }
        mIView.showGatherView(info);
    }

    @Override
    public void goToPayResultActivity() {
        if (null != mIView) {
            Intent intent = new Intent();
            intent.putExtra("price", moneyHasPayed);
            intent.putExtra("orderId", orderId);
            intent.putExtra("paymentType", mPayType);
            mIView.startNewActivity(PayResultActivity.class, intent);
            HomeEvent e = new HomeEvent();
            e.setType(4);
            e.setMessage("");
            EventBus.getDefault().post(e);
            mIView.onFinish();
        }
    }

    /**
     * 判断商品标签中是否包含指定标签
     */
    private boolean checkTagList(CommodityDetail detail, int limitValue) {
        // Exact match on comma-separated tag ids, so tags "3,12" match 12 but not 1; blank entries
        // are skipped.
        String tagIds = detail.getTagIds();
        String[] result = tagIds.split(",");
        int lenth = result.length;
        if (lenth > 0) {
            for (int i = 0; i < lenth; i++) {
                String s = result[i];
                if (!StringUtil.isEmpty(s) && result[i].equals(String.valueOf(limitValue))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断商品是否支持优惠券的类型
     */
    private boolean isCommoditySupportCoupon(CommodityDetail detail, int couponType) {
        // Substring test on the commodity's supported-type string.
        if (detail.getSupportCouponType().contains(String.valueOf(couponType))) {
            return true;
        }
        return false;
    }

    @Override
    public void toPayAli(final Activity context, String alipayinfo) {
        Runnable payRunnable = () -> {
            Map<String, String> result = new PayTask(context).payV2(alipayinfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            handler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void getMyWallet(Context mContext,User user) {
        if (NetUtil.isConnectInternet(mContext)){
            String nonceStr = SecurityUtils.getStringRandom(19);
            WalletService service = new WalletServiceImpl(mContext);
            List<RequestParameter> list = new ArrayList<>();
            list.add(new RequestParameter("ton", user.getToken()));
            list.add(new RequestParameter("nonceStr", nonceStr));
            list.add(new RequestParameter("sign", getSign(user, nonceStr)));
            service.getMyWallet(list,handler);
        }
    }

    @Override
    public boolean canUserWalletPay() {
        // Whole due amount against wallet cash, both in fen; false before the wallet has loaded.
        return null != wallet && localDuePaymentFen <= wallet.getCashBalanceFen();
    }

    @Override
    public boolean canUseWalletPayOther() {
        // Same as canUserWalletPay but for the part left after the whole card balance is spent.
        return null != wallet && (localDuePaymentFen - cardBalanceFen) <= wallet.getCashBalanceFen();
    }


    @Override
    public void checkOrderCommodityWithBucket(Context mContext, long currentAddressId) {
        if (null != mIView) {
            if (!NetUtil.isConnectInternet(mContext)) {
                mIView.showToast("请检查网路");
                return;
            }
            String bucketIds = getBucketIds();
            if (!StringUtil.isEmpty(bucketIds)) {
                List<RequestParameter> parameterList = new ArrayList<>();
                parameterList.add(new RequestParameter("ton", recommendRouteService.getToken()));
                parameterList.add(new RequestParameter("bucketIds", bucketIds));
                if (null != selectCoupon) {
                    parameterList.add(new RequestParameter("couponConsumeId", selectCoupon.getCouponConsumeId()));
                } else {
                    parameterList.add(new RequestParameter("couponConsumeId", "0"));
                }
                currentContactId = currentAddressId;
                parameterList.add(new RequestParameter("contactInfoId", String.valueOf(currentAddressId)));
                if(mIView.getImgBeanStatus()){
                    parameterList.add(new RequestParameter("useBeans", String.valueOf(checkCredit)));
                }else{
                    parameterList.add(new RequestParameter("useBeans", "0"));
                }
                isCheckContactInfo = true;
                recommendRouteService.checkOrderCommodityWithBucket(parameterList);
            }
        }
    }

    @Override
    public void computerBeanValue(User user, long creditValue) {
        if (null == mIView) return;
        if (creditValue == 0){
            mIView.showCannotUseBean();
            getMyCardBalanceAndCredit(user);
            return;
        }

        orderCredit = creditValue;

        long canUseCredit = creditValue;

        if (user.getCredit() < creditValue){
            canUseCredit = user.getCredit();
        }

        mIView.showCreditUserInfo(canUseCredit, isUseBean);

        getMyCardBalanceAndCredit(user);
    }

    @Override
    public void updateMyCardBalanceAndCredit(User user) {
        if (!NetUtil.isConnectInternet(IBikeApp.getContext())){
            mIView.showToast("请检查网路");
            return;
        }
        isUpdateCardBalance = true;
        getMyCardBalanceAndCredit(user);
    }

    /**
     * Signed like getMyWallet and sent to the shared handler; the wait dialog stays until the
     * reply arrives.
     */
    private void getMyCardBalanceAndCredit(User user) {
        if (!NetUtil.isConnectInternet(IBikeApp.getContext())){
            mIView.showToast("请检查网路");
            return;
        }
        mIView.showWaitDialog("获取黑豆中");
        String nonceStr = SecurityUtils.getStringRandom(19);
        WalletService service = new WalletServiceImpl(IBikeApp.getContext());
        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("ton", user.getToken()));
        list.add(new RequestParameter("nonceStr", nonceStr));
        list.add(new RequestParameter("sign", getSign(user, nonceStr)));
        service.getMyCardBalanceAndCredit(list,handler);
    }

    /**
     * Does not set isCheckContactInfo, so its reply updates the bean view. It has no network check
     * of its own; callers do that first.
     */
    private void checkOrderCommodityUpdateBean(long useBeans) {
        String bucketIds = getBucketIds();
        if (!StringUtil.isEmpty(bucketIds)) {
            List<RequestParameter> parameterList = new ArrayList<>();
            parameterList.add(new RequestParameter("ton", recommendRouteService.getToken()));
            parameterList.add(new RequestParameter("bucketIds", bucketIds));
            if (null != selectCoupon) {
                parameterList.add(new RequestParameter("couponConsumeId", selectCoupon.getCouponConsumeId()));
            } else {
                parameterList.add(new RequestParameter("couponConsumeId", "0"));
            }
            parameterList.add(new RequestParameter("contactInfoId", String.valueOf(currentContactId)));
            parameterList.add(new RequestParameter("useBeans", String.valueOf(useBeans)));
            recommendRouteService.checkOrderCommodityWithBucket(parameterList);
        }
    }

    /**
     * When offline the server cannot re-price, so the total is computed locally with the coupon
     * subtracted; otherwise the check is sent with the current coupon, address and bean toggle.
     */
    private void checkOrderCommodityUpdateCoupon() {
        String bucketIds = getBucketIds();
        if (!StringUtil.isEmpty(bucketIds)) {
            if (!NetUtil.isConnectInternet(IBikeApp.getContext())){
                mIView.showToast("请检查网路");
                setOrderConfirmTotalFee(true);
                return;
            }
            mIView.showWaitDialog("正在处理");
            List<RequestParameter> parameterList = new ArrayList<>();
            parameterList.add(new RequestParameter("ton", recommendRouteService.getToken()));
            parameterList.add(new RequestParameter("bucketIds", bucketIds));
            if (null != selectCoupon) {
                parameterList.add(new RequestParameter("couponConsumeId", selectCoupon.getCouponConsumeId()));
            } else {
                parameterList.add(new RequestParameter("couponConsumeId", "0"));
            }
            parameterList.add(new RequestParameter("contactInfoId", String.valueOf(currentContactId)));
            if(mIView.getImgBeanStatus()){
                parameterList.add(new RequestParameter("useBeans", String.valueOf(checkCredit)));
            }else{
                parameterList.add(new RequestParameter("useBeans", "0"));
            }
            isCheckContactInfo = true;
            recommendRouteService.checkOrderCommodityWithBucket(parameterList);
        }
    }

    @Override
    public void onOrderBeanClick(boolean isNoBeanClick) {
        if (null == mIView) return;
        if (!NetUtil.isConnectInternet(IBikeApp.getContext())){
            mIView.showToast("请检查网路");
            return;
        }

        mIView.showWaitDialog("正在操作");
        if (isNoBeanClick){
            checkOrderCommodityUpdateBean(0);
        }else{
            checkOrderCommodityUpdateBean(checkCredit);
        }

    }


    @Override
    public void payOrder(Context mContext) {
        currentMethodName = "payOrder";
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", recommendRouteService.getToken()));
        parameterList.add(new RequestParameter("orderId", String.valueOf(orderId)));
        parameterList.add(new RequestParameter("payment", String.valueOf(moneyHasPayed)));
        parameterList.add(new RequestParameter("paymentType", String.valueOf(mPayType)));
        String mysign = recommendRouteService.getToken() + orderId + recommendRouteService.getRefreshToken();
        try {
            String sign = StringUtil.encryptMD5(mysign);
            parameterList.add(new RequestParameter("sign", sign));
        } catch (Exception e) {
            e.printStackTrace();
        }

        recommendRouteService.payOrder(parameterList);
    }


    /**
     * MD5 of token, account id, nonce and refresh token concatenated in that order; if hashing
     * throws, the exception is printed and an empty sign is returned.
     */
    private String getSign(User user, String nonceStr) {
        String ton = user.getToken();
        String id = String.valueOf(user.getAccountid());
        String refreshTon = user.getRefreshToken();
        String result = ton + id + nonceStr + refreshTon;
        try {
            return StringUtil.encryptMD5(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void toPayWeChat(Activity context, WxPay wxPay) {

        if (null == wxPay) {
            return;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(WX_APP_ID);

        WXPayEntryActivity.wxPayHandler = (IWXAPIEventHandler) context;

        PayReq req = new PayReq();

        try {
            req.appId = WX_APP_ID;
            req.partnerId = "YOUR_WECHAT_PARTNER_ID";
            req.prepayId = wxPay.getPrepayId();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = wxPay.getNonceStr();
            req.timeStamp = wxPay.getTimeStamp();
            req.sign = wxPay.getSign();
            // Set before sending so that coming back to this screen without a WeChat response
            // leads to the order detail page through onResume.
            operateStatus = 1;
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void toPayWallet(final Activity context, User user, String orderId,long amount, String payPassword) {
        String requestNum = SecurityUtils.getStringRandom(19);
        String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "walletpayment_walletPayment";
        String jsonString = getWalletSign(user.getToken(), "920", orderId, String.valueOf(amount), requestNum, user.getRefreshToken(), payPassword);

        RequestResultCallback resultCallBack = new RequestResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (null != walletPayHandler) {
                    Message msg = new Message();
                    msg.obj = obj;
                    msg.what = 0;
                    walletPayHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (null != walletPayHandler) {
                    walletPayHandler.sendEmptyMessage(0);
                }
            }
        };
        HttpRequest request = new HttpRequest(url, jsonString, resultCallBack);
        DefaultThreadPool.getInstance().execute(request);
    }


    /**
     * The body has five fields and their sign: the MD5 of the sorted key=value text, then refresh
     * token, then the last argument. If building or hashing throws, the exception is printed and
     * the result as initialised is returned.
     */
    private String getWalletSign(String tonKey, String transCode, String orderId, String amount, String requestNum, String refreshTonKey, String accountId) {
        JSONObject jsonObject = new JSONObject();
        String result = "";
        try {
            jsonObject.put("ton", tonKey);
            jsonObject.put("transactionCode", transCode);
            jsonObject.put("bussinessId", orderId);
            jsonObject.put("paymentFen", amount);
            jsonObject.put("nonceStr", requestNum);
            Map<String, Object> paramMap = new HashMap<>(5);
            paramMap.put("ton", tonKey);
            paramMap.put("transactionCode", transCode);
            paramMap.put("bussinessId", orderId);
            paramMap.put("paymentFen", amount);
            paramMap.put("nonceStr", requestNum);
            String mySign = paramsToSignString(paramMap) + refreshTonKey + accountId;
            String sign = StringUtil.encryptMD5(mySign);
            LogUtil.e("sign", sign);
            jsonObject.put("sign", sign);
            result = jsonObject.toString();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Produces each key=value in ascending key order, joined with no separator, for example
     * "bussinessId=42nonceStr=Xn...paymentFen=2000ton=...transactionCode=920"; every value must be
     * a String or the cast throws.
     */
    private String paramsToSignString(Map<String, Object> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        // key升序排序
        Collections.sort(keys);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = (String) map.get(key);
            if (i != 0) {
                body.append(key).append("=").append(value);
            } else {
                body.append(key).append("=").append(value);
            }
        }
        return body.toString();
    }


    @Override
    public void cancelTask() {
        if (scheduledThreadPoolExecutor != null) {
            if (!scheduledThreadPoolExecutor.isShutdown()) {
                scheduledThreadPoolExecutor.shutdownNow();
                scheduledThreadPoolExecutor = null;
            }
        }
    }

    @Override
    public void goToOrderDetailActivity() {
        LogUtil.e(TAG, "goToOrderDetailActivity");
        Intent intent = new Intent();
        intent.putExtra("orderId", orderId);
        mIView.startNewActivity(OrderDetailActivity.class, intent);
        mIView.onFinish();
    }

    @Override
    public void onResume() {
        if (operateStatus == 1) {
            goToOrderDetailActivity();
            return;
        }
    }

    @Override
    public void setHasResp() {
        operateStatus = 0;
    }

    @Override
    public void goToMallCardActivity() {
        if (null != mIView && !StringUtil.isEmpty(BikeWebSiteHelper.getInstance().getBikeServiceWebSite())) {
            Intent intent = new Intent();
            intent.putExtra("function", "cardCharge");
            intent.putExtra("requestResult", true);
            intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "appH5/cardCharge/cardCharge");
            mIView.startNewActivityForResult(WebViewActivity.class, intent, 7);
        }
    }

}
