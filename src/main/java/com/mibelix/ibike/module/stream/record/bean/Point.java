/*
 * Represents a map point of interest. It keeps string fields for its id, title, category, address,
 * coordinates, contact details and picture, plus an optional owner User. parsePoint builds one
 * from a JSON object and copies each known key through its setter; the other methods are plain
 * accessors.
 */
package com.mibelix.ibike.module.stream.record.bean;

import com.mibelix.ibike.module.user.bean.User;

import java.io.Serializable;

import org.json.JSONObject;

public class Point implements Serializable {
    /**
     * Fixed so that serialized instances still read back after compatible field changes. Changing
     * it makes earlier serialized data unreadable.
     */
    private static final long serialVersionUID = 7944264503648783234L;
    String    pointId;
    String    title;
    String    category;
    String    address;
    /**
     * Coordinates are kept as the strings received, with no numeric check.
     */
    String    latitude;
    String    longitude;
    /**
     * Stays "N" unless the JSON carries "subed".
     */
    String    subed = "N";
    String    phone;
    /**
     * parsePoint reads no key for map, so it changes only through setMap.
     */
    String    map;
    String    postcode;
    String    desc;
    String    ownerLevel;
    String    contact;
    /**
     * Stays "NO" unless the JSON carries "ownerActive".
     */
    String    ownerActive = "NO";
    String    pointPicture;
    /**
     * Stays null unless the JSON carries an "owner" object.
     */
    User      owner       = null;

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * 解析JSONObject,返回 Point
     */
    public static Point parsePoint(JSONObject json) throws Exception {
        // Each key is copied only when present, so a missing key leaves its field null or at the
        // default above and does not throw. If a present value cannot be read as the requested
        // type, the org.json getter throws JSONException, and that exception leaves this method.
        Point point = new Point();
        if (json.has("pointId"))
            point.setPointId((json.getString("pointId")));
        if (json.has("title"))
            point.setTitle((json.getString("title")));
        if (json.has("category"))
            point.setCategory((json.getString("category")));
        if (json.has("address"))
            point.setAddress((json.getString("address")));
        // The JSON keys "lat" and "lng" fill the fields latitude and longitude.
        if (json.has("lat"))
            point.setLatitude((json.getString("lat")));
        if (json.has("lng"))
            point.setLongitude((json.getString("lng")));
        if (json.has("subed"))
            point.setSubed((json.getString("subed")));
        if (json.has("phone"))
            point.setPhone((json.getString("phone")));
        if (json.has("desc"))
            point.setDesc(json.getString("desc"));
        if (json.has("ownerLevel"))
            point.setOwnerLevel(json.getString("ownerLevel"));
        if (json.has("postcode"))
            point.setPostcode(json.getString("postcode"));
        if (json.has("contact"))
            point.setContact(json.getString("contact"));
        if (json.has("pointPicture"))
            point.setPointPicture(json.getString("pointPicture"));
        if (json.has("ownerActive"))
            point.setOwnerActive(json.getString("ownerActive"));

        // A present "owner" that is not an object, JSON null included, makes getJSONObject throw.
        // The nested object is handed whole to the User constructor.
        if (json.has("owner")) {
            JSONObject jsonOwner = json.getJSONObject("owner");
            point.setOwner(new User(jsonOwner));
        }
        return point;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getSubed() {
        return subed;
    }

    public void setSubed(String subed) {
        this.subed = subed;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getOwnerLevel() {
        return ownerLevel;
    }

    public void setOwnerLevel(String ownerLevel) {
        this.ownerLevel = ownerLevel;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getOwnerActive() {
        return ownerActive;
    }

    public void setOwnerActive(String ownerActive) {
        this.ownerActive = ownerActive;
    }

    public String getPointPicture() {
        return pointPicture;
    }

    public void setPointPicture(String pointPicture) {
        this.pointPicture = pointPicture;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public User getOwner() {
        return owner;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

}
