/*
 * Holds one level entry, with its number, rule reference, description, icon, name and image, and
 * builds it from JSON in jsonToBean. Each key is optional: a missing "level" gives 0 and any
 * missing text key gives "", so absent keys leave no field null.
 */
package com.mibelix.ibike.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Level {

  private int level;
  private String ruleRef;
  private String levelDesc;
  private String levelIcon;
  private String levelName;
  private String levelImage;

  public int getLevel() {
    return level;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public String getRuleRef() {
    return ruleRef;
  }

  public void setRuleRef(String ruleRef) {
    this.ruleRef = ruleRef;
  }

  public String getLevelDesc() {
    return levelDesc;
  }

  public void setLevelDesc(String levelDesc) {
    this.levelDesc = levelDesc;
  }

  public String getLevelIcon() {
    return levelIcon;
  }

  public void setLevelIcon(String levleIcon) {
    this.levelIcon = levleIcon;
  }

  public String getLevelName() {
    return levelName;
  }

  public void setLevelName(String levelName) {
    this.levelName = levelName;
  }

  public String getLevelImage() {
    return levelImage;
  }

  public void setLevelImage(String levelImage) {
    this.levelImage = levelImage;
  }

  @Override public String toString() {
    return "Level{" +
        "level=" + level +
        ", ruleRef='" + ruleRef + '\'' +
        ", levelDesc='" + levelDesc + '\'' +
        ", levelIcon='" + levelIcon + '\'' +
        ", levelName='" + levelName + '\'' +
        ", levelImage='" + levelImage + '\'' +
        '}';
  }

  /**
   * Reads exactly six keys and ignores any others. A present key whose value cannot be read as the
   * requested type throws JSONException, and no partial Level is returned. For example {"level":3}
   * yields level 3 with the five text fields set to "".
   */
  public static Level jsonToBean(JSONObject jsonObject) throws JSONException {
    Level childHonor = new Level();
    if (jsonObject.has("level")){
      childHonor.setLevel(jsonObject.getInt("level"));
    }else {
      childHonor.setLevel(0);
    }
    if (jsonObject.has("ruleRef")){
      childHonor.setRuleRef(jsonObject.getString("ruleRef"));
    }else {
      childHonor.setRuleRef("");
    }
    if (jsonObject.has("levelDesc")){
      childHonor.setLevelDesc(jsonObject.getString("levelDesc"));
    }else {
      childHonor.setLevelDesc("");
    }
    if (jsonObject.has("levelIcon")){
      childHonor.setLevelIcon(jsonObject.getString("levelIcon"));
    }else {
      childHonor.setLevelIcon("");
    }
    if (jsonObject.has("levelName")){
      childHonor.setLevelName(jsonObject.getString("levelName"));
    }else {
      childHonor.setLevelName("");
    }
    if (jsonObject.has("levelImage")){
      childHonor.setLevelImage(jsonObject.getString("levelImage"));
    }else {
      childHonor.setLevelImage("");
    }

    return childHonor;

  }
}
