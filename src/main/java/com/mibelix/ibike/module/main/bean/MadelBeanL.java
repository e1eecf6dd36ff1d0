/*
 * Plain data holders for a response made of a status string, a func string and a list of recent
 * honour entries, each of which points at one team. The three levels nest as MadelBeanL holding
 * MyTeamRefHonorsRecentBean items, and each item holds one TeamBean. No parsing or logic is
 * present, only fields with getters and setters.
 */
package com.mibelix.ibike.module.main.bean;

import java.util.List;

public class MadelBeanL {

    /**
     * Status and func are opaque strings here, and nothing in this class checks or interprets
     * their values.
     */
    private String status;
    private String func;
    /**
     * May be null if never set. The setter stores the caller's list reference itself, so later
     * changes to that list show through here.
     */
    private List<MyTeamRefHonorsRecentBean> myTeamRefHonorsRecent;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public List<MyTeamRefHonorsRecentBean> getMyTeamRefHonorsRecent() {
        return myTeamRefHonorsRecent;
    }

    public void setMyTeamRefHonorsRecent(List<MyTeamRefHonorsRecentBean> myTeamRefHonorsRecent) {
        this.myTeamRefHonorsRecent = myTeamRefHonorsRecent;
    }

    /**
     * One entry of the recent list: an icon, a tag and a release time, all strings, plus the team
     * the entry belongs to.
     */
    public static class MyTeamRefHonorsRecentBean {

        private String honorIcon;
        /**
         * Holds the nested team and stays null until it is set.
         */
        private TeamBean team;
        /**
         * Kept as a string, so any ordering or date handling needs parsing by the caller.
         */
        private String releaseTime;
        private String honorTag;

        public String getHonorIcon() {
            return honorIcon;
        }

        public void setHonorIcon(String honorIcon) {
            this.honorIcon = honorIcon;
        }

        public TeamBean getTeam() {
            return team;
        }

        public void setTeam(TeamBean team) {
            this.team = team;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public String getHonorTag() {
            return honorTag;
        }

        public void setHonorTag(String honorTag) {
            this.honorTag = honorTag;
        }

        /**
         * Team summary nested in each entry. Every field, including the member count, id and
         * active index, is a String, so numeric use needs conversion, and a value that is not a
         * number fails at that conversion, not here.
         */
        public static class TeamBean {

            private String tags;
            private String teamHonorTags;
            private String teamMemberNumber;
            private String teamId;
            private String teamPrivilege;
            private String teamCode;
            private String cityId;
            private String cityName;
            private String teamLogo;
            private String teamName;
            private String teamActiveIndex;
            private String teamSlogon;

            public String getTeamName() {
                return teamName;
            }

            public void setTeamName(String teamName) {
                this.teamName = teamName;
            }

            public String getTags() {
                return tags;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public String getTeamHonorTags() {
                return teamHonorTags;
            }

            public void setTeamHonorTags(String teamHonorTags) {
                this.teamHonorTags = teamHonorTags;
            }

            public String getTeamCode() {
                return teamCode;
            }

            public void setTeamCode(String teamCode) {
                this.teamCode = teamCode;
            }

            public String getCityId() {
                return cityId;
            }

            public void setCityId(String cityId) {
                this.cityId = cityId;
            }

            public String getTeamActiveIndex() {
                return teamActiveIndex;
            }

            public void setTeamActiveIndex(String teamActiveIndex) {
                this.teamActiveIndex = teamActiveIndex;
            }


            public String getTeamLogo() {
                return teamLogo;
            }

            public void setTeamLogo(String teamLogo) {
                this.teamLogo = teamLogo;
            }

            public String getTeamSlogon() {
                return teamSlogon;
            }

            public void setTeamSlogon(String teamSlogon) {
                this.teamSlogon = teamSlogon;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getTeamMemberNumber() {
                return teamMemberNumber;
            }

            public void setTeamMemberNumber(String teamMemberNumber) {
                this.teamMemberNumber = teamMemberNumber;
            }

            public String getTeamId() {
                return teamId;
            }

            public void setTeamId(String teamId) {
                this.teamId = teamId;
            }

            public String getTeamPrivilege() {
                return teamPrivilege;
            }

            public void setTeamPrivilege(String teamPrivilege) {
                this.teamPrivilege = teamPrivilege;
            }
        }
    }
}
