// Stand-in for AMap's com.amap.api.services.core.AMapException (search SDK; see README
// "stubs/"): a search error and its code.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The code every stand-in search reports: AMap's servers can't be reached here. */
    public static final int CODE_AMAP_CLIENT_NETWORK_EXCEPTION = 1804;

    public AMapException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
