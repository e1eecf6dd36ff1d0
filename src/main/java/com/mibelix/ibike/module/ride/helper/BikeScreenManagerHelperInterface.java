/*
 * Callback for screen-off and screen-on events during recording.
 */
package com.mibelix.ibike.module.ride.helper;

public interface BikeScreenManagerHelperInterface {
    void setScreenOff();
    void setScreenOn();
}
