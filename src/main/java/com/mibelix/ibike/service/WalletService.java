/*
 * Declares the wallet and shopping-card operations: balance and transaction queries, transfer-in
 * requests and their cancellation, pre-payment and payment for orders and for activity enrollment,
 * and setting the payment key. Every method takes a List of RequestParameter and a Handler and
 * returns void, so results cannot come back from the call itself. Unlike many UserService reads,
 * none of these calls takes the isShowWaiting or isRefresh flags.
 */
package com.mibelix.ibike.service;

import android.os.Handler;

import com.mibelix.ibike.network.RequestParameter;

import java.util.List;

public interface WalletService extends IService {
    public void getMyShoppingCard(List<RequestParameter> params, Handler handler);

    public void getMyCardBalanceAndCredit(List<RequestParameter> params, Handler handler);

    /**
     * 列出我的购物卡交易记录
     */
    public void getMyShoppingCardTransactions(List<RequestParameter> params, Handler handler);

    /**
     * 请求线上充值
     */
    public void requestShoppingCardTransferIn(List<RequestParameter> params, Handler handler);

    public void getMyWallet(List<RequestParameter> params, Handler handler);

    /**
     * 列出我的钱包交易记录
     */
    public void getMyWalletTransactions(List<RequestParameter> params, Handler handler);

    public void requestTransferExt(List<RequestParameter> params, Handler handler);

    public void requestTransferIn(List<RequestParameter> params, Handler handler);

    public void requestTransferInSetDefaultExternal(List<RequestParameter> params, Handler handler);

    public void cancelTransferIn(List<RequestParameter> params, Handler handler);

    public void requestPrePayment(List<RequestParameter> params, Handler handler);

    public void orderPayment(List<RequestParameter> params, Handler handler);

    //放弃支付
    public void cancelOrderPayment(List<RequestParameter> params, Handler handler);

    public void joinActivityPrePayment(List<RequestParameter> params, Handler handler);

    public void joinActivityOrderPayment(List<RequestParameter> params, Handler handler);

    public void cancelActivityOrder(List<RequestParameter> params, Handler handler);

    public void setWalletPaymentKey(List<RequestParameter> params, Handler handler);

}
