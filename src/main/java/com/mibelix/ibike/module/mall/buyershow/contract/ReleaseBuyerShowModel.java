/*
 * Supplies a model for the release contract that adds nothing to BaseModel and is built through a
 * static factory.
 */
package com.mibelix.ibike.module.mall.buyershow.contract;

import com.mibelix.ibike.base.view.BaseModel;

public class ReleaseBuyerShowModel extends  BaseModel  implements ReleaseBuyerShowContract.IReleaseBuyerShowModel{

    public static ReleaseBuyerShowModel newInstance() {


        return new ReleaseBuyerShowModel();
    }

}
