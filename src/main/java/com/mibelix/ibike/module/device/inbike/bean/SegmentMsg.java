/*
 * Plain bean for one segment: an id and code, distance and timer time as floats, and a start and
 * an end, each given by a number and a time. Accessors store and return values unchanged.
 */
package com.mibelix.ibike.module.device.inbike.bean;

public class SegmentMsg {

    private long segmentId;
    private long segmentCode;
    private float distance;
    private float totalTimerTime;
    /**
     * Boxed Integer, so startNo and endNo stay null until set, while the long times default to 0;
     * callers that unbox getStartNo or getEndNo into an int must handle null.
     */
    private Integer startNo;
    private long startTime;
    private Integer endNo;
    private long endTime;

    public long getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(long segmentId) {
        this.segmentId = segmentId;
    }

    public long getSegmentCode() {
        return segmentCode;
    }

    public void setSegmentCode(long segmentCode) {
        this.segmentCode = segmentCode;
    }

    public float getTotalTimerTime() {
        return totalTimerTime;
    }

    public void setTotalTimerTime(float totalTimerTime) {
        this.totalTimerTime = totalTimerTime;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public Integer getStartNo() {
        return startNo;
    }

    public void setStartNo(Integer startNo) {
        this.startNo = startNo;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Integer getEndNo() {
        return endNo;
    }

    public void setEndNo(Integer endNo) {
        this.endNo = endNo;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        // Concatenation prints null for an unset startNo or endNo and 0 for an unset time, which
        // keeps the two kinds of field distinguishable in logs.
        return "SegmentMsg{" +
                "segmentId=" + segmentId +
                ", segmentCode=" + segmentCode +
                ", distance=" + distance +
                ", totalTimerTime=" + totalTimerTime +
                ", startNo=" + startNo +
                ", startTime=" + startTime +
                ", endNo=" + endNo +
                ", endTime=" + endTime +
                '}';
    }
}
