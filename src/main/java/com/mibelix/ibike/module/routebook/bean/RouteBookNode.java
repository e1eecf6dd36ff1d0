/*
 * Describes one marked place in a route book and moves it in three ways: a copy constructor that
 * duplicates every field, toRbxString that produces a run of XML elements, and Parcel writing and
 * reading for passing between Android components. Only id, latlng, type, description, url and ele
 * go into the rbx text and the Parcel. Height, distance, direction and level come back from a
 * Parcel as 0 or null. The Parcel write and read order must match field for field.
 */
package com.mibelix.ibike.module.routebook.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mibelix.ibike.util.XmlEscapeUtils;

public class RouteBookNode implements Parcelable {

    private long id;// 当前路书中的id
    private String latlng;
    private int type;// 点的类型
    private String description;// 地点描述
    private String url;
    private double ele;// 海拔
    private double height;
    private long distance;
    private String direction;
    private int level;// 地点的重要等级

    /**
     * Copies all ten fields, sharing the string references, which is harmless since strings are
     * immutable; a null argument throws NullPointerException.
     */
    public RouteBookNode(RouteBookNode  o) {
        this.id = o.id;
        this.latlng = o.latlng;
        this.type = o.type;
        this.height = o.height;
        this.distance = o.distance;
        this.description = o.description;
        this.url = o.url;
        this.ele = o.ele;
        this.direction = o.direction;
        this.level = o.level;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLatlng() {
        return latlng;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getEle() {
        return ele;
    }

    public void setEle(double ele) {
        this.ele = ele;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public RouteBookNode() {
    }

    /**
     * Emits sibling elements with no enclosing root, so the caller supplies the wrapper. Text
     * fields pass through XmlEscapeUtils, while numbers use Java's default formatting, so an ele
     * of 12.0 becomes <ele>12.0</ele> and an id of 7 becomes <id>7</id>.
     */
    public static String toRbxString(RouteBookNode rbn) {

        StringBuffer sb = new StringBuffer();
        sb.append("<id>" + rbn.getId() + "</id>");
        sb.append("<latlng>" + XmlEscapeUtils.escape(rbn.getLatlng()) + "</latlng>");
        sb.append("<type>" + rbn.getType() + "</type>");
        sb.append("<description>" + XmlEscapeUtils.escape(rbn.getDescription()) + "</description>");
        sb.append("<url>" + XmlEscapeUtils.escape(rbn.getUrl()) + "</url>");
        sb.append("<ele>" + rbn.getEle() + "</ele>");
        return sb.toString();
    }

    /**
     * Reads in exactly the order writeToParcel writes: long, string, int, string, string, double;
     * any mismatch shifts every later value.
     */
    public RouteBookNode(Parcel source) {
        this.id = source.readLong();
        this.latlng = source.readString();
        this.type = source.readInt();
        this.description = source.readString();
        this.url = source.readString();
        this.ele = source.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout that the Parcel constructor expects.
        dest.writeLong(id);
        dest.writeString(latlng);
        dest.writeInt(type);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeDouble(ele);
    }

    /**
     * Android finds this field by the name CREATOR to rebuild nodes and arrays from a Parcel.
     */
    public static final Creator<RouteBookNode> CREATOR = new Creator<RouteBookNode>() {

        @Override
        public RouteBookNode[] newArray(int size) {
            return new RouteBookNode[size];
        }

        @Override
        public RouteBookNode createFromParcel(Parcel source) {
            return new RouteBookNode(source);
        }
    };

    @Override
    public String toString() {
        return "RouteBookNode [id=" + id + ", latlng=" + latlng + ", type=" + type + ", description="
                + description + ", url=" + url + ", ele=" + ele + "]";
    }


}
