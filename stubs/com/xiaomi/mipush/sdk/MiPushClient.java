// Stand-in for the Xiaomi MiPush SDK (vendor jar, not served): push is not available, so no
// alias or topic is registered and no command result comes back.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class MiPushClient {
    private MiPushClient() {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void subscribe(Context context, String topic, String category) {
    }

    public static void unsubscribe(Context context, String topic, String category) {
    }

    /** The topics this device is subscribed to: none while push is unavailable. */
    public static List<String> getAllTopic(Context context) {
        return new ArrayList<>();
    }
}
