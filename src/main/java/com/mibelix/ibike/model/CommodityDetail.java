/*
 * Holds one commodity record for the app's model layer and builds it from a JSON object sent by
 * the server. jsonToCommodityDetail is the only logic here: it creates an empty instance, reads
 * each known key if present, and otherwise stores a fixed default. The getters and setters only
 * read and write fields, so every check and default lives in that parser. Nested vendor and item
 * objects are built while parsing, and the result can be passed around through Java serialization.
 */
package com.mibelix.ibike.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain mutable bean with no validation, so any setter can store values the parser would never
 * produce. Serializing it with ObjectOutputStream also writes its non-null Vendor, CommodityItems,
 * list and MallOrder references, so those classes must be serializable too or writing fails with
 * NotSerializableException.
 */
public class CommodityDetail implements Serializable{


	/**
	 * Fixed stream version id, so instances written by one build can be read by another as long as
	 * the field layout stays compatible; changing it makes previously serialized data unreadable.
	 */
	private static final long serialVersionUID = 8776799L;

	/**
	 * 视屏介绍
	 */
	private  String commodityVideo;
	
	/**
	 * 支持的配送日
	 */
	 private  String supportDeliverySchedule;
	
	// 获得最大积分抵现信息
	private long minBeanPriceFen;
	
	/**
	 * Like minBeanPriceFen, this is set to -1 when the JSON lacks the key, so -1 means "not
	 * supplied" rather than a real amount.
	 */
	private long maxBeanPriceFen;
	
	/**
	 * Set to -1 when absent from the JSON, matching the sentinel used by the other bean fields.
	 */
	private int minBeanPriceNeedBeans;
	
	/**
	 * Set to -1 when absent from the JSON; callers should check for -1 before using it as a count.
	 */
	private int maxBeanPriceNeedBeans;
	
	/**
	 * Unlike most fields, the parser gives this no default, so it stays false when the key is
	 * missing.
	 */
	private boolean hasOrderRight;

	private int orderLimitOneAccount;// 每个宝贝最多可买份数

	private String commodityInfo3;

	private int status;

	private int deliveryType;

	private String deliveryInfoNeed;

	private long vendorId;

	private String commodityInfo1;

	private String commodityInfo2;

	private String commodityImages;

	private int category;

	private String commodityTitle;

	/**
	 * Decimal price read with getDouble, defaulting to 0.00; it is stored and parsed separately
	 * from listPriceFen.
	 */
	private double listPrice;

	private String commodityDesc;

	private int salesTotal;

	private int salesTerm;

	private String shelfTime;

	private long commodityId;

	private int shelfAmount;

	private Vendor vendor;

	private String urlLink;

	/**
	 * The parser defaults this to 1 rather than 0 when the key is missing.
	 */
	private int amountMinLimit;

	/**
	 * Also defaults to 1 when missing, so with no limits in the JSON both the minimum and the
	 * maximum are 1.
	 */
	private int amountMaxLimit;

	/**
	 * Defaults to -1 when missing, which keeps "absent" apart from a real value of 0.
	 */
	private int couponRequire;

	private double couponDiscount;

	private int couponNeedCredit;

	private String deliveryTips;

	/**
	 * Stored as float, so the parser narrows the JSON double and can lose precision on large or
	 * finely divided values.
	 */
	private float displayPrice;

	private String commodityLogo;

	private int orderConditionType;

	private String orderConditionDesc;

	private String orderConditionValueExt;
	
	private int orderConditionValue;

	private int hotLevel;

	private String tagIds;

	private String supportCouponType;

	private int couponId;

	private int couponLimitOneAccount;

	private String tagNames;

	/**
	 * Long-valued price read with getLong and defaulting to 0; the parser never derives it from
	 * listPrice or the reverse.
	 */
	private long listPriceFen;

	private long couponDiscountFen;

	/**
	 * Read from its own key with default 0; it is not computed from displayPrice.
	 */
	private long displayPriceFen;

	private String supportServicePolicy;

	private String specialTips;// 一些特殊的提示信息
	
	/**
	 * Stays null when the JSON has no commodityItems key, but becomes an empty list when the key
	 * holds an empty array, so callers must handle both cases.
	 */
	private List<CommodityItems> commodityItemsList;
	
	/**
	 * Single nested item, parsed only when the commodityItem key exists; otherwise it stays null.
	 */
	private CommodityItems commodityItem;
	
	private long commodityItemId;
	
	private long creditUsed; //订单使用了的积分
	
	private int orderItemAmount;// 订单的数量
	
	/**
	 * jsonToCommodityDetail never sets this, so it is null unless a caller assigns it.
	 */
	private MallOrder mallOrder;

	public int getOrderLimitOneAccount()
	{
		return orderLimitOneAccount;
	}

	public void setOrderLimitOneAccount(int orderLimitOneAccount)
	{
		this.orderLimitOneAccount = orderLimitOneAccount;
	}

	public int getCouponNeedCredit()
	{
		return couponNeedCredit;
	}

	public void setCouponNeedCredit(int couponNeedCredit)
	{
		this.couponNeedCredit = couponNeedCredit;
	}

	public double getCouponDiscount()
	{
		return couponDiscount;
	}

	public void setCouponDiscount(double couponDiscount)
	{
		this.couponDiscount = couponDiscount;
	}

	public int getCouponRequire()
	{
		return couponRequire;
	}

	public void setCouponRequire(int couponRequire)
	{
		this.couponRequire = couponRequire;
	}

	public int getAmountMinLimit()
	{
		return amountMinLimit;
	}

	public void setAmountMinLimit(int amountMinLimit)
	{
		this.amountMinLimit = amountMinLimit;
	}

	public String getUrlLink()
	{
		return urlLink;
	}

	public void setUrlLink(String urlLink)
	{
		this.urlLink = urlLink;
	}

	public String getCommodityInfo3()
	{
		return commodityInfo3;
	}

	public void setCommodityInfo3(String commodityInfo3)
	{
		this.commodityInfo3 = commodityInfo3;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public int getDeliveryType()
	{
		return deliveryType;
	}

	public void setDeliveryType(int deliveryType)
	{
		this.deliveryType = deliveryType;
	}

	public String getDeliveryInfoNeed()
	{
		return deliveryInfoNeed;
	}

	public void setDeliveryInfoNeed(String deliveryInfoNeed)
	{
		this.deliveryInfoNeed = deliveryInfoNeed;
	}

	public long getVendorId()
	{
		return vendorId;
	}

	public void setVendorId(long vendorId)
	{
		this.vendorId = vendorId;
	}

	public int getSalesTerm()
	{
		return salesTerm;
	}

	public void setSalesTerm(int salesTerm)
	{
		this.salesTerm = salesTerm;
	}

	public String getCommodityInfo1()
	{
		return commodityInfo1;
	}

	public void setCommodityInfo1(String commodityInfo1)
	{
		this.commodityInfo1 = commodityInfo1;
	}

	public String getCommodityInfo2()
	{
		return commodityInfo2;
	}

	public void setCommodityInfo2(String commodityInfo2)
	{
		this.commodityInfo2 = commodityInfo2;
	}

	public String getCommodityImages()
	{
		return commodityImages;
	}

	public void setCommodityImages(String commodityImages)
	{
		this.commodityImages = commodityImages;
	}

	public int getCategory()
	{
		return category;
	}

	public void setCategory(int category)
	{
		this.category = category;
	}

	public String getCommodityTitle()
	{
		return commodityTitle;
	}

	public void setCommodityTitle(String commodityTitle)
	{
		this.commodityTitle = commodityTitle;
	}

	public double getListPrice()
	{
		return listPrice;
	}

	public void setListPrice(double listPrice)
	{
		this.listPrice = listPrice;
	}

	public String getCommodityDesc()
	{
		return commodityDesc;
	}

	public void setCommodityDesc(String commodityDesc)
	{
		this.commodityDesc = commodityDesc;
	}

	public int getSalesTotal()
	{
		return salesTotal;
	}

	public void setSalesTotal(int salesTotal)
	{
		this.salesTotal = salesTotal;
	}

	public String getShelfTime()
	{
		return shelfTime;
	}

	public void setShelfTime(String shelfTime)
	{
		this.shelfTime = shelfTime;
	}

	public long getCommodityId()
	{
		return commodityId;
	}

	public void setCommodityId(long commodityId)
	{
		this.commodityId = commodityId;
	}

	public int getShelfAmount()
	{
		return shelfAmount;
	}

	public void setShelfAmount(int shelfAmount)
	{
		this.shelfAmount = shelfAmount;
	}

	public Vendor getVendor()
	{
		return vendor;
	}

	/**
	 * Stores the reference as given; null is allowed, and the parser passes null when the JSON has
	 * no vendor key.
	 */
	public void setVendor(Vendor rider)
	{
		this.vendor = rider;
	}

	public String getDeliveryTips()
	{
		return deliveryTips;
	}

	public void setDeliveryTips(String deliveryTips)
	{
		this.deliveryTips = deliveryTips;
	}

	public int getAmountMaxLimit()
	{
		return amountMaxLimit;
	}

	public void setAmountMaxLimit(int amountMaxLimit)
	{
		this.amountMaxLimit = amountMaxLimit;
	}

	public float getDisplayPrice()
	{
		return displayPrice;
	}

	public void setDisplayPrice(float displayPrice)
	{
		this.displayPrice = displayPrice;
	}

	public String getCommodityLogo()
	{
		return commodityLogo;
	}

	public void setCommodityLogo(String commodityLogo)
	{
		this.commodityLogo = commodityLogo;
	}

	public int getOrderConditionType()
	{
		return orderConditionType;
	}

	public void setOrderConditionType(int orderConditionType)
	{
		this.orderConditionType = orderConditionType;
	}

	public String getOrderConditionDesc()
	{
		return orderConditionDesc;
	}

	public void setOrderConditionDesc(String orderConditionDesc)
	{
		this.orderConditionDesc = orderConditionDesc;
	}

	public String getOrderConditionValueExt()
	{
		return orderConditionValueExt;
	}

	public void setOrderConditionValueExt(String orderConditionValueExt)
	{
		this.orderConditionValueExt = orderConditionValueExt;
	}

	public int getHotLevel()
	{
		return hotLevel;
	}

	public void setHotLevel(int hotLevel)
	{
		this.hotLevel = hotLevel;
	}

	public String getTagIds()
	{
		return tagIds;
	}

	public void setTagIds(String tagIds)
	{
		this.tagIds = tagIds;
	}

	public String getSupportCouponType()
	{
		return supportCouponType;
	}

	public void setSupportCouponType(String supportCouponType)
	{
		this.supportCouponType = supportCouponType;
	}

	public int getCouponId()
	{
		return couponId;
	}

	public void setCouponId(int couponId)
	{
		this.couponId = couponId;
	}

	public int getCouponLimitOneAccount()
	{
		return couponLimitOneAccount;
	}

	public void setCouponLimitOneAccount(int couponLimitOneAccount)
	{
		this.couponLimitOneAccount = couponLimitOneAccount;
	}

	public String getTagNames()
	{
		return tagNames;
	}

	public void setTagNames(String tagNames)
	{
		this.tagNames = tagNames;
	}

	public int getOrderConditionValue()
	{
		return orderConditionValue;
	}

	public void setOrderConditionValue(int orderConditionValue)
	{
		this.orderConditionValue = orderConditionValue;
	}

	public String getSupportServicePolicy()
	{
		return supportServicePolicy;
	}

	public void setSupportServicePolicy(String supportServicePolicy)
	{
		this.supportServicePolicy = supportServicePolicy;
	}

	public long getListPriceFen()
	{
		return listPriceFen;
	}

	public void setListPriceFen(long listPriceFen)
	{
		this.listPriceFen = listPriceFen;
	}

	public long getCouponDiscountFen()
	{
		return couponDiscountFen;
	}

	public void setCouponDiscountFen(long couponDiscountFen)
	{
		this.couponDiscountFen = couponDiscountFen;
	}

	public long getDisplayPriceFen()
	{
		return displayPriceFen;
	}

	public void setDisplayPriceFen(long displayPriceFen)
	{
		this.displayPriceFen = displayPriceFen;
	}


	
	public String getSupportDeliverySchedule() {
		return supportDeliverySchedule;
	}

	public void setSupportDeliverySchedule(String supportDeliverySchedule) {
		this.supportDeliverySchedule = supportDeliverySchedule;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it show up in this
	 * object.
	 */
	public List<CommodityItems> getCommodityItemsList() {
		return commodityItemsList;
	}

	public void setCommodityItemsList(List<CommodityItems> commodityItemsList) {
		this.commodityItemsList = commodityItemsList;
	}

	public CommodityItems getCommodityItem() {
		return commodityItem;
	}

	public void setCommodityItem(CommodityItems commodityItem) {
		this.commodityItem = commodityItem;
	}

	public long getCommodityItemId() {
		return commodityItemId;
	}

	public void setCommodityItemId(long commodityItemId) {
		this.commodityItemId = commodityItemId;
	}

	public long getCreditUsed() {
		return creditUsed;
	}

	public void setCreditUsed(long creditUsed) {
		this.creditUsed = creditUsed;
	}

	

	public int getOrderItemAmount() {
		return orderItemAmount;
	}

	public void setOrderItemAmount(int orderItemAmount) {
		this.orderItemAmount = orderItemAmount;
	}

	/**
	 * Returns false both when the server sent false and when it sent no hasOrderRight key.
	 */
	public boolean isHasOrderRight() {
		return hasOrderRight;
	}

	public void setHasOrderRight(boolean hasOrderRight) {
		this.hasOrderRight = hasOrderRight;
	}

	public String getSpecialTips() {
		return specialTips;
	}

	public void setSpecialTips(String specialTips) {
		this.specialTips = specialTips;
	}
	
	

	public long getMinBeanPriceFen() {
		return minBeanPriceFen;
	}

	public void setMinBeanPriceFen(long minBeanPriceFen) {
		this.minBeanPriceFen = minBeanPriceFen;
	}

	public long getMaxBeanPriceFen() {
		return maxBeanPriceFen;
	}

	public void setMaxBeanPriceFen(long maxBeanPriceFen) {
		this.maxBeanPriceFen = maxBeanPriceFen;
	}

	

	public int getMinBeanPriceNeedBeans() {
		return minBeanPriceNeedBeans;
	}

	public void setMinBeanPriceNeedBeans(int minBeanPriceNeedBeans) {
		this.minBeanPriceNeedBeans = minBeanPriceNeedBeans;
	}

	public int getMaxBeanPriceNeedBeans() {
		return maxBeanPriceNeedBeans;
	}

	public void setMaxBeanPriceNeedBeans(int maxBeanPriceNeedBeans) {
		this.maxBeanPriceNeedBeans = maxBeanPriceNeedBeans;
	}

	public MallOrder getMallOrder() {
		return mallOrder;
	}

	public void setMallOrder(MallOrder mallOrder) {
		this.mallOrder = mallOrder;
	}

	
	public String getCommodityVideo() {
		return commodityVideo;
	}

	public void setCommodityVideo(String commodityVideo) {
		this.commodityVideo = commodityVideo;
	}

	/**
	 * Builds a detail object from one JSON object. For each key, has() picks between the JSON
	 * value and a default, so a missing key never throws, but a present key holding the wrong type
	 * makes the getter throw JSONException, and that aborts the whole parse. Defaults are "" for
	 * strings, 0 for most numbers, 1 for the two amount limits and -1 for the coupon,
	 * order-condition and bean fields. For example, {"commodityId":42,"amountMaxLimit":5} gives
	 * commodityId 42, amountMinLimit 1, amountMaxLimit 5, couponRequire -1, an empty title, a null
	 * vendor and a null item list.
	 */
	public static CommodityDetail jsonToCommodityDetail(JSONObject obj) throws JSONException
	{
		CommodityDetail cd = new CommodityDetail();

		// Each block follows the same pattern: test with has(), read with the typed getter, or
		// store the default so later code sees "" instead of null for strings.
		if (obj.has("commodityInfo3"))
			cd.setCommodityInfo3(obj.getString("commodityInfo3"));
		else
			cd.setCommodityInfo3("");

		if (obj.has("status"))
			cd.setStatus(obj.getInt("status"));
		else
			cd.setStatus(0);

		if (obj.has("deliveryType"))
			cd.setDeliveryType(obj.getInt("deliveryType"));
		else
			cd.setDeliveryType(0);

		if (obj.has("deliveryInfoNeed"))
			cd.setDeliveryInfoNeed(obj.getString("deliveryInfoNeed"));
		else
			cd.setDeliveryInfoNeed("");

		if (obj.has("vendorId"))
			cd.setVendorId(obj.getLong("vendorId"));
		else
			cd.setVendorId(0);

		if (obj.has("salesTerm"))
			cd.setSalesTerm(obj.getInt("salesTerm"));
		else
			cd.setSalesTerm(0);

		if (obj.has("commodityInfo1"))
			cd.setCommodityInfo1(obj.getString("commodityInfo1"));
		else
			cd.setCommodityInfo1("");

		if (obj.has("commodityInfo2"))
			cd.setCommodityInfo2(obj.getString("commodityInfo2"));
		else
			cd.setCommodityInfo2("");

		if (obj.has("commodityImages"))
			cd.setCommodityImages(obj.getString("commodityImages"));
		else
			cd.setCommodityImages("");

		if (obj.has("category"))
			cd.setCategory(obj.getInt("category"));
		else
			cd.setCategory(0);

		if (obj.has("commodityTitle"))
			cd.setCommodityTitle(obj.getString("commodityTitle"));
		else
			cd.setCommodityTitle("");

		// listPrice and listPriceFen come from different keys, so a response may fill one and
		// leave the other at 0.
		if (obj.has("listPrice"))
			cd.setListPrice(obj.getDouble("listPrice"));
		else
			cd.setListPrice(0.00);

		if (obj.has("commodityDesc"))
			cd.setCommodityDesc(obj.getString("commodityDesc"));
		else
			cd.setCommodityDesc("");

		if (obj.has("salesTotal"))
			cd.setSalesTotal(obj.getInt("salesTotal"));
		else
			cd.setSalesTotal(0);

		if (obj.has("shelfTime"))
			cd.setShelfTime(obj.getString("shelfTime"));
		else
			cd.setShelfTime("");

		if (obj.has("commodityId"))
			cd.setCommodityId(obj.getLong("commodityId"));
		else
			cd.setCommodityId(0);
		
		if (obj.has("commodityLogo"))
		       cd.setCommodityLogo(obj.getString("commodityLogo"));
		else
		       cd.setCommodityLogo("");
		
		if (obj.has("shelfAmount"))
			cd.setShelfAmount(obj.getInt("shelfAmount"));
		else
			cd.setShelfAmount(0);

		// The vendor is rebuilt field by field instead of through a shared parser, so only the
		// eight keys read below are copied.
		if (obj.has("vendor"))
		{
			Vendor vendor = new Vendor();

			JSONObject obj1 = obj.getJSONObject("vendor");

			// These reads do not use has(), so if the vendor object lacks any of the eight keys,
			// the getter throws JSONException and no CommodityDetail is returned.
			vendor.setCreateTime(obj1.getString("createTime"));
			vendor.setPhone(obj1.getString("phone"));
			vendor.setVendorName(obj1.getString("vendorName"));
			vendor.setCityId(obj1.getInt("cityId"));
			vendor.setServiceVendorId(obj1.getLong("serviceVendorId"));
			vendor.setOwnerAccountId(obj1.getLong("ownerAccountId"));
			vendor.setVendorDesc(obj1.getString("vendorDesc"));
			vendor.setContact(obj1.getString("contact"));
			cd.setVendor(vendor);
		}
		else
		{
			// Explicitly null, unlike the string fields, which get "" when missing; code that
			// reads the vendor must check for null.
			cd.setVendor(null);
		}

		if (obj.has("urlLink"))
			cd.setUrlLink(obj.getString("urlLink"));
		else
			cd.setUrlLink("");

		// Default 1 here and for amountMaxLimit, rather than 0 as for most integers in this
		// method.
		if (obj.has("amountMinLimit"))
			cd.setAmountMinLimit(obj.getInt("amountMinLimit"));
		else
			cd.setAmountMinLimit(1);

		if (obj.has("amountMaxLimit"))
			cd.setAmountMaxLimit(obj.getInt("amountMaxLimit"));
		else
			cd.setAmountMaxLimit(1);

		// The -1 default here and for orderLimitOneAccount, orderConditionType,
		// orderConditionValue and couponLimitOneAccount lets callers tell "no value sent" from an
		// explicit 0.
		if (obj.has("couponRequire"))
			cd.setCouponRequire(obj.getInt("couponRequire"));
		else
			cd.setCouponRequire(-1);

		if (obj.has("couponDiscount"))
			cd.setCouponDiscount(obj.getDouble("couponDiscount"));
		else
			cd.setCouponDiscount(0);

		if (obj.has("couponNeedCredit"))
			cd.setCouponNeedCredit(obj.getInt("couponNeedCredit"));
		else
			cd.setCouponNeedCredit(0);

		// With no key the per-account limit becomes -1, so any code that compares it with a
		// quantity must treat -1 as its own case.
		if (obj.has("orderLimitOneAccount"))
			cd.setOrderLimitOneAccount(obj.getInt("orderLimitOneAccount"));
		else
			cd.setOrderLimitOneAccount(-1);

		if (obj.has("deliveryTips"))
			cd.setDeliveryTips(obj.getString("deliveryTips"));
		else
			cd.setDeliveryTips("");

		// The cast narrows the double to float; for example, 19.99 is stored as the nearest float,
		// which is not exactly 19.99.
		if (obj.has("displayPrice"))
			cd.setDisplayPrice((float)obj.getDouble("displayPrice"));
		else
			cd.setDisplayPrice(0);

		if (obj.has("orderConditionType"))
			cd.setOrderConditionType(obj.getInt("orderConditionType"));
		else
			cd.setOrderConditionType(-1);

		if (obj.has("orderConditionDesc"))
			cd.setOrderConditionDesc(obj.getString("orderConditionDesc"));
		else
			cd.setOrderConditionDesc("");

		if (obj.has("orderConditionValueExt"))
			cd.setOrderConditionValueExt(obj.getString("orderConditionValueExt"));
		else
			cd.setOrderConditionValueExt("");

		if (obj.has("orderConditionValue"))
			cd.setOrderConditionValue(obj.getInt("orderConditionValue"));
		else
			cd.setOrderConditionValue(-1);

		if (obj.has("listPriceFen"))
			cd.setListPriceFen(obj.getLong("listPriceFen"));
		else
			cd.setListPriceFen(0);

		if (obj.has("couponDiscountFen"))
			cd.setCouponDiscountFen(obj.getLong("couponDiscountFen"));
		else
			cd.setCouponDiscountFen(0);

		if (obj.has("hotLevel"))
			cd.setHotLevel(obj.getInt("hotLevel"));
		else
			cd.setHotLevel(0);

		if (obj.has("tagIds"))
			cd.setTagIds(obj.getString("tagIds"));
		else
			cd.setTagIds("");

		if (obj.has("supportCouponType"))
			cd.setSupportCouponType(obj.getString("supportCouponType"));
		else
			cd.setSupportCouponType("");

		if (obj.has("displayPriceFen"))
			cd.setDisplayPriceFen(obj.getLong("displayPriceFen"));
		else
			cd.setDisplayPriceFen(0);

		if (obj.has("couponId"))
			cd.setCouponId(obj.getInt("couponId"));
		else
			cd.setCouponId(0);

		if (obj.has("couponLimitOneAccount"))
			cd.setCouponLimitOneAccount(obj.getInt("couponLimitOneAccount"));
		else
			cd.setCouponLimitOneAccount(-1);

		if (obj.has("tagNames"))
			cd.setTagNames(obj.getString("tagNames"));
		else
			cd.setTagNames("");
		
		if (obj.has("supportServicePolicy"))
			cd.setSupportServicePolicy(obj.getString("supportServicePolicy"));
		else
			cd.setSupportServicePolicy("");

		if (obj.has("supportDeliverySchedule"))
			cd.setSupportDeliverySchedule(obj.getString("supportDeliverySchedule"));
		else
			cd.setSupportDeliverySchedule("");
		
		// The list is created only inside this branch, so without the key the field stays null
		// instead of becoming an empty list.
		if(obj.has("commodityItems"))
		{
			JSONArray array=obj.getJSONArray("commodityItems");
			List<CommodityItems> commodityItemses=new ArrayList<CommodityItems>();
			
			// With an empty array the loop is skipped and an empty list is still stored; each
			// element must be a JSON object, or getJSONObject throws.
			if(array!=null&&array.length()>0)
			{
				for(int i=0;i<array.length();i++)
				{
					commodityItemses.add(CommodityItems.jsonToCommodityItems(array.getJSONObject(i)));
				}
			}
			
			// Items keep the order of the JSON array, since each one is appended in index order.
			cd.setCommodityItemsList(commodityItemses);
		}
		
		// Parsed with the same CommodityItems.jsonToCommodityItems used for the list, so a single
		// item and list entries follow the same rules.
		if(obj.has("commodityItem"))
		{
			JSONObject object=obj.getJSONObject("commodityItem");
			
			CommodityItems commodityItem=CommodityItems.jsonToCommodityItems(object);
			cd.setCommodityItem(commodityItem);
		}
		
		if(obj.has("commodityItemId"))
		{
			cd.setCommodityItemId(obj.getLong("commodityItemId"));
		}else
		{
			cd.setCommodityItemId(0);
		}
		
		if(obj.has("creditUsed"))
		{
			cd.setCreditUsed(obj.getLong("creditUsed"));
		}else
		{
			cd.setCreditUsed(0);
		}
		
		if(obj.has("orderItemAmount"))
		{
			cd.setOrderItemAmount(obj.getInt("orderItemAmount"));
		}else
		{
			cd.setOrderItemAmount(0);
		}
		
		// No else branch: a missing key leaves the field at Java's default, false.
		if(obj.has("hasOrderRight"))
		{
			cd.setHasOrderRight(obj.getBoolean("hasOrderRight"));
		}
		
		if(obj.has("specialTips"))
		{
			cd.setSpecialTips(obj.getString("specialTips"));
		}else
		{
			cd.setSpecialTips("");
		}
		
		// The four bean fields default to -1 rather than 0, so a real amount of 0 can be told
		// apart from "not sent".
		if (obj.has("minBeanPriceFen"))
			cd.setMinBeanPriceFen(obj.getLong("minBeanPriceFen"));
		else
			cd.setMinBeanPriceFen(-1);
		
		if (obj.has("maxBeanPriceFen"))
			cd.setMaxBeanPriceFen(obj.getLong("maxBeanPriceFen"));
		else
			cd.setMaxBeanPriceFen(-1);
		
		if (obj.has("minBeanPriceNeedBeans"))
			cd.setMinBeanPriceNeedBeans(obj.getInt("minBeanPriceNeedBeans"));
		else
			cd.setMinBeanPriceNeedBeans(-1);
		
		if (obj.has("maxBeanPriceNeedBeans"))
			cd.setMaxBeanPriceNeedBeans(obj.getInt("maxBeanPriceNeedBeans"));
		else
			cd.setMaxBeanPriceNeedBeans(-1);
		
		if (obj.has("commodityVideo"))
		       cd.setCommodityVideo(obj.getString("commodityVideo"));
		else
		       cd.setCommodityVideo("");
		
		// Fields with no matching key and no default here, such as mallOrder, commodityItem and
		// commodityItemsList, stay null in the returned object.
		return cd;
	}

}
