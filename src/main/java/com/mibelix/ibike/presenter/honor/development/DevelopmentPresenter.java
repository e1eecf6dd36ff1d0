/*
 * Loads the user's level-upgrade history and merges it into a level-development list read from the
 * bundled asset "level_development.json", then passes that list to the view. getUserLevelHistory
 * sends the request with the user's token and hands the response handler to UserService. MyHandler
 * receives the reply and routes it to handJson. handJson combines the server history with the
 * level that LevelPresenter saved through ShareUtils. levelDevelopmentList is filled once and
 * reused, so later replies update the same entries in place.
 */
package com.mibelix.ibike.presenter.honor.development;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.contract.honor.development.DevelopmentContract;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.model.honor.development.DevelopmentModel;
import com.mibelix.ibike.module.honor.bean.LevelDevelopment;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等级发展的P层
 */
public class DevelopmentPresenter extends DevelopmentContract.AbstractDevelopmentPresenter {
    private static final String TAG = "DevelopmentPresenter";
    private Context mContext;
    /**
     * Holds -1 as its start value; the shown code never reads or writes it again.
     */
    private int currentLevel = -1;
    /**
     * Starts empty so that the first getLevelDevelopmentList call parses the asset; after that
     * call the same list is returned and mutated.
     */
    private List<LevelDevelopment> levelDevelopmentList;
    /**
     * Created with the presenter, so the Handler binds to the Looper of the thread that constructs
     * the presenter, and replies are handled on that thread.
     */
    private final MyHandler handler = new MyHandler(this);

    private DevelopmentPresenter(Context context) {
        this.mContext = context;
        levelDevelopmentList = new ArrayList<LevelDevelopment>();
    }

    /**
     * 获得M层
     *
     * @return LevelDevelopmentModel层
     */
    @Override
    public DevelopmentContract.IDevelopmentModel getModel() {
        return DevelopmentModel.newInstance();
    }

    /**
     * 创建实例,使P与V一对一,与M多对一
     *
     * @return Presenter层
     */
    public static DevelopmentPresenter newInstance(Context context) {
        return new DevelopmentPresenter(context);
    }

    /**
     * 获得等级详情数据
     */
    @Override
    public void getUserLevelHistory() {
        // The request is asynchronous: the result comes back as a Message to handler and is
        // processed in handJson.
        UserService service = new UserServiceImpl(mContext);
        UserManager mgr = new UserManager(mContext);
        User user = mgr.getCurrentUser();
        List<RequestParameter> list = new ArrayList<RequestParameter>();
        // The current user must exist, because getToken is called on it without a null check.
        list.add(new RequestParameter("ton", user.getToken()));

        service.getUserLevelHistory(list, handler);
    }

    @Override
    public void onStart() {

    }

    /**
     * Acts only on a reply whose status is "ok" and whose func is "getUserLevelHistory"; any other
     * reply is logged and ignored. A missing key raises a JSONException, which is only printed.
     */
    public void handJson(String result) {
        try {
            if (null == result || "".equals(result)) {
                return;
            }
            LogUtil.e(TAG, result);
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            if ("ok".equals(status) && "getUserLevelHistory".equals(func)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("levelHistory"));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String extraLevel = getExtraAllLevelJson(mContext);
                levelDevelopmentList = getLevelDevelopmentList(extraLevel);
                // The level comes from ShareUtils, where LevelPresenter.handJson stores it, so the
                // current-level marker can be stale if getLevel has not run yet.
                int level = ShareUtils.getLevel(mContext);

                int jsonLevel = LevelUtils.getLevelIndexByJson(level);
                // A level of 0 marks no entry. For level 5, 5 % 3 = 2 is stored as the
                // current-show step of the entry at index getLevelIndexByJson(5).
                if (level > 0) {
                    levelDevelopmentList.get(jsonLevel).getUpgradeConditions().setCurrentShow(level % 3);
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    int getLevel = object.getInt("level"); //获得等级
                    int index = LevelUtils.getLevelIndexByJson(getLevel);

                    JSONObject obj = object.getJSONObject("releaseTime");
                    long time = obj.getLong("time");
                    String startTime = DateUtils.milliseconds2String(time, sdf);
                    // Each history record sets one start date on its level's entry. The level
                    // modulo 3 picks the tier: 4 % 3 = 1 is copper, 5 % 3 = 2 is silver, and 6 % 3
                    // = 0 is gold. Only the gold record also marks the entry as obtained. History
                    // records with level 0 are skipped.
                    if (getLevel != 0) {
                        if (getLevel % 3 == 1) {
                            levelDevelopmentList.get(index).getUpgradeConditions().setCopperStartTime(startTime);
                        } else if (getLevel % 3 == 2) {
                            levelDevelopmentList.get(index).getUpgradeConditions().setSilverStartTime(startTime);
                        } else {
                            levelDevelopmentList.get(index).getUpgradeConditions().setGoldStartTime(startTime);
                            levelDevelopmentList.get(index).setGet(true);
                        }
                    }
                }
                // jsonLevel is passed as the index of the user's current entry.
                mIView.updateView(levelDevelopmentList, jsonLevel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 以字符流的形式获取
    private String getExtraAllLevelJson(Context context) {
        InputStream in = null;
        try {
            StringBuffer sb = null;
            AssetManager asset = context.getResources().getAssets();
            in = asset.open("level_development.json");
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            sb = new StringBuffer();
            String line = null;
            /* BufferedReader readLine()每次读取的是一行字符串*/
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The input stream is closed on both the success path and the failure path.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private List<LevelDevelopment> getLevelDevelopmentList(String json) {
        // 已有数据时直接复用
        if (levelDevelopmentList != null && !levelDevelopmentList.isEmpty()) {
            return levelDevelopmentList;
        }
        List<LevelDevelopment> list = new ArrayList<LevelDevelopment>();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.getJSONArray("descriptions");

            // fastjson maps each element of "descriptions" to a LevelDevelopment.
            list = JSON.parseArray(array.toString(), LevelDevelopment.class);
            // 索引5的等级直接标记为已获得
            list.get(5).setGet(true);

            for (LevelDevelopment l : list) {
                LogUtil.e(TAG, l.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Does nothing once the view is detached. Otherwise it opens the profile screen for the
     * current user, passing the account id, nickname and portrait.
     */
    @Override
    public void toPersonInfoActivity(Context context) {
        if (mIView == null) {
            return;
        }
        UserService mUserService = new UserServiceImpl(context);
        User user = mUserService.getCurrentUser();
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", user.getAccountid());
        bundle.putString("nickname", user.getNickname());
        bundle.putString("portrait", user.getPortrait());
        //跳转到个人信息
        mIView.startNewActivity(PersonInfoTwoActivity.class, bundle);
    }

    private static class MyHandler extends Handler {
        /**
         * The weak reference keeps queued messages from holding the presenter alive. Messages that
         * arrive after the presenter has been collected are dropped.
         */
        private WeakReference<DevelopmentPresenter> mWeakReference;

        public MyHandler(DevelopmentPresenter activity) {
            mWeakReference = new WeakReference<DevelopmentPresenter>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DevelopmentPresenter presenter = mWeakReference.get();
            if (presenter != null) {
                // msg.obj is expected to be the raw response string; a null response is ignored.
                String result = (String) msg.obj;
                if (result != null) {
                    presenter.handJson(result);
                }
            }
        }
    }
}
