/*
 * Model with no members of its own, inheriting from the base model; the factory returns a new
 * instance on each call.
 */
package com.mibelix.ibike.model.more;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.more.MoreContract;

public class MoreModel extends BaseModel implements MoreContract.IMoreModel {

    public static MoreModel newInstance() {
        return new MoreModel();
    }
}
