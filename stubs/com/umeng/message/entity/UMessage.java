// Stand-in for Umeng push (com.umeng.message): the served push 6.0.1 lacks the UPushSettingCallback
// API the app calls, and the served common 9.8.9 fails bytecode verification on a JVM. Push is
// not available here: settings and tags report failure, and no message arrives on its own.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** A push message: its raw JSON and the "custom" text of its body. */
public class UMessage {
    public String custom;
    private final JSONObject raw;

    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        JSONObject body = json.optJSONObject("body");
        custom = body == null ? "" : body.optString("custom");
    }

    public JSONObject getRaw() {
        return raw;
    }
}
