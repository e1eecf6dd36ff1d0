/*
 * Order-list model that adds no behaviour to the base model; each static factory call constructs
 * and returns a new instance.
 */
package com.mibelix.ibike.model.mall;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.mall.order.MyOrderListContract;

public class MyOrderListModel extends BaseModel implements MyOrderListContract.IMyOrderListModel {

    public static MyOrderListModel newInstance() {
        return new MyOrderListModel();
    }
}
