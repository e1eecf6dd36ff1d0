/*
 * Declares types for an activity that shares a record to several targets and receives their
 * outcomes. The share methods take the ShareRecordActivity itself. Results come back through
 * onResp with a WeChat SDK BaseResp, through the three onWeibo methods for the Weibo SDK, and
 * through onActivityResult. The presenter can show and close a custom dialog on the view.
 */
package com.mibelix.ibike.contract.share;

import android.content.Context;
import android.content.Intent;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.share.ShareRecordActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.sina.weibo.sdk.common.UiError;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface ShareRecordContract {

    interface IShareRecordView extends IBaseActivity {

        void closeCustomDialog();

        void finishActivity();

        void showCustomDialog(String content);

        void addBean();
    }

    interface IShareRecordModel extends IBaseModel {

    }

    abstract class AbstractShareRecordPresenter extends BasePresenter<IShareRecordModel, IShareRecordView> {

        public abstract void shareToWeChetFriend(ShareRecordActivity conetxt);

        /**
         * onResp receives the WeChat SDK's BaseResp, the result type for requests started by the
         * WeChat share methods.
         */
        public abstract void onResp(BaseResp resp);

        public abstract void shareToWeChetCircle(ShareRecordActivity context);

        public abstract void shareToQQFriend(ShareRecordActivity context);

        public abstract void shareToQzone(ShareRecordActivity context);

        public abstract void shareToSina(ShareRecordActivity context);

        public abstract void onWeiboComplete();

        /**
         * Only the error callback carries data, a Weibo UiError; completion and cancellation take
         * none.
         */
        public abstract void onWeiboError(UiError uiError);

        public abstract void onWeiboCancel();

        /**
         * shareToApp alone receives a UserManager from the db package alongside the activity.
         */
        public abstract void shareToApp(ShareRecordActivity context, UserManager userManager);

        public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

        public abstract void initParam(ShareRecordActivity context, Intent intent);

        /**
         * Like initParam, it takes the activity and an Intent; its name matches Android's callback
         * for an Intent delivered to an activity that is already running.
         */
        public abstract void onNewIntent(ShareRecordActivity context, Intent intent);

        /**
         * Unlike the view's addBean, which takes nothing, this one takes a Context and a User, so
         * the two are separate entry points that share a name.
         */
        public abstract void addBean(Context context, User user);

        public abstract void onDestroy();
    }


}
