/*
 * List model that relies entirely on the base model and its contract; every factory call yields a
 * distinct instance.
 */
package com.mibelix.ibike.model.mall;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.mall.MallListContract;

public class MallListModel extends BaseModel implements MallListContract.IMallListModel {

    public static MallListModel newInstance() {
        return new MallListModel();
    }
}
