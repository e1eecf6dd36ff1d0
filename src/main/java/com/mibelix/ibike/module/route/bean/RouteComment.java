package com.mibelix.ibike.module.route.bean;

import com.mibelix.ibike.module.user.bean.User;
import org.json.JSONException;
import org.json.JSONObject;

/** A comment on a route ("comments" of the route replies). */
public class RouteComment {
	private long commentId;
	private User user;
	private String commentBody;
	private String commentTime;
	private String commentImage = "";

	/** The commenter comes from "user"; a comment without a picture has "" as its image. */
	public static RouteComment JsonToRouteComment(JSONObject json) throws JSONException {
		RouteComment comment = new RouteComment();
		if (json.has("commentId")) comment.commentId = json.getLong("commentId");
		if (json.has("user")) comment.user = new User(json.getJSONObject("user"));
		if (json.has("commentBody")) comment.commentBody = json.getString("commentBody");
		if (json.has("commentTime")) comment.commentTime = json.getString("commentTime");
		if (json.has("commentImage")) comment.commentImage = json.getString("commentImage");
		return comment;
	}

	public long getCommentId() {
		return commentId;
	}

	public User getUser() {
		return user;
	}

	public String getCommentBody() {
		return commentBody;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public String getCommentImage() {
		return commentImage;
	}
}
