package com.mibelix.ibike.network;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A GET run on DefaultThreadPool. useCache: a fresh HttpCache entry for the address answers
 * without going out; isNeedCache: a response is stored in HttpCache for the address. An HTTP
 * status other than 2xx and I/O errors go to onFail; the response text (parsed by the
 * ParseHandler, when given) to onSuccess.
 */
public class AsyncHttpGet extends BaseRequest implements Runnable {

    private static final long serialVersionUID = 1L;

    private final String url;
    private final List<RequestParameter> parameterList;
    private final boolean useCache;
    private final boolean isNeedCache;

    public AsyncHttpGet(ParseHandler handler, String url, List<RequestParameter> parameterList,
                        boolean useCache, boolean isNeedCache, RequestResultCallback requestCallback) {
        this.parseHandler = handler;
        this.url = url;
        this.parameterList = parameterList;
        this.useCache = useCache;
        this.isNeedCache = isNeedCache;
        this.requestCallback = requestCallback;
    }

    @Override
    public void run() {
        String result;
        try {
            request = OkHttpTransport.buildGetUrl(url, parameterList);
            if (useCache) {
                String cached = HttpCache.getUrlCache(request);
                if (cached != null) {
                    deliver(cached);
                    return;
                }
            }
            try (Response response = OkHttpTransport.executeGet(request)) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                ResponseBody body = response.body();
                result = body == null ? null : body.string();
            }
        } catch (Exception e) {
            fail(e);
            return;
        }
        if (isNeedCache && result != null) {
            HttpCache.setUrlCache(result, request);
        }
        deliver(result);
    }
}
