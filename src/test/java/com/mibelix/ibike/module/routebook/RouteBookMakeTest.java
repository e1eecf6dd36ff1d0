/*
 * Drives the route book screens end to end against a BackendServer started on port 0, with the
 * client pointed at its base URL and a rider signed in. Each test builds the list screen, then
 * builds every later screen from the intent the app really started, fetched with started, and
 * hands results back with receiveResult the way the system would. make is the shared path from an
 * empty list to a saved, uploaded book, and the segment tests use it too; open, name, click and
 * place are its steps. The main looper is idled after taps because the screens act on posted work.
 */
package com.mibelix.ibike.module.routebook;

import static com.mibelix.ibike.module.device.DeviceJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.MessageCentreTest;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;
import com.mibelix.ibike.module.stream.record.RecordDetailActivityTest;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Making a route book from the route book list: points placed on the map are routed, the book is
 * saved, uploaded and kept with its server id, then shared, edited (uploaded again) and found by name.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteBookMakeTest {

    @Test
    public void aBookMadeFromMapPointsIsRoutedUploadedSharedEditedAndFound() throws Exception {
        // Port 0 lets the server take any free port, and baseUrl carries that port to the client.
        // The finally block stops the server whether or not an assertion fails.
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            MessageCentreTest.signIn(MessageCentreTest.rider(server, "13700000034", "rider"));
            RouteBookActivity books = make(app, "Lake ride", new LatLng(30.25, 120.15), new LatLng(30.26, 120.15));
            // The list's first row holds the made book, since make returns only after the maker's
            // result has been handed back to the list.
            SimpleRouteBook kept = (SimpleRouteBook) ((ListView) books.findViewById(R.id.route_book_list)).getAdapter().getItem(0);
            // A positive id shows that the upload got an id from the server and that the list kept
            // it.
            assertTrue(Long.parseLong(kept.getSimpleRouteBookId()) > 0);
            // Worked number: one degree of latitude is about 111.2 km, so 0.01 degree gives 111200
            // × 0.01 = 1112 m, stored as a string of whole metres.
            assertEquals("1112", kept.getSimpleRouteBookDistance()); // routed: 0.01° of latitude

            RouteBookDetailActivity detail = Robolectric.buildActivity(RouteBookDetailActivity.class,
                    started(books, RouteBookDetailActivity.class)).setup().get();
            // The share tap is repeated inside await until a started intent carries the kept
            // book's id as routebookid. A tap made before the detail screen is ready therefore
            // does not fail the test.
            await(() -> {
                TeamJobsTest.click(detail, "分享");
                Intent share = shadowOf(detail).getNextStartedActivity();
                return share != null && kept.getSimpleRouteBookId().equals(share.getStringExtra("routebookid"));
            });

            TeamJobsTest.click(detail, "编辑");
            // The edit screen is built from the intent the detail screen started for a result
            // after the edit tap.
            RouteBookEditActivity edit = Robolectric.buildActivity(RouteBookEditActivity.class,
                    started(detail, RouteBookEditActivity.class)).setup().get();
            edit.nextPoint(null);
            edit.btnAddMarker(null);
            // Lets 400 ms of posted main-looper work from adding the marker run before the info
            // window is asked for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            // getInfoWindow is called directly with a marker from the edit screen's own map, as
            // the map would call it. The marker is then removed so that only the window built for
            // it stays in use.
            Marker shown = ((MapView) edit.findViewById(R.id.routebook_edit_activity_mapview)).getMap().addMarker(new MarkerOptions());
            View window = edit.getInfoWindow(shown); // as the map asks for the new marker's window
            shown.remove();
            ((EditText) window.findViewById(R.id.routebook_edit_infowindow_view_edittext)).setText("补给点");
            window.findViewById(R.id.routebook_edit_infowindow_view_ok).performClick();
            // Saving the edit opens the naming screen again; name answers it with the new name,
            // which the later search must find.
            edit.btnSave(null);
            name(edit, "Lake ride 2");

            TeamJobsTest.click(books, "更多");
            // The more sheet is not built. Its result code 2 is handed straight to the list, which
            // then shows its search input.
            shadowOf(books).receiveResult(started(books, RouteBookMoreDialog.class), 2, null); // the menu's 搜索
            EditText search = books.findViewById(R.id.routebook_search_input);
            search.setText("Lake");
            // The send action is repeated until the search answers with two books: the one first
            // made and the edited one.
            await(() -> {
                search.onEditorAction(EditorInfo.IME_ACTION_SEND);
                return ((ListView) books.findViewById(R.id.route_book_list)).getAdapter().getCount() == 2;
            });
            SimpleRouteBook edited = (SimpleRouteBook) ((ListView) books.findViewById(R.id.route_book_list)).getAdapter().getItem(0);
            assertEquals("Lake ride 2", edited.getSimpleRouteBookName()); // newest first
        } finally {
            server.stop();
        }
    }

    @Test
    public void theMakersIconsShowTheirWordsAndAWordTapsItsIcon() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            MessageCentreTest.signIn(MessageCentreTest.rider(server, "13700000035", "rider"));
            RouteBookActivity books = open(app);
            // The make entry on the list starts the maker for a result.
            TeamJobsTest.click(books, "制作路书");
            RouteBookMakeActivity maker = Robolectric.buildActivity(RouteBookMakeActivity.class, started(books, RouteBookMakeActivity.class)).setup().get();
            // icons and words are parallel arrays: index i pairs a view id with the word that
            // RecordDetailActivityTest.word finds beside that view.
            int[] icons = {R.id.img_btn_back, R.id.img_btn_save, R.id.img_btn_route_book_location,
                    R.id.img_btn_route_book_zoom_plus, R.id.img_btn_route_book_zoom_subtract, R.id.btn_route_book_cancel,
                    R.id.img_btn_route_book_start, R.id.img_btn_route_book_middle, R.id.img_btn_route_book_end, R.id.btn_route_book_clear};
            String[] words = {"返回", "保存", "定位", "放大", "缩小", "撤销", "起点", "途经点", "终点", "清除"};
            for (int i = 0; i < icons.length; i++) { // each word stands right after its icon
                assertEquals(words[i], RecordDetailActivityTest.word(maker.findViewById(icons[i])).getText().toString());
            }
            // Zoom out is checked on the map's camera. One step must lower the zoom level by
            // exactly 1, compared within 0.01.
            AMap map = ((MapView) maker.findViewById(R.id.mv_route_book_make)).getMap();
            float zoom = map.getCameraPosition().zoom;
            TeamJobsTest.click(maker, "缩小");
            // idle lets the camera update posted by the tap finish before the zoom is read again.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(zoom - 1, map.getCameraPosition().zoom, 0.01);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aStartConfirmedBeforeTheMapMovesIsPlaced() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            MessageCentreTest.signIn(MessageCentreTest.rider(server, "13700000036", "rider"));
            RouteBookActivity books = open(app);
            TeamJobsTest.click(books, "制作路书");
            RouteBookMakeActivity maker = Robolectric.buildActivity(RouteBookMakeActivity.class, started(books, RouteBookMakeActivity.class)).setup().get();
            // The start button opens the edit panel. Confirming at once, with no camera move or
            // location fix yet, must still close it.
            click(maker, R.id.img_btn_route_book_start);
            click(maker, R.id.btn_route_book_make_confirm); // no location fix nor camera move yet
            assertEquals(View.GONE, maker.findViewById(R.id.ll_route_book_make_edit).getVisibility());
        } finally {
            server.stop();
        }
    }

    /**
     * Makes a route book from the route book list as a rider does: start and end placed on the map
     * (routed by the search), saved under name, uploaded and opened; answers the list.
     */
    public static RouteBookActivity make(Application app, String name, LatLng start, LatLng end) throws Exception {
        // open returns only after the list's scan has ended, so taps never race it.
        RouteBookActivity books = open(app);
        TeamJobsTest.click(books, "制作路书");
        Intent make = started(books, RouteBookMakeActivity.class);
        RouteBookMakeActivity activity = Robolectric.buildActivity(RouteBookMakeActivity.class, make).setup().get();
        // With no start set, create is refused with a toast, and the flow carries on.
        click(activity, R.id.btn_route_book_create); // no start yet
        assertEquals("请设置起点", ShadowToast.getTextOfLatestToast());
        AMap map = ((MapView) activity.findViewById(R.id.mv_route_book_make)).getMap();
        // Start first, then end: each call to place opens the panel, moves the camera to the point
        // and confirms with a description.
        place(activity, map, R.id.img_btn_route_book_start, start, "起点", "出发");
        place(activity, map, R.id.img_btn_route_book_end, end, "终点", "到达");
        // Saving starts the naming screen for a result; name must answer it before anything is
        // uploaded.
        click(activity, R.id.img_btn_save);
        name(activity, name);
        // After the name comes back the app shows an alert, and await polls until it is showing.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 查看该路书
        // idle runs the work posted by the positive button, after which the maker's result intent
        // is set.
        shadowOf(Looper.getMainLooper()).idle();
        // Result code 1 and the maker's result intent are handed to the list against the make
        // intent, as the system would do when the maker finishes.
        shadowOf(books).receiveResult(make, 1, shadowOf(activity).getResultIntent());
        return books;
    }

    /**
     * Opens the route book list and waits, as a rider does, for its scan of the saved books to end
     * (its progress dialog closes), so that no part of the scan is left to run after the test.
     */
    private static RouteBookActivity open(Application app) throws Exception {
        RouteBookActivity books = Robolectric.buildActivity(RouteBookActivity.class, new Intent(app, RouteBookActivity.class)).setup().get();
        // The scan is over when no dialog recorded by ShadowDialog is still showing. A run that
        // opened no dialog also counts as over.
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        return books;
    }

    /** Names the book in the dialog the screen opens once its save is worked out, and hands the name back. */
    private static void name(Activity activity, String name) throws Exception {
        // Waits for the naming screen's intent, so it must be called only after the step that
        // starts that screen.
        Intent asked = started(activity, RouteBookDialogActivity.class);
        RouteBookDialogActivity dialog = Robolectric.buildActivity(RouteBookDialogActivity.class, asked).setup().get();
        ((TextView) dialog.findViewById(R.id.route_book_title)).setText(name);
        TeamJobsTest.click(dialog, "确定");
        // RESULT_OK and the dialog's result intent go back to the asking screen against the same
        // intent it started.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
    }

    /** The next screen of this class that the app started for a result (the screens started before it passed over). */
    public static Intent started(Activity activity, Class<?> screen) throws Exception {
        // A one-element array lets the lambda hand the found intent out. On each poll, started
        // intents of other classes are taken off the queue and dropped, so they cannot be read
        // later.
        Intent[] found = new Intent[1];
        await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && screen.getName().equals(next.intent.getComponent().getClassName())) found[0] = next.intent;
            return found[0] != null;
        });
        return found[0];
    }

    /** A click as a tap gives it: the bound listeners take one click per main-loop turn. */
    private static void click(RouteBookMakeActivity activity, int id) {
        // performClick runs the listeners at once; idle then runs whatever they posted before the
        // next step starts.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Places one point. Tapping the button must show the edit panel with the expected title; then
     * the camera is moved to the point, a description is typed and the point is confirmed.
     */
    private static void place(RouteBookMakeActivity activity, AMap map, int button, LatLng at,
                              String title, String description) {
        click(activity, button);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_route_book_make_edit).getVisibility());
        assertEquals(title, ((TextView) activity.findViewById(R.id.tv_route_book_make_edit_title)).getText().toString());
        // moveCamera jumps with no animation, so the camera is already at the point when confirm
        // is tapped.
        map.moveCamera(CameraUpdateFactory.newLatLng(at));
        ((EditText) activity.findViewById(R.id.et_route_book_make_edit_description)).setText(description);
        click(activity, R.id.btn_route_book_make_confirm);
    }
}
