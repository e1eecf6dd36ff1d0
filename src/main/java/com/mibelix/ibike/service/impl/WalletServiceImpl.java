/*
 * Sends wallet, payment and activity-order requests. Each request method prefixes a command name
 * with the client website base from BikeWebSiteHelper and passes the caller's parameter list and
 * handler to execute. execute refreshes network status, wraps the call in an AsyncHttpGet whose
 * callback reports back through the handler, and queues it on the shared DefaultThreadPool.
 */
package com.mibelix.ibike.service.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.network.AsyncHttpGet;
import com.mibelix.ibike.network.DefaultThreadPool;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.RequestResultCallback;
import com.mibelix.ibike.service.WalletService;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;

import java.util.List;

public class WalletServiceImpl implements WalletService {

    private static final String TAG = "WalletServiceImpl";

    /**
     * Used only to reach the application context for the network status update in execute.
     */
    private final Context mContext;

    public WalletServiceImpl(Context context) {
        mContext = context;
    }

    @Override
    public void requestTransferIn(List<RequestParameter> params, Handler handler) {
        // The base string is read from BikeWebSiteHelper on every call, and the command name is
        // appended with no separator added. A change to the base therefore takes effect on the
        // next request.
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite()
                + "wallet_requestTransferIn", params, handler);
    }

    @Override
    public void requestTransferExt(List<RequestParameter> params, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite()
                + "wallet_requestTransferExt", params, handler);
    }

    @Override
    public void requestTransferInSetDefaultExternal(List<RequestParameter> params, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite()
                + "wallet_requestTransferInSetDefaultExternal", params, handler);
    }

    @Override
    public void getMyWallet(List<RequestParameter> params, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite()
                + "wallet_getMyWallet", params, handler);
    }

    @Override
    public void getMyWalletTransactions(List<RequestParameter> params, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite()
                + "wallet_getMyWalletTransactions", params, handler);
    }

    @Override
    public void joinActivityPrePayment(List<RequestParameter> params, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite()
                + "activity_joinActivityPrePayment", params, handler);
    }

    @Override
    public void joinActivityOrderPayment(List<RequestParameter> params, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite()
                + "activity_joinActivityOrderPayment", params, handler);
    }

    @Override
    public void cancelActivityOrder(List<RequestParameter> params, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite()
                + "activity_cancelActivityOrder", params, handler);
    }

    @Override
    public void cancelOrderPayment(List<RequestParameter> params, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite()
                + "payment_cancelOrderPayment", params, handler);
    }

    @Override
    public void orderPayment(List<RequestParameter> params, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite()
                + "payment_orderPayment", params, handler);
    }

    @Override
    public void requestPrePayment(List<RequestParameter> params, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite()
                + "payment_requestPrePayment", params, handler);
    }

    @Override
    public void setWalletPaymentKey(List<RequestParameter> params, Handler handler) {
    }

    @Override
    public void getMyShoppingCard(List<RequestParameter> params, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "wallet_getMyShoppingCard",
                params, handler);
    }

    @Override
    public void getMyShoppingCardTransactions(List<RequestParameter> params, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite()
                + "wallet_getMyShoppingCardTransactions", params, handler);
    }

    @Override
    public void requestShoppingCardTransferIn(List<RequestParameter> params, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite()
                + "wallet_requestShoppingCardTransferIn", params, handler);
    }

    @Override
    public void cancelTransferIn(List<RequestParameter> params, Handler handler) {
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite()
                + "wallet_cancelTransferIn", params, handler);
    }

    @Override
    public void getMyCardBalanceAndCredit(List<RequestParameter> params, Handler handler) {
        // This command uses the commo_ prefix, unlike the wallet_ commands above.
        execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite()
                + "commo_getMyCardBalanceAndCredit", params, handler);
    }

    @Override
    public AsyncHttpGet execute(String method, List<RequestParameter> parameters, Handler handler) {
        // Shorthand that passes false for both showProgress and isRestore.
        return this.execute(method, parameters, false, false, handler);
    }

    @Override
    public AsyncHttpGet execute(final String method, List<RequestParameter> parameters,
            boolean showProgress, boolean isRestore, final Handler handler) {
        // Network status is refreshed with the application context before each request is built,
        // not after it completes.
        NetUtil.updateAppNetworkStat(mContext.getApplicationContext());
        // The first constructor argument is null; method holds the full base-plus-command string
        // built by the callers above.
        AsyncHttpGet request = new AsyncHttpGet(null, method, parameters, showProgress, isRestore,
                new RequestResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        LogUtil.d(TAG, "HttpGet  request  onSuccess result :"
                                + result.toString());
                        // Without a handler, the result is only logged and then dropped.
                        if (handler != null) {
                            Message msg = new Message();
                            // A success sends what 200 with the result in obj. The result must be
                            // non-null, because toString() is called on it first for the log.
                            msg.what = 200;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    }
                    @Override
                    public void onFail(Exception exception) {
                        LogUtil.e(TAG, "HttpGet  request   onFail :" + exception.getMessage());
                        if (handler != null) {
                            // A failure sends an empty message with the same what value 200. The
                            // handler can tell the two apart only because msg.obj is null here;
                            // the exception itself is only logged.
                            handler.sendEmptyMessage(200);
                        }
                    }
                });
        // The request runs on the shared pool, and returning it lets the caller keep a reference
        // while it is in flight.
        DefaultThreadPool.getInstance().execute(request);
        return request;
    }

}
