package com.mibelix.ibike.network.http;

import java.nio.charset.StandardCharsets;

/**
 * HTTP 回调接口（下载 / 通用回调）。所有方法默认空实现，调用方按需覆盖。
 * 所有方法均在主线程调用。
 *
 * <p>同时提供 {@link String} 与 {@code byte[]} 两种响应体回调：
 * String 版本的默认实现用 UTF-8 将 String 编码为 byte[] 再转发给 byte[] 版本；
 * 调用侧只需继承基类并选择合适的方法覆盖。</p>
 */
public abstract class HttpCallback {

    /** 请求开始时回调。 */
    public void onStart() {
    }

    /**
     * 请求成功回调（UTF-8 解码后的文本响应体）。
     * 二进制场景请覆盖 {@link #onSuccess(int, byte[])} 以获取字节。
     *
     * @param statusCode 响应码
     * @param body       响应内容
     */
    public void onSuccess(int statusCode, String body) {
        // The bytes are re-encoded from text that was already decoded as UTF-8, so they equal the
        // raw response only if it was valid UTF-8. A null body stays null.
        onSuccess(statusCode,
                body == null ? null : body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 请求成功回调（字节响应体）。
     *
     * @param statusCode 响应码
     * @param body       字节响应内容
     */
    public void onSuccess(int statusCode, byte[] body) {
    }

    /**
     * 请求失败回调（UTF-8 解码后的文本响应体）。
     * 二进制场景请覆盖 {@link #onFailure(int, byte[], Throwable)} 以获取字节。
     *
     * @param statusCode 响应码
     * @param body       响应内容
     * @param throwable  异常
     */
    public void onFailure(int statusCode, String body, Throwable throwable) {
        // Same conversion as onSuccess. statusCode is 0 when no HTTP response was received.
        onFailure(statusCode,
                body == null ? null : body.getBytes(StandardCharsets.UTF_8),
                throwable);
    }

    /**
     * 请求失败回调（字节响应体）。
     *
     * @param statusCode 响应码
     * @param body       字节响应内容
     * @param throwable  异常
     */
    public void onFailure(int statusCode, byte[] body, Throwable throwable) {
    }

    /**
     * 请求结束时回调。
     */
    public void onFinish() {
    }

    /**
     * 请求重试回调。
     */
    public void onRetry() {
    }

    /**
     * 文件上传进度回调。
     *
     * @param uploadedSize 已上传的大小
     * @param totalSize    总大小
     */
    public void onProgress(int uploadedSize, int totalSize) {
    }
}
