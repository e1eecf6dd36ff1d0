package com.mibelix.ibike.module.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one mall commodity's detail as the server sends it, built by jsonToCommodityDetail. Being
 * Serializable, every non-transient field's type, including Vendor, MallOrder and CommodityItems,
 * must also be Serializable, or writing an instance throws NotSerializableException.
 */
public class CommodityDetail implements Serializable {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 8776799L;
	private String tagNames;

	private long minListPriceFen;

	private long maxListPriceFen;

	private String commodityVideo; // 商品的图片视频

	private int minBeanPriceNeedBeans;

	private int maxBeanPriceNeedBeans;

	private String specialTips;

	/**
	 * The parser has no else branch for this key, so when it is absent this keeps the Java default
	 * false and reads as no order right.
	 */
	private boolean hasOrderRight;// 有购买权限，true 有 ，false 无

	/**
	 * jsonToCommodityDetail never sets this field, so a parsed object keeps it null until
	 * setMallOrder is called.
	 */
	private MallOrder mallOrder; // 已存在的订单的情況下非Null，其它为Null

	private int orderItemAmount; // 已存在的订单的情況下非0，其它为0（商品订单的商品数量）

	/**
	 * The bean prices in fen default to -1 when absent, not 0 like the list prices, so a real
	 * price of 0 fen can be told apart from a missing one.
	 */
	private long minBeanPriceFen;

	private long maxBeanPriceFen;

	private long commodityId;

	private long creditUsed; // 使用的总积分

	private long commodityItemId;// 商品规格ID

	private long vendorId;

	/**
	 * Null when the commodityItem key is absent, since the parser sets it only when the key is
	 * present.
	 */
	private CommodityItems commodityItem; // 要加购物车的commodity + item

	/**
	 * Null when the commodityItems key is absent, but an empty list when the key holds an empty
	 * array. Callers must handle both.
	 */
	private List<CommodityItems> commodityItemsList; // 商品规格列表

	private String commodityLogo;

	private String commodityInfo1;

	private String commodityInfo2;

	private String commodityInfo3;

	private int status; // 优惠券状态。0有效；1表示过期或无效；2表示已被使用；

	private int deliveryType; // 快递方式 1 到店取货，2 快递送货,3 到店取货或快递送货,4 店内使用，5卖品店券,6无需快递

	private String deliveryInfoNeed; // 如送货需要填写什么信息 1：真实姓名，2：收货地址，3：手机号码

	private int orderLimitOneAccount; // 是否能再次购买 -1不限制，1同一账号只能购买一次，用于控制一次性优惠券只能买一次。

	private int amountMinLimit;// 每人最小购买数量

	private int amountMaxLimit;// 每人最大购买数量

	private int couponId;// 优惠券Id

	private int couponLimitOneAccount; // 是否能再次兑换

	private int couponRequire; // 是否需要认证，0不需要，1未认证用户需要输入手机号，2未认证用户直接跳转到认证界面

	private int couponNeedCredit;// 兑换优惠券需要消耗的积分

	private double couponDiscount;// 优惠券抵扣金额 假如没有优惠券则为0

	private long couponDiscountFen;// 优惠券大小，单位为人民币分

	private String deliveryTips; // 送货的TIP:如送货时间

	private String commodityImages;

	private int category;

	private String commodityTitle;

	private double listPrice; // 展示价格

	/**
	 * Read independently of listPrice, and the parser never checks one against the other. For
	 * example, 12.50 yuan would be 1250 fen.
	 */
	private long listPriceFen;// 展示价格单位：人民币分

	private String commodityDesc;

	private int salesTotal;

	private String shelfTime;

	private int shelfAmount;

	private Vendor vendor; // 商家

	private String urlLink; // 套卡Link

	/**
	 * Stored as float, so it keeps only about seven significant digits. For example, (float)
	 * 12345678.91 becomes 12345679.0. The fen field below holds the exact amount.
	 */
	private float displayPrice;// 优惠券，已经优惠券抵扣的实际价格，假如没有优惠券则和listPrice相同

	/**
	 * Read as sent, not computed here. Following the displayPrice comment, listPriceFen 1250 with
	 * couponDiscountFen 300 would give 950.
	 */
	private long displayPriceFen;

	private int orderConditionType;// 下单验证，下单特殊要求。 1,需要填写实名，2需要填写账户手机号，3手机号不等于账户手机号

	private String orderConditionDesc;// 对应用户界面的提示框，即针对orderConditionType里为1，2，3时，需要在播放器下单的时候做用户的提示

	private String orderConditionValueExt;

	private int orderConditionValue;

	private int salesTerm;// 下售限制

	private int hotLevel; // 此字段用于标识商品是否是热门和推荐商品

	private String tagIds; // 标签列表，逗号分隔

	private String supportCouponType; // 支持优惠券类型，逗号分隔

	/**
	 * 超分文案字段
	 */
	private String superShareLink; // 超分地址

	private String superShareLogo; // 超分logo

	private String superShareDesc;// 超分描述

	private String superShareName;// 超分名称

	private String supportServicePolicy; // 支持的服务策略，逗号分隔，用字符串相与，大于0表示支持

	private String supportDeliverySchedule;

	/**
	 * @return the orderLimitOneAccount
	 * @Title: getOrderLimitOneAccount
	 * @return: int
	 */
	public int getOrderLimitOneAccount() {
		return orderLimitOneAccount;
	}

	/**
	 * @param orderLimitOneAccount
	 *            the orderLimitOneAccount to set
	 * @Title: setOrderLimitOneAccount
	 * @return: void
	 */
	public void setOrderLimitOneAccount(int orderLimitOneAccount) {
		this.orderLimitOneAccount = orderLimitOneAccount;
	}

	public int getCouponNeedCredit() {
		return couponNeedCredit;
	}

	public void setCouponNeedCredit(int couponNeedCredit) {
		this.couponNeedCredit = couponNeedCredit;
	}

	public double getCouponDiscount() {
		return couponDiscount;
	}

	public void setCouponDiscount(double couponDiscount) {
		this.couponDiscount = couponDiscount;
	}

	public int getCouponRequire() {
		return couponRequire;
	}

	public void setCouponRequire(int couponRequire) {
		this.couponRequire = couponRequire;
	}

	public int getAmountMinLimit() {
		return amountMinLimit;
	}

	public void setAmountMinLimit(int amountMinLimit) {
		this.amountMinLimit = amountMinLimit;
	}

	public String getUrlLink() {
		return urlLink;
	}

	public void setUrlLink(String urlLink) {
		this.urlLink = urlLink;
	}

	/**
	 * @return the commodityInfo3
	 * @Title: getCommodityInfo3
	 * @return: String
	 */
	public String getCommodityInfo3() {
		return commodityInfo3;
	}

	/**
	 * @param commodityInfo3
	 *            the commodityInfo3 to set
	 * @Title: setCommodityInfo3
	 * @return: void
	 */
	public void setCommodityInfo3(String commodityInfo3) {
		this.commodityInfo3 = commodityInfo3;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(int deliveryType) {
		this.deliveryType = deliveryType;
	}

	public String getDeliveryInfoNeed() {
		return deliveryInfoNeed;
	}

	public void setDeliveryInfoNeed(String deliveryInfoNeed) {
		this.deliveryInfoNeed = deliveryInfoNeed;
	}

	public long getVendorId() {
		return vendorId;
	}

	public void setVendorId(long vendorId) {
		this.vendorId = vendorId;
	}

	public int getSalesTerm() {
		return salesTerm;
	}

	public void setSalesTerm(int salesTerm) {
		this.salesTerm = salesTerm;
	}

	/**
	 * @return the commodityInfo1
	 * @Title: getCommodityInfo1
	 * @return: String
	 */
	public String getCommodityInfo1() {
		return commodityInfo1;
	}

	/**
	 * @param commodityInfo1
	 *            the commodityInfo1 to set
	 * @Title: setCommodityInfo1
	 * @return: void
	 */
	public void setCommodityInfo1(String commodityInfo1) {
		this.commodityInfo1 = commodityInfo1;
	}

	/**
	 * @return the commodityInfo2
	 * @Title: getCommodityInfo2
	 * @return: String
	 */
	public String getCommodityInfo2() {
		return commodityInfo2;
	}

	/**
	 * @param commodityInfo2
	 *            the commodityInfo2 to set
	 * @Title: setCommodityInfo2
	 * @return: void
	 */
	public void setCommodityInfo2(String commodityInfo2) {
		this.commodityInfo2 = commodityInfo2;
	}

	/**
	 * @return the commodityImages
	 * @Title: getCommodityImages
	 * @return: String
	 */
	public String getCommodityImages() {
		return commodityImages;
	}

	/**
	 * @param commodityImages
	 *            the commodityImages to set
	 * @Title: setCommodityImages
	 * @return: void
	 */
	public void setCommodityImages(String commodityImages) {
		this.commodityImages = commodityImages;
	}

	/**
	 * @return the category
	 * @Title: getCategory
	 * @return: int
	 */
	public int getCategory() {
		return category;
	}

	/**
	 * @param category
	 *            the category to set
	 * @Title: setCategory
	 * @return: void
	 */
	public void setCategory(int category) {
		this.category = category;
	}

	/**
	 * @return the commodityTitle
	 * @Title: getCommodityTitle
	 * @return: String
	 */
	public String getCommodityTitle() {
		return commodityTitle;
	}

	/**
	 * @param commodityTitle
	 *            the commodityTitle to set
	 * @Title: setCommodityTitle
	 * @return: void
	 */
	public void setCommodityTitle(String commodityTitle) {
		this.commodityTitle = commodityTitle;
	}

	/**
	 * @return the listPrice
	 * @Title: getListPrice
	 * @return: double
	 */
	public double getListPrice() {
		return listPrice;
	}

	/**
	 * @param listPrice
	 *            the listPrice to set
	 * @Title: setListPrice
	 * @return: void
	 */
	public void setListPrice(double listPrice) {
		this.listPrice = listPrice;
	}

	/**
	 * @return the commodityDesc
	 * @Title: getCommodityDesc
	 * @return: String
	 */
	public String getCommodityDesc() {
		return commodityDesc;
	}

	/**
	 * @param commodityDesc
	 *            the commodityDesc to set
	 * @Title: setCommodityDesc
	 * @return: void
	 */
	public void setCommodityDesc(String commodityDesc) {
		this.commodityDesc = commodityDesc;
	}

	/**
	 * @return the salesTotal
	 * @Title: getSalesTotal
	 * @return: int
	 */
	public int getSalesTotal() {
		return salesTotal;
	}

	/**
	 * @param salesTotal
	 *            the salesTotal to set
	 * @Title: setSalesTotal
	 * @return: void
	 */
	public void setSalesTotal(int salesTotal) {
		this.salesTotal = salesTotal;
	}

	/**
	 * @return the shelfTime
	 * @Title: getShelfTime
	 * @return: String
	 */
	public String getShelfTime() {
		return shelfTime;
	}

	/**
	 * @param shelfTime
	 *            the shelfTime to set
	 * @Title: setShelfTime
	 * @return: void
	 */
	public void setShelfTime(String shelfTime) {
		this.shelfTime = shelfTime;
	}

	/**
	 * @return the commodityId
	 * @Title: getCommodityId
	 * @return: long
	 */
	public long getCommodityId() {
		return commodityId;
	}

	/**
	 * @param commodityId
	 *            the commodityId to set
	 * @Title: setCommodityId
	 * @return: void
	 */
	public void setCommodityId(long commodityId) {
		this.commodityId = commodityId;
	}

	/**
	 * @return the shelfAmount
	 * @Title: getShelfAmount
	 * @return: int
	 */
	public int getShelfAmount() {
		return shelfAmount;
	}

	/**
	 * @param shelfAmount
	 *            the shelfAmount to set
	 * @Title: setShelfAmount
	 * @return: void
	 */
	public void setShelfAmount(int shelfAmount) {
		this.shelfAmount = shelfAmount;
	}

	/**
	 * @return the vendor
	 * @Title: getVendor
	 * @return: Vendor
	 */
	public Vendor getVendor() {
		return vendor;
	}

	/**
	 * @param vendor
	 *            the vendor to set
	 * @Title: setVendor
	 * @return: void
	 */
	public void setVendor(Vendor vendor) {
		this.vendor = vendor;
	}

	/**
	 * @return the deliveryTips
	 * @Title: getDeliveryTips
	 * @return: String
	 */
	public String getDeliveryTips() {
		return deliveryTips;
	}

	/**
	 * @param deliveryTips
	 *            the deliveryTips to set
	 * @Title: setDeliveryTips
	 * @return: void
	 */
	public void setDeliveryTips(String deliveryTips) {
		this.deliveryTips = deliveryTips;
	}

	/**
	 * @return the amountMaxLimit
	 * @Title: getAmountMaxLimit
	 * @return: int
	 */
	public int getAmountMaxLimit() {
		return amountMaxLimit;
	}

	/**
	 * @param amountMaxLimit
	 *            the amountMaxLimit to set
	 * @Title: setAmountMaxLimit
	 * @return: void
	 */
	public void setAmountMaxLimit(int amountMaxLimit) {
		this.amountMaxLimit = amountMaxLimit;
	}

	/**
	 * @return the displayPrice
	 * @Title: getDisplayPrice
	 * @return: float
	 */
	public float getDisplayPrice() {
		return displayPrice;
	}

	/**
	 * @param displayPrice
	 *            the displayPrice to set
	 * @Title: setDisplayPrice
	 * @return: void
	 */
	public void setDisplayPrice(float displayPrice) {
		this.displayPrice = displayPrice;
	}

	/**
	 * @return the commodityLogo
	 * @Title: getCommodityLogo
	 * @return: String
	 */
	public String getCommodityLogo() {
		return commodityLogo;
	}

	/**
	 * @param commodityLogo
	 *            the commodityLogo to set
	 * @Title: setCommodityLogo
	 * @return: void
	 */
	public void setCommodityLogo(String commodityLogo) {
		this.commodityLogo = commodityLogo;
	}

	/**
	 * @return the orderConditionType
	 * @Title: getOrderConditionType
	 * @return: int
	 */
	public int getOrderConditionType() {
		return orderConditionType;
	}

	/**
	 * @param orderConditionType
	 *            the orderConditionType to set
	 * @Title: setOrderConditionType
	 * @return: void
	 */
	public void setOrderConditionType(int orderConditionType) {
		this.orderConditionType = orderConditionType;
	}

	/**
	 * @return the orderConditionDesc
	 * @Title: getOrderConditionDesc
	 * @return: String
	 */
	public String getOrderConditionDesc() {
		return orderConditionDesc;
	}

	/**
	 * @param orderConditionDesc
	 *            the orderConditionDesc to set
	 * @Title: setOrderConditionDesc
	 * @return: void
	 */
	public void setOrderConditionDesc(String orderConditionDesc) {
		this.orderConditionDesc = orderConditionDesc;
	}

	/**
	 * @return the orderConditionValueExt
	 * @Title: getOrderConditionValueExt
	 * @return: String
	 */
	public String getOrderConditionValueExt() {
		return orderConditionValueExt;
	}

	/**
	 * @param orderConditionValueExt
	 *            the orderConditionValueExt to set
	 * @Title: setOrderConditionValueExt
	 * @return: void
	 */
	public void setOrderConditionValueExt(String orderConditionValueExt) {
		this.orderConditionValueExt = orderConditionValueExt;
	}

	/**
	 * @return the hotLevel
	 * @Title: getHotLevel
	 * @return: int
	 */
	public int getHotLevel() {
		return hotLevel;
	}

	/**
	 * @param hotLevel
	 *            the hotLevel to set
	 * @Title: setHotLevel
	 * @return: void
	 */
	public void setHotLevel(int hotLevel) {
		this.hotLevel = hotLevel;
	}

	/**
	 * @return the tagIds
	 * @Title: getTagIds
	 * @return: String
	 */
	public String getTagIds() {
		return tagIds;
	}

	/**
	 * @param tagIds
	 *            the tagIds to set
	 * @Title: setTagIds
	 * @return: void
	 */
	public void setTagIds(String tagIds) {
		this.tagIds = tagIds;
	}

	/**
	 * @return the supportCouponType
	 * @Title: getSupportCouponType
	 * @return: String
	 */
	public String getSupportCouponType() {
		return supportCouponType;
	}

	/**
	 * @param supportCouponType
	 *            the supportCouponType to set
	 * @Title: setSupportCouponType
	 * @return: void
	 */
	public void setSupportCouponType(String supportCouponType) {
		this.supportCouponType = supportCouponType;
	}

	/**
	 * @return the couponId
	 * @Title: getCouponId
	 * @return: int
	 */
	public int getCouponId() {
		return couponId;
	}

	/**
	 * @param couponId
	 *            the couponId to set
	 * @Title: setCouponId
	 * @return: void
	 */
	public void setCouponId(int couponId) {
		this.couponId = couponId;
	}

	/**
	 * @return the couponLimitOneAccount
	 * @Title: getCouponLimitOneAccount
	 * @return: int
	 */
	public int getCouponLimitOneAccount() {
		return couponLimitOneAccount;
	}

	/**
	 * @param couponLimitOneAccount
	 *            the couponLimitOneAccount to set
	 * @Title: setCouponLimitOneAccount
	 * @return: void
	 */
	public void setCouponLimitOneAccount(int couponLimitOneAccount) {
		this.couponLimitOneAccount = couponLimitOneAccount;
	}

	/**
	 * @return the superShareLink
	 * @Title: getSuperShareLink
	 * @return: String
	 */
	public String getSuperShareLink() {
		return superShareLink;
	}

	/**
	 * @param superShareLink
	 *            the superShareLink to set
	 * @Title: setSuperShareLink
	 * @return: void
	 */
	public void setSuperShareLink(String superShareLink) {
		this.superShareLink = superShareLink;
	}

	/**
	 * @return the superShareLogo
	 * @Title: getSuperShareLogo
	 * @return: String
	 */
	public String getSuperShareLogo() {
		return superShareLogo;
	}

	/**
	 * @param superShareLogo
	 *            the superShareLogo to set
	 * @Title: setSuperShareLogo
	 * @return: void
	 */
	public void setSuperShareLogo(String superShareLogo) {
		this.superShareLogo = superShareLogo;
	}

	/**
	 * @return the superShareDesc
	 * @Title: getSuperShareDesc
	 * @return: String
	 */
	public String getSuperShareDesc() {
		return superShareDesc;
	}

	/**
	 * @param superShareDesc
	 *            the superShareDesc to set
	 * @Title: setSuperShareDesc
	 * @return: void
	 */
	public void setSuperShareDesc(String superShareDesc) {
		this.superShareDesc = superShareDesc;
	}

	/**
	 * @return the superShareName
	 * @Title: getSuperShareName
	 * @return: String
	 */
	public String getSuperShareName() {
		return superShareName;
	}

	/**
	 * @param superShareName
	 *            the superShareName to set
	 * @Title: setSuperShareName
	 * @return: void
	 */
	public void setSuperShareName(String superShareName) {
		this.superShareName = superShareName;
	}

	/**
	 * @return the tagNames
	 * @Title: getTagNames
	 * @return: String
	 */
	public String getTagNames() {
		return tagNames;
	}

	/**
	 * @param tagNames
	 *            the tagNames to set
	 * @Title: setTagNames
	 * @return: void
	 */
	public void setTagNames(String tagNames) {
		this.tagNames = tagNames;
	}

	/**
	 * @return the orderConditionValue
	 * @Title: getOrderConditionValue
	 * @return: int
	 */
	public int getOrderConditionValue() {
		return orderConditionValue;
	}

	/**
	 * @param orderConditionValue
	 *            the orderConditionValue to set
	 * @Title: setOrderConditionValue
	 * @return: void
	 */
	public void setOrderConditionValue(int orderConditionValue) {
		this.orderConditionValue = orderConditionValue;
	}

	/**
	 * @return the supportServicePolicy
	 * @Title: getSupportServicePolicy
	 * @return: String
	 */
	public String getSupportServicePolicy() {
		return supportServicePolicy;
	}

	/**
	 * @param supportServicePolicy
	 *            the supportServicePolicy to set
	 * @Title: setSupportServicePolicy
	 * @return: void
	 */
	public void setSupportServicePolicy(String supportServicePolicy) {
		this.supportServicePolicy = supportServicePolicy;
	}

	/**
	 * @return the listPriceFen
	 * @Title: getListPriceFen
	 * @return: long
	 */
	public long getListPriceFen() {
		return listPriceFen;
	}

	/**
	 * @param listPriceFen
	 *            the listPriceFen to set
	 * @Title: setListPriceFen
	 * @return: void
	 */
	public void setListPriceFen(long listPriceFen) {
		this.listPriceFen = listPriceFen;
	}

	/**
	 * @return the couponDiscountFen
	 * @Title: getCouponDiscountFen
	 * @return: long
	 */
	public long getCouponDiscountFen() {
		return couponDiscountFen;
	}

	/**
	 * @param couponDiscountFen
	 *            the couponDiscountFen to set
	 * @Title: setCouponDiscountFen
	 * @return: void
	 */
	public void setCouponDiscountFen(long couponDiscountFen) {
		this.couponDiscountFen = couponDiscountFen;
	}

	/**
	 * @return the displayPriceFen
	 * @Title: getDisplayPriceFen
	 * @return: long
	 */
	public long getDisplayPriceFen() {
		return displayPriceFen;
	}

	/**
	 * @param displayPriceFen
	 *            the displayPriceFen to set
	 * @Title: setDisplayPriceFen
	 * @return: void
	 */
	public void setDisplayPriceFen(long displayPriceFen) {
		this.displayPriceFen = displayPriceFen;
	}

	/**
	 * @return the supportDeliverySchedule
	 * @Title: getSupportDeliverySchedule
	 * @return: String
	 */
	public String getSupportDeliverySchedule() {
		return supportDeliverySchedule;
	}

	/**
	 * @param supportDeliverySchedule
	 *            the supportDeliverySchedule to set
	 * @Title: setSupportDeliverySchedule
	 * @return: void
	 */
	public void setSupportDeliverySchedule(String supportDeliverySchedule) {
		this.supportDeliverySchedule = supportDeliverySchedule;
	}

	/**
	 * @return the commodityItemsList
	 * @Title: getCommodityItemsList
	 * @return: List<CommodityItems>
	 */
	public List<CommodityItems> getCommodityItemsList() {
		return commodityItemsList;
	}

	/**
	 * @param commodityItemsList
	 *            the commodityItemsList to set
	 * @Title: setCommodityItemsList
	 * @return: void
	 */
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
	 * The "is" prefix on a field already named hasOrderRight gives the bean property name
	 * hasOrderRight.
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

	/**
	 * @return the commodityVideo
	 * @Title: getCommodityVideo
	 * @return: String
	 */
	public String getCommodityVideo() {
		return commodityVideo;
	}

	/**
	 * @param commodityVideo
	 *            the commodityVideo to set
	 * @Title: setCommodityVideo
	 * @return: void
	 */
	public void setCommodityVideo(String commodityVideo) {
		this.commodityVideo = commodityVideo;
	}

	public long getMinListPriceFen() {
		return minListPriceFen;
	}

	public void setMinListPriceFen(long minListPriceFen) {
		this.minListPriceFen = minListPriceFen;
	}

	public long getMaxListPriceFen() {
		return maxListPriceFen;
	}

	public void setMaxListPriceFen(long maxListPriceFen) {
		this.maxListPriceFen = maxListPriceFen;
	}

	/**
	 * Builds a CommodityDetail from one server JSON object. For almost every top-level key, an
	 * absent key gets a default instead of an error: "" for strings, 0 for most numbers, and -1 or
	 * 1 where noted below. A key that is present but of the wrong type still throws JSONException.
	 * So does any missing key inside "vendor". Either way the half-built object is dropped and the
	 * caller gets no result.
	 */
	public static CommodityDetail jsonToCommodityDetail(JSONObject com)
			throws JSONException {
		CommodityDetail cd = new CommodityDetail();
		if (com.has("commodityInfo3")) {
			cd.setCommodityInfo3(com.getString("commodityInfo3"));
		} else {
			cd.setCommodityInfo3("");
		}
		// An absent status becomes 0, which the field's own comment lists as "valid".
		if (com.has("status")) {
			cd.setStatus(com.getInt("status"));
		} else {
			cd.setStatus(0);
		}
		if (com.has("deliveryType")) {
			cd.setDeliveryType(com.getInt("deliveryType"));
		} else {
			// An absent deliveryType becomes 0, which is none of the codes 1 to 6 listed on the
			// field.
			cd.setDeliveryType(0);
		}
		if (com.has("deliveryInfoNeed")) {
			cd.setDeliveryInfoNeed(com.getString("deliveryInfoNeed"));
		} else {
			cd.setDeliveryInfoNeed("");
		}
		if (com.has("vendorId")) {
			cd.setVendorId(com.getLong("vendorId"));
		} else {
			cd.setVendorId(0);
		}
		if (com.has("salesTerm")) {
			cd.setSalesTerm(com.getInt("salesTerm"));
		} else {
			cd.setSalesTerm(0);
		}
		if (com.has("commodityInfo1")) {
			cd.setCommodityInfo1(com.getString("commodityInfo1"));
		} else {
			cd.setCommodityInfo1("");
		}

		if (com.has("commodityInfo2")) {
			cd.setCommodityInfo2(com.getString("commodityInfo2"));
		} else {
			cd.setCommodityInfo2("");
		}
		if (com.has("commodityImages")) {
			cd.setCommodityImages(com.getString("commodityImages"));
		} else {
			cd.setCommodityImages("");
		}
		if (com.has("category")) {
			cd.setCategory(com.getInt("category"));
		} else {
			cd.setCategory(0);
		}
		if (com.has("commodityTitle")) {
			cd.setCommodityTitle(com.getString("commodityTitle"));
		} else {
			cd.setCommodityTitle("");
		}
		// listPrice (yuan) and listPriceFen (fen) are separate keys, and either may be present
		// without the other.
		if (com.has("listPrice")) {
			cd.setListPrice(com.getDouble("listPrice"));
		} else {
			cd.setListPrice(0);
		}
		if (com.has("commodityDesc")) {
			cd.setCommodityDesc(com.getString("commodityDesc"));
		} else {
			cd.setCommodityDesc("");
		}
		if (com.has("salesTotal")) {
			cd.setSalesTotal(com.getInt("salesTotal"));
		} else {
			cd.setSalesTotal(0);
		}
		if (com.has("shelfTime")) {
			cd.setShelfTime(com.getString("shelfTime"));
		} else {
			cd.setShelfTime("");
		}
		if (com.has("commodityId")) {
			cd.setCommodityId(com.getLong("commodityId"));
		} else {
			cd.setCommodityId(0);
		}
		if (com.has("commodityLogo")) {
			cd.setCommodityLogo(com.getString("commodityLogo"));
		} else {
			cd.setCommodityLogo("");
		}
		if (com.has("shelfAmount")) {
			cd.setShelfAmount(com.getInt("shelfAmount"));
		} else {
			cd.setShelfAmount(0);
		}
		// Unlike the top level, the vendor object is read with plain getters and no has() checks.
		// All eight keys below must be present, or the whole parse throws. When "vendor" is
		// absent, vendor is null, not an empty Vendor.
		if (com.has("vendor")) {

			Vendor ve = new Vendor();
			JSONObject ven = com.getJSONObject("vendor");
			ve.setCreateTime(ven.getString("createTime"));
			ve.setPhone(ven.getString("phone"));
			ve.setVendorName(ven.getString("vendorName"));
			ve.setCityId(ven.getInt("cityId"));
			ve.setServiceVendorId(ven.getLong("serviceVendorId"));
			ve.setOwnerAccountId(ven.getLong("ownerAccountId"));
			ve.setVendorDesc(ven.getString("vendorDesc"));
			ve.setContact(ven.getString("contact"));

			cd.setVendor(ve);
		} else {
			cd.setVendor(null);
		}
		if (com.has("urlLink")) {
			cd.setUrlLink(com.getString("urlLink"));
		} else {
			cd.setUrlLink("");
		}

		// Both per-person amount limits default to 1 when absent, so a missing limit means exactly
		// one item per person rather than no limit.
		if (com.has("amountMinLimit")) {
			cd.setAmountMinLimit(com.getInt("amountMinLimit"));
		} else {
			cd.setAmountMinLimit(1);
		}
		if (com.has("amountMaxLimit")) {
			cd.setAmountMaxLimit(com.getInt("amountMaxLimit"));
		} else {
			cd.setAmountMaxLimit(1);
		}
		if (com.has("couponRequire")) {
			cd.setCouponRequire(com.getInt("couponRequire"));
		} else {
			// -1 when absent, outside the 0, 1 and 2 values listed on the field, so callers can
			// tell "not sent" apart from "no verification needed".
			cd.setCouponRequire(-1);
		}

		if (com.has("couponDiscount")) {
			cd.setCouponDiscount(com.getDouble("couponDiscount"));
		} else {
			// The float literal widens to the double 0.0, which matches the field comment's "0
			// when there is no coupon".
			cd.setCouponDiscount(0.00f);
		}

		if (com.has("couponNeedCredit")) {
			cd.setCouponNeedCredit(com.getInt("couponNeedCredit"));
		} else {
			cd.setCouponNeedCredit(0);
		}

		if (com.has("orderLimitOneAccount")) {
			cd.setOrderLimitOneAccount(com.getInt("orderLimitOneAccount"));
		} else {
			// -1 when absent, which the field comment defines as "no purchase limit".
			cd.setOrderLimitOneAccount(-1);
		}

		if (com.has("deliveryTips")) {
			cd.setDeliveryTips(com.getString("deliveryTips"));
		} else {
			cd.setDeliveryTips("");
		}
		if (com.has("displayPrice")) {
			// getDouble returns a double, and this cast narrows it to float with the precision
			// loss noted on the field.
			cd.setDisplayPrice((float) com.getDouble("displayPrice"));
		} else {
			cd.setDisplayPrice(0);
		}
		if (com.has("orderConditionType")) {
			cd.setOrderConditionType(com.getInt("orderConditionType"));
		} else {
			// The order condition type and value both default to -1, so an absent condition
			// matches none of the types 1, 2 or 3 listed on the field.
			cd.setOrderConditionType(-1);
		}
		if (com.has("orderConditionDesc")) {
			cd.setOrderConditionDesc(com.getString("orderConditionDesc"));
		} else {
			cd.setOrderConditionDesc("");
		}
		if (com.has("orderConditionValueExt")) {
			cd.setOrderConditionValueExt(com.getString("orderConditionValueExt"));
		} else {
			cd.setOrderConditionValueExt("");
		}
		if (com.has("orderConditionValue")) {
			cd.setOrderConditionValue(com.getInt("orderConditionValue"));
		} else {
			cd.setOrderConditionValue(-1);
		}

		if (com.has("listPriceFen")) {
			cd.setListPriceFen(com.getLong("listPriceFen"));
		} else {
			cd.setListPriceFen(0);
		}
		if (com.has("couponDiscountFen")) {
			cd.setCouponDiscountFen(com.getLong("couponDiscountFen"));
		} else {
			cd.setCouponDiscountFen(0);
		}
		if (com.has("hotLevel")) {
			cd.setHotLevel(com.getInt("hotLevel"));
		} else {
			cd.setHotLevel(0);
		}
		if (com.has("tagIds")) {
			cd.setTagIds(com.getString("tagIds"));
		} else {
			cd.setTagIds("");
		}
		if (com.has("supportCouponType")) {
			cd.setSupportCouponType(com.getString("supportCouponType"));
		} else {
			cd.setSupportCouponType("");
		}

		if (com.has("displayPriceFen")) {
			cd.setDisplayPriceFen(com.getLong("displayPriceFen"));
		} else {
			cd.setDisplayPriceFen(0);
		}
		if (com.has("superShareLink")) {
			cd.setSuperShareLink(com.getString("superShareLink"));
		} else {
			cd.setSuperShareLink("");
		}
		if (com.has("superShareLogo")) {
			cd.setSuperShareLogo(com.getString("superShareLogo"));
		} else {
			cd.setSuperShareLogo("");
		}
		if (com.has("superShareDesc")) {
			cd.setSuperShareDesc(com.getString("superShareDesc"));
		} else {
			cd.setSuperShareDesc("");
		}
		if (com.has("superShareName")) {
			cd.setSuperShareName(com.getString("superShareName"));
		} else {
			cd.setSuperShareName("");
		}
		if (com.has("couponId")) {
			cd.setCouponId(com.getInt("couponId"));
		} else {
			cd.setCouponId(0);
		}
		if (com.has("couponLimitOneAccount")) {
			cd.setCouponLimitOneAccount(com.getInt("couponLimitOneAccount"));
		} else {
			// -1 when absent, the same default as orderLimitOneAccount.
			cd.setCouponLimitOneAccount(-1);
		}

		if (com.has("tagNames")) {
			cd.setTagNames(com.getString("tagNames"));
		} else {
			cd.setTagNames("");
		}
		if (com.has("supportServicePolicy")) {
			cd.setSupportServicePolicy(com.getString("supportServicePolicy"));
		} else {
			cd.setSupportServicePolicy("");
		}
		if (com.has("supportDeliverySchedule")) {
			cd.setSupportDeliverySchedule(com
					.getString("supportDeliverySchedule"));
		} else {
			cd.setSupportDeliverySchedule("");
		}
		// This runs only when the key exists. Without it, commodityItemsList stays null rather
		// than becoming an empty list.
		if (com.has("commodityItems")) {
			JSONArray jsonArray = com.getJSONArray("commodityItems");
			List<CommodityItems> commodityItemsList = new ArrayList<CommodityItems>();
			// An empty array skips the loop and stores an empty list.
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// Every element must be a JSON object. Any other element type makes
					// getJSONObject throw and aborts the whole parse.
					JSONObject jso = jsonArray.getJSONObject(i);
					commodityItemsList.add(CommodityItems
							.jsonToCommodityItems(jso));
				}
			}
			cd.setCommodityItemsList(commodityItemsList);
		}
		// There is no else branch, so commodityItem stays null when the key is absent.
		if (com.has("commodityItem")) {
			cd.setCommodityItem(CommodityItems.jsonToCommodityItems(com
					.getJSONObject("commodityItem")));
		}
		// An absent commodityItemId becomes 0, so it no longer tracks whether commodityItem was
		// sent.
		if (com.has("commodityItemId")) {
			cd.setCommodityItemId(com.getLong("commodityItemId"));
		} else {
			cd.setCommodityItemId(0);
		}

		if (com.has("creditUsed")) {
			cd.setCreditUsed(com.getLong("creditUsed"));
		} else {
			cd.setCreditUsed(0);
		}
		// 0 when absent, which the field comment uses to mean "no existing order".
		if (com.has("orderItemAmount")) {
			cd.setOrderItemAmount(com.getInt("orderItemAmount"));
		} else {
			cd.setOrderItemAmount(0);
		}
		// There is no else branch, so hasOrderRight keeps its default false when the key is
		// absent.
		if (com.has("hasOrderRight")) {
			cd.setHasOrderRight(com.getBoolean("hasOrderRight"));
		}
		if (com.has("specialTips")) {
			cd.setSpecialTips(com.getString("specialTips"));
		} else {
			cd.setSpecialTips("");
		}
		if (com.has("minBeanPriceFen")) {
			cd.setMinBeanPriceFen(com.getLong("minBeanPriceFen"));
		} else {
			// -1 rather than 0, so a missing bean price stays distinguishable from a bean price of
			// 0 fen.
			cd.setMinBeanPriceFen(-1);
		}
		if (com.has("maxBeanPriceFen")) {
			cd.setMaxBeanPriceFen(com.getLong("maxBeanPriceFen"));
		} else {
			cd.setMaxBeanPriceFen(-1);
		}
		if (com.has("minBeanPriceNeedBeans")) {
			cd.setMinBeanPriceNeedBeans(com.getInt("minBeanPriceNeedBeans"));
		} else {
			// The bean counts default to 0, not -1 like the bean prices beside them. Use the fen
			// fields, not these counts, to test whether a bean price was sent.
			cd.setMinBeanPriceNeedBeans(0);
		}
		if (com.has("maxBeanPriceNeedBeans")) {
			cd.setMaxBeanPriceNeedBeans(com.getInt("maxBeanPriceNeedBeans"));
		} else {
			cd.setMaxBeanPriceNeedBeans(0);
		}

		if (com.has("commodityVideo")) {
			cd.setCommodityVideo(com.getString("commodityVideo"));
		} else {
			cd.setCommodityVideo("");
		}
		// The list price range defaults to 0 for both ends, so an absent range reads as 0 to 0 fen
		// rather than "unknown".
		if (com.has("maxListPriceFen")) {
			cd.setMaxListPriceFen(com.getLong("maxListPriceFen"));
		} else {
			cd.setMaxListPriceFen(0);
		}
		if (com.has("minListPriceFen")) {
			cd.setMinListPriceFen(com.getLong("minListPriceFen"));
		} else {
			cd.setMinListPriceFen(0);
		}
		return cd;
	}


}
