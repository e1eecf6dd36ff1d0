/*
 * Implements the MallOrderConfirmContract model interface; it inherits everything from BaseModel
 * and adds only a factory returning a new instance per call.
 */
package com.mibelix.ibike.amodel.mall;

import android.support.annotation.NonNull;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.mall.MallOrderConfirmContract;

public class MallOrderConfirmModel extends BaseModel implements MallOrderConfirmContract.IMallOrderConfirmModel {
    @NonNull
    public static MallOrderConfirmModel newInstance() {
        return new MallOrderConfirmModel();
    }


}
