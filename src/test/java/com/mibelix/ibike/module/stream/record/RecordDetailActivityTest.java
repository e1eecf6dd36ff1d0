/*
 * Drives whole ride records end to end against a running back-end server: a rider signs in, rides
 * on the ride screen, the ride is uploaded and then read back. The one test opens the newest
 * record's detail, its wide speed chart, its track video and replay, and checks comments, a
 * picture pick and a kudos. The public static helpers (rideAndList, rideAndUpload, openIntent,
 * awaitText, word, text) are also called by other test classes. Work done off the main thread is
 * awaited by polling: the main looper is idled and the test sleeps a little, up to a fixed count
 * of rounds. rideAndList must run before openIntent so there is a laid-out list to click.
 */
package com.mibelix.ibike.module.stream.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.github.AAChartModel.AAChartCore.AAChartCreator.AAChartView;
import com.github.AAChartModel.AAChartCore.AAChartCreator.AASeriesElement;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.main.StartToMainScreenTest;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.message.bean.Comment;
import com.mibelix.ibike.module.ride.RideBikeActivity;
import com.mibelix.ibike.module.ride.RideScreenJobsTest;
import com.mibelix.ibike.module.stream.adapter.StreamAdapter;
import com.mibelix.ibike.module.stream.record.track.TrackDetailActivity;
import com.mibelix.ibike.module.stream.record.track.trackvideo.TrackDetailVideoActivity;
import com.mibelix.ibike.module.stream.record.ui.RecordPersonActivity;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Rides recorded on the ride screen and uploaded, read back from the back-end: the rider's record list, a record's
 * detail and charts, its track video and replay.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordDetailActivityTest {

    @Test
    public void twoRecordedRidesShowTheirOwnDistanceAndTimeInTheListDetailChartsVideoAndReplay() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            // Two rides of 100 and 250 seconds; below, the 250-second ride shows 04'05" and the
            // 100-second ride 01'35", each 5 seconds under the seconds ridden.
            RecyclerView rows = rideAndList(server, 100, 250);
            assertEquals(2, rows.getChildCount() - 1); // newest first, then the list's footer
            assertEquals("1.36", text(rows.getChildAt(0), R.id.tv_record_item_distance));
            assertEquals("04'05\"", text(rows.getChildAt(0), R.id.tv_record_item_use_time));
            assertEquals("0.53", text(rows.getChildAt(1), R.id.tv_record_item_distance));
            assertEquals("01'35\"", text(rows.getChildAt(1), R.id.tv_record_item_use_time));

            RecordDetailActivity detail = open(rows, 0);
            assertEquals("04'05\"", text(detail, R.id.sport_duration));
            // The times are compared as strings, which only orders them correctly while both share
            // one fixed-width format. The "1970" check rules out a time left at the epoch.
            assertTrue(text(detail, R.id.start_time).compareTo(text(detail, R.id.end_time)) < 0 && !text(detail, R.id.start_time).startsWith("1970"));
            AAChartView speed = detail.findViewById(R.id.record_chart_SpeedHeight);
            // The speed series must hold more than 10 points, so the chart is drawn from the
            // record's fixes and not from a few summary values.
            assertTrue(((Object[]) ((AASeriesElement) ((Object[]) speed.getOptions().series)[0]).data).length > 10);
            detail.findViewById(R.id.record_chart_SpeedHeight_layout).performClick();
            LandscapeChartActivity wide = Robolectric.buildActivity(LandscapeChartActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
            assertEquals("20.01", text(wide, R.id.current_speed)); // km/h, a fix every second 5.56 m further

            detail.findViewById(R.id.iv_top_bar_right).performClick();
            // The more dialog is started for a result. Its result code is handed back to the
            // detail by hand, and that is what makes the detail start the track video activity.
            Intent more = shadowOf(detail).getNextStartedActivityForResult().intent;
            DetailMoreDialog dialog = Robolectric.buildActivity(DetailMoreDialog.class, more).setup().get();
            dialog.findViewById(R.id.set_show_track_video).performClick();
            shadowOf(detail).receiveResult(more, shadowOf(dialog).getResultCode(), null);
            TrackDetailVideoActivity video = Robolectric.buildActivity(TrackDetailVideoActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
            // Four seconds of looper time (40 rounds of 100 ms), with short real sleeps between
            // rounds so background loading can post its results.
            idle(4);
            assertEquals("1.36", text(video, R.id.id_static_distance));
            assertEquals("时间：04'05\"", text(video, R.id.id_static_time));

            View banner = detail.findViewById(R.id.ride_record_map); // the record's pictures, the track first
            // The banner only builds its page views once laid out, so clickable would find nothing
            // before this.
            banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
            banner.layout(0, 0, 1080, 360);
            // clickable returns null when no view in the banner has a click listener, and the call
            // would then throw.
            clickable(banner).performClick();
            TrackDetailActivity replay = Robolectric.buildActivity(TrackDetailActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
            idle(4);
            assertEquals("1.36", text(replay, R.id.tv_record_track_distance));

            for (String said : new String[]{"一起骑", "好快"}) { // two comments and a kudos, read back when the record is opened again
                ((TextView) detail.findViewById(R.id.record_detail_messageBox)).setText(said);
                detail.findViewById(R.id.record_detail_btn_send).performClick();
                // Each new comment must appear at row 0 before the next is sent, so the two
                // comments reach the server in a known order, newest first.
                MallCouponTest.waitFor(() -> said.equals(comment(detail, 0)));
            }
            // the comment's picture: 图片 opens the camera and album choice, 删除 drops the picked picture
            TextView picture = word(detail.findViewById(R.id.record_detail_btn_camera));
            assertTrue(picture.isShown() && picture.getText().toString().equals("图片"));
            picture.performClick();
            assertTrue(detail.findViewById(R.id.record_detail_message_pic).isShown());
            detail.findViewById(R.id.record_detail_local_pic_btn).performClick();
            // Answers the album pick with RESULT_OK and an 8 by 8 bitmap under "data", which fills
            // the picture preview that 删除 then removes.
            shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
            TextView drop = word(detail.findViewById(R.id.record_detail_btn_image_close));
            assertTrue(drop.isShown() && drop.getText().toString().equals("删除"));
            drop.performClick();
            // After 删除 the preview is hidden but the camera and album choice stays open.
            assertTrue(!detail.findViewById(R.id.record_detail_message_pic_show).isShown() && detail.findViewById(R.id.record_detail_message_pic).isShown());
            detail.findViewById(R.id.record_map_kudos_layout).performClick();
            MallCouponTest.waitFor(() -> text(detail, R.id.record_map_kudos_number).equals("1"));
            // A second detail for the same row reads the record again from the server, so the
            // counts below come from what was stored and not from the first screen's state.
            RecordDetailActivity again = open(rows, 0);
            MallCouponTest.waitFor(() -> "好快".equals(comment(again, 0)) && "一起骑".equals(comment(again, 1)));
            assertEquals("2", text(again, R.id.record_commnet_number));
            assertEquals("1", text(again, R.id.record_map_kudos_number));
            // liked: the pressed icon and the one liker's avatar; a second tap takes the kudos back
            assertEquals(R.drawable.record_kudos_press, shadowOf(((ImageView) again.findViewById(R.id.record_map_kudos_image)).getDrawable()).getCreatedFromResId());
            // With one liker only one avatar slot is shown: kudos3 is visible and kudos2 is not.
            assertTrue(again.findViewById(R.id.record_map_kudos3).isShown() && !again.findViewById(R.id.record_map_kudos2).isShown());
            again.findViewById(R.id.record_map_kudos_layout).performClick();
            MallCouponTest.waitFor(() -> text(again, R.id.record_map_kudos_number).equals("0"));
            // its comment box opens with no chooser, preview or emotion panel, and the first 图片 tap shows 拍照/相册
            assertTrue(!again.findViewById(R.id.record_detail_message_pic).isShown() && !again.findViewById(R.id.record_detail_message_pic_show).isShown()
                    && !again.findViewById(R.id.record_detail_input_emotion).isShown());
            // The 图片 word is tapped, not the icon, because word returns the TextView next to the
            // camera button.
            word(again.findViewById(R.id.record_detail_btn_camera)).performClick();
            assertTrue(again.findViewById(R.id.record_detail_message_pic).isShown()
                    && "拍照相册".equals(text(again, R.id.record_camera_btn_t) + text(again, R.id.record_detail_local_pic_btn)));
        } finally {
            server.stop();
        }
    }

    /** Signs a rider in, records and uploads a ride of each length on the ride screen, and opens the rider's record list. */
    public static RecyclerView rideAndList(BackendServer server, int... seconds) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        StartToMainScreenTest.register(server, app, "13600000021", "pw1");
        StartToMainScreenTest.signIn(app, "13600000021", "pw1");
        RideScreenJobsTest.bindRecordService(app);
        for (int s : seconds) {
            rideAndUpload(s);
        }
        RecordPersonActivity list = Robolectric.buildActivity(RecordPersonActivity.class, new Intent(app, RecordPersonActivity.class)
                .putExtra("friendId", new UserServiceImpl(app).getCurrentUser().getAccountid())).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_record_person);
        // Polls for at most 200 rounds of 25 ms until the adapter holds one record per ride. If it
        // never gets there the loop ends quietly and the caller's assertions fail instead.
        for (int i = 0; i < 200 && ((StreamAdapter) rows.getAdapter()).getData().size() < seconds.length; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A 4000-pixel height gives every record row and the footer a child view for the callers
        // to read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        return rows;
    }

    /** The signed-in rider rides for seconds on the ride screen (its record service bound), which uploads the record when he finishes. */
    public static Intent rideAndUpload(int seconds) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<RideBikeActivity> ride = Robolectric.buildActivity(RideBikeActivity.class, new Intent(app, RideBikeActivity.class)).setup();
        // 500 ms of looper time lets the ride screen's startup work run before riding begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RideScreenJobsTest.ride(seconds);
        // Returns the result intent that finishing gives, for callers who need it.
        Intent result = RideScreenJobsTest.finish(ride.get());
        ride.pause().stop().destroy(); // the finished ride's screen is gone
        return result;
    }

    /** The detail the row opens, once its record is read. */
    private static RecordDetailActivity open(RecyclerView rows, int row) throws InterruptedException {
        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, openIntent(rows, row)).setup().get();
        // Waits for the detail's distance to load and checks it against the row's own distance, so
        // the detail opened the record of that row.
        assertEquals(text(rows.getChildAt(row), R.id.tv_record_item_distance), awaitText(detail, R.id.distance));
        return detail;
    }

    /** The intent a click on the row sends. */
    public static Intent openIntent(RecyclerView rows, int row) {
        rows.getChildAt(row).findViewById(R.id.ll_record_item).performClick();
        // The RecyclerView's context is the list activity here; the click's intent is taken from
        // that activity's shadow.
        return shadowOf((Activity) rows.getContext()).getNextStartedActivity();
    }

    public static String awaitText(Activity a, int id) throws InterruptedException {
        TextView view = a.findViewById(id);
        // Polls until the view has text or 200 rounds have passed, and may return an empty string.
        for (int i = 0; i < 200 && view.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return view.getText().toString();
    }

    private static void idle(int seconds) throws InterruptedException {
        // seconds × 10 rounds, each advancing the looper clock by 100 ms, so idle(4) advances it 4
        // seconds.
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static View clickable(View v) {
        // Depth-first search: the view itself first, then each child in order, so the first
        // listener found in layout order wins.
        if (v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = clickable(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The text of the record's comment at row, null while the list is shorter. */
    private static String comment(Activity a, int row) {
        ListView list = a.findViewById(R.id.record_map_comment_list);
        // Adds the list's header count so row 0 is the first comment and not a header. Positions
        // at or past the footers return null, which callers treat as not loaded yet.
        int at = list.getHeaderViewsCount() + row;
        return at < list.getCount() - list.getFooterViewsCount() ? ((Comment) list.getItemAtPosition(at)).getComment() : null;
    }

    /** The word shown right after an icon. */
    public static TextView word(View icon) {
        // Expects the icon's label to be the very next child in the same parent, and throws if the
        // icon is the last child or the next child is not a TextView.
        ViewGroup parent = (ViewGroup) icon.getParent();
        return (TextView) parent.getChildAt(parent.indexOfChild(icon) + 1);
    }

    public static String text(Activity a, int id) {
        // Searches the whole decor view, so dialogs or views added to the window are found as well
        // as the content view.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }
}
