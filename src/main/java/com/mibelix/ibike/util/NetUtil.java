/*
 * Network helpers: one downloads an image into a Drawable over a blocking connection, and one
 * reports whether an active network is available. A third writes a three-state network code into
 * the shared IBikeApp.mNetWorkState field for other code to read.
 */
package com.mibelix.ibike.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mibelix.ibike.IBikeApp;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtil {

	/**
	 * Blocking download that returns null for a null URL or when opening or reading throws
	 * IOException. Otherwise it returns whatever createFromStream produced.
	 */
	public static Drawable getNetImage(URL url){
		// 判断url是否存在
		if (url == null)
			return null;

		// 获取网络图片
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			InputStream is = conn.getInputStream();
			try {
				return Drawable.createFromStream(is, "image");
			} finally {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
		}

		return null;
	}

    /**
     * 判断网络是否可用
     */
    public static boolean isConnectInternet(Context con) {
        ConnectivityManager connectivity = (ConnectivityManager) con.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // An active network that is present but reported unavailable counts as offline.
            if (info == null || !info.isAvailable()) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 更新APP当前的网络状态到IBikeApp的全局变量中
     * -1: 无网络, 1: WIFI已连接, 0: 其他网络
     */
    public static void updateAppNetworkStat(Context con) {
        ConnectivityManager connectivity = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) { //无网络连接
            IBikeApp.mNetWorkState = -1; // 网络断开
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if ((info == null) || (!info.isAvailable())) { //无网络连接
                IBikeApp.mNetWorkState = -1; // 网络断开
            } else {
                // Wi-Fi state is queried separately from the active network. An available active
                // network while Wi-Fi is not connected, such as mobile data, therefore gives 0.
                NetworkInfo.State wifiState = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

                if (NetworkInfo.State.CONNECTED == wifiState) {
                    IBikeApp.mNetWorkState = 1; // WIFI已连接
                } else {
                    IBikeApp.mNetWorkState = 0; // 其他网络
                }

            }
        }
    }
}
