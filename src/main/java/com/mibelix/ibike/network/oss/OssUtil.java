package com.mibelix.ibike.network.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;

/**
 * The app's OSS client. The pictures' bucket is served under endpoint: an uploaded object's
 * address is endpoint + "/" + its key. BikeWebSiteHelper.setBikePicsWebSite points it at the pics
 * site, through which the app reads the pictures back.
 */
public class OssUtil {

    public static String endpoint = "http://pics.app-vendor.example";

    private OssUtil() {
    }

    /** A client whose temporary credentials come from the app server's STS address. */
    public static OSS getOss(Context context, String stsServer) {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        return new OSSClient(context.getApplicationContext(), endpoint,
                new OSSAuthCredentialsProvider(stsServer), conf);
    }
}
