/*
 * Serves the team home screen: its tabs, the team search page, two web pages for creating a team
 * and for the team guide, and recent team medals. Only teamMedal makes a network request. Its
 * reply reaches the single shared presenter through a static handler, and callBack parses it with
 * Gson and shows each medal that has not been shown yet. Navigation goes through the attached
 * view, and the web pages open only when the service site base is known.
 */
package com.mibelix.ibike.presenter.team;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.contract.team.TeamContract;
import com.mibelix.ibike.model.team.TeamModel;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.main.bean.MadelBeanL;
import com.mibelix.ibike.module.team.fragment.TeamSearchFragment;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamPresenter extends TeamContract.AbstractTeamPresenter {
    private static final String TAG = "MallListPresenter";
    /**
     * Created once by newInstance and reused afterwards. The handler routes every reply to it.
     */
    private static TeamPresenter mInstance ;
    private PresenterHandler handler;
    Gson gson=new Gson();
    private TeamPresenter(){
        if (handler == null){
            LogUtil.e(TAG,"--Handler");
            handler = new PresenterHandler();
        }

    }

    /**
     * Acts only on the "getMyTeamHonorsRecent" reply; null, empty and other replies are ignored
     * without any view call.
     */
    private void callBack(Object object){

        if (mIView == null)
            return;
        if (object == null){
            return;
        }


        String json = (String) object;
        if (StringUtil.isEmpty(json)){
            return;
        }
        LogUtils.e(TAG,json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A reply that lacks status or func throws here and is only logged. status is not
            // checked anywhere else.
            String status = jsonObject.getString("status");

            String func = jsonObject.getString("func");
            if ("getMyTeamHonorsRecent".equalsIgnoreCase(func)) {
                // The whole reply is mapped to MadelBeanL, and its list of recent team honors
                // drives the loop below.
                MadelBeanL madelBeanL = gson.fromJson(json, new TypeToken<MadelBeanL>() {
                }.getType());
                if (madelBeanL.getMyTeamRefHonorsRecent().size()>0){
                    for (int i = 0; i < madelBeanL.getMyTeamRefHonorsRecent().size(); i++) {
                        // Only honors for which UtilsL.judgeMadelFlag returns false are shown.
                        boolean judgeMadelFlag = UtilsL.judgeMadelFlag(madelBeanL.getMyTeamRefHonorsRecent().get(i));
                        if (!judgeMadelFlag){
                            mIView.showTeamMedal(madelBeanL.getMyTeamRefHonorsRecent().get(i));
                        }
                    }
                    // Runs once after the loop whenever the list is non-empty, even if no medal
                    // was shown.
                    UtilsL.setMedalShowTime(-2);
                }
            }
        }  catch (JSONException e) {
            LogUtil.e(TAG,"parsing json error");
        }
    }
    /**
     * Returns the same instance on every call, so its handler and Gson are shared by every caller.
     */
    public static TeamPresenter newInstance() {
        if (mInstance == null) {
            mInstance = new TeamPresenter();
        }
        return mInstance;
    }

    @Override
    public TeamContract.ITeamModel getModel() {
        return TeamModel.newInstance();
    }

    @Override
    public void getTabList() {
        // Needs both a model and a view, otherwise nothing happens.
        if (mIModel == null || mIView == null)
            return;
        mIView.showTabList(mIModel.getTabs());
    }

    @Override
    public void startSearchFragment() {
        if (mIView == null)
            return;
        mIView.startNewFragment(TeamSearchFragment.newInstance());
    }
    //创建车队
    @Override
    public void goToRequestNewTeamActivity() {
        // The page URL is the service site base with a relative path appended, so an empty base
        // would give a broken link and the call returns instead.
        if (StringUtil.isEmpty(BikeWebSiteHelper.getInstance().getBikeServiceWebSite()))
            return;
        Intent intent=new Intent();
        intent.putExtra("title","创建车队");
        intent.putExtra("url",BikeWebSiteHelper.getInstance().getBikeServiceWebSite()+"simplePage/team/new-team");
        mIView.startNewActivity(WebViewActivity.class,intent);


    }
    //车队简介

    @Override
    public void goToIntroductionTeamActivity() {
        if (StringUtil.isEmpty(BikeWebSiteHelper.getInstance().getBikeServiceWebSite()))
            return;
        Intent intent=new Intent();
        intent.putExtra("title","车队攻略");
        intent.putExtra("url",BikeWebSiteHelper.getInstance().getBikeServiceWebSite()+"teamguide.html");
        mIView.startNewActivity(WebViewActivity.class,intent);
    }

    @Override
    public void teamMedal(Context context,User user) {
        if (mIView == null)
            return;
        UserService userService = new UserServiceImpl(context);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton",user.getToken()));
        // The user's token is sent as "ton", and the reply comes back through handler to callBack.
        userService.getMyTeamHonorsRecent(parameters, handler);
    }

    @Override
    public void onStart() {

    }

    /**
     * Holds no presenter reference and forwards each message to the singleton. It binds to the
     * Looper of the thread that first calls newInstance.
     */
    private static final class PresenterHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mInstance == null)
                return;
            mInstance.callBack(msg.obj);
        }
    }
}
