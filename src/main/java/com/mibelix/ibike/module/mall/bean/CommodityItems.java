/*
 * Describes one stock item of a commodity, with its own image, description, attribute text, shelf
 * amount and prices, and parses it from a JSON object. The static factory checks each of eleven
 * keys in turn and copies its value with the matching typed getter. Missing numbers fall back to 0
 * and missing text to an empty string, so a parsed object holds no null strings. The two price
 * fields are longs read with getLong, and the other numbers are ints read with getInt.
 */
package com.mibelix.ibike.module.mall.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  库存量包含的属性实体
 *
 */
public class CommodityItems implements Serializable {

    /**
     * Fixed serialization id. Changing it breaks deserialization of CommodityItems objects written
     * before the change.
     */
    private static final long serialVersionUID = 1324251L;

    /**
     * 商品库存量id
     */
    private int     commoItemId;

    /**
     * 商品ID
     */
    private int     commodityId;

    /**
     * 商品开始销售时间
     */
    private String  createTime;

    /**
     * 商品库存量图片
     */
    private String  commoItemImage;

    /**
     * 商品库存量描述
     */
    private String  commoItemDesc;

    /**
     * 商品销售周期
     */
    private int     salesTerm;

    /**
     * 商品库存量包含的属性
     */
    private String  commoItemAttrs;


    /**
     * 在架数目
     */
    private int     shelfAmount;

    /**
     * 鸟券
     */
    private int     needBeans;

    /**
     * 鸟豆
     */
    private long    beanPriceFen;

    /**
     * 标价
     */
    private long    listPriceFen;

    public int getCommoItemId() {
        return commoItemId;
    }

    public void setCommoItemId(int commoItemId) {
        this.commoItemId = commoItemId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCommoItemImage() {
        return commoItemImage;
    }

    public void setCommoItemImage(String commoItemImage) {
        this.commoItemImage = commoItemImage;
    }

    public String getCommoItemDesc() {
        return commoItemDesc;
    }

    public void setCommoItemDesc(String commoItemDesc) {
        this.commoItemDesc = commoItemDesc;
    }

    /**
     * An int here and read with getInt, while Commodity and CommodityOptions hold commodity ids as
     * long. Comparing them means widening this value to long.
     */
    public int getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }

    public int getSalesTerm() {
        return salesTerm;
    }

    public void setSalesTerm(int salesTerm) {
        this.salesTerm = salesTerm;
    }

    /**
     * Stored as the raw string from the JSON. This class does not split or parse its contents.
     */
    public String getCommoItemAttrs() {
        return commoItemAttrs;
    }

    public void setCommoItemAttrs(String commoItemAttrs) {
        this.commoItemAttrs = commoItemAttrs;
    }

    public int getShelfAmount() {
        return shelfAmount;
    }

    public void setShelfAmount(int shelfAmount) {
        this.shelfAmount = shelfAmount;
    }

    public long getBeanPriceFen() {
        return beanPriceFen;
    }

    public void setBeanPriceFen(long beanPriceFen) {
        this.beanPriceFen = beanPriceFen;
    }

    public long getListPriceFen() {
        return listPriceFen;
    }

    public void setListPriceFen(long listPriceFen) {
        this.listPriceFen = listPriceFen;
    }

    public int getNeedBeans() {
        return needBeans;
    }

    public void setNeedBeans(int needBeans) {
        this.needBeans = needBeans;
    }

    /**
     * Prints commodityId after commoItemDesc, so the output order differs from the field
     * declaration order. String fields are quoted, so an unset one shows as 'null'.
     */
    @Override
    public String toString() {
        return "CommodityItems{" +
                "commoItemId=" + commoItemId +
                ", createTime='" + createTime + '\'' +
                ", commoItemImage='" + commoItemImage + '\'' +
                ", commoItemDesc='" + commoItemDesc + '\'' +
                ", commodityId=" + commodityId +
                ", salesTerm=" + salesTerm +
                ", commoItemAttrs='" + commoItemAttrs + '\'' +
                ", shelfAmount=" + shelfAmount +
                ", needBeans=" + needBeans +
                ", beanPriceFen=" + beanPriceFen +
                ", listPriceFen=" + listPriceFen +
                '}';
    }

    /**
     * Each present key whose value cannot be read as the wanted type throws JSONException, and no
     * object is returned. Example: {"commoItemId":3,"listPriceFen":1990} yields commoItemId 3 and
     * listPriceFen 1990, with every other number 0 and every string "".
     */
    public static CommodityItems jsonToCommodityItems(JSONObject json) throws JSONException {

        CommodityItems commodityItems = new CommodityItems();

        if (json.has("commoItemId")) {
            commodityItems.setCommoItemId(json.getInt("commoItemId"));
        } else {
            commodityItems.setCommoItemId(0);
        }

        if (json.has("createTime")) {
            commodityItems.setCreateTime(json.getString("createTime"));
        } else {
            commodityItems.setCreateTime("");
        }

        if (json.has("commoItemImage")) {
            commodityItems.setCommoItemImage(json.getString("commoItemImage"));
        } else {
            commodityItems.setCommoItemImage("");
        }

        if (json.has("commoItemDesc")) {
            commodityItems.setCommoItemDesc(json.getString("commoItemDesc"));
        } else {
            commodityItems.setCommoItemDesc("");
        }

        if (json.has("commodityId")) {
            commodityItems.setCommodityId(json.getInt("commodityId"));
        } else {
            commodityItems.setCommodityId(0);
        }

        if (json.has("salesTerm")) {
            commodityItems.setSalesTerm(json.getInt("salesTerm"));
        } else {
            commodityItems.setSalesTerm(0);
        }

        if (json.has("commoItemAttrs")) {
            commodityItems.setCommoItemAttrs(json.getString("commoItemAttrs"));
        } else {
            commodityItems.setCommoItemAttrs("");
        }

        // A missing shelfAmount parses as 0, which cannot be told apart from an item sent with 0
        // on the shelf.
        if (json.has("shelfAmount")) {
            commodityItems.setShelfAmount(json.getInt("shelfAmount"));
        } else {
            commodityItems.setShelfAmount(0);
        }

        if (json.has("needBeans")) {
            commodityItems.setNeedBeans(json.getInt("needBeans"));
        } else {
            commodityItems.setNeedBeans(0);
        }

        // Both price fields use getLong, so values beyond the int range parse intact. needBeans
        // above is read with getInt and holds only int values.
        if (json.has("beanPriceFen")) {
            commodityItems.setBeanPriceFen(json.getLong("beanPriceFen"));
        } else {
            commodityItems.setBeanPriceFen(0);
        }

        if (json.has("listPriceFen")) {
            commodityItems.setListPriceFen(json.getLong("listPriceFen"));
        } else {
            commodityItems.setListPriceFen(0);
        }

        return commodityItems;
    }
}
