package com.mibelix.ibike.network;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A POST of a JSON text (the signed wallet and payment requests), run on DefaultThreadPool. An
 * HTTP status other than 2xx and I/O errors go to onFail; the response text to onSuccess.
 */
public class HttpRequest extends BaseRequest implements Runnable {

    private static final long serialVersionUID = 1L;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String url;
    private final String content;

    public HttpRequest(String url, String content, RequestResultCallback requestCallback) {
        this.url = url;
        this.content = content;
        this.requestCallback = requestCallback;
    }

    @Override
    public void run() {
        String result;
        request = url;
        Request post = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, content == null ? "" : content))
                .build();
        try (Response response = OkHttpTransport.client().newCall(post).execute()) {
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
