/*
 * Medal record filled from JSON by jsonToBean, which sets all seven fields: each absent key gives
 * 0 for the numeric ids and tier and an empty string for the icon, rule and description texts. A
 * key that is present but cannot be read as the requested type makes its getter throw
 * JSONException, which propagates to the caller. toString prints every field.
 */
package com.mibelix.ibike.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 徽章的类
 */

public class ChildHonor {
    // 徽章的ID
    private long medalId;
    // 徽章的档ID
    private int medalDiffiId;
    // 徽章的icon
    private String icon;
    // 徽章的档
    private int diffi;
    // 徽章的规则地址
    private String ruleRef;
    // 徽章的描述
    private String mem;
    // 灰色徽章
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

    // 将json格式的数据转换为bean的类
    public static ChildHonor jsonToBean(JSONObject object) throws JSONException {
        ChildHonor childHonor = new ChildHonor();
        // Example: {"medalId": 7, "diffi": 2} yields medalId 7, diffi 2, medalDiffiId 0, and empty
        // icon, ruleRef, mem and iconDark.
        if (object.has("medalDiffiId")) {
            childHonor.setMedalDiffiId(object.getInt("medalDiffiId"));
        } else {
            childHonor.setMedalDiffiId(0);
        }
        if (object.has("icon")) {
            childHonor.setIcon(object.getString("icon"));
        } else {
            childHonor.setIcon("");
        }
        // Read with getLong because the field is a long, while medalDiffiId and diffi use getInt.
        if (object.has("medalId")) {
            childHonor.setMedalId(object.getLong("medalId"));
        } else {
            childHonor.setMedalId(0);
        }
        if (object.has("diffi")) {
            childHonor.setDiffi(object.getInt("diffi"));
        } else {
            childHonor.setDiffi(0);
        }
        if (object.has("ruleRef")) {
            childHonor.setRuleRef(object.getString("ruleRef"));
        } else {
            childHonor.setRuleRef("");
        }
        if (object.has("mem")) {
            childHonor.setMem(object.getString("mem"));
        } else {
            childHonor.setMem("");
        }
        // An absent grey icon shows up as an empty string, not null, so callers test for
        // emptiness.
        if (object.has("iconDark")) {
            childHonor.setIconDark(object.getString("iconDark"));
        } else {
            childHonor.setIconDark("");
        }
        return childHonor;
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
}
