/*
 * Declares types for an activity that uploads images given as LocalMedia entries from the com.luck
 * picture library. The presenter's uploadImage takes a Context, a User and the media list. The
 * view offers uploadImageSuccess with a file id string and uploadImageFail with no details for the
 * outcome, plus a loading view to show and close around the work.
 */
package com.mibelix.ibike.contract.stream.file;

import android.content.Context;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.user.bean.User;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface ImageUploadContract {

    interface IImageUploadView extends IBaseActivity {

        void showLoadingView(String tip);

        void closeLoadingView();

        void uploadImage();

        void uploadImageSuccess(String fileId);

        void uploadImageFail();
    }

    interface IImageUploadModel extends IBaseModel {

    }

    abstract class AbstractImageUploadPresenter extends BasePresenter<ImageUploadContract.IImageUploadModel, ImageUploadContract.IImageUploadView> {

        /**
         * init receives a file id string of the same type that uploadImageSuccess carries.
         */
        public abstract void init(Context context, String fileId);

        public abstract void uploadImage(Context context, User user, List<LocalMedia> compressMedias);

        public abstract void onDestroy();
    }

}
