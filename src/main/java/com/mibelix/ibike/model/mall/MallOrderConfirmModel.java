/*
 * Order-confirmation model with no behaviour beyond what the base model provides; the static
 * factory creates a separate instance on each call.
 */
package com.mibelix.ibike.model.mall;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.mall.MallOrderConfirmContract;

public class MallOrderConfirmModel extends BaseModel implements MallOrderConfirmContract.IMallOrderConfirmModel {

    public static MallOrderConfirmModel newInstance() {
        return new MallOrderConfirmModel();
    }
}
