/*
 * Models one medal and turns it into objects from two JSON sources. jsonToHonor reads a server
 * org.json object key by key. It fills a missing number with 0 and a missing string with "". It
 * makes relative icon paths absolute by putting BikeWebSiteHelper's pics site in front. It hands
 * each "extDiffi" element to ChildHonor.jsonToBean. The static Gson helpers instead store and
 * restore whole lists by reflection on the fields. Gson JSON therefore uses the Java field names
 * and skips jsonToHonor's defaults and URL rewriting, so the two formats are not interchangeable.
 */
package com.mibelix.ibike.module.honor.bean;

import com.mibelix.ibike.module.honor.medal.bean.ChildHonor;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Honor {

	private long medalId;
	private long recordId;
	/**
	 * After jsonToHonor this holds an absolute URL, or "" when the key is absent; medalIconDark
	 * follows the same rule.
	 */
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
	 * Filled only from the "extDiffi" array. It stays null, not empty, when jsonToHonor finds no
	 * such key, so readers must check for null.
	 */
	private List<ChildHonor> childHonorList;
	/**
	 * jsonToHonor never sets this field, nor flag, requirement or iconNeedShowUrl. They keep false
	 * or null unless a setter or Gson assigns them.
	 */
	private boolean isHasGet;
	private String flag;
	private String requirement;
	private String iconNeedShowUrl;

	private int routeLimitMaxDays;
	private String medalScope;
	private long activityId;

	private long closingEntryTime;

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

	public void setHasGet(boolean isHasGet) {
		this.isHasGet = isHasGet;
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

	public String getMedalScope() {
		return medalScope;
	}

	public void setMedalScope(String medalScope) {
		this.medalScope = medalScope;
	}

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public long getClosingEntryTime() {
		return closingEntryTime;
	}

	public void setClosingEntryTime(long closingEntryTime) {
		this.closingEntryTime = closingEntryTime;
	}

	public long getRecordId() {
		return recordId;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	@Override
	public String toString() {
		return "Honor{" +
				"medalId=" + medalId +
				",recordId=" + recordId +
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
				", medalScope='" + medalScope + '\'' +
				'}';
	}

	/**
	 * json转Honor
	 */
	public static Honor jsonToHonor(JSONObject json) throws JSONException {
		// Every key is optional. A present key whose value the getter cannot convert throws
		// JSONException, and that aborts the whole parse, so no partly filled Honor is returned.
		Honor honor = new Honor();
		if (json.has("medalId")) {
			honor.setMedalId(json.getLong("medalId"));
		} else {
			honor.setMedalId(0);
		}
		if (json.has("recordId")) {
			honor.setRecordId(json.getLong("recordId"));
		} else {
			honor.setRecordId(0);
		}
		if (json.has("medalIcon")) {
			String url = json.getString("medalIcon");

			// Both "http" and "https" values pass unchanged. Any other value is taken as a
			// relative path, and the site string is put directly in front of it with nothing added
			// between, so "m/1.png" becomes the site value followed by "m/1.png".
			if (!url.startsWith("http")) {
				honor.setMedalIcon(BikeWebSiteHelper.getInstance().getBikePicsWebSite() + url);
			} else {
				honor.setMedalIcon(url);
			}
		} else {
			honor.setMedalIcon("");
		}
		if (json.has("diffi")) {
			honor.setDiffi(json.getInt("diffi"));
		} else {
			honor.setDiffi(0);
		}
		if (json.has("ruleRef")) {
			honor.setRuleRef(json.getString("ruleRef"));
		} else {
			honor.setRuleRef("");
		}
		if (json.has("medalName")) {
			honor.setMedalName(json.getString("medalName"));
		} else {
			honor.setMedalName("");
		}
		if (json.has("medalIconDark")) {
			String url = json.getString("medalIconDark");

			// Same rule as for medalIcon: a value not starting with "http" gets the pics site put
			// in front of it.
			if (!url.startsWith("http")) {
				honor.setMedalIconDark(BikeWebSiteHelper.getInstance().getBikePicsWebSite() + url);
			} else {
				honor.setMedalIconDark(url);
			}
		} else {
			honor.setMedalIconDark("");
		}
		if (json.has("releaseTime")) {
			honor.setReleaseTime(json.getString("releaseTime"));
		} else {
			honor.setReleaseTime("");
		}
		if (json.has("medalDesc")) {
			honor.setMedalDesc(json.getString("medalDesc"));
		} else {
			honor.setMedalDesc("");
		}

		if (json.has("medalCategory")) {
			honor.setMedalCategory(json.getInt("medalCategory"));
		} else {
			honor.setMedalCategory(0);
		}

		if (json.has("medalType")) {
			honor.setMedalType(json.getInt("medalType"));
		} else {
			honor.setMedalType(0);
		}
		if (json.has("releaseDesc")) {
			honor.setReleaseDesc(json.getString("releaseDesc"));
		} else {
			honor.setReleaseDesc("");
		}
		// Each element must be a JSON object, or getJSONObject throws. An empty array gives an
		// empty list, and element order is kept.
		if (json.has("extDiffi")) {
			JSONArray jsonArray = json.getJSONArray("extDiffi");

			List<ChildHonor> list = new ArrayList<ChildHonor>();

			for (int i = 0; i < jsonArray.length(); ++i) {
				list.add(ChildHonor.jsonToBean(jsonArray.getJSONObject(i)));
			}
			honor.setChildHonorList(list);
		}

		if (json.has("routeLimitMaxDays")) {
			honor.setRouteLimitMaxDays(json.getInt("routeLimitMaxDays"));
		} else {
			honor.setRouteLimitMaxDays(0);
		}

		if (json.has("medalScope")) {
			honor.setMedalScope(json.getString("medalScope"));
		} else {
			honor.setMedalScope("");
		}

		if (json.has("activityId")) {
			honor.setActivityId(json.getLong("activityId"));
		} else {
			honor.setActivityId(0);
		}

		if (json.has("closingEntryTime")) {
			honor.setClosingEntryTime(json.getLong("closingEntryTime"));
		} else {
			honor.setClosingEntryTime(0);
		}

		return honor;
	}

	/**
	 * Gson writes each non-transient field under its Java name, for example childHonorList rather
	 * than extDiffi. By default it leaves out null fields, and a null list gives the text "null".
	 */
	public static String toJSONString(List<Honor> list) {
		Gson gson = new Gson();
		return gson.toJson(list);
	}

	/**
	 * The anonymous TypeToken subclass keeps the List<Honor> element type that erasure would
	 * otherwise lose. Gson sets fields directly, so absent strings stay null rather than "", and
	 * icons come back exactly as they were stored. A null input string returns null.
	 */
	public static List<Honor> fromJSONString(String jsonString) {
		Gson gson = new Gson();
		Type type = new TypeToken<List<Honor>>() {
		}.getType();
		return gson.fromJson(jsonString, type);
	}

	/**
	 * Same as fromJSONString, but it reads a Gson JsonArray tree rather than text. This is Gson's
	 * JsonArray, not the org.json JSONArray that jsonToHonor uses.
	 */
	public static List<Honor> fromJSONArray(JsonArray array) {
		Gson gson = new Gson();
		Type type = new TypeToken<List<Honor>>() {
		}.getType();
		return gson.fromJson(array, type);
	}
}
