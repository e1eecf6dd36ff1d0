/*
 * Holds one user level parsed by jsonToBean. Each of its six keys defaults to 0 or "" when absent.
 * Unlike Honor's icon fields, levelIcon and levelImage are stored exactly as received, with no
 * site put in front of them, so any relative path stays relative.
 */
package com.mibelix.ibike.module.honor.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Level {
	private int level;
	private String ruleRef;
	private String levelDesc;
	private String levelIcon;
	private String levelName;
	private String levelImage;//等级对应的大图标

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

	public void setLevelIcon(String levelIcon) {
		this.levelIcon = levelIcon;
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

	@Override
	public String toString() {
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
	 * Builds a new Level on each call and never returns null. A "level" value that getInt cannot
	 * convert to an int throws JSONException. A fractional number is cut to its whole part, so 2.9
	 * becomes 2.
	 */
	public static Level jsonToBean(JSONObject json) throws JSONException {
		Level level = new Level();

		if (json.has("level")) {
			level.setLevel(json.getInt("level"));
		}else{
			level.setLevel(0);
		}

		if (json.has("ruleRef")) {
			level.setRuleRef(json.getString("ruleRef"));
		}else{
			level.setRuleRef("");
		}

		if (json.has("levelDesc")) {
			level.setLevelDesc(json.getString("levelDesc"));
		}else{
			level.setLevelDesc("");
		}

		if (json.has("levelIcon")) {
			level.setLevelIcon(json.getString("levelIcon"));
		}else{
			level.setLevelIcon("");
		}

		if (json.has("levelName")) {
			level.setLevelName(json.getString("levelName"));
		}else{
			level.setLevelName("");
		}

		if (json.has("levelImage")) {
			level.setLevelImage(json.getString("levelImage"));
		}else{
			level.setLevelImage("");
		}

		return level;
	}
}
