/*
 * Ties together the video-share screen's MVP roles: view operations the activity provides, a model
 * interface with no methods, and the abstract presenter. ShareVideoActivity forwards grid clicks,
 * WeChat SDK responses, new intents, activity results and its own destruction to the presenter.
 * The presenter's methods take the activity itself, so they can launch other apps from it and
 * reach its prompt dialog.
 */
package com.mibelix.ibike.module.stream.record.track.share.presenter;

import android.content.Context;
import android.content.Intent;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.stream.record.track.share.activity.ShareVideoActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface ShareVideoContract {
    interface IShareVideoView extends IBaseActivity{
        void showCustomDialog(String message);
        void closeCustomDialog();
        void finishActivity();
        void addBean();
    }
    interface IShareVideoModel extends IBaseModel{

    }

    abstract class AbstractShareVideoPresenter extends BasePresenter<IShareVideoModel, IShareVideoView>{
        /**
         * Called from the activity's initParam with its launch intent, before any share method or
         * WeChat callback.
         */
        public abstract void initParam(ShareVideoActivity shareActivity, Intent intent);
        //分享到微博
        public abstract void shareToSina(ShareVideoActivity shareActivity);
        //分享到微信朋友
        public abstract void shareToWeChetFriend(ShareVideoActivity shareActivity);
        //分享到微信朋友圈
        public abstract void shareToWeChetCircle(ShareVideoActivity shareActivity);
        //分享到QQ
        public abstract void shareToQQFriend(ShareVideoActivity shareActivity);
        //分享到QZONE
        public abstract void shareToQzone(ShareVideoActivity shareActivity);
        //分享到应用
        public abstract void shareToApp(ShareVideoActivity shareActivity, UserManager userManager);

        public abstract void addBean(Context context, User user);

        /**
         * Gets the responses the WeChat SDK delivers to the activity in its role as
         * IWXAPIEventHandler.
         */
        public abstract void onResp(BaseResp resp);

        public abstract void onNewIntent(ShareVideoActivity shareActivity, Intent intent);

        public abstract void onDestroy();

        public abstract void onActivityResult(int requestCode, int resultCode, Intent intent);
    }
}
