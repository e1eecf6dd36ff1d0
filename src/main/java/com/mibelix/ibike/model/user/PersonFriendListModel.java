/*
 * Implements the friend list model interface with no added members; newInstance constructs and
 * returns a separate object per call.
 */
package com.mibelix.ibike.model.user;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.user.PersonFriendListContract;

/**
 * 车友列表Model
 */

public class PersonFriendListModel extends BaseModel implements PersonFriendListContract.IPersonFriendListModel{

    public static PersonFriendListModel newInstance() {
        return new PersonFriendListModel();
    }

}
