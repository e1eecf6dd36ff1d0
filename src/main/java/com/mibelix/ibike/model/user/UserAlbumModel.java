/*
 * Adds only a static factory to BaseModel; each newInstance call yields a separate, stateless
 * UserAlbumModel instance.
 */
package com.mibelix.ibike.model.user;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.user.UserAlbumContract;

/**
 * 用户相册Model
 */

public class UserAlbumModel extends BaseModel implements UserAlbumContract.IUserAlbumModel{

    public static UserAlbumModel newInstance() {
        return new UserAlbumModel();
    }

}
