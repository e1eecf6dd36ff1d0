/*
 * Callback through which BikeRideRouteBookHelper hands over route-book text to be spoken.
 */
package com.mibelix.ibike.module.ride.helper;

public interface BikeRideRouteBookHelperInterface {
    public void speakRouteBookTextString(String text);
}
