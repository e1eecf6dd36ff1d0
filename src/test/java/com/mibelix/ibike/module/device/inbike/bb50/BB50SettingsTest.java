/*
 * Checks BB50 settings against a simulated peer whose switch values and per-mode page bytes are
 * preset before it connects. The system settings, ride-mode and page screens each read the device
 * under a progress dialog, and each test waits for that dialog to close before touching a control.
 * A change is then confirmed through the peer's stored values and the toast. Route books are made
 * and uploaded by the rider, fetched as FIT from the backend and sent from the search screen;
 * sendRouteBook is shared with the BB35 tests.
 */
package com.mibelix.ibike.module.device.inbike.bb50;

import static com.mibelix.ibike.module.device.DeviceJobs.await;
import static com.mibelix.ibike.module.device.DeviceJobs.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Files;
import java.nio.file.Paths;

import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.device.inbike.bb50.route.BB50RouteBookListActivity;
import com.mibelix.ibike.module.device.inbike.bb50.route.BB50SearchRouteBookListActivity;
import com.mibelix.ibike.module.routebook.RouteBookActivity;
import com.mibelix.ibike.module.routebook.RouteBookMakeTest;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;
import com.mibelix.ibike.util.MmkvUtil;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.device.inbike.bb50.pageSet.BB50InterfaceSettingActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeWifiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import peer.BbxPeer;

/** BB50's system settings and its display pages of the ride mode read from the device, changed and sent back; a route book fetched as FIT and sent to it. */
@RunWith(RobolectricTestRunner.class)
public class BB50SettingsTest {
    private static final String MAC = "AA:BB:CC:DD:EE:51";

    @Test
    public void aToggledSettingAndAHiddenPageOfTheReadRideModeAreSentToTheDevice() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            BbxPeer peer = new BbxPeer(50000043L);
            peer.switches.put(0x09, 1); // auto pause on
            peer.switches.put(0x11, 0); // auto sleep off
            peer.switches.put(0x12, 0); // auto record off
            peer.switches.put(0x4B, 2); // ride mode: indoor
            // Six 25-byte page records. Byte 0 is the page index, byte 1 the shown flag, byte 4
            // the template, and bytes 5 and 6 the first field's code, most significant byte first.
            // Page 2 has index 1, so its shown flag sits at 25 + 1 = 26.
            byte[] pages = new byte[6 * 25];
            for (int page = 0; page < 6; page++) {
                pages[page * 25] = (byte) page;
                pages[page * 25 + 1] = 1; // shown
                pages[page * 25 + 4] = 1; // template
            }
            // The block is stored under mode 2, the ride mode preset in switch 0x4B, so the page
            // editor opened for that mode reads it.
            peer.bb50Pages.put(2, pages);
            peer.firmware = "1.5.0"; // the page settings entry shows from firmware 1.4.5 on
            Activity bind = BB50BindSyncTest.connected(app, peer, MAC);

            click(bind, "系统设置");
            // Built from the intent the bind screen started for its system settings entry.
            Activity settings = Robolectric.buildActivity(BB50SystemSettingActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
            await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the three settings read
            // Auto sleep was read as off, so one click turns it on and the peer receives 1 for
            // switch 0x11.
            settings.findViewById(R.id.togglebutton_sleep).performClick();
            await(() -> peer.switches.get(0x11) == 1 && "设置码表成功！".equals(ShadowToast.getTextOfLatestToast()));

            click(bind, "界面设置");
            BB50UISettingActivity ui = Robolectric.buildActivity(BB50UISettingActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
            await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the ride mode read
            click(ui, "页面设置");
            Intent pageSet = shadowOf(ui).getNextStartedActivity();
            // The UI screen passes the ride mode it read, 2, to the page editor as the "mode"
            // extra.
            assertEquals(2, pageSet.getIntExtra("mode", -1));
            BB50InterfaceSettingActivity pageSetting = Robolectric.buildActivity(BB50InterfaceSettingActivity.class, pageSet).setup().get();
            await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the mode's pages read
            ((ViewGroup) ((ViewGroup) pageSetting.findViewById(R.id.ll_page_grid)).getChildAt(0)).getChildAt(0).performClick(); // page 1's first field
            RecyclerView choices = pageSetting.findViewById(R.id.rvSecondary);
            await(() -> DeviceThreeWifiTest.find(choices, TextView.class, "最大速度") != null);
            ((View) DeviceThreeWifiTest.find(choices, TextView.class, "最大速度").getParent()).performClick();
            // Checking page 2 selects it, so the remove button acts on that page.
            pageSetting.findViewById(R.id.bb50_page_check2).performClick();
            pageSetting.findViewById(R.id.bb50_remove_page).performClick(); // hide page 2
            click(pageSetting, "保存");
            // Offset 25 + 1 is page 2's shown flag; it reads 0 once the saved block reaches the
            // peer.
            await(() -> peer.bb50Pages.get(2)[25 + 1] == 0 && "保存成功".equals(ShadowToast.getTextOfLatestToast()));
            // Page 3's shown flag, at 2 × 25 + 1 = 51, stays 1: only the removed page changed.
            assertEquals(1, peer.bb50Pages.get(2)[2 * 25 + 1]);
            // Bytes 5 and 6 are page 1's first field, formatted as two hex bytes; 0x01 and 0x04
            // give "0104", the code picked in the chooser.
            assertEquals("0104", String.format("%02X%02X", peer.bb50Pages.get(2)[5], peer.bb50Pages.get(2)[6])); // 最大速度
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTappedRideModeIsWrittenToTheDeviceAndItsPagesOpen() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            BbxPeer peer = new BbxPeer(50000045L);
            // The road mode (0) is read first, so the indoor tap below must write a different
            // value, 2, to switch 0x4B.
            peer.switches.put(0x4B, 0); // ride mode: road
            peer.firmware = "1.5.0";
            Activity bind = BB50BindSyncTest.connected(app, peer, "AA:BB:CC:DD:EE:53");
            click(bind, "界面设置");
            BB50UISettingActivity ui = Robolectric.buildActivity(BB50UISettingActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
            await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the ride mode read
            ui.findViewById(R.id.img_mode_indoor).performClick();
            // The peer holds 2 and the progress dialog has closed, so the write was acknowledged
            // before the page editor opens for mode 2.
            await(() -> peer.switches.get(0x4B) == 2 && !ShadowDialog.getLatestDialog().isShowing());
            click(ui, "页面设置");
            assertEquals(2, shadowOf(ui).getNextStartedActivity().getIntExtra("mode", -1));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRouteBookOfTheRiderIsSentToTheDevice() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            // The returned list screen's first row is the book just made, whose id the send must
            // report.
            RouteBookActivity books = RouteBookMakeTest.make(app, "Climb", new LatLng(22.5, 114.0), new LatLng(22.5045, 114.0)); // made, uploaded and kept
            String id = ((SimpleRouteBook) ((ListView) books.findViewById(R.id.route_book_list)).getAdapter().getItem(0)).getSimpleRouteBookId();
            // The stored value is the FIT download address up to the id, pointed at this backend.
            MmkvUtil.encode("routeFitAddress", server.baseUrl() + "route_requestNaviFit?routebookId="); // not yet on the phone: fetched
            BbxPeer peer = new BbxPeer(50000044L);
            Activity bind = BB50BindSyncTest.connected(app, peer, "AA:BB:CC:DD:EE:52");
            // The helper checks both the send toast and that the peer received the whole FIT file.
            sendRouteBook(bind, BB50RouteBookListActivity.class, BB50SearchRouteBookListActivity.class, id, peer);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRouteBookFoundBySearchStaysListedAfterItsDialogAndIsTheOneSent() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            RouteBookMakeTest.make(app, "Climb", new LatLng(22.5, 114.0), new LatLng(22.5045, 114.0));
            // Two books let the search narrow the list from two rows to one.
            RouteBookMakeTest.make(app, "Lake", new LatLng(22.51, 114.0), new LatLng(22.5145, 114.0));
            MmkvUtil.encode("routeFitAddress", server.baseUrl() + "route_requestNaviFit?routebookId=");
            Activity bind = BB50BindSyncTest.connected(app, new BbxPeer(50000046L), "AA:BB:CC:DD:EE:54");
            click(bind, "路书");
            Activity routes = Robolectric.buildActivity(BB50RouteBookListActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
            click(routes, "添加路书");
            ActivityController<BB50SearchRouteBookListActivity> searching = Robolectric.buildActivity(BB50SearchRouteBookListActivity.class, shadowOf(routes).getNextStartedActivity()).setup();
            Activity search = searching.get();
            RecyclerView list = search.findViewById(R.id.route_list_view);
            await(() -> list.getAdapter().getItemCount() == 2); // the rider's saved books
            EditText input = search.findViewById(R.id.route_edit_msg);
            input.setText("Lake");
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            // The wait needs a bound view holder and not just an item count, because the item is
            // read and clicked next.
            await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
            RouteBook found = (RouteBook) ((BaseQuickAdapter) list.getAdapter()).getItem(0);
            assertEquals("Lake", found.getName());

            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent choice = shadowOf(search).getNextStartedActivity(); // the send / open dialog, over the list
            // Pausing and stopping stand for the dialog activity covering the search screen;
            // restart brings the screen back before the result is delivered, and resume follows
            // it, in the system's order.
            searching.pause().stop().restart(); // backed out of it
            shadowOf(search).receiveResult(choice, Activity.RESULT_CANCELED, null);
            searching.resume();
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            // A reload at this point would show both saved books instead of the one search hit.
            assertEquals("still the search's result", 1, list.getAdapter().getItemCount());

            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            choice = shadowOf(search).getNextStartedActivity();
            searching.pause().stop().restart();
            // Result code 2 is the send choice, and the started intent itself goes back as the
            // result data.
            shadowOf(search).receiveResult(choice, 2, choice); // send
            searching.resume();
            // The toast names the found book's own id, so the book sent is the one searched for
            // and not simply the first saved.
            await(() -> ("下发路书成功,路书编号为:" + found.getRoutebookId()).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.stop();
        }
    }

    /** From the bind screen: 路书, 添加路书, the first route book, send; the device then holds the whole FIT. */
    public static void sendRouteBook(Activity bind, Class<? extends Activity> routeList, Class<? extends Activity> searchList, String id, BbxPeer peer) throws Exception {
        click(bind, "路书");
        Activity routes = Robolectric.buildActivity(routeList, shadowOf(bind).getNextStartedActivity()).setup().get();
        click(routes, "添加路书");
        Activity search = Robolectric.buildActivity(searchList, shadowOf(routes).getNextStartedActivity()).setup().get();
        RecyclerView list = search.findViewById(R.id.route_list_view);
        // The wait needs a laid-out row, because the click below goes to its item view.
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent choice = shadowOf(search).getNextStartedActivity(); // the send / open dialog
        shadowOf(search).receiveResult(choice, 2, choice); // send
        await(() -> ("下发路书成功,路书编号为:" + id).equals(ShadowToast.getTextOfLatestToast()));
        // The app saves the downloaded FIT as routebook_<id>.fit in its navigation book directory.
        // The peer's received byte count must equal that file's length, so a transfer that stopped
        // early fails here.
        byte[] fit = Files.readAllBytes(Paths.get(Constants.getBlackBirdDir(Constants.BlackBirdDirType.NAVIGATION_BOOK) + "routebook_" + id + ".fit"));
        assertEquals(fit.length, peer.routeBooks.get(Long.parseLong(id)).size());
    }
}
