/*
 * Holds one team's server data, together with constants for its enroll policy and for the viewing
 * user's member role. parseJSON is the way in: it reads a JSON object key by key and gives
 * defaults to some missing keys. It builds the privilege, honor tag and referenced honor lists
 * through their own parsers. On any failure it logs and returns what it has read so far. toMap
 * flattens a few fields into string pairs with fixed level and type values, and toString prints
 * most fields for logging.
 */
package com.mibelix.ibike.module.team.bean;

import com.mibelix.ibike.module.team.bean.creator.TeamPrivilegeCreator;
import com.mibelix.ibike.module.team.bean.creator.TeamRefHonorCreator;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Team implements Serializable {
	private static final long serialVersionUID = 1243219952327995987L;

    /** 加入团队权限：需要确认*/
    public static final int TEAM_ENROLL_POLICY_CONFIRM = 0;
    /** 加入团队权限：免确认*/
    public static final int TEAM_ENROLL_POLICY_NOCONFIRM = 1;



    /** 团队member角色：申请成员 */
    public static final int TEAM_MEMBER_ROLE_APPLICATION = -100;
    /** 团队member角色：团队管理者*/
    public static final int TEAM_MEMBER_ROLE_MANAGER = 0;
    /** 团队member角色：团队成员*/
    public static final int TEAM_MEMBER_ROLE_MEMBER = 1;
    /** 团队member角色：非团队成员*/
    public static final int TEAM_MEMBER_ROLE_NOMEMBER = -1;

    // 服务器端的数据
    private int teamId;
    /**
     * Built from the "leader" object by the User constructor, and stays null when that key is
     * absent.
     */
    private User leader;
    private String teamName;
    private String teamSlogon;
    private String teamLogo;
    private String teamHeadPicture;
    private String teamAlbumLink;
    private String teamDesc;
    //排名
    private int userTeamRank;
    private int teamMemberNumber;
    private String tags;
    /**
     * Kept as a string; parseJSON stores "" when the key is missing.
     */
    private String topLevelCount;
    private String teamAlbumTop;
    /**
     * The raw "teamHonorTags" string, "" when absent. It is separate from the parsed honorTags
     * list below.
     */
    private String teamHonorTags;
    /**
     * The three lists are set only from non-empty arrays. They stay null when the key is missing,
     * when the array is empty, or when parsing fails earlier, so callers must check for null.
     */
    private List<TeamPrivilege> privileges;
    private List<TeamHonorTag> honorTags;
    private List<TeamRefHonor> teamRefHonors;
    /**
     * parseJSON sets this to TEAM_MEMBER_ROLE_NOMEMBER (-1) before reading anything and overwrites
     * it only from "teamMemberRole". So even a parse that fails on the first key leaves the team
     * marked as not a member.
     */
    private int teamMemberRole;
    private int cityId;
    /**
     * Read with no default, so it stays null when "cityName" is missing.
     */
    private String cityName;
    private String teamCode;
    private int teamHistoryDistance;
    private int teamActivityNumber;
    private int teamActiveIndex;
    private int teamActiveRank;
    /**
     * Read with no default, so a missing key leaves 0, which equals TEAM_ENROLL_POLICY_CONFIRM.
     */
    private int teamEnrollPolicy;

    /**
     * parseJSON sets -2 when the JSON has no "status" key; otherwise this holds the server value.
     */
    private int teamStatus;
    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getTeamStatus() {
        return teamStatus;
    }

    public void setTeamStatus(int teamStatus) {
        this.teamStatus = teamStatus;
    }

    public String getTeamCreateTime() {
        return teamCreateTime;
    }

    public void setTeamCreateTime(String teamCreateTime) {
        this.teamCreateTime = teamCreateTime;
    }

    /**
     * The raw string from "teamCreateTime"; no date parsing is done here, and it stays null when
     * the key is missing.
     */
    private String teamCreateTime;
    /**
     * Read with getLong, and set to 0 when the key is absent.
     */
    private long teamBean;

	public Team(){
		super();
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

    public String getTeamTags() {
        return teamTags;
    }

    public void setTeamTags(String teamTags) {
        this.teamTags = teamTags;
    }

    /**
     * Filled from the JSON key "teamTitle", not "teamTags", and set to "" when that key is absent.
     */
    private String teamTags;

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

    public String getTeamHonorTags() {
        return teamHonorTags;
    }

    public void setTeamHonorTags(String teamHonorTags) {
        this.teamHonorTags = teamHonorTags;
    }

    public List<TeamHonorTag> getHonorTags() {
        return honorTags;
    }

    public void setHonorTags(List<TeamHonorTag> honorTags) {
        this.honorTags = honorTags;
    }

    public List<TeamPrivilege> getPrivileges() {
        return privileges;
    }

    public void setPrivileges(List<TeamPrivilege> privileges) {
        this.privileges = privileges;
    }

    /**
     * Builds a new HashMap of display strings on each call. "level" and "type" are always "20",
     * "title" repeats teamName, and "value" carries userTeamRank. So a team with rank 3 and 12
     * members gives value "3" and num "12".
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("level", "20");
        map.put("teamId", teamId + "");
        map.put("teamName", teamName);
        map.put("teamSlogon", teamSlogon);
        map.put("title", teamName); // 标题
        map.put("value", userTeamRank + ""); // 值
        map.put("type", "20");
        map.put("num", teamMemberNumber + "");// 团队成员个数
        // Only an empty-string logo is swapped for the "@cycling_team_logo" placeholder. A null
        // teamLogo is not equal to "", so it passes through as a null value, which HashMap
        // accepts; teamName and teamSlogon can likewise be null.
        map.put("logoUrl", "".equals(teamLogo) ? "@cycling_team_logo" : teamLogo);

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

    public long getTeamBean() {
        return teamBean;
    }

    public void setTeamBean(long teamBean) {
        this.teamBean = teamBean;
    }

    public List<TeamRefHonor> getTeamRefHonors() {
        return teamRefHonors;
    }

    public void setTeamRefHonors(List<TeamRefHonor> teamRefHonors) {
        this.teamRefHonors = teamRefHonors;
    }

    /**
     * Reads the keys in a fixed order inside one try block. getInt, getJSONObject and getJSONArray
     * throw when a value has the wrong type, and the catch then logs and returns the team with
     * every later key unread. Most scalar keys keep Java defaults when absent. status, tags,
     * teamTitle, teamAlbumTop, topLevelCount, teamBean and teamHonorTags get explicit defaults. It
     * never returns null.
     */
    public static Team parseJSON(JSONObject jsonObject) {
		Team team = new Team();
		// Set before the try so that the role is defined even if the very first read throws.
		team.setTeamMemberRole(TEAM_MEMBER_ROLE_NOMEMBER);
		try {
			// No default here, so a team without "teamId" keeps id 0.
			if (jsonObject.has("teamId"))
				team.setTeamId(jsonObject.getInt("teamId"));
            if (jsonObject.has("status")) {
                team.setTeamStatus(jsonObject.getInt("status"));
            } else {
                team.setTeamStatus(-2);
            }
            if (jsonObject.has("teamCreateTime")) {
                team.setTeamCreateTime(jsonObject.getString("teamCreateTime"));
            }
            // The server's "rank" key lands in userTeamRank, which toMap later exports as "value".
            if (jsonObject.has("rank")) {
                team.setUserTeamRank(jsonObject.getInt("rank"));
            }
            // If "leader" is present but not an object, getJSONObject throws and the rest of the
            // parse is skipped.
            if (jsonObject.has("leader")) {
                JSONObject leaderJson = jsonObject.getJSONObject("leader");
                User leader = new User(leaderJson);
                team.setLeader(leader);
            }

            if (jsonObject.has("teamName")) {
                team.setTeamName(jsonObject.getString("teamName"));
            }
            if (jsonObject.has("teamSlogon")) {
                team.setTeamSlogon(jsonObject.getString("teamSlogon"));
            }
            if (jsonObject.has("teamDesc")) {
                team.setTeamDesc(jsonObject.getString("teamDesc"));
            }
            if (jsonObject.has("teamLogo")) {
                team.setTeamLogo(jsonObject.getString("teamLogo"));
            }
            if (jsonObject.has("teamHeadPicture")) {
                team.setTeamHeadPicture(jsonObject.getString("teamHeadPicture"));
            }
            if (jsonObject.has("teamMemberNumber")) {
                team.setTeamMemberNumber(jsonObject.getInt("teamMemberNumber"));
            }

            if (jsonObject.has("teamMemberRole")) {
                team.setTeamMemberRole(jsonObject.getInt("teamMemberRole"));
            }else{
                // -1 is TEAM_MEMBER_ROLE_NOMEMBER, the same value already set before the try.
                team.setTeamMemberRole(-1);
            }

            if (jsonObject.has("teamCode")) {
                team.setTeamCode(jsonObject.getString("teamCode"));
            }
            if (jsonObject.has("teamEnrollPolicy")) {
                team.setTeamEnrollPolicy(jsonObject.getInt("teamEnrollPolicy"));
            }
            if (jsonObject.has("teamHistoryDistance")) {
                team.setTeamHistoryDistance(jsonObject.getInt("teamHistoryDistance"));
            }
            if (jsonObject.has("teamActivityNumber")) {
                team.setTeamActivityNumber(jsonObject.getInt("teamActivityNumber"));
            }
            if (jsonObject.has("teamActiveIndex")) {
                team.setTeamActiveIndex(jsonObject.getInt("teamActiveIndex"));
            }
            if (jsonObject.has("teamActiveRank")) {
                team.setTeamActiveRank(jsonObject.getInt("teamActiveRank"));
            }
            if (jsonObject.has("cityId")) {
                team.setCityId(jsonObject.getInt("cityId"));
            }
            if (jsonObject.has("cityName")) {
                team.setCityName(jsonObject.getString("cityName"));
            }

            if (jsonObject.has("tags")) {
				team.setTags(jsonObject.getString("tags"));
			} else {
				team.setTags("");
			}
            if (jsonObject.has("teamTitle")) {
                team.setTeamTags(jsonObject.getString("teamTitle"));
            } else {
                team.setTeamTags("");
            }

            if (jsonObject.has("teamAlbumTop")) {
				team.setTeamAlbumTop(jsonObject.getString("teamAlbumTop"));
			} else {
				team.setTeamAlbumTop("");
			}

            if (jsonObject.has("topLevelCount")) {
				team.setTopLevelCount(jsonObject.getString("topLevelCount"));
            } else {
                team.setTopLevelCount("");
            }
			if (jsonObject.has("teamBean")) {
				team.setTeamBean(jsonObject.getLong("teamBean"));
			} else {
				team.setTeamBean(0);
			}

            if (jsonObject.has("teamHonorTags")) {
                team.setTeamHonorTags(jsonObject.getString("teamHonorTags"));
            } else {
                team.setTeamHonorTags("");
            }

			// Each array entry goes through TeamPrivilegeCreator, and null results are dropped, so
			// the list may be shorter than the array. An empty array leaves privileges null rather
			// than an empty list.
			if (jsonObject.has("teamRefPrivileges")) {
                JSONArray priArray = jsonObject.getJSONArray("teamRefPrivileges");
                if (priArray != null && priArray.length() > 0) {
                    List<TeamPrivilege> privilegeList = new ArrayList<>();
                    for (int i = 0; i < priArray.length(); i++) {
                        JSONObject priJSON = priArray.getJSONObject(i);
                        TeamPrivilege p = TeamPrivilegeCreator.jsonToObject(priJSON);
                        if (p != null) {
                            privilegeList.add(p);
                        }
                    }
                    team.setPrivileges(privilegeList);
                }
            }

            // Honor tags go through TeamHonorTag.praseJsonToBean with the same rule: null results
            // are skipped and the list is set only if the array is non-empty.
            if (jsonObject.has("honorTags")) {
                JSONArray priArray = jsonObject.getJSONArray("honorTags");
                if (priArray != null && priArray.length() > 0) {
                    List<TeamHonorTag> honors = new ArrayList<>();
                    for (int i = 0; i < priArray.length(); i++) {
                        JSONObject priJSON = priArray.getJSONObject(i);
                        TeamHonorTag h = TeamHonorTag.praseJsonToBean(priJSON);
                        if (h != null) {
                            honors.add(h);
                        }
                    }
                    team.setHonorTags(honors);
                }
            }

            // Referenced honors follow the same pattern through TeamRefHonorCreator, and they come
            // last, so an earlier failure leaves them unset.
            if (jsonObject.has("teamRefHonors")) {
                JSONArray priArray = jsonObject.getJSONArray("teamRefHonors");
                if (priArray != null && priArray.length() > 0) {
                    List<TeamRefHonor> privilegeList = new ArrayList<>();
                    for (int i = 0; i < priArray.length(); i++) {
                        JSONObject priJSON = priArray.getJSONObject(i);
                        TeamRefHonor p = TeamRefHonorCreator.jsonToObject(priJSON);
                        if (p != null) {
                            privilegeList.add(p);
                        }
                    }
                    team.setTeamRefHonors(privilegeList);
                }
            }

		} catch (Exception e) {
			// The error is only logged. Callers get the partly filled team and cannot tell from
			// the return value that parsing stopped early.
			LogUtil.e("Message", "解析Message出错", e);
		}
		return team;
	}

    @Override
    public String toString() {
        // Prints most fields for logging; teamStatus, teamCreateTime, teamTags and the honorTags
        // list are not included.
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
                ", teamHonorTags='" + teamHonorTags + '\'' +
                ", privileges=" + privileges +
                ", teamRefHonors=" + teamRefHonors +
                ", teamMemberRole=" + teamMemberRole +
                ", cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                ", teamCode='" + teamCode + '\'' +
                ", teamHistoryDistance=" + teamHistoryDistance +
                ", teamActivityNumber=" + teamActivityNumber +
                ", teamActiveIndex=" + teamActiveIndex +
                ", teamActiveRank=" + teamActiveRank +
                ", teamEnrollPolicy=" + teamEnrollPolicy +
                ", teamBean=" + teamBean +
                '}';
    }
}
