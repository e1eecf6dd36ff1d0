/*
 * Holds a snapshot of a segment for track matching. It copies a Segment's fields and precomputes
 * the segment's geohash set as one string, so the whole object can travel through JSON.
 * SegmentMatchService converts between track, set and string, and fastjson converts the object to
 * and from JSON text.
 */
package com.mibelix.ibike.service;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.util.StringUtil;

import java.util.HashSet;

public class SegmentMatch {

    private long segmentId;
    private String segmentName;
    private long segmentDistance;
    private long segmentSumHeight;
    private long refRouteBookId;
    private String routeBookMap;
    private long routebookUpdateTime;
    private String track;
    private String codingType;

    private String geohashes;
    private int    scope;

    /**
     * The empty constructor lets JSON.parseObject create an instance before filling its
     * properties. geohashes then comes from the JSON rather than being recomputed.
     */
    public SegmentMatch(){ }

    /**
     * Copies every field from the segment. Only when the track is non-empty does it derive
     * geohashes from the track, its codingType and
     * SegmentMatchService.GEOHASH_MATCH_SEGMENT_LENGTH; an empty track leaves geohashes null.
     */
    public SegmentMatch(Segment segment ){
        this.segmentId = segment.getSegmentId();
        this.segmentName = segment.getSegmentName();
        segmentDistance = segment.getSegmentDistance();
        this.segmentSumHeight = segment.getSegmentSumHeight();
        this.refRouteBookId = segment.getRefRouteBookId();
        this.routeBookMap = segment.getRouteBookMap();
        this.routebookUpdateTime = segment.getRoutebookUpdateTime();
        this.track = segment.getTrack();
        this.codingType = segment.getCodingType();
        scope = segment.getScope();

        if( StringUtil.isEmpty( this.track ) == false ) {
            HashSet<String> hashSet = SegmentMatchService.getGeohashFromTrack(this.track, this.codingType,
                    SegmentMatchService.GEOHASH_MATCH_SEGMENT_LENGTH);
            // Kept as a string, and getGeohashHashSet converts it back on demand.
            geohashes = SegmentMatchService.hashSetToString(hashSet);
        }
    }

    public long getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(long id) {
        this.segmentId = id;
    }
    public String getSegmentName() {
        return segmentName;
    }

    public void setSegmentName(String segmentName) {
        this.segmentName = segmentName;
    }

    public long getSegmentDistance() {
        return segmentDistance;
    }

    public void setSegmentDistance(long segmentDistance) {
        this.segmentDistance = segmentDistance;
    }

    public long getSegmentSumHeight() {
        return segmentSumHeight;
    }

    public void setSegmentSumHeight(long segmentSumHeight) {
        this.segmentSumHeight = segmentSumHeight;
    }

    public long getRefRouteBookId() {
        return refRouteBookId;
    }

    public void setRefRouteBookId(long refRouteBookId) {
        this.refRouteBookId = refRouteBookId;
    }


    public String getRouteBookMap() {
        return routeBookMap;
    }

    public void setRouteBookMap(String routeBookMap) {
        this.routeBookMap = routeBookMap;
    }
    public long getRoutebookUpdateTime() {
        return routebookUpdateTime;
    }

    public void setRoutebookUpdateTime(long routebookUpdateTime) {
        this.routebookUpdateTime = routebookUpdateTime;
    }


    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getCodingType() {
        return codingType;
    }

    public void setCodingType(String codingType) {
        this.codingType = codingType;
    }



    public String getGeohashes() {
        return geohashes;
    }

    public void setGeohashes(String geohashes) {
        this.geohashes = geohashes;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }


    /**
     * Converts the stored string back through SegmentMatchService.stringToHashSet. When the
     * constructor saw an empty track, null is what gets passed.
     */
    public HashSet<String> getGeohashHashSet(){
        return SegmentMatchService.stringToHashSet( geohashes );
    }


    /**
     * Serialises through fastjson, which works from the public getters.
     */
    public String toJsonString(){
        return JSON.toJSONString(this);
    }

    /**
     * Parses text produced by toJsonString back into a SegmentMatch. Malformed text makes fastjson
     * throw.
     */
    public static SegmentMatch fromJsonString( final String json  ){
        SegmentMatch seg =
                JSON.parseObject( json, SegmentMatch.class);
        return seg;
    }
}
