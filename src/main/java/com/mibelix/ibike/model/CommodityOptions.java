/*
 * A data holder for one option row. jsonToCommodityOptions fills it from JSON, and it passes
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the six fields in the same order and with the same types, because a Parcel carries no field
 * names. CREATOR is the hook the platform calls to rebuild instances from a Parcel. The
 * no-argument constructor serves the JSON factory, which then sets each field through its setter.
 */
package com.mibelix.ibike.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class CommodityOptions implements Parcelable {
    private long commodityOptionId;
    private long commodityId;
    private String commodityOptionTitle;
    /**
     * listPrice is the one floating-point field. It travels as a double through both the Parcel
     * and the JSON reader.
     */
    private double listPrice;
    private String commodityOptionMem;
    private int commodityOptionAmount;

    public int getCommodityOptionAmount() {
        return commodityOptionAmount;
    }

    public void setCommodityOptionAmount(int commodityOptionAmount) {
        this.commodityOptionAmount = commodityOptionAmount;
    }

    public CommodityOptions() {
    }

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
        return "CommodityOptions [commodityOptionId=" + commodityOptionId
                + ", commodityId=" + commodityId + ", commodityOptionTitle="
                + commodityOptionTitle + ", listPrice=" + listPrice
                + ", commodityOptionMem=" + commodityOptionMem
                + ", commodityOptionAmount=" + commodityOptionAmount
                + "]";
    }


    /**
     * Returns 0 because no field is a file descriptor; the flag only marks parcels that carry such
     * special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the fixed order optionId, commodityId, title, listPrice, mem, amount, and the
     * flags argument is not consulted. If this order changes without the same change in the Parcel
     * constructor, every later read lands on the wrong bytes and yields wrong values.
     */
    @Override
    public void writeToParcel(Parcel arg0, int arg1) {
        arg0.writeLong(commodityOptionId);
        arg0.writeLong(commodityId);
        arg0.writeString(commodityOptionTitle);
        arg0.writeDouble(listPrice);
        arg0.writeString(commodityOptionMem);
        arg0.writeInt(commodityOptionAmount);
    }

    /**
     * The platform looks up a public static field named CREATOR to unparcel this type. newArray
     * sizes arrays for typed array reads, and createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<CommodityOptions> CREATOR = new Parcelable.Creator<CommodityOptions>() {

        @Override
        public CommodityOptions[] newArray(int arg0) {
            return new CommodityOptions[arg0];
        }

        @Override
        public CommodityOptions createFromParcel(Parcel arg0) {
            return new CommodityOptions(arg0);
        }
    };

    /**
     * Reads back in exactly the order writeToParcel wrote: two longs, a string, a double, a
     * string, an int. A String written as null comes back as null.
     */
    public CommodityOptions(Parcel arg0) {
        this.commodityOptionId = arg0.readLong();
        this.commodityId = arg0.readLong();
        this.commodityOptionTitle = arg0.readString();
        this.listPrice = arg0.readDouble();
        this.commodityOptionMem = arg0.readString();
        this.commodityOptionAmount = arg0.readInt();
    }

    /**
     * Uses the same has()-then-get pattern as the other models: an absent key gives 0L, 0d or "",
     * and a present key with an unconvertible value throws JSONException. For example,
     * {"commodityOptionId":5,"listPrice":12.5} yields id 5, price 12.5, commodityId 0, title and
     * mem "", and amount 1.
     */
    public static CommodityOptions jsonToCommodityOptions(JSONObject jsonObject)
            throws JSONException {
        CommodityOptions commodityOptions = new CommodityOptions();
        if (jsonObject.has("commodityOptionId")) {
            commodityOptions.setCommodityOptionId(jsonObject
                    .getLong("commodityOptionId"));
        } else {
            commodityOptions.setCommodityOptionId(0L);
        }
        if (jsonObject.has("listPrice")) {
            commodityOptions.setListPrice(jsonObject.getDouble("listPrice"));
        } else {
            commodityOptions.setListPrice(0d);
        }
        if (jsonObject.has("commodityOptionTitle")) {
            commodityOptions.setCommodityOptionTitle(jsonObject
                    .getString("commodityOptionTitle"));
        } else {
            commodityOptions.setCommodityOptionTitle("");
        }
        if (jsonObject.has("commodityId")) {
            commodityOptions.setCommodityId(jsonObject.getLong("commodityId"));
        } else {
            commodityOptions.setCommodityId(0L);
        }
        if (jsonObject.has("commodityOptionMem")) {
            commodityOptions.setCommodityOptionMem(jsonObject
                    .getString("commodityOptionMem"));
        } else {
            commodityOptions.setCommodityOptionMem("");
        }
        if (jsonObject.has("commodityOptionAmount")) {
            commodityOptions.setCommodityOptionAmount(jsonObject
                    .getInt("commodityOptionAmount"));
        } else {
            // An absent amount defaults to 1, not 0, unlike every other numeric field in this
            // parser.
            commodityOptions.setCommodityOptionAmount(1);
        }
        return commodityOptions;
    }

}
