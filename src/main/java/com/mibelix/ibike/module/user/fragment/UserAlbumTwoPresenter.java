/*
 * Presenter for the user album contract, exposed as a single shared instance whose model comes
 * from UserAlbumModel.newInstance().
 */
package com.mibelix.ibike.module.user.fragment;

import android.content.Context;

import com.mibelix.ibike.contract.user.UserAlbumContract;
import com.mibelix.ibike.model.user.UserAlbumModel;
import com.mibelix.ibike.module.user.bean.Album;

import java.util.List;

public class UserAlbumTwoPresenter extends UserAlbumContract.AbstractUserAlbumPresenter {


    public static UserAlbumTwoPresenter getInstance() {
        return ourInstance;
    }

    /**
     * Created when the class is initialised, which happens before getInstance can return, so
     * getInstance never returns null; the private constructor prevents other instances.
     */
    private static final UserAlbumTwoPresenter ourInstance = new UserAlbumTwoPresenter();

    private UserAlbumTwoPresenter() {
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public UserAlbumContract.IUserAlbumModel getModel() {
        // Calls UserAlbumModel.newInstance() each time rather than caching the result in this
        // presenter.
        return UserAlbumModel.newInstance();
    }

    @Override
    public void getAlbum(Context context, boolean isRefresh, long userId, long pageId) {

    }

    @Override
    public void goToPhotoActivity(int position, List<Album> album) {

    }
}
