/*
 * Declares the home fragment's contract: an empty model, an IBaseFragment view of void callbacks,
 * and an abstract presenter bound to both through BasePresenter. Many view methods have a
 * presenter counterpart of the same name, such as getUserInfo, getUnReadMessage,
 * checkMonthAchieveMedal or getCommodityTags. The presenter form adds a Context or Activity and
 * often the User. Other presenter methods include the goTo navigation entries and the lifecycle
 * hooks onResume, onPause and onDestroy.
 */
package com.mibelix.ibike.contract.main.home;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseFragment;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.message.bean.LinkParam;
import com.mibelix.ibike.module.stream.record.bean.SportInfo;
import com.mibelix.ibike.module.user.bean.User;

import java.util.List;

/**
 * HomeContractTest, in this same package, declares nested types with the same simple names
 * IHomeModel, IHomeView and AbstractHomePresenter. A file importing one set must reach the other
 * through its outer interface name to avoid a clash.
 */
public interface HomeContract {
    interface IHomeModel extends IBaseModel {
    }

    /**
     * Extends IBaseFragment, unlike the activity views of the main, start and level contracts.
     * Every method here returns void.
     */
    interface IHomeView extends IBaseFragment {

        void showSnackBar(String message);

        void hideCustomDialog();

        void showCustomDialog(String message);

        void showMessageView(int x, String message);

        void updateUserScanInfo(String scanName, String scanXLabel);

        void checkPhoneNumber();

        void updateFabDevice(boolean isLinked);

        void updateBB10sFabDevice(boolean isLinked);

        /**
         * The same isUpdate flag appears on the presenter's getUnReadMessage, getUserInfo and
         * getCommodityTags, and on getBlackBeansFound here.
         */
        void getUnReadMessage(boolean isUpdate);

        void getUserInfo();

        void getUserUpdateInfo();

        void checkMonthAchieveMedal(int month);

        void checkMyMedalJson();

        void onHomeEvent(HomeEvent event);

        void readLastSystemMessage();

        void showSystemMessage(String id,String title);

        void checkGrantMedal();

        void goToGrantLevel();

        /**
         * Both parameters are int, so swapping distance and rank at a call site compiles without
         * error. goToGrantActivity below takes rank first.
         */
        void goToGrantLevelActivity(int distance,int rank);

        void goToGrantActivity(int rank,String Date);

        void setRefreshEnabled(boolean enable);

        void finishRefresh();

        void updateUserLevel(String levelName, String levelValue, int rideColor);

        void showLiveView();

        void hideLiveView();

        void showUserLevel();

        void updateHomeBg(String bgId);

        void getHomeBanner();

        void showUpdateHomeBg(String homeId);

        void showPromotionNotice(long userId,String message);

        void initHomeBanner();

        void showHomeBanner(List<String> urls);

        void updateUserInfo(User user,SportInfo sportInfo);

        void getCommodityTags();

        void showSportInfo(SportInfo sportInfo);

        void getBlackBeansFound(boolean isUpdate);

        void showUserInfo(User user);

        void showCourseUploadViewTip();
    }

    /**
     * A concrete home presenter must implement all 53 abstract methods, so adding one here breaks
     * every subclass until it is implemented.
     */
    abstract class AbstractHomePresenter extends BasePresenter<IHomeModel, IHomeView> {

        public abstract void initData(UserManager userManager);

        public abstract void setFirstVisible(boolean isVisible);

        public abstract void onHomeBgClick(Activity activity,int x,int y);

        public abstract void getUserInfo(Context context, User mUser,boolean isUpdate);

        public abstract void getUnReadMessage(Context context, String userId,boolean isUpdate);

        public abstract void goToJournalListActivity();

        //跳转到骑行
        public abstract void goToRouteActivity();

        public abstract void goToScanCodeActivity(Context activity);

        public abstract void goToPersonInfoActivity(User user);

        public abstract void checkPhoneNumber(Activity activity, User user);

        public abstract void goToRecordPersonActivity(long userId);

        public abstract void goToJournalCreateActivity();

        public abstract void goToMessageActivity();

        public abstract void goToRecordFriendActivity();

        public abstract void goToKudosActivity(long trackId,int starCount);

        public abstract void goToSearchUserActivity();

        public abstract void uploadRecord(Context activity);

        public abstract void getUserUpdateInfo(Context activity,User user);

        public abstract void onTestClick(Context homeFragment,User user);

        public abstract void checkMonthAchieveMedal(Context activity, User user, int month);

        public abstract void checkMyMedalJson(Context activity, User user);

        public abstract void onHomeEvent(Activity activity, HomeEvent event);

        public abstract void readLastSystemMessage(Context activity,String userId);

        public abstract void showSystemMessage(Context activity,String id,String userId);

        public abstract void checkGrantMedal(Context activity, User user);

        public abstract void goToUploadRecordActivity(Activity activity);

        public abstract void requestLevel(Context context,User user, int cmd);

        public abstract void goToLevelActivity();

        public abstract void getHistoryLevel(Context context,User user, int level);

        public abstract void shareLive();

        public abstract void checkRideBreakLive();

        public abstract void updateHomeBg(Context activity, String pictureUrl, String id);

        public abstract void getHomeBanner(Context activity, User user);

        /**
         * Receives only a position, not the item, so the item has to be looked up from a list held
         * elsewhere. The view's showHomeBanner receives the banner URLs as a List<String>.
         */
        public abstract void onBannerClick(int position);

        public abstract void onLinkParamClick(LinkParam linkParam,String bodyId);

        public abstract void onRecommendClick(int position);

        public abstract void goToMedalActivity(String goodTag, int type);

        public abstract void goToRecordStatActivity();

        public abstract void getCommodityTags(Context context,User user,boolean isUpdate);

        public abstract void goToMallActivity();

        public abstract void onLongTestClick(Context context, User user);

        public abstract void goToRankActivity();

        public abstract void goToSegmentActivity();

        public abstract void onResume(Context context);

        public abstract void goToRouteBookActivity(Activity activity);

        public abstract void getCanDistributedBeansOfAccount(Context context, User user);

        public abstract void checkDomainForBlackbird();

        public abstract void onPause();

        public abstract void showAlertAdDialog(Context context, User user, String imageUrl, long userID);

        public abstract void showScanBlueToothTip(Activity activity);

        /**
         * Takes an androidx FragmentActivity, narrower than the Activity or Context that other
         * methods here accept, so callers must pass a fragment-hosting activity. onDestroy below
         * has the same requirement.
         */
        public abstract void checkDevice(FragmentActivity activity);

        public abstract void goToDeviceThreeView(Activity activity);

        public abstract void onDestroy(FragmentActivity activity);
    }
}
