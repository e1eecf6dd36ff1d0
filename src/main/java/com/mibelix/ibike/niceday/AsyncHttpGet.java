/*
 * Adapts this package's parser and callback types to network.AsyncHttpGet and passes the other
 * arguments through unchanged.
 */
package com.mibelix.ibike.niceday;

import com.mibelix.ibike.network.RequestParameter;

import java.util.List;

/**
 * The older screens' GET: network.AsyncHttpGet, taking this package's callback and parser.
 */
public class AsyncHttpGet extends com.mibelix.ibike.network.AsyncHttpGet {

    private static final long serialVersionUID = 1L;

    public AsyncHttpGet(final ParseHandler handler, String url, List<RequestParameter> parameterList,
                        boolean useCache, boolean isNeedCache, final RequestResultCallback requestCallback) {
        // A null handler stays null; otherwise its handle method becomes the parent's parser.
        // requestCallback must be non-null, because both success and failure are forwarded to it.
        super(handler == null ? null : handler::handle, url,
                parameterList,
                useCache, isNeedCache, new com.mibelix.ibike.network.RequestResultCallback() {
                    @Override
                    public void onSuccess(Object parsedResult) {
                        requestCallback.onSuccess(parsedResult);
                    }

                    @Override
                    public void onFail(Exception e) {
                        requestCallback.onFail(e);
                    }
                });
    }
}
