/*
 * Holds a user's profile and session fields. The JSON constructor fills only the profile side. The
 * session fields (clientid, token, refreshToken, expireTime, password, loginTime, scope, online)
 * and exts are never read from JSON and reach the object only through setters or getExts. Block
 * state is kept as strings and read through checkIsBlocked and checkIsBlocking. The class is
 * Serializable, so serializing a user also serializes every Honor, Album and ExtInfo in its lists,
 * and that fails if any of them is not serializable.
 */
package com.mibelix.ibike.module.user.bean;

import com.mibelix.ibike.module.honor.bean.Honor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user (one row of the local User table) or another rider's profile as the server
 * sends it ("user", "userInfo", "sender", "leader"...).
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	private long accountid;
	private long clientid;
	private String token;
	private String refreshToken;
	private String expireTime;
	private String nickname;
	private String username;
	private String password;
	private String gender;
	private String portrait;
	private String headPicture;
	private String loginTime;
	private int scope;
	private String online;
	private int age;
	private int weight;
	private int cityId;
	private String cityName;
	private String signature;
	private int credit;
	private String mem;
	private int level;
	private String tag;
	private String status;
	private String email;
	private String phone;
	private int followCount;
	private int friendCount;
	private boolean followed;
	private String isBlocking;
	private String isBlocked;
	/**
	 * The three lists start empty, never null, so parsing can add to them directly. setHonors and
	 * setAlbums can later replace them with any list, null included.
	 */
	private List<Honor> honors = new ArrayList<>();
	private List<Album> albums = new ArrayList<>();
	/**
	 * Has no setter; entries are added through the list getExts returns.
	 */
	private List<ExtInfo> exts = new ArrayList<>();

	/**
	 * Leaves every field at its default and the three lists empty, for users built through
	 * setters.
	 */
	public User() {
	}

	/** Fills the user from the keys the server sends; keys that are absent leave the defaults. */
	public User(JSONObject json) {
		// One try covers every key. The first key that fails, such as a wrong type or a city that
		// is not an object, stops parsing there. Fields set before it are kept and the failure is
		// only printed, so the caller gets a partly filled user with no sign of the failure.
		try {
			if (json.has("accountId")) accountid = json.getLong("accountId");
			if (json.has("nickname")) nickname = json.getString("nickname");
			// The server's userId string is stored in username.
			if (json.has("userId")) username = json.getString("userId");
			if (json.has("portrait")) portrait = json.getString("portrait");
			if (json.has("headPicture")) headPicture = json.getString("headPicture");
			if (json.has("gender")) gender = json.getString("gender");
			if (json.has("age")) age = json.getInt("age");
			if (json.has("weight")) weight = json.getInt("weight");
			// City comes nested, e.g. {"city": {"cityId": 3, "cityName": "..."}} sets both fields.
			// Either inner key may be missing.
			if (json.has("city")) {
				JSONObject city = json.getJSONObject("city");
				if (city.has("cityId")) cityId = city.getInt("cityId");
				if (city.has("cityName")) cityName = city.getString("cityName");
			}
			if (json.has("signature")) signature = json.getString("signature");
			if (json.has("credit")) credit = json.getInt("credit");
			if (json.has("mem")) mem = json.getString("mem");
			if (json.has("level")) level = json.getInt("level");
			// The JSON key is tags, but the value is stored as a single string in tag.
			if (json.has("tags")) tag = json.getString("tags");
			if (json.has("status")) status = json.getString("status");
			if (json.has("email")) email = json.getString("email");
			if (json.has("phone")) phone = json.getString("phone");
			if (json.has("followCount")) followCount = json.getInt("followCount");
			if (json.has("friendCount")) friendCount = json.getInt("friendCount");
			// optBoolean gives false for a value it can't read as a boolean instead of throwing,
			// so a bad isFollowed doesn't cut off the keys after it.
			if (json.has("isFollowed")) followed = json.optBoolean("isFollowed");
			if (json.has("isBlocking")) isBlocking = json.getString("isBlocking");
			if (json.has("isBlocked")) isBlocked = json.getString("isBlocked");
			// Each entry goes through its own class's factory. An entry that throws ends all
			// parsing there, keeping earlier entries; a failure in honors also means albums is
			// never read.
			if (json.has("honors")) {
				JSONArray array = json.getJSONArray("honors");
				for (int i = 0; i < array.length(); i++) {
					honors.add(Honor.jsonToHonor(array.getJSONObject(i)));
				}
			}
			if (json.has("albums")) {
				JSONArray array = json.getJSONArray("albums");
				for (int i = 0; i < array.length(); i++) {
					albums.add(Album.parseAlbum(array.getJSONObject(i)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** This user has blocked the signed-in one ("Y"). */
	public boolean checkIsBlocked() {
		// Only the exact string "Y" counts. Null, "N" and a lower-case "y" all read as not
		// blocked.
		return "Y".equals(isBlocked);
	}

	/** The signed-in user has blocked this one ("Y"). */
	public boolean checkIsBlocking() {
		// Same exact-"Y" rule as checkIsBlocked.
		return "Y".equals(isBlocking);
	}

	public long getAccountid() {
		return accountid;
	}

	public void setAccountid(long accountid) {
		this.accountid = accountid;
	}

	public long getClientid() {
		return clientid;
	}

	public void setClientid(long clientid) {
		this.clientid = clientid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getHeadPicture() {
		return headPicture;
	}

	public void setHeadPicture(String headPicture) {
		this.headPicture = headPicture;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public int getScope() {
		return scope;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}

	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getCredit() {
		return credit;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	public String getMem() {
		return mem;
	}

	public void setMem(String mem) {
		this.mem = mem;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * followCount and friendCount have no setters; only the JSON constructor fills them.
	 */
	public int getFollowCount() {
		return followCount;
	}

	public int getFriendCount() {
		return friendCount;
	}

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	/**
	 * isBlocking has a setter, but isBlocked does not, so isBlocked changes only through the JSON
	 * constructor.
	 */
	public void setIsBlocking(String isBlocking) {
		this.isBlocking = isBlocking;
	}

	public List<Honor> getHonors() {
		return honors;
	}

	public void setHonors(List<Honor> honors) {
		this.honors = honors;
	}

	public List<Album> getAlbums() {
		return albums;
	}

	public void setAlbums(List<Album> albums) {
		this.albums = albums;
	}

	/**
	 * Returns the live list itself, which is how ExtInfo entries are added.
	 */
	public List<ExtInfo> getExts() {
		return exts;
	}
}
