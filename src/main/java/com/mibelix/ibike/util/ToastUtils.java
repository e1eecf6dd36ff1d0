package com.mibelix.ibike.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 自定义的Toast提示框
 */
public class ToastUtils {
    /**
     * ToastUtils单例的Toast对象
     */
    private static Toast mToast;

    /**
     * 调用无上下文的showToast方法，默认显示Toast.LENGTH_SHORT
     */
    public static void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * 调用无上下文的showToast方法
     */
    public static void showToast(String message, int toastLength) {
        showToast(AppUtils.getContext(), message, toastLength);
    }

    /**
     * 封装单例模式减少Toast创建实例
     */
    public static void showToast(final Context context, final String message, final int toastLength) {

        // One Toast is reused, so rapid calls replace the text instead of queuing; it is created
        // and updated on the UI thread. The first call's application context is kept and later
        // contexts are ignored.
        AppUtils.runOnUIThread(() -> {
            if (mToast == null) {
                mToast = Toast.makeText(context.getApplicationContext(), message, toastLength);
            } else {
                mToast.setText(message);
                mToast.setDuration(toastLength);
            }
            mToast.show();
        });

    }
}
