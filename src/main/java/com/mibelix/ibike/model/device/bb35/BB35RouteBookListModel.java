/*
 * An empty model for the route-book list contract that holds no state; newInstance returns a new
 * object on each call.
 */
package com.mibelix.ibike.model.device.bb35;

import com.mibelix.ibike.contract.device.bb35.BB35RouteBookListContract;

public class BB35RouteBookListModel implements BB35RouteBookListContract.IBB35RouteBookListModel {
    public static BB35RouteBookListModel newInstance(){
        return new BB35RouteBookListModel();
    }
}
