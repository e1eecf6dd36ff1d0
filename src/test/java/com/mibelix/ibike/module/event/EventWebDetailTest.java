/*
 * Tests EventWebViewActivity's JavaScript bridge handlers and the page it loads, using riders
 * registered through MessageCentreTest helpers and events published with post. pageCalls feeds a
 * handler call into the WVJBWebView as the page's script would. The test then reads the resulting
 * Intent or toast, or queries the server for the effect. The server field is shared so that the
 * @After method can stop it, and each test assigns it first because stop() calls it
 * unconditionally.
 */
package com.mibelix.ibike.module.event;

import static com.mibelix.ibike.module.message.MessageCentreTest.post;
import static com.mibelix.ibike.module.message.MessageCentreTest.rider;
import static com.mibelix.ibike.module.message.MessageCentreTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;

import com.gzsll.jsbridge.WVJBWebView;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.share.ShareScreensTest;
import com.mibelix.ibike.module.share.ShareUrlActivity;
import com.mibelix.ibike.module.stream.record.rank.RankDetailActivity;
import com.mibelix.ibike.module.stream.record.ui.RecordEventActivity;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.module.web.SitePagesTest;
import com.mibelix.ibike.module.web.WebViewLinkTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The event's web detail page: what its bridge handlers open or send, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EventWebDetailTest {

    /**
     * Assigned at the start of each test and stopped after the test by stop().
     */
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theBridgeOpensEnrolmentMembersResultsAndRecordsAndCancelsAnEnrolment() throws Exception {
        server = BackendServer.start(0);
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        String[] leader = rider(server, "13600000021", "老王");
        String[] me = rider(server, "13600000022", "小林");
        // rider() returns the token at index 0 and the account id at index 1. The event is
        // published with the first rider's token, so that rider is its leader.
        int eventId = post("activity_publishActivity", "ton", leader[0], "title", "环湖骑行").getInt("activityId");
        // From here on the app acts as the second rider, who is not the leader.
        signIn(me);
        EventWebViewActivity detail = open(eventId);

        // With activityStatus 1 only a toast shows. If an activity had started here, the next
        // started Intent below would not be the enrolment screen. With status 0 the bridge opens
        // EventEnrollActivity with the event id.
        pageCalls(detail, "goToJoinView", "{\"enrollRequires\":\"1\",\"activityStatus\":1}");
        assertEquals("报名已结束", ShadowToast.getTextOfLatestToast());
        pageCalls(detail, "goToJoinView", "{\"enrollRequires\":\"1\",\"activityStatus\":0}");
        Intent enrol = shadowOf(detail).getNextStartedActivity();
        assertEquals(EventEnrollActivity.class.getName(), enrol.getComponent().getClassName());
        assertEquals(eventId, enrol.getIntExtra("activityId", 0));

        // A leader id other than the signed-in rider's opens the simple member list, while the
        // rider's own id opens EventMemberActivity with the event id.
        pageCalls(detail, "goToMembersListView", "{\"leaderAccountId\":" + leader[1] + "}");
        assertEquals(EventMemberSimpleActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        pageCalls(detail, "goToMembersListView", "{\"leaderAccountId\":" + me[1] + "}");
        Intent members = shadowOf(detail).getNextStartedActivity();
        assertEquals(EventMemberActivity.class.getName(), members.getComponent().getClassName());
        assertEquals(eventId, members.getIntExtra("eventId", 0));

        // scoreShow opens the ranking with the event id under the key id, and getStreamsByActivity
        // opens the records of the account the page names.
        pageCalls(detail, "scoreShow", "{}");
        Intent results = shadowOf(detail).getNextStartedActivity();
        assertEquals(RankDetailActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(eventId, results.getIntExtra("id", 0));
        pageCalls(detail, "getStreamsByActivity", "{\"accountId\":" + leader[1] + "}");
        Intent records = shadowOf(detail).getNextStartedActivity();
        assertEquals(RecordEventActivity.class.getName(), records.getComponent().getClassName());
        // Account ids come from rider() as strings, so the id is parsed to compare with the long
        // extra.
        assertEquals(Long.parseLong(leader[1]), records.getLongExtra("accountId", 0));

        // Makes the signed-in rider the leader of an event with status 0 and a cost of 500, so
        // moreItemClick passes leader and cost extras to the sheet.
        pageCalls(detail, "showEditBarButton", "{\"leaderAccountId\":\"" + me[1] + "\",\"activityStatus\":\"0\",\"costFen\":500}");
        detail.moreItemClick(); // the leader's sheet offers settlement for a paid event
        Intent sheet = shadowOf(detail).getNextStartedActivity();
        assertTrue(sheet.getBooleanExtra("isLeader", false));
        assertEquals(500, sheet.getLongExtra("costFen", 0));

        // Joins directly through the server so that there is an enrolment to cancel.
        post("activity_joinActivity", "ton", me[0], "activityId", String.valueOf(eventId));
        // memberStatus 1 makes the handler ask for confirmation, and the dialog's positive button
        // sends the cancellation.
        pageCalls(detail, "cancelSign", "{\"memberStatus\":1}");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polls the server's member list up to 400 times, idling the main looper between tries,
        // until it is empty. The assertion after the loop fails if the cancellation never lands.
        for (int i = 0; i < 400 && post("activity_getActivityMembers", "activityId", String.valueOf(eventId))
                .getJSONArray("members").length() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, post("activity_getActivityMembers", "activityId", String.valueOf(eventId)).getJSONArray("members").length());
    }

    @Test
    public void theSecondRiderSeesTheEventOnItsPageAndEnrolsFromThere() throws Exception {
        startServer();
        String[] leader = rider(server, "13600000023", "老王");
        String[] me = rider(server, "13600000024", "小林");
        int eventId = post("activity_publishActivity", "ton", leader[0], "title", "环湖骑行", "startTime", "2026-05-01 08:00",
                "endTime", "2026-05-01 18:00", "assemblyAddress", "西湖断桥", "enrollRequires", "1").getInt("activityId");
        signIn(me);
        EventWebViewActivity detail = open(eventId);
        WVJBWebView web = detail.findViewById(R.id.webView);
        // The published title, times and place must appear in the page's markup as one block.
        String page = SitePagesTest.page(web);
        assertTrue(page, page.contains("<h1>环湖骑行</h1><p>时间：2026-05-01 08:00 - 2026-05-01 18:00</p><p>地点：西湖断桥</p>"));

        // Tapping the page's enrol button goes through the bridge and starts the enrolment screen,
        // which is built here from the Intent that was started.
        SitePagesTest.tap(web, page, "报名");
        EventEnrollActivity enrol = Robolectric.buildActivity(EventEnrollActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) enrol.findViewById(R.id.event_enroll_phone1_value)).setText("13600000024");
        enrol.findViewById(R.id.event_enroll_join).performClick();
        // The enrolment screen finishes after a successful join, and the detail page is then
        // expected to offer cancellation.
        MallCouponTest.waitFor(enrol::isFinishing);
        assertTrue(SitePagesTest.page(web).contains(">取消报名</button>")); // the page now offers to cancel it
        // The first entry in the member list must be the second rider's account.
        assertEquals(me[1], post("activity_getActivityMembers", "activityId", String.valueOf(eventId))
                .getJSONArray("members").getJSONObject(0).getJSONObject("member").getString("accountId"));
    }

    @Test
    public void anEventSharedFromItsPageReachesWeChat() throws Exception {
        startServer();
        String[] me = rider(server, "13600000025", "小林");
        int eventId = post("activity_publishActivity", "ton", me[0], "title", "环湖骑行", "content", "一起骑").getInt("activityId");
        signIn(me);
        EventWebViewActivity detail = open(eventId);
        // Captures the JSON the page passes to showEditBarButton, so the bridge call below carries
        // the page's own data instead of hand-written values.
        Matcher ready = Pattern.compile("callHandler\\('showEditBarButton',(\\{.*?\\})\\);").matcher(SitePagesTest.page(detail.findViewById(R.id.webView)));
        assertTrue(ready.find());
        pageCalls(detail, "showEditBarButton", ready.group(1)); // as the page's script does once the bridge is ready
        WVJBWebView web = detail.findViewById(R.id.webView);
        // The page's script does not run in the test, so onPageFinished is called by hand with the
        // last loaded URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl()); // the loaded page: the top bar shows its icons
        TeamJobsTest.waitFor(detail.getWindow().getDecorView(), "返回"); // each with its word
        TeamJobsTest.waitFor(detail.getWindow().getDecorView(), "更多").performClick();
        // The more icon opens a sheet, and its result code 1 is fed back as the share choice,
        // which starts ShareUrlActivity.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), 1, null); // the sheet's share
        ShareUrlActivity sheet = Robolectric.buildActivity(ShareUrlActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ShareScreensTest.pickAndWaitForWeChat(sheet, "微信好友");
        // The shared link is the event's public/activities/ address with its id, not the app/
        // address loaded in the view.
        assertEquals(server.baseUrl() + "public/activities/" + eventId,
                ((WXWebpageObject) ShareScreensTest.lastWeChatShare().message.mediaObject).webpageUrl);
    }

    /**
     * Unlike the first test, this also sets the service site, so both of BikeWebSiteHelper's sites
     * point at the same server.
     */
    private void startServer() throws Exception {
        server = BackendServer.start(0);
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        BikeWebSiteHelper.getInstance().setBikeServiceWebSite(server.baseUrl());
    }

    /** The event's page, as the events tab opens it (EventListPresenter.onItemClick). */
    private EventWebViewActivity open(int eventId) {
        // The url is app/activities/ followed by the id, the same form the list test expects from
        // a row click.
        return Robolectric.buildActivity(EventWebViewActivity.class, new Intent()
                .putExtra("eventName", "环湖骑行").putExtra("title", "活动详情").putExtra("eventId", eventId)
                .putExtra("url", server.baseUrl() + "app/activities/" + eventId)).setup().get();
    }

    /** The page calls one of the app's bridge handlers. */
    private static void pageCalls(EventWebViewActivity detail, String handler, String data) throws Exception {
        WVJBWebView web = detail.findViewById(R.id.webView);
        // Wraps the handler name and raw data in the message form the bridge reads. The data is
        // inserted as is, so callers must pass valid JSON.
        WebViewLinkTest.pageCalls(web, "{\"handlerName\":\"" + handler + "\",\"data\":" + data + "}");
    }
}
