/*
 * Implements the MallOrderGatherContract model interface; it inherits everything from BaseModel
 * and adds only a factory returning a new instance each call.
 */
package com.mibelix.ibike.amodel.mall;

import android.support.annotation.NonNull;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.mall.MallOrderGatherContract;

public class MallOrderGatherModel extends BaseModel implements MallOrderGatherContract.IMallOrderGatherModel {
    @NonNull
    public static MallOrderGatherModel newInstance() {
        return new MallOrderGatherModel();
    }


}
