/*
 * Checks the back-end pages that the app's WVJBWebView screens load. Client and service site
 * addresses both point at one BackendServer. A rider is made and signed in with
 * MessageCentreTest's helpers. The tests do not run page scripts: page fetches the web view's last
 * loaded URL over HttpURLConnection, and tap finds a button in that HTML by regex. tap then either
 * calls the button's bridge handler through WebViewLinkTest.pageCalls or posts the button's form
 * back. Outcomes are checked in the returned HTML, in the intent the app started, or by posting to
 * the back end with post.
 */
package com.mibelix.ibike.module.web;

import static com.mibelix.ibike.module.message.MessageCentreTest.post;
import static com.mibelix.ibike.module.message.MessageCentreTest.rider;
import static com.mibelix.ibike.module.message.MessageCentreTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.gzsll.jsbridge.WVJBWebView;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.mall.MallShoppingTest;
import com.mibelix.ibike.module.stream.journal.JournalDetailActivity;
import com.mibelix.ibike.module.stream.journal.StreamCommentActivity;
import com.mibelix.ibike.module.stream.kudo.KudosActivity;
import com.mibelix.ibike.module.stream.record.blackbeans.BlackBeans_Activity;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The back-end site's pages the app's web views show: a journal, the new-team form, the black beans. */
@RunWith(RobolectricTestRunner.class)
public class SitePagesTest {

    private BackendServer server;
    /**
     * From rider: element 0 is sent as "ton", and element 1 is parsed as the rider's account id.
     */
    private String[] me;

    @Before
    public void signedIn() throws Exception {
        server = BackendServer.start(0);
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        BikeWebSiteHelper.getInstance().setBikeServiceWebSite(server.baseUrl());
        me = rider(server, "13600000031", "小林");
        signIn(me);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aJournalFromTheFeedShowsItsTextAndPicturesAndTakesACommentAndAKudo() throws Exception {
        // The picture is served by the same server, so the journal page's img tag can be matched
        // exactly.
        String picture = server.baseUrl() + "pics/stream/lake.jpg";
        // publish answers the new journal's id as a string. The id is reused to publish the
        // journal and to build the page address.
        String id = MallShoppingTest.publish(server, "stream_createJournal", "journalTitle", "环湖一日",
                "journalBody", "<p>晴</p><img src='" + picture + "' width=\"100%\"/>", "journalFaceImage", picture);
        MallShoppingTest.publish(server, "stream_publishJournal", "journalId", id);
        // a journal card of the feed opens so (HomePresenter, HomeRecommendPresenter)
        JournalDetailActivity detail = Robolectric.buildActivity(JournalDetailActivity.class, new Intent()
                .putExtra("journalId", Long.parseLong(id)).putExtra("title", "小结详情")
                .putExtra("url", BikeWebSiteHelper.getInstance().getBikeJournalWebSite() + id)).setup().get();
        WVJBWebView web = detail.findViewById(R.id.webView);
        String html = page(web);
        assertTrue(html, html.contains("<h1>环湖一日</h1>") && html.contains("<p>晴</p><img src='" + picture + "'"));

        // The comment handler starts StreamCommentActivity, which is built from the intent the
        // detail screen started.
        tap(web, html, "评论");
        StreamCommentActivity comments = Robolectric.buildActivity(StreamCommentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) comments.findViewById(R.id.route_comment_edittext)).setText("风景真好");
        // Sends directly with a null view instead of through a click.
        comments.routeCommentSend(null);
        ListView shown = comments.findViewById(R.id.route_comment_xListView);
        // The sent comment appears only after the server answers, so the wait holds until a row
        // with comment content exists.
        MallCouponTest.waitFor(() -> shown.findViewById(R.id.comment_content) != null);
        assertEquals("风景真好", ((TextView) shown.findViewById(R.id.comment_content)).getText().toString());
        assertEquals("0分钟前", ((TextView) shown.findViewById(R.id.comment_time)).getText().toString()); // the time it was sent

        tap(web, tap(web, html, "赞"), "1人赞过");
        // The kudos screen's streamId extra is used to ask the back end who gave kudos, and the
        // first entry must be this rider.
        Intent kudos = shadowOf(detail).getNextStartedActivity();
        assertEquals(KudosActivity.class.getName(), kudos.getComponent().getClassName());
        assertEquals(Long.parseLong(me[1]), post("stream_getStreamKudos", "streamId", String.valueOf(kudos.getLongExtra("streamId", 0)))
                .getJSONArray("kudos").getJSONObject(0).getLong("accountId"));
    }

    @Test
    public void theNewTeamFormRefusesAnEmptyNameAndCreatesTheTeamWithTheRiderAsLeader() throws Exception {
        // the team tab's 创建车队 button opens the page so (TeamPresenter.goToRequestNewTeamActivity)
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("title", "创建车队")
                .putExtra("url", server.baseUrl() + "simplePage/team/new-team")).setup().get();
        WVJBWebView web = screen.findViewById(R.id.webView);
        // A name of a single space counts as empty, and the page comes back with the refusal
        // paragraph.
        String refused = tap(web, page(web), "创建车队", "teamName", " ", "contact", "13600000031");
        assertTrue(refused, refused.contains("<p>队名及QQ号不能为空</p>")); // as RequestNewTeamActivity refuses it
        // The second tap is matched against the refused page's form, with a valid name this time.
        String done = tap(web, refused, "创建车队", "teamName", "风行", "contact", "13600000031");
        assertTrue(done, done.contains("车队风行已创建"));
        tap(web, done, "进入车队");
        Intent team = shadowOf(screen).getNextStartedActivity();
        assertEquals(TeamInfoActivity.class.getName(), team.getComponent().getClassName());
        // The teamId extra is used to fetch the team, whose leader account must be this rider.
        assertEquals(Long.parseLong(me[1]), post("team_getTeamInfoDetail", "ton", me[0], "teamId",
                String.valueOf(team.getIntExtra("teamId", 0))).getJSONObject("teamInfo").getLong("accountId"));
    }

    @Test
    public void theBlackBeansCardShowsTheBeansTheBackOfficeGranted() throws Exception {
        // Gives the rider's account 30 beans before the card loads, so its page shows 30.
        server.grantBeans(Long.parseLong(me[1]), 30);
        // the More tab's black-beans card opens so (MoreFragment.actionStartToBlackBeans)
        BlackBeans_Activity card = Robolectric.buildActivity(BlackBeans_Activity.class, new Intent()
                .putExtra("url", BlackBeans_Activity.url).putExtra("title", "黑豆领取")).setup().get();
        assertTrue(page(card.findViewById(R.id.webView)).contains("<h1>我的黑豆</h1><p id='beans'>30</p>"));
    }

    /** The page the web view loaded, fetched from its address as the web view does. */
    public static String page(WVJBWebView web) throws Exception {
        // A GET, since no form is passed.
        return fetch(shadowOf(web).getLastLoadedUrl(), null);
    }

    /**
     * A tap on the page's button with that word, as the page's script does it: a button with a
     * data-handler calls that bridge handler of the app with its data; a form's button posts the
     * form's hidden fields and those the rider typed (name, value, ...) back to the page. Answers the
     * page shown after it.
     */
    public static String tap(WVJBWebView web, String html, String word, String... typed) throws Exception {
        // Matches a button rendered with single-quoted data-handler and data-data attributes and
        // onclick call(this). The word is quoted so any regex characters in it match literally.
        Matcher button = Pattern.compile("data-handler='([^']*)' data-data='([^']*)' onclick='call\\(this\\)'>"
                + Pattern.quote(word) + "</button>").matcher(html);
        if (button.find()) {
            // data-data holds HTML-escaped JSON. It is unescaped and spliced in raw as the
            // message's data. The same html is returned, since a handler starts app screens rather
            // than loading a page.
            WebViewLinkTest.pageCalls(web, "{\"handlerName\":\"" + button.group(1) + "\",\"data\":" + unescape(button.group(2)) + "}");
            return html;
        }
        // The tempered dot keeps the match inside one form, so the button must belong to the form
        // whose fields are posted. "." skips line breaks, so the form has to be on one line.
        Matcher form = Pattern.compile("<form method='post'>((?:(?!</form>).)*)<button>" + Pattern.quote(word) + "</button></form>").matcher(html);
        assertTrue(word + " in " + html, form.find());
        StringBuilder body = new StringBuilder();
        // Each hidden value is HTML-unescaped and then URL-encoded. Every pair ends in "&", and
        // the trailing one is left on the body.
        Matcher hidden = Pattern.compile("type='hidden' name='([^']*)' value='([^']*)'").matcher(form.group(1));
        while (hidden.find()) body.append(hidden.group(1)).append('=').append(URLEncoder.encode(unescape(hidden.group(2)), "UTF-8")).append('&');
        // typed holds name and value pairs. An odd count throws at typed[i + 1].
        for (int i = 0; i < typed.length; i += 2) body.append(typed[i]).append('=').append(URLEncoder.encode(typed[i + 1], "UTF-8")).append('&');
        // Posts to the address the web view last loaded. The web view itself is not reloaded, so
        // later taps still post to that address.
        return fetch(shadowOf(web).getLastLoadedUrl(), body.toString());
    }

    private static String fetch(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            // Asking for output turns the default GET into a POST.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, so a page that answers with an error fails the
        // test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String unescape(String text) {
        // "&amp;" is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
        return text.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }
}
