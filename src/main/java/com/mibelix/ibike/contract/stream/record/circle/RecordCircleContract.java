/*
 * Declares the three-part contract for one screen. The view interface extends IBaseActivity, the
 * model interface adds nothing to IBaseModel, and the abstract presenter is typed on both through
 * BasePresenter. The presenter's upload methods take a Context, a User, a message and a record id,
 * and the view's onUploadResult receives a Stream, a message and a file path.
 */
package com.mibelix.ibike.contract.stream.record.circle;

import android.content.Context;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface RecordCircleContract {
    interface IRecordCircleView extends IBaseActivity {
        void onUploadResult(Stream result, String message, String filePath); // 上传分享人时刻信息

        void showLoadingView(String title);

        void closeLoadingView();

        void uploadStreamContent();

        void uploadStreamToSever(String message);
    }

    interface IRecordCircleModel extends IBaseModel {
    }

    /**
     * Fixes BasePresenter's type arguments to this file's model and view interfaces, so a subclass
     * works with IRecordCircleView and IRecordCircleModel directly.
     */
    abstract class AbstractRecordCirclePresenter extends BasePresenter<IRecordCircleModel, IRecordCircleView> {
        public abstract void init(Context context, String activityId);

        public abstract void onDestroy();

        public abstract void uploadStreamContent(Context context, final User curUser, String message, List<LocalMedia> selectList, long recordId);

        /**
         * Takes the same message, Context, User and record id as uploadStreamContent, but in a
         * different order and without the LocalMedia list.
         */
        public abstract void uploadStreamToSever(String message, Context context, User user, long recordId);
    }
}
