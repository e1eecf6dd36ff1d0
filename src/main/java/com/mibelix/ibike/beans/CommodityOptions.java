/*
 * Describes one option of a commodity: its id, the owning commodity id, a title, a price, a memo
 * string and an amount. It can be built from JSON or flattened into an Android Parcel.
 * writeToParcel and the Parcel constructor form a pair that writes and reads the six fields in the
 * same fixed order. CREATOR is the hook the platform calls to rebuild instances from a Parcel.
 */
package com.mibelix.ibike.beans;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class CommodityOptions implements Parcelable{
	private long commodityOptionId;
	private long commodityId;
	private String commodityOptionTitle;
	private double listPrice;
	private String commodityOptionMem;
	/**
	 * The JSON parser defaults this to 1 when absent, while the other numeric fields default to 0.
	 */
	private int commodityOptionAmount;
	/**
	 * Used by jsonToCommodityOptions; rebuilding from a Parcel goes through the separate
	 * constructor below.
	 */
	public CommodityOptions(){
		
	}
	
	public int getCommodityOptionAmount() {
		return commodityOptionAmount;
	}

	public void setCommodityOptionAmount(int commodityOptionAmount) {
		this.commodityOptionAmount = commodityOptionAmount;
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
				+ ", commodityOptionAmount=" + commodityOptionAmount + "]";
	}

	@Override
	public int describeContents() {
		// 0 states that the flattened form contains no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in the Parcel constructor exactly. Swapping
		// two writes of the same type, such as the two longs, would silently exchange their values
		// on the receiving side.
		dest.writeLong(commodityOptionId);
		dest.writeLong(commodityId);
		// writeString accepts null and readString returns it as null, so an instance built with
		// the no-arg constructor still survives a round trip.
		dest.writeString(commodityOptionTitle);
		dest.writeDouble(listPrice);
		dest.writeString(commodityOptionMem);
		dest.writeInt(commodityOptionAmount);
	}
	
	/**
	 * Android locates this by the exact name CREATOR as a public static field; renaming it breaks
	 * unparceling.
	 */
	public static final Creator<CommodityOptions> CREATOR = new Creator<CommodityOptions>() {  
        
        @Override  
        public CommodityOptions[] newArray(int size) {  
            // Returns an array of the requested size with every slot null; the platform fills it.
            return new CommodityOptions[size];  
        }  
        
        @Override  
        public CommodityOptions createFromParcel(Parcel source) {  
            return new CommodityOptions(source);  
        }  
    };
    
    /**
     * Reads fields in the same order writeToParcel wrote them, taking each value from the parcel's
     * current position; changing the order or types here without changing writeToParcel corrupts
     * every field after the first mismatch.
     */
    public CommodityOptions(Parcel source){  
    	commodityOptionId= source.readLong();
    	commodityId= source.readLong();
    	commodityOptionTitle = source.readString();
    	listPrice = source.readDouble();
    	commodityOptionMem = source.readString();
        commodityOptionAmount = source.readInt();
    } 
	
	  /**
	   * Missing keys get defaults of 0, an empty string, or 1 for the amount. A present key with
	   * the wrong type throws JSONException, and nothing is returned. Ids are read as long,
	   * matching the long fields.
	   */
	  public static CommodityOptions jsonToCommodityOptions(JSONObject jsonObject)
	            throws JSONException {
	        CommodityOptions commodityOptions = new CommodityOptions();
	        if(jsonObject.has("commodityOptionId")){
	        	commodityOptions.setCommodityOptionId(jsonObject.getLong("commodityOptionId"));
	        }
	        else{
	        	commodityOptions.setCommodityOptionId(0);
	        }
	        if(jsonObject.has("listPrice")){
	        	commodityOptions.setListPrice(jsonObject.getDouble("listPrice"));
	        }
	        else{
	        	commodityOptions.setListPrice(0);
	        }
	        if(jsonObject.has("commodityOptionTitle")){
	        	commodityOptions.setCommodityOptionTitle(jsonObject.getString("commodityOptionTitle"));
	        }
	        else{
	        	commodityOptions.setCommodityOptionTitle("");
	        }
	        if(jsonObject.has("commodityId")){
	        	commodityOptions.setCommodityId(jsonObject.getLong("commodityId"));
	        }
	        else{
	        	commodityOptions.setCommodityId(0L);
	        }
	        if(jsonObject.has("commodityOptionMem")){
	        	commodityOptions.setCommodityOptionMem(jsonObject.getString("commodityOptionMem"));
	        }
	        else{
	        	commodityOptions.setCommodityOptionMem("");
	        }
	        // A missing amount becomes 1 rather than 0.
	        if(jsonObject.has("commodityOptionAmount")){
	        	commodityOptions.setCommodityOptionAmount(jsonObject.getInt("commodityOptionAmount"));
	        }
	        else{
	        	commodityOptions.setCommodityOptionAmount(1);
	        }
	        return commodityOptions;

	    }
}
