/*
 * Carries only BaseModel's behavior; the static newInstance factory allocates a new
 * PersonFriendModel each time it is invoked.
 */
package com.mibelix.ibike.model.user;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.user.PersonFriendContract;

/**
 * 车友界面Model
 */

public class PersonFriendModel extends BaseModel implements PersonFriendContract.IPersonFriendModel{

    public static PersonFriendModel newInstance() {
        return new PersonFriendModel();
    }

}
