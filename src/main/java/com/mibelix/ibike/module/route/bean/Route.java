/*
 * Holds one route's summary fields and builds them from a JSON object. parseFramJSON copies each
 * key that is present into the matching field. A missing key leaves an int at 0 and a string at
 * null, except logo, which becomes an empty string. The class is Serializable, so a whole Route
 * can be written with Java serialization.
 */
package com.mibelix.ibike.module.route.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class Route implements Serializable {

    /**
     * An explicit serialVersionUID stops the JVM from computing one from the class shape. Adding a
     * method therefore does not, by itself, make older serialized Route data unreadable.
     */
    private static final long serialVersionUID = 2365693801262183386L;
    private int routeId;
    private String logo;
    private String routeName;
    private String routePhoto;
    private String routeDesc;
    private String refTrack;
    private int recordNumber;
    private String points;
    private int diffi;
    private int cityId;
    private String cityName;
    private String subed;

    /**
     * parseFramJSON starts from this constructor, so every field begins at its Java default: 0 for
     * ints and null for strings.
     */
    public Route() {
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getRouteId() {
        return routeId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getRoutePhoto() {
        return routePhoto;
    }

    public void setRoutePhoto(String routePhoto) {
        this.routePhoto = routePhoto;
    }

    public String getRouteDesc() {
        return routeDesc;
    }

    public void setRouteDesc(String routeDesc) {
        this.routeDesc = routeDesc;
    }

    public String getRefTrack() {
        return refTrack;
    }

    public void setRefTrack(String refTrack) {
        this.refTrack = refTrack;
    }

    public int getRecordNumber() {
        return recordNumber;
    }

    public void setRecordNumber(int recordNumber) {
        this.recordNumber = recordNumber;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public int getDiffi() {
        return diffi;
    }

    public void setDiffi(int diffi) {
        this.diffi = diffi;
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

    public String getSubed() {
        return subed;
    }

    public void setSubed(String subed) {
        this.subed = subed;
    }

    /**
     * Each key is optional and is read only if present. A present key that getInt cannot read as a
     * number, such as a routeId of abc, throws JSONException out of this method. The order of
     * reads does not matter, since each key sets its own field.
     */
    public static Route parseFramJSON(JSONObject json) throws Exception {
        Route route = new Route();
        if (json.has("routeId")) {
            route.setRouteId(json.getInt("routeId"));
        }
        if (json.has("subed")) {
            route.setSubed(json.getString("subed"));
        }
        if (json.has("routeName")) {
            route.setRouteName(json.getString("routeName"));
        }
        if (json.has("routePhoto")) {
            route.setRoutePhoto(json.getString("routePhoto"));
        }
        if (json.has("routeDesc")) {
            route.setRouteDesc(json.getString("routeDesc"));
        }
        if (json.has("refTrack")) {
            route.setRefTrack((json.getString("refTrack")));
        }
        if (json.has("recordNumber")) {
            route.setRecordNumber(json.getInt("recordNumber"));
        }
        if (json.has("points")) {
            route.setPoints(json.getString("points"));
        }
        if (json.has("diffi")) {
            route.setDiffi(json.getInt("diffi"));
        }
        if (json.has("cityId")) {
            route.setCityId(json.getInt("cityId"));
        }
        if (json.has("cityName")) {
            route.setCityName(json.getString("cityName"));
        }
        // logo is the only field given a fallback: an absent key gives an empty string instead of
        // null, and getString returns a non-null string, so getLogo() on a Route built here is
        // never null.
        if (json.has("logo")) {
            route.setLogo(json.getString("logo"));
        } else {
            route.setLogo("");
        }
        return route;
    }
}
