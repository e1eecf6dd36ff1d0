/*
 * Describes a link target as an action plus an id, title or url, built from JSON and passed
 * between Android components as a Parcelable. jsonToLinkParam reads "action" first and then
 * chooses which keys to read from its exact value, so each action fills a different subset of the
 * other three fields and leaves the rest null. writeToParcel and the Parcel constructor handle the
 * four strings in the same order, which is what lets CREATOR rebuild an equal object.
 */
package com.mibelix.ibike.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkParam implements Parcelable{
    String action;    //[activity, route, commodity, team, webview, webview-inside, journal, segment, routeBook]
    String id;
    String title;
    String url;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    @Override
    public String toString() {
        return "LinkParam{" +
                "action='" + action + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * A null jsonObject returns a LinkParam with all four fields null. For a non-null object,
     * action is never null, because a missing key gives "". Example:
     * {"action":"route","routeId":"42","routeName":"Loop"} gives id "42", title "Loop" and url
     * null.
     */
    public static LinkParam jsonToLinkParam(JSONObject jsonObject) throws JSONException{
        LinkParam linkParam = new LinkParam();
        if (jsonObject != null){
            if (jsonObject.has("action")){
                linkParam.setAction(jsonObject.getString("action"));
            }else {
                linkParam.setAction("");
            }

            // Matching is exact and case-sensitive, so an action matching no branch, "" included,
            // leaves id, title and url null; only the route-book branch also accepts a lowercase
            // spelling.
            if (linkParam.getAction().equals("webview")){
                if (jsonObject.has("url")){
                    linkParam.setUrl(jsonObject.getString("url"));
                }else {
                    linkParam.setUrl("");
                }
            }else if (linkParam.getAction().equals("webview-inside")){
                if (jsonObject.has("url")){
                    linkParam.setUrl(jsonObject.getString("url"));
                }else {
                    linkParam.setUrl("");
                }
            }else if (linkParam.getAction().equals("activity")){
                if (jsonObject.has("activityId")){
                    linkParam.setId(jsonObject.getString("activityId"));
                }else {
                    linkParam.setId("");
                }
                if (jsonObject.has("activityTitle")){
                    linkParam.setTitle(jsonObject.getString("activityTitle"));
                }else {
                    linkParam.setTitle("");
                }
            }else  if (linkParam.getAction().equals("route")){
                if (jsonObject.has("routeId")){
                    linkParam.setId(jsonObject.getString("routeId"));
                }else {
                    linkParam.setId("");
                }
                if (jsonObject.has("routeName")){
                    linkParam.setTitle(jsonObject.getString("routeName"));
                }else {
                    linkParam.setTitle("");
                }
            }else  if (linkParam.getAction().equals("commodity")){
                if (jsonObject.has("commodityId")){
                    linkParam.setId(jsonObject.getString("commodityId"));
                }else {
                    linkParam.setId("");
                }
                if (jsonObject.has("commodityTitle")){
                    linkParam.setTitle(jsonObject.getString("commodityTitle"));
                }else {
                    linkParam.setTitle("");
                }
            }else  if (linkParam.getAction().equals("team")){
                if (jsonObject.has("teamId")){
                    linkParam.setId(jsonObject.getString("teamId"));
                }else {
                    linkParam.setId("");
                }
                if (jsonObject.has("teamName")){
                    linkParam.setTitle(jsonObject.getString("teamName"));
                }else {
                    linkParam.setTitle("");
                }
            }else  if (linkParam.getAction().equals("journal")){
                if (jsonObject.has("journalId")){
                    linkParam.setId(jsonObject.getString("journalId"));
                }else {
                    linkParam.setId("");
                }
            }else if (linkParam.getAction().equals("segment")){
                if (jsonObject.has("segmentId")){
                    linkParam.setId(jsonObject.getString("segmentId"));
                }else {
                    linkParam.setId("");
                }
                if (jsonObject.has("segmentName")){
                    linkParam.setTitle(jsonObject.getString("segmentName"));
                }else {
                    linkParam.setTitle("");
                }
            }else if (linkParam.getAction().equals("routeBook") || linkParam.getAction().equals("routebook") ){
                if (jsonObject.has("routebookName")){
                    linkParam.setTitle(jsonObject.getString("routebookName"));
                }else {
                    linkParam.setTitle("");
                }
                if (jsonObject.has("routebookUrl")){
                    linkParam.setUrl(jsonObject.getString("routebookUrl"));
                }else {
                    linkParam.setUrl("");
                }
            }
        }

        return linkParam;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    public LinkParam() {
    }

    /**
     * Reads in the order writeToParcel wrote: action, id, title, url.
     */
    protected LinkParam(Parcel in) {
        this.action = in.readString();
        this.id = in.readString();
        this.title = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<LinkParam> CREATOR = new Parcelable.Creator<LinkParam>() {
        @Override
        public LinkParam createFromParcel(Parcel source) {
            return new LinkParam(source);
        }

        @Override
        public LinkParam[] newArray(int size) {
            return new LinkParam[size];
        }
    };
}
