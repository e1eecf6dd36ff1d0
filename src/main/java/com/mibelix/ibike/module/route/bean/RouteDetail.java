/*
 * Holds the full detail of one route and builds it from a JSON object in JsonToRouteDetail. It has
 * a wider set of fields than Route, including counts, a status, a centre point and a nested
 * RouteCreator. Parsing copies each present key into its field and leaves absent ones at their
 * Java defaults. The exceptions are creater and centerPoint, which are set to null and an empty
 * string. routeId and hotlevel are longs here and are read with getLong, so values beyond the int
 * range survive.
 */
package com.mibelix.ibike.module.route.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteDetail {
    private String centerPoint;
    private String subed;
    /**
     * Kept as the raw string from the JSON; no date parsing is done here.
     */
    private String createTime;
    private String logo;
    private int showTimes;
    private String routePhoto;
    private int diffi;
    private int recordNumber;
    /**
     * The raw integer from the JSON; this class gives its values no meaning.
     */
    private int status;
    private int cityId;
    private String cityName;
    /**
     * Held as a long, unlike Route's int routeId, so ids above 2147483647 are kept whole; putting
     * this value into a Route needs a narrowing cast.
     */
    private long routeId;
    /**
     * Read with getLong, so a large value such as 5000000000 fits.
     */
    private long hotlevel;
    private String refTrack;
    private String points;
    private String routeName;
    private String routeDesc;
    /**
     * subCount and commentCount stay 0 when their keys are missing, which cannot be told apart
     * from a real zero count.
     */
    private int subCount;
    private int commentCount;
    private int distance;
    /**
     * This is null when the JSON has no creater key, so callers must check it before reading
     * creator fields.
     */
    private RouteCreator creater;

    public String getCenterPoint() {
        return centerPoint;
    }

    public void setCenterPoint(String centerPoint) {
        this.centerPoint = centerPoint;
    }

    public RouteCreator getCreater() {
        return creater;
    }

    public void setCreater(RouteCreator creater) {
        this.creater = creater;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getSubed() {
        return subed;
    }

    public void setSubed(String subed) {
        this.subed = subed;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public String getRoutePhoto() {
        return routePhoto;
    }

    public void setRoutePhoto(String routePhoto) {
        this.routePhoto = routePhoto;
    }

    public int getDiffi() {
        return diffi;
    }

    public void setDiffi(int diffi) {
        this.diffi = diffi;
    }

    public int getRecordNumber() {
        return recordNumber;
    }

    public void setRecordNumber(int recordNumber) {
        this.recordNumber = recordNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getRouteId() {
        return routeId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public long getHotlevel() {
        return hotlevel;
    }

    public void setHotlevel(long hotlevel) {
        this.hotlevel = hotlevel;
    }

    public String getRefTrack() {
        return refTrack;
    }

    public void setRefTrack(String refTrack) {
        this.refTrack = refTrack;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getRouteDesc() {
        return routeDesc;
    }

    public void setRouteDesc(String routeDesc) {
        this.routeDesc = routeDesc;
    }

    /**
     * Reads each optional key once, in no required order, since every key fills its own field. A
     * present key that getInt or getLong cannot read as a number throws JSONException. The method
     * lets that exception propagate instead of returning a partly filled object.
     */
    public static RouteDetail JsonToRouteDetail(JSONObject json) throws JSONException {
        RouteDetail routeDetail = new RouteDetail();
        if (json.has("subed")) {
            routeDetail.setSubed(json.getString("subed"));
        }
        if (json.has("createTime")) {
            routeDetail.setCreateTime(json.getString("createTime"));
        }
        if (json.has("logo")) {
            routeDetail.setLogo(json.getString("logo"));
        }
        if (json.has("showTimes")) {
            routeDetail.setShowTimes(json.getInt("showTimes"));
        }
        if (json.has("routePhoto")) {
            routeDetail.setRoutePhoto(json.getString("routePhoto"));
        }
        if (json.has("diffi")) {
            routeDetail.setDiffi(json.getInt("diffi"));
        }
        if (json.has("recordNumber")) {
            routeDetail.setRecordNumber(json.getInt("recordNumber"));
        }
        if (json.has("status")) {
            routeDetail.setStatus(json.getInt("status"));
        }
        if (json.has("cityId")) {
            routeDetail.setCityId(json.getInt("cityId"));
        }
        if (json.has("cityName")) {
            routeDetail.setCityName(json.getString("cityName"));
        }
        if (json.has("routeId")) {
            routeDetail.setRouteId(json.getLong("routeId"));
        }
        if (json.has("hotlevel")) {
            routeDetail.setHotlevel(json.getLong("hotlevel"));
        }
        if (json.has("refTrack")) {
            routeDetail.setRefTrack((json.getString("refTrack")));
        }
        if (json.has("points")) {
            routeDetail.setPoints(json.getString("points"));
        }
        if (json.has("routeName")) {
            routeDetail.setRouteName(json.getString("routeName"));
        }
        if (json.has("routeDesc")) {
            routeDetail.setRouteDesc(json.getString("routeDesc"));
        }
        if (json.has("subCount")) {
            routeDetail.setSubCount(json.getInt("subCount"));
        }
        if (json.has("commentCount")) {
            routeDetail.setCommentCount(json.getInt("commentCount"));
        }
        if (json.has("distance")) {
            routeDetail.setDistance(json.getInt("distance"));
        }
        // The nested object is passed to RouteCreator.jsonToCreater. If the creater value is not a
        // JSON object, getJSONObject throws JSONException. The else branch sets null explicitly,
        // which matches the field's default on a new object.
        if (json.has("creater")) {
            JSONObject jsonObject = json.getJSONObject("creater");
            RouteCreator creator = RouteCreator.jsonToCreater(jsonObject);

            routeDetail.setCreater(creator);
        } else {
            routeDetail.setCreater(null);
        }

        // centerPoint falls back to an empty string, so getCenterPoint() on a result of this
        // method is never null and can be tested with isEmpty().
        if (json.has("centerPoint")) {
            routeDetail.setCenterPoint(json.getString("centerPoint"));
        } else {
            routeDetail.setCenterPoint("");
        }
        return routeDetail;
    }
}
