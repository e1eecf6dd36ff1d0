/*
 * Implements the MallListContract model interface on top of BaseModel, adding only a factory that
 * returns a new instance.
 */
package com.mibelix.ibike.amodel.mall;

import android.support.annotation.NonNull;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.mall.MallListContract;

public class MallListModel extends BaseModel implements MallListContract.IMallListModel {
    @NonNull
    public static MallListModel newInstance() {
        return new MallListModel();
    }


}
