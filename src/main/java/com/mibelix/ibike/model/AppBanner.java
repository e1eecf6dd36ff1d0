/*
 * Banner record parsed from JSON by jsonToAppBanner, which assigns every field: a missing key
 * yields an empty string for the four text fields, 0 for bannerId and bannerType, and a null
 * linkParam. A present linkParam object is handed to LinkParam.jsonToLinkParam, so a failure there
 * surfaces as a JSONException from this parser. toString prints all seven fields.
 */
package com.mibelix.ibike.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AppBanner {

    String bannerImage;
    String createTime;
    String bannerTitle;
    int bannerId;
    /**
     * Null when the source JSON had no linkParam key, so callers must check before using it.
     */
    LinkParam linkParam;
    int bannerType;
    /**
     * Kept as the raw string from the JSON, or empty when absent; no date parsing is done.
     */
    String expireTime;

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public LinkParam getLinkParam() {
        return linkParam;
    }

    public void setLinkParam(LinkParam linkParam) {
        this.linkParam = linkParam;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    @Override
    public String toString() {
        // linkParam is printed through its own toString, or as null when it was absent.
        return "AppBanner{" +
                "expireTime='" + expireTime + '\'' +
                ", bannerImage='" + bannerImage + '\'' +
                ", createTime='" + createTime + '\'' +
                ", bannerTitle='" + bannerTitle + '\'' +
                ", bannerId=" + bannerId +
                ", linkParam=" + linkParam +
                ", bannerType=" + bannerType +
                '}';
    }

    /**
     * Unlike Album.parseAlbum, absent keys are given explicit defaults rather than left untouched,
     * and any JSONException from a getter aborts the whole parse.
     */
    public static AppBanner jsonToAppBanner(JSONObject obj) throws JSONException {
        AppBanner appBanner = new AppBanner();
        if (obj.has("expireTime")) {
            appBanner.setExpireTime(obj.getString("expireTime"));
        } else {
            appBanner.setExpireTime("");
        }
        if (obj.has("bannerImage")) {
            appBanner.setBannerImage(obj.getString("bannerImage"));
        } else {
            appBanner.setBannerImage("");
        }
        if (obj.has("createTime")) {
            appBanner.setCreateTime(obj.getString("createTime"));
        } else {
            appBanner.setCreateTime("");
        }
        if (obj.has("bannerTitle")) {
            appBanner.setBannerTitle(obj.getString("bannerTitle"));
        } else {
            appBanner.setBannerTitle("");
        }
        // Example: {"bannerId": 5} yields bannerId 5, bannerType 0, empty strings for the four
        // text fields and a null linkParam.
        if (obj.has("bannerId")) {
            appBanner.setBannerId(obj.getInt("bannerId"));
        } else {
            appBanner.setBannerId(0);
        }
        if (obj.has("linkParam")) {
            // getJSONObject throws JSONException when linkParam holds something other than an
            // object, so the exception reaches the caller and no banner is returned.
            JSONObject linkParam = obj.getJSONObject("linkParam");
            appBanner.setLinkParam(LinkParam.jsonToLinkParam(linkParam));
        } else {
            appBanner.setLinkParam(null);
        }
        if (obj.has("bannerType")) {
            appBanner.setBannerType(obj.getInt("bannerType"));
        } else {
            appBanner.setBannerType(0);
        }
        return appBanner;
    }
}
