/*
 * Declares the account-side remote operations the app calls: registration, login and logoff,
 * profile, portrait and album uploads, friends and blocks, location, rankings, challenges, beans,
 * levels, medals, team and commodity requests. Nearly every method takes a List of
 * RequestParameter and a Handler and returns void, so its result can only come back through that
 * Handler or another channel, not from the call. The exceptions are getCurrentUser, which returns
 * a User directly, getScanCodeJson, which takes a raw string, and checkWorkingDomainOfBlackbird,
 * which takes only a Handler. Read-style calls often add isShowWaiting and isRefresh flags in
 * front of the Handler.
 */
package com.mibelix.ibike.service;

import android.os.Handler;

import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;

import java.util.List;

public interface UserService extends IService {
    /**
     * Both registration entry points have the same shape, so which fields each needs is set only
     * by the parameter list the caller builds.
     */
    public void register(List<RequestParameter> params, Handler handler);

    public void registerExt(List<RequestParameter> params, Handler handler);

    public void login(List<RequestParameter> params, Handler handler);

    public void pseudoLogin(List<RequestParameter> params, Handler handler);

    /**
     * Named with a capital L, unlike its counterpart pseudoLogoff; callers must use the name as
     * written.
     */
    public void Logoff(List<RequestParameter> params, Handler handler);

    public void pseudoLogoff(List<RequestParameter> params, Handler handler);

    /**
     * The only synchronous member. UploadService reads this through UserServiceImpl and puts the
     * token from it into every upload URL.
     */
    public User getCurrentUser();//返回当前登陆用户

    public void updateAccessToken(List<RequestParameter> params, Handler handler);

    public void retrievePsw(List<RequestParameter> params, Handler handler);

    public void modifyPassword(List<RequestParameter> params, Handler handler);

    public void changePsw(List<RequestParameter> params, Handler handler);

    public void getUserUpdateInfo(List<RequestParameter> params, Handler handler);

    public void updateUserProfile(List<RequestParameter> params, Handler handler);

    /**
     * Detail and plain info calls both take the waiting and refresh flags; only the parameter list
     * tells them apart at the call site.
     */
    public void getUserInfoDetail(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void getUserInfo(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void getUserPrivateMessage(List<RequestParameter> params, Handler handler);

    /**
     * 搜索用户
     *
     * @param params
     * @param handler
     */
    public void searchUser(List<RequestParameter> params, Handler handler);

    public void updatePortrait(List<RequestParameter> params, Handler handler);

    public void uploadImageText(List<RequestParameter> params, Handler handler);

    public void uploadPortrait(List<RequestParameter> params, Handler handler);

    public void uploadTeamHeadPicture(List<RequestParameter> params, Handler handler);

    public void uploadTeamLogo(List<RequestParameter> params, Handler handler);

    public void getUserAlbum(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void uploadUserPhoto(List<RequestParameter> params, Handler handler);

    //添加好友/关注
    public void addFriend(List<RequestParameter> params, Handler handler);

    public void removeFriend(List<RequestParameter> params, Handler handler);

    //获取关注列表
    public void getFollowAccounts(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    //获取好友列表
    public void getFriendOfUser(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    /**
     * The location calls here, together with checkUserLocation, share one signature, so the
     * request each sends is decided entirely by its implementation.
     */
    public void cleanUserLocation(List<RequestParameter> params, Handler handler);

    public void setLocation(List<RequestParameter> params, Handler handler);

    public void updateUserLocation(List<RequestParameter> params, Handler handler);

    public void updateUserLocationV3(List<RequestParameter> params, Handler handler);

    public void setClient(List<RequestParameter> params, Handler handler);

    public void setClientChannelId(List<RequestParameter> params, Handler handler);

    //通过user_id获取自定义体育项目的健身信息
    public void getSportInfo(List<RequestParameter> params, Handler handler);

    //用户自定义体育项目的设置
    public void updateSportInfo(List<RequestParameter> params, Handler handler);

    /**
     * 获取我的用户报表
     *
     * @param params
     * @param isShowWaiting 是否显示等待转圈
     * @param isRefresh     是否加载网络数据
     * @param handler
     */
    public void getUserStatByYear(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    /**
     * Every ranking query in this block takes the waiting and refresh flags except getUserRanks,
     * which takes only parameters and a Handler.
     */
    public void getRecordsByMonthRanks(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void getRecordsByTeamMonthRanks(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void getUserRanks(List<RequestParameter> params, Handler handler);

    public void getUserRanksWithSegments(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void getRecordsByDayKmRanks(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void getRecordsByRouteRanks(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    //用户的骑行排名: global, city and month rank, and a page of the user's route ranks
    public void getUserRouteRanks(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void getRecordsByFriendRanks(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void getRecordsByTeamRanks(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void getRecordsByTeamTopLevel(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void getRecordsByGlobalRanks(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void getRecordsByCityRanks(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void getRecordsByCityMonthRanks(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void getRecordsByActivityRanks(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void bindPhone(List<RequestParameter> params, Handler handler);

    public void bk_registerPhone(List<RequestParameter> params, Handler handler);

    public void sendVerifyCodeMail(List<RequestParameter> params, Handler handler);

    public void checkVerifyCode(List<RequestParameter> params, Handler handler);

    /**
     * 添加到黑名单
     *
     * @param params
     * @param handler
     */
    public void addBlock(List<RequestParameter> params, Handler handler);

    public void removeBlock(List<RequestParameter> params, Handler handler);

    public void getMyBlocks(List<RequestParameter> params, Handler handler);

    /**
     * The three challenge calls split into enrolling, which has no flags, and two reads that take
     * them.
     */
    public void enrollChallenge(List<RequestParameter> params, Handler handler);

    public void getChallengeInfo(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void getPastChallenge(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    //撒豆达人
    public void getCanDistributedBeansOfAccount(List<RequestParameter> params, Handler handler);

    public void beanGift(List<RequestParameter> params, Handler handler);

    public void getBanners(List<RequestParameter> params, Handler handler);

    public void getWeatherInfo(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void setUserOptions(List<RequestParameter> params, Handler handler);

    public void checkUserLocation(List<RequestParameter> params, Handler handler);

    /**
     * The four level calls below take no flags, unlike most other read calls here.
     */
    public void getLevelHistory(List<RequestParameter> params, Handler handler);

    public void getUserLevelHistory(List<RequestParameter> params, Handler handler);

    public void requestLevel(List<RequestParameter> params, Handler handler);

    public void checkLevel(List<RequestParameter> params, Handler handler);

    public void getPopupBox(List<RequestParameter> params, Handler handler);

    /**
     * Takes the scanned URL as a plain string rather than a parameter list, so the caller passes
     * the scan result unchanged.
     */
    public void getScanCodeJson(String scan_url, Handler handler);

    /**
     * 扫描二维码后验证充值密码
     *
     * @param params
     * @param handler
     */
    public void checkTTS(List<RequestParameter> params, Handler handler);


    public void getLocationSharingLink(List<RequestParameter> params, Handler handler);

    // 触发死亡
    public void killedByPhone(List<RequestParameter> params, Handler handler);

    /**
     * 重置sn
     *
     * @param params
     * @param handler
     */
    public void resetSN(List<RequestParameter> params, Handler handler);

    /**
     * 启动页
     *
     * @param params
     * @param handler
     */
    public void checkLoadingPage(List<RequestParameter> params, Handler handler);

    /**
     * 检测版本更新
     *
     * @param params
     * @param handler
     */
    public void checkUpdate(List<RequestParameter> params, Handler handler);

    /**
     * 个人奖牌
     *
     * @param params
     * @param handler
     */
    public void checkMedals(List<RequestParameter> params, Handler handler);

    /**
     * 个人全部奖牌
     *
     * @param params
     * @param handler
     */
    public void checkMyMedals(List<RequestParameter> params, Handler handler);

    public void getMyOneMedal(List<RequestParameter> params, Handler handler);

    /***
     * 手环测试接口
     *
     * @param handler
     */
    public void checkWorkingDomainOfBlackbird(Handler handler);

    public void testHttpPost(List<RequestParameter> params, Handler handler);

    /**
     * 加入团队
     */
    public void joinTeam(List<RequestParameter> params, Handler handler);

    /**
     * 获取活动下相关的团队（细分）
     */
    public void getTeamInfo(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    /**
     * 获取团队下的成员（细分）
     */
    public void getTeamMembers(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void removeTeam(List<RequestParameter> params, Handler handler);

    public void updateTeamInfo(List<RequestParameter> params, Handler handler);

    public void getMyCouponConsumesByStatus(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void getRecommends(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void getStreamRecommends(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    /**
     * Kudos add and remove are writes that still take the waiting and refresh flags, the same
     * shape as the read calls.
     */
    public void stream_addStreamKudos(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void stream_removeStreamKudos(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void getTeamAlbum(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    /**
     * Among the commo_ calls, the reads take the waiting and refresh flags and publishing a
     * comment takes only parameters and a Handler.
     */
    public void commo_getRecentOrderCommodities(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void commo_getRecommendCommodities(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void commo_getCommentsByCommodity(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void commo_getOneComment(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void commo_getCommentsByAccount(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);

    public void commo_publishCommodityComment(List<RequestParameter> params, Handler handler);

    public void getMyTeamHonorsRecent(List<RequestParameter> params, Handler handler);

    public void getMyTeams(List<RequestParameter> params, Handler handler);

    /**
     * Reading medals takes the display flags; requesting a route medal does not.
     */
    public void achieve_GetUserMedals(List<RequestParameter> params, boolean isShowWaiting, boolean isRefresh, Handler handler);
    public void achieve_requestRouteMedal(List<RequestParameter> params, Handler handler);

    /**
     * 授权豆子转赠接口
     * @param params
     * @param handler
     */
    public void beanPresentTransfer(List<RequestParameter> params, Handler handler);

}
