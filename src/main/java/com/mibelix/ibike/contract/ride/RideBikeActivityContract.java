/*
 * Declares the view, model and presenter types for the activity RideBikeActivity. That activity
 * passes itself to the presenter's setup and lifecycle methods (initData, onLifeStart, onStop,
 * onDestroy, onActivityResult). onPause and onResume take nothing. State goes back to the screen
 * through the onRideView callbacks, the show/hide dialog pairs and a single showView call that
 * carries every live figure at once.
 */
package com.mibelix.ibike.contract.ride;

import android.content.Intent;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.ride.RideBikeActivity;

public interface RideBikeActivityContract {

    interface IRideBikeActivityView extends IBaseActivity {

        void onRideViewStart();

        void onRideViewUpdate();

        void onRideViewPause();

        void onRideViewBreak();

        void onRideViewRunning();

        void finishActivity();

        void updateBtnBreakView(int visible);

        void showOperateWindow();

        void updateViewPauseStatus();

        /**
         * Three show/hide pairs follow, for the loading, progress and upload dialogs. Each show
         * method takes a message string and each hide method takes none.
         */
        void showLoadingDialog(String message);

        void closeLoadingDialog();

        void showProgressDialog(String tip);

        void hideProgressDialog();

        void showUploadRecordProgress(String message);

        void hideUploadRecordProgress();

        /**
         * The duration is a long, the same type that getNeedShowSportDuration returns, and it
         * comes with an int viewType chosen by the caller.
         */
        void showNeedSportDuration(long sportDuration, int viewType);

        void setViewPagerItemVisible();

        void checkCameraPermission();

        /**
         * Takes the current page and the page count together, so the view can show a position
         * without asking the presenter again.
         */
        void showViewPagerCurrentPage(int currentPage, int pageSize);

        void onViewPagerSelected(int start, int move);

        void showRideRedTip();

        /**
         * All figures arrive in one positional call, and several appear twice in different types,
         * such as sportDuration and sportDuration1, or stepSum as a double and stepSum1 as a long.
         * Callers must keep this exact argument order.
         */
        void showView(double distanceFormat
                , long sportDuration
                , long sportDuration1
                , double averageSpeed
                , double averageSpeedFormat
                , double calorie
                , double stepSum
                , long stepSum1
                , double sealevelPressureFormat
                , double ascentFormat
                , double sportDecrementFormat
                , int heartRateValue
                , boolean isOutOfOxygenFormat
                , int egg
                , int bandCadence
                , int bandPower
                , boolean lockIf
                , boolean isPause
                , int s);
    }

    interface IRideBikeActivityModel extends IBaseModel {

    }

    abstract class AbstractMainActivityPresenter extends BasePresenter<IRideBikeActivityModel, IRideBikeActivityView> {

        public abstract void onRideBtnClick();

        public abstract void toTakePhone();

        public abstract void onWatchClick();

        public abstract void onTakePictureClick();

        /**
         * This is the only presenter method here that returns a value; updateSportDuration feeds a
         * duration of the same long type back in.
         */
        public abstract long getNeedShowSportDuration();

        public abstract void onPause();

        public abstract void onResume();

        public abstract void updateSportDuration(long sportDuration);

        public abstract void checkAllMedalsData(String userId);

        public abstract void onDestroy(RideBikeActivity context);

        public abstract void pauseRecording();

        public abstract void onStop(RideBikeActivity context);

        public abstract void finishRecording();

        public abstract void showPermissionDenied();

        public abstract void onLifeStart(RideBikeActivity context);

        public abstract void updateViewPagerCurrentPage();

        public abstract void checkBackPage();

        public abstract void onPageSelected(int position);

        public abstract void initData(RideBikeActivity context);

        public abstract void onMapClick();

        /**
         * Takes the activity as a fourth argument besides the usual requestCode, resultCode and
         * Intent.
         */
        public abstract void onActivityResult(int requestCode, int resultCode, Intent data, RideBikeActivity context);
    }


}
