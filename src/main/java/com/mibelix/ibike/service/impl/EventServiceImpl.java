/*
 * Builds the club-activity requests: reading an activity's info, note and disclaimer; listing
 * activities by city, account or team, or as games; managing members, comments, photos and
 * settlements; and publishing or editing an activity. Every method starts from the list that
 * getParams() returns, appends its fields as name and text pairs, and passes the list with an
 * action name to an inherited BaseService sender. Reads that take showProgressDialog and
 * followResponseHandling forward them. Most other calls use the two-argument execute, and the four
 * methods that write activity text use executePost.
 */
package com.mibelix.ibike.service.impl;

import android.content.Context;
import android.os.Handler;

import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.BaseService;
import com.mibelix.ibike.service.EventService;

import java.util.List;

/**
 * Event service implementation
 *
 */
public class EventServiceImpl extends BaseService implements EventService {
    public EventServiceImpl(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void getActivityInfo(int activityId, boolean showProgressDialog,
                                boolean followResponseHandling) {
        List<RequestParameter> params = getParams();
        // activityId is sent as decimal text; for example, 42 becomes "42". The same int-to-text
        // step is used for every id and page below.
        params.add(new RequestParameter("activityId", activityId + ""));
        // Only the main info is fetched here. The note and the disclaimer come from the two
        // methods below, each with the same single activityId parameter.
        execute("activity_getActivityInfo2",
                params, showProgressDialog, followResponseHandling);
    }

    @Override
    public void getActivityInfoNote(int activityId, boolean showProgressDialog,
                                    boolean followResponseHandling) {
        List<RequestParameter> params = getParams();
        params.add(new RequestParameter("activityId", activityId + ""));
        execute("activity_getActivityNote",
                params, showProgressDialog, followResponseHandling);
    }

    @Override
    public void getActivityInfoDisclause(int activityId,
                                         boolean showProgressDialog, boolean followResponseHandling) {
        List<RequestParameter> params = getParams();
        params.add(new RequestParameter("activityId", activityId + ""));
        execute("activity_getActivityEscapeClause",
                params, showProgressDialog, followResponseHandling);
    }

    @Override
    public void publishActivity(Event event) {
        String photosPre = "";
        String photos = "";
        // Joins the album URLs into two parallel strings separated by ";", one of preview URLs and
        // one of full URLs, in album order. For example, albums A and B give "preA;preB" and
        // "A;B". With no albums both strings stay empty. The album list must not be null, since it
        // is iterated directly.
        for (Album album : event.getAlbums()) {
            // The separator is added only once the string is non-empty, so no separator comes
            // before the first entry.
            if (!"".equals(photosPre)) {
                photosPre += ";";
            }
            photosPre += album.getPhotoPreUrl();

            if (!"".equals(photos)) {
                photos += ";";
            }
            photos += album.getPhotoUrl();
        }

        List<RequestParameter> params = getParams();
        // The new activity is tied to a team through event.getTeam(), which must not be null.
        params.add(new RequestParameter("teamId", event.getTeam().getTeamId() + ""));
        params.add(new RequestParameter("title", event.getTitle()));
        params.add(new RequestParameter("openPolicy", event.getOpenPolicy() + ""));
        params.add(new RequestParameter("content", event.getContent()));
        params.add(new RequestParameter("schedule", event.getSchedule()));
        // note and escapeClause are sent empty on publish; those texts have their own update
        // methods below.
        params.add(new RequestParameter("note", ""));
        params.add(new RequestParameter("escapeClause", ""));
        params.add(new RequestParameter("style", event.getStyle()));
        params.add(new RequestParameter("diffi", event.getDiffi()));
        params.add(new RequestParameter("distance", event.getDistance()));
        params.add(new RequestParameter("cost", event.getCost()));
        params.add(new RequestParameter("enrollQuota", event.getQuota()));
        params.add(new RequestParameter("enrollRequires", event.getRequires()));
        params.add(new RequestParameter("contactName1", event.getContactName1()));
        params.add(new RequestParameter("contactPhone1", event.getContactPhone1()));
        params.add(new RequestParameter("contactName2", event.getContactName2()));
        params.add(new RequestParameter("contactPhone2", event.getContactPhone2()));
        params.add(new RequestParameter("assemblyAddress", event.getAssemblyAddress()));
        params.add(new RequestParameter("routebook", event.getRoutebookUrl()));
        params.add(new RequestParameter("routebookName", event.getRoutebookName()));
        params.add(new RequestParameter("closingEntryTime", event.getClosingEntryTime()));
        params.add(new RequestParameter("startTime", event.getStartTime()));
        params.add(new RequestParameter("endTime", event.getEndTime()));
        // The two joined strings built above are sent here. The albums, costFen, scoreBy and
        // recordRequireDistance are sent only on publish; updateActivityInfo sends none of them.
        params.add(new RequestParameter("albumsPre", photosPre));
        params.add(new RequestParameter("albums", photos));
        params.add(new RequestParameter("coverImage", event.getCoverImage()));
        params.add(new RequestParameter("costFen", event.getCostFen() + ""));
        params.add(new RequestParameter("scoreBy", String.valueOf(event.getScoreBy())));
        params.add(new RequestParameter("recordRequireDistance", String.valueOf(event.getRecordRequireDistance())));
        // Sent with executePost rather than execute, as are the other methods here that write
        // activity text.
        executePost("activity_publishActivity", params);
    }

    @Override
    public void cancelActivity(int activityId) {
        List<RequestParameter> params = getParams();
        params.add(new RequestParameter("activityId", activityId + ""));
        // Cancelling sends only the id, through the two-argument execute with no progress flags.
        execute("activity_cancelActivity", params);
    }

    @Override
    public void updateActivityInfo(Event event) {
        List<RequestParameter> params = getParams();
        // An edit names the activity by activityId instead of teamId. It leaves out the note, the
        // escape clause, the albums, costFen, scoreBy and recordRequireDistance that publish
        // sends.
        params.add(new RequestParameter("activityId", event.getActivityId() + ""));
        params.add(new RequestParameter("title", event.getTitle()));
        params.add(new RequestParameter("openPolicy", event.getOpenPolicy() + ""));
        params.add(new RequestParameter("content", event.getContent()));
        params.add(new RequestParameter("schedule", event.getSchedule()));
        params.add(new RequestParameter("style", event.getStyle()));
        params.add(new RequestParameter("diffi", event.getDiffi()));
        params.add(new RequestParameter("distance", event.getDistance()));
        params.add(new RequestParameter("cost", event.getCost()));
        params.add(new RequestParameter("enrollQuota", event.getQuota()));
        params.add(new RequestParameter("enrollRequires", event.getRequires()));
        params.add(new RequestParameter("contactName1", event.getContactName1()));
        params.add(new RequestParameter("contactPhone1", event.getContactPhone1()));
        params.add(new RequestParameter("contactName2", event.getContactName2()));
        params.add(new RequestParameter("contactPhone2", event.getContactPhone2()));
        params.add(new RequestParameter("assemblyAddress", event.getAssemblyAddress()));
        params.add(new RequestParameter("routebook", event.getRoutebookUrl()));
        params.add(new RequestParameter("routebookName", event.getRoutebookName()));
        params.add(new RequestParameter("closingEntryTime", event.getClosingEntryTime()));
        params.add(new RequestParameter("startTime", event.getStartTime()));
        params.add(new RequestParameter("endTime", event.getEndTime()));
        params.add(new RequestParameter("coverImage", event.getCoverImage()));
        executePost("activity_updateActivityInfo", params);
    }

    @Override
    public void updateActivityNote(int activityId, String note) {
        List<RequestParameter> params = getParams();
        params.add(new RequestParameter("activityId", activityId + ""));
        // The note is added as given, without + "" concatenation, so a null note stays null in the
        // parameter.
        params.add(new RequestParameter("note", note));
        executePost("activity_updateActivityNote", params);
    }

    @Override
    public void updateActivityEscapeDisclause(int activityId, String escapeDisclause) {
        List<RequestParameter> params = getParams();
        params.add(new RequestParameter("activityId", activityId + ""));
        params.add(new RequestParameter("escapeDisclause", escapeDisclause));
        executePost("activity_updateActivityEscapeDisclause", params);
    }

    @Override
    public void getActivitysByCity(int city, int page,
                                   boolean showProgressDialog, boolean followResponseHandling) {
        List<RequestParameter> params = getParams();
        // The city argument is sent under the name cityId, alongside the page number.
        params.add(new RequestParameter("cityId", city + ""));
        params.add(new RequestParameter("page", page + ""));
        execute("activity_getActivitysByCity", params, showProgressDialog, followResponseHandling);
    }

    @Override
    public void getActivitysOfAccount(int page, boolean showProgressDialog,
                                      boolean followResponseHandling) {
        List<RequestParameter> params = getParams();
        params.add(new RequestParameter("page", page + ""));
        // Only a page number is added; the caller passes no account id.
        execute("activity_getActivitysOfAccount", params, showProgressDialog, followResponseHandling);
    }

    @Override
    public void getGames(int page, boolean showProgressDialog,
                         boolean followResponseHandling) {
        List<RequestParameter> params = getParams();
        params.add(new RequestParameter("page", page + ""));
        execute("activity_getGames", params, showProgressDialog, followResponseHandling);
    }

    @Override
    public void getActivityMembers(int activityId, int page,
                                   boolean showProgressDialog, boolean followResponseHandling) {
        List<RequestParameter> params = getParams();
        // Both activityId and page are sent, so members are listed one page at a time.
        params.add(new RequestParameter("activityId", activityId + ""));
        params.add(new RequestParameter("page", page + ""));
        execute("activity_getActivityMembers", params, showProgressDialog, followResponseHandling);
    }

    @Override
    public void joinActivity(int activityId, String info1, String info2,
                             String info3, String info4, String mem) {
        List<RequestParameter> params = getParams();
        params.add(new RequestParameter("activityId", activityId + ""));
        // Each info field and mem is concatenated with "", so a null argument is sent as the text
        // "null" rather than being left out.
        params.add(new RequestParameter("info1", info1 + ""));
        params.add(new RequestParameter("info2", info2 + ""));
        params.add(new RequestParameter("info3", info3 + ""));
        params.add(new RequestParameter("info4", info4 + ""));
        params.add(new RequestParameter("mem", mem + ""));
        execute("activity_joinActivity", params);
    }

    @Override
    public void removeActivity(int activityId) {
        List<RequestParameter> params = getParams();
        params.add(new RequestParameter("activityId", activityId + ""));
        execute("activity_removeActivity", params);
    }

    @Override
    public void confirmJoinActivity(int activityId, String result) {
        List<RequestParameter> params = getParams();
        params.add(new RequestParameter("activityId", activityId + ""));
        // result is sent under the name accountIds, in whatever format the caller built; a null
        // becomes "null".
        params.add(new RequestParameter("accountIds", result + ""));
        execute("activity_confirmJoinActivity", params);
    }

    @Override
    public void rejectJoinActivity(int activityId, String result) {
        List<RequestParameter> params = getParams();
        params.add(new RequestParameter("activityId", activityId + ""));
        // Same parameters as confirmJoinActivity; only the action name differs.
        params.add(new RequestParameter("accountIds", result + ""));
        execute("activity_rejectJoinActivity", params);
    }

    @Override
    public void sendActivityComment(int activityId, String comment,
                                    String photoPre, String photo) {
        List<RequestParameter> params = getParams();
        params.add(new RequestParameter("activityId", activityId + ""));
        params.add(new RequestParameter("comment", comment + ""));
        // The preview and full image paths are sent as imagePrePath and imagePath.
        params.add(new RequestParameter("imagePrePath", photoPre + ""));
        params.add(new RequestParameter("imagePath", photo + ""));
        execute("activity_sendActivityComment", params);
    }

    @Override
    public void deleteActivityComment(int activityId, Long commentId) {
        List<RequestParameter> params = getParams();
        params.add(new RequestParameter("activityId", activityId + ""));
        // commentId is a boxed Long, so a null id is sent as "null".
        params.add(new RequestParameter("commentId", commentId + ""));
        execute("activity_deleteActivityComment", params);
    }

    @Override
    public void getActivityComments(int id, int page) {
        List<RequestParameter> params = getParams();
        // Comments are paged like the lists above; for example, page 2 is sent as "2".
        params.add(new RequestParameter("activityId", String.valueOf(id)));
        params.add(new RequestParameter("page", page + ""));
        execute("activity_getActivityCommentsMore",
                params);
    }

    @Override
    public void getActivityOrderAndSettlementInfo(int id, int page) {
        List<RequestParameter> params = getParams();
        params.add(new RequestParameter("activityId", String.valueOf(id)));
        params.add(new RequestParameter("page", page + ""));
        execute("activity_getActivityOrderAndSettlementInfo",
                params);
    }

    @Override
    public void activityOrderSettlement(int id, String nonceStr, String sign) {
        List<RequestParameter> params = getParams();
        params.add(new RequestParameter("activityId", String.valueOf(id)));
        // nonceStr and sign are passed through unchanged; this class neither creates nor checks
        // them.
        params.add(new RequestParameter("nonceStr", nonceStr));
        params.add(new RequestParameter("sign", sign));
        execute("activity_activityOrderSettlement",
                params);
    }

    @Override
    public void getActivityTitle() {
        // No fields are added beyond what getParams() supplies.
        execute("activity_getActivityTopics",
                getParams());
    }

    @Override
    public void getMyTeams() {
        // A team query served from the event service, through the same execute path.
        execute("team_getMyTeams",
                getParams());
    }

    @Override
    public void addActivityPhoto(int activityId, Album album) {
        List<RequestParameter> params = getParams();
        params.add(new RequestParameter("activityId", activityId + ""));
        // One album becomes two parameters: its preview URL as albumPre and its full URL as album,
        // the singular forms of the names publishActivity uses.
        params.add(new RequestParameter("albumPre", album.getPhotoPreUrl()));
        params.add(new RequestParameter("album", album.getPhotoUrl()));
        execute("activity_addActivityPhoto", params);
    }

    @Override
    public void deleteActivityPhoto(Long photoId) {
        List<RequestParameter> params = getParams();
        // Only the photo id is sent; no activity id is needed.
        params.add(new RequestParameter("photoId", photoId + ""));
        execute("activity_deleteActivityPhoto", params);
    }

    @Override
    public void getActivitysOfTeam(int teamId, int page,
                                   boolean showProgressDialog, boolean followResponseHandling) {
        List<RequestParameter> params = getParams();
        // Lists a team's activities page by page and forwards the caller's dialog and handling
        // flags.
        params.add(new RequestParameter("teamId", teamId + ""));
        params.add(new RequestParameter("page", page + ""));
        execute("activity_getActivitysOfTeam", params, showProgressDialog, followResponseHandling);
    }

    @Override
    public void uploadRoutebook(RouteBook book) {

    }

}
