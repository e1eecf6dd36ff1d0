/*
 * Sends the message-related requests: each method names one server action and hands the caller's
 * parameter list to the inherited execute or executePost. Nothing is returned; the Context and
 * Handler from the constructor are stored on the base class for those calls. Most methods build
 * the address as the client site base from BikeWebSiteHelper followed by the action name, with or
 * without cache-read and cache-save flags, while sendMessage and sendGroupMessage post the bare V2
 * action name instead.
 */
package com.mibelix.ibike.service;

import android.content.Context;
import android.os.Handler;

import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.util.List;

public class MessageService extends BaseService {

    /**
     * Server action names; most are appended to the base site address, for example base +
     * "message_getUnreadMessageSimple", to form the request address.
     */
    public static final String GET_UNREAD_MESSAGE_SIMPLE = "message_getUnreadMessageSimple";///////获取未读的消息数量
    public static final String SEND_MESSAGE			= "message_sendMessage";
    public static final String SEND_MESSAGE_V2			= "message_sendMessageV2";///////发送私信v2（更改发送数据方式）

    public static final String DELETE_SUM_MESSAGE = "message_deleteSummaryMessage";//////删除一个用户的私信
    public static final String GET_USER_PRIVATE_MESSAGE_WITH_FRIEND    = "message_getUserPrivateMessageWithOneFriend";
    public static final String SEND_FEEDBACK    = "message_sendFeedback";
    public static final String GET_USER_MESSAGE    = "message_getUserMessage";
    public static final String SEND_REPORT    = "message_sendReport";

    public static final String GET_FEEDBACK_MESSAGES    = "message_getFeedbackMessages";///获取站内资讯反馈
    public static final String GET_TEAM_MESSAGES = "message_getTeamMessages";//获取队伍消息
    public static final String SEND_TEAM_MESSAGE = "message_sendTeamMessage";//发送队伍消息
    public static final String GET_SYSTEM_MESSAGES = "message_getSystemMessages";//获取用户的系统通知消息
    public static final String GET_GROUP_MESSAGES = "message_getGroupMessages";//获取组群消息
    public static final String SEND_GROUP_MESSAGE = "message_sendGroupMessage";
    public static final String SEND_GROUP_MESSAGE_V2 = "message_sendGroupMessageV2";//发送组群消息

    /**
     * Fills the base class's context and handler fields directly; neither is checked for null.
     */
    public MessageService(Context context , Handler handler){
        super.context = context;
        super.handler = handler;
    }


    //获取未读的消息数量
    public void  getUnreadMessageSimple(List<RequestParameter>param){

        // Without cache flags, the two-argument execute overload is used.
        String partUrl =  BikeWebSiteHelper.getInstance().getBikeClientWebSite()+GET_UNREAD_MESSAGE_SIMPLE;
        execute(partUrl,param);
    }


    //发送私信
    public void sendMessage(List<RequestParameter> param) {
        // The bare action name, without the base-site prefix, is passed to executePost.
        String partUrl = SEND_MESSAGE_V2;
        executePost(partUrl, param);
    }


    //删除一个用户的私信
    public void  deleteSumMessage(List<RequestParameter>param){

        String partUrl =  BikeWebSiteHelper.getInstance().getBikeClientWebSite()+DELETE_SUM_MESSAGE;
        execute(partUrl,param);

    }

    /**
     * userCache and saveCache are forwarded unchanged as execute's third and fourth arguments.
     */
    public void  getUserPrivateMessageWithOneFriend(List<RequestParameter>param, boolean userCache, boolean saveCache){

        String partUrl =  BikeWebSiteHelper.getInstance().getBikeClientWebSite()+GET_USER_PRIVATE_MESSAGE_WITH_FRIEND;
        execute(partUrl,param,userCache,saveCache);
    }

    //发送资讯反馈
    public void  sendFeedback(List<RequestParameter>param){

        String partUrl =  BikeWebSiteHelper.getInstance().getBikeClientWebSite()+SEND_FEEDBACK;
        execute(partUrl,param);

    }

    public void   getUserMessage(List<RequestParameter> param, boolean cache, boolean saveCache)
    {
        String partUrl =  BikeWebSiteHelper.getInstance().getBikeClientWebSite()+GET_USER_MESSAGE;
        execute(partUrl, param,cache,saveCache);
    }

    //发送投诉
    public void sendReport(List<RequestParameter>param){

        String partUrl =  BikeWebSiteHelper.getInstance().getBikeClientWebSite()+SEND_REPORT;
        execute(partUrl,param);
    }

    //运营后台发送投诉
    public void bkSendReport(List<RequestParameter>param){

        // Uses a literal action name rather than one of the constants above.
        String partUrl =  BikeWebSiteHelper.getInstance().getBikeClientWebSite()+"bk_sendReport";
        execute(partUrl,param);
    }

    public void  getFeedbackMessages(List<RequestParameter>param){

        String partUrl =  BikeWebSiteHelper.getInstance().getBikeClientWebSite()+GET_FEEDBACK_MESSAGES;
        execute(partUrl,param);

    }


    /**
     * This overload calls message_readLastSystemMessage, a different action from the
     * three-argument getSystemMessages, which uses GET_SYSTEM_MESSAGES.
     */
    public void getSystemMessages(List<RequestParameter>param){
        String partUrl =  BikeWebSiteHelper.getInstance().getBikeClientWebSite()+"message_readLastSystemMessage";
        execute(partUrl,param);
    }

    public void getTeamMessages(List<RequestParameter>param,boolean cache, boolean saveCache){

        // getTeamMessages, getUserMessage and getUserPrivateMessageWithOneFriend are the
        // cache-aware reads here; the send calls never pass flags.
        String partUrl =  BikeWebSiteHelper.getInstance().getBikeClientWebSite()+GET_TEAM_MESSAGES;
        execute(partUrl,param,cache,saveCache);
    }


    //发送队伍消息
    public void sendTeamMessage(List<RequestParameter>param){

        String partUrl =  BikeWebSiteHelper.getInstance().getBikeClientWebSite()+SEND_TEAM_MESSAGE;
        execute(partUrl,param);
    }

    /**
     * The parameter named cache fills execute's fourth, save position; userCache fills the third.
     */
    public void getSystemMessages(List<RequestParameter> params,boolean  userCache,boolean cache){
        String partUrl =  BikeWebSiteHelper.getInstance().getBikeClientWebSite()+GET_SYSTEM_MESSAGES;
        execute(partUrl,params,userCache,cache);
    }

    //获取组群消息
    public void getGroupMessages(List<RequestParameter> params) {
        String partUrl =  BikeWebSiteHelper.getInstance().getBikeClientWebSite()+GET_GROUP_MESSAGES;
        execute(partUrl, params);
    }

    //发送组群消息
    public void sendGroupMessage(List<RequestParameter> params) {
        // Posts the bare V2 action name, as sendMessage does.
        String partUrl =  SEND_GROUP_MESSAGE_V2;
        executePost(partUrl, params);
    }


}
