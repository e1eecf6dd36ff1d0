package com.mibelix.ibike.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.mibelix.ibike.base.AppManager;

/**
 * Base of the older ride screens: each one is kept in AppManager while it lives, so finishAll
 * can close every open screen; progressDlg is the screen's progress dialog, closed with it.
 */
public abstract class AbstractActivty extends Activity {

    protected ProgressDialog progressDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (progressDlg != null && progressDlg.isShowing()) {
            progressDlg.dismiss();
        }
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * Finishes every open screen of the app.
     */
    public void finishAll() {
        AppManager.getAppManager().finishAllActivity();
    }
}
