/*
 * Callback through which a listener hands on each Baidu location fix.
 */
package com.mibelix.ibike.module.stream.record.track.listener;

import com.baidu.location.BDLocation;

public interface TrackLocationInterface {

    public void onReceiveLocationResult(BDLocation bdLocation);

}
