/*
 * Represents one shopping-cart entry: the account, the commodity and its chosen item, the
 * quantity, when it was added, and the order and cart ids. parseBucket builds an entry from a JSON
 * object and supplies defaults for absent scalar keys. It hands the nested commodity and
 * commodityItem objects to CommodityDetail.jsonToCommodityDetail and
 * CommodityItems.jsonToCommodityItems. It also resets two fields that no JSON key feeds, the
 * selection flag and the error text, so each parsed entry starts unselected with an empty error
 * text.
 */
package com.mibelix.ibike.module.mall.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车的某一项
 */

public class MallOrder implements Serializable {
    /**
     * Fixed serial version for Java serialization; serializing an entry whose commodityDetail or
     * commodityItem is set succeeds only if those classes are serializable too.
     */
    private static final long serialVersionUID = -1200524889408803492L;
    //-- 用户id
    private long accountId;
    //-- 商品
    private CommodityDetail commodityDetail;

    //-- 商品项
    private CommodityItems commodityItem;
    //-- 商品Itemid
    private long commodityItemId;
    //-- 数量
    private int orderItemAmount;
    //-- 加入购物车时间
    private String bucketTime;
    //-- 商品id
    private long commodityId;
    //-- 订单id
    private long orderId;
    //-- 购物车id
    private long orderBucketId;
    //-- 是否选中
    private boolean checkStatus;
    /**
     * Local text, set to an empty string by parseBucket; no JSON key fills it.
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


    /**
     * Selection flag for this entry; parseBucket always starts it at false, so a freshly parsed
     * cart has no entry selected.
     */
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
     * Reads each key only when has() reports it. accountId falls back to -1, while
     * commodityItemId, orderItemAmount, commodityId, orderId and orderBucketId fall back to 0, and
     * bucketTime to an empty string. The commodity and commodityItem objects have no fallback, so
     * their fields stay null when the keys are missing. A value there that is not a JSON object
     * makes getJSONObject throw JSONException. Example: {"orderItemAmount":2} gives accountId -1,
     * orderItemAmount 2, commodityId 0 and a null commodityDetail.
     */
    public static MallOrder parseBucket(JSONObject jsonObject) throws JSONException {
        MallOrder order = new MallOrder();
        if (jsonObject.has("accountId")) {
            order.setAccountId(jsonObject.getLong("accountId"));
        } else {
            order.setAccountId(-1);
        }

        if (jsonObject.has("commodity")) {
            // The JSON key is commodity while the field is commodityDetail; CommodityDetail does
            // the conversion of the nested object.
            order.setCommodityDetail(CommodityDetail.jsonToCommodityDetail(jsonObject.getJSONObject("commodity")));
        }

        if (jsonObject.has("commodityItemId")) {
            order.setCommodityItemId(jsonObject.getLong("commodityItemId"));
        } else {
            order.setCommodityItemId(0);
        }

        if (jsonObject.has("orderItemAmount")) {
            order.setOrderItemAmount(jsonObject.getInt("orderItemAmount"));
        } else {
            order.setOrderItemAmount(0);
        }


        if (jsonObject.has("bucketTime")) {
            order.setBucketTime(jsonObject.getString("bucketTime"));
        } else {
            order.setBucketTime("");
        }

        if (jsonObject.has("commodityId")) {
            order.setCommodityId(jsonObject.getLong("commodityId"));
        } else {
            order.setCommodityId(0);
        }

        if (jsonObject.has("orderId")) {
            order.setOrderId(jsonObject.getLong("orderId"));
        } else {
            order.setOrderId(0);
        }

        if (jsonObject.has("orderBucketId")) {
            order.setOrderBucketId(jsonObject.getLong("orderBucketId"));
        } else {
            order.setOrderBucketId(0);
        }

        if (jsonObject.has("commodityItem")) {
            order.setCommodityItem(CommodityItems.jsonToCommodityItems(jsonObject.getJSONObject("commodityItem")));
        }

        order.setCheckStatus(false);
        order.setErrorStr("");
        return order;
    }
}
