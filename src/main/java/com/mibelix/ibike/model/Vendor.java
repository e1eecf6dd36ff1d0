/*
 * Holds a service vendor's contact and ownership details. jsonToVendor gives every field a value:
 * the JSON value when the key exists, and "" or 0 otherwise, so no string field is null
 * afterwards. It does not catch anything, so a wrong-typed value throws JSONException to the
 * caller and no vendor is returned.
 */
package com.mibelix.ibike.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Vendor implements Serializable {

    /**
     * Fixed stream identifier. Serialized Vendors stay readable while it is unchanged, and
     * changing it makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 132323L;
    private  long ownerAccountId;
    private  long serviceVendorId;
    private  int  cityId;
    /**
     * Kept as the text the JSON sent; nothing here parses it as a date.
     */
    private  String createTime;
    private  String phone;
    private  String vendorName;
    private  String vendorDesc;
    private  String contact;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public long getServiceVendorId() {
        return serviceVendorId;
    }

    public void setServiceVendorId(long serviceVendorId) {
        this.serviceVendorId = serviceVendorId;
    }

    public long getOwnerAccountId() {
        return ownerAccountId;
    }

    public void setOwnerAccountId(long ownerAccountId) {
        this.ownerAccountId = ownerAccountId;
    }

    public String getVendorDesc() {
        return vendorDesc;
    }

    public void setVendorDesc(String vendorDesc) {
        this.vendorDesc = vendorDesc;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * Checks each key with has() before reading it, so only present keys can throw. A null obj
     * throws NullPointerException on the first check.
     */
    public static  Vendor jsonToVendor (JSONObject obj) throws JSONException {
        Vendor vendor = new Vendor();
        if(obj.has("createTime")){
            vendor.setCreateTime(obj.getString("createTime"));
        }else{
            vendor.setCreateTime("");
        }
        if(obj.has("phone")){
            vendor.setPhone(obj.getString("phone"));
        }else {
            vendor.setPhone("");
        }
        if(obj.has("vendorName")){
            vendor.setVendorName(obj.getString("vendorName"));
        }else {
            vendor.setVendorName("");
        }
        if(obj.has("cityId")){
            vendor.setCityId(obj.getInt("cityId"));
        }else {
            vendor.setCityId(0);
        }
        // Both ids are read as long while cityId is an int, and 0 stands for a missing id.
        if(obj.has("serviceVendorId")){
            vendor.setServiceVendorId(obj.getLong("serviceVendorId"));
        }else {
            vendor.setServiceVendorId(0);
        }

        if(obj.has("ownerAccountId")){
            vendor.setOwnerAccountId(obj.getLong("ownerAccountId"));
        }else {
            vendor.setOwnerAccountId(0);
        }

        if(obj.has("vendorDesc")){
            vendor.setVendorDesc(obj.getString("vendorDesc"));
        }else {
            vendor.setVendorDesc("");
        }

        if(obj.has("contact")){
            vendor.setContact(obj.getString("contact"));
        }else {
            vendor.setContact("");
        }

        return vendor;
    }
}
