/*
 * Holds eleven string fields that describe a route book and exports them in two ways: toJson
 * builds a JSON object by hand, and the Parcelable methods write the fields to an Android Parcel
 * and read them back. Every value is a String, so no field is parsed or checked when it is set.
 * writeToParcel and the private Parcel constructor share no field list, so they must keep the same
 * field order. The parcel carries all eleven fields, but the JSON carries ten.
 */
package com.mibelix.ibike.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleRouteBook implements Parcelable {
    private String simpleRouteBookId;
    private String simpleRouteBookLocalAlias;
    private String simpleRouteBookName;
    private String simpleRouteBookNickname;
    private String simpleRouteBookUrl;
    private String simpleRouteBookRefRecordId;
    private String simpleRouteBookDownload;
    private String simpleRouteBookTrackmap;
    private String simpleRouteBookDistance;
    private String simpleRouteBookIsexit;
    private String simpleRouteBookSortLetters;

    public String getSimpleRouteBookId() {
        return simpleRouteBookId;
    }

    public void setSimpleRouteBookId(String simpleRouteBookId) {
        this.simpleRouteBookId = simpleRouteBookId;
    }

    public String getSimpleRouteBookLocalAlias() {
        return simpleRouteBookLocalAlias;
    }

    public void setSimpleRouteBookLocalAlias(String simpleRouteBookLocalAlias) {
        this.simpleRouteBookLocalAlias = simpleRouteBookLocalAlias;
    }

    public String getSimpleRouteBookName() {
        return simpleRouteBookName;
    }

    public void setSimpleRouteBookName(String simpleRouteBookName) {
        this.simpleRouteBookName = simpleRouteBookName;
    }

    public String getSimpleRouteBookNickname() {
        return simpleRouteBookNickname;
    }

    public void setSimpleRouteBookNickname(String simpleRouteBookNickname) {
        this.simpleRouteBookNickname = simpleRouteBookNickname;
    }

    public String getSimpleRouteBookUrl() {
        return simpleRouteBookUrl;
    }

    public void setSimpleRouteBookUrl(String simpleRouteBookUrl) {
        this.simpleRouteBookUrl = simpleRouteBookUrl;
    }

    public String getSimpleRouteBookRefRecordId() {
        return simpleRouteBookRefRecordId;
    }

    public void setSimpleRouteBookRefRecordId(String simpleRouteBookRefRecordId) {
        this.simpleRouteBookRefRecordId = simpleRouteBookRefRecordId;
    }

    public String getSimpleRouteBookDownload() {
        return simpleRouteBookDownload;
    }

    public void setSimpleRouteBookDownload(String simpleRouteBookDownload) {
        this.simpleRouteBookDownload = simpleRouteBookDownload;
    }

    public String getSimpleRouteBookTrackmap() {
        return simpleRouteBookTrackmap;
    }

    public void setSimpleRouteBookTrackmap(String simpleRouteBookTrackmap) {
        this.simpleRouteBookTrackmap = simpleRouteBookTrackmap;
    }

    public String getSimpleRouteBookDistance() {
        return simpleRouteBookDistance;
    }

    public void setSimpleRouteBookDistance(String simpleRouteBookDistance) {
        this.simpleRouteBookDistance = simpleRouteBookDistance;
    }

    public String getSimpleRouteBookIsexit() {
        return simpleRouteBookIsexit;
    }

    public void setSimpleRouteBookIsexit(String simpleRouteBookIsexit) {
        this.simpleRouteBookIsexit = simpleRouteBookIsexit;
    }

    public String getSimpleRouteBookSortLetters() {
        return simpleRouteBookSortLetters;
    }

    public void setSimpleRouteBookSortLetters(String simpleRouteBookSortLetters) {
        this.simpleRouteBookSortLetters = simpleRouteBookSortLetters;
    }

    /**
     * Builds the JSON by plain concatenation. Each value goes in JSON-escaped between quotes, so a
     * null field becomes the quoted text "null", not JSON null. Key names differ from field names,
     * e.g. the sort letters go out as "letter". simpleRouteBookIsexit is not written.
     */
    public String toJson() {
        // The keys and their order are fixed, and only the last pair has no trailing comma. An
        // empty field gives an empty quoted value. For example, a name of a"b is written as
        // "routebookName":"a\"b".
        String simpleJson = "{" +
                "\"" + "routebookId" + "\":" + "\"" + escapeJson(simpleRouteBookId) + "\"" + "," +
                "\"" + "refRecordId" + "\":" + "\"" + escapeJson(simpleRouteBookRefRecordId) + "\"" + "," +
                "\"" + "bookUrl" + "\":" + "\"" + escapeJson(simpleRouteBookUrl) + "\"" + "," +
                "\"" + "routebookName" + "\":" + "\"" + escapeJson(simpleRouteBookName) + "\"" + "," +
                "\"" + "localAlias" + "\":" + "\"" + escapeJson(simpleRouteBookLocalAlias) + "\"" + "," +
                "\"" + "nickname" + "\":" + "\"" + escapeJson(simpleRouteBookNickname) + "\"" + "," +
                "\"" + "download" + "\":" + "\"" + escapeJson(simpleRouteBookDownload) + "\"" + "," +
                "\"" + "trackMap" + "\":" + "\"" + escapeJson(simpleRouteBookTrackmap) + "\"" + "," +
                "\"" + "distance" + "\":" + "\"" + escapeJson(simpleRouteBookDistance) + "\"" + "," +
                "\"" + "letter" + "\":" + "\"" + escapeJson(simpleRouteBookSortLetters) + "\"" +
                "}";
        return simpleJson;
    }

    /**
     * Escapes only the double quote, the backslash and control characters below 0x20. All other
     * characters, including non-ASCII ones, are copied unchanged. A null input returns the bare
     * text null, and toJson then wraps it in quotes.
     */
    private static String escapeJson(String value) {
        if (value == null) {
            return "null";
        }
        // Sized to the input length. Escapes make the result longer, and the builder grows as
        // needed.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append("\\u00").append(c < 0x10 ? "0" : "").append(Integer.toHexString(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor. If two lines are swapped or
        // one is added on just one side, every later field comes back in the wrong property. Null
        // strings round-trip as null.
        dest.writeString(this.simpleRouteBookId);
        dest.writeString(this.simpleRouteBookLocalAlias);
        dest.writeString(this.simpleRouteBookName);
        dest.writeString(this.simpleRouteBookNickname);
        dest.writeString(this.simpleRouteBookUrl);
        dest.writeString(this.simpleRouteBookRefRecordId);
        dest.writeString(this.simpleRouteBookDownload);
        dest.writeString(this.simpleRouteBookTrackmap);
        dest.writeString(this.simpleRouteBookDistance);
        dest.writeString(this.simpleRouteBookIsexit);
        dest.writeString(this.simpleRouteBookSortLetters);
    }

    /**
     * Needed because declaring the private Parcel constructor removes the implicit default
     * constructor. All fields start as null.
     */
    public SimpleRouteBook() {}

    /**
     * Reads strings in the same order that writeToParcel writes them. Parcel gives no field names,
     * only position.
     */
    private SimpleRouteBook(Parcel in) {
        this.simpleRouteBookId = in.readString();
        this.simpleRouteBookLocalAlias = in.readString();
        this.simpleRouteBookName = in.readString();
        this.simpleRouteBookNickname = in.readString();
        this.simpleRouteBookUrl = in.readString();
        this.simpleRouteBookRefRecordId = in.readString();
        this.simpleRouteBookDownload = in.readString();
        this.simpleRouteBookTrackmap = in.readString();
        this.simpleRouteBookDistance = in.readString();
        this.simpleRouteBookIsexit = in.readString();
        this.simpleRouteBookSortLetters = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels the object. newArray returns
     * an array whose slots are all null.
     */
    public static final Parcelable.Creator<SimpleRouteBook> CREATOR = new Parcelable.Creator<SimpleRouteBook>() {
        public SimpleRouteBook createFromParcel(Parcel source) {
            return new SimpleRouteBook(source);
        }
        public SimpleRouteBook[] newArray(int size) {
            return new SimpleRouteBook[size];
        }
    };
}
