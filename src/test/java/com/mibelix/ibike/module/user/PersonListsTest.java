/*
 * Checks the rider's black list, follow lists, friend search and own journals against a local
 * BackendServer. @Before starts the server, points BikeWebSiteHelper at it, signs in with a stored
 * account, and keeps that account's id in me; @After stops the server. Data is seeded with
 * MallShoppingTest.publish, using me as the other party, so the signed-in rider blocks and follows
 * himself and shows up under his own nickname. Screens are opened with Robolectric and waited on
 * with MallCouponTest.waitFor. Taps are judged by the intents they start, the adapter data they
 * leave, or the server's own answer.
 */
package com.mibelix.ibike.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.BackendServer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.stream.StreamConstant;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeWifiTest;
import com.mibelix.ibike.module.mall.CreditGiveActivity;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.mall.MallShoppingTest;
import com.mibelix.ibike.module.stream.journal.JournalDetailActivity;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The rider's people and posts: black list, follows, own journals, each as the back-end holds them. */
@RunWith(RobolectricTestRunner.class)
public class PersonListsTest {

    private BackendServer server;
    private String me;

    @Before
    public void signIn() throws Exception {
        server = BackendServer.start(0);
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        PersonInfoSetActivityTest.signedInWithAccount(server);
        // me is kept as a String because publish takes string parameters; the tests parse it back
        // with Long.parseLong wherever an id extra is compared.
        me = String.valueOf(new UserManager(RuntimeEnvironment.getApplication()).getCurrentUser().getAccountid());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aBlockedRiderIsListedAndRemovedAfterConfirming() throws Exception {
        // Blocking one's own account puts the signed-in rider, named 队长, on the list.
        MallShoppingTest.publish(server, "addBlock", "blockAccountId", me);
        PersonBlackListActivity activity = Robolectric.setupActivity(PersonBlackListActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // The remove button exists only once a row is bound, so its presence shows that the list
        // has loaded.
        MallCouponTest.waitFor(() -> list.findViewById(R.id.btn_remove) != null);
        assertEquals("队长", ((TextView) list.findViewById(R.id.tv_user_name)).getText().toString());

        list.findViewById(R.id.btn_remove).performClick();
        // Removal waits for confirmation in a dialog; its 确定 text view is looked up and clicked.
        DeviceThreeWifiTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定").performClick();
        MallCouponTest.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        // The block list is read straight from the server's user_getMyBlocks endpoint with the
        // session token, so the check covers the server's state as well as the adapter.
        try (InputStream in = new URL(server.baseUrl() + "user_getMyBlocks?ton="
                + new UserManager(activity).getCurrentUser().getToken()).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"accounts\":[]")); // the back-end has none left
        }
    }

    @Test
    public void aFollowedRiderIsListedAndPickedForAGift() throws Exception {
        MallShoppingTest.publish(server, "addFriend", "friendId", me);
        // With this actionName and personType 1, tapping a row starts CreditGiveActivity with the
        // rider's id and name, as the assertions below check.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonFriendActivity.class)
                .putExtra("actionName", "转赠黑豆").putExtra("personType", 1); // as the credit mall asks
        PersonFriendActivity activity = Robolectric.buildActivity(PersonFriendActivity.class, intent).setup().get();
        // The list sits inside a fragment and may be missing right after setup, so the wait covers
        // both its presence and a bound child row.
        MallCouponTest.waitFor(() -> activity.findViewById(R.id.rv_person_friend) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_person_friend)).getChildCount() > 0);
        RecyclerView follows = activity.findViewById(R.id.rv_person_friend);
        follows.getChildAt(0).performClick();
        Intent gift = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreditGiveActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals(Long.parseLong(me), gift.getLongExtra("friendId", -1));
        assertEquals("队长", gift.getStringExtra("name"));

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false); // 我的粉丝: I follow myself
        // fans looks up the page among the container fragment's child fragments and returns null
        // until that page has a view, so the wait covers both the page appearing and its rows.
        Fragment root = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        MallCouponTest.waitFor(() -> fans(root) != null && fans(root).getChildCount() > 0);
        assertEquals("队长", ((TextView) fans(root).findViewById(R.id.ride_area_rank_item_name)).getText().toString());
    }

    @Test
    public void theFriendListsSearchFindsARiderByNickname() throws Exception {
        PersonFriendActivity activity = Robolectric.setupActivity(PersonFriendActivity.class);
        // The search is opened by clicking the top bar's view whose text is the search-input
        // string.
        DeviceJobs.click(activity, activity.getString(R.string.jour_on_user_search_input)); // the top bar's search
        MallCouponTest.waitFor(() -> activity.findViewById(R.id.et_person_search) != null);
        EditText input = activity.findViewById(R.id.et_person_search);
        input.setText("队");
        // A single ACTION_DOWN Enter key event submits the query.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView found = activity.findViewById(R.id.rv_person_search);
        MallCouponTest.waitFor(() -> found.findViewById(R.id.tv_user_name) != null);
        assertEquals("队长", ((TextView) found.findViewById(R.id.tv_user_name)).getText().toString());
        activity.findViewById(R.id.img_btn_cancel).performClick(); // 取消: back to the friend lists
        // Idling the main looper runs the pending view changes, so the search view has been
        // removed before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.et_person_search));
        assertTrue(activity.findViewById(R.id.rv_person_friend).isShown());
    }

    /**
     * Returns the list of the child page whose tabTag argument is 我的粉丝, or null when that page is
     * missing or has no view yet; every child page must carry arguments, since getArguments is
     * dereferenced.
     */
    private static RecyclerView fans(Fragment root) {
        for (Fragment page : root.getChildFragmentManager().getFragments()) {
            if ("我的粉丝".equals(page.getArguments().getString("tabTag")) && page.getView() != null) {
                return page.getView().findViewById(R.id.rv_person_friend);
            }
        }
        return null;
    }

    @Test
    public void myJournalsListMinesAndOpenTheDetail() throws Exception {
        // publish returns the new journal's id as a String; the detail intent's extra is read as
        // an Object and turned into a string, so it matches whether it was stored as a number or a
        // string.
        String id = MallShoppingTest.publish(server, "createJournal", "journalTitle", "环湖一日", "journalBody", "[]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonJournalActivity.class)
                .putExtra("accountId", Long.parseLong(me));
        PersonJournalActivity activity = Robolectric.buildActivity(PersonJournalActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_journal);
        MallCouponTest.waitFor(() -> list.findViewById(R.id.tv_journal_item_bottom_content) != null);
        assertEquals("环湖一日", ((TextView) list.findViewById(R.id.tv_journal_item_bottom_content)).getText().toString());
        list.findViewById(R.id.img_journal_item).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(JournalDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, String.valueOf(detail.getExtras().get("journalId")));
    }

    @Test
    public void myJournalsTakeAKudosAfterASecondJournalsScreenWasClosed() throws Exception {
        MallShoppingTest.publish(server, "createJournal", "journalTitle", "环湖一日", "journalBody", "[]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonJournalActivity.class)
                .putExtra("accountId", Long.parseLong(me));
        PersonJournalActivity first = Robolectric.buildActivity(PersonJournalActivity.class, intent).setup().get();
        RecyclerView list = first.findViewById(R.id.rv_journal);
        MallCouponTest.waitFor(() -> list.findViewById(R.id.ll_journal_item_kudos) != null);
        // A second screen for the same account is set up and then destroyed; the tap on the first
        // screen must still move that screen's kudos count to 1.
        ActivityController<PersonJournalActivity> second = Robolectric.buildActivity(PersonJournalActivity.class, intent).setup();
        RecyclerView secondList = second.get().findViewById(R.id.rv_journal);
        MallCouponTest.waitFor(() -> secondList.findViewById(R.id.ll_journal_item_kudos) != null);
        second.pause().stop().destroy(); // back to the first screen

        list.findViewById(R.id.ll_journal_item_kudos).performClick();
        MallCouponTest.waitFor(() -> "1".equals(((TextView) list.findViewById(R.id.tv_journal_item_kudos_number)).getText().toString()));
    }

    @Test
    public void aJournalReloadThatFailsWhileAKudosIsSentDoesNotStopLaterReloads() throws Exception {
        MallShoppingTest.publish(server, "createJournal", "journalTitle", "环湖一日", "journalBody", "[]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonJournalActivity.class)
                .putExtra("accountId", Long.parseLong(me));
        ActivityController<PersonJournalActivity> screen = Robolectric.buildActivity(PersonJournalActivity.class, intent).setup();
        RecyclerView list = screen.get().findViewById(R.id.rv_journal);
        MallCouponTest.waitFor(() -> list.findViewById(R.id.ll_journal_item_kudos) != null);
        BikeWebSiteHelper.getInstance().setBikeClientWebSite("http://127.0.0.1:1/"); // the network drops
        StreamConstant.streamUpdate = true; // a journal changed elsewhere: the list reloads on return
        // Pausing and resuming with streamUpdate set brings the reload, which now goes to an
        // address with nothing listening.
        screen.pause().resume();
        list.findViewById(R.id.ll_journal_item_kudos).performClick(); // while the reload is pending
        // About a second of real time, with the main looper idled, lets both the failing reload
        // and the kudos request finish before going back online.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl()); // back online
        // A second journal makes the later reload's success visible: two rows can only come from a
        // reload made after the failure.
        MallShoppingTest.publish(server, "createJournal", "journalTitle", "夜骑", "journalBody", "[]");
        StreamConstant.streamUpdate = true;
        screen.pause().resume();
        MallCouponTest.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
    }
}
