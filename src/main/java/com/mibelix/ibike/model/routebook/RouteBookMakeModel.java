/*
 * Adds nothing to BaseModel except a static factory, so every newInstance call yields a separate,
 * stateless model object.
 */
package com.mibelix.ibike.model.routebook;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.routebook.RouteBookMakeContract;

/**
 * 锦囊制作Model
 */

public class RouteBookMakeModel extends BaseModel implements RouteBookMakeContract.IRouteBookMakeModel{

    public static RouteBookMakeModel newInstance() {
        return new RouteBookMakeModel();
    }
}
