/*
 * Holds one child medal entry and builds it from a JSONObject: its ID, user record ID, difficulty,
 * rule text, description, and lit and dark icon URLs. jsonToBean fills each field from its key and
 * uses 0 or an empty string when the key is absent. It turns relative icon paths into full URLs by
 * adding the picture site prefix from BikeWebSiteHelper.
 */
package com.mibelix.ibike.module.honor.medal.bean;

import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildHonor {

    /**
     * 每个子勋章的数据ID
     */
    private long medalId;

    /**
     * 用户勋章数据表中的ID
     */
    private int medalDiffiId;

    /**
     * 勋章 图标
     */
    private String icon;


    /**
     * 难度
     */
    private int diffi;

    /**
     * 当前勋章的达标数据
     */
    private String ruleRef;

    /**
     * 当前勋章 描述信息
     */
    private String mem;

    /**
     * Icon shown before the medal is obtained; it becomes a full URL by the same rule as icon.
     */
    private String iconDark;
    public long getMedalId() {
        return medalId;
    }

    public void setMedalId(long medalId) {
        this.medalId = medalId;
    }

    public int getMedalDiffiId() {
        return medalDiffiId;
    }

    public void setMedalDiffiId(int medalDiffiId) {
        this.medalDiffiId = medalDiffiId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getDiffi() {
        return diffi;
    }

    public void setDiffi(int diffi) {
        this.diffi = diffi;
    }

    public String getRuleRef() {
        return ruleRef;
    }

    public void setRuleRef(String ruleRef) {
        this.ruleRef = ruleRef;
    }

    public String getMem() {
        return mem;
    }

    public void setMem(String mem) {
        this.mem = mem;
    }

    public String getIconDark() {
        return iconDark;
    }

    public void setIconDark(String iconDark) {
        this.iconDark = iconDark;
    }

    @Override
    public String toString() {
        return "ChildHonor{" +
                "medalId=" + medalId +
                ", medalDiffiId=" + medalDiffiId +
                ", icon='" + icon + '\'' +
                ", diffi=" + diffi +
                ", ruleRef='" + ruleRef + '\'' +
                ", mem='" + mem + '\'' +
                ", iconDark='" + iconDark + '\'' +
                '}';
    }

    /**
     * json to bean
     *
     * @param json JSONObject
     * @return 一个对象
     * @throws JSONException 异常
     */
    public static ChildHonor jsonToBean(JSONObject json) throws JSONException {
        // Every field is set explicitly, so a missing key yields 0 or "" rather than null.
        ChildHonor bean = new ChildHonor();

        // 用户勋章表主ID
        if (json.has("medalDiffiId")) {
            // A present key whose value can't be read as an int throws JSONException to the
            // caller; the same holds for each get call below.
            bean.setMedalDiffiId(json.getInt("medalDiffiId"));
        } else {
            bean.setMedalDiffiId(0);
        }
        // 勋章图标
        if (json.has("icon")) {
            String temp = json.getString("icon");
            // Any value starting with "http", https included, is kept as is; others get the
            // picture site prefix, so "medal/1.png" becomes that prefix followed by "medal/1.png".
            if (!temp.startsWith("http")) {
                bean.setIcon(BikeWebSiteHelper.getInstance().getBikePicsWebSite() + temp);
            } else {
                bean.setIcon(temp);
            }
        } else {
            // An absent icon stays empty and gets no prefix.
            bean.setIcon("");
        }
        // 勋章ID
        if (json.has("medalId")) {
            // Read as a long to match the field; absent gives 0.
            bean.setMedalId(json.getLong("medalId"));
        } else {
            bean.setMedalId(0);
        }
        // 勋章难度
        if (json.has("diffi")) {
            bean.setDiffi(json.getInt("diffi"));
        } else {
            bean.setDiffi(0);
        }
        // 勋章达标内容
        if (json.has("ruleRef")) {
            bean.setRuleRef(json.getString("ruleRef"));
        } else {
            bean.setRuleRef("");
        }

        // 勋章描述
        if (json.has("mem")) {
            bean.setMem(json.getString("mem"));
        } else {
            bean.setMem("");
        }

        if (json.has("iconDark")) {
            String temp = json.getString("iconDark");
            // Same prefix rule as the lit icon.
            if (!temp.startsWith("http")) {
                bean.setIconDark(BikeWebSiteHelper.getInstance().getBikePicsWebSite() + temp);
            } else {
                bean.setIconDark(temp);
            }
        } else {
            bean.setIconDark("");
        }
        return bean;
    }

}
