/*
 * Turns one activity JSON object from the server into an Event. Each key is copied only when
 * present; otherwise the Event keeps its own default or gets an explicit fallback. Some fallbacks
 * depend on fields parsed earlier: the inner-event and enroll-open flags are inferred from type
 * and status, and the score link falls back to the event link, so those earlier reads must stay
 * before the code that uses them. Nested team, leader, album and comment objects go to their own
 * parsers, and any JSON type mismatch aborts the whole parse with an exception.
 */
package com.mibelix.ibike.model.creator;

import com.mibelix.ibike.model.Album;
import com.mibelix.ibike.model.Comment;
import com.mibelix.ibike.model.Event;
import com.mibelix.ibike.model.Team;
import com.mibelix.ibike.module.user.bean.User;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventCreator
{

	/**
	 * Throws if a present key holds the wrong type; for example, a non-numeric string under type
	 * makes getInt fail. In that case the caller gets no partially filled Event.
	 */
	public static Event parseFramJSON(JSONObject activity) throws Exception
	{
		Event event = new Event();
		if (activity.has("activityId"))
			event.setActivityId(activity.getInt("activityId"));
		if (activity.has("type"))
			event.setType(activity.getInt("type"));
		if (activity.has("status"))
			event.setStatus(activity.getInt("status"));
		if (activity.has("openPolicy"))
			event.setOpenPolicy(activity.getInt("openPolicy"));
		// 未返回isInnerActivity时按赛事类型推断
		if(activity.has("isInnerActivity")){
			event.setIsInnerEvent(activity.getInt("isInnerActivity"));
		} else {
			// Relies on type having been read above; with no type key, the Event's default type
			// decides. Example: a type equal to EVENT_TYPE_GAME gives EVENT_IS_INNER_NO, and any
			// other value gives EVENT_IS_INNER_YES.
			if (event.getType() == Event.EVENT_TYPE_GAME) {
				event.setIsInnerEvent(Event.EVENT_IS_INNER_NO);
			} else {
				event.setIsInnerEvent(Event.EVENT_IS_INNER_YES);
			}
		}
		// 未返回isEnrollOpen时按赛事状态推断
		if(activity.has("isEnrollOpen")){
			event.setIsEnrollOpen(activity.getInt("isEnrollOpen"));
		} else {
			// Status must be parsed first. Only EVENT_STATUS_APPLICATION opens enrollment here;
			// every other status closes it.
			if(event.getStatus() == Event.EVENT_STATUS_APPLICATION){
				event.setIsEnrollOpen(Event.EVENT_IS_OPEN_ENROLL_YES);
			} else {
				event.setIsEnrollOpen(Event.EVENT_IS_OPEN_ENROLL_NO);
			}
		}
		
		if (activity.has("team"))
			event.setTeam(Team.parseJSON(activity.getJSONObject("team")));
		if (activity.has("title"))
			event.setTitle(activity.getString("title"));
		if (activity.has("content"))
			event.setContent(activity.getString("content"));
		// style与styleExt都写入同一个字段，styleExt存在时覆盖style
		if (activity.has("style"))
			event.setStyle(activity.getString("style"));
		if (activity.has("styleExt"))
			event.setStyle(activity.getString("styleExt"));
		if (activity.has("diffi"))
			event.setDiffi(activity.getString("diffi"));
		if (activity.has("distance"))
			event.setDistance(activity.getString("distance"));
		if (activity.has("closingEntryTime"))
			event.setClosingEntryTime(activity.getString("closingEntryTime"));
		if (activity.has("startTime"))
			event.setStartTime(activity.getString("startTime"));
		if (activity.has("endTime"))
			event.setEndTime(activity.getString("endTime"));
		if (activity.has("totalMemberCount"))
			event.setTotalMemberCount(activity.getInt("totalMemberCount"));
		if (activity.has("confirmedMemberCount"))
			event.setConfirmedMemberCount(activity.getInt("confirmedMemberCount"));
		// The leader object goes straight to the User JSON constructor rather than being copied
		// field by field.
		if (activity.has("leader"))
			event.setLeader(new User(activity.getJSONObject("leader")));
		if (activity.has("memberStatus"))
			event.setMemberStatus(activity.getInt("memberStatus"));
		if (activity.has("schedule"))
			event.setSchedule(activity.getString("schedule"));
		if (activity.has("cost"))
			event.setCost(activity.getString("cost"));
		if (activity.has("quota"))
			event.setQuota(activity.getString("quota"));
		if (activity.has("requires"))
			event.setRequires(activity.getString("requires"));
		if (activity.has("contactName1"))
			event.setContactName1(activity.getString("contactName1"));
		if (activity.has("contactPhone1"))
			event.setContactPhone1(activity.getString("contactPhone1"));
		if (activity.has("contactName2"))
			event.setContactName2(activity.getString("contactName2"));
		if (activity.has("contactPhone2"))
			event.setContactPhone2(activity.getString("contactPhone2"));
		if (activity.has("assemblyAddress"))
			event.setAssemblyAddress(activity.getString("assemblyAddress"));
		if (activity.has("routebook"))
			event.setRoutebookUrl(activity.getString("routebook"));
		if (activity.has("routebookName"))
			event.setRoutebookName(activity.getString("routebookName"));
		if (activity.has("note"))
			event.setNote(activity.getString("note"));
		if (activity.has("escapeClause"))
			event.setEscapeClause(activity.getString("escapeClause"));
		if(activity.has("cityId")){
			event.setCityId(activity.getString("cityId"));
		}
		if(activity.has("cityName")){
			event.setCityName(activity.getString("cityName"));
		}
		//设置赛事链接
		if(activity.has("url")){
			event.setEventUrl(activity.getString("url"));
		}
		
		// 没有成绩链接时使用赛事链接
		if(activity.has("scoreLink")){
			event.setEventScoreUrl(activity.getString("scoreLink"));
		}
		else{
			// Works only because url is handled just above; moving this block earlier would copy
			// an event link that has not been set yet.
			event.setEventScoreUrl(event.getEventUrl());
		}
		
		if(activity.has("liveUrl")){
			event.setLiveUrl(activity.getString("liveUrl"));
		}else{
			// An absent liveUrl is stored as an empty string, the same fallback used for
			// hasBeenSettlemented below.
			event.setLiveUrl("");
		}
		
		// 获取赛事相册数组并加入创建相册方法中，
		// 获取赛事的评论数据
		if (activity.has("albums"))
		{
			JSONArray albums = activity.getJSONArray("albums");
			if (albums != null && albums.length() > 0)
			{
				// Parsed albums are appended to the list the Event already holds, so entries keep
				// the server order. The same pattern fills comments below.
				int Num = albums.length();
				for (int i = 0; i < Num; i++)
				{
					JSONObject album = albums.getJSONObject(i);
					event.getAlbums().add(Album.parseAlbum(album));
				}
			}
		}

		if (activity.has("comments"))
		{
			JSONArray jaComments = activity.getJSONArray("comments");
			if (jaComments != null && jaComments.length() > 0)
			{
				int Num = jaComments.length();
				for (int i = 0; i < Num; i++)
				{
					JSONObject comment = jaComments.getJSONObject(i);
					event.getComments().add(Comment.parseFromJson(comment));
				}
			}
		}
		if (activity.has("coverImage"))
			event.setCoverImage(activity.getString("coverImage"));
		// Missing numeric fields get explicit fallbacks: costFen becomes 0, while scoreBy and
		// recordRequireDistance become -1 and -1L, so -1 is what marks an absent value for those
		// two.
		if (activity.has("costFen"))
			event.setCostFen(activity.getInt("costFen"));
		else
			event.setCostFen(0);
		
		if(activity.has("scoreBy")){
			event.setScoreBy(activity.getInt("scoreBy"));
		}
		else{
			event.setScoreBy(-1);
		}
		
		if(activity.has("recordRequireDistance")){
			event.setRecordRequireDistance(activity.getLong("recordRequireDistance"));
		}
		else{
			event.setRecordRequireDistance(-1L);
		}
		
		if(activity.has("hasBeenSettlemented")){
			event.setHasBeenSettlemented(activity.getString("hasBeenSettlemented"));
		}
		else{
			event.setHasBeenSettlemented("");
		}
		
		return event;
	}
}
