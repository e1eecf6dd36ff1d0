package com.mibelix.ibike.network.http;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 基于 {@link ArrayList} 的请求参数存储。
 *
 * <p>支持普通键值对与文件上传两类参数。当且仅当存在文件参数时，
 * 请求体使用 {@code multipart/form-data}；否则使用普通 form URL 编码。</p>
 *
 * <p>文件参数通过 {@link #put(String, File)} 记录文件，
 * 由 {@link HttpAsyncClient} 在实际请求时读取并流式写出。</p>
 */
public class HttpParams implements Serializable {

    /**
     * Fixed so previously serialized instances stay readable. Changing the fields of this class or
     * of Part breaks that.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Insertion order is kept and duplicate names are allowed. Every entry is sent.
     */
    private final List<Part> parts = new ArrayList<>();

    /**
     * 添加普通键值对参数。key 或 value 为 null 时忽略。
     *
     * @param key 参数名
     * @param e   参数值
     */
    public void put(String key, Object e) {
        // A null key or value is dropped silently. Any other value is stored as its String.valueOf
        // text.
        if (key != null && e != null) {
            parts.add(Part.field(key, String.valueOf(e)));
        }
    }

    /**
     * 添加普通键值对参数，与 {@link #put(String, Object)} 相同。
     */
    public void add(String key, Object e) {
        put(key, e);
    }

    /**
     * 添加本地文件参数（multipart/form-data 上传）。
     *
     * @param key  参数名（表单字段名）
     * @param file 本地文件
     */
    public void put(String key, File file) {
        put(key, file, null);
    }

    /**
     * 添加本地文件参数（可指定 MIME 类型）。
     *
     * @param key         参数名（表单字段名）
     * @param file        本地文件
     * @param contentType MIME 类型，例如 "image/jpeg"；null 时按 application/octet-stream 处理
     */
    public void put(String key, File file, String contentType) {
        if (key != null && file != null) {
            parts.add(Part.file(key, file, contentType));
        }
    }

    /**
     * 删除所有同名参数（文本与文件混合）。
     *
     * @param key 参数名
     */
    public void remove(String key) {
        if (key == null) {
            return;
        }
        // Walking backwards keeps the indexes of unvisited entries valid while removing.
        for (int i = parts.size() - 1; i >= 0; i--) {
            if (key.equals(parts.get(i).name)) {
                parts.remove(i);
            }
        }
    }

    /**
     * 获取所有参数的只读视图。
     *
     * @return 只读 List
     */
    List<Part> parts() {
        // A view, not a copy: later put or remove calls show through it.
        return Collections.unmodifiableList(parts);
    }

    public boolean isEmpty() {
        return parts.isEmpty();
    }

    /**
     * 若存在至少一个文件参数，使用 multipart/form-data；否则使用普通 form URL 编码。
     */
    public boolean isMultipart() {
        for (Part part : parts) {
            if (part.file != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * The factories ensure only one of value and file is set. Callers tell the two kinds apart by
     * whether file is null.
     */
    static final class Part implements Serializable {
        private static final long serialVersionUID = 1L;
        final String name;
        final String value;
        final File file;
        final String contentType;

        private Part(String name, String value, File file, String contentType) {
            this.name = name;
            this.value = value;
            this.file = file;
            this.contentType = contentType;
        }

        static Part field(String name, String value) {
            return new Part(name, value, null, null);
        }

        static Part file(String name, File file, String contentType) {
            return new Part(name, null, file, contentType);
        }
    }
}
