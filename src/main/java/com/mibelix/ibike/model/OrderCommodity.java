/*
 * Holds the amounts, ids and nested objects of one ordered commodity, built from JSON by
 * praseJsonToObject. That method hands the nested commodity, orderCommodityId and commodityItem
 * objects to CommodityDetail, OrderCommodityId and CommodityItems. Absent keys yield "", 0 or
 * null, and a JSONException from a value of the wrong type propagates to the caller. The nested
 * commodityItem is parsed only when an item id is known, so that step depends on two fields set
 * earlier in the same method.
 */
package com.mibelix.ibike.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCommodity implements Serializable{
    private OrderCommodityId orderCommodityId;

    /**
     * Unlike the other amount fields this is a double read with getDouble, so a fractional JSON
     * value is kept.
     */
    private double duePaymentFen;

    private long listPriceFen;

    private long creditUsed;

    private long discountManualFen;

    private int orderItemAmount;

    private CommodityItems commodityItem;

    private long commodityItemId;

    private CommodityDetail commodityDetail;

    /**
     * praseJsonToObject never reads status from JSON, so parsed objects keep 0 until setStatus is
     * called.
     */
    private int status;

    private String verifyCode;

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public CommodityDetail getCommodityDetail() {
        return commodityDetail;
    }

    public void setCommodityDetail(CommodityDetail commodityDetail) {
        this.commodityDetail = commodityDetail;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDiscountManualFen() {
        return discountManualFen;
    }

    public void setDiscountManualFen(long discountManualFen) {
        this.discountManualFen = discountManualFen;
    }

    public long getListPriceFen() {
        return listPriceFen;
    }

    public void setListPriceFen(long listPriceFen) {
        this.listPriceFen = listPriceFen;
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

    public OrderCommodityId getOrderCommodityId() {
        return orderCommodityId;
    }

    public void setOrderCommodityId(OrderCommodityId orderCommodityId) {
        this.orderCommodityId = orderCommodityId;
    }

    public double getDuePaymentFen() {
        return duePaymentFen;
    }

    public void setDuePaymentFen(double duePaymentFen) {
        this.duePaymentFen = duePaymentFen;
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

    /**
     * Returns a new object on each call and never returns null, though its nested objects may be
     * null.
     */
    public static OrderCommodity praseJsonToObject(JSONObject object) throws JSONException {
        OrderCommodity orderCommodity=new OrderCommodity();
        if(object.has("verifyCode")){
            orderCommodity.setVerifyCode(object.getString("verifyCode"));
        }else{
            orderCommodity.setVerifyCode("");
        }

        // If the commodity key is present but holds something other than an object, getJSONObject
        // throws and the whole parse aborts.
        if(object.has("commodity")){
            JSONObject commodityObject=object.getJSONObject("commodity");
            CommodityDetail commodityDetail=CommodityDetail.jsonToCommodityDetail(commodityObject);
            orderCommodity.setCommodityDetail(commodityDetail);
        }else{
            orderCommodity.setCommodityDetail(null);
        }
        if(object.has("discountManualFen")){
            orderCommodity.setDiscountManualFen(object.getLong("discountManualFen"));
        }else{
            orderCommodity.setDiscountManualFen(0);
        }
        if(object.has("listPriceFen")){
            orderCommodity.setListPriceFen(object.getLong("listPriceFen"));
        }else{
            orderCommodity.setListPriceFen(0);
        }
        if(object.has("creditUsed")){
            orderCommodity.setCreditUsed(object.getLong("creditUsed"));
        }else{
            orderCommodity.setCreditUsed(0);
        }
        if(object.has("orderItemAmount")){
            orderCommodity.setOrderItemAmount(object.getInt("orderItemAmount"));
        }else{
            orderCommodity.setOrderItemAmount(0);
        }
        if(object.has("commodityItemId")){
            orderCommodity.setCommodityItemId(object.getLong("commodityItemId"));
        }else{
            orderCommodity.setCommodityItemId(0);
        }
        // An absent key leaves null here, and the commodityItem check below tests for that before
        // dereferencing.
        if(object.has("orderCommodityId")){
            JSONObject object1=object.getJSONObject("orderCommodityId");
            orderCommodity.setOrderCommodityId(OrderCommodityId.praseJsonToObject(object1));
        }else{
            orderCommodity.setOrderCommodityId(null);
        }
        if(object.has("duePaymentFen")){
            orderCommodity.setDuePaymentFen(object.getDouble("duePaymentFen"));
        }else{
            orderCommodity.setDuePaymentFen(0);
        }
        // Must stay after commodityItemId and orderCommodityId are set, because both conditions
        // read them. The item is parsed if the top-level commodityItemId is positive, or otherwise
        // if the nested OrderCommodityId carries a positive commodityItemId. For example, with no
        // top-level commodityItemId but orderCommodityId {"commodityItemId":9}, the first test
        // sees 0, the second sees 9, and the item is parsed. With both ids at 0 it stays null even
        // when the key is present.
        if(object.has("commodityItem") && orderCommodity.getCommodityItemId()>0){
            JSONObject object2=object.getJSONObject("commodityItem");
            orderCommodity.setCommodityItem(CommodityItems.jsonToCommodityItems(object2));
        }else if(object.has("commodityItem") && orderCommodity.getOrderCommodityId()!=null && orderCommodity.getOrderCommodityId().getCommodityItemId()>0){
            JSONObject object3=object.getJSONObject("commodityItem");
            orderCommodity.setCommodityItem(CommodityItems.jsonToCommodityItems(object3));
        }else{
            orderCommodity.setCommodityItem(null);
        }
        return orderCommodity;
    }
}
