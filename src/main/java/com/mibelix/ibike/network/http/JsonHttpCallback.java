/*
 * Turns the text-body success and failure callbacks into JSON ones. Both parse the body with
 * JSONTokener.nextValue and route a JSONObject or JSONArray to the matching overload. On success,
 * a parse error or any other value type becomes onFailure with a null JSONObject. On failure, a
 * body that cannot be parsed still reaches onFailure with the original throwable and a null
 * object.
 */
package com.mibelix.ibike.network.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON 解析封装：将文本响应体解析为 JSONObject 或 JSONArray 后再分发。
 *
 * <p>调用侧继承本类，覆写 {@link #onSuccess(JSONObject)} / {@link #onSuccess(JSONArray)}，
 * 以及 {@link #onFailure(Throwable, JSONObject)} 即可；解析失败时回调
 * {@link #onFailure(Throwable, JSONObject)}。</p>
 */
public abstract class JsonHttpCallback extends HttpCallback {

    /**
     * Final, and it does not call the base method, so the byte[] onSuccess is never reached
     * through this class.
     */
    @Override
    public final void onSuccess(int statusCode, String response) {
        Object json;
        try {
            json = parse(response);
        } catch (JSONException e) {
            onFailure(e, (JSONObject) null);
            return;
        }
        if (json instanceof JSONObject) {
            onSuccess((JSONObject) json);
        } else if (json instanceof JSONArray) {
            onSuccess((JSONArray) json);
        } else {
            // Reached when the top-level value is something else, such as a string, a number or
            // JSON null, which nextValue returns as other types.
            onFailure(new JSONException("不是合法的 JSON 对象或数组"), (JSONObject) null);
        }
    }

    /**
     * Parse errors are dropped here and the original throwable is passed on. A body such as plain
     * HTML gives onFailure(throwable, (JSONObject) null).
     */
    @Override
    public final void onFailure(int statusCode, String responseString, Throwable throwable) {
        Object json;
        try {
            json = parse(responseString);
        } catch (JSONException e) {
            json = null;
        }
        if (json instanceof JSONArray) {
            onFailure(throwable, (JSONArray) json);
        } else {
            onFailure(throwable, (JSONObject) (json instanceof JSONObject ? json : null));
        }
    }

    /**
     * A null body, which dispatch produces when the response has none, becomes a JSONException, so
     * both callers take their parse-error path.
     */
    private static Object parse(String body) throws JSONException {
        if (body == null) {
            throw new JSONException("响应体为空");
        }
        return new JSONTokener(body).nextValue();
    }

    /**
     * 请求成功且响应体为 JSON 对象时回调。
     */
    public void onSuccess(JSONObject response) {
    }

    /**
     * 请求成功且响应体为 JSON 数组时回调。
     */
    public void onSuccess(JSONArray response) {
    }

    /**
     * 请求失败回调；响应体为 JSON 对象时传入该对象，否则为 null。
     */
    public void onFailure(Throwable e, JSONObject errorResponse) {
    }

    /**
     * 请求失败且响应体为 JSON 数组时回调。
     */
    public void onFailure(Throwable e, JSONArray errorResponse) {
    }
}
