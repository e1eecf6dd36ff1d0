/*
 * Turns JSON objects into Segment instances. There is one static method per JSON shape, and each
 * reads the keys it knows and writes a default for any key that is missing. jsonToObject and
 * jsonToRecommendObject read the same fields plus an optional host user; they differ only in the
 * keys for the route book map and the city name. fitJsonToObject reads a smaller set with
 * camel-cased route book keys and maps string flags to Y or N. No state is kept between calls, and
 * a type mismatch in the JSON propagates as an exception instead of a partly filled Segment.
 */
package com.mibelix.ibike.module.segment.bean.creator;

import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.util.StringUtil;

import org.json.JSONObject;

public class SegmentCreator {

  /**
   * Missing keys get explicit defaults: -1 for ids and measurements, an empty string for text, 0
   * for counts and times, N for subed, and Segment.SegmentScopePublic for scope. A key that is
   * present but holds a value the getter can't convert, such as text under segmentId, makes
   * getLong or getInt throw, and no Segment is returned.
   */
  public static Segment jsonToObject(JSONObject jsonObject)
      throws Exception {
    Segment segment = new Segment();
    if (jsonObject.has("segmentId")) {
      segment.setSegmentId(jsonObject.getLong("segmentId"));
    } else {
      segment.setSegmentId(-1);
    }
    if (jsonObject.has("segmentName")) {
      segment.setSegmentName(jsonObject.getString("segmentName"));
    } else {
      segment.setSegmentName("");
    }
    if (jsonObject.has("rank")) {
      segment.setRank(jsonObject.getLong("rank"));
    } else {
      segment.setRank(-1);
    }
    if (jsonObject.has("duration")) {
      segment.setDuration(jsonObject.getLong("duration"));
    } else {
      segment.setDuration(-1);
    }
    if (jsonObject.has("topDate")) {
      segment.setTopDate(jsonObject.getString("topDate"));
    } else {
      segment.setTopDate("");
    }
    // Only the key segmentDiffi is read here; JSON carrying segmentDiff instead would be ignored,
    // and the value falls back to -1.
    if (jsonObject.has("segmentDiffi")) {
      segment.setSegmentDiffi(jsonObject.getInt("segmentDiffi"));
    } else {
      segment.setSegmentDiffi(-1);
    }
    if (jsonObject.has("segmentDesc")) {
      segment.setSegmentDesc(jsonObject.getString("segmentDesc"));
    } else {
      segment.setSegmentDesc("");
    }
    if (jsonObject.has("cityId")) {
      segment.setCityId(jsonObject.getLong("cityId"));
    } else {
      segment.setCityId(-1);
    }
    if (jsonObject.has("segmentDistance")) {
      segment.setSegmentDistance(jsonObject.getLong("segmentDistance"));
    } else {
      segment.setSegmentDistance(-1);
    }
    if (jsonObject.has("routeId")) {
      segment.setRouteId(jsonObject.getLong("routeId"));
    } else {
      segment.setRouteId(-1);
    }
    if (jsonObject.has("segmentSumHeight")) {
      segment.setSegmentSumHeight(jsonObject.getLong("segmentSumHeight"));
    } else {
      segment.setSegmentSumHeight(-1);
    }
    // Read as a long, so a fractional JSON number is truncated: 3.7 becomes 3.
    if (jsonObject.has("segmentAvgDegree")) {
      segment.setSegmentAvgDegree(jsonObject.getLong("segmentAvgDegree"));
    } else {
      segment.setSegmentAvgDegree(-1);
    }
    if (jsonObject.has("segmentStyle")) {
      segment.setSegmentStyle(jsonObject.getString("segmentStyle"));
    } else {
      segment.setSegmentStyle("");
    }
    if (jsonObject.has("refRoutebookId")) {
      segment.setRefRouteBookId(jsonObject.getLong("refRoutebookId"));
    } else {
      segment.setRefRouteBookId(-1);
    }
    // The key is routebookMap with a lowercase b, unlike routeBookMap in fitJsonToObject.
    if (jsonObject.has("routebookMap")) {
      segment.setRouteBookMap(jsonObject.getString("routebookMap"));
    } else {
      segment.setRouteBookMap("");
    }
    if (jsonObject.has("routebookName")) {
      segment.setRouteBookName(jsonObject.getString("routebookName"));
    } else {
      segment.setRouteBookName("");
    }
    if (jsonObject.has("cityName")) {
      segment.setCityName(jsonObject.getString("cityName"));
    } else {
      segment.setCityName("");
    }
    if (jsonObject.has("scope")) {
      segment.setScope(jsonObject.getInt("scope"));
    } else {
      segment.setScope(Segment.SegmentScopePublic);
    }
    if (jsonObject.has("commentCount")) {
      segment.setCommentCount(jsonObject.getInt("commentCount"));
    } else {
      segment.setCommentCount(0);
    }
    if (jsonObject.has("subCount")) {
      segment.setSubCount(jsonObject.getInt("subCount"));
    } else {
      segment.setSubCount(0);
    }
    // Copied as the raw string; only the missing-key default is forced to N.
    if (jsonObject.has("subed")) {
      segment.setSubed(jsonObject.getString("subed"));
    } else {
      segment.setSubed("N");
    }
    if (jsonObject.has("track")) {
      segment.setTrack(jsonObject.getString("track"));
    } else {
      segment.setTrack("");
    }
    if (jsonObject.has("codingType")) {
      segment.setCodingType(jsonObject.getString("codingType"));
    } else {
      segment.setCodingType("");
    }
    if (jsonObject.has("routebookUpdateTime")) {
      segment.setRoutebookUpdateTime(jsonObject.getLong("routebookUpdateTime"));
    } else {
      segment.setRoutebookUpdateTime(0);
    }
    if (jsonObject.has("createTime")) {
      segment.setCreateTime(jsonObject.getLong("createTime"));
    } else {
      segment.setCreateTime(0);
    }
    // Host is optional: without it, setHost is never called. Inside it, each missing key leaves
    // that User field as new User() set it.
    if (jsonObject.has("host")) {
      // Throws if host holds anything other than a JSON object, failing the whole parse.
      JSONObject jot = jsonObject.getJSONObject("host");
      User host = new User();
      if (jot.has("accountId")) {
        host.setAccountid(jot.getLong("accountId"));
      }
      if (jot.has("portrait")) {
        host.setPortrait(jot.getString("portrait"));
      }
      if (jot.has("nickname")) {
        host.setNickname(jot.getString("nickname"));
      }
      if (jot.has("age")) {
        host.setAge(jot.getInt("age"));
      }
      if (jot.has("gender")) {
        host.setGender(jot.getString("gender"));
      }
      if (jot.has("level")) {
        host.setLevel(jot.getInt("level"));
      }
      // Only the first comma-separated tag is kept. Example: climbing,touring gives climbing, and
      // ,road gives an empty tag. A value of only commas, such as ,, splits to an empty array
      // because String.split drops trailing empty strings, so the length check keeps tags[0] from
      // throwing.
      if (jot.has("tags")) {
        String str = jot.getString("tags");
        if (!StringUtil.isEmpty(str)) {
          String[] tags = str.split(",");
          if (tags.length > 0) {
            host.setTag(tags[0]);
          }
        }
      }
      if (jot.has("status")) {
        host.setStatus(jot.getString("status"));
      }
      segment.setHost(host);
    }
    // Every result gets item type 0, whatever the JSON holds.
    segment.setItemType(0);
    return segment;
  }

  /**
   * Same fields and defaults as jsonToObject, but the route book map comes from the key map and
   * the city name from cityChName. A JSON object shaped for jsonToObject would leave both empty
   * here.
   */
  public static Segment jsonToRecommendObject(JSONObject jsonObject)
      throws Exception {
    Segment segment = new Segment();
    if (jsonObject.has("segmentId")) {
      segment.setSegmentId(jsonObject.getLong("segmentId"));
    } else {
      segment.setSegmentId(-1);
    }
    if (jsonObject.has("segmentName")) {
      segment.setSegmentName(jsonObject.getString("segmentName"));
    } else {
      segment.setSegmentName("");
    }
    if (jsonObject.has("rank")) {
      segment.setRank(jsonObject.getLong("rank"));
    } else {
      segment.setRank(-1);
    }
    if (jsonObject.has("duration")) {
      segment.setDuration(jsonObject.getLong("duration"));
    } else {
      segment.setDuration(-1);
    }
    if (jsonObject.has("topDate")) {
      segment.setTopDate(jsonObject.getString("topDate"));
    } else {
      segment.setTopDate("");
    }
    if (jsonObject.has("segmentDiffi")) {
      segment.setSegmentDiffi(jsonObject.getInt("segmentDiffi"));
    } else {
      segment.setSegmentDiffi(-1);
    }
    if (jsonObject.has("segmentDesc")) {
      segment.setSegmentDesc(jsonObject.getString("segmentDesc"));
    } else {
      segment.setSegmentDesc("");
    }
    if (jsonObject.has("cityId")) {
      segment.setCityId(jsonObject.getLong("cityId"));
    } else {
      segment.setCityId(-1);
    }
    if (jsonObject.has("segmentDistance")) {
      segment.setSegmentDistance(jsonObject.getLong("segmentDistance"));
    } else {
      segment.setSegmentDistance(-1);
    }
    if (jsonObject.has("routeId")) {
      segment.setRouteId(jsonObject.getLong("routeId"));
    } else {
      segment.setRouteId(-1);
    }
    if (jsonObject.has("segmentSumHeight")) {
      segment.setSegmentSumHeight(jsonObject.getLong("segmentSumHeight"));
    } else {
      segment.setSegmentSumHeight(-1);
    }
    if (jsonObject.has("segmentAvgDegree")) {
      segment.setSegmentAvgDegree(jsonObject.getLong("segmentAvgDegree"));
    } else {
      segment.setSegmentAvgDegree(-1);
    }
    if (jsonObject.has("segmentStyle")) {
      segment.setSegmentStyle(jsonObject.getString("segmentStyle"));
    } else {
      segment.setSegmentStyle("");
    }
    if (jsonObject.has("refRoutebookId")) {
      segment.setRefRouteBookId(jsonObject.getLong("refRoutebookId"));
    } else {
      segment.setRefRouteBookId(-1);
    }
    if (jsonObject.has("map")) {
      segment.setRouteBookMap(jsonObject.getString("map"));
    } else {
      segment.setRouteBookMap("");
    }
    if (jsonObject.has("routebookName")) {
      segment.setRouteBookName(jsonObject.getString("routebookName"));
    } else {
      segment.setRouteBookName("");
    }
    if (jsonObject.has("cityChName")) {
      segment.setCityName(jsonObject.getString("cityChName"));
    } else {
      segment.setCityName("");
    }
    if (jsonObject.has("scope")) {
      segment.setScope(jsonObject.getInt("scope"));
    } else {
      segment.setScope(Segment.SegmentScopePublic);
    }
    if (jsonObject.has("commentCount")) {
      segment.setCommentCount(jsonObject.getInt("commentCount"));
    } else {
      segment.setCommentCount(0);
    }
    if (jsonObject.has("subCount")) {
      segment.setSubCount(jsonObject.getInt("subCount"));
    } else {
      segment.setSubCount(0);
    }
    if (jsonObject.has("subed")) {
      segment.setSubed(jsonObject.getString("subed"));
    } else {
      segment.setSubed("N");
    }
    if (jsonObject.has("track")) {
      segment.setTrack(jsonObject.getString("track"));
    } else {
      segment.setTrack("");
    }
    if (jsonObject.has("codingType")) {
      segment.setCodingType(jsonObject.getString("codingType"));
    } else {
      segment.setCodingType("");
    }
    if (jsonObject.has("routebookUpdateTime")) {
      segment.setRoutebookUpdateTime(jsonObject.getLong("routebookUpdateTime"));
    } else {
      segment.setRoutebookUpdateTime(0);
    }
    if (jsonObject.has("createTime")) {
      segment.setCreateTime(jsonObject.getLong("createTime"));
    } else {
      segment.setCreateTime(0);
    }
    // The host parsing is identical to jsonToObject's, so a change to one needs the same change in
    // the other.
    if (jsonObject.has("host")) {
      JSONObject jot = jsonObject.getJSONObject("host");
      User host = new User();
      if (jot.has("accountId")) {
        host.setAccountid(jot.getLong("accountId"));
      }
      if (jot.has("portrait")) {
        host.setPortrait(jot.getString("portrait"));
      }
      if (jot.has("nickname")) {
        host.setNickname(jot.getString("nickname"));
      }
      if (jot.has("age")) {
        host.setAge(jot.getInt("age"));
      }
      if (jot.has("gender")) {
        host.setGender(jot.getString("gender"));
      }
      if (jot.has("level")) {
        host.setLevel(jot.getInt("level"));
      }
      if (jot.has("tags")) {
        String str = jot.getString("tags");
        if (!StringUtil.isEmpty(str)) {
          String[] tags = str.split(",");
          if (tags.length > 0) {
            host.setTag(tags[0]);
          }
        }
      }
      if (jot.has("status")) {
        host.setStatus(jot.getString("status"));
      }
      segment.setHost(host);
    }
    segment.setItemType(0);
    return segment;
  }

  /**
   * Reads only id, name, distance, height, route book id and map, the subed and add flags, and
   * scope; every other field keeps what new Segment() gave it. The route book keys here are
   * refRouteBookId and routeBookMap, and scope defaults to -1 rather than SegmentScopePublic.
   */
  public static Segment fitJsonToObject(JSONObject jsonObject)
      throws Exception {
    Segment segment = new Segment();
    if (jsonObject.has("segmentId")) {
      segment.setSegmentId(jsonObject.getLong("segmentId"));
    } else {
      segment.setSegmentId(-1);
    }
    if (jsonObject.has("segmentName")) {
      segment.setSegmentName(jsonObject.getString("segmentName"));
    } else {
      segment.setSegmentName("");
    }
    if (jsonObject.has("segmentDistance")) {
      segment.setSegmentDistance(jsonObject.getLong("segmentDistance"));
    } else {
      segment.setSegmentDistance(-1);
    }
    if (jsonObject.has("segmentSumHeight")) {
      segment.setSegmentSumHeight(jsonObject.getLong("segmentSumHeight"));
    } else {
      segment.setSegmentSumHeight(-1);
    }
    if (jsonObject.has("refRouteBookId")) {
      segment.setRefRouteBookId(jsonObject.getLong("refRouteBookId"));
    } else {
      segment.setRefRouteBookId(-1);
    }
    if (jsonObject.has("routeBookMap")) {
      segment.setRouteBookMap(jsonObject.getString("routeBookMap"));
    } else {
      segment.setRouteBookMap("");
    }
    // Only the exact string true gives Y. Any other text, such as True, 1 or false, and a missing
    // key all give N.
    if (jsonObject.has("subed")) {
      if ("true".equals(jsonObject.getString("subed"))) {
        segment.setSubed("Y");
      } else {
        segment.setSubed("N");
      }
    } else {
      segment.setSubed("N");
    }
    // Converted the same way as subed: true gives Y, anything else or absence gives N.
    if (jsonObject.has("add")) {
      if ("true".equals(jsonObject.getString("add"))) {
        segment.setAdd("Y");
      } else {
        segment.setAdd("N");
      }
    } else {
      segment.setAdd("N");
    }
    if (jsonObject.has("scope")) {
      segment.setScope(jsonObject.getInt("scope"));
    } else {
      segment.setScope(-1);
    }
    segment.setItemType(0);
    return segment;
  }
}
