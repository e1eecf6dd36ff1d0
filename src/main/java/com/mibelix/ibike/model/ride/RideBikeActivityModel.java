/*
 * Ride activity model that contributes nothing beyond its base class and contract; its factory
 * constructs a fresh instance every time it is called.
 */
package com.mibelix.ibike.model.ride;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.ride.RideBikeActivityContract;

public class RideBikeActivityModel extends BaseModel implements RideBikeActivityContract.IRideBikeActivityModel {

    public static RideBikeActivityModel newInstance() {
        return new RideBikeActivityModel();
    }
}
