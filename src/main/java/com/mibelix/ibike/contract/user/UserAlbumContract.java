/*
 * Declares the contract for a user album activity listing Album entries. The view shows list
 * states and updated content and declares getAlbum with a user id. The abstract presenter, bound
 * to both interfaces through BasePresenter, declares getAlbum with a Context, a hasMore flag, a
 * user id and a last photo id, plus opening a photo at a position.
 */
package com.mibelix.ibike.contract.user;

import android.content.Context;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.user.bean.Album;

import java.util.List;

public interface UserAlbumContract {
    interface IUserAlbumView extends IBaseActivity {

        void clearData();

        void showEmptyView();

        void getAlbum(long userId);

        void showNoMoreData();

        void showNetworkError();

        void showLoadMoreError();

        void updateContentList(List<Album> allPhoto);
    }

    interface IUserAlbumModel extends IBaseModel {
    }

    abstract class AbstractUserAlbumPresenter extends BasePresenter<IUserAlbumModel, IUserAlbumView> {
        public abstract void onDestroy();

        public abstract void getAlbum(Context context, boolean hasMore, long userId, long lastPhotoId);

        public abstract void goToPhotoActivity(int position, List<Album> albums);
    }
}
