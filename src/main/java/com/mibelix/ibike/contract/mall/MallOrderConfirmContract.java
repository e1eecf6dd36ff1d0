/*
 * Declares the contract for the order confirmation activity: address selection, coupon and bean
 * use, card and wallet balances, and payment by WeChat, Alipay or wallet. The presenter exposes
 * state the view can read or set directly through isHasAddress, setHasAddress, setCurrentContactId
 * and getCardBalanceFen. initData receives a Bundle. Amounts are passed both as long values with a
 * Fen suffix and as preformatted Strings, such as feeNeedPay alongside feeNeedPayStr in
 * toPayWallet.
 */
package com.mibelix.ibike.contract.mall;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.mall.bean.ContactAddress;
import com.mibelix.ibike.module.mall.bean.MallOrder;
import com.mibelix.ibike.module.mall.bean.PreOrderInfo;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.wallet.bean.WxPay;

import java.util.ArrayList;

public interface MallOrderConfirmContract {
    /**
     * onWeChatPayClick, onAliPayClick and onWalletPayClick each have a toPay counterpart carrying
     * that channel's payload: a WxPay object, an order string, or an amount with a from string and
     * a privilege flag.
     */
    interface IMallOrderConfirmView extends IBaseActivity{

        void showGatherView(String message);

        void showCreditUserInfo(long bean, boolean useBean);

        void showPromotionDesc(String promotionDesc);

        /**
         * The card and wallet amounts arrive as two separate long values.
         */
        void showSelectOtherPayType(long cardFen, long walletFen);

        void changeBtnOrderConfirmPay(boolean ifBtnGray);

        void closeCustomDialog();

        void showCannotUseBean();

        void showNotBeanCanUse();

        void updatePreOrderInfo(long orderId);

        void checkNeedAddressInfo(ContactAddress contactAddress);

        void getMyWallet();

        void showOrderInfo(ArrayList<MallOrder> commodityList, PreOrderInfo orderInfo);

        void computerBeanValue();

        void showCheckOrderUpdateBean(long t, long payBeanFen);

        void showCardPayView(long payBeanFen);

        void closePaymentDialog();

        void clearPassword();

        void onPayResult();

        void setAddressAndContactView();

        void showContactInfo(ContactAddress contactAddress);

        /**
         * The only view method that returns a value, so a presenter can read this boolean back
         * from the view.
         */
        boolean getImgBeanStatus();

        void onConfirmPayClick();

        void showNoPayDialog(String content);

        /**
         * Both totals reach the view as Strings, already formatted.
         */
        void setOrderConfirmTotalFee(String totalDiscount, String totalFee);

        void setOrderConfirmTotalCouponVisibility(int visibility, String text);

        void setOrderConfirmManualVisibility(int visibility, String text);

        void setOrderConfirmCouponView(String couponDes);

        void changeOrderConfirmCouponView(String text, int visibility);

        void showPreOrderInfo(PreOrderInfo preOrderInfo);

        void onWeChatPayClick();

        void toPayWeChat(WxPay result);

        void onAliPayClick();

        void toPayAli(String orderString);

        void onWalletPayClick();

        void toPayWallet(long needPayAmount, String from, boolean weChatPrivilege);

        void cancelOrder();

        void onFinish();

    }

    interface IMallOrderConfirmModel extends IBaseModel {
    }

    abstract class AbstractMallOrderConfirmPresenter
            extends BasePresenter<IMallOrderConfirmModel, IMallOrderConfirmView> {

        /**
         * getMyWallet exists on both sides: the presenter version takes a Context and a User,
         * while the view version takes nothing.
         */
        public abstract void getMyWallet(Context context, User user);
        /**
         * Four synchronous queries here let the view ask the presenter directly: the wallet checks
         * canUserWalletPay and canUseWalletPayOther, plus isHasAddress and getDeliveryInfoStr.
         */
        public abstract boolean canUserWalletPay();
        public abstract boolean canUseWalletPayOther();
        public abstract boolean isHasAddress();
        public abstract void setHasAddress(boolean hasAddress);
        public abstract String getDeliveryInfoStr();
        public abstract void getMyContactAddress(Context context);
        public abstract void showOrderInfo();
        public abstract void getOneContactInfo(Context context, long addressId);
        public abstract void checkOrderCommodityWithBucket(Context context, long orderId);
        public abstract void computerBeanValue(User user, long payBeanFen);
        public abstract void getMyCoupon(Context context, String from, boolean isFirst);
        public abstract long getCardBalanceFen();
        public abstract void checkCouponConsume();
        public abstract void onOrderBeanClick(boolean isCurreqCorrect);
        public abstract void setCurrentContactId(long addressId);
        public abstract void payOrder(Context context);
        /**
         * orderId and orderNumber are both longs and the fee is passed in both long and String
         * form, so adjacent arguments of the same type must keep their exact order.
         */
        public abstract void checkPayInfo(Context context,
                                           User user,
                                           long orderId,
                                           long orderNumber,
                                           boolean withWx,
                                           int needPlatformCouponAmount,
                                           String feeNeedPayStr, boolean moreBean);
        /**
         * Here orderId is a String, whereas checkPayInfo takes it as a long.
         */
        public abstract void toPayWallet(Activity activity,
                                         User user,
                                         String orderId,
                                         long feeNeedPay,
                                         String feeNeedPayStr);
        public abstract void toPayWeChat(Activity activity, WxPay wp);
        public abstract void toPayAli(Activity activity, String orderInfo);
        /**
         * Shares feeNeedPayStr and moreBean with checkPayInfo, and adds an int orderType and a
         * long cardFeeNeedPay.
         */
        public abstract void payOrderWithOtherType(Context context, int orderType, long cardFeeNeedPay, String feeNeedPayStr, boolean moreBean);
        public abstract void cancelOrder(Context context);
        public abstract void goToAddAddressActivity();
        public abstract void goToCouponSelectActivity();
        public abstract void onResume();
        public abstract void goToMallCardActivity();

        public abstract void setHasResp();

        public abstract void goToPayResultActivity();

        public abstract void goToOrderDetailActivity();

        /**
         * Coupon selection results come back as a Bundle, not as a typed object.
         */
        public abstract void onSelectCoupon(Bundle data);

        public abstract void cancelTask();

        public abstract void goToMallOrderGatherActivity(long addressId);

        public abstract void updateMyCardBalanceAndCredit(User user);

        /**
         * Takes a Bundle, like onSelectCoupon.
         */
        public abstract void initData(Bundle bundle);
    }

}
