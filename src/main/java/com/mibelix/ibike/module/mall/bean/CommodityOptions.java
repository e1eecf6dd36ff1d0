/*
 * Holds one style option of a commodity and moves it two ways: from a JSON object through the
 * static factory, and between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the six fields in the same order and types: long, long, String, double,
 * String, int. A Parcel carries no field names, so any mismatch silently shifts every later value.
 * The JSON factory starts from the public no-argument constructor and fills the fields through
 * setters.
 */
package com.mibelix.ibike.module.mall.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品款式实体
 *
 */
@SuppressWarnings("unused")
public class CommodityOptions implements Parcelable {

    /**
     * 款式id
     */
    private long   commodityOptionId;

    /**
     * 商品id
     */
    private long   commodityId;

    /**
     * 款式描述
     */
    private String commodityOptionTitle;

    /**
     * 标价
     */
    private double listPrice;

    /**
     * 备注信息
     */
    private String commodityOptionMem;

    /**
     * 购买款式可购买数量
     */
    private int    commodityOptionAmount;


    public int getCommodityOptionAmount() {
        return commodityOptionAmount;
    }

    public void setCommodityOptionAmount(int commodityOptionAmount) {
        this.commodityOptionAmount = commodityOptionAmount;
    }

    public CommodityOptions(){}

    public long getCommodityOptionId() {
        return commodityOptionId;
    }

    public void setCommodityOptionId(long commodityOptionId) {
        this.commodityOptionId = commodityOptionId;
    }

    public long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityOptionTitle() {
        return commodityOptionTitle;
    }

    public void setCommodityOptionTitle(String commodityOptionTitle) {
        this.commodityOptionTitle = commodityOptionTitle;
    }

    public double getListPrice() {
        return listPrice;
    }

    public void setListPrice(double listPrice) {
        this.listPrice = listPrice;
    }

    public String getCommodityOptionMem() {
        return commodityOptionMem;
    }

    public void setCommodityOptionMem(String commodityOptionMem) {
        this.commodityOptionMem = commodityOptionMem;
    }

    @Override
    public String toString() {
        return "CommodityOptions [commodityOptionId=" + commodityOptionId + ", commodityId=" + commodityId
                + ", commodityOptionTitle=" + commodityOptionTitle + ", listPrice=" + listPrice + ", commodityOptionMem="
                + commodityOptionMem + ", commodityOptionAmount=" + commodityOptionAmount + "]";
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order in the Parcel constructor. A new field must be added
        // at the same position in both methods.
        dest.writeLong(commodityOptionId);
        dest.writeLong(commodityId);
        dest.writeString(commodityOptionTitle);
        dest.writeDouble(listPrice);
        dest.writeString(commodityOptionMem);
        dest.writeInt(commodityOptionAmount);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     * newArray lets arrays of options be unparcelled too.
     */
    public static final Parcelable.Creator<CommodityOptions> CREATOR = new Creator<CommodityOptions>() {
        @Override
        public CommodityOptions[] newArray(int size) {
            return new CommodityOptions[size];
        }

        @Override
        public CommodityOptions createFromParcel(Parcel source) {
            return new CommodityOptions(source);
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. readString returns null
     * where a null string was written, so the title and memo can be null here even though the JSON
     * factory never sets them to null.
     */
    public CommodityOptions(Parcel in) {
        commodityOptionId       = in.readLong();
        commodityId             = in.readLong();
        commodityOptionTitle    = in.readString();
        listPrice               = in.readDouble();
        commodityOptionMem      = in.readString();
        commodityOptionAmount   = in.readInt();
    }

    /**
     * Every missing key falls back to 0 or an empty string, except commodityOptionAmount. Example:
     * {"commodityOptionId":12,"listPrice":9.9} yields id 12, listPrice 9.9, commodityId 0, title
     * and memo "", and amount 1. A present key whose value has the wrong type throws
     * JSONException.
     */
    public static CommodityOptions jsonToCommodityOptions(JSONObject json) throws JSONException {


        CommodityOptions commodityOptions = new CommodityOptions();

        if (json.has("commodityOptionId")) {
            commodityOptions.setCommodityOptionId(json.getLong("commodityOptionId"));
        } else {
            commodityOptions.setCommodityOptionId(0);
        }

        if (json.has("listPrice")) {
            commodityOptions.setListPrice(json.getDouble("listPrice"));
        } else {
            commodityOptions.setListPrice(0);
        }

        if (json.has("commodityOptionTitle")) {
            commodityOptions.setCommodityOptionTitle(json.getString("commodityOptionTitle"));
        } else {
            commodityOptions.setCommodityOptionTitle("");
        }

        if (json.has("commodityId")) {
            commodityOptions.setCommodityId(json.getLong("commodityId"));
        } else {
            commodityOptions.setCommodityId(0);
        }

        if (json.has("commodityOptionMem")) {
            commodityOptions.setCommodityOptionMem(json.getString("commodityOptionMem"));
        } else {
            commodityOptions.setCommodityOptionMem("");
        }

        if (json.has("commodityOptionAmount")) {
            commodityOptions.setCommodityOptionAmount(json.getInt("commodityOptionAmount"));
        } else {
            // A missing amount defaults to 1, not 0, so an option sent without it reads as a
            // purchasable quantity of one.
            commodityOptions.setCommodityOptionAmount(1);
        }

        return commodityOptions;
    }

}
