/*
 * Singleton presenter for the event screen: it supplies the tab list, tracks the user's teams, and
 * decides whether the user may create an event and for which team. Teams come either from the
 * local UserManager or from the network through UserService. The network reply reaches callBack
 * through a handler that looks up the static instance; callBack keeps teams with role 0 or 1,
 * passes them to the view, and lets setPublishActivityEnableOrNot show the create view when a role
 * 0 team exists. checkAndUpdateTeamDBAndPushTopic syncs the local team table and the push tags
 * with a fresh team list. onDestroy clears the handler, the manager, the teams and the static
 * instance.
 */
package com.mibelix.ibike.presenter.event;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.contract.event.EventContract;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.model.event.EventModel;
import com.mibelix.ibike.module.event.EventCreateActivity;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventPresenter extends EventContract.AbstractEventPresenter {

    private static final String TAG = "MallListPresenter";

    /**
     * Holds the last result returned by getUmengTags.
     */
    boolean hasTag = false;

    /**
     * The shared instance: newInstance reuses it until onDestroy clears it, and the handler sends
     * replies to whichever instance this field holds at that moment.
     */
    private static EventPresenter mInstance;

    private PresenterHandler handler;

    private List<Team> myTeams;

    private UserManager userManager;

    private static final class PresenterHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies that arrive after onDestroy find mInstance null and are dropped.
            if (mInstance == null) {
                return;
            }
            mInstance.callBack(msg.obj);
        }
    }

    private void callBack(Object obj) {
        if (mIView == null) {
            return;
        }
        if (obj == null) {
            return;
        }
        String data = (String) obj;
        if (StringUtil.isEmpty(data)) {
            return;
        }
        LogUtil.e(TAG, data);
        try {
            JSONObject responseJson = new JSONObject(data);
            String status = responseJson.getString("status");
            String func = responseJson.getString("func");
            if ("ok".equals(status)) {
                // Only the getMyTeams reply is handled; other func values and any non-ok status
                // are ignored.
                if ("getMyTeams".equals(func)) {
                    JSONArray jsonArray = responseJson.getJSONArray("teams");
                    int size = jsonArray.length();
                    // The kept list is rebuilt from the reply each time, so a team the server no
                    // longer returns also leaves myTeams.
                    if (myTeams != null) {
                        myTeams.clear();
                    } else {
                        myTeams = new ArrayList<>();
                    }
                    Team team;
                    for (int i = 0; i < size; i ++) {
                        team = Team.parseJSON(jsonArray.getJSONObject(i));
                        // Only roles 0 and 1 are kept, e.g. teams with roles 0, 2, 1 keep the
                        // first and the third.
                        if (team.getTeamMemberRole() == 0 || team.getTeamMemberRole() == 1) {
                            myTeams.add(team);
                        }
                    }
                    // The view receives the filtered list before setPublishActivityEnableOrNot
                    // reads myTeams for role 0 teams.
                    mIView.checkAndUpdateTeamDBAndPushTopic(myTeams);
                    setPublishActivityEnableOrNot();
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "parsing json error");
        }
    }

    @Override
    public void getTabList() {
        if (mIModel == null || mIView == null) {
            return;
        }
        mIView.showTabList(mIModel.getTabs());
    }

    @Override
    public void getMyTeams() {
        // Reads the local store only and sends no network request.
        myTeams = userManager.getMyteams();
    }

    @Override
    public EventContract.IEventModel getModel() {
        return EventModel.newInstance();
    }

    public static EventPresenter newInstance(Context context) {
        // The context is used only when the instance is first created; later calls return the
        // existing instance and ignore their argument.
        if (mInstance == null) {
            mInstance = new EventPresenter(context);
        }
        return mInstance;
    }

    private EventPresenter(Context context) {
        if (handler == null) {
            LogUtil.e(TAG, "--Handler");
            handler = new PresenterHandler();
        }
        userManager = new UserManager(context);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void checkTeam(Context context, User currentUser) {
        SharedPreferences checkTeamSp = context.getSharedPreferences("check_team", Context.MODE_PRIVATE);
        // Defaults to 0 when nothing is stored yet, so the first check always fetches.
        long last = checkTeamSp.getLong("time", 0);
        long now = System.currentTimeMillis();
        // 大于半个小时重新获取车队列表
        if (now - last > 1000 * 60 * 30) {
            LogUtil.i(TAG, "check team.....");
            SharedPreferences.Editor editor = checkTeamSp.edit();
            editor.putLong("time", now);
            editor.apply();
            getMyTeamsFromNet(context, currentUser);
        }
    }

    @Override
    public void getMyTeamsFromNet(Context context, User currentUser) {
        LogUtil.e(TAG, "getMyTeamsFromNet");
        // The token comes from the stored current user, not from the currentUser argument, and the
        // reply is delivered to handler and then to callBack.
        UserService userService = new UserServiceImpl(context);
        User user = userService.getCurrentUser();
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        userService.getMyTeams(parameters, handler);
    }

    @Override
    public void setPublishActivityEnableOrNot() {
        // Only ever turns the create view on; with no role 0 team the view keeps whatever state it
        // already had.
        if (myTeams != null) {
            List<Team> myManagedTeams = getMyManagedTeams(myTeams);
            LogUtil.e(TAG, "我的车队：" + myManagedTeams.size());
            if (myManagedTeams.size() > 0) {
                mIView.showCreateActivityView(true);
            }
        }
    }

    private List<Team> getMyManagedTeams(List<Team> teams) {
        List<Team> teamList = new ArrayList<>();
        for (Team team : teams) {
            if (team.getTeamMemberRole() == 0) {
                teamList.add(team);
            }
        }
        return teamList;
    }

    @Override
    public void createEvent(Context context) {
        if (myTeams == null) {
            return;
        }
        if (myTeams.size() < 1) {
            return;
        }
        // No role 0 team means nothing happens; exactly one opens the creation screen directly;
        // two or more show a picker.
        List<Team> myManagedTeams = getMyManagedTeams(myTeams);
        if (myManagedTeams.size() == 0) {
            return;
        }
        if (myManagedTeams.size() == 1) {
            Intent intent = new Intent();
            intent.putExtra("teamId", myManagedTeams.get(0).getTeamId());
            mIView.startNewActivity(EventCreateActivity.class, intent);
            return;
        }
        // Names become one comma-joined string that is split back into items, e.g. "A,B" and "C"
        // give "AB,C" and then two items, so each item index matches myManagedTeams.
        String teamsName = "";
        for (int i = 0; i < myManagedTeams.size(); i ++) {
            // 防止分隔异常，把名称内的,都过滤。
            if (i == myManagedTeams.size() - 1) {
                teamsName += myManagedTeams.get(i).getTeamName().replace(",", "");
            } else {
                teamsName += myManagedTeams.get(i).getTeamName().replace(",", "") + ",";
            }
        }
        String[] teamNames = teamsName.split(",");

        new QMUIDialog.MenuDialogBuilder(context)
                .setTitle("请选择车队")
                .addItems(teamNames, (dialog, which) -> {
                    dialog.dismiss();
                    // The index is checked against the team list before it is used to pick the
                    // team.
                    if (which < myManagedTeams.size()) {
                        Intent intent = new Intent();
                        intent.putExtra("teamId", myManagedTeams.get(which).getTeamId());
                        mIView.startNewActivity(EventCreateActivity.class, intent);
                    }
                })
                .show();
    }

    @Override
    public void checkAndUpdateTeamDBAndPushTopic(List<Team> myNewTeams, Context context) {
        if (myNewTeams == null) {
            return;
        }
        // DB
        List<Team> teams = userManager.getMyteams();
        for (Team team : myNewTeams) {
            userManager.addOrUpdateMyteam(team);
        }
        for (Team team : teams) {
            // Teams are matched by id, and a local row whose id is missing from the new list is
            // deleted.
            if (!findTeam(myNewTeams, team)) {
                userManager.deleteTeam(team.getTeamId());
            }
        }
        // Umeng
        checkUmengTags(context, myNewTeams);
    }

    private void checkUmengTags(Context context, List<Team> myNewTeams) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // The wanted tags are each team's code plus the account tag; with no teams, only the
        // account tag is wanted, e.g. team codes T1 and T2 with account 7 give T1, T2 and
        // accountId-7.
        if (myNewTeams != null && myNewTeams.size() > 0) {
            List<String> tags = new ArrayList<>();
            for (Team team : myNewTeams) {
                tags.add(team.getTeamCode());
            }
            tags.add("accountId-" + userManager.getCurrentUser().getAccountid());
            getTagsAfterAdd(mPushAgent, tags);
        } else {
            List<String> tags = new ArrayList<>();
            tags.add("accountId-" + userManager.getCurrentUser().getAccountid());
            getTagsAfterAdd(mPushAgent, tags);
        }

    }

    private void getTagsAfterAdd(PushAgent mPushAgent, List<String> tags) {
        addTeamTags(mPushAgent, tags);
        // Every tag the server reports that is not in tags is deleted, e.g. server tags T1 and T3
        // with wanted tags T1 and accountId-7 delete T3.
        mPushAgent.getTagManager().getTags((isSuccess, result) -> {
            if (isSuccess) {
                LogUtil.e(TAG, "Umeng - 本地有车队，获取Umeng后台Tags成功");
                // check and delete
                List<String> deleteTags = new ArrayList<>(result);
                deleteTags.removeAll(tags);
                if (deleteTags.size() > 0) {
                    List<String> delList = new ArrayList<>(deleteTags);
                    deleteTags(mPushAgent, delList);
                }
            } else {
                LogUtil.e(TAG, "Umeng - 本地有车队，获取Umeng后台Tags失败");
            }
        });
    }

    private void addTeamTags(PushAgent mPushAgent, List<String> tags) {
        mPushAgent.getTagManager().addTags((isSuccess, result) -> {
            LogUtil.e(TAG, "Umeng 添加标签：" + isSuccess);
            LogUtil.e(TAG, "Umeng " + result.toString());
        }, tags.toArray(new String[0]));
    }

    private void deleteTags(PushAgent mPushAgent, List<String> tags) {
        mPushAgent.getTagManager().deleteTags((isSuccess, result) -> {
            if (isSuccess) {
                LogUtil.e(TAG, "Umeng - 本地有车队，删除Umeng后台Tags 成功");
            }
        }, tags.toArray(new String[0]));
    }

    public boolean getUmengTags(Context context, String tagName) {
        // A one-element array lets the callback set the result, and the latch keeps this method
        // waiting until the callback has run, so the calling thread blocks until then.
        final boolean[] found = {false};
        final CountDownLatch latch = new CountDownLatch(1);
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.getTagManager().getTags((isSuccess, result) -> {
            try {
                for (String aResult : result) {
                    if (aResult.equals(tagName)) {
                        found[0] = true;
                        break;
                    }
                }
            } finally {
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            // When the wait is interrupted, the interrupt flag is restored and whatever found
            // holds at that moment is returned.
            Thread.currentThread().interrupt();
        }
        hasTag = found[0];
        return found[0];
    }

    private static boolean findTeam(List<Team> myNewTeams, Team team) {
        for (Team iTeam : myNewTeams) {
            if (iTeam.getTeamId() == team.getTeamId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        userManager = null;
        myTeams = null;
        // With mInstance cleared, the next newInstance builds a new presenter with its own handler
        // and UserManager.
        mInstance = null;
    }
}
