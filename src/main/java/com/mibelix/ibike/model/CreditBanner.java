/*
 * Holds one credit-mall banner, built from JSON by jsonToCommodityDetail. Each absent key gets a
 * default: empty string for the text fields and 0 for commodityId.
 */
package com.mibelix.ibike.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditBanner implements Serializable {

	private String bannerLink;

	private int commodityId ;

	private String bannerTitle;

	private String bannerImage;

	public int getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(int commodityId) {
		this.commodityId = commodityId;
	}

	public String getBannerLink() {
		return bannerLink;
	}

	public void setBannerLink(String bannerLink) {
		this.bannerLink = bannerLink;
	}

	public String getBannerTitle() {
		return bannerTitle;
	}

	public void setBannerTitle(String bannerTitle) {
		this.bannerTitle = bannerTitle;
	}

	public String getBannerImage() {
		return bannerImage;
	}

	public void setBannerImage(String bannerImage) {
		this.bannerImage = bannerImage;
	}

	/**
	 * Despite its name, the method returns a CreditBanner. JSONException from a getter propagates
	 * to the caller.
	 */
	public static CreditBanner jsonToCommodityDetail(JSONObject obj) throws JSONException {

		CreditBanner cd = new CreditBanner();

		if(obj.has("bannerLink"))
		{
			cd.setBannerLink(obj.getString("bannerLink"));
		}else
		{
			cd.setBannerLink("");
		}


		if(obj.has("commodityId"))
		{
			cd.setCommodityId(obj.getInt("commodityId"));
		}else
		{
			// A missing commodityId becomes 0, the same value an unset int field would have.
			cd.setCommodityId(0);
		}


		if(obj.has("bannerTitle"))
		{
			cd.setBannerTitle(obj.getString("bannerTitle"));
		}else
		{
			cd.setBannerTitle("");
		}

		if(obj.has("bannerImage"))
		{
			cd.setBannerImage(obj.getString("bannerImage"));
		}else
		{
			cd.setBannerImage("");
		}


		return cd;
	}
}
