/*
 * A comment on a segment that adds an optional segmentId to the fields CommentBase reads from the
 * same JSON.
 */
package com.mibelix.ibike.module.segment.bean;

import com.mibelix.ibike.base.bean.CommentBase;

import org.json.JSONException;
import org.json.JSONObject;

public class SegmentComment extends CommentBase {

    Integer segmentId;

    public SegmentComment() {
        super();
    }

    public SegmentComment(JSONObject jsonObject) {
        super(jsonObject);
        try {
            if (jsonObject.has("segmentId")) {
                // getInt throws JSONException for a non-numeric value; the empty catch then leaves
                // segmentId null.
                segmentId = jsonObject.getInt("segmentId");
            } else {
                segmentId = null;
            }

        } catch (JSONException e) {
        }
    }

}
