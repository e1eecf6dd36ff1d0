package com.mibelix.ibike.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one waiting dialog of the login, binding and device-setting screens. A new show replaces
 * (dismisses) the one before; close dismisses the one shown, if any.
 */
public class ProgressUtil {

    private static ProgressDialog progressDialog;

    private ProgressUtil() {
    }

    public static void showProgressDialog(Context context, String message) {
        closeProgressDialog();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void closeProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // The window of the dialog's activity is gone already.
                    LogUtil.w("ProgressUtil", "dismiss after the activity ended", e);
                }
            }
            progressDialog = null;
        }
    }
}
