/*
 * Stateless model for the friend search contract; every newInstance call creates its own
 * PersonFriendSearchModel rather than a cached one.
 */
package com.mibelix.ibike.model.user;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.user.PersonFriendSearchContract;

/**
 * 车友搜索Model
 */

public class PersonFriendSearchModel extends BaseModel implements PersonFriendSearchContract.IPersonFriendSearchModel{

    public static PersonFriendSearchModel newInstance() {
        return new PersonFriendSearchModel();
    }
}
