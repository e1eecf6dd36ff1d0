/*
 * Holds one banner entry (image, title, times, id, type and an optional link) and builds it from a
 * JSON object through the static jsonToAppBanner factory. The factory reads each key only if it is
 * present and otherwise falls back to an empty string, zero or null, so callers get a filled
 * instance even from sparse input. The nested link object is parsed by LinkParam's own factory.
 */
package com.mibelix.ibike.module.main.bean;

import com.mibelix.ibike.module.message.bean.LinkParam;

import org.json.JSONException;
import org.json.JSONObject;

public class AppBanner {
    private String expireTime;
    private String bannerImage;
    private String createTime;
    private String bannerTitle;
    private int bannerId;
    /**
     * Null when the source JSON had no linkParam key, so readers must check it before use.
     */
    private LinkParam linkParam;
    private int bannerType;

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
        // Includes linkParam through its own toString and prints null when there is no link.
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
     * Copies each known key with a has-then-get check, so a missing key yields the default instead
     * of an exception. A present key whose value cannot be read as the expected type still throws
     * JSONException out of this method. Example: {"bannerId":5} gives bannerId 5, bannerType 0,
     * all four strings empty and linkParam null.
     */
    public static AppBanner jsonToAppBanner(JSONObject jsonObject) throws JSONException {
        AppBanner appBanner = new AppBanner();
        if (jsonObject.has("expireTime")) {
            appBanner.setExpireTime(jsonObject.getString("expireTime"));
        } else {
            appBanner.setExpireTime("");
        }
        if (jsonObject.has("bannerImage")) {
            appBanner.setBannerImage(jsonObject.getString("bannerImage"));
        } else {
            appBanner.setBannerImage("");
        }
        if (jsonObject.has("createTime")) {
            appBanner.setCreateTime(jsonObject.getString("createTime"));
        } else {
            appBanner.setCreateTime("");
        }
        if (jsonObject.has("bannerTitle")) {
            appBanner.setBannerTitle(jsonObject.getString("bannerTitle"));
        } else {
            appBanner.setBannerTitle("");
        }
        if (jsonObject.has("bannerId")) {
            appBanner.setBannerId(jsonObject.getInt("bannerId"));
        } else {
            appBanner.setBannerId(0);
        }
        // The nested value must be a JSON object, because getJSONObject throws otherwise; it is
        // handed whole to LinkParam.jsonToLinkParam.
        if (jsonObject.has("linkParam")) {
            appBanner.setLinkParam(LinkParam.jsonToLinkParam(jsonObject.getJSONObject("linkParam")));
        } else {
            appBanner.setLinkParam(null);
        }
        if (jsonObject.has("bannerType")) {
            appBanner.setBannerType(jsonObject.getInt("bannerType"));
        } else {
            appBanner.setBannerType(0);
        }
        return appBanner;
    }

}
