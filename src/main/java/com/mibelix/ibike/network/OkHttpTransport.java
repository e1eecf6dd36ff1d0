/*
 * Holds one OkHttpClient shared by all requests, with a 15 s connect timeout and 30 s read and
 * write timeouts. Static helpers build GET URLs and run GET or form POST calls synchronously on
 * the calling thread. Each execute method returns the open Response, which the caller must close.
 */
package com.mibelix.ibike.network;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shared OkHttp transport for network requests.
 */
public final class OkHttpTransport {

    private static final long CONNECT_TIMEOUT_SECONDS = 15;
    private static final long READ_TIMEOUT_SECONDS = 30;
    private static final long WRITE_TIMEOUT_SECONDS = 30;

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();

    private OkHttpTransport() {
    }

    public static OkHttpClient client() {
        return CLIENT;
    }

    /**
     * Throws IllegalArgumentException when baseUrl cannot be parsed. Null entries in the list are
     * skipped. Any query already in baseUrl is kept, and the new parameters are appended after it.
     */
    public static String buildGetUrl(String baseUrl, List<RequestParameter> parameters) {
        HttpUrl parsedUrl = HttpUrl.parse(baseUrl);
        if (parsedUrl == null) {
            throw new IllegalArgumentException("unexpected url: " + baseUrl);
        }

        HttpUrl.Builder builder = parsedUrl.newBuilder();
        if (parameters != null) {
            for (RequestParameter parameter : parameters) {
                if (parameter == null) {
                    continue;
                }
                // Names and values are encoded here and added as already-encoded query parts.
                builder.addEncodedQueryParameter(
                        EncodeUtils.encode(parameter.getName()),
                        EncodeUtils.encode(parameter.getValue()));
            }
        }
        return builder.build().toString();
    }

    public static Response executeGet(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        return CLIENT.newCall(request).execute();
    }

    /**
     * Accept-Encoding: identity asks the server for an uncompressed body. Because the header is
     * set explicitly, OkHttp neither adds its own gzip request nor decompresses the response.
     */
    public static Response executeGetIdentity(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .header("Accept-Encoding", "identity")
                .get()
                .build();
        return CLIENT.newCall(request).execute();
    }

    public static Response executeFormPost(String url, List<RequestParameter> parameters) throws IOException {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (parameters != null) {
            for (RequestParameter parameter : parameters) {
                if (parameter == null) {
                    continue;
                }
                // Null names and values are sent as empty strings, because FormBody.Builder does
                // not accept null.
                String key = nullToEmpty(parameter.getName());
                String value = nullToEmpty(parameter.getValue());
                formBuilder.add(key, value);
            }
        }

        Request request = new Request.Builder()
                .url(url)
                .post(formBuilder.build())
                .build();
        return CLIENT.newCall(request).execute();
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
