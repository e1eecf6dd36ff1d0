/*
 * Service contract for the stream features: account setup, timelines, ride records and journals,
 * comments and kudos, subscriptions, profile settings, photos and sharing. Every method takes a
 * list of RequestParameter first and an Android Handler last. Every method returns void, so no
 * call hands its outcome back directly.
 */
package com.mibelix.ibike.service;

import android.os.Handler;

import com.mibelix.ibike.network.RequestParameter;

import java.util.List;

public interface StreamService extends IService {
    /**
     * sendRequestPush is a write; the matching read of push streams is getPushStreams further
     * down.
     */
    public void sendRequestPush(List<RequestParameter> requestParameters, Handler handler);

    // Mobile register
    public void registerPhone(List<RequestParameter> requestParameters, Handler handler);

    /**
     * registerExt, connect, sendSmsCode, modifyPassword and checkUserId continue the account calls
     * begun by registerPhone, all with the same parameter-list and Handler shape.
     */
    public void registerExt(List<RequestParameter> requestParameters, Handler handler);

    public void connect(List<RequestParameter> requestParameters, Handler handler);

    public void sendSmsCode(List<RequestParameter> requestParameters, Handler handler);

    public void modifyPassword(List<RequestParameter> requestParameters, Handler handler);

    public void checkUserId(List<RequestParameter> requestParameters, Handler handler);

    // Getting timeline stream
    public void getPushStreams(List<RequestParameter> requestParameters, Handler handler);

    /**
     * getStreams and getStreamsByPoint take no flags, unlike the record getters that follow.
     */
    public void getStreams(List<RequestParameter> requestParameters, Handler handler);

    public void getStreamsByPoint(List<RequestParameter> requestParameters, Handler handler);

    // Getting record stream
    public void getRecordsByTime(List<RequestParameter> requestParameters, boolean fromServerFirst,
                                 boolean withFullGeometry, Handler handler);

    /**
     * Like its neighbouring getters, this takes fromServerFirst and withFullGeometry between the
     * parameters and the Handler. Each call therefore passes both choices explicitly, and the
     * interface fixes no default.
     */
    public void getOneStreamByRecord(List<RequestParameter> requestParameters, boolean fromServerFirst,
                                     boolean withFullGeometry, Handler handler);

    public void getRouteInfo(List<RequestParameter> requestParameters, boolean fromServerFirst, boolean withFullGeometry,
                             Handler handler);

    public void friendships_create(List<RequestParameter> requestParameters, Handler handler);

    public void getOneRecord(List<RequestParameter> requestParameters, boolean fromServerFirst,
                             boolean withFullGeometry, Handler handler);

    public void getRefStreams(List<RequestParameter> requestParameters, Handler handler);

    public void getOneStream(List<RequestParameter> requestParameters, boolean fromServerFirst,
                             boolean withFullGeometry, Handler handler);

    public void getAtStreams(List<RequestParameter> requestParameters, Handler handler);

    public void getBanner(List<RequestParameter> requestParameters, Handler handler);

    public void getStreamsByAccount(List<RequestParameter> requestParameters, boolean fromServerFirst,
                                    boolean withFullGeometry, Handler handler);

    /**
     * Here the third argument is canFromCache instead of withFullGeometry, so the second flag
     * differs in meaning from the neighbouring getters despite sitting in the same position.
     */
    public void getJournalsOfAccount(List<RequestParameter> requestParameters, boolean fromServerFirst,
                                     boolean canFromCache, Handler handler);

    public void getJournals(List<RequestParameter> requestParameters, boolean fromServerFirst, boolean withFullGeometry,
                            Handler handler);

    /**
     * getTeamsByCity and getStreamsByTeam carry the same fromServerFirst and withFullGeometry pair
     * as the record getters.
     */
    public void getTeamsByCity(List<RequestParameter> requestParameters, boolean fromServerFirst,
                               boolean withFullGeometry, Handler handler);

    public void getStreamsByTeam(List<RequestParameter> requestParameters, boolean fromServerFirst,
                                 boolean withFullGeometry, Handler handler);

    /**
     * Takes no flags, unlike its neighbours getStreamsByTeam and getStreamsByFriend.
     */
    public void getFriendsNearbyNum(List<RequestParameter> requestParameters, Handler handler);

    public void getStreamsByFriend(List<RequestParameter> requestParameters, boolean fromServerFirst,
                                   boolean withFullGeometry, Handler handler);

    public void getStreamsByActivityOfAccount(List<RequestParameter> requestParameters, boolean fromServerFirst,
                                              boolean withFullGeometry, Handler handler);

    public void sendComment(List<RequestParameter> requestParameters, Handler handler);

    /**
     * needShowTag and isFirst sit before the Handler. This is the comment read paired with
     * sendComment and deleteComment.
     */
    public void getCommentsMore(List<RequestParameter> requestParameters, boolean needShowTag, boolean isFirst,
                                Handler handler);

    public void deleteComment(List<RequestParameter> requestParameters, Handler handler);

    /**
     * isCount and isInit come before the Handler; addStreamKudos and removeStreamKudos below are
     * the matching writes, with no flags.
     */
    public void getStreamKudos(List<RequestParameter> requestParameters, boolean isCount, boolean isInit,
                               Handler handler);

    /**
     * Uses the same flag layout as getJournalsOfAccount: fromServerFirst, then canFromCache.
     */
    public void getRefOfCombinedStream(List<RequestParameter> requestParameters, boolean fromServerFirst,
                                       boolean canFromCache, Handler handler);

    /**
     * getPointsNearby has no flags, while getStreamsByRoute right after it uses the
     * fromServerFirst and withFullGeometry pair.
     */
    public void getPointsNearby(List<RequestParameter> requestParameters, Handler handler);

    public void getStreamsByRoute(List<RequestParameter> requestParameters, boolean fromServerFirst,
                                  boolean withFullGeometry, Handler handler);

    public void addStreamKudos(List<RequestParameter> requestParameters, Handler handler);

    public void removeStreamKudos(List<RequestParameter> requestParameters, Handler handler);

    public void deleteStream(List<RequestParameter> requestParameters, Handler handler);

    public void sendStream(List<RequestParameter> requestParameters, Handler handler);

    /**
     * Subscription calls follow: getSubSummary, then add, get and remove sets for routes, points
     * and streams, with getPointInfo among the point calls.
     */
    public void getSubSummary(List<RequestParameter> requestParameters, Handler handler);

    public void addSubRoute(List<RequestParameter> requestParameters, Handler handler);

    public void getSubRoutes(List<RequestParameter> requestParameters, Handler handler);

    public void removeSubRoute(List<RequestParameter> requestParameters, Handler handler);

    public void addSubPoint(List<RequestParameter> requestParameters, Handler handler);

    public void getSubPoints(List<RequestParameter> requestParameters, Handler handler);

    public void getPointInfo(List<RequestParameter> requestParameters, Handler handler);

    public void removeSubPoint(List<RequestParameter> requestParameters, Handler handler);

    public void addSubStream(List<RequestParameter> requestParameters, Handler handler);

    public void removeSubStream(List<RequestParameter> requestParameters, Handler handler);

    /**
     * The only subscription read with flags, named fromServer and hasGeometry rather than the
     * fromServerFirst and withFullGeometry used elsewhere.
     */
    public void getSubStreams(List<RequestParameter> requestParameters, boolean fromServer, boolean hasGeometry,
                              Handler handler);

    public void addTopStream(List<RequestParameter> requestParameters, Handler handler);

    public void removeTopStream(List<RequestParameter> requestParameters, Handler handler);

    /**
     * Account settings calls follow: user options, head picture, track visibility and getCostBean,
     * each taking only parameters and a Handler.
     */
    public void getUserOptions(List<RequestParameter> requestParameters, Handler handler);

    public void updateHeadPicture(List<RequestParameter> requestParameters, Handler handler);

    public void setShowTrack(List<RequestParameter> requestParameters, Handler handler);

    public void getCostBean(List<RequestParameter> requestParameters, Handler handler);

    public void updatePointL1(List<RequestParameter> requestParameters, Handler handler);

    public void setPointOwner(List<RequestParameter> requestParameters, Handler handler);

    /**
     * forwardStream and forwardStreamConnect form a pair, as do combineTrack and
     * getPreviewCombine.
     */
    public void forwardStream(List<RequestParameter> requestParameters, Handler handler);

    public void forwardStreamConnect(List<RequestParameter> requestParameters, Handler handler);

    public void combineTrack(List<RequestParameter> requestParameters, Handler handler);

    public void getPreviewCombine(List<RequestParameter> requestParameters, Handler handler);

    /**
     * deletePhoto is one of the photo calls; getUserAlbums and deleteUserPhoto come further down,
     * with sendShare and setLocation between them.
     */
    public void deletePhoto(List<RequestParameter> requestParameters, Handler handler);

    public void sendShare(List<RequestParameter> requestParameters, Handler handler);

    public void setLocation(List<RequestParameter> requestParameters, Handler handler);

    public void getUserAlbums(List<RequestParameter> requestParameters, Handler handler);

    public void deleteUserPhoto(List<RequestParameter> requestParameters, Handler handler);

    public void sendResetPwdMail(List<RequestParameter> requestParameters, Handler handler);

    /**
     * sendStream and uploadStreamImage share the same signature, so any image data has to travel
     * in the RequestParameter list.
     */
    public void uploadStreamImage(List<RequestParameter> requestParameters, Handler handler);
}
