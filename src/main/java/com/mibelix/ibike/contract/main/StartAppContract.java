/*
 * Declares the start and login screen's contract: an empty model, a view that shows dialogs,
 * navigates and also hands data back, and an abstract presenter bound to both through
 * BasePresenter. Login runs either by mobile and password or through weChatLogin, sinaLogin and
 * qqLogin. Each of these three takes an Activity and the ExternalSwitch flag. Each provider then
 * has a user-info method taking an OAuthInfo.
 */
package com.mibelix.ibike.contract.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.certification.bean.OAuthInfo;
import com.mibelix.ibike.module.user.bean.ExtInfo;
import com.mibelix.ibike.module.user.bean.User;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public interface StartAppContract {

    interface IStartAppModel extends IBaseModel {
    }

    interface IStartAppView extends IBaseActivity {

        void finishActivity();

        void closeDialog();

        void goToNextActivity();

        void showDialog(String message);

        void goToLinkUrlView();

        void goToMainActivity();

        void goToForgetPasswordView();

        void goToRegisterActivity();

        /**
         * getPasswordStr and getClientId are the only view methods that return a value, so a
         * holder of the view can pull the password and client id from it.
         */
        String getPasswordStr();

        void setClientAndUpdateUser(User user);

        long getClientId();

        void updateUserInfo(long userId, long clientId, String sex, String nickName);

        void goToRegisterDetailCompleteActivity();

        void showReLoginDialog();

        void login();

        void userManagerUpdate(User user);

        void userManagerAddOrUpdateExtUser(ExtInfo extInfo);

        void showCannotSetClientDialog();
    }

    abstract class AbstractStartAppPresenter extends BasePresenter<IStartAppModel, IStartAppView> {

        /**
         * This method returns a boolean, as does checkDomainForBlackbird below. The methods of
         * that name in the main and home contracts return void.
         */
        public abstract boolean checkActivityStatus(Context context, Intent intent, boolean isEvent);

        public abstract void setClientInfo(Activity activity);

        public abstract void login(Context context,String mobile, String originalPassword);

        public abstract boolean checkDomainForBlackbird();

        public abstract void setScreenLightOn(Context activity);

        public abstract void onDestroy();

        public abstract void onStop();

        public abstract void weChatLogin(Intent intent, Activity activity, int ExternalSwitch);

        public abstract void sinaLogin(Activity activity, int ExternalSwitch);

        public abstract void qqLogin(Activity activity, int ExternalSwitch);

        /**
         * Accepts an IWXAPIEventHandler from the WeChat open SDK, so the caller supplies the
         * object that receives the SDK's events.
         */
        public abstract void handleIntent(Intent data, IWXAPIEventHandler iwxapiEventHandler);

        public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

        public abstract void getWeChatUserInfo(Context context, OAuthInfo oAuthInfo);

        /**
         * Takes appId, appSecret and code as plain strings alongside a requestCode. The three
         * get*UserInfo methods instead each take an OAuthInfo.
         */
        public abstract void getWeChatAccessToken(Context context, int requestCode, String appId, String appSecret, String code);

        public abstract void getSinaUserInfo(Context context, OAuthInfo oAuthInfo);

        public abstract void getQQUserInfo(Context context, OAuthInfo oAuthInfo);
    }
}
