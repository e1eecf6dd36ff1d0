/*
 * Root ride model implementing its contract directly with no state; the factory allocates a new
 * object per call.
 */
package com.mibelix.ibike.model.ride;

import com.mibelix.ibike.contract.ride.RideBikeRootContract;

public class RideBikeRootModel implements RideBikeRootContract.IRideBikeRootModel {

    public static RideBikeRootModel newInstance() {
        return new RideBikeRootModel();
    }
}
