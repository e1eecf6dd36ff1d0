/*
 * Holds three long ids, filled from JSON by praseJsonToObject with 0 for any absent key.
 * OrderCommodity reads its commodityItemId to decide whether to parse a commodity item.
 */
package com.mibelix.ibike.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCommodityId implements Serializable{
    private long commodityItemId;
    private long commodityId;
    private long orderId;

    public long getCommodityItemId() {
        return commodityItemId;
    }

    public void setCommodityItemId(long commodityItemId) {
        this.commodityItemId = commodityItemId;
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

    /**
     * Example output: OrderCommodityId{commodityItemId=9, commodityId=3, orderId=0}.
     */
    @Override
    public String toString() {
        return "OrderCommodityId{" +
                "commodityItemId=" + commodityItemId +
                ", commodityId=" + commodityId +
                ", orderId=" + orderId +
                '}';
    }

    /**
     * A value that getLong cannot convert raises a JSONException to the caller instead of falling
     * back to 0, so only an absent key yields 0. For {"orderId":4} the result has orderId 4 and
     * both other ids at 0.
     */
    public static OrderCommodityId praseJsonToObject(JSONObject object) throws JSONException {
        OrderCommodityId orderCommodityId=new OrderCommodityId();
        if(object.has("commodityItemId")){
            orderCommodityId.setCommodityItemId(object.getLong("commodityItemId"));
        }else{
            orderCommodityId.setCommodityItemId(0);
        }
        if(object.has("commodityId")){
            orderCommodityId.setCommodityId(object.getLong("commodityId"));
        }else{
            orderCommodityId.setCommodityId(0);
        }
        if(object.has("orderId")){
            orderCommodityId.setOrderId(object.getLong("orderId"));
        }else{
            orderCommodityId.setOrderId(0);
        }
        return orderCommodityId;
    }
}
