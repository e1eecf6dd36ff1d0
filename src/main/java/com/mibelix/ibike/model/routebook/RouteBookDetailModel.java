/*
 * Holds no state or behavior of its own beyond BaseModel; its static factory returns a fresh
 * RouteBookDetailModel on every call.
 */
package com.mibelix.ibike.model.routebook;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.routebook.RouteBookDetailContract;

/**
 * 锦囊详情Model
 */

public class RouteBookDetailModel extends BaseModel implements RouteBookDetailContract.IRouteBookDetailModel{

    public static RouteBookDetailModel newInstance() {
        return new RouteBookDetailModel();
    }
}
