/*
 * Holds one comment's fields as a mutable bean, filled either through setters or from a JSON
 * object whose keys match the field names. The JSON constructor reads each key only if it is
 * present and otherwise substitutes 0 for ids, an empty string for text, -1 for topLevel and null
 * for sender. The sender is built as a User from the nested "sender" object.
 */
package com.mibelix.ibike.base.bean;

import com.mibelix.ibike.module.user.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentBase {
    protected long commentId;
    //被评论对象id
    protected String commentPara;
    //评论人id
    protected long frAccountId;
    //评论时间
    protected String commentTime;
    protected String commentBody;
    //评论图片
    protected String commentImage;
    //顶置
    protected Integer topLevel;

    protected User sender;

    public CommentBase() {
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getCommentPara() {
        return commentPara;
    }

    public void setCommentPara(String commentPara) {
        this.commentPara = commentPara;
    }

    public long getFrAccountId() {
        return frAccountId;
    }

    public void setFrAccountId(long frAccountId) {
        this.frAccountId = frAccountId;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getCommentBody() {
        return commentBody;
    }

    public void setCommentBody(String commentBody) {
        this.commentBody = commentBody;
    }


    public String getCommentImage() {
        return commentImage;
    }

    public void setCommentImage(String commentImage) {
        this.commentImage = commentImage;
    }

    /**
     * Returns the boxed field, so an object from the no-arg constructor whose top level was never
     * set gives null, which throws if a caller unboxes it to int.
     */
    public Integer getTopLevel() {
        return topLevel;
    }

    public void setTopLevel(int topLevel) {
        this.topLevel = topLevel;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    /**
     * A JSONException ends parsing at the failing key and is swallowed. Fields before that key
     * keep their parsed values, and the later ones keep Java defaults instead of the fallbacks
     * here. A non-numeric "frAccountId", for example, leaves the three strings after it, topLevel
     * and sender all null.
     */
    public CommentBase(JSONObject object) {
        try {
            if (object.has("commentId")) {
                commentId = object.getLong("commentId");
            } else {
                commentId = 0;
            }
            if (object.has("commentPara")) {
                commentPara = object.getString("commentPara");
            } else {
                commentPara = "";
            }
            if (object.has("frAccountId")) {
                frAccountId = object.getLong("frAccountId");
            } else {
                frAccountId = 0;
            }
            if (object.has("commentTime")) {
                commentTime = object.getString("commentTime");
            } else {
                commentTime = "";
            }
            if (object.has("commentBody")) {
                commentBody = object.getString("commentBody");
            } else {
                commentBody = "";
            }
            if (object.has("commentImage")) {
                commentImage = object.getString("commentImage");
            } else {
                commentImage = "";
            }
            if (object.has("topLevel")) {
                topLevel = object.getInt("topLevel");
            } else {
                // -1 marks an absent key, unlike the null that the no-arg constructor leaves.
                topLevel = -1;
            }
            if (object.has("sender")) {
                // The parameter is reused for the nested object; this is its last read, so no
                // later key is looked up in the wrong object.
                object = object.getJSONObject("sender");
                sender = new User(object);
            } else {
                sender = null;
            }
        } catch (JSONException ignored) {
        }
    }
}
