/*
 * Runs the ride-result track video screen end to end, with a ride recorded on the spot by
 * RecordComputer and written to the app's files. The screen reads the record id and file name from
 * the "MyUser" shared preferences. The first test taps save, refuses and then grants the
 * screen-capture request, and checks that ScreenRecordService starts and the music plays. It then
 * polls until the share-video screen is started. The second test records a ride of more than 4000
 * fixes. It takes the presenter's timer from the activity by reflection and runs the replay ticks
 * by hand until the start button shows again.
 */
package com.mibelix.ibike.module.stream.record.track.trackvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.module.stream.record.track.share.activity.ShareVideoActivity;
import com.mibelix.ibike.module.stream.record.track.trackvideo.presenter.TrackDetailVideoPresenter;
import com.mibelix.ibike.module.stream.record.track.trackvideo.service.ScreenRecordService;
import com.mibelix.ibike.module.stream.record.track.trackvideo.video.Compounder;
import com.mibelix.ibike.module.ride.RecordComputer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The ride result's track video: the replay is recorded from the screen and then offered for sharing. */
@RunWith(RobolectricTestRunner.class)
public class TrackVideoExportTest {

    @Test
    public void savingRecordsTheReplayAndOpensTheVideoShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The record file goes under the app's files directory, so each test writes its own file
        // and does not depend on earlier runs.
        String file = new File(app.getFilesDir(), "sportRecord_0.xml").getPath();
        RecordComputer rc = new RecordComputer(0, 70, "1", 1L);
        rc.startRecord("0", file);
        for (int s = 0; s <= 60; s++) {
            Location l = new Location("gps");
            // One degree of latitude is about 111195 m, so each second moves the fix 5 m north: 61
            // fixes over 60 s, about 300 m in all.
            l.setLatitude(39.9 + s * 5 / 111195.0);
            l.setLongitude(116.4);
            l.setAltitude(50);
            // Fixes are exactly one second apart, counted from a fixed epoch value in
            // milliseconds.
            l.setTime(1_700_000_000_000L + s * 1000L);
            rc.computeRecord(l, 0, 0, 0, true);
        }
        rc.stopRecord();
        // as the ride result screen opens it for a record not yet uploaded
        SPUtils.getInstance("MyUser").put("recordId", "0");
        SPUtils.getInstance("MyUser").put("recordFileName", file);
        // Granting these up front means the screen asks for no runtime permission, so the only
        // started activity it waits on is the capture request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.POST_NOTIFICATIONS);
        MediaPlayer[] music = new MediaPlayer[1]; // Robolectric's player plays a clip once told its length: a second, whatever the clip
        // Keeps the player the screen creates, so the test can later check that it is playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music[0] = player);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent intent = new Intent(app, TrackDetailVideoActivity.class).putExtra("photourl", "").putExtra("nickname", "rider");
        TrackDetailVideoActivity video = Robolectric.buildActivity(TrackDetailVideoActivity.class, intent).setup().get();
        // Forty rounds of 25 ms real sleep plus 100 ms of looper time give background loading
        // about one real second. The looper moves on four seconds.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        video.findViewById(R.id.id_video_save).performClick();
        // The save tap starts the capture request for a result. The test answers that request
        // itself, so no system dialog is involved.
        Intent capture = shadowOf(video).getNextStartedActivityForResult().intent;
        shadowOf(video).receiveResult(capture, Activity.RESULT_CANCELED, null); // the rider refuses the recording
        assertEquals("请允许录屏权限", ShadowToast.getTextOfLatestToast());
        // Lets the main thread settle after the refusal, so the next save tap starts from a fresh
        // state.
        shadowOf(Looper.getMainLooper()).idle();

        video.findViewById(R.id.id_video_save).performClick();
        capture = shadowOf(video).getNextStartedActivityForResult().intent;
        shadowOf(video).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // 1100 ms of looper time lets the screen's delayed start of the recording service run
        // after the granted capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent recorder = shadowOf(app).getNextStartedService();
        assertEquals(ScreenRecordService.class.getName(), recorder.getComponent().getClassName());
        // The capture's result code is passed on to the recording service in its intent.
        assertEquals(Activity.RESULT_OK, recorder.getIntExtra("resultCode", 0));
        assertTrue(music[0].isPlaying()); // the replay's music, music/victorymp3.mp3 of the assets
        assertTrue(new File(Compounder.baseUrl + Compounder.MUSICNAME).length() > 0); // the recording's sound, ceshi.aac copied out of the assets

        Intent share = null;
        // Up to 300 rounds of 20 ms real sleep and 100 ms of looper time. getNextStartedActivity
        // consumes each started intent, so intents for other screens are read and dropped until
        // the share screen appears.
        for (int i = 0; i < 300 && share == null; i++) {
            Thread.sleep(20); // the replay's timer ticks on its own thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(video).getNextStartedActivity();
            if (next != null && ShareVideoActivity.class.getName().equals(next.getComponent().getClassName())) {
                share = next; // past the capture permission screens
            }
        }
        assertTrue(share != null);
        // The screen stays open after starting the share screen, so the share opens on top of it.
        assertFalse(video.isFinishing());
    }

    @Test
    public void aLongRideReplaysToItsEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String file = new File(app.getFilesDir(), "sportRecord_1.xml").getPath();
        RecordComputer rc = new RecordComputer(1, 70, "1", 1L); // a track point every 10 s
        rc.startRecord("0", file);
        // 4101 fixes, taken 11 s apart and each 55 m further north (5 m/s). That passes 4000
        // points, so the halving of the replay's lists is exercised.
        for (int s = 0; s <= 4100; s++) { // over 4000 points: the replay's readout lists keep every second one
            Location l = new Location("gps");
            l.setLatitude(39.9 + s * 55 / 111195.0);
            l.setLongitude(116.4);
            l.setAltitude(50);
            l.setTime(1_700_000_000_000L + s * 11000L);
            rc.computeRecord(l, 0, 0, 0, true);
        }
        rc.stopRecord();
        SPUtils.getInstance("MyUser").put("recordId", "0");
        SPUtils.getInstance("MyUser").put("recordFileName", file);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent intent = new Intent(app, TrackDetailVideoActivity.class).putExtra("photourl", "").putExtra("nickname", "rider");
        TrackDetailVideoActivity video = Robolectric.buildActivity(TrackDetailVideoActivity.class, intent).setup().get();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View start = video.findViewById(R.id.id_video_start);
        start.performClick();
        // The presenter sits in a private field of the base activity, so reflection is the only
        // way to reach its timer and task.
        Field presenterField = BaseMvpCompatActivity.class.getDeclaredField("mPresenter");
        presenterField.setAccessible(true);
        TrackDetailVideoPresenter replay = (TrackDetailVideoPresenter) presenterField.get(video);
        // The presenter creates its timer only after the count-down, so the test waits up to 100
        // rounds of 100 ms of looper time for it.
        for (int i = 0; i < 100 && replay.timer == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the count-down before the replay
        }
        // With the timer's own thread stopped, the ticks cannot race the test's looper idling.
        replay.timer.cancel(); // its ticks are run here, on the main thread, one at a time
        // Up to 2000 ticks, each followed by 40 ms of looper time. The loop stops as soon as the
        // start button is shown again, which is how the replay's end shows on screen.
        for (int i = 0; i < 2000 && start.getVisibility() != View.VISIBLE; i++) {
            // A tick is run only while the presenter still holds a timer, so no tick runs once the
            // replay has cleared it.
            if (replay.timer != null) {
                replay.timerTask.run();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
        assertEquals(View.VISIBLE, start.getVisibility()); // the replay ran to its end and offers to play again
    }
}
