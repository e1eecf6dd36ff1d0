// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, old and new classes; not served): Weibo
// sign-in and sharing are not available here, so no one is signed in and nothing is shared.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {
    private Utility() {
    }

    /** A new unique id for a request's transaction. */
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
