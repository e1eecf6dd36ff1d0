/*
 * Order model with no members of its own, inheriting the base model; its static factory hands back
 * a newly built instance each call.
 */
package com.mibelix.ibike.model.mall;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.mall.MallOrderGatherContract;

public class MallOrderGatherModel extends BaseModel implements MallOrderGatherContract.IMallOrderGatherModel {

    public static MallOrderGatherModel newInstance() {
        return new MallOrderGatherModel();
    }
}
