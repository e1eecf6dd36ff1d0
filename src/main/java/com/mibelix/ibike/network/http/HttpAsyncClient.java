/*
 * Runs GET and POST requests on a pool of ten worker threads and reports each outcome to an
 * HttpCallback on the main thread. execute posts onStart and hands runRequest to the pool.
 * runRequest drives executeWithRetry, which calls dispatch until it returns or throws an
 * IOException that is not retried or has run out of retries; runRequest then posts onFailure for
 * any thrown error, followed by onFinish. dispatch builds a client with the instance timeout,
 * builds the request through buildGetRequest or buildPostRequest, and posts onSuccess or onFailure
 * from the HTTP status. Multipart uploads stream files through ProgressRequestBody, which posts
 * throttled onProgress calls.
 */
package com.mibelix.ibike.network.http;

import android.os.Handler;
import android.os.Looper;

import com.mibelix.ibike.network.EncodeUtils;
import com.mibelix.ibike.network.OkHttpTransport;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;

/**
 * 异步 HTTP 客户端 —— 基于 OkHttp 的 {@link OkHttpTransport#client()}。
 *
 * <p>设计要点：</p>
 * <ul>
 *   <li>执行：固定大小线程池 {@link #POOL}（{@link #MAX_CONCURRENT_REQUESTS} 条并发），async 方法立即返回；</li>
 *   <li>回调：通过主线程 {@link Handler} 投递，可直接更新 UI；</li>
 *   <li>重试：超时、连接被拒、DNS 解析失败、SSL 握手失败都不重试，
 *       直接 {@link HttpCallback#onFailure}；其他 IOException（连接中断等）按 {@code 1.5s} 间隔重试最多 {@link #MAX_RETRIES} 次；</li>
 *   <li>文件上传：使用 OkHttp 的 {@code multipart/form-data}；</li>
 *   <li>超时：使用实例配置的 {@link #timeoutMillis}（默认 10s，单位毫秒），通过 {@link OkHttpTransport#client()}
 *       {@code .newBuilder()} 派生独立 client，不影响全局。</li>
 * </ul>
 *
 * <p>所有请求共享同一份回调接口 {@link HttpCallback}。</p>
 */
public class HttpAsyncClient {

    /** 固定线程池，限制最大并发，避免同时发起大量连接。 */
    private static final int MAX_CONCURRENT_REQUESTS = 10;
    /**
     * Static, so every HttpAsyncClient instance shares these ten threads. Requests beyond ten wait
     * in the pool's queue instead of opening more connections.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(MAX_CONCURRENT_REQUESTS);
    /**
     * Every callback goes through this one main-looper Handler, so callbacks run in the order they
     * were posted. onStart, posted from the caller thread before the task is submitted, always
     * comes before anything the worker posts.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** 最多重试次数，防止对已失败的请求无限重试。 */
    private static final int MAX_RETRIES = 5;

    /** 上传进度回调的节流粒度：每写入此字节数回调一次。 */
    private static final int PROGRESS_STEP = 8 * 1024;

    private static final int DEFAULT_TIMEOUT_MILLIS = 10 * 1000;

    /**
     * Volatile because setTimeout may run on another thread while workers read this field.
     * dispatch reads it on each attempt, so a change also applies to retries of a request that is
     * already running.
     */
    private volatile int timeoutMillis = DEFAULT_TIMEOUT_MILLIS;

    /**
     * The value is in milliseconds and is used for the connect, read and write timeouts alike.
     * OkHttp treats zero as no timeout. A negative value makes the builder in dispatch throw
     * IllegalArgumentException, which runRequest reports as onFailure with status 0.
     */
    public void setTimeout(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    private static final MediaType MEDIA_TYPE_FORM =
            MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static final MediaType MEDIA_TYPE_OCTET_STREAM =
            MediaType.parse("application/octet-stream");

    public void get(String url, HttpCallback httpCallback) {
        get(url, null, httpCallback);
    }

    public void get(String url, HttpParams httpRequestParams, HttpCallback httpCallback) {
        execute(url, httpRequestParams, httpCallback, true);
    }

    public void post(String url, HttpParams httpRequestParams, HttpCallback httpCallback) {
        execute(url, httpRequestParams, httpCallback, false);
    }

    /** 通用异步执行入口。 */
    private void execute(final String url, final HttpParams httpRequestParams,
                         final HttpCallback httpCallback, final boolean isGetRequest) {
        // A null callback returns here, so no request is sent and nothing is posted.
        if (httpCallback == null) {
            return;
        }
        // 通知主线程：请求开始
        postToMain(httpCallback::onStart);
        try {
            POOL.execute(() -> runRequest(url, httpRequestParams, httpCallback, isGetRequest));
        } catch (RejectedExecutionException e) {
            // 线程池已关闭等情况，向调用方回报错误而非静默丢弃
            postToMain(() -> httpCallback.onFailure(0, (String) null, e));
            // onFinish is still posted after the failure, so the callback sees the same start,
            // outcome, finish sequence as on a normal run.
            postToMain(httpCallback::onFinish);
        }
    }

    /**
     * Runs on a pool thread. Catching Throwable rather than IOException also turns a GET URL that
     * OkHttp cannot parse (IllegalArgumentException from buildGetRequest) into onFailure with
     * status 0 and a null body. That exception is not an IOException, so it leaves the retry loop
     * at once. HTTP error statuses never reach this catch, because dispatch reports them itself.
     */
    private void runRequest(String url, HttpParams params, HttpCallback callback, boolean isGet) {
        Throwable error = null;
        try {
            executeWithRetry(url, params, callback, isGet);
        } catch (Throwable t) {
            error = t;
        }
        if (error != null) {
            final Throwable finalError = error;
            postToMain(() -> callback.onFailure(0, (String) null, finalError));
        }
        // Posted last on every path, after the outcome callback posted either by dispatch or just
        // above.
        postToMain(callback::onFinish);
    }

    /**
     * 执行请求，遇到可能是瞬态故障的 IOException 最多重试 {@link #MAX_RETRIES} 次。
     *
     * <p>最终失败时直接抛出原 IOException，由上层统一回调 {@link HttpCallback#onFailure(int, String, Throwable)}。
     * 通过区分不同异常类型避免无谓重试：</p>
     * <ul>
     *   <li>{@link InterruptedIOException}（含 SocketTimeoutException）：超时，不重试；</li>
     *   <li>{@link ConnectException}：连接被拒绝或网络不可用，不重试；</li>
     *   <li>{@link UnknownHostException}：域名解析失败，不重试；</li>
     *   <li>{@link SSLException}：SSL/TLS 握手失败，不重试；</li>
     *   <li>其他 {@link IOException}（如连接中断）：按间隔重试最多 {@link #MAX_RETRIES} 次。</li>
     * </ul>
     */
    private void executeWithRetry(String url, HttpParams params, HttpCallback callback, boolean isGet) throws IOException {
        // Counts failed retryable attempts. With MAX_RETRIES at 5, dispatch runs at most six
        // times. Failures one to five each post onRetry and sleep; the sixth failure makes attempt
        // 6 and rethrows.
        int attempt = 0;
        while (true) {
            try {
                // Each attempt rebuilds the client and the request, so a multipart upload gets new
                // progress bodies whose counters start from zero.
                dispatch(url, params, callback, isGet);
                return;
            } catch (InterruptedIOException e) {
                // 超时：不重试，保留原始异常供调用方区分超时与网络错误。
                // InterruptedIOException 同时是 SocketTimeoutException 的父类。
                throw e;
            } catch (ConnectException e) {
                // 连接被拒绝或网络不可用，当前不会好转，不重试。
                throw e;
            } catch (UnknownHostException e) {
                // DNS 解析失败，当前不会好转，不重试。
                throw e;
            } catch (SSLException e) {
                // SSL/TLS 握手失败，当前不会好转，不重试。
                throw e;
            } catch (IOException e) {
                // 其他 IOException（如连接中断）可能是瞬态网络抖动，可以重试。
                attempt++;
                if (attempt > MAX_RETRIES) {
                    throw e;
                }
                // Posted before the sleep, so onRetry reaches the main thread about 1.5 s before
                // the next attempt begins.
                postToMain(callback::onRetry);
                try {
                    Thread.sleep(1500L);
                } catch (InterruptedException ignored) {
                    // Restores the interrupt flag that the sleep cleared, then gives up. It
                    // rethrows the last IOException rather than an InterruptedException, so the
                    // callback still sees the network error.
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
    }

    private void dispatch(String url, HttpParams params, HttpCallback callback, boolean isGet) throws IOException {
        // A client is derived on each attempt so the current timeoutMillis applies, without
        // altering the shared base client.
        OkHttpClient client = OkHttpTransport.client().newBuilder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .build();

        Request request = isGet
                ? buildGetRequest(url, params)
                : buildPostRequest(url, params, callback);

        Response response = null;
        try {
            // execute blocks this pool thread. Any IOException thrown here propagates to
            // executeWithRetry, which decides whether to retry.
            response = client.newCall(request).execute();
            int status = response.code();
            ResponseBody body = response.body();
            // The whole body is read into memory and decoded as UTF-8, whatever charset the server
            // declares. When there is no body, both values stay null.
            byte[] bytes = body == null ? null : body.bytes();
            String bodyString = bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);

            // A status of 300 or above is reported as onFailure with the real status and body, and
            // dispatch then returns normally, so it is never retried. For example, a 404 posts
            // onFailure(404, body, HttpResponseException), and runRequest then posts onFinish.
            if (status >= 300) {
                // HTTP 错误码：onFailure 携带响应体与状态码。
                final HttpResponseException err = new HttpResponseException(status, response.message());
                final String bodyFinal = bodyString;
                postToMain(() -> callback.onFailure(status, bodyFinal, err));
            } else {
                final String bodyFinal = bodyString;
                postToMain(() -> callback.onSuccess(status, bodyFinal));
            }
        } finally {
            if (response != null) {
                // Closing releases the response even when reading the body threw.
                response.close();
            }
        }
    }

    /**
     * Appends the params after any query string already in the URL. A URL that OkHttp cannot parse
     * throws IllegalArgumentException here.
     */
    private Request buildGetRequest(String url, HttpParams params) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null && !params.isEmpty()) {
            // GET 用查询参数；文件参数在 GET 语义不成立，跳过。
            for (HttpParams.Part part : params.parts()) {
                if (part.file != null) {
                    continue;
                }
                // The encoded variant takes the EncodeUtils output as already encoded, so OkHttp
                // does not percent-encode it a second time.
                builder.addEncodedQueryParameter(
                        EncodeUtils.encode(part.name),
                        EncodeUtils.encode(part.value));
            }
        }
        return new Request.Builder()
                .url(builder.build())
                .get()
                .build();
    }

    private Request buildPostRequest(String url, HttpParams params, HttpCallback callback) {
        RequestBody body = buildBody(params, callback);
        return new Request.Builder()
                .url(url)
                .post(body)
                .build();
    }

    /**
     * Picks one of three body shapes: an empty form body when there are no params, a url-encoded
     * form when no part holds a file, and multipart otherwise.
     */
    private RequestBody buildBody(HttpParams params, HttpCallback callback) {
        if (params == null || params.isEmpty()) {
            // OkHttp requires a body for POST, so an empty form body is sent rather than none.
            return RequestBody.create(MEDIA_TYPE_FORM, "");
        }
        if (!params.isMultipart()) {
            // 纯文本参数：使用 application/x-www-form-urlencoded 请求体。
            StringBuilder sb = new StringBuilder();
            for (HttpParams.Part part : params.parts()) {
                // Puts '&' only between entries. For example, a=1 and b=2 give a=1&b=2, after
                // EncodeUtils.encode is applied to each name and value.
                if (sb.length() != 0) {
                    sb.append('&');
                }
                sb.append(EncodeUtils.encode(part.name))
                        .append('=')
                        .append(EncodeUtils.encode(part.value));
            }
            return RequestBody.create(MEDIA_TYPE_FORM, sb.toString());
        }

        // Sum of all file sizes. Each file's body reports its bytes written, plus the sizes of the
        // files before it, against this combined total.
        long totalSize = 0;
        for (HttpParams.Part part : params.parts()) {
            if (part.file != null) {
                // Only parts that hold a file count toward the progress total; text parts add
                // nothing.
                totalSize += part.file.length();
            }
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Running sum of the sizes of the files already added, used as each body's offset. For
        // files of 10000 and 5000 bytes, totalSize is 15000; the first body starts at offset 0 and
        // the second at 10000.
        long sizeBefore = 0;
        for (HttpParams.Part part : params.parts()) {
            if (part.file == null) {
                // Inside multipart, text parts go in as the raw name and value, without
                // EncodeUtils.
                multipart.addFormDataPart(part.name, part.value);
            } else {
                MediaType mediaType = part.contentType == null
                        ? MEDIA_TYPE_OCTET_STREAM
                        : MediaType.parse(part.contentType);
                ProgressRequestBody fileBody =
                        new ProgressRequestBody(part.file, mediaType, callback, totalSize);
                // offset is set after construction and before the body is written. reportProgress
                // adds it to this body's own byte count.
                fileBody.offset = sizeBefore;
                sizeBefore += part.file.length();
                // The file's own name becomes the filename of this form part.
                multipart.addFormDataPart(part.name, part.file.getName(), fileBody);
            }
        }
        return multipart.build();
    }

    private static void postToMain(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    /**
     * 基于 OkHttp {@link RequestBody} 的上传进度回调。
     *
     * <ul>
     *   <li>进度直接按写出的字节数计算；</li>
     *   <li>回调通过主线程投递，无需调用方再去 {@code runOnUiThread}。</li>
     * </ul>
     */
    private static final class ProgressRequestBody extends RequestBody {

        private final File file;
        private final MediaType contentType;
        private final HttpCallback callback;
        private final long totalSize;
        /**
         * Starts at -1 so the first chunk always reports, even for a file smaller than one step. A
         * 100-byte file gives step 0, which differs from -1.
         */
        private int lastReportedStep = -1;
        /**
         * Bytes of this file written so far by writeTo.
         */
        private long written;
        /**
         * Combined size of the files placed before this one in the multipart body.
         */
        private long offset;

        ProgressRequestBody(File file, MediaType contentType, HttpCallback callback, long totalSize) {
            this.file = file;
            this.contentType = contentType;
            this.callback = callback;
            this.totalSize = totalSize;
        }

        @Override
        public MediaType contentType() {
            return contentType;
        }

        @Override
        public long contentLength() {
            // Matches the number of bytes writeTo streams from the same file.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            byte[] buffer = new byte[8 * 1024];
            try (InputStream inputStream = new FileInputStream(file)) {
                int bytesRead;
                // read may return fewer than 8 KiB, so written advances by the actual count, and
                // the step check runs after every chunk.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    sink.write(buffer, 0, bytesRead);
                    written += bytesRead;
                    reportProgress();
                }
            }
        }

        /**
         * 每 {@link HttpAsyncClient#PROGRESS_STEP} 字节且 step 变化时才回调一次主线程，
         * 避免大文件上传期间进度事件淹没主线程消息队列。
         */
        private void reportProgress() {
            // The step index counts across all files, not just this one. With files of 10000 and
            // 5000 bytes, the first 8192-byte chunk gives step 1 and posts (8192, 15000). The next
            // 1808 bytes reach 10000, still step 1, so nothing is posted. The second body starts
            // with lastReportedStep at -1, so its single chunk posts (15000, 15000).
            int currentStep = (int) ((offset + written) / PROGRESS_STEP);
            if (currentStep == lastReportedStep) {
                return;
            }
            lastReportedStep = currentStep;
            // Clamped to Integer.MAX_VALUE because onProgress takes ints.
            final int transferred = (int) Math.min(offset + written, (long) Integer.MAX_VALUE);
            // A combined size above Integer.MAX_VALUE is sent as 0 rather than as a truncated
            // value.
            final int total = totalSize > (long) Integer.MAX_VALUE ? 0 : (int) totalSize;
            // Posted from the pool thread that is running the call and writing this body.
            MAIN_HANDLER.post(() -> callback.onProgress(transferred, total));
        }
    }
}
