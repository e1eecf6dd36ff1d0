/*
 * Declares the MVP contract for posting a buyer show. The view exposes loading, toast and upload
 * callbacks. The presenter takes the user, text, media picked with the picture-selector library, a
 * commodity id and a special id for the upload, and an image path and stream id for the server
 * call. The model interface adds nothing to its base type.
 */
package com.mibelix.ibike.module.mall.buyershow.contract;

import android.content.Context;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.user.bean.User;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface ReleaseBuyerShowContract {

    interface IReleaseBuyerShowView extends IBaseActivity {

        void closeLoadingView();

        void onUploadResult();

        void uploadStreamContent();

        void uploadStreamToSever(String path);

        void showToast(String msg);

        void showLoadingView(String msg);

    }

    interface IReleaseBuyerShowModel extends IBaseModel{

    }

    abstract class AbstractReleaseBuyerShowPresenter extends BasePresenter<IReleaseBuyerShowModel,IReleaseBuyerShowView>{

        public abstract void onDestroy() ;

        public abstract void init(Context context, String imageFile);

        public abstract void uploadStreamContent(Context context, User user, String content, List<LocalMedia> mediaList,String commodityId, String special_id);

        public abstract void uploadStreamToSever(String imagePath, Context context, User mUser,String content, String streamId);

   }




}
