/*
 * Receives the Weibo share result and, on success, asks the server for a bean reward for the
 * share. onComplete calls toAddBean, which signs the request with the current user's tokens and
 * the stored share type and sends it through UserService.beanGift with MyHandler. The reply
 * arrives as a String in msg.obj and goes to handData, which shows the bean toast and decides
 * whether to finish. Error and cancel show a toast and finish at once.
 */
package com.mibelix.ibike.module.share;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareEntryActivity extends FragmentActivity implements WbShareCallback {

    private static final String TAG = "ShareEntryActivity";
    /**
     * Handed to beanGift so the reply comes back here; it holds the activity only weakly, and
     * onDestroy clears and nulls it.
     */
    MyHandler myHandler = new MyHandler(ShareEntryActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private static class MyHandler extends Handler {
        private final WeakReference<ShareEntryActivity> mWeakReference;

        public MyHandler(ShareEntryActivity activity) {
            mWeakReference = new WeakReference<ShareEntryActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference returns null once the activity has been collected, and the
            // message is then dropped.
            ShareEntryActivity mActivity = mWeakReference.get();
            if (mActivity == null) {
                return;
            }
            // A null obj, which is what an empty message carries, closes the activity without
            // parsing; any non-null string goes to handData.
            String str = (String) msg.obj;
            if (str == null) {
                mActivity.finish();
                return;
            }
            mActivity.handData((String) msg.obj);
        }
    }

    @Override
    public void onComplete() {
        // The share succeeded, so the reward request is sent, and the activity stays open at least
        // until the reply arrives.
        toAddBean();
    }

    @Override
    public void onError(UiError uiError) {
        // Error and cancel close the activity at once without asking for a reward.
        Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onCancel() {
        Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * An empty result leaves the activity open, and a JSON error is printed and closes it. A
     * status other than "ok" closes it; "ok" closes it only when func is "beanGift". The bean
     * toast shows only when beans > 0.
     */
    private void handData(String result) {
        boolean isNull = StringUtil.isEmpty(result);
        try {
            if (!isNull) {


                JSONObject jO = new JSONObject(result);
                // getString throws if status or func is missing, and the catch then closes it.
                String spd = jO.getString("status");
                String func = jO.getString("func");

                if ("ok".equals(spd)) {
                    if ("beanGift".equals(func)) {
                        if (jO.has("beans")) {
                            int beans = jO.getInt("beans");
                            if (beans > 0) {
                                Toast.makeText(ShareEntryActivity.this, "分享成功，你获得了" + beans + "个黑豆", Toast.LENGTH_SHORT).show();
                            }
                        }
                        finish();
                    }
                } else {
                    finish();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
    }
    /**
     * Signs the reward request as MD5 of token + giftType + refreshToken and sends the token as
     * ton. With stored share type "1", the sign covers token + "1" + refreshToken and giftType is
     * "1"; with no stored type, both fall back to "100". Any exception while building or sending
     * the request is printed and swallowed, so no reply arrives and the activity stays open.
     */
    private void toAddBean() {
        try {
            UserService userService;
            userService = new UserServiceImpl(this);
            User user = userService.getCurrentUser();
            List<RequestParameter> params = new ArrayList<>();
            params.add(new RequestParameter("ton", user.getToken()));
            String shareType = ShareUtils.getShareType(this);
            LogUtil.e(TAG, shareType + "");
            if (!StringUtil.isEmpty(shareType)) {
                params.add(new RequestParameter("sign", StringUtil.encryptMD5(user.getToken()
                        + shareType + user.getRefreshToken())));
                params.add(new RequestParameter("giftType", shareType));
            } else {
                params.add(new RequestParameter("sign", StringUtil.encryptMD5(user.getToken()
                        + "100" + user.getRefreshToken())));
                params.add(new RequestParameter("giftType", "100"));
            }
            userService.beanGift(params, myHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending replies are removed so that handleMessage cannot finish the activity or show a
        // toast after destroy.
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }
}
