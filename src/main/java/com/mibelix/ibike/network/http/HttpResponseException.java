package com.mibelix.ibike.network.http;

import java.io.IOException;

/**
 * An HTTP answer with an error status (300 or more), handed to HttpCallback.onFailure.
 */
public class HttpResponseException extends IOException {

    private static final long serialVersionUID = 1L;

    private final int statusCode;

    public HttpResponseException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
