/*
 * Declares the contract for a person profile activity. The view renders local and network user
 * info, sport statistics, medals and album, block and follow state, dialogs and snack tips, and it
 * resolves string resource ids through getResString. The abstract presenter, bound to both
 * interfaces through BasePresenter, takes extras and a User in initParam and handles click and
 * activity-result entry points. Each of its goTo navigation methods takes no arguments.
 */
package com.mibelix.ibike.contract.user;

import android.content.Intent;
import android.os.Bundle;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.stream.record.bean.SportInfo;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;

public interface PersonInfoTwoContract {
    interface IPersonInfoTwoView extends IBaseActivity {
        void showBlockView(User user);

        void showCustomDialogView(String resString);

        void closeCustomDialogView();

        void setNickName(String name);

        void showBlockDialog();

        void showUpdateHomeBg(String url);

        void setAttentionView(String result);

        void showSnackTip(String blockResult);

        void showSportInfo(SportInfo sportInfo);

        void showLocUserInfo(String userPhoto, String currentUserName);

        /**
         * Returns the text for a string resource id, which gives the presenter a way to read
         * resources through the view interface.
         */
        String getResString(int stringResId);

        void showNetUserInfo(User user, boolean isFan);

        void showMessageView(boolean isDelete, User user);

        void setIsRemoveBlock(boolean isRemove);
        void showMedalAndAlbum(User result);
    }

    interface IPersonInfoTwoModel extends IBaseModel {
    }

    abstract class AbstractPersonInfoTwoPresenter extends BasePresenter<IPersonInfoTwoModel, IPersonInfoTwoView> {


        /**
         * Typed on the concrete PersonInfoTwoActivity, as are onHomeBgClick and onMoreClick, which
         * ties those implementations to that class.
         */
        public abstract void onActivityResult(PersonInfoTwoActivity activity, int requestCode, int resultCode, Intent data);

        public abstract void onDestroy();

        public abstract void onHomeBgClick(PersonInfoTwoActivity activity, int requestCode, int resultCode);

        public abstract void onAttentionClick();

        public abstract void initParam(Bundle extras, User user);

        public abstract void operateBlackList();

        public abstract void getUserInfo();

        public abstract void goToPersonGallery();

        public abstract void goToPortraitActivity();

        public abstract void goToPersonInfoSetActivity();

        public abstract void goToRecordPersonActivity();

        public abstract void goToPersonJournalActivity();

        public abstract void goToMeFollowActivity();

        public abstract void goToFollowMeActivity();

        public abstract void onMoreClick(PersonInfoTwoActivity personInfoTwoActivity);


        public abstract void goToPersonMedal();

        public abstract void goToChatActivity();
    }
}
