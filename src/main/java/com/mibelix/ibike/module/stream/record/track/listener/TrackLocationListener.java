/*
 * Adapts the Baidu location callback to TrackLocationInterface. Each received fix goes to
 * whichever receiver was set last, and fixes are dropped while none is set.
 */
package com.mibelix.ibike.module.stream.record.track.listener;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

public class TrackLocationListener extends BDAbstractLocationListener {

    private TrackLocationInterface trackLocationInterface;

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (this.trackLocationInterface != null) {
            this.trackLocationInterface.onReceiveLocationResult(bdLocation);
        }
    }

    /**
     * Passing null detaches the receiver.
     */
    public void setTrackLocationInterface(TrackLocationInterface trackLocationInterface) {
        this.trackLocationInterface = trackLocationInterface;
    }
}
