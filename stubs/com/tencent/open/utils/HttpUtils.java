// Stand-in for the Tencent QQ open SDK (not served): QQ sign-in is refused; a share is done.
// Only the two exceptions IRequestListener reports.
package com.tencent.open.utils;

public final class HttpUtils {
    private HttpUtils() {
    }

    public static class NetworkUnavailableException extends Exception {
        public NetworkUnavailableException(String message) {
            super(message);
        }
    }

    public static class HttpStatusException extends Exception {
        public HttpStatusException(String message) {
            super(message);
        }
    }
}
