/*
 * Declares the types for a fragment whose presenter is made of navigation entry points that all
 * return void. All but three take no arguments: goToPersonInfoActivity takes a User,
 * toFuncActivity a BikeFunc and goToScanCodeActivity a Context. The view and model interfaces add
 * nothing to IBaseFragment and IBaseModel. The presenter can therefore call only what
 * IBaseFragment declares on its view.
 */
package com.mibelix.ibike.contract.more;

import android.content.Context;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseFragment;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.main.bean.BikeFunc;
import com.mibelix.ibike.module.user.bean.User;

public interface MoreContract {

    interface IMoreView extends IBaseFragment {

    }

    interface IMoreModel extends IBaseModel {

    }

    abstract class AbstractMorePresenter extends BasePresenter<IMoreModel, IMoreView> {
        /**
         * The caller must already hold the User to pass in; the other goTo methods take nothing
         * from the caller.
         */
        public abstract void goToPersonInfoActivity(User user);

        public abstract void goToChatActivity();

        public abstract void goToIntroductionTeamActivity();

        public abstract void goToLevelInfoActivity();

        public abstract void goToOrdersManagerActivity();

        public abstract void goToTrainCourseRidingActivity();

        public abstract void goToRecordStatActivity();

        public abstract void goToSegmentHelpActivity();

        public abstract void goToRecordSubActivity();

        public abstract void goToRequestNewTeamActivity();

        /**
         * Takes a BikeFunc entry, so one method serves every function item instead of one method
         * per destination.
         */
        public abstract void toFuncActivity(BikeFunc entity);

        public abstract void goToUserSetActivity();

        public abstract void goToNotificationSetActivity();

        public abstract void goToForwardActivity();

        public abstract void goToTrackWatchActivity();

        public abstract void goToRouteBookActivity();

        public abstract void goToRidingSettingActivity();

        public abstract void goToAboutActivity();

        public abstract void goToUserHelpActivity();

        public abstract void goToPlatFromActivity();

        public abstract void goToWalletActivity();

        public abstract void goToMessageActivity();

        public abstract void goToBlueToothActivity();

        public abstract void goToBlackBirdBlueToothActivity();

        public abstract void goToGpsSettingActivity();

        public abstract void goToExitFromSettings();

        /**
         * This is the only presenter method here that is handed a Context by its caller.
         */
        public abstract void goToScanCodeActivity(Context context);
    }

}
