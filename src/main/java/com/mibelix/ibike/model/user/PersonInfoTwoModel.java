/*
 * Declares nothing but a factory; newInstance builds a fresh PersonInfoTwoModel on every call,
 * with all behavior inherited from BaseModel.
 */
package com.mibelix.ibike.model.user;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.user.PersonInfoTwoContract;

/**
 *个人信息界面Model
 */
public class PersonInfoTwoModel extends BaseModel implements PersonInfoTwoContract.IPersonInfoTwoModel{

    public static PersonInfoTwoModel newInstance() {
        return new PersonInfoTwoModel();
    }

}
