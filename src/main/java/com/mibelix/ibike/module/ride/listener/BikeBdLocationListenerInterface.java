/*
 * Callback through which BikeBdLocationListener hands each Baidu location fix, possibly null, to
 * its owner.
 */
package com.mibelix.ibike.module.ride.listener;

import com.baidu.location.BDLocation;

public interface BikeBdLocationListenerInterface {

    void onReceiveLocation(BDLocation location);

}
