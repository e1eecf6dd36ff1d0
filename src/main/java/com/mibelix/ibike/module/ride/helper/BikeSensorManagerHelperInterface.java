/*
 * Receives the boolean result of each accelerometer comparison.
 */
package com.mibelix.ibike.module.ride.helper;

public interface BikeSensorManagerHelperInterface {
    void setIsSensorIdle(boolean isIdle);
}
