/*
 * The event requests: reading, publishing and editing events, and paging through lists of events,
 * members, comments and orders. It also covers joining events and confirming or rejecting joins,
 * plus comments, photos, titles, teams and route books.
 */
package com.mibelix.ibike.service;

import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.user.bean.Album;

/**
 * The event calls; service.impl.EventServiceImpl sends them, its handler gets the replies.
 */
public interface EventService {

    /**
     * The info, note and disclaimer reads take the event id and the two display flags.
     */
    void getActivityInfo(int activityId, boolean showProgressDialog, boolean followResponseHandling);

    void getActivityInfoNote(int activityId, boolean showProgressDialog, boolean followResponseHandling);

    void getActivityInfoDisclause(int activityId, boolean showProgressDialog, boolean followResponseHandling);

    void publishActivity(Event event);

    void cancelActivity(int activityId);

    void updateActivityInfo(Event event);

    /**
     * Replaces the note text of the given event.
     */
    void updateActivityNote(int activityId, String note);

    void updateActivityEscapeDisclause(int activityId, String escapeDisclause);

    /**
     * Pages the events of one city; page selects which page.
     */
    void getActivitysByCity(int city, int page, boolean showProgressDialog, boolean followResponseHandling);

    void getActivitysOfAccount(int page, boolean showProgressDialog, boolean followResponseHandling);

    void getGames(int page, boolean showProgressDialog, boolean followResponseHandling);

    void getActivityMembers(int activityId, int page, boolean showProgressDialog, boolean followResponseHandling);

    /**
     * Sends the four info fields and mem together with the join.
     */
    void joinActivity(int activityId, String info1, String info2, String info3, String info4, String mem);

    void removeActivity(int activityId);

    /**
     * Confirm and reject both take the event id and a result text.
     */
    void confirmJoinActivity(int activityId, String result);

    void rejectJoinActivity(int activityId, String result);

    void sendActivityComment(int activityId, String comment, String photoPre, String photo);

    /**
     * Deletes a comment by its id within the given event.
     */
    void deleteActivityComment(int activityId, Long commentId);

    void getActivityComments(int id, int page);

    void getActivityOrderAndSettlementInfo(int id, int page);

    /**
     * Settles the event's orders, sending nonceStr and sign with the id.
     */
    void activityOrderSettlement(int id, String nonceStr, String sign);

    void getActivityTitle();

    void getMyTeams();

    /**
     * Adds one Album entry as a photo of the event.
     */
    void addActivityPhoto(int activityId, Album album);

    void deleteActivityPhoto(Long photoId);

    /**
     * Pages the events of the given team.
     */
    void getActivitysOfTeam(int teamId, int page, boolean showProgressDialog, boolean followResponseHandling);

    /**
     * Sends a RouteBook as a whole.
     */
    void uploadRoutebook(RouteBook book);
}
