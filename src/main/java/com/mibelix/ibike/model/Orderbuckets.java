/*
 * A Serializable model for one order-bucket entry. It holds account, order and commodity ids, the
 * item amount, the bucket time, the nested commodity and item-spec objects, and two UI-side
 * fields: the checked flag and an error text. parseBucket builds an instance from one JSON object,
 * filling defaults for missing keys and delegating the nested objects to their own parsers. For
 * Java serialization to succeed, the nested CommodityDetail and CommodityItems values must also be
 * serializable.
 */
package com.mibelix.ibike.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单桶
 */
public class Orderbuckets implements Serializable{

    // 用户Id
    private long accountId;

    // 商品信息
    private CommodityDetail commodityDetail;

    // 商品规格表的Id
    private long commodityItemId;

    // 订单条目数量
    private int orderItemAmount;

    //进入订单桶的时间
    private String bucketTime;

    // 商品Id
    private long commodityId;

    // 订单id
    private long orderId;

    // 订单桶id
    private long orderBucketId;

    // 商品选型的信息
    private CommodityItems commodityItem;

    /**
     * Selection flag that is not read from JSON; parseBucket always starts it as false.
     */
    private boolean checkStatus;

    /**
     * Per-entry error text that is not read from JSON; parseBucket sets it to an empty string.
     */
    private String errorStr;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public CommodityDetail getCommodityDetail() {
        return commodityDetail;
    }

    public void setCommodityDetail(CommodityDetail commodityDetail) {
        this.commodityDetail = commodityDetail;
    }

    public long getCommodityItemId() {
        return commodityItemId;
    }

    public void setCommodityItemId(long commodityItemId) {
        this.commodityItemId = commodityItemId;
    }

    public int getOrderItemAmount() {
        return orderItemAmount;
    }

    public void setOrderItemAmount(int orderItemAmount) {
        this.orderItemAmount = orderItemAmount;
    }

    public String getBucketTime() {
        return bucketTime;
    }

    public void setBucketTime(String bucketTime) {
        this.bucketTime = bucketTime;
    }

    public long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getOrderBucketId() {
        return orderBucketId;
    }

    public void setOrderBucketId(long orderBucketId) {
        this.orderBucketId = orderBucketId;
    }

    public CommodityItems getCommodityItem() {
        return commodityItem;
    }

    public void setCommodityItem(CommodityItems commodityItem) {
        this.commodityItem = commodityItem;
    }

    public boolean isCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getErrorStr() {
        return errorStr;
    }

    public void setErrorStr(String errorStr) {
        this.errorStr = errorStr;
    }

    @Override
    public String toString() {
        // Nested commodityDetail and commodityItem print through their own toString, or as "null"
        // when they were absent in the JSON.
        return "Orderbuckets{" +
                "accountId=" + accountId +
                ", commodityDetail=" + commodityDetail +
                ", commodityItemId=" + commodityItemId +
                ", orderItemAmount=" + orderItemAmount +
                ", bucketTime='" + bucketTime + '\'' +
                ", commodityId=" + commodityId +
                ", orderId=" + orderId +
                ", orderBucketId=" + orderBucketId +
                ", commodityItem=" + commodityItem +
                ", checkStatus=" + checkStatus +
                ", errorStr='" + errorStr + '\'' +
                '}';
    }

    /**
     * Each key is checked with has() before it is read, so a missing key gets a default instead of
     * an exception. A key that is present but cannot be converted still throws JSONException. The
     * org.json getters also convert where they can: {"orderItemAmount":"3"} yields 3.
     */
    public static Orderbuckets parseBucket(JSONObject jsonObject) throws JSONException{

        Orderbuckets orderbucketsData =new Orderbuckets();

        // 用户Id
        if(jsonObject.has("accountId")){
            orderbucketsData.setAccountId(jsonObject.getLong("accountId"));
        }else{
            // A missing account id becomes -1, unlike the other ids, which default to 0.
            orderbucketsData.setAccountId(-1);
        }

        // 商品信息
        if(jsonObject.has("commodity")){
            JSONObject commodityJsonObject=jsonObject.getJSONObject("commodity");
            // The nested object is parsed by CommodityDetail's own parser. When "commodity" is
            // absent, the field stays null, so callers must check for null.
            CommodityDetail commodityDetail= CommodityDetail.jsonToCommodityDetail(commodityJsonObject);
            orderbucketsData.setCommodityDetail(commodityDetail);
        }

        // 商品规格Id
        if(jsonObject.has("commodityItemId")){
            orderbucketsData.setCommodityItemId(jsonObject.getLong("commodityItemId"));
        }else{
            orderbucketsData.setCommodityItemId(0);
        }

        // 订单条目数量
        if(jsonObject.has("orderItemAmount")){
            orderbucketsData.setOrderItemAmount(jsonObject.getInt("orderItemAmount"));
        }else{
            orderbucketsData.setOrderItemAmount(0);
        }

        // 进入订单桶的时间
        if(jsonObject.has("bucketTime")){
            orderbucketsData.setBucketTime(jsonObject.getString("bucketTime"));
        }else{
            // A missing time gives an empty string rather than null.
            orderbucketsData.setBucketTime("");
        }

        // 商品Id
        if(jsonObject.has("commodityId")){
            orderbucketsData.setCommodityId(jsonObject.getLong("commodityId"));
        }else{
            orderbucketsData.setCommodityId(0);
        }

        // 订单id
        if(jsonObject.has("orderId")){
            orderbucketsData.setOrderId(jsonObject.getLong("orderId"));
        }else{
            orderbucketsData.setOrderId(0);
        }

        // 订单桶id
        if(jsonObject.has("orderBucketId")){
            orderbucketsData.setOrderBucketId(jsonObject.getLong("orderBucketId"));
        }else{
            orderbucketsData.setOrderBucketId(0);
        }

        // 商品选型信息
        if(jsonObject.has("commodityItem")){
            JSONObject commodityItemJsonObject=jsonObject.getJSONObject("commodityItem");
            // As with the commodity, a missing "commodityItem" key leaves this field null.
            CommodityItems commodityItemData=CommodityItems.jsonToCommodityItems(commodityItemJsonObject);
            orderbucketsData.setCommodityItem(commodityItemData);
        }

        // 是否被选中
        orderbucketsData.setCheckStatus(false);

        // 该条目错误信息
        orderbucketsData.setErrorStr("");
        // A fresh instance is returned on every call; nothing is cached or shared between parses.
        return orderbucketsData;
    }
}
