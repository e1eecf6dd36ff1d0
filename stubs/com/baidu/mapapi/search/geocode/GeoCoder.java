// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.geocode.GeoCoder (not served; see README "stubs/"):
// address lookup. Searches need Baidu's servers, which can't be reached here: every search posts a result with error NETWORK_ERROR to its listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(SearchResult.failed(new ReverseGeoCodeResult(), SearchResult.ERRORNO.NETWORK_ERROR));
            }
        });
        return true;
    }
}
