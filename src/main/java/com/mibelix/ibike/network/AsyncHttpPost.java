package com.mibelix.ibike.network;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A form POST run on DefaultThreadPool. An HTTP status other than 2xx and I/O errors go to
 * onFail; the response text (parsed by the ParseHandler, when given) to onSuccess.
 */
public class AsyncHttpPost extends BaseRequest implements Runnable {

    private static final long serialVersionUID = 1L;

    private final String url;
    private final List<RequestParameter> parameterList;

    public AsyncHttpPost(ParseHandler handler, String url, List<RequestParameter> parameterList,
                         RequestResultCallback requestCallback) {
        this.parseHandler = handler;
        this.url = url;
        this.parameterList = parameterList;
        this.requestCallback = requestCallback;
    }

    @Override
    public void run() {
        String result;
        request = url;
        try (Response response = OkHttpTransport.executeFormPost(url, parameterList)) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            ResponseBody body = response.body();
            result = body == null ? null : body.string();
        } catch (Exception e) {
            fail(e);
            return;
        }
        deliver(result);
    }
}
