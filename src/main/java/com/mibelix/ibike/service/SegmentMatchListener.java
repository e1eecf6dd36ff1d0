/*
 * Callbacks for a segment match attempt: a match count on success, a reason on failure.
 */
package com.mibelix.ibike.service;

public interface SegmentMatchListener {
    public void matchSuccess( final int matchNumbers );
    public void matchFail( final String reason );

}
