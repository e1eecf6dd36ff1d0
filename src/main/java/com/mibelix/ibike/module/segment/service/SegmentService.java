/*
 * Declares the client calls for segments and their comments, sub-segments, rankings and
 * routebooks. Each call takes request parameters and a Handler and returns nothing, so callers
 * learn the outcome only from messages posted to that Handler. Eight of the calls also take
 * isMustRetry and a second flag. The execute methods that SegmentServiceImpl builds these calls on
 * come from IService.
 */
package com.mibelix.ibike.module.segment.service;

import android.os.Handler;

import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.IService;

import java.util.List;

public interface SegmentService extends IService {


    /**
     * SegmentServiceImpl forwards first unchanged as catchSuccess.
     */
    void getSegmentInfo(List<RequestParameter> requestParameters, boolean isMustRetry, boolean first, Handler mHandler);

    /**
     * SegmentServiceImpl forwards isShowLoading here, and in the other flagged reads below, only
     * as catchSuccess.
     */
    void getCurrentRecordSegmentTop(List<RequestParameter> requestParameters, boolean isMustRetry, boolean isShowLoading, Handler mHandler);

    void getUserRecordsOfSegment(List<RequestParameter> requestParameters, boolean isMustRetry, boolean isShowLoading, Handler mHandler);

    void requestNewSegment(List<RequestParameter> requestParameters, Handler mHandler);

    void getSegmentsRecommend(List<RequestParameter> requestParameters, boolean isMustRetry, boolean isShowLoading, Handler mHandler);

    void getSubSegments(List<RequestParameter> requestParameters, boolean isMustRetry, boolean isShowLoading, Handler mHandler);

    void getSegmentsHost(List<RequestParameter> requestParameters, boolean isMustRetry, boolean isShowLoading, Handler mHandler);

    void getSegmentsSearch(List<RequestParameter> requestParameters, boolean isMustRetry, boolean isShowLoading, Handler mHandler);

    void getSegmentCommentsMore(List<RequestParameter> requestParameters, boolean isMustRetry, boolean isShowLoading, Handler mHandler);

    /**
     * SegmentServiceImpl sends this call and every later flagless one with isMustRetry and
     * catchSuccess both false.
     */
    void sendSegmentComment(List<RequestParameter> requestParameters, Handler mHandler);

    void deleteSegmentComment(List<RequestParameter> requestParameters, Handler mHandler);

    void deleteSegment(List<RequestParameter> requestParameters, Handler mHandler);

    void addSubSegment(List<RequestParameter> requestParameters, Handler mHandler);

    void removeSubSegment(List<RequestParameter> requestParameters, Handler mHandler);


    void setSegmentCommentTop(List<RequestParameter> requestParameters, Handler mHandler);

    void removeSegmentCommentTop(List<RequestParameter> requestParameters, Handler mHandler);

    void getRecordSegmentQuestionInfo(List<RequestParameter> requestParameters, Handler mHandler);

    void addRecordSegmentQuestion(List<RequestParameter> requestParameters, Handler mHandler);

    void getRoutebookInfoForCreate(List<RequestParameter> requestParameters, Handler mHandler);

    void requestCreateSegment(List<RequestParameter> requestParameters, Handler mHandler);

    void requestUpdateSegment(List<RequestParameter> requestParameters, Handler mHandler);

    /**
     * This call and UpdateRoutebookWithTrack go to route_ actions rather than segment_ ones.
     */
    void createRoutebookByRoutebook(List<RequestParameter> requestParameters, Handler mHandler);

    void UpdateRoutebookWithTrack(List<RequestParameter> requestParameters, Handler mHandler);

    void getSegmentsByRefRoutebookIds(List<RequestParameter> requestParameters, Handler mHandler);

    void getSegmentMatch(List<RequestParameter> requestParameters, Handler mHandler);
}
