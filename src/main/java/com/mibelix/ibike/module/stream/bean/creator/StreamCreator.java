/*
 * Builds a Stream from one JSON object by copying each known key only when it is present, so
 * absent keys leave the Stream's own defaults in place. Nested objects (point, route, record,
 * courseResult) and the albums, albumsAll, comments and kudos arrays are handed to the matching
 * class's parser, and the forwarder to the User constructor. Four fields get explicit fallbacks
 * when missing: kudosSize "0", kudosed "", journalId 0 and courseResultId "0". itemType is derived
 * last from the albumsAll list. A value that org.json cannot convert to the requested type throws,
 * and that exception leaves the method.
 */
package com.mibelix.ibike.module.stream.bean.creator;

import com.mibelix.ibike.module.honor.bean.Kudos;
import com.mibelix.ibike.module.message.bean.Comment;
import com.mibelix.ibike.module.route.bean.Route;
import com.mibelix.ibike.module.stream.bean.CourseResult;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.record.bean.Point;
import com.mibelix.ibike.module.stream.record.bean.RecordSimple;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态数据生成器
 */
public class StreamCreator {

    /**
     * Fails on the first malformed value, so a caller never receives a partly filled Stream; a
     * null json throws NullPointerException at the first has call.
     */
    public static Stream parseFramJSON(JSONObject json) throws Exception {
        Stream stream = new Stream();
        if (json.has("streamId")) {
            stream.setStreamId(json.getLong("streamId"));
        }

        if (json.has("sender")) {
            JSONObject sender = json.getJSONObject("sender");

            // Unlike the forwarder, the sender is copied one key at a time, so each of these
            // fields is set only when present and the rest keep User's defaults.
            User user = new User();
            if (sender.has("accountId")) {
                user.setAccountid(sender.getLong("accountId"));
            }
            if (sender.has("portrait")) {
                user.setPortrait(sender.getString("portrait"));
            }
            if (sender.has("nickname")) {
                user.setNickname(sender.getString("nickname"));
            }
            if (sender.has("age")) {
                user.setAge(sender.getInt("age"));
            }
            if (sender.has("gender")) {
                user.setGender(sender.getString("gender"));
            }
            if (sender.has("weight")) {
                user.setWeight(sender.getInt("weight"));
            }
            if (sender.has("level")) {
                user.setLevel(sender.getInt("level"));
            }
            // Only the first comma-separated tag is kept, e.g. "road,mtb" sets "road"; the length
            // check matters because "," splits into an empty array, which leaves the tag unset.
            if (sender.has("tags")) {
                String tagStr = sender.getString("tags");
                if (!StringUtil.isEmpty(tagStr)) {
                    String[] temp = tagStr.split(",");
                    if (temp.length > 0) {
                        user.setTag(temp[0]);
                    }
                }
            }
            stream.setSender(user);
        }

        if (json.has("forwardId")) {
            stream.setForwardId(json.getLong("forwardId"));
        }
        if (json.has("forwarder")) {
            JSONObject forwarder = json.getJSONObject("forwarder");
            stream.setForwarder(new User(forwarder));
        }

        if (json.has("time")) {
            stream.setTime(json.getString("time"));
        }

        if (json.has("content")) {
            stream.setContent(json.getString("content"));
        }

        if (json.has("clientType")) {
            stream.setClientType(json.getString("clientType"));
        }

        if (json.has("hotLevel")) {
            stream.setHotLevel(json.getInt("hotLevel"));
        }

        if (json.has("subSize")) {
            stream.setSubSize(json.getInt("subSize"));
        }

        if (json.has("commentSize")) {
            stream.setCommentSize(json.getInt("commentSize"));
        }

        if (json.has("forwardSize")) {
            stream.setForwardSize(json.getInt("forwardSize"));
        }

        if (json.has("distance")) {
            stream.setDistance(json.getLong("distance"));
        }

        if (json.has("direction")) {
            stream.setDirection(json.getString("direction"));
        }

        if (json.has("subed")) {
            stream.setSubed(json.getString("subed"));
        }

        if (json.has("point")) {
            stream.setPoint(Point.parsePoint(json.getJSONObject("point")));
        }

        if (json.has("isShowTrack")) {
            stream.setIsShowTrack(json.getInt("isShowTrack"));
        }

        if (json.has("albums")) {
            JSONArray albums = json.getJSONArray("albums");
            List<Album> lst = new ArrayList<>();
            // Each array element must be a JSON object; an element that cannot be read as one
            // throws.
            for (int i = 0, size = albums.length(); i < size; i++) {
                lst.add(Album.parseAlbum(albums.getJSONObject(i)));
            }
            stream.setAlbums(lst);
        }

        if (json.has("albumsAll")) {
            JSONArray albumsAll = json.getJSONArray("albumsAll");
            List<Album> lst = new ArrayList<>();
            for (int i = 0, size = albumsAll.length(); i < size; i++) {
                lst.add(Album.parseAlbum(albumsAll.getJSONObject(i)));
            }
            stream.setAlbumsAll(lst);
        }
        if (json.has("comments")) {
            JSONArray comments = json.getJSONArray("comments");
            List<Comment> lst = new ArrayList<>();
            for (int i = 0, size = comments.length(); i < size; i++) {
                lst.add(Comment.parseFromJson(comments.getJSONObject(i)));
            }
            stream.setComments(lst);
        }
        if (json.has("route")) {
            stream.setRoute(Route.parseFramJSON(json.getJSONObject("route")));
        }
        if (json.has("record")) {
            stream.setRecord(RecordSimple.parseFramJSON(json.getJSONObject("record")));
        }

        if (json.has("kudos")) {
            JSONArray kudosArray = json.getJSONArray("kudos");
            List<Kudos> lst = new ArrayList<>();
            for (int i = 0; i < kudosArray.length(); i++) {
                lst.add(Kudos.parseFramJSON(kudosArray.getJSONObject(i)));
            }
            stream.setKudoses(lst);
        }
        // kudosSize and kudosed are kept as strings, and missing keys become "0" and "" rather
        // than staying unset.
        if (json.has("kudosSize")) {
            stream.setKudosSize(json.getString("kudosSize"));
        } else {
            stream.setKudosSize("0");
        }
        if (json.has("kudosed")) {
            stream.setKudosed(json.getString("kudosed"));
        } else {
            stream.setKudosed("");
        }
        if (json.has("journalId")) {
            stream.setJournalId(json.getLong("journalId"));
        } else {
            stream.setJournalId(0l);
        }

        // itemType ends up equal to the albumsAll size, e.g. three entries give 3 and an empty
        // list gives 0; it reads the list even when the key was absent.
        if (stream.getAlbumsAll().size() > 0) {
            stream.setItemType(stream.getAlbumsAll().size());
        } else {
            stream.setItemType(0);
        }

        // courseResultId is a string and falls back to "0", matching the kudosSize fallback.
        if(json.has("courseResultId")){
            stream.setCourseResultId(json.getString("courseResultId"));
        }else {
            stream.setCourseResultId("0");
        }
        if(json.has("courseResult")){
            stream.setCourseResult(CourseResult.parseFormJson(json.getJSONObject("courseResult")));
        }

        if (json.has("errorText")) {
            stream.setErrorText(json.getString("errorText"));
        }

        return stream;
    }
}
