/*
 * Team carries a team's profile, counters, a member role code and a rank; parseJSON fills it from
 * server JSON and toMap flattens it into a map of strings. parseJSON reads each key only when it
 * is present, so an absent key leaves its field at the Java default. The exceptions are the role,
 * which falls back to not-a-member, and tags, teamAlbumTop and topLevelCount, which fall back to
 * an empty string. Any exception during parsing is logged and the partly filled Team is still
 * returned, so callers get no signal of failure. The role and enrollment constants name the int
 * codes stored in teamMemberRole and teamEnrollPolicy.
 */
package com.mibelix.ibike.entity;

import com.mibelix.ibike.module.user.bean.User;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Team implements Serializable{
	private int teamId;
	private User leader;
	private String teamName;
	private String teamSlogon;
	private String teamLogo;
	private String teamHeadPicture;
	private String teamAlbumLink;
	private String teamDesc;
	private int userTeamRank;
	private int teamMemberNumber;
	/**
	 * tags, topLevelCount and teamAlbumTop get "" from parseJSON when their keys are missing, but
	 * stay null on a Team built with new Team() and never set.
	 */
	private String tags;
	private String topLevelCount;
	private String teamAlbumTop;
	/**
	 * Takes any int from the JSON. Its default of 0 equals TEAM_MEMBER_ROLE_MANAGER, so a Team
	 * made with new Team() and never given a role reads as a manager.
	 */
	private int teamMemberRole;
	private int cityId;
	private String cityName;
	private String teamCode;
	private int teamHistoryDistance;
	private int teamActivityNumber;
	private int teamActiveIndex;		//活跃指数
	private int teamActiveRank;
	/**
	 * The default 0 equals TEAM_ENROLL_POLICY_CONFIRM, which is what a Team gets when the JSON has
	 * no teamEnrollPolicy key.
	 */
	private int teamEnrollPolicy;
	
	
	
	
	public int getTeamId() {
		return teamId;
	}
	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}
	public User getLeader() {
		return leader;
	}
	public void setLeader(User leader) {
		this.leader = leader;
	}
	public String getTeamName() {
		return teamName;
	}
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
	public String getTeamSlogon() {
		return teamSlogon;
	}
	public void setTeamSlogon(String teamSlogon) {
		this.teamSlogon = teamSlogon;
	}
	public String getTeamLogo() {
		return teamLogo;
	}
	public void setTeamLogo(String teamLogo) {
		this.teamLogo = teamLogo;
	}
	public String getTeamHeadPicture() {
		return teamHeadPicture;
	}
	public void setTeamHeadPicture(String teamHeadPicture) {
		this.teamHeadPicture = teamHeadPicture;
	}
	public String getTeamAlbumLink() {
		return teamAlbumLink;
	}
	public void setTeamAlbumLink(String teamAlbumLink) {
		this.teamAlbumLink = teamAlbumLink;
	}
	public String getTeamDesc() {
		return teamDesc;
	}
	public void setTeamDesc(String teamDesc) {
		this.teamDesc = teamDesc;
	}
	
	public int getTeamMemberNumber() {
		return teamMemberNumber;
	}
	public void setTeamMemberNumber(int teamMemberNumber) {
		this.teamMemberNumber = teamMemberNumber;
	}
	
	public int getTeamMemberRole() {
		return teamMemberRole;
	}
	public void setTeamMemberRole(int teamMemberRole) {
		this.teamMemberRole = teamMemberRole;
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
	
	

	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public String getTeamAlbumTop() {
		return teamAlbumTop;
	}
	public void setTeamAlbumTop(String teamAlbumTop) {
		this.teamAlbumTop = teamAlbumTop;
	}
	public String getTopLevelCount() {
		return topLevelCount;
	}
	public void setTopLevelCount(String topLevelCount) {
		this.topLevelCount = topLevelCount;
	}
	/**
	 * Role codes: 0 for manager, 1 for member, -1 for not a member; parseJSON stores -1 when it
	 * finds no role key.
	 */
	public static final int TEAM_MEMBER_ROLE_MANAGER=0;
	public static final int TEAM_MEMBER_ROLE_MEMBER=1;
	public static final int TEAM_MEMBER_ROLE_NOMEMBER=-1;
	
	/**
	 * parseJSON never produces -100 on its own; a Team has this role only when the JSON or a
	 * setter supplies it.
	 */
	public static final int TEAM_MEMBER_ROLE_APPLICATION=-100;		
	
	/**
	 * Builds a new HashMap on each call from the current fields. level and type are always "20",
	 * title repeats teamName, and ints become text by concatenation, so teamId 15 gives "15" and a
	 * userTeamRank of 3 gives a value of "3". A null teamName or teamSlogon is stored as a null
	 * value, which HashMap allows.
	 */
	public Map<String, String> toMap() {
		Map<String, String> map= new HashMap<String, String>();
		map.put("level", "20");
		map.put("teamId", teamId+"");
		
		map.put("teamName", teamName);
		map.put("teamSlogon", teamSlogon);
		
		map.put("title", teamName);
		map.put("value", userTeamRank+"");
		map.put("type", "20");
		map.put("num", ""+teamMemberNumber);
		// Only an exactly empty teamLogo is swapped for the "@cycling_team_logo" marker; a null
		// teamLogo fails the equals check and is stored as null.
		map.put("logoUrl","".equals(teamLogo)?"@cycling_team_logo":teamLogo);
		return map;
	}
	public int getUserTeamRank() {
		return userTeamRank;
	}
	public void setUserTeamRank(int userTeamRank) {
		this.userTeamRank = userTeamRank;
	}
	public String getTeamCode() {
		return teamCode;
	}
	public void setTeamCode(String teamCode) {
		this.teamCode = teamCode;
	}

	public int getTeamHistoryDistance() {
		return teamHistoryDistance;
	}
	public void setTeamHistoryDistance(int teamHistoryDistance) {
		this.teamHistoryDistance = teamHistoryDistance;
	}

	public int getTeamActivityNumber() {
		return teamActivityNumber;
	}
	public void setTeamActivityNumber(int teamActivityNumber) {
		this.teamActivityNumber = teamActivityNumber;
	}
	public int getTeamActiveIndex() {
		return teamActiveIndex;
	}
	public void setTeamActiveIndex(int teamActiveIndex) {
		this.teamActiveIndex = teamActiveIndex;
	}
	public int getTeamActiveRank() {
		return teamActiveRank;
	}
	public void setTeamActiveRank(int teamActiveRank) {
		this.teamActiveRank = teamActiveRank;
	}
	public int getTeamEnrollPolicy() {
		return teamEnrollPolicy;
	}
	public void setTeamEnrollPolicy(int teamEnrollPolicy) {
		this.teamEnrollPolicy = teamEnrollPolicy;
	}
	
	
	public static final int TEAM_ENROLL_POLICY_CONFIRM=0;
	public static final int TEAM_ENROLL_POLICY_NOCONFIRM=1;
	
	/**
	 * Each field is read only when its key exists, and a value that cannot be converted throws,
	 * which ends the whole try block. Fields after the failing key are never read. If teamId holds
	 * "abc", for example, getInt throws, every later field from leader onward keeps its default,
	 * and tags stays null instead of "".
	 */
	public static Team parseJSON(JSONObject jsonObj) {
		Team teamObj = new Team();
		teamObj.setTeamMemberRole(TEAM_MEMBER_ROLE_NOMEMBER);
		try {
			if(jsonObj.has("teamId")) {
				int teamId = jsonObj.getInt("teamId");
				teamObj.setTeamId(teamId);
			}
			if(jsonObj.has("rank")) {
				int teamRank = jsonObj.getInt("rank");
				teamObj.setUserTeamRank(teamRank);
			}
			if(jsonObj.has("leader")) {
				// has() is true even for a JSON null, and getJSONObject throws on anything that is
				// not an object, so a null leader ends parsing here. Otherwise the nested object
				// goes to the User constructor.
				JSONObject leader = jsonObj.getJSONObject("leader");
				User user = new User(leader);
				teamObj.setLeader(user);
			}
			if(jsonObj.has("teamName")) {
				String teamName = jsonObj.getString("teamName");
				teamObj.setTeamName(teamName);
			}
			if(jsonObj.has("teamSlogon")) {
				String teamSlogon = jsonObj.getString("teamSlogon");
				teamObj.setTeamSlogon(teamSlogon);
			}
			if(jsonObj.has("teamDesc")) {
				String teamDesc = jsonObj.getString("teamDesc");
				teamObj.setTeamDesc(teamDesc);
			}
			if(jsonObj.has("teamLogo")) {
				String teamLogo = jsonObj.getString("teamLogo");
				teamObj.setTeamLogo(teamLogo);
			}
			if(jsonObj.has("teamHeadPicture")) {
				String teamHeadPicture = jsonObj.getString("teamHeadPicture");
				teamObj.setTeamHeadPicture(teamHeadPicture);
			}
			
			if(jsonObj.has("teamMemberNumber")) {
				int teamMemberNumber = jsonObj.getInt("teamMemberNumber");
				teamObj.setTeamMemberNumber(teamMemberNumber);
			}
			
			// The role starts as NOMEMBER, so an earlier failure never leaves it at 0, the value
			// of TEAM_MEMBER_ROLE_MANAGER.
			if(jsonObj.has("teamMemberRole")) {
				int teamMemberRole = jsonObj.getInt("teamMemberRole");
				teamObj.setTeamMemberRole(teamMemberRole);
			}else{
				teamObj.setTeamMemberRole(TEAM_MEMBER_ROLE_NOMEMBER);
			}
			
			if(jsonObj.has("teamCode")) {
				String teamCode = jsonObj.getString("teamCode");
				teamObj.setTeamCode(teamCode);
			}
			if(jsonObj.has("teamEnrollPolicy")) {
				int teamEnrollPolicy = jsonObj.getInt("teamEnrollPolicy");
				teamObj.setTeamEnrollPolicy(teamEnrollPolicy);
			}
			if(jsonObj.has("teamHistoryDistance")) {
				int teamHistoryDistance = jsonObj.getInt("teamHistoryDistance");
				teamObj.setTeamHistoryDistance(teamHistoryDistance);
			}
			
			if(jsonObj.has("teamActivityNumber")) {
				int teamActivityNumber = jsonObj.getInt("teamActivityNumber");
				teamObj.setTeamActivityNumber(teamActivityNumber);
			}
			if(jsonObj.has("teamActiveIndex")) {
				int teamActiveIndex = jsonObj.getInt("teamActiveIndex");
				teamObj.setTeamActiveIndex(teamActiveIndex);
			}
			if(jsonObj.has("teamActiveRank")) {
				int teamActiveRank = jsonObj.getInt("teamActiveRank");
				teamObj.setTeamActiveRank(teamActiveRank);
			}
			if(jsonObj.has("cityId")) {
				teamObj.setCityId(jsonObj.getInt("cityId"));
			}
			if(jsonObj.has("cityName")) {
				String cityName = jsonObj.getString("cityName");
				teamObj.setCityName(cityName);
			}
			if(jsonObj.has("tags")) {
				String tags = jsonObj.getString("tags");
				teamObj.setTags(tags);
			}else{
				teamObj.setTags("");
			}
			if(jsonObj.has("teamAlbumTop")) {
				String teamAlbumTop = jsonObj.getString("teamAlbumTop");
				teamObj.setTeamAlbumTop(teamAlbumTop);
			}else{
				teamObj.setTeamAlbumTop("");
			}
			if(jsonObj.has("topLevelCount")) {
				String topLevelCount = jsonObj.getString("topLevelCount");
				teamObj.setTopLevelCount(topLevelCount);
			}else{
				teamObj.setTopLevelCount("");
			}
		} catch (Exception e) {
			Log.e("Message", "解析Message出错", e);
		}
		return teamObj;
	}
	/**
	 * Lists every field, using the leader User's own toString; teamAlbumLink shows null unless set
	 * through its setter, since parseJSON never reads it.
	 */
	@Override
	public String toString() {
		return "Team{" +
				"teamId=" + teamId +
				", leader=" + leader +
				", teamName='" + teamName + '\'' +
				", teamSlogon='" + teamSlogon + '\'' +
				", teamLogo='" + teamLogo + '\'' +
				", teamHeadPicture='" + teamHeadPicture + '\'' +
				", teamAlbumLink='" + teamAlbumLink + '\'' +
				", teamDesc='" + teamDesc + '\'' +
				", userTeamRank=" + userTeamRank +
				", teamMemberNumber=" + teamMemberNumber +
				", tags='" + tags + '\'' +
				", topLevelCount='" + topLevelCount + '\'' +
				", teamAlbumTop='" + teamAlbumTop + '\'' +
				", teamMemberRole=" + teamMemberRole +
				", cityId=" + cityId +
				", cityName='" + cityName + '\'' +
				", teamCode='" + teamCode + '\'' +
				", teamHistoryDistance=" + teamHistoryDistance +
				", teamActivityNumber=" + teamActivityNumber +
				", teamActiveIndex=" + teamActiveIndex +
				", teamActiveRank=" + teamActiveRank +
				", teamEnrollPolicy=" + teamEnrollPolicy +
				'}';
	}

}
