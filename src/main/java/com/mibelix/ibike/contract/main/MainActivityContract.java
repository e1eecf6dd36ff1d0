/*
 * Declares the main screen's contract: an empty model, a view interface of void callbacks, and an
 * abstract presenter bound to both through BasePresenter. Several names appear on both sides, such
 * as checkVersion, checkLevel, setTtsInfo, saveOneMedalId and saveGrantInfo. In each pair the
 * presenter form adds a Context or Activity parameter and the view form does not. Every method in
 * both returns void except isRideAlertShowed.
 */
package com.mibelix.ibike.contract.main;

import android.content.Context;
import android.content.Intent;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;

public interface MainActivityContract {
    /**
     * Declares no members of its own, so it only gives the presenter a model type to be
     * parameterized with.
     */
    interface IMainActivityModel extends IBaseModel{
    }
    interface IMainActivityView extends IBaseActivity{
        void checkInfo();
        void checkLoadingPage();
        void checkVersion();
        void checkLevel();
        void updateCheckMedalTime();
        void setTtsInfo(String ttsType, int localTimestamp);
        void saveOneMedalId(String medalId);
        void saveGrantInfo(int distance,String grantDate);
        void startLocationSet(int duration);
        void updateLoadingPage(String linkUrl, String urgent);
        /**
         * The authAddress and authCity pair taken here is the same pair the presenter's initPush
         * accepts.
         */
        void updateVersion(String address, int target, String authAddress, String authCity);
        void checkPermission(String[] permissions);
    }
    abstract class AbstractMainActivityPresenter extends BasePresenter<MainActivityContract.IMainActivityModel,MainActivityContract.IMainActivityView>{
        public abstract void checkVersion(Context activity, String ttsText);
        public abstract void updateVersion(Context activity,String url, int fileSize,String versionName,String urgent);
        public abstract void checkLoadingPage(Context activity,String urgent);
        public abstract void updateLoadingPage(Context activity, String url, String linkUrl);
        public abstract void checkLevel(String grantDate);
        public abstract void checkTTS(Context activity, String urgent);
        public abstract boolean isRideAlertShowed(Context activity);
        public abstract void updateCheckMedalTime(Context activity);
        public abstract void onDestroy();
        public abstract void initTTS(Context activity);
        /**
         * Matches the platform Activity.onActivityResult parameters with a Context added in front,
         * so a screen can pass its own callback arguments straight through.
         */
        public abstract void onActivityResult(Context context,int requestCode,int resultCode,Intent data);
        public abstract void checkDomainForBlackbird();
        public abstract void onRideBtnClick(Context context);
        public abstract void setTtsInfo(Context context, String ttsType, int localTimestamp);
        public abstract void saveOneMedalId(Context context, String medalId);
        public abstract void saveGrantInfo(Context context, int distance,String grantDate);
        public abstract void initPush(Context context,String authAddress, String authCity);
    }
}
