package com.mibelix.ibike.module.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.mibelix.ibike.R;

/**
 * Offers the version the back-end's checkVersion answer names: ret 1 means this version is the
 * latest, any other code offers the new version (its number and features) and, when accepted,
 * downloads the package at url through the system's DownloadManager.
 */
public class UpdateManager {
    private static final int RET_LATEST = 1;

    private final Context mContext;
    private final String mUrl;
    private final int mRet;
    private final String mVersion;
    private final String mFeature;

    public UpdateManager(Context context, String url, int ret, String currentVersion, String feature) {
        mContext = context;
        mUrl = url;
        mRet = ret;
        mVersion = currentVersion;
        mFeature = feature;
    }

    /**
     * @param userAsked true when the user started the check: an up-to-date answer is then told.
     */
    public void checkUpdate(boolean userAsked) {
        if (mRet == RET_LATEST) {
            if (userAsked) {
                Toast.makeText(mContext, "已经是最新版本了", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 " + mVersion)
                .setMessage(mFeature)
                .setPositiveButton("立即更新", (dialog, which) -> download())
                .setNegativeButton("以后再说", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** Offers the update on the handler's thread (the callers' screen handlers). */
    public void checkUpdate(Handler handler) {
        handler.post(() -> checkUpdate(false));
    }

    private void download() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUrl))
                .setTitle(mContext.getString(R.string.app_name) + " " + mVersion)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, "ibike.apk");
        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
