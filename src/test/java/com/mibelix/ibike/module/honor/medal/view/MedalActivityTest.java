/*
 * Robolectric tests that drive MedalActivity and the screens it opens, each against its own
 * BackendServer: the test points the site helper at it, signs in, publishes medals, and stops the
 * server in a finally block. Each test builds the activity with "name" and "level" extras and
 * switches tabs by clicking a title. It then polls with MallCouponTest.waitFor until that page's
 * GridView has items, clicks an item, and checks the Intent that was started next through
 * shadowOf. grid() finds a page's fragment by the tag FragmentPagerAdapter gives it, and picture()
 * supplies the PNG bytes that publishMedal takes. Outcomes are read from state the app code keeps
 * outside the screens: MedalActivity's static medalId and showHonor, HttpCache's medal caches,
 * ShareUtils' grant info and the latest toast.
 */
package com.mibelix.ibike.module.honor.medal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import backend.BackendServer;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.honor.level.view.LevelActivity;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.mall.MallShoppingTest;
import com.mibelix.ibike.module.ride.RideRecordActivity;
import com.mibelix.ibike.module.ride.RideScreenJobsTest;
import com.mibelix.ibike.module.stream.record.RecordDetailActivityTest;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.module.user.PersonInfoSetActivityTest;
import com.mibelix.ibike.network.HttpCache;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.ShareUtils;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My medals as home opens them: the route category lists a route medal, whose application needs a ride of it; published medals on the medal and level screens. */
@RunWith(RobolectricTestRunner.class)
public class MedalActivityTest {

    /**
     * Applying from the form fails twice before it succeeds: first with no start time chosen, then
     * with no ride on route 7. After a matching ride record is published, the form finishes and
     * leaves the medal flagged for MedalActivity.
     */
    @Test
    public void aRouteMedalIsListedAndGrantedForARideOfItsRoute() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            // This must come before sign-in and before any screen is built, so that every request
            // reaches this test's server.
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            PersonInfoSetActivityTest.signedInWithAccount(server);
            // Publishes medal 70 of type "100" whose rule names routeId 7. The id on the next line
            // must equal this 70, because the detail intent's "id" extra is checked against it.
            server.publishMedal("100", 70, "环湖线", picture(), picture(), "medalDesc", "骑完环湖线", "routeId", "7");
            String medal = "70";
            Intent open = new Intent(RuntimeEnvironment.getApplication(), MedalActivity.class)
                    .putExtra("name", "队长").putExtra("level", 3);
            MedalActivity medals = Robolectric.buildActivity(MedalActivity.class, open).setup().get();
            TextView routeTab = medals.findViewById(R.id.activity_medal_title2);
            assertEquals("路线勋章", routeTab.getText().toString());
            routeTab.performClick();
            // Clicking the second title moves the pager to position 1, the page that grid(medals,
            // 1) looks up.
            assertEquals(1, ((ViewPager) medals.findViewById(R.id.activity_medal_viewpager)).getCurrentItem());
            // The page's fragment view and its adapter data arrive at different times. grid()
            // returns null until the view exists, so the null check has to come first.
            MallCouponTest.waitFor(() -> grid(medals, 1) != null && grid(medals, 1).getAdapter().getCount() > 0);
            GridView routes = grid(medals, 1);
            // Children exist only after the grid's layout pass, and the image is set only once its
            // picture is loaded, so both are awaited before the click.
            MallCouponTest.waitFor(() -> routes.getChildCount() > 0 // not yet held: its dark picture
                    && ((ImageView) routes.getChildAt(0).findViewById(R.id.item_honor_medal)).getDrawable() instanceof BitmapDrawable);
            // Passing a null view at position 0 fires the grid's item-click listener as a tap on
            // the first cell would.
            routes.performItemClick(null, 0, routes.getAdapter().getItemId(0));
            // getNextStartedActivity removes the intent it returns from the shadow's queue, so a
            // later call yields a later start.
            Intent detail = shadowOf(medals).getNextStartedActivity();
            assertEquals(RouteMedalDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The string "70" is parsed to 70L to compare with the long "id" extra; 0 is the
            // default when the extra is absent.
            assertEquals(Long.parseLong(medal), detail.getLongExtra("id", 0));

            // The detail screen is built from the intent that was actually sent, so it runs with
            // the list's own extras.
            RouteMedalDetailActivity page = Robolectric.buildActivity(RouteMedalDetailActivity.class, detail).setup().get();
            TextView applyButton = page.findViewById(R.id.honor_detail_share_btn);
            assertEquals("申请勋章", applyButton.getText().toString());
            applyButton.performClick();
            Intent apply = shadowOf(page).getNextStartedActivity();
            assertEquals(RouteMedalApplyActivity.class.getName(), apply.getComponent().getClassName());
            RouteMedalApplyActivity form = Robolectric.buildActivity(RouteMedalApplyActivity.class, apply).setup().get();
            assertEquals("申请", ((TextView) form.findViewById(R.id.honor_route_apply_button)).getText().toString());
            form.findViewById(R.id.honor_route_apply_button).performClick();
            // Without a start time, the form rejects the apply with a toast.
            assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
            form.findViewById(R.id.honor_apply_start_layout).performClick();
            // The latest dialog is the DatePickerDialog that the click on the start row opened.
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months are zero-based, so 4 is the fifth month. The record published
            // below starts on day 2 of that month, one day after the chosen day 1.
            picker.updateDate(2026, 4, 1);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling runs the work the positive button posted, so the form holds the chosen time
            // before the next click.
            shadowOf(Looper.getMainLooper()).idle();
            form.findViewById(R.id.honor_route_apply_button).performClick();
            // The server's reply comes back off the main thread, so the toast is polled for rather
            // than read at once.
            MallCouponTest.waitFor(() -> "申请失败，不满足条件".equals(ShadowToast.getTextOfLatestToast())); // no ride of it yet

            // A ride record on routeId 7 that starts after the chosen day is what turns the next
            // apply into a success.
            MallShoppingTest.publish(server, "addRecord", "routeId", "7", "startTime", "2026-05-02 08:00:00");
            form.findViewById(R.id.honor_route_apply_button).performClick();
            MallCouponTest.waitFor(form::isFinishing);
            // The finished form leaves the granted medal's id and the show flag in MedalActivity's
            // static fields.
            assertEquals(Long.parseLong(medal), MedalActivity.medalId);
            assertTrue(MedalActivity.showHonor);
        } finally {
            server.stop();
        }
    }

    /**
     * A speed medal with two published levels opens a detail that lists both levels and hides the
     * third star row.
     */
    @Test
    public void aCapabilityMedalOpensItsDetailWithItsLevels() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            PersonInfoSetActivityTest.signedInWithAccount(server);
            // extDiffi is a JSON array of levels, each with a ruleRef of the form
            // "speed/value/km". Level 1's 25 and level 2's 30 show up in the detail's fourth and
            // fifth value rows.
            MallShoppingTest.publish(server, "addMedal", "medalType", "1", "medalName", "速度之星", "medalDesc", "骑出好速度",
                    "extDiffi", "[{\"diffi\":1,\"ruleRef\":\"speed/25/km\"},{\"diffi\":2,\"ruleRef\":\"speed/30/km\"}]");
            MedalActivity medals = Robolectric.buildActivity(MedalActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    MedalActivity.class).putExtra("name", "队长").putExtra("level", 3)).setup().get();
            // The third title selects pager position 2.
            medals.findViewById(R.id.activity_medal_title3).performClick();
            MallCouponTest.waitFor(() -> grid(medals, 2) != null && grid(medals, 2).getAdapter().getCount() > 0 // a reply before the route/achieve
                    && ((Honor) grid(medals, 2).getAdapter().getItem(0)).getRequirement() != null); // lists may list it without its levels yet
            grid(medals, 2).performItemClick(null, 0, grid(medals, 2).getAdapter().getItemId(0));
            Intent open = shadowOf(medals).getNextStartedActivity();
            assertEquals(MedalDetailActivity.class.getName(), open.getComponent().getClassName());

            MedalDetailActivity detail = Robolectric.buildActivity(MedalDetailActivity.class, open).setup().get();
            assertEquals("骑出好速度", ((TextView) detail.findViewById(R.id.honor_detail_activity_desc)).getText().toString());
            assertEquals("均速：25", ((TextView) detail.findViewById(R.id.honor_detail_4_value)).getText().toString());
            assertEquals("均速：30", ((TextView) detail.findViewById(R.id.honor_detail_5_value)).getText().toString());
            // Only two levels exist, so the third star row is GONE.
            assertEquals(View.GONE, detail.findViewById(R.id.honor_detail_activity_rela_star_3).getVisibility());
            TeamJobsTest.click(medals, "返回"); // the medals page's top bar
            assertTrue(medals.isFinishing());
        } finally {
            server.stop();
        }
    }

    /**
     * An event medal (type 101) heads the first page, and LevelActivity lists capability medals by
     * kind. The type-2 medal with no levels stays out of its list.
     */
    @Test
    public void publishedMedalsAreListedOnTheMedalAndLevelScreens() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            PersonInfoSetActivityTest.signedInWithAccount(server);
            MallShoppingTest.publish(server, "addMedal", "medalType", "101", "medalName", "环湖赛完赛");
            MallShoppingTest.publish(server, "addMedal", "medalType", "1", "medalName", "百里骑士",
                    "extDiffi", "[{\"diffi\":1,\"ruleRef\":\"distance/100/km\"}]");
            MallShoppingTest.publish(server, "addMedal", "medalType", "2", "medalName", "登山客",
                    "extDiffi", "[{\"diffi\":1,\"ruleRef\":\"height/1000/m\"}]");
            MallShoppingTest.publish(server, "addMedal", "medalType", "2", "medalName", "新坡"); // no levels published yet
            MedalActivity medals = Robolectric.buildActivity(MedalActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    MedalActivity.class).putExtra("name", "队长").putExtra("level", 3)).setup().get();
            // Position 0 is the page the activity opens on, so no tab click is needed here.
            MallCouponTest.waitFor(() -> grid(medals, 0) != null && grid(medals, 0).getAdapter().getCount() > 0);
            assertEquals("环湖赛完赛", ((Honor) grid(medals, 0).getAdapter().getItem(0)).getMedalName()); // the event medals

            MallCouponTest.waitFor(HttpCache::getMedalCaches); // the level screen reads the medal lists once, as the medal screen kept them
            LevelActivity level = Robolectric.setupActivity(LevelActivity.class);
            GridView notYet = level.findViewById(R.id.honor_activity_gridView);
            // LevelActivity first lists the medal with the distance rule.
            assertEquals("百里骑士", ((Honor) notYet.getAdapter().getItem(0)).getMedalName());
            level.findViewById(R.id.levle_medal_ramp).performClick(); // "爬升"
            // Of the two type-2 medals, only the one with a height level is listed, so the count
            // is 1.
            assertEquals(1, notYet.getAdapter().getCount());
            assertEquals("登山客", ((Honor) notYet.getAdapter().getItem(0)).getMedalName());
        } finally {
            server.stop();
        }
    }

    /**
     * Level 1 of medal 9201 needs 1 km and level 2 needs 50 km, so a ride of about 1.1 km reaches
     * only level 1. The same ride also earns record medal 9301.
     */
    @Test
    public void aRideOverADistanceMedalsFirstLevelEarnsItAndTheRecordsAchievement() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            PersonInfoSetActivityTest.signedInWithAccount(server);
            Application app = RuntimeEnvironment.getApplication();
            // Level 1 carries its own icon URL. The grant intent must carry exactly this URL, not
            // the medal's uploaded picture.
            String icon = server.baseUrl() + "pics/medals/9201.png";
            server.publishMedal("1", 9201, "里程勋章", picture(), picture(), "extDiffi", // levels: 1 km and 50 km within 24 h
                    "[{\"diffi\":1,\"ruleRef\":\"1/0/24\",\"icon\":\"" + icon + "\"},{\"diffi\":2,\"ruleRef\":\"50/0/24\"}]");
            // A record-scope rule requiring distance over 1000 and duration over 60; the
            // 200-second ride below clears the duration part.
            server.publishMedal("102", 9301, "初次骑行", picture(), picture(), "medalScope", "record", "ruleRef", "$distance>1000AND$duration>60");
            // The record service has to be bound before rideAndUpload can record a ride.
            RideScreenJobsTest.bindRecordService(app);
            Intent result = RecordDetailActivityTest.rideAndUpload(200); // 1.1 km
            Robolectric.buildActivity(RideRecordActivity.class, result).setup(); // the uploaded ride's result screen checks the medal rules
            // Polls until ShareUtils holds grant info under 1, which the home screen reads when it
            // opens.
            MallCouponTest.waitFor(() -> !ShareUtils.getGrantInfo(app, 1).isEmpty());

            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            // A one-element array lets the lambda store the intent it finds, since a lambda may
            // capture only effectively final locals.
            Intent[] grant = {null};
            MallCouponTest.waitFor(() -> {
                // Home may start other screens first. Each poll consumes one start and keeps it
                // only if it targets GrantActivity.
                Intent next = shadowOf(home).getNextStartedActivity();
                if (next != null && GrantActivity.class.getName().equals(next.getComponent().getClassName())) grant[0] = next;
                return grant[0] != null;
            });
            assertEquals(icon, grant[0].getStringExtra("medalUrl")); // level 1's picture

            MedalActivity medals = Robolectric.buildActivity(MedalActivity.class, new Intent(app, MedalActivity.class)
                    .putExtra("name", "队长").putExtra("level", 3)).setup().get();
            medals.findViewById(R.id.activity_medal_title3).performClick();
            MallCouponTest.waitFor(() -> grid(medals, 2) != null && grid(medals, 2).getAdapter().getCount() > 0
                    && ((Honor) grid(medals, 2).getAdapter().getItem(0)).isHasGet());
            // A diffi of 1 confirms that only the first level was reached.
            assertEquals(1, ((Honor) grid(medals, 2).getAdapter().getItem(0)).getDiffi());
            // The fourth title selects position 3, where the record medal is expected as held.
            medals.findViewById(R.id.activity_medal_title4).performClick();
            MallCouponTest.waitFor(() -> grid(medals, 3) != null && grid(medals, 3).getAdapter().getCount() > 0
                    && ((Honor) grid(medals, 3).getAdapter().getItem(0)).isHasGet()); // "初次骑行"
        } finally {
            server.stop();
        }
    }

    /** A medal's picture as a back office uploads it: a 60 x 60 PNG. */
    public static byte[] picture() {
        // Robolectric's Bitmap encodes an empty 60 x 60 ARGB_8888 image. PNG is lossless, so the
        // quality argument of 100 has no effect.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private static GridView grid(MedalActivity medals, int page) {
        // FragmentPagerAdapter tags each fragment "android:switcher:" plus the pager's view id and
        // the page position, which is why the lookup works without touching the adapter.
        Fragment tab = medals.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.activity_medal_viewpager + ":" + page);
        // Returns null while the fragment or its view is missing, so the waitFor conditions can
        // poll without throwing.
        return tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.honor_activity_gridView);
    }
}
