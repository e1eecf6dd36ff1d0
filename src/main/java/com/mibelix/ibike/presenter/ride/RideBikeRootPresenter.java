/*
 * Presenter for the ride-bike root screen: getModel returns a fresh RideBikeRootModel on each
 * call, newInstance builds a new presenter, and onStart does nothing.
 */
package com.mibelix.ibike.presenter.ride;

import com.mibelix.ibike.contract.ride.RideBikeRootContract;
import com.mibelix.ibike.model.ride.RideBikeRootModel;

public class RideBikeRootPresenter
        extends RideBikeRootContract.AbstractRideBikeRootPresenter {


    @Override
    public RideBikeRootContract.IRideBikeRootModel getModel() {
        return RideBikeRootModel.newInstance();
    }

    public RideBikeRootPresenter() {
    }

    public static RideBikeRootPresenter newInstance() {
        return new RideBikeRootPresenter();
    }

    @Override
    public void onStart() {

    }
}
