/*
 * Converts one stream JSON object into a Stream, copying scalar keys only when present. Nested
 * sender, forwarder, point, route, record, album, comment and kudos objects are built through
 * their own parsers or constructors. The sender is assembled key by key into a fresh User, while
 * the forwarder goes through the User JSON constructor. Each list key yields a new list set on the
 * Stream, three keys get explicit fallbacks when missing, and any JSON type mismatch throws and
 * abandons the whole Stream.
 */
package com.mibelix.ibike.model.creator;

import com.mibelix.ibike.model.Album;
import com.mibelix.ibike.model.Comment;
import com.mibelix.ibike.model.Kudos;
import com.mibelix.ibike.model.Point;
import com.mibelix.ibike.model.RecordSimple;
import com.mibelix.ibike.model.Route;
import com.mibelix.ibike.model.Stream;
import com.mibelix.ibike.module.user.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamCreator
{
	public static Stream parseFramJSON(JSONObject json) throws Exception
	{
		Stream stream = new Stream();
		if (json.has("streamId"))
		{
			stream.setStreamId(json.getLong("streamId"));
		}
		if (json.has("sender"))
		{
			// Only the seven keys below are copied into the sender. Other keys in the sender
			// object are ignored, and a missing one leaves the User default in place.
			JSONObject jaUser = json.getJSONObject("sender");
			User user = new User();
			if (jaUser.has("accountId"))
			{
				user.setAccountid(jaUser.getLong("accountId"));
			}
			if (jaUser.has("portrait"))
			{
				user.setPortrait(jaUser.getString("portrait"));
			}
			if (jaUser.has("nickname"))
			{
				user.setNickname(jaUser.getString("nickname"));
			}
			if (jaUser.has("age"))
			{
				user.setAge(jaUser.getInt("age"));
			}
			if (jaUser.has("gender"))
			{
				user.setGender(jaUser.getString("gender"));
			}
			if (jaUser.has("level"))
			{
				user.setLevel(jaUser.getInt("level"));
			}
			if (jaUser.has("tags"))
			{
				// The JSON key is tags, but the value lands in the single tag setter as a raw
				// string.
				user.setTag(jaUser.getString("tags"));
			}
			stream.setSender(user);
		}
		if (json.has("forwardId"))
		{
			stream.setForwardId(json.getLong("forwardId"));
		}
		if (json.has("forwarder"))
		{
			JSONObject object = json.getJSONObject("forwarder");
			User user = new User(object);
			stream.setForwarder(user);
		}
		if (json.has("time"))
		{
			stream.setTime(json.getString("time"));
		}
		if (json.has("content"))
		{
			stream.setContent(json.getString("content"));
		}
		if (json.has("clientType"))
		{
			stream.setClientType(json.getString("clientType"));
		}
		if (json.has("hotLevel"))
		{
			stream.setHotLevel(json.getInt("hotLevel"));
		}
		if (json.has("subSize"))
		{
			stream.setSubSize(json.getInt("subSize"));
		}
		if (json.has("commentSize"))
		{
			stream.setCommentSize(json.getInt("commentSize"));
		}
		if (json.has("forwardSize"))
		{
			stream.setForwardSize(json.getInt("forwardSize"));
		}
		if (json.has("distance"))
		{
			stream.setDistance(json.getLong("distance"));
		}
		if (json.has("direction"))
		{
			stream.setDirection(json.getString("direction"));
		}
		if (json.has("subed"))
		{
			stream.setSubed(json.getString("subed"));
		}
		if (json.has("point"))
		{
			JSONObject point = json.getJSONObject("point");
			stream.setPoint(Point.parsePoint(point));
		}
		if (json.has("isShowTrack"))
		{
			stream.setIsShowTrack(json.getInt("isShowTrack"));
		}
		if (json.has("albums"))
		{
			// albums and albumsAll are parsed the same way into separate lists. Each list is built
			// new and passed to its setter, and an empty array still sets an empty list.
			JSONArray ja = json.getJSONArray("albums");
			List<Album> list = new ArrayList<Album>();
			int len = ja.length();
			for (int i = 0; i < len; i++)
			{
				Album album = Album.parseAlbum(ja.getJSONObject(i));
				list.add(album);
			}
			stream.setAlbums(list);
		}
		if (json.has("albumsAll"))
		{
			JSONArray ja = json.getJSONArray("albumsAll");
			List<Album> list = new ArrayList<Album>();
			int len = ja.length();
			for (int i = 0; i < len; i++)
			{
				Album album = Album.parseAlbum(ja.getJSONObject(i));
				list.add(album);
			}
			stream.setAlbumsAll(list);
		}
		if (json.has("comments"))
		{
			JSONArray ja = json.getJSONArray("comments");
			List<Comment> list = new ArrayList<Comment>();
			int len = ja.length();
			for (int i = 0; i < len; i++)
			{
				Comment comment = Comment.parseFromJson(ja.getJSONObject(i));
				list.add(comment);
			}
			stream.setComments(list);
		}
		if (json.has("route"))
		{
			JSONObject obj = json.getJSONObject("route");
			stream.setRoute(Route.parseFramJSON(obj));
		}
		if (json.has("record"))
		{
			JSONObject obj = json.getJSONObject("record");
			stream.setRecord(RecordSimple.parseFramJSON(obj));
		}
		
		if (json.has("kudos"))
		{
			JSONArray ja = json.getJSONArray("kudos");
			List<Kudos> list = new ArrayList<Kudos>();
			// The loop rechecks ja.length() on each pass; the array is not changed inside the
			// loop, so it runs once per kudos entry.
			for (int i = 0; i < ja.length(); i++)
			{
				Kudos kudos = Kudos.parseFramJSON(ja.getJSONObject(i));
				list.add(kudos);
			}
			stream.setKudoses((list));
		}
		
		if (json.has("kudosSize"))
		{
			stream.setKudosSize(json.getString("kudosSize"));
		}else{
			// A missing kudosSize becomes the string "0", and a missing kudosed becomes an empty
			// string.
			stream.setKudosSize("0");
		}
		if (json.has("kudosed"))
		{
			stream.setKudosed(json.getString("kudosed"));
		}else{
			stream.setKudosed("");
		}
		//运动日志id
		if(json.has("journalId")){
			stream.setJournalId(json.getLong("journalId"));
		} else {
			// A missing journalId is stored as 0L.
			stream.setJournalId(0L);
		}
		return stream;
	}

}
