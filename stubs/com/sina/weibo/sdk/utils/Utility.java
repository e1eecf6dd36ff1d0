// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, old and new classes; not served): Weibo
// sign-in is refused; a share through IWBAPI is taken as the installed client takes it.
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
