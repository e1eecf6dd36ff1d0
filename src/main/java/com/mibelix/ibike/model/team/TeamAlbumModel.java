/*
 * Implements TeamAlbumContract from the contract.user package; newInstance builds a new, stateless
 * object on every call.
 */
package com.mibelix.ibike.model.team;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.user.TeamAlbumContract;

/**
 * 车队相册Model
 */

public class TeamAlbumModel extends BaseModel implements TeamAlbumContract.ITeamAlbumModel{

    public static TeamAlbumModel newInstance() {
        return new TeamAlbumModel();
    }

}
