/*
 * Implements the person journal model interface without fields or overrides; newInstance returns a
 * newly allocated object each call.
 */
package com.mibelix.ibike.model.user;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.user.PersonJournalContract;

/**
 * 用户游记Model
 */

public class PersonJournalModel extends BaseModel implements PersonJournalContract.IPersonJournalModel{
    public static PersonJournalModel newInstance() {
        return new PersonJournalModel();
    }
}
