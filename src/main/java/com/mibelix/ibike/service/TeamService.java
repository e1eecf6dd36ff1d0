package com.mibelix.ibike.service;

import android.os.Handler;

import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.network.RequestParameter;

import java.util.List;

/**
 * Apart from searchTeamMember, no method here takes a Handler or returns a value, so the
 * signatures give callers no channel for results.
 */
public interface TeamService {

    /**
     * Only the city list, member list and bean-history calls take a pageNumber; getTeams and
     * getTeamsOfAccount fetch without one.
     */
    public void getTeamsByCity(int city_id, int pageNumber, boolean isShowWaiting, boolean isRefresh);

    public void getTeams(int type, boolean isShowWaiting, boolean isRefresh);

    public void searchTeams(String keyword, int type);

    public void getTeamInfoDetail(int teamId, boolean isShowWaiting, boolean isRefresh);

    public void getTeamMembers(int teamId, int pageNumber, boolean isShowWaiting, boolean isRefresh);

    public void getTeamsOfAccount(int accountId, boolean isShowWaiting, boolean isRefresh);

    /**
     * 获取用户的团队特权
     *
     * @param teamId
     */
    public void getTeamRefPrivilege(int teamId, boolean isShowWaiting, boolean isRefresh);

    /**
     * 获取团队的评星历史
     *
     * @param teamId
     */
    public void getTeamHonors(int teamId, boolean isShowWaiting, boolean isRefresh);

    /**
     * 获取团队的捐豆历史
     *
     * @param teamId
     */
    public void getTeamBeanContributeHistory(int teamId, int pageNumber, boolean isShowWaiting, boolean isRefresh);

    public void getTeamActiveIndexStatByYear(int teamId, int year, boolean isShowWaiting, boolean isRefresh);

    /**
     * 捐豆
     *
     * @param beanNumber
     */
    public void contributeBean(int teamId, int beanNumber);

    /**
     * 签到或取消签到
     *
     * @param teamId 团队id
     * @param sign   true 签到; false 取消签到
     */
    public void signTeam(int teamId, boolean sign, boolean isShowWaiting);

    /**
     * 设置团队成员角色
     *
     * @param teamId
     * @param targetAccountId
     * @param role            成员角色
     */
    public void updateTeamRole(int teamId, int targetAccountId, int role);

    /**
     * 加入团队
     */
    public void joinTeam(int teamId);

    /**
     * 移除团队成员
     *
     * @param teamId
     * @param targetAccountId
     */
    public void removeTeam(int teamId, int targetAccountId);

    /**
     * 批准加入团队
     */
    public void confirmJoinTeam(int teamId, int targetAccountId);

    /**
     * 拒绝加入团队
     */
    public void rejectJoinTeam(int teamId, int targetAccountId);

    /**
     * 对团队进行打标签
     */
    public void updateTeamTags(int teamId, String tags);

    /**
     * 申请创建新团队
     *
     * @param teamName
     * @param teamDescription
     * @param cityId
     */
    public void requestNewTeam(String teamName, String teamDescription, int cityId);


    /**
     * 创建或更新团队
     *
     * @param team
     */
    public void updateTeamInfo(Team team);

    /**
     * 删除团队相册照片
     *
     * @param fileName
     */
    public void deleteTeamPhoto(String fileName);

    /**
     * The team id is a long here, while every other method in this interface takes an int.
     */
    public void addTeamPhotos(long teamId, String photos);


    /**
     * 搜索相关团队成员
     *
     * @param params
     * @param handler
     */
    public void searchTeamMember(List<RequestParameter> params, Handler handler);

}
