/*
 * Builds an Event from a server JSON object by copying each key that is present into the matching
 * setter, so absent keys leave the Event at its own defaults except where an explicit fallback is
 * set. A few fallbacks come from fields read earlier in the same method (the inner flag from type,
 * the enrollment flag from status, the score link from url), so the order of the blocks matters.
 * Nested team, leader, album and comment objects go to their own parsers, and a value of the wrong
 * JSON type makes the org.json getter throw to the caller.
 */
package com.mibelix.ibike.module.event.bean.creator;

import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.module.message.bean.Comment;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.module.user.bean.User;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventCreator {

	/**
	 * 将JSONObject 转为Event
	 */
	public static Event parseFramJSON(JSONObject json) throws Exception {
		// Each call returns a new Event filled only from this JSON object.
		Event event = new Event();
		if (json.has("activityId")) {
			event.setActivityId(json.getInt("activityId"));
		}
		if (json.has("type")) {
			event.setType(json.getInt("type"));
		}
		if (json.has("status")) {
			event.setStatus(json.getInt("status"));
		}
		if (json.has("openPolicy")) {
			event.setOpenPolicy(json.getInt("openPolicy"));
		}
		// 如果json里面没有"isInnerActivity"，按赛事类型决定
		if (json.has("isInnerActivity")) {
			event.setIsInnerEvent(json.getInt("isInnerActivity"));
		} else {
			// Relies on the type block above having already run; a game-type event defaults to not
			// inner and every other type value defaults to inner.
			if (event.getType() == Event.EVENT_TYPE_GAME) {
				event.setIsInnerEvent(Event.EVENT_IS_INNER_NO);
			} else {
				event.setIsInnerEvent(Event.EVENT_IS_INNER_YES);
			}

		}
		// 如果json里面没有"isEnrollOpen"，按赛事状态决定
		if (json.has("isEnrollOpen")) {
			event.setIsEnrollOpen(json.getInt("isEnrollOpen"));
		} else {
			// Same pattern as the inner flag: enrollment counts as open only when the status read
			// above equals the application status, and closed otherwise.
			if (event.getStatus() == Event.EVENT_STATUS_APPLICATION) {
				event.setIsEnrollOpen(Event.EVENT_IS_OPEN_ENROLL_YES);
			} else {
				event.setIsEnrollOpen(Event.EVENT_IS_OPEN_ENROLL_NO);
			}

		}

		// 赛事管理者
		if (json.has("team")) {
			event.setTeam(Team.parseJSON(json.getJSONObject("team")));
		}
		// 赛事标题
		if (json.has("title")) {
			event.setTitle(json.getString("title"));
		}
		// 赛事简介
		if (json.has("content")) {
			event.setContent(json.getString("content"));
		}

		// 赛事风格
		if (json.has("style")) {
			event.setStyle(json.getString("style"));
		}
		// Both keys go through setStyle and styleExt is applied second, so when both are present
		// the styleExt value is the one kept.
		if (json.has("styleExt")) {
			event.setStyle(json.getString("styleExt"));
		}
		// 难度
		if (json.has("diffi")) {
			event.setDiffi(json.getString("diffi"));
		}
		// 距离
		if (json.has("distance")) {
			event.setDistance(json.getString("distance"));
		}
		// 截止日期
		if (json.has("closingEntryTime")) {
			event.setClosingEntryTime(json.getString("closingEntryTime"));
		}
		// 开始时间
		if (json.has("startTime")) {
			event.setStartTime(json.getString("startTime"));
		}
		// 结束时间
		if (json.has("endTime")) {
			event.setEndTime(json.getString("endTime"));
		}
		// 报名总人数
		if (json.has("totalMemberCount")) {
			event.setTotalMemberCount(json.getInt("totalMemberCount"));
		}
		// 签到总人数
		if (json.has("confirmedMemberCount")) {
			event.setConfirmedMemberCount(json.getInt("confirmedMemberCount"));
		}
		// 赛事主管
		if (json.has("leader")) {
			event.setLeader(new User(json.getJSONObject("leader")));
		}
		// 用户是否已报名
		if (json.has("memberStatus")) {
			event.setMemberStatus(json.getInt("memberStatus"));
		}

		// 赛程安排
		if (json.has("schedule")) {
			event.setSchedule(json.getString("schedule"));
		}

		// 费用
		if (json.has("cost")) {
			event.setCost(json.getString("cost"));
		}

		// 名额限制
		if (json.has("quota")) {
			event.setQuota(json.getString("quota"));
		}
		// requires
		if (json.has("requires")) {
			event.setRequires(json.getString("requires"));
		}

		// 联系人1
		if (json.has("contactName1")) {
			event.setContactName1(json.getString("contactName1"));
		}
		// 联系人1电话
		if (json.has("contactPhone1")) {
			event.setContactPhone1(json.getString("contactPhone1"));
		}
		// 联系人2
		if (json.has("contactName2")) {
			event.setContactName2(json.getString("contactName2"));
		}
		// 联系人2电话
		if (json.has("contactPhone2")) {
			event.setContactPhone2(json.getString("contactPhone2"));
		}

		// 集合地点
		if (json.has("assemblyAddress")) {
			event.setAssemblyAddress(json.getString("assemblyAddress"));
		}

		// 路线图
		if (json.has("routebook")) {
			// The JSON key "routebook" is stored as the route book URL; the key and setter names
			// differ.
			event.setRoutebookUrl(json.getString("routebook"));
		}

		// 路线图Name
		if (json.has("routebookName")) {
			event.setRoutebookName(json.getString("routebookName"));
		}
		// 注意事项
		if (json.has("note")) {
			event.setNote(json.getString("note"));
		}

		// 免责声明
		if (json.has("escapeClause")) {
			event.setEscapeClause(json.getString("escapeClause"));
		}

		// cityId
		if (json.has("cityId")) {
			event.setCityId(json.getString("cityId"));
		}

		// cityName
		if (json.has("cityName")) {
			event.setCityName(json.getString("cityName"));
		}

		// Url
		if (json.has("url")) {
			event.setEventUrl(json.getString("url"));
		}

		// scoreLink 表示该活动成绩的Url
		if (json.has("scoreLink")) {
			// If scoreLink is absent, the score URL copies the event URL read just above, so this
			// block must stay after the url block.
			event.setEventScoreUrl(json.getString("scoreLink"));
		} else {
			event.setEventScoreUrl(event.getEventUrl());
		}

		// 网页直播路径
		if (json.has("liveUrl")) {
			event.setLiveUrl(json.getString("liveUrl"));
		} else {
			// liveUrl falls back to an empty string rather than staying unset.
			event.setLiveUrl("");
		}

		// Albums
		if (json.has("albums")) {
			JSONArray albumjsonArray = json.getJSONArray("albums");
			if (albumjsonArray != null) {
				if (albumjsonArray.length() > 0) {
					int length = albumjsonArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject object = albumjsonArray.getJSONObject(i);
						// Albums are appended to the list the Event already holds, in array order;
						// if any element fails to parse, the whole method throws and no partial
						// Event is returned.
						event.getAlbums().add(Album.parseAlbum(object));
					}
				}
			}
		}

		// Comments
		if (json.has("comments")) {
			JSONArray commentJsonArray = json.getJSONArray("comments");
			if (commentJsonArray != null) {
				if (commentJsonArray.length() > 0) {
					int length = commentJsonArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject object = commentJsonArray.getJSONObject(i);
						// Comments are collected the same way as albums, each element parsed by
						// Comment.parseFromJson.
						event.getComments().add(Comment.parseFromJson(object));

					}
				}
			}
		}

		// coverImage
		if (json.has("coverImage")) {
			event.setCoverImage(json.getString("coverImage"));
		}

		// costFen
		if (json.has("costFen")) {
			// From here on every field gets a value whether or not its key is present: 0 for
			// costFen and isTeamBattle, -1 for scoreBy and recordRequireDistance, and an empty
			// string for hasBeenSettlemented.
			event.setCostFen(json.getInt("costFen"));
		} else {
			event.setCostFen(0);
		}

		// scoreBy
		if (json.has("scoreBy")) {
			event.setScoreBy(json.getInt("scoreBy"));
		} else {
			event.setScoreBy(-1);
		}

		// recordRequireDistance
		if (json.has("recordRequireDistance")) {
			// recordRequireDistance is read as a long, unlike the other numeric fields, which are
			// read as int.
			event.setRecordRequireDistance(json
					.getLong("recordRequireDistance"));
		} else {
			event.setRecordRequireDistance(-1L);
		}

		// hasBeenSettlemented
		if (json.has("hasBeenSettlemented")) {
			event.setHasBeenSettlemented(json.getString("hasBeenSettlemented"));
		} else {
			event.setHasBeenSettlemented("");
		}

		// 组队
		if (json.has("isTeamBattle")) {
			event.setIsTeamBattle(json.getInt("isTeamBattle"));
		} else {
			event.setIsTeamBattle(0);
		}

		return event;

	}

}
