/*
 * Loads paged team lists for three tabs: all teams, teams in the user's city, and the user's own
 * teams. getTeamsFirst resets the page counter, getTeamsMore advances it, and both send the
 * request through one TeamService. That service posts each reply to this presenter's handler, and
 * callBack then updates the view. The page counter and the isLoading flag are shared by all three
 * tabs, so one load blocks the others until its reply arrives.
 */
package com.mibelix.ibike.presenter.team;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.contract.team.TeamListContract;
import com.mibelix.ibike.model.team.TeamListModel;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamListPresenter extends TeamListContract.AbstractTeamListPresenter {
    private static final String TAG = "TeamListPresenter";
    private PresenterHandler handler;

    private boolean isLoading = false;

    private int page;

    private TeamService teamService;

    /**
     * The service is built with this presenter's handler, so every team request it sends replies
     * to callBack.
     */
    private TeamListPresenter(Context context) {
        this.handler = new PresenterHandler(this);
        this.teamService = new TeamServiceImpl(context,handler);
    }

    /**
     * Holds the presenter weakly, so pending messages do not keep it alive. A message that arrives
     * after it is collected is ignored.
     */
    private static class PresenterHandler extends Handler{
        private WeakReference<TeamListPresenter> teamListPresenterWeakReference;

        public PresenterHandler(TeamListPresenter presenter) {
            this.teamListPresenterWeakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TeamListPresenter teamListPresenter = teamListPresenterWeakReference.get();
            if (teamListPresenter == null)
                return;
            teamListPresenter.callBack(msg.obj);
        }
    }

    private void callBack(Object object){
        // isLoading is cleared only when a view is attached; a reply with no view leaves it set.
        if (mIView == null)
            return;
        isLoading = false;
        // A failed later page steps page back by one, so the next getTeamsMore asks for the same
        // page again. Example: page 3 fails, page becomes 2, and the retry increments it to 3.
        if (object == null){
            if (page == 0){
                mIView.showNetworkError();
            }else{
                page--;
                mIView.showLoadMoreError();
            }
            return;
        }
        String json = (String) object;
        if (StringUtil.isEmpty(json)){
            if (page == 0){
                mIView.showNetworkError();
            }else{
                page--;
                mIView.showLoadMoreError();
            }
            return;
        }
        LogUtil.e(TAG,json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            // A reply without "more" counts as the last page.
            String more = jsonObject.has("more") ? jsonObject.getString("more") : "NO";
            // A reply whose status is not "ok" shows nothing and leaves page as it is.
            if ("ok".equals(status)){
                JSONArray actives = jsonObject.getJSONArray("teams");
                List<Team> teams = new ArrayList<>();
                for (int i = 0;i<actives.length();i++){
                    JSONObject data = actives.getJSONObject(i);
                    Team team = Team.parseJSON(data);
                    teams.add(team);
                }




                if (teams.size() > 0){
                    if (page == 0)
                        mIView.clearData();
                mIView.updateContentList(teams);
                }else if (page == 0){
                    mIView.showEmptyView();
                }
                if ("NO".equals(more)){
                    mIView.showNoMoreData();
                }
            }
        }  catch (JSONException e) {
            if (page == 0){
                mIView.showNetworkError();
            }else{
                page--;
                mIView.showLoadMoreError();
            }
            LogUtil.e(TAG,"parsing json error");
        }
    }

    public static TeamListPresenter newInstance(Context context) {
        return new TeamListPresenter(context);
    }

    @Override
    public TeamListContract.ITeamListModel getModel() {
        return TeamListModel.newInstance();
    }

    @Override
    public void getTeamsFirst(User user,boolean isPull,int type) {
        // Type values other than 0, 1 and 2 send nothing and leave isLoading unchanged.
        if (type == 0){
            //0=全部，1=同城，2=我的车队
            if (isLoading)
                return;
            isLoading = true;
            this.page = 0;
            teamService.getTeams(page,isPull,true);
        }else if (type == 1){
            if (isLoading)
                return;
            isLoading = true;
            this.page = 0;
            teamService.getTeamsByCity(user.getCityId(),page,isPull,true);
        }else if (type == 2){
            if (isLoading)
                return;
            isLoading = true;
            this.page = 0;
            teamService.getTeamsOfAccount(page,isPull,true);
        }

    }

    @Override
    public void getTeamsMore(User user,boolean isPull,int type) {
        // Types 0, 1 and 2 share one page counter, so the tab needs a getTeamsFirst call before
        // its first getTeamsMore.
        if (type == 0){
            //0=全部，1=同城，2=我的车队
            if (isLoading)
                return;
            isLoading = true;
            // The page advances before the request is sent, and a failed load steps it
            // back.
            this.page ++;
            teamService.getTeams(page,isPull,true);
        }else if (type == 1){
            if (isLoading)
                return;
            isLoading = true;
            this.page ++;
            teamService.getTeamsByCity(user.getCityId(),page,isPull,true);
        }else if (type == 2){
            if (isLoading)
                return;
            isLoading = true;
            this.page ++;
            teamService.getTeamsOfAccount(page,isPull,true);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
        // Clears pending replies and drops the service, so this presenter sends no further
        // requests through it.
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        teamService = null;
    }
}
