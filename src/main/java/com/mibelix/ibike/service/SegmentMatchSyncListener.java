/*
 * Callbacks around a segment sync: start, failure with a reason, and success with a change flag
 * and total.
 */
package com.mibelix.ibike.service;

public interface SegmentMatchSyncListener {

    public void syncBegin();
    public void syncFail( final String reason );
    public void syncSuccess( boolean isChanged , final int total );
}
