/*
 * Holds one medal entry (medal id, difficulty fields, light and dark icons, rule reference and a
 * text field) and builds it from a server JSON object. jsonToBean replaces each missing key with a
 * default, so a parsed object never has null strings.
 */
package com.mibelix.ibike.beans;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildHonor {
    private long medalId;
    private int medalDiffiId;
    private String icon;
    private int diffi;
    private String ruleRef;
    private String mem;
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

    /**
     * Every key is optional: a missing number becomes 0 and a missing string becomes "". For
     * example, {"medalId":7} gives medalId 7, diffi 0 and icon "". A key that is present but holds
     * a value of the wrong type throws JSONException, and no object is returned. Numbers are read
     * with org.json's coercion, so a numeric string such as "3" is accepted by getInt.
     */
    public static ChildHonor jsonToBean(JSONObject obj) throws JSONException {
        ChildHonor childHonor = new ChildHonor();
        if (obj.has("medalDiffiId")) {
            childHonor.setMedalDiffiId(obj.getInt("medalDiffiId"));
        }else {
            childHonor.setMedalDiffiId(0);
        }
        if (obj.has("icon")) {
            childHonor.setIcon(obj.getString("icon"));
        }else {
            childHonor.setIcon("");
        }
        if (obj.has("medalId")) {
            childHonor.setMedalId(obj.getLong("medalId"));
        }else {
            // medalId is a long, so ids beyond the int range are read through getLong without
            // loss.
            childHonor.setMedalId(0);
        }
        if (obj.has("diffi")) {
            childHonor.setDiffi(obj.getInt("diffi"));
        }else {
            childHonor.setDiffi(0);
        }
        if (obj.has("ruleRef")) {
            childHonor.setRuleRef(obj.getString("ruleRef"));
        }else {
            childHonor.setRuleRef("");
        }
        if (obj.has("mem")) {
            childHonor.setMem(obj.getString("mem"));
        }else {
            childHonor.setMem("");
        }
        if (obj.has("iconDark")) {
            childHonor.setIconDark(obj.getString("iconDark"));
        }else {
            childHonor.setIconDark("");
        }
        return childHonor;
    }

    @Override
    public String toString() {
        // Quotes string fields and leaves numbers bare, for logging.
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
