/*
 * Describes a link target as an action string plus an id, a title and a url, and can be passed
 * between Android components as a Parcelable. jsonToLinkParam reads the action, then picks which
 * JSON keys fill id, title and url based on it. Each recognised action fills only the fields it
 * uses, with an empty string for any of those keys that is absent; fields the action does not use
 * stay null. toJSONString turns the object back into JSON with fastjson.
 */
package com.mibelix.ibike.module.message.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkParam implements Parcelable {
    /**
     * Package-private fields. The Parcel constructor and writeToParcel read and write them
     * directly, in the order action, id, title, url.
     */
    String action;
    String id;
    String title;
    String url;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "LinkParam{" +
                "action='" + action + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * fastjson builds the JSON from the public getters, so the output keys are action, id, title
     * and url, not the action-specific keys that jsonToLinkParam reads.
     */
    public String toJSONString() {

        return JSON.toJSONString(this);
    }

    /**
     * A null param yields a LinkParam with every field null. Otherwise the action comes from the
     * "action" key, or "" when absent, and the returned object is the one built by the
     * two-argument overload.
     */
    public static LinkParam jsonToLinkParam(JSONObject param) throws JSONException {
        LinkParam linkParam = new LinkParam();
        if (param != null) {
            String action = "";
            if (param.has("action")) {
                linkParam.setAction(param.getString("action"));
                action = param.getString("action");
            }
            linkParam = jsonToLinkParam(param, action);
        }
        return linkParam;
    }

    public static LinkParam jsonToLinkParam(JSONObject param, String action) throws JSONException {
        // The action is stored even when param is null, so callers always get the action back.
        LinkParam linkParam = new LinkParam();
        linkParam.setAction(action);
        if (param != null) {
            // Only the branch matching the action runs, and an unrecognised action, including "",
            // leaves id, title and url null. For example, {"teamId":"7"} with action "team" gives
            // id "7" and title "", while url stays null.
            if ("webview".equals(linkParam.getAction())) {
                if (param.has("url")) {
                    linkParam.setUrl(param.getString("url"));
                } else {
                    linkParam.setUrl("");
                }
            } else if ("webview-inside".equals(linkParam.getAction())) {
                if (param.has("url")) {
                    linkParam.setUrl(param.getString("url"));
                } else {
                    linkParam.setUrl("");
                }
            } else if ("activity".equals(linkParam.getAction())) {
                if (param.has("activityId")) {
                    linkParam.setId(param.getString("activityId"));
                } else {
                    linkParam.setId("");
                }
                if (param.has("activityTitle")) {
                    linkParam.setTitle(param.getString("activityTitle"));
                } else {
                    linkParam.setTitle("");
                }
            } else if ("route".equals(linkParam.getAction())) {
                if (param.has("routeId")) {
                    linkParam.setId(param.getString("routeId"));
                } else {
                    linkParam.setId("");
                }
                if (param.has("routeName")) {
                    linkParam.setTitle(param.getString("routeName"));
                } else {
                    linkParam.setTitle("");
                }
            } else if ("commodity".equals(linkParam.getAction())) {
                if (param.has("commodityId")) {
                    linkParam.setId(param.getString("commodityId"));
                } else {
                    linkParam.setId("");
                }
                if (param.has("commodityTitle")) {
                    linkParam.setTitle(param.getString("commodityTitle"));
                } else {
                    linkParam.setTitle("");
                }
            } else if ("team".equals(linkParam.getAction())) {
                if (param.has("teamId")) {
                    linkParam.setId(param.getString("teamId"));
                } else {
                    linkParam.setId("");
                }
                if (param.has("teamName")) {
                    linkParam.setTitle(param.getString("teamName"));
                } else {
                    linkParam.setTitle("");
                }
            } else if ("journal".equals(linkParam.getAction())) {
                if (param.has("journalId")) {
                    linkParam.setId(param.getString("journalId"));
                } else {
                    linkParam.setId("");
                }
            } else if ("segment".equals(linkParam.getAction())) {
                if (param.has("segmentId")) {
                    linkParam.setId(param.getString("segmentId"));
                } else {
                    linkParam.setId("");
                }
                if (param.has("segmentName")) {
                    linkParam.setTitle(param.getString("segmentName"));
                } else {
                    linkParam.setTitle("");
                }
            } else if ("routeBook".equals(linkParam.getAction()) ||
                    "routebook".equals(linkParam.getAction())) {
                if (param.has("routebookName")) {
                    linkParam.setTitle(param.getString("routebookName"));
                } else {
                    linkParam.setTitle("");
                }
                if (param.has("routebookUrl")) {
                    linkParam.setUrl(param.getString("routebookUrl"));
                } else {
                    linkParam.setUrl("");
                }
            } else if ("stream".equalsIgnoreCase(linkParam.getAction())) {
                if (param.has("streamId")) {
                    linkParam.setId(param.getString("streamId"));
                } else {
                    linkParam.setId("");
                }
            } else if ("record".equalsIgnoreCase(linkParam.getAction())) {
                if (param.has("recordId")) {
                    linkParam.setId(param.getString("recordId"));
                } else {
                    linkParam.setId("");
                }
            }
        }
        return linkParam;
    }

    public LinkParam() {
    }

    /*  构造方法   */
    protected LinkParam(Parcel in) {
        // Reads in exactly the order writeToParcel writes. Changing one order without the other
        // shifts each value into the wrong field.
        this.action = in.readString();
        this.id = in.readString();
        this.title = in.readString();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors; only strings are written.
        return 0;
    }

    /*   写出数据   */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(url);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Creator<LinkParam> CREATOR = new Creator<LinkParam>() {
        @Override
        public LinkParam createFromParcel(Parcel source) {
            return new LinkParam(source);
        }

        @Override
        public LinkParam[] newArray(int size) {
            return new LinkParam[size];
        }
    };

}
