/*
 * Holds one service site, including its contact details, scope, ratings, city and vendor.
 * jsonToServiceSite builds it from a JSON object, and it is passed between Android components as a
 * Parcelable. The JSON factory gives every missing field an explicit default, takes city data from
 * a nested city object and takes the vendor from a nested vendor object. For parceling,
 * writeToParcel packs every field into a Bundle keyed by field name, the private Parcel
 * constructor reads it back by the same names, and CREATOR calls that constructor.
 * getServiceCategoty turns a scope code string into readable labels.
 */
package com.mibelix.ibike.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceSite implements Parcelable {

	private String expireTime;
	private String createTime;
	private String appFile;
	private long serviceVendorId;
	private String servicePoint;
	private String updateTime;
	private String displayImage;
	private int status;
	private String serviceScope;
	private int serviceType;
	private int recommend;
	private String title;
	/**
	 * remarkAverage, remarkCount and remarkTotal are each read from their own JSON key; no code
	 * here derives one from the others.
	 */
	private int remarkAverage;
	private String logo;
	private String phone;
	private long serviceSiteId;
	private String address;
	private String contact;
	private String routeScope;
	private long contactAccountId;
	private int cityScope;
	private int remarkCount;
	private String statusMessage;
	private String serviceDesc;
	/**
	 * vendor is put into the Bundle with putSerializable and cast back on read, so Vendor must be
	 * Serializable. It is null when the JSON has no vendor object.
	 */
	private Vendor vendor;
	/**
	 * cityId and cityName are not top-level JSON keys; jsonToServiceSite reads them from the
	 * nested city object.
	 */
	private int cityId;
	private int remarkTotal;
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
	 * Builds a ServiceSite from obj, setting every field either from its key or from a default: an
	 * empty string for text, 0 for numbers and null for the vendor. A missing key therefore never
	 * leaves a text field null. If a present key holds a value that cannot be read as the needed
	 * type, or a city or vendor key is not an object, org.json throws JSONException and no site is
	 * returned.
	 */
	public static ServiceSite jsonToServiceSite(JSONObject obj)
			throws JSONException {
		ServiceSite ss = new ServiceSite();
		if (obj.has("logo"))
			ss.setLogo(obj.getString("logo"));
		else
			ss.setLogo("");
		if (obj.has("phone"))
			ss.setPhone(obj.getString("phone"));
		else
			ss.setPhone("");
		if (obj.has("serviceSiteId"))
			ss.setServiceSiteId(obj.getLong("serviceSiteId"));
		else
			ss.setServiceSiteId(0);
		if (obj.has("serviceScope"))
			ss.setServiceScope(obj.getString("serviceScope"));
		else
			ss.setServiceScope("");
		if (obj.has("serviceType"))
			ss.setServiceType(obj.getInt("serviceType"));
		else
			ss.setServiceType(0);
		if (obj.has("contact"))
			ss.setContact(obj.getString("contact"));
		else
			ss.setContact("");
		if (obj.has("recommend"))
			ss.setRecommend(obj.getInt("recommend"));
		else
			ss.setRecommend(0);
		if (obj.has("title"))
			ss.setTitle(obj.getString("title"));
		else
			ss.setTitle("");
		if (obj.has("routeScope"))
			ss.setRouteScope(obj.getString("routeScope"));
		else
			ss.setRouteScope("");
		if (obj.has("address"))
			ss.setAddress(obj.getString("address"));
		else
			ss.setAddress("");
		if (obj.has("contactAccountId"))
			ss.setContactAccountId(obj.getLong("contactAccountId"));
		else
			ss.setContactAccountId(0);
		if (obj.has("remarkAverage"))
			ss.setRemarkAverage(obj.getInt("remarkAverage"));
		else
			ss.setRemarkAverage(0);
		if (obj.has("cityScope"))
			ss.setCityScope(obj.getInt("cityScope"));
		else
			ss.setCityScope(0);
		if (obj.has("remarkCount"))
			ss.setRemarkCount(obj.getInt("remarkCount"));
		else
			ss.setRemarkCount(0);

		// City data is nested. With a city object, each missing inner key takes its own default;
		// without one, both the id and the name take their defaults. For example,
		// {"city":{"cityId":5}} gives id 5 and an empty name.
		if (obj.has("city")) {
			JSONObject obj1 = obj.getJSONObject("city");
			if (obj1.has("cityId"))
				ss.setCityId(obj1.getInt("cityId"));
			else
				ss.setCityId(0);
			if (obj1.has("cityName"))
				ss.setCityName(obj1.getString("cityName"));
			else
				ss.setCityName("");
		} else {
			ss.setCityId(0);
			ss.setCityName("");
		}
		if (obj.has("expireTime"))
			ss.setExpireTime(obj.getString("expireTime"));
		else
			ss.setExpireTime("");
		if (obj.has("createTime"))
			ss.setCreateTime(obj.getString("createTime"));
		else
			ss.setCreateTime("");
		if (obj.has("appFile"))
			ss.setAppFile(obj.getString("appFile"));
		else
			ss.setAppFile("");
		if (obj.has("serviceVendorId"))
			ss.setServiceVendorId(obj.getLong("serviceVendorId"));
		else
			ss.setServiceVendorId(0);
		if (obj.has("servicePoint"))
			ss.setServicePoint(obj.getString("servicePoint"));
		else
			ss.setServicePoint("");
		if (obj.has("updateTime"))
			ss.setUpdateTime(obj.getString("updateTime"));
		else
			ss.setUpdateTime("");
		if (obj.has("displayImage"))
			ss.setDisplayImage(obj.getString("displayImage"));
		else
			ss.setDisplayImage("");
		if (obj.has("status"))
			ss.setStatus(obj.getInt("status"));
		else
			ss.setStatus(0);
		if (obj.has("remarkTotal"))
			ss.setRemarkTotal(obj.getInt("remarkTotal"));
		else
			ss.setRemarkTotal(0);
		if (obj.has("statusMessage"))
			ss.setStatusMessage(obj.getString("statusMessage"));
		else
			ss.setStatusMessage("");
		// serviceDesc is the only value that is trimmed, so its leading and trailing whitespace is
		// removed before it is stored.
		if (obj.has("serviceDesc"))
			ss.setServiceDesc(obj.getString("serviceDesc").trim());
		else
			ss.setServiceDesc("");
		// Vendor.jsonToVendor parses the vendor object. Without a vendor key the field is set to
		// null, so callers must check for null.
		if (obj.has("vendor")) {
			JSONObject obj_vendor = obj.getJSONObject("vendor");
			ss.setVendor(Vendor.jsonToVendor(obj_vendor));
		} else
			ss.setVendor(null);
		return ss;
	}

	/**
	 * 解析主分类
	 */
	public static String getServiceCategoty(String serviceScope) {
		String tag_ = "";
		if (serviceScope.contains("a1"))
			tag_ += "销售 ";
		if (serviceScope.contains("a2"))
			tag_ += "维修 ";
		if (serviceScope.contains("a3"))
			tag_ += "租车 ";
		if (serviceScope.contains("a4"))
			tag_ += "救援 ";
		if (serviceScope.contains("b1"))
			tag_ += "餐饮 ";
		if (serviceScope.contains("b2"))
			tag_ += "住宿 ";
		if (serviceScope.contains("b3"))
			tag_ += "领骑服务 ";
		if (serviceScope.contains("c"))
			tag_ += "旅游相关 ";
		return tag_;
	}

	/**
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Packs every field into a Bundle under its own name and writes that one Bundle, so the
		// reading constructor can fetch values by key in any order. A key renamed here must also
		// be renamed in the Parcel constructor, or that field reads back as null or 0.
		Bundle bundle = new Bundle();

		bundle.putString("expireTime", expireTime);
		bundle.putString("createTime", createTime);
		bundle.putString("appFile", appFile);
		bundle.putLong("serviceVendorId", serviceVendorId);
		bundle.putString("servicePoint", servicePoint);
		bundle.putString("logo", logo);
		bundle.putString("phone", phone);
		bundle.putLong("serviceSiteId", serviceSiteId);
		bundle.putString("contact", contact);
		bundle.putString("routeScope", routeScope);
		bundle.putString("title", title);
		bundle.putInt("remarkAverage", remarkAverage);
		bundle.putLong("contactAccountId", contactAccountId);
		bundle.putInt("cityScope", cityScope);
		bundle.putInt("remarkCount", remarkCount);
		bundle.putString("updateTime", updateTime);
		bundle.putString("displayImage", displayImage);
		bundle.putInt("status", status);
		bundle.putString("serviceScope", serviceScope);
		bundle.putInt("serviceType", serviceType);
		bundle.putInt("recommend", recommend);
		bundle.putString("address", address);
		bundle.putInt("remarkTotal", remarkTotal);
		bundle.putString("statusMessage", statusMessage);
		bundle.putString("serviceDesc", serviceDesc);
		bundle.putSerializable("vendor", vendor);
		bundle.putInt("cityId", cityId);
		bundle.putString("cityName", cityName);
		dest.writeBundle(bundle);

	}

	/**
	 * The public no-argument constructor lets jsonToServiceSite create an empty site before
	 * filling it.
	 */
	public ServiceSite() {
		super();
	}

	/**
	 * Reads back the single Bundle written by writeToParcel and copies each value by key. A key
	 * not found in the Bundle yields null for a string and 0 for a number.
	 */
	private ServiceSite(Parcel in) {
		Bundle bundle = in.readBundle();
		this.expireTime = bundle.getString("expireTime");
		this.createTime = bundle.getString("createTime");
		this.appFile = bundle.getString("appFile");
		this.serviceVendorId = bundle.getLong("serviceVendorId");
		this.servicePoint = bundle.getString("servicePoint");
		this.logo = bundle.getString("logo");
		this.phone = bundle.getString("phone");
		this.serviceSiteId = bundle.getLong("serviceSiteId");
		this.contact = bundle.getString("contact");
		this.routeScope = bundle.getString("routeScope");
		this.title = bundle.getString("title");
		this.remarkAverage = bundle.getInt("remarkAverage");
		this.contactAccountId = bundle.getLong("contactAccountId");
		this.cityScope = bundle.getInt("cityScope");
		this.remarkCount = bundle.getInt("remarkCount");
		this.updateTime = bundle.getString("updateTime");
		this.displayImage = bundle.getString("displayImage");
		this.status = bundle.getInt("status");
		this.serviceScope = bundle.getString("serviceScope");
		this.serviceType = bundle.getInt("serviceType");
		this.recommend = bundle.getInt("recommend");
		this.updateTime = bundle.getString("updateTime");
		this.address = bundle.getString("address");
		this.remarkTotal = bundle.getInt("remarkTotal");
		this.statusMessage = bundle.getString("statusMessage");
		this.serviceDesc = bundle.getString("serviceDesc");
		// The Serializable read from the Bundle is cast back to Vendor, and a vendor that was null
		// when written reads back as null.
		this.vendor = (Vendor) bundle.getSerializable("vendor");
		this.cityId = bundle.getInt("cityId");
		this.cityName = bundle.getString("cityName");
	}

	/**
	 * CREATOR is the hook the Android Parcelable mechanism uses to rebuild sites through the
	 * private Parcel constructor and to create arrays of them.
	 */
	public static final Parcelable.Creator<ServiceSite> CREATOR = new Creator<ServiceSite>() {

		@Override
		public ServiceSite createFromParcel(Parcel source) {
			return new ServiceSite(source);
		}

		@Override
		public ServiceSite[] newArray(int size) {
			return new ServiceSite[size];
		}
	};

}
