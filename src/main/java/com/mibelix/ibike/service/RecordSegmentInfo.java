/*
 * Plain mutable record of one segment match along a recorded track, with public fields that
 * callers read and write directly; the constructor fixes only the start index, start timestamp and
 * segment track-point total.
 */
package com.mibelix.ibike.service;

public class RecordSegmentInfo {
    public int  startNO;
    public int  endNO;
    public long startTimeStamp;
    public long endTimeStamp;
    public int  matchTrackNumbers;
    public int  totalSegmentTrackNumbers;

    public long   totalDuration;
    public double totalDistance;

    public RecordSegmentInfo( int StartNO,long StartTimeStamp ,int totalSegmentTrackNumbers ){
        startNO                   = StartNO ;
        // -1 stands for an end index and end timestamp that have not been set yet.
        endNO                     = -1;
        startTimeStamp            = StartTimeStamp;
        endTimeStamp              = -1;
        matchTrackNumbers         = 0;
        this.totalSegmentTrackNumbers = totalSegmentTrackNumbers;

        totalDuration             = 0;
        totalDistance             = 0.0;
    }
}
