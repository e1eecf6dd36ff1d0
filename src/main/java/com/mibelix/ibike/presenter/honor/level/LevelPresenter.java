/*
 * Drives the level and honor screen. It fetches the user's level, sorts the user's medals into
 * completed and incomplete groups for two categories ("里程" distance and "爬升" ramp), and opens the
 * related screens. getLevel sends the request through the model with MyHandler as the callback.
 * The reply reaches handJson, which saves the level through ShareUtils, where DevelopmentPresenter
 * later reads it, and then updates the view. initMedalsData rebuilds four lists, and changeMedals
 * later shows one of them depending on the chosen category and fill state.
 */
package com.mibelix.ibike.presenter.honor.level;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.contract.honor.level.LevelContract;
import com.mibelix.ibike.model.honor.level.LevelModel;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.honor.development.DevelopmentActivity;
import com.mibelix.ibike.module.honor.medal.service.MedalService;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等级的P层
 */
public class LevelPresenter extends LevelContract.AbstractLevelPresenter {
    private static final String TAG = "LevelPresenter";
    /**
     * Values of the type argument to changeMedals; any value other than MEDAL_NOT_FULL is treated
     * as full.
     */
    private static final int MEDAL_NOT_FULL = 0;
    private static final int MEDAL_FULL = 1;
    /**
     * Obtained lazily, by whichever of initData and initMedalsData runs first.
     */
    private MedalService medalService;
    /**
     * A medal ends up in exactly one of each pair: distanceHonorList or withoutDistanceHonorList,
     * and rampHonorList or withoutRampHonorList.
     */
    private List<Honor> distanceHonorList = new ArrayList<>();
    private List<Honor> rampHonorList = new ArrayList<>();
    private List<Honor> withoutDistanceHonorList = new ArrayList<>();
    private List<Honor> withoutRampHonorList = new ArrayList<>();
    private MyHandler handler = new MyHandler(this);

    private LevelPresenter() {
    }

    /**
     * 获得M层
     *
     * @return LevelModel层
     */
    @Override
    public LevelContract.ILevelModel getModel() {
        return LevelModel.newInstance();
    }

    /**
     * 创建实例,使P与V一对一,与M多对一
     *
     * @return Presenter层
     */
    public static LevelPresenter newInstance() {
        return new LevelPresenter();
    }

    @Override
    public void onStart() {
    }

    /**
     * Acts only on an "ok" reply to "getUserInfo". If userInfo has no "level" key, level 0 is
     * saved and shown.
     */
    public void handJson(String result) {
        try {
            if (null == result || "".equals(result)) {
                return;
            }
            LogUtil.e(TAG, result);
            int level = 0;
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            if ("ok".equals(status) && "getUserInfo".equals(func)) {
                JSONObject userInfo = jsonObject.getJSONObject("userInfo");
                if (userInfo.has("level")) {
                    level = userInfo.getInt("level");
                }
                ShareUtils.saveLevel(IBikeApp.getContext(), level);
                mIView.updateLevelView(level);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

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

    @Override
    public void toLevelInfoActivity(Context context) {
        if (mIView == null) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", "等级说明");
        // The level help page is the service site's base address with "public/levels" appended.
        intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "public/levels");
        mIView.startNewActivity(intent);
    }

    @Override
    public void initMedalsData(Context context) {
        if (medalService == null) {
            medalService = MedalService.getInstance(context);
        }

        // The lists are cleared first so that repeated calls do not add duplicates.
        distanceHonorList.clear();
        rampHonorList.clear();
        withoutDistanceHonorList.clear();
        withoutRampHonorList.clear();

        List<Honor> distanceList = medalService.getDistanceHonorList();
        List<Honor> rampList = medalService.getRampHonorList();
        List<Honor> achieveList = medalService.getAchieveHonorList();

        for (Honor honor : distanceList) {
            // An obtained distance medal counts as full when its difficulty equals that of its
            // last child (for example, 3 when the children run 1 to 3) or when its difficulty is
            // 0. An obtained medal must have at least one child.
            if (honor.isHasGet()) {
                if (honor.getDiffi() == honor.getChildHonorList().get(honor.getChildHonorList().size() - 1).getDiffi()
                        || honor.getDiffi() == 0) {
                    LogUtil.e(TAG, "里程:" + honor.toString());
                    distanceHonorList.add(honor);
                } else {
                    withoutDistanceHonorList.add(honor);
                }
            } else {
                withoutDistanceHonorList.add(honor);
            }
        }

        for (Honor honor : rampList) {
            if (honor.isHasGet()) {
                // Ramp medals use only the last-child test; a difficulty of 0 does not make a ramp
                // medal full.
                if (honor.getDiffi() == honor.getChildHonorList().get(honor.getChildHonorList().size() - 1).getDiffi()) {
                    LogUtil.e(TAG, "爬升:" + honor.toString());
                    rampHonorList.add(honor);
                } else {
                    withoutRampHonorList.add(honor);
                }
            } else {
                withoutRampHonorList.add(honor);
            }
        }

        for (Honor honor : achieveList) {
            // From the achievement medals, only ids 1062 and 1063 are used. They are sorted into
            // the distance lists and ramp lists respectively by whether they have been obtained,
            // and every other achievement is skipped.
            if (honor.getMedalId() == 1062) {
                if (honor.isHasGet()) {
                    distanceHonorList.add(honor);
                } else {
                    withoutDistanceHonorList.add(honor);
                }
            }

            if (honor.getMedalId() == 1063) {
                if (honor.isHasGet()) {
                    rampHonorList.add(honor);
                } else {
                    withoutRampHonorList.add(honor);
                }
            }
        }
        // The distance category is shown by default.
        mIView.showDefaultView(withoutDistanceHonorList, distanceHonorList);
    }

    @Override
    public void initData(Context context) {
        if (medalService == null) {
            medalService = MedalService.getInstance(context);
        }
        medalService.initData();
    }

    @Override
    public void getLevel() {
        // The reply arrives through handler and is processed by handJson.
        mIModel.getUserInfo(handler);
    }

    @Override
    public void changeMedals(String text, int type) {
        // Any text other than "爬升" selects the distance lists. The lists reflect the last
        // initMedalsData call.
        if (type == MEDAL_NOT_FULL) {
            if ("爬升".equals(text)) {
                mIView.showNotFullRamp(withoutRampHonorList);
            } else {
                mIView.showNotFullDistance(withoutDistanceHonorList);
            }
        } else {
            if ("爬升".equals(text)) {
                mIView.showFullRamp(rampHonorList);
            } else {
                mIView.showFullDistance(distanceHonorList);
            }
        }
    }

    @Override
    public void toDevelopmentActivity(Activity context) {
        if (mIView == null) return;
        mIView.startNewActivity(DevelopmentActivity.class);
    }

    private static class MyHandler extends Handler {
        /**
         * Messages that arrive after the presenter has been collected are dropped rather than
         * keeping it in memory.
         */
        private WeakReference<LevelPresenter> mWeakReference;

        public MyHandler(LevelPresenter activity) {
            mWeakReference = new WeakReference<LevelPresenter>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LevelPresenter presenter = mWeakReference.get();
            if (presenter != null) {
                String result = (String) msg.obj;
                if (result != null) {
                    presenter.handJson(result);
                }
            }
        }
    }
}
