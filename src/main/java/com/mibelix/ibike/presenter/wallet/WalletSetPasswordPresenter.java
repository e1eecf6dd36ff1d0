/*
 * Sets the user's wallet payment password on the server and reports the outcome to the view.
 * setWalletPaymentKey encrypts the password with a key built from the refresh token,
 * Base64-encodes it, signs the parameters with getSign and runs the HTTP request on the shared
 * thread pool. A successful response is posted to PresenterHandler, which forwards it to the
 * instance last created by newInstance. callBack then parses the JSON and shows either success or
 * the server's error message.
 */
package com.mibelix.ibike.presenter.wallet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.constant.wallet.WalletConstant;
import com.mibelix.ibike.contract.wallet.WalletSetPasswordContract;
import com.mibelix.ibike.model.wallet.WalletSetPasswordModel;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.wallet.bean.Base64;
import com.mibelix.ibike.network.DefaultThreadPool;
import com.mibelix.ibike.network.HttpRequest;
import com.mibelix.ibike.network.RequestResultCallback;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.SecretUtils;
import com.mibelix.ibike.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置钱包密码表示层
 */

public class WalletSetPasswordPresenter extends WalletSetPasswordContract.AbstractWalletSetPasswordPresenter{
    private static final String TAG = "WalletSetPasswordPresenter";

    private PresenterHandler handler;
    /**
     * Set by each newInstance call; the static PresenterHandler holds no presenter reference and
     * reaches one only through this field, so replies go to the latest instance.
     */
    private static WalletSetPasswordPresenter mInstance;

    @Override
    public WalletSetPasswordContract.IWalletSetPasswordModel getModel() {
        return WalletSetPasswordModel.newInstance();
    }

    /**
     * 回调方法
     * @param object
     */
    private void callBack(Object object) {
        if(null == mIView) {
            return;
        }
        if(null == object) {
            return;
        }
        // Expects the raw response string; a missing "status" or "func" key makes getString throw,
        // which is logged and the response dropped.
        String content = (String)object;
        if(StringUtil.isEmpty(content)) {
            return;
        }
        LogUtil.e(TAG, content);
        try {
            JSONObject json = new JSONObject(content);
            String status = json.getString("status");
            String func = json.getString("func");
            if("ok".equals(status)) {
                // Success needs status "ok", func "setWalletPaymentKey" and ret 0 together; status
                // "ok" with ret 1 shows nothing.
                if("setWalletPaymentKey".equals(func) && json.has("ret") && json.getInt("ret") == 0) { //设置钱包密码
                    WalletConstant.updateWallet = true;
                    mIView.showSetPasswordSuccess();
                }
            } else {
                // Any other status shows a toast only when func matches and errorMessage is
                // non-empty.
                if("setWalletPaymentKey".equals(func) && json.has("errorMessage")) {
                    String errorMsg = json.getString("errorMessage");
                    if(!StringUtil.isEmpty(errorMsg)) {
                        mIView.showToast(errorMsg);
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "parsing json error");
            return;
        }
    }
    private static final class PresenterHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(null == mInstance) {
                return;
            }
            mInstance.callBack(msg.obj);
        }
    }

    public static WalletSetPasswordPresenter newInstance() {
        return mInstance = new WalletSetPasswordPresenter();
    }

    private WalletSetPasswordPresenter() {
        if(null == handler) {
            LogUtil.e(TAG, "--Handler");
            // The no-argument Handler binds to the calling thread's Looper, so newInstance must
            // run on a thread that has one or this constructor throws.
            handler = new PresenterHandler();
        }
    }

    @Override
    public void onStart() {

    }

    /**
     * 设置钱包支付密码
     * @param context 上下文对象
     * @param user 用户对象
     * @param pwd 支付密码
     */
    @Override
    public void setWalletPaymentKey(Context context, User user, String pwd) {
        String urlPath = BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "walletpayment_setWalletPaymentKey";
         //加密密钥为refreshToken拼接其前8个字符
        String walletPaymentKey = user.getRefreshToken() + user.getRefreshToken().substring(0, 8);
        // Example key: refresh token "abcdefghij" gives "abcdefghijabcdefgh"; a token shorter than
        // 8 characters makes substring throw before any request is built. getBytes uses the
        // platform default charset.
        byte[] password = SecretUtils.encryptMode(pwd.getBytes(), walletPaymentKey);
        String data = getSign(user, Base64.encode(password));
        // onSuccess only posts the response, so callBack and the view updates run on the handler's
        // thread, not the request's.
        HttpRequest httpRequest = new HttpRequest(urlPath, data, new RequestResultCallback() {
            @Override
            public void onSuccess(Object object) {
                if(null != handler) {
                    Message msg = new Message();
                    msg.obj = object;
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(Exception ex) {

            }
        });
        DefaultThreadPool.getInstance().execute(httpRequest);
    }
    /**
     * 组合参数
     * @return String
     */
    private String getSign(User user, String enkey) {
        // Builds the body {"ton", "enkey", "sign"}, where sign is the MD5 of the sorted key=value
        // string followed by the refresh token; any exception yields an empty body.
        try {
            JSONObject params = new JSONObject();
            params.put("ton", user.getToken());
            params.put("enkey", enkey);

            Map<String, Object> sortParam = new HashMap<>();
            sortParam.put("ton", user.getToken());
            sortParam.put("enkey", enkey);

            // With these two keys the source is "enkey=<enkey>ton=<token>" plus the refresh token,
            // since "enkey" sorts before "ton".
            String source = paramsToSignString(sortParam) + user.getRefreshToken();
            params.put("sign", StringUtil.encryptMD5(source));
            return params.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * 参数按键排序后拼接为key=value，不加分隔符
     * @param params
     * @return
     */
    private String paramsToSignString(Map<String, Object> params){
        List<String> keys = new ArrayList<>(params.keySet()); // 排序
        Collections.sort(keys);
        String sign = "";
        for(int i = 0 ; i < keys.size() ; i++){
            String key = keys.get(i);
            // Values are cast to String, so a non-String value throws ClassCastException; a null
            // value appends the text "null", and an empty map returns an empty string.
            sign += (key + "=" + (String)params.get(key));
        }
        return sign;
    }
}
