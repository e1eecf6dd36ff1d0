/*
 * Although named getInstance, the factory caches nothing and returns a new PersonBlackListModel on
 * every call, so instances are never shared.
 */
package com.mibelix.ibike.model.user;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.user.PersonBlackListContract;

/**
 * 用户黑名单Model
 */

public class PersonBlackListModel extends BaseModel implements PersonBlackListContract.IPersonBlackListModel{

    public static PersonBlackListModel getInstance() {
        return new PersonBlackListModel();
    }

}
