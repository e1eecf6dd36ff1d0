/*
 * Declares the contract for a team album activity listing Album entries. The view adds a photo by
 * path, shows list states, updates its content, and removes a deleted photo by position. The
 * abstract presenter, bound through BasePresenter, declares getAlbum by id and last photo id,
 * adding a photo path for a team id, opening a photo viewer with a permission flag, and handling
 * activity results on an Activity.
 */
package com.mibelix.ibike.contract.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.user.bean.Album;

import java.util.ArrayList;
import java.util.List;

public interface TeamAlbumContract {
    interface ITeamAlbumView extends IBaseActivity {

        void addTeamPhotos(String path);

        void clearData();

        void showEmptyView();

        void getAlbum(long teamAlbumTime);

        void showNoMoreData();

        void showNetworkError();

        void showLoadMoreError();

        void updateContentList(List<Album> allPhoto);

        /**
         * Receives the removed position together with an ArrayList of image Strings, the only
         * ArrayList-typed parameter in this contract.
         */
        void updateDeletePhoto(int position, ArrayList<String> images);
    }

    interface ITeamAlbumModel extends IBaseModel {
    }

    abstract class AbstractTeamAlbumPresenter extends BasePresenter<ITeamAlbumModel, ITeamAlbumView> {
        public abstract void onDestroy();

        public abstract void getAlbum(Context context, boolean hasMore, long userId, long lastPhotoId);

        public abstract void addTeamPhotos(Context context, String path, long teamId);

        public abstract void goToPhotoActivity(int position, List<Album> albums, boolean hasPermission);

        public abstract void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);

        public abstract void goToTeamAlbumDialog();
    }
}
