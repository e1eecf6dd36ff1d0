/*
 * Shows and dismisses one progress dialog through static methods. Each showPD overload builds a
 * new light-themed dialog, stores it in the shared static field and shows it. removePD dismisses
 * whatever that field holds. The lazily created singleton instance carries no state.
 */
package com.mibelix.ibike.util;

import android.app.Activity;
import android.app.ProgressDialog;

public class MyProgressDialog {

    /**
     * Holds only the most recently shown dialog, so removePD always acts on the one shown last.
     */
    private static ProgressDialog pd;
    private MyProgressDialog() {

    }

    public static MyProgressDialog getMypd() {
        return MyProgressDialogHolder.mpd;
    }

    private static class MyProgressDialogHolder {
        private final static MyProgressDialog mpd = new MyProgressDialog();

    }
    public static void showPD(Activity context){
        pd = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pd.setMessage("加载中...");
        pd.show();
    }

    public static void showPD(Activity context, String message){
        pd = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pd.setMessage(message);
        pd.show();
    }

    public static void showPD(Activity context, String message, boolean cs){
        pd = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pd.setCancelable(cs);  // 控制返回键及点击外侧是否可取消
        pd.setCanceledOnTouchOutside(cs);
        pd.setMessage(message);
        pd.show();
    }

    public static void removePD(){
        if(pd != null) {
            pd.dismiss();
            // Clearing the field makes a repeated removePD call do nothing.
            pd = null;
        }
    }
}
