/*
 * Holds one medal record and builds it from a JSON object in jsonToHonor. Each key the parser
 * knows is optional, so an absent key gives 0, 0L or "" instead of an exception, while a present
 * key whose value cannot be read as the requested type still throws JSONException. The nested
 * "extDiffi" array becomes a list of ChildHonor objects, built by ChildHonor.jsonToBean in array
 * order. Some fields are never read from JSON, so callers fill them through the setters after
 * parsing.
 */
package com.mibelix.ibike.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Honor {

  private long medalId;
  private String medalIcon;
  private int diffi;
  private String ruleRef;
  private String medalName;
  private String medalIconDark;
  private String medalDesc;
  private int medalType;
  private int medalCategory;
  private String releaseTime;
  private String releaseDesc;
  /**
   * Null when the JSON had no "extDiffi" key; an empty array gives an empty list instead, so
   * callers of getChildHonorList must handle both.
   */
  private List<ChildHonor> childHonorList;
  /**
   * jsonToHonor never sets this, so a parsed Honor reports false until setHasGet is called.
   */
  private boolean isHasGet;
  /**
   * flag, requirement and iconNeedShowUrl are not read by jsonToHonor and stay null until their
   * setters are called.
   */
  private String flag;
  private String requirement;
  private String iconNeedShowUrl;
  private int routeLimitMaxDays;

  public int getMedalCategory() {
    return medalCategory;
  }

  public void setMedalCategory(int medalCategory) {
    this.medalCategory = medalCategory;
  }

  public String getReleaseTime() {
    return releaseTime;
  }

  public void setReleaseTime(String releaseTime) {
    this.releaseTime = releaseTime;
  }

  public String getFlag() {
    return flag;
  }

  public void setFlag(String flag) {
    this.flag = flag;
  }

  public long getMedalId() {
    return medalId;
  }

  public void setMedalId(long medalId) {
    this.medalId = medalId;
  }

  public String getMedalIcon() {
    return medalIcon;
  }

  public void setMedalIcon(String medalIcon) {
    this.medalIcon = medalIcon;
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

  public String getMedalName() {
    return medalName;
  }

  public void setMedalName(String medalName) {
    this.medalName = medalName;
  }

  public String getMedalIconDark() {
    return medalIconDark;
  }

  public void setMedalIconDark(String medalIconDark) {
    this.medalIconDark = medalIconDark;
  }

  public String getMedalDesc() {
    return medalDesc;
  }

  public void setMedalDesc(String medalDesc) {
    this.medalDesc = medalDesc;
  }

  public int getMedalType() {
    return medalType;
  }

  public void setMedalType(int medalType) {
    this.medalType = medalType;
  }

  public boolean isHasGet() {
    return isHasGet;
  }

  public void setHasGet(boolean hasGet) {
    isHasGet = hasGet;
  }

  public String getReleaseDesc() {
    return releaseDesc;
  }

  public void setReleaseDesc(String releaseDesc) {
    this.releaseDesc = releaseDesc;
  }

  public String getRequirement() {
    return requirement;
  }

  public void setRequirement(String requirement) {
    this.requirement = requirement;
  }



  public List<ChildHonor> getChildHonorList() {
    return childHonorList;
  }

  public String getIconNeedShowUrl() {
    return iconNeedShowUrl;
  }

  public void setIconNeedShowUrl(String iconNeedShowUrl) {
    this.iconNeedShowUrl = iconNeedShowUrl;
  }

  public void setChildHonorList(List<ChildHonor> childHonorList) {
    this.childHonorList = childHonorList;
  }

  public int getRouteLimitMaxDays() {
    return routeLimitMaxDays;
  }

  public void setRouteLimitMaxDays(int routeLimitMaxDays) {
    this.routeLimitMaxDays = routeLimitMaxDays;
  }

  /**
   * childHonorList prints through ChildHonor's own toString, or as "null" when no "extDiffi" key
   * was parsed.
   */
  @Override public String toString() {
    return "Honor{" +
        "medalId=" + medalId +
        ", medalIcon='" + medalIcon + '\'' +
        ", diffi=" + diffi +
        ", ruleRef='" + ruleRef + '\'' +
        ", medalName='" + medalName + '\'' +
        ", medalIconDark='" + medalIconDark + '\'' +
        ", medalDesc='" + medalDesc + '\'' +
        ", medalType=" + medalType +
        ", medalCategory=" + medalCategory +
        ", releaseTime='" + releaseTime + '\'' +
        ", releaseDesc='" + releaseDesc + '\'' +
        ", childHonorList=" + childHonorList +
        ", isHasGet=" + isHasGet +
        ", flag='" + flag + '\'' +
        ", requirement='" + requirement + '\'' +
        ", iconNeedShowUrl='" + iconNeedShowUrl + '\'' +
        ", routeLimitMaxDays=" + routeLimitMaxDays +
        '}';
  }

  /**
   * Reads only the keys tested below and ignores any others in the object. Parsing stops at the
   * first value that cannot be converted, so no partial Honor is returned; for example
   * "medalId":"abc" makes getLong throw. "releaseTime" is copied as text, unchanged.
   */
  public static Honor jsonToHonor(JSONObject jsonObject) throws JSONException {

    Honor honor = new Honor();
    // has() only tests that the key is present, so the getter below is what enforces the value's
    // type.
    if (jsonObject.has("medalId")) {
      honor.setMedalId(jsonObject.getLong("medalId"));
    } else {
      honor.setMedalId(0L);
    }

    if (jsonObject.has("medalIcon")) {
      honor.setMedalIcon(jsonObject.getString("medalIcon"));
    } else {
      honor.setMedalIcon("");
    }

    if (jsonObject.has("diffi")) {
      honor.setDiffi(jsonObject.getInt("diffi"));
    } else {
      honor.setDiffi(0);
    }

    if (jsonObject.has("ruleRef")) {
      honor.setRuleRef(jsonObject.getString("ruleRef"));
    } else {
      honor.setRuleRef("");
    }

    if (jsonObject.has("medalName")) {
      honor.setMedalName(jsonObject.getString("medalName"));
    } else {
      honor.setMedalName("");
    }

    if (jsonObject.has("medalIconDark")) {
      honor.setMedalIconDark(jsonObject.getString("medalIconDark"));
    } else {
      honor.setMedalIconDark("");
    }

    if (jsonObject.has("releaseTime")) {
      honor.setReleaseTime(jsonObject.getString("releaseTime"));
    } else {
      honor.setReleaseTime("");
    }

    if (jsonObject.has("medalDesc")) {
      honor.setMedalDesc(jsonObject.getString("medalDesc"));
    } else {
      honor.setMedalDesc("");
    }
    if (jsonObject.has("medalCategory")) {
      honor.setMedalCategory(jsonObject.getInt("medalCategory"));
    } else {
      honor.setMedalCategory(0);
    }
    if (jsonObject.has("medalType")) {
      honor.setMedalType(jsonObject.getInt("medalType"));
    } else {
      honor.setMedalType(0);
    }

    if (jsonObject.has("releaseDesc")) {
      honor.setReleaseDesc(jsonObject.getString("releaseDesc"));
    } else {
      honor.setReleaseDesc("");
    }

    // Without this key setChildHonorList is never called, which is why the list can stay null.
    if (jsonObject.has("extDiffi")) {
      JSONArray childHonorArray = jsonObject.getJSONArray("extDiffi");
      List<ChildHonor> childHonorList = new ArrayList<>();
      for (int i = 0; i < childHonorArray.length(); i++) {
        // Each element must be a JSON object; a number or string element makes getJSONObject throw
        // and aborts the whole parse, including the keys after this one.
        JSONObject childJSON = childHonorArray.getJSONObject(i);
        childHonorList.add(ChildHonor.jsonToBean(childJSON));
      }
      honor.setChildHonorList(childHonorList);
    }

    // Read after the child list, so a bad "extDiffi" element stops parsing before this key is
    // reached.
    if (jsonObject.has("routeLimitMaxDays")) {
      honor.setRouteLimitMaxDays(jsonObject.getInt("routeLimitMaxDays"));
    } else {
      honor.setRouteLimitMaxDays(0);
    }

    return honor;

  }
}
