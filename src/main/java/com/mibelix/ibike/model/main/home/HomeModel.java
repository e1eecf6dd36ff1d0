/*
 * Home model adding no behaviour to the base model; the static factory produces a new instance
 * each call.
 */
package com.mibelix.ibike.model.main.home;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.main.home.HomeContract;

public class HomeModel extends BaseModel implements HomeContract.IHomeModel {

    public static HomeModel newInstance() {
        return new HomeModel();
    }

}
