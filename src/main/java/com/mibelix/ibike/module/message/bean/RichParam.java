/*
 * Holds a rich link shown in a message: title, content text, image url and action, plus an
 * optional RichExtra holding the action's own fields. jsonToRichParam sets each of the four
 * strings to "" when its key is absent, so only extra can be null. The action is read before extra
 * because RichExtra parsing branches on it.
 */
package com.mibelix.ibike.module.message.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RichParam  implements Serializable {

    private static final long serialVersionUID = 3041879308181643019L;
    private String action;
    private String title;
    private String content;
    private String imageUrl;
    private RichExtra extra;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public RichExtra getExtra() {
        return extra;
    }

    public void setExtra(RichExtra extra) {
        this.extra = extra;
    }

    /**
     * Throws JSONException when a present key holds a value of the wrong type, for example an
     * extra that is not an object; Message.parseJSON catches it.
     */
    public static RichParam jsonToRichParam(JSONObject linkParam) throws JSONException {

        RichParam richParam = new RichParam();
        if (linkParam.has("title")) {
            richParam.setTitle(linkParam.getString("title"));
        } else {
            richParam.setTitle("");
        }
        if (linkParam.has("content")) {
            richParam.setContent(linkParam.getString("content"));
        } else {
            richParam.setContent("");
        }
        if (linkParam.has("imageUrl")) {
            richParam.setImageUrl(linkParam.getString("imageUrl"));
        } else {
            richParam.setImageUrl("");
        }
        if (linkParam.has("action")) {
            richParam.setAction(linkParam.getString("action"));
        } else {
            richParam.setAction("");
        }

        // Without an extra key the extra stays null. An action of "" passed to RichExtra matches
        // no branch and gives all-null fields.
        if (linkParam.has("extra")) {
            JSONObject extra = linkParam.getJSONObject("extra");
            if (extra != null) {
               richParam.setExtra(RichExtra.jsonToRichExtra(extra,richParam.getAction()));
            }
        }

        return richParam;
    }
}
