/*
 * Holds one ordered commodity entry: account, commodity detail, chosen item, quantity, ids and
 * bucket time, plus a check flag and an error text that the JSON never sets. parseBucket fills the
 * first group from JSON and hands the nested "commodity" and "commodityItem" objects to
 * CommodityDetail and CommodityItems for parsing. After a successful parse the check flag is false
 * and the error text is empty, whatever the JSON holds. Because the class is Serializable,
 * CommodityDetail and CommodityItems must also be serializable for an instance to be written out.
 */
package com.mibelix.ibike.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MallOrder implements Serializable{
    private long accountId;

    private CommodityDetail commodityDetail;
    //    商品详情
    private long commodityItemId;

    private int orderItemAmount;
    //    购买数量

    private String bucketTime;
//        购物篮生成时间

    private long commodityId;

    private long orderId;
//    订单ID



    private long orderBucketId;
//        购物篮ID

    private CommodityItems commodityItem;
//    商品选项实体

    private boolean checkStatus;
    //是否选中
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
        return "MallOrder{" +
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
     * Missing scalar keys default to 0 or "", except accountId, which defaults to -1L, so a
     * missing account reads as -1 rather than 0. A present value that cannot be converted throws
     * JSONException and returns no MallOrder.
     */
    public static MallOrder parseBucket(JSONObject object) throws JSONException {
        MallOrder mallOrder = new MallOrder();
        if (object.has("accountId")){
            mallOrder.setAccountId(object.getLong("accountId"));
        }else {
            mallOrder.setAccountId(-1L);
        }

        // A missing "commodity" leaves commodityDetail null; a present one must be a JSON object,
        // or getJSONObject throws.
        if (object.has("commodity")){
            JSONObject object1 = object.getJSONObject("commodity");
            CommodityDetail detail = CommodityDetail.jsonToCommodityDetail(object1);
            mallOrder.setCommodityDetail(detail);
        }

        if (object.has("commodityItemId")){
            mallOrder.setCommodityItemId(object.getLong("commodityItemId"));
        }else {
            mallOrder.setCommodityItemId(0L);
        }

        if (object.has("orderItemAmount")){
            mallOrder.setOrderItemAmount(object.getInt("orderItemAmount"));
        }else {
            mallOrder.setOrderItemAmount(0);
        }
        if (object.has("bucketTime")){
            mallOrder.setBucketTime(object.getString("bucketTime"));
        }else {
            mallOrder.setBucketTime("");
        }

        if (object.has("commodityId")){
            mallOrder.setCommodityId(object.getLong("commodityId"));
        }else {
            mallOrder.setCommodityId(0L);
        }

        if (object.has("orderId")){
            mallOrder.setOrderId(object.getLong("orderId"));
        }else {
            mallOrder.setOrderId(0L);
        }

        if (object.has("orderBucketId")){
            mallOrder.setOrderBucketId(object.getLong("orderBucketId"));
        }else {
            mallOrder.setOrderBucketId(0L);
        }

        // As with "commodity", a missing key leaves commodityItem null, and any parse failure
        // inside CommodityItems ends the whole parse.
        if (object.has("commodityItem")){
            JSONObject object1 = object.getJSONObject("commodityItem");
            CommodityItems item = CommodityItems.jsonToCommodityItems(object1);
            mallOrder.setCommodityItem(item);
        }
        // Set without looking at the JSON, so even a key named "checkStatus" in the input has no
        // effect.
        mallOrder.setCheckStatus(false);
        mallOrder.setErrorStr("");
        return mallOrder;
    }
}
