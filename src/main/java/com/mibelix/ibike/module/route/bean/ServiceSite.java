/*
 * Holds one service site's details and moves them between a server JSON object, Android parcels
 * and a display string of service labels. jsonToServiceSite reads a JSONObject field by field,
 * puts "" or 0 in place of any absent key, and builds the nested Vendor through
 * Vendor.jsonToVendor. For passing between components, writeToParcel packs every field into one
 * Bundle under its own field name, and CREATOR rebuilds an instance through the private Parcel
 * constructor, which reads those same keys back. getServiceCategoty is a separate static helper
 * that turns a code string into space-separated Chinese labels.
 */
package com.mibelix.ibike.module.route.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.mibelix.ibike.module.mall.bean.Vendor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance made with the public constructor has all Strings and vendor null and all numbers 0
 * until setters run. jsonToServiceSite instead gives every String field a non-null value, because
 * it falls back to "" for absent keys.
 */
public class ServiceSite implements Parcelable {

    /**
     * The time fields hold whatever text getString returns from the JSON; nothing in this class
     * parses or checks them as dates.
     */
    private String expireTime;
    private String createTime;
    private String appFile;
    private long serviceVendorId;
    private String servicePoint;
    private String logo;
    private String phone;
    private long serviceSiteId;
    private String contact;
    private String routeScope;
    private String title;
    private int remarkAverage;
    private long contactAccountId;
    private int cityScope;
    private int remarkCount;

    private String updateTime;
    private String displayImage;
    private int status;
    private String serviceScope;
    private int serviceType;
    private int recommend;
    private String address;
    private int remarkTotal;

    private String statusMessage;
    private String serviceDesc;
    /**
     * Vendor must be Serializable, because writeToParcel stores it with putSerializable and the
     * Parcel constructor casts getSerializable back to Vendor. It is null whenever the JSON had no
     * "vendor" key.
     */
    private Vendor vendor;

    /**
     * 城市id
     */
    private int cityId;

    /**
     * Filled together with cityId from the nested "city" object, not from a top-level key.
     */
    private String cityName;


    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAppFile() {
        return appFile;
    }

    public void setAppFile(String appFile) {
        this.appFile = appFile;
    }

    public long getServiceVendorId() {
        return serviceVendorId;
    }

    public void setServiceVendorId(long serviceVendorId) {
        this.serviceVendorId = serviceVendorId;
    }

    public String getServicePoint() {
        return servicePoint;
    }

    public void setServicePoint(String servicePoint) {
        this.servicePoint = servicePoint;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDisplayImage() {
        return displayImage;
    }

    public void setDisplayImage(String displayImage) {
        this.displayImage = displayImage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRemarkTotal() {
        return remarkTotal;
    }

    public void setRemarkTotal(int remarkTotal) {
        this.remarkTotal = remarkTotal;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public Vendor getVendor() {
        return vendor;
    }

    public void setVendor(Vendor vendor) {
        this.vendor = vendor;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getServiceSiteId() {
        return serviceSiteId;
    }

    public void setServiceSiteId(long serviceSiteId) {
        this.serviceSiteId = serviceSiteId;
    }

    public String getServiceScope() {
        return serviceScope;
    }

    public void setServiceScope(String serviceScope) {
        this.serviceScope = serviceScope;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRouteScope() {
        return routeScope;
    }

    public void setRouteScope(String routeScope) {
        this.routeScope = routeScope;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getContactAccountId() {
        return contactAccountId;
    }

    public void setContactAccountId(long contactAccountId) {
        this.contactAccountId = contactAccountId;
    }

    public int getRemarkAverage() {
        return remarkAverage;
    }

    public void setRemarkAverage(int remarkAverage) {
        this.remarkAverage = remarkAverage;
    }

    public int getCityScope() {
        return cityScope;
    }

    public void setCityScope(int cityScope) {
        this.cityScope = cityScope;
    }

    public int getRemarkCount() {
        return remarkCount;
    }

    public void setRemarkCount(int remarkCount) {
        this.remarkCount = remarkCount;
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

    /**
     * Builds a site from a server object. An absent key never throws: it leaves "" for text and 0
     * for numbers. A key that is present but has the wrong type makes the get call throw
     * JSONException, which propagates to the caller. Example: {"title":"X","city":{"cityId":5}}
     * gives title "X", cityId 5, cityName "", logo "" and vendor null.
     */
    public static ServiceSite jsonToServiceSite(JSONObject json) throws JSONException {
        ServiceSite ss = new ServiceSite();
        // Every field below follows the same check-then-read pattern with has(), so callers can
        // rely on non-null Strings even when the server leaves keys out.
        if (json.has("logo")) {
            ss.setLogo(json.getString("logo"));
        } else {
            ss.setLogo("");
        }
        if (json.has("phone")) {
            ss.setPhone(json.getString("phone"));
        } else {
            ss.setPhone("");
        }
        // Ids are read with getLong and default to 0, so 0 has to be read as "no id".
        if (json.has("serviceSiteId")) {
            ss.setServiceSiteId(json.getLong("serviceSiteId"));
        } else {
            ss.setServiceSiteId(0);
        }
        if (json.has("serviceScope")) {
            ss.setServiceScope(json.getString("serviceScope"));
        } else {
            ss.setServiceScope("");
        }
        if (json.has("serviceType")) {
            ss.setServiceType(json.getInt("serviceType"));
        } else {
            ss.setServiceType(0);
        }
        if (json.has("contact")) {
            ss.setContact(json.getString("contact"));
        } else {
            ss.setContact("");
        }
        if (json.has("recommend")) {
            ss.setRecommend(json.getInt("recommend"));
        } else {
            ss.setRecommend(0);
        }
        if (json.has("title")) {
            ss.setTitle(json.getString("title"));
        } else {
            ss.setTitle("");
        }
        if (json.has("routeScope")) {
            ss.setRouteScope(json.getString("routeScope"));
        } else {
            ss.setRouteScope("");
        }
        if (json.has("address")) {
            ss.setAddress(json.getString("address"));
        } else {
            ss.setAddress("");
        }

        if (json.has("contactAccountId")) {
            ss.setContactAccountId(json.getLong("contactAccountId"));
        } else {
            ss.setContactAccountId(0);
        }
        if (json.has("remarkAverage")) {
            ss.setRemarkAverage(json.getInt("remarkAverage"));
        } else {
            ss.setRemarkAverage(0);
        }
        if (json.has("cityScope")) {
            ss.setCityScope(json.getInt("cityScope"));
        } else {
            ss.setCityScope(0);
        }
        if (json.has("remarkCount")) {
            ss.setRemarkCount(json.getInt("remarkCount"));
        } else {
            ss.setRemarkCount(0);
        }

        // City data is nested: cityId and cityName come only from the inner object. Each inner key
        // also defaults separately, so {"city":{}} gives cityId 0 and cityName "".
        if (json.has("city")) {
            // getJSONObject throws JSONException if "city" is present but not an object, and that
            // aborts the whole conversion.
            JSONObject json2 = json.getJSONObject("city");
            if (json2.has("cityId"))
                ss.setCityId(json2.getInt("cityId"));
            else
                ss.setCityId(0);
            if (json2.has("cityName"))
                ss.setCityName(json2.getString("cityName"));
            else
                ss.setCityName("");
        } else {
            ss.setCityId(0);
            ss.setCityName("");
        }
        if (json.has("expireTime")) {
            ss.setExpireTime(json.getString("expireTime"));
        } else {
            ss.setExpireTime("");
        }
        if (json.has("createTime")) {
            ss.setCreateTime(json.getString("createTime"));
        } else {
            ss.setCreateTime("");
        }
        if (json.has("appFile")) {
            ss.setAppFile(json.getString("appFile"));
        } else {
            ss.setAppFile("");
        }
        if (json.has("serviceVendorId")) {
            ss.setServiceVendorId(json.getLong("serviceVendorId"));
        } else {
            ss.setServiceVendorId(0);
        }
        if (json.has("servicePoint")) {
            ss.setServicePoint(json.getString("servicePoint"));
        } else {
            ss.setServicePoint("");
        }
        if (json.has("updateTime")) {
            ss.setUpdateTime(json.getString("updateTime"));
        } else {
            ss.setUpdateTime("");
        }
        if (json.has("displayImage")) {
            ss.setDisplayImage(json.getString("displayImage"));
        } else {
            ss.setDisplayImage("");
        }
        if (json.has("status")) {
            ss.setStatus(json.getInt("status"));
        } else {
            ss.setStatus(0);
        }
        if (json.has("remarkTotal")) {
            ss.setRemarkTotal(json.getInt("remarkTotal"));
        } else {
            ss.setRemarkTotal(0);
        }


        if (json.has("statusMessage")) {
            ss.setStatusMessage(json.getString("statusMessage"));
        } else {
            ss.setStatusMessage("");
        }
        if (json.has("serviceDesc")) {
            // Only the description is trimmed, so leading and trailing whitespace from the server
            // is dropped here but kept in every other text field.
            ss.setServiceDesc(json.getString("serviceDesc").trim());
        } else {
            ss.setServiceDesc("");
        }
        // Parsing the vendor is delegated to Vendor.jsonToVendor, and any JSONException it throws
        // ends this method too.
        if (json.has("vendor")) {
            ss.setVendor(Vendor.jsonToVendor(json.getJSONObject("vendor")));
        } else {
            ss.setVendor(null);
        }

        return ss;
    }

    /**
     * Maps a code string to labels by plain substring tests, not by splitting it into tokens.
     * Labels come out in the fixed order of the checks below, whatever order the input uses. For
     * example, "b1,a1" gives "销售 餐饮 ", and an empty string gives "". A null argument throws
     * NullPointerException at the first contains call.
     */
    public static String getServiceCategoty(String scat) {
        String res = "";
        // contains() matches anywhere in the text, so "a1" is also found inside longer codes such
        // as "a12". Each code is tested independently, so several labels can be appended.
        if (scat.contains("a1")) {
            res += "销售 ";
        }
        if (scat.contains("a2")) {
            res += "维修 ";
        }
        if (scat.contains("a3")) {
            res += "租车 ";
        }
        if (scat.contains("a4")) {
            res += "救援 ";
        }
        if (scat.contains("b1")) {
            res += "餐饮 ";
        }
        if (scat.contains("b2")) {
            res += "住宿 ";
        }
        if (scat.contains("b3")) {
            res += "领骑服务 ";
        }
        // This test is a single letter, so it is satisfied by any occurrence of "c" anywhere in
        // the string.
        if (scat.contains("c")) {
            res += "旅游相关 ";
        }

        // Each label carries a trailing space, so any non-empty result ends with a space that the
        // caller may need to trim.
        return res;
    }


    /**
     * Used only by CREATOR. It expects the single Bundle that writeToParcel wrote, and the keys
     * read here must match those put there; a missing key gives null for Strings and 0 for
     * numbers, through the Bundle getters.
     */
    private ServiceSite(Parcel in) {
        // Only one Bundle is read from the parcel. Keeping all fields in it means their order
        // inside the Bundle does not matter, but nothing else may be written to the parcel before
        // it for this object.
        Bundle b = in.readBundle();
        this.expireTime = b.getString("expireTime");
        this.createTime = b.getString("createTime");
        this.appFile = b.getString("appFile");
        this.serviceVendorId = b.getLong("serviceVendorId");
        this.servicePoint = b.getString("servicePoint");
        this.logo = b.getString("logo");
        this.phone = b.getString("phone");
        this.serviceSiteId = b.getLong("serviceSiteId");
        this.contact = b.getString("contact");
        this.routeScope = b.getString("routeScope");
        this.title = b.getString("title");
        this.remarkAverage = b.getInt("remarkAverage");
        this.contactAccountId = b.getLong("contactAccountId");
        this.cityScope = b.getInt("cityScope");
        this.remarkCount = b.getInt("remarkCount");
        this.updateTime = b.getString("updateTime");
        this.displayImage = b.getString("displayImage");
        this.status = b.getInt("status");
        this.serviceScope = b.getString("serviceScope");
        this.serviceType = b.getInt("serviceType");
        this.recommend = b.getInt("recommend");
        this.updateTime = b.getString("updateTime");
        this.address = b.getString("address");
        this.remarkTotal = b.getInt("remarkTotal");
        this.statusMessage = b.getString("statusMessage");
        this.serviceDesc = b.getString("serviceDesc");
        // The cast relies on writeToParcel having stored a Vendor (or null) under "vendor"; null
        // passes through the cast unchanged.
        this.vendor = (Vendor) b.getSerializable("vendor");
        this.cityId = b.getInt("cityId");
        this.cityName = b.getString("cityName");
    }


    /**
     * Returns 0 because nothing is flagged as special content such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all fields as named entries in one Bundle. Any field added to the class has to be put
     * here and read in the Parcel constructor under the same key, or it is lost when the object
     * crosses a parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle b = new Bundle();
        b.putString("expireTime", this.expireTime);
        b.putString("createTime", this.createTime);
        b.putString("appFile", this.appFile);
        b.putLong("serviceVendorId", this.serviceVendorId);
        b.putString("servicePoint", this.servicePoint);
        b.putString("logo", this.logo);
        b.putString("phone", this.phone);
        b.putLong("serviceSiteId", this.serviceSiteId);
        b.putString("contact", this.contact);
        b.putString("routeScope", this.routeScope);
        b.putString("title", this.title);
        b.putInt("remarkAverage", this.remarkAverage);
        b.putLong("contactAccountId", this.contactAccountId);
        b.putInt("cityScope", this.cityScope);
        b.putInt("remarkCount", this.remarkCount);
        b.putString("updateTime", this.updateTime);
        b.putString("displayImage", this.displayImage);
        b.putInt("status", this.status);
        b.putString("serviceScope", this.serviceScope);
        b.putInt("serviceType", this.serviceType);
        b.putInt("recommend", this.recommend);
        b.putString("address", this.address);
        b.putInt("remarkTotal", this.remarkTotal);
        b.putString("statusMessage", this.statusMessage);
        b.putString("serviceDesc", this.serviceDesc);
        b.putSerializable("vendor", this.vendor);
        b.putInt("cityId", this.cityId);
        b.putString("cityName", this.cityName);

        // The Bundle is written as one unit, matching the single readBundle call in the Parcel
        // constructor.
        dest.writeBundle(b);
    }

    /**
     * The Parcelable framework looks up this static CREATOR to rebuild instances. It must remain
     * public static final and named CREATOR.
     */
    public static final Parcelable.Creator<ServiceSite> CREATOR = new Parcelable.Creator<ServiceSite>() {

        @Override
        public ServiceSite createFromParcel(Parcel source) {
            // Delegates to the private constructor, which consumes this object's Bundle from the
            // parcel.
            return new ServiceSite(source);
        }

        @Override
        public ServiceSite[] newArray(int size) {
            // Returns an array of nulls with the requested length; the framework fills it in.
            return new ServiceSite[size];
        }
    };

    /**
     * No-argument constructor used by jsonToServiceSite; fields keep Java defaults until set.
     */
    public ServiceSite() {
    }


}
