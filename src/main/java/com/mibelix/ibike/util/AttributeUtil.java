/*
 * Helpers for picking product variants in a two-attribute selector. Each CommodityItems carries a
 * comma-separated list of key:id pairs, the first pair for option 1 and the second for option 2,
 * and the helpers match attribute ids against the part after each colon. The state helpers change
 * CommoAttrValue objects in place, using 1 for selected, 2 for selectable and 3 for out of stock.
 * Price, stock and item lookups scan the whole list and keep the last match; the image lookups
 * instead return the first match.
 */
package com.mibelix.ibike.util;

import android.text.TextUtils;

import com.mibelix.ibike.module.mall.bean.CommoAttrValue;
import com.mibelix.ibike.module.mall.bean.CommodityItems;

import java.util.ArrayList;
import java.util.List;

public class AttributeUtil {

    //获取总库存
    public static int getAllStock(List<CommodityItems> commodityItemses){
        int allStock=0;
        for (CommodityItems items:commodityItemses){
            allStock=allStock+items.getShelfAmount();
        }
        return allStock;
    }

    /**
     * 重置适配器statrs数据状态
     */
    public static List<CommoAttrValue> clearAdapterStates(List<CommoAttrValue> clist) {
        int clistLen = clist.size();
        for (int i = 0; i < clistLen; i++) {
            CommoAttrValue commoAttrValue = clist.get(i);
            commoAttrValue.setStates(2);//重置为可选状态。
            clist.set(i, commoAttrValue);
        }
        return clist;
    }

    /**
     * 从集合中提取选中值
     */
    public static CommoAttrValue getCommoAttrValue(List<CommoAttrValue> clist, String rul) {
        CommoAttrValue commoAttrValue = new CommoAttrValue();
        for (int i = 0; i < clist.size(); i++) {
            CommoAttrValue item = clist.get(i);
            //判断字段是否相等
            if (("" + item.getCommoAttrValueId()).equals(rul)) {
                commoAttrValue = item;
            }
        }
        return commoAttrValue;
    }

    /**
     * 通过点击的具体选项，向adapter更新相应的statrs状态
     */
    public static List<CommoAttrValue>  setAdapterStates(List<CommoAttrValue> clist,int id) {
        int clistLen = clist.size();
        for (int i = 0; i < clistLen; i++) {
            CommoAttrValue commoAttrValue = clist.get(i);
            if(commoAttrValue.getCommoAttrValueId() == id ){
                commoAttrValue.setStates(1);//即点击的当前项
            }else{
                commoAttrValue.setStates(2);//可选
            }
            clist.set(i, commoAttrValue);
        }
        return clist;
    }

    /**
     * 通过点击的具体选项，向adapter更新相应的statrs状态
     */
    public static List<CommoAttrValue> updateAdapterStates(List<CommoAttrValue> clist,int states,int id) {
        int clistLen = clist.size();
        for (int i = 0; i < clistLen; i++) {
            CommoAttrValue commoAttrValue = clist.get(i);
            if(id == i ){
                commoAttrValue.setStates(states);//即点击的当前项
            }else{
                //如果状态本来就是无货的，就不需要要改为可选的。
                if(commoAttrValue.getStates() != 3){
                    commoAttrValue.setStates(2);//可选
                }
            }
            clist.set(i, commoAttrValue);
        }
        return clist;
    }

    /**
     * 输入项变化联动可选项。
     */
    public static List<String> getOption1ListByOptionStr2(List<CommodityItems> commodityItemses, String option2Str) {
        List<String> options = new ArrayList<>();
        for (CommodityItems items : commodityItemses) {
            String commoItemAttrs = items.getCommoItemAttrs();
            String[] commoItemAttrsSplit = commoItemAttrs.split(",");
            String commAttrs2Str = commoItemAttrsSplit[1];
            // The id after the colon of the second pair must equal option2Str exactly.
            if (commAttrs2Str != null && commAttrs2Str.endsWith(":" + option2Str)) {
                String commAttrs1strSplit = commoItemAttrsSplit[0];
                options.add(commAttrs1strSplit.split(":")[1]);
            }
        }
        return options;
    }

    /**
     * 输入项变化联动可选项。
     */
    public static List<String> getOption2ListByOptionStr1(List<CommodityItems> commodityItemses, String option1Str) {
        List<String> options = new ArrayList<>();
        if (!TextUtils.isEmpty(option1Str)) {
            for (CommodityItems items : commodityItemses) {
                String commoItemAttrs = items.getCommoItemAttrs();
                String[] commoItemAttrsSplit = commoItemAttrs.split(",");
                String commAttrs1str = commoItemAttrsSplit[0];
                if (commAttrs1str != null && commAttrs1str.endsWith(":" + option1Str)) {
                    String commAttrs2Split = commoItemAttrsSplit[1];
                    options.add(commAttrs2Split.split(":")[1]);
                }
            }
        }
        return options;
    }

    /**
     * List<CommoAttrValue>集合中查询可选属性
     */
    public static List<CommoAttrValue>  setSizeOrColorListStates(List<CommoAttrValue> list, List<String> options,String selectOption) {
        int len= list.size();
        List<CommoAttrValue> items=new ArrayList<>();
        for(int i=0;i<len;i++){
            CommoAttrValue commoAttrValue = list.get(i);
            String option = "" + commoAttrValue.getCommoAttrValueId();//CommAttrsValues.id 属性id
            for (String format_option:options){
                if(!option.equals(format_option)){
                    commoAttrValue.setStates(3);//无货
                }else{
                    commoAttrValue.setStates(2);
                    if(selectOption.equals(format_option)){
                        commoAttrValue.setStates(1);
                    }
                    break;
                }
            }
            items.add(commoAttrValue);
        }
        return items;
    }

    /**
     * 库存统计
     */
    public static int getStockOption(List<CommodityItems> commodityItemses, int attr1, int attr2) {
        //两个属性的库存
        int store = 0;
        for (CommodityItems ici : commodityItemses) {
            String commoItemAttrs = ici.getCommoItemAttrs();
            // Exact match on the ids after the colons; the last matching item wins, and no match
            // gives 0.
            if (hasAttrId(commoItemAttrs, attr1) && hasAttrId(commoItemAttrs, attr2)) {
                store = ici.getShelfAmount();
            }
        }
        return store;
    }

    /**
     * 库存统计
     */
    public static int getStockOption(List<CommodityItems> commodityItemses, int attr1) {
        //单个属性的库存
        int store = 0;
        for (CommodityItems ici : commodityItemses) {
            String commoItemAttrs = ici.getCommoItemAttrs();
            if (hasAttrId(commoItemAttrs, attr1)) {
                store = ici.getShelfAmount();
            }
        }
        return store;
    }

    /**
     * 返回商品选项参考价格（正常价格）,单个商品选项
     */
    public static long getBeanPriceFen(List<CommodityItems> commodityItemses, int attr) {
        long beanPriceFen = 0;
        for (CommodityItems ici : commodityItemses)
            if (hasAttrId(ici.getCommoItemAttrs(), attr)) {
                beanPriceFen = ici.getBeanPriceFen();
            }
        return beanPriceFen;
    }

    /**
     * 返回商品选项参考价格（正常价格）,单个商品选项
     */
    public static long getListPriceFen(List<CommodityItems> commodityItemses, int attr) {
        long listPriceFen = 0;
        for (CommodityItems ici : commodityItemses)
            if (hasAttrId(ici.getCommoItemAttrs(), attr)) {
                listPriceFen = ici.getListPriceFen();
            }
        return listPriceFen;
    }

    /**
     * 返回商品选项参考价格（正常价格）,单个商品选项
     */
    public static long getNeedBeans(List<CommodityItems> commodityItemses, int attr) {
        long fenbi = 0;
        for (CommodityItems ici : commodityItemses)
            if (hasAttrId(ici.getCommoItemAttrs(), attr)) {
                fenbi = ici.getNeedBeans();
            }
        return fenbi;
    }

    /**
     * 返回商品组合选项参考价格（正常价格）,两个选项
     */
    public static long getBeanPriceFen(List<CommodityItems> commodityItemses, int attr1, int attr2) {
        long beanPriceFen = 0;
        for (CommodityItems ici : commodityItemses) {
            String commoItemAttrs = ici.getCommoItemAttrs();
            if (hasAttrId(commoItemAttrs, attr1) && hasAttrId(commoItemAttrs, attr2)) {
                beanPriceFen = ici.getBeanPriceFen();
            }
        }
        return beanPriceFen;
    }

    /**
     * 返回商品组合选项参考价格（正常价格）,两个选项
     */
    public static long getBeanPriceNeedBeans(List<CommodityItems> commodityItemses, int attr1, int attr2) {
        long needBeans = 0;
        for (CommodityItems ici : commodityItemses) {
            String commoItemAttrs = ici.getCommoItemAttrs();
            if (hasAttrId(commoItemAttrs, attr1) && hasAttrId(commoItemAttrs, attr2)) {
                needBeans = ici.getNeedBeans();
            }
        }
        return needBeans;
    }

    /**
     * 返回商品组合选项参考价格（正常价格）,两个选项
     */
    public static long getListPriceFen(List<CommodityItems> commodityItemses, int attr1, int attr2) {
        long listPriceFen = 0;
        for (CommodityItems ici : commodityItemses) {
            String commoItemAttrs = ici.getCommoItemAttrs();
            if (hasAttrId(commoItemAttrs, attr1) && hasAttrId(commoItemAttrs, attr2)) {
                listPriceFen = ici.getListPriceFen();
            }
        }
        return listPriceFen;
    }

    /**
     * 返回商品组合选项参考价格（正常价格）,两个选项
     */
    public static long getNeedBeans(List<CommodityItems> commodityItemses, int attr1, int attr2) {
        long fenbi = 0;
        for (CommodityItems ici : commodityItemses) {
            String commoItemAttrs = ici.getCommoItemAttrs();
            if (hasAttrId(commoItemAttrs, attr1) && hasAttrId(commoItemAttrs, attr2)) {
                fenbi = ici.getNeedBeans();
            }
        }
        return fenbi;
    }

    /**
     * 返回商品选项图片，单个属性
     */
    public static String getCommoItemImage(List<CommodityItems> commodityItemses, int attr) {
        for (CommodityItems ici : commodityItemses)
            if (hasAttrId(ici.getCommoItemAttrs(), attr)) {
                return ici.getCommoItemImage();
            }
        return "";
    }

    /**
     * 返回商品选项图片，组合属性
     */
    public static String getCommoItemImage(List<CommodityItems> commodityItemses, int attr1, int attr2) {
        for (CommodityItems ici : commodityItemses) {
            String commoItemAttrs = ici.getCommoItemAttrs();
            if (hasAttrId(commoItemAttrs, attr1) && hasAttrId(commoItemAttrs, attr2)) {
                return ici.getCommoItemImage();
            }
        }
        return "";
    }

    /**
     * 返回选择的当前商品信息选项
     */
    public static CommodityItems getCommodityItems(List<CommodityItems> commodityItemses, int attr1, int attr2) {
        CommodityItems comm =null ;
        for (CommodityItems ici : commodityItemses) {
            String commoItemAttrs = ici.getCommoItemAttrs();
            String[] attrs = commoItemAttrs.split(",");
            String option1Str= attrs[0];
            String option2Str=attrs[1];

            String[] attrs1 =option1Str.split(":");  //list<CommoAttrValue> ，对应attres[1]
            String[] attrs2 =option2Str.split(":");
            if(("" + attr1).equals(attrs1[1]) && ("" + attr2).equals(attrs2[1])){
                comm = ici;
            }
        }
        return comm;
    }

    /**
     * 返回选择的当前商品信息选项
     */
    public static CommodityItems getCommodityItems(List<CommodityItems> commodityItemses, int attr1) {
        CommodityItems comm =null ;
        for (CommodityItems ici : commodityItemses) {
            String commoItemAttrs = ici.getCommoItemAttrs();
            String[] attrs = commoItemAttrs.split(",");
            String option1Str= attrs[0];

            String[] attrs1 =option1Str.split(":");  //list<CommoAttrValue> ，对应attres[1]
            if(("" + attr1).equals(attrs1[1])){
                comm = ici;
            }
        }
        return comm;
    }

    /**
     * E.g. "a:5,b:12" holds 12 and 5 but not 1 or 2; a pair without a colon is skipped by the
     * length check.
     */
    private static boolean hasAttrId(String commoItemAttrs, int attr) {
        for (String pair : commoItemAttrs.split(",")) {
            String[] kv = pair.split(":");
            if (kv.length > 1 && kv[1].equals("" + attr)) {
                return true;
            }
        }
        return false;
    }
}
