/*
 * Holds one cycling team's profile as the current user sees it, filled either through setters or
 * by parseJSON from a server JSON object. parseJSON reads each known key only when it is present,
 * so absent keys leave field defaults, while a few text fields and teamBean get explicit empty or
 * zero values. Every parse step sits in one try block: the first failing key stops the parse, and
 * the partly filled team is still returned. toMap flattens a handful of fields into a string map
 * with fixed level and type entries, and toString prints every field as text.
 */
package com.mibelix.ibike.model;

import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.team.bean.TeamPrivilege;
import com.mibelix.ibike.module.team.bean.TeamRefHonor;
import com.mibelix.ibike.module.team.bean.creator.TeamPrivilegeCreator;
import com.mibelix.ibike.module.team.bean.creator.TeamRefHonorCreator;
import com.mibelix.ibike.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The role and enrollment-policy constants are compared against teamMemberRole and
 * teamEnrollPolicy. Both fields are plain ints, so any server value outside these constants is
 * stored unchanged.
 */
public class Team implements Serializable {

    /**
     * 队伍成员角色：管理员
     */
    public static final int TEAM_MEMBER_ROLE_MANAGER = 0;
    /**
     * 队伍成员角色：普通成员
     */
    public static final int TEAM_MEMBER_ROLE_MEMBER = 1;
    /**
     * 队伍成员角色：只申请加入
     */
    public static final int TEAM_MEMBER_ROLE_APPLICATION = -100;
    /**
     * 队伍成员角色：非队伍成员
     */
    public static final int TEAM_MEMBER_ROLE_NOMEMBER = -1;
    /**
     * 创建者
     */
    private User leader;
    /**
     * 队伍ID
     */
    private int teamId;
    /**
     * 城市ID
     */
    private int cityId;
    /**
     * 队伍名称
     */
    private String teamName;
    /**
     * 队伍口号
     */
    private String teamSlogon;
    /**
     * 队伍标志
     */
    private String teamLogo;
    /**
     * 队伍头像
     */
    private String teamHeadPicture;
    /**
     * 链接到团的相册(url)
     */
    private String teamAlbumLink;
    /**
     * 队伍介绍
     */
    private String teamDesc;
    /**
     * 在该队伍中的积分排名
     */
    private int userTeamRank;
    /**
     * 队员总数
     */
    private int teamMemberNumber;

    /**
     * 相册首图
     */
    private String teamAlbumTop;

    /**
     * 城市名称
     */
    private String cityName;

    /**
     * 球队在全市的历史排名
     */
    private String topLevelCount;

    /**
     * 球队的目前状态
     */
    private String tags;

    /**
     * 球队的荣耀
     */
    private String teamHonorTags;

    /**
     * 球队特权列表
     */
    private List<TeamPrivilege> privileges;

    /**
     * parseJSON fills this only from a non-empty teamRefHonors array, as it does privileges. An
     * absent or empty array leaves it null rather than an empty list, so readers must check for
     * null.
     */
    private List<TeamRefHonor> teamRefHonors;
    /**
     * 当前用户所在队伍中的权限
     */
    private int teamMemberRole;

    /**
     * 队伍号
     */
    private String teamCode;

    /**
     * 加入队伍型号
     */
    private int teamEnrollPolicy;

    /**
     * parseJSON sets this from the key of the same name. Like the next three ints, an absent key
     * leaves the Java default of 0.
     */
    private int teamHistoryDistance;

    private int teamActivityNumber;

    private int teamActiveIndex;

    private int teamActiveRank;

    private long teamBean;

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


    /**
     * After parseJSON this is -1 (TEAM_MEMBER_ROLE_NOMEMBER) unless the JSON supplied a
     * teamMemberRole, which is stored without checking. A Team built with new and setters starts
     * at 0, which equals TEAM_MEMBER_ROLE_MANAGER.
     */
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


    public String getTeamHonorTags() {
        return teamHonorTags;
    }

    public void setTeamHonorTags(String teamHonorTags) {
        this.teamHonorTags = teamHonorTags;
    }

    public List<TeamPrivilege> getPrivileges() {
        return privileges;
    }

    public void setPrivileges(List<TeamPrivilege> privileges) {
        this.privileges = privileges;
    }

    /**
     * Builds a new map on each call and turns ints into text by concatenation, e.g. teamId 42
     * gives "42". level and type are always the string "20", title repeats teamName, and value
     * carries userTeamRank, not teamActiveRank. Null text fields such as teamName or teamSlogon go
     * in as null values, which HashMap accepts.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("level", "20");
        map.put("teamId", this.teamId + "");
        map.put("teamName", this.teamName);
        map.put("teamSlogon", this.teamSlogon);
        map.put("title", this.teamName);
        map.put("value", this.userTeamRank + "");
        map.put("type", "20");
        map.put("num", this.teamMemberNumber + "");
        // Only an exactly empty logo is swapped for the "@cycling_team_logo" marker. A null logo
        // fails "".equals and is stored as null, and a blank " " logo is kept as it is.
        map.put("logoUrl", "".equals(this.teamLogo) ? "@cycling_team_logo" : this.teamLogo);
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

    /**
     * When parseJSON sees no teamEnrollPolicy key, teamEnrollPolicy keeps its default 0, which
     * reads as TEAM_ENROLL_POLICY_CONFIRM.
     */
    public static final int TEAM_ENROLL_POLICY_CONFIRM = 0;
    public static final int TEAM_ENROLL_POLICY_NOCONFIRM = 1;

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
     * Always returns a new Team, never null. The has() checks stop absent keys from throwing, but
     * a present key of the wrong type, or a null jsonObj, throws inside the try; the catch logs it
     * and the team comes back with only the fields set before that key. Key order therefore
     * decides what survives: a bad cityId value, for example, leaves cityName null, tags null
     * instead of "", and both lists unset.
     */
    public static Team parseJSON(JSONObject jsonObj) {
        Team teamObj = new Team();
        teamObj.setTeamMemberRole(TEAM_MEMBER_ROLE_NOMEMBER);
        try {
            if (jsonObj.has("teamId")) {
                int teamId = jsonObj.getInt("teamId");
                teamObj.setTeamId(teamId);
            }
            // The JSON key is "rank", and it fills userTeamRank, which toMap later emits as value.
            if (jsonObj.has("rank")) {
                int teamRank = jsonObj.getInt("rank");
                teamObj.setUserTeamRank(teamRank);
            }
            // The leader comes from a nested object handed to the User constructor. A leader value
            // that is not a JSON object throws and ends the parse here.
            if (jsonObj.has("leader")) {
                JSONObject leader = jsonObj.getJSONObject("leader");
                User user = new User(leader);
                teamObj.setLeader(user);
            }
            if (jsonObj.has("teamName")) {
                String teamName = jsonObj.getString("teamName");
                teamObj.setTeamName(teamName);
            }
            if (jsonObj.has("teamSlogon")) {
                String teamSlogon = jsonObj.getString("teamSlogon");
                teamObj.setTeamSlogon(teamSlogon);
            }
            if (jsonObj.has("teamDesc")) {
                String teamDesc = jsonObj.getString("teamDesc");
                teamObj.setTeamDesc(teamDesc);
            }
            if (jsonObj.has("teamLogo")) {
                String teamLogo = jsonObj.getString("teamLogo");
                teamObj.setTeamLogo(teamLogo);
            }
            if (jsonObj.has("teamHeadPicture")) {
                String teamHeadPicture = jsonObj.getString("teamHeadPicture");
                teamObj.setTeamHeadPicture(teamHeadPicture);
            }

            if (jsonObj.has("teamMemberNumber")) {
                int teamMemberNumber = jsonObj.getInt("teamMemberNumber");
                teamObj.setTeamMemberNumber(teamMemberNumber);
            }
            // The role starts as not a member, so a failure before this point never leaves the
            // int default 0, which equals TEAM_MEMBER_ROLE_MANAGER. A missing role must read as not a member.
            if (jsonObj.has("teamMemberRole")) {
                int teamMemberRole = jsonObj.getInt("teamMemberRole");
                teamObj.setTeamMemberRole(teamMemberRole);
            } else {
                teamObj.setTeamMemberRole(TEAM_MEMBER_ROLE_NOMEMBER);
            }

            if (jsonObj.has("teamCode")) {
                String teamCode = jsonObj.getString("teamCode");
                teamObj.setTeamCode(teamCode);
            }

            if (jsonObj.has("teamEnrollPolicy")) {
                int teamEnrollPolicy = jsonObj.getInt("teamEnrollPolicy");
                teamObj.setTeamEnrollPolicy(teamEnrollPolicy);
            }

            if (jsonObj.has("teamHistoryDistance")) {
                int teamHistoryDistance = jsonObj.getInt("teamHistoryDistance");
                teamObj.setTeamHistoryDistance(teamHistoryDistance);
            }

            if (jsonObj.has("teamActivityNumber")) {
                int teamActivityNumber = jsonObj.getInt("teamActivityNumber");
                teamObj.setTeamActivityNumber(teamActivityNumber);
            }

            if (jsonObj.has("teamActiveIndex")) {
                int teamActiveIndex = jsonObj.getInt("teamActiveIndex");
                teamObj.setTeamActiveIndex(teamActiveIndex);
            }

            if (jsonObj.has("teamActiveRank")) {
                int teamActiveRank = jsonObj.getInt("teamActiveRank");
                teamObj.setTeamActiveRank(teamActiveRank);
            }
            if (jsonObj.has("cityId")) {
                int cityId = jsonObj.getInt("cityId");
                teamObj.setCityId(cityId);
            }

            if (jsonObj.has("cityName")) {
                String cityName = jsonObj.getString("cityName");
                teamObj.setCityName(cityName);
            }
            // From here on, missing text keys become "" instead of null, so tags, teamAlbumTop,
            // topLevelCount and teamHonorTags are non-null after a full parse. Earlier text fields
            // such as teamName stay null when absent.
            if (jsonObj.has("tags")) {
                String tags = jsonObj.getString("tags");
                teamObj.setTags(tags);
            } else {
                teamObj.setTags("");
            }
            if (jsonObj.has("teamAlbumTop")) {
                String teamAlbumTop = jsonObj.getString("teamAlbumTop");
                teamObj.setTeamAlbumTop(teamAlbumTop);
            } else {
                teamObj.setTeamAlbumTop("");
            }
            if (jsonObj.has("topLevelCount")) {
                String topLevelCount = jsonObj.getString("topLevelCount");
                teamObj.setTopLevelCount(topLevelCount);
            } else {
                teamObj.setTopLevelCount("");
            }


            // Read as a long. An absent key sets 0 explicitly, the same value as the field
            // default.
            if (jsonObj.has("teamBean")) {
                long teamBean = jsonObj.getLong("teamBean");
                teamObj.setTeamBean(teamBean);
            } else {
                teamObj.setTeamBean(0);
            }

            if (jsonObj.has("teamHonorTags")) {
                String teamHonorTags = jsonObj.getString("teamHonorTags");
                teamObj.setTeamHonorTags(teamHonorTags);
            } else {
                teamObj.setTeamHonorTags("");
            }

            // Entries the creator returns as null are skipped, so three array entries with one
            // rejected give a two-element list. An element that is not an object makes
            // getJSONObject throw, which abandons this list and the honors below it. An empty
            // array leaves privileges null.
            if (jsonObj.has("teamRefPrivileges")) {
                JSONArray privilegeArray = jsonObj.getJSONArray("teamRefPrivileges");
                if (null != privilegeArray && privilegeArray.length() > 0) {
                    List<TeamPrivilege> privileges = new ArrayList<TeamPrivilege>();
                    for (int i = 0; i < privilegeArray.length(); i++) {
                        TeamPrivilege privilege = TeamPrivilegeCreator.jsonToObject(privilegeArray.getJSONObject(i));
                        if (null != privilege) {
                            privileges.add(privilege);
                        }

                    }
                    teamObj.setPrivileges(privileges);
                }
            }

            // Built the same way as privileges: null entries are dropped and an empty array leaves
            // the field null. Any failure here comes after every scalar field is already set.
            if (jsonObj.has("teamRefHonors")) {
                JSONArray teamRefHonorsArray = jsonObj.getJSONArray("teamRefHonors");
                if (null != teamRefHonorsArray && teamRefHonorsArray.length() > 0) {
                    List<TeamRefHonor> refHonors = new ArrayList<TeamRefHonor>();
                    for (int i = 0; i < teamRefHonorsArray.length(); i++) {
                        TeamRefHonor teamRefHonor = TeamRefHonorCreator.jsonToObject(teamRefHonorsArray.getJSONObject(i));
                        if (null != teamRefHonor) {
                            refHonors.add(teamRefHonor);
                        }

                    }
                    teamObj.setTeamRefHonors(refHonors);
                }
            }
        } catch (Exception e) {
            // This log is the only record of a failed parse; the caller gets the partial team with
            // no error returned.
            LogUtil.e("Message", "解析Message出错", e);
        }
        return teamObj;
    }


    /**
     * Concatenates every field and relies on the toString of User, TeamPrivilege and TeamRefHonor
     * for the nested parts; null fields print as null.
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
