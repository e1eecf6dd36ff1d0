/*
 * Drives the profile edit screen against a local BackendServer. Each test points BikeWebSiteHelper
 * at the server, signs in with signedInWithAccount so the rider's details are stored, opens the
 * screen, and waits until it has loaded its own profile into mUser. It then edits fields, presses
 * the 保存 button through save, and checks toasts, the result intent and the stored user. enter and
 * field fill the dialogs that the weight and age rows open. waitFor is also used by other tests in
 * this package.
 */
package com.mibelix.ibike.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.certification.bean.City;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing my profile, opened as the profile page opens it, saved to the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoSetActivityTest {

    @Test
    public void anEmptyNicknameIsRefusedAndANewOneIsSavedAndStored() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            signedInWithAccount(server);
            PersonInfoSetActivity activity = Robolectric.setupActivity(PersonInfoSetActivity.class);
            // The profile request runs asynchronously, so reading the nickname before mUser is set
            // would check the screen before the server's reply has been applied.
            waitFor(() -> activity.mUser != null);
            EditText nickname = activity.findViewById(R.id.user_nickname);
            assertEquals("队长", nickname.getText().toString());

            // A nickname of only spaces counts as empty: the screen shows the empty-nickname toast
            // and does not finish.
            nickname.setText("   ");
            save(activity);
            assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());

            // The spaces around " 风行者 " are dropped on save: the nickname stored through
            // UserManager is "风行者", as the last assertion checks.
            nickname.setText(" 风行者 ");
            save(activity);
            // Saving goes through the server, so the screen finishes only after that reply is
            // handled on the main looper, which waitFor idles.
            waitFor(activity::isFinishing);
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // The caller gets RESULT_OK with isNeedUpdate set to true, and the new nickname also
            // lands in the locally stored account.
            assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isNeedUpdate", false));
            assertEquals("风行者", new UserManager(activity).getCurrentUser().getNickname());
        } finally {
            server.stop();
        }
    }

    @Test
    public void weightAgeAndGenderAreSavedAndShownAgainOnReopening() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            signedInWithAccount(server);
            PersonInfoSetActivity activity = Robolectric.setupActivity(PersonInfoSetActivity.class);
            waitFor(() -> activity.mUser != null);
            TeamJobsTest.click(activity, "体重");
            // 9999999999 is larger than Integer.MAX_VALUE (2147483647) and is refused with the
            // weight toast; the screen stays open, and the weight row is clicked again to reopen
            // the dialog.
            enter("9999999999");
            assertEquals("请输入正确的体重！", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            TeamJobsTest.click(activity, "体重");
            enter("72");
            TeamJobsTest.click(activity, "年龄");
            enter("33");
            CheckBox male = activity.findViewById(R.id.person_info_set_gender_cb);
            // The box is flipped from whatever gender the profile loaded, so the test holds for
            // either starting value.
            boolean wasMale = male.isChecked();
            male.setChecked(!wasMale);
            save(activity);
            waitFor(activity::isFinishing);

            // A fresh instance loads everything again, so matching values show the save was kept
            // rather than still being held in the old screen's views.
            PersonInfoSetActivity reopened = Robolectric.setupActivity(PersonInfoSetActivity.class);
            waitFor(() -> reopened.mUser != null);
            assertEquals("72", ((TextView) reopened.findViewById(R.id.person_set_weight_value)).getText().toString());
            assertEquals("33", ((TextView) reopened.findViewById(R.id.person_set_age_value)).getText().toString());
            assertEquals(!wasMale, ((CheckBox) reopened.findViewById(R.id.person_info_set_gender_cb)).isChecked());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aCityPickedBeforeTheProfileLoadedLeavesTheScreenOpen() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            signedInWithAccount(server);
        } finally {
            server.stop(); // the profile request fails, so no profile is loaded
        }
        // The screen opens with no server listening, so the profile never loads; the city picker
        // is then answered as though a city had been chosen.
        PersonInfoSetActivity activity = Robolectric.setupActivity(PersonInfoSetActivity.class);
        assertNull(activity.mUser);
        // The intent that btnCityChangeClick starts is handed back through receiveResult with a
        // City extra, so the result handler runs while mUser is still null and must not finish the
        // screen.
        activity.btnCityChangeClick(null);
        City city = new City();
        city.setCode(3101);
        city.setName("上海");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("city", city));
        assertFalse(activity.isFinishing());
    }

    /** Types the value into the open edit dialog's field and confirms it. */
    private static void enter(String value) {
        // The latest dialog is taken to be the one the row click just opened; its first EditText
        // in depth-first order gets the value, then its 确定 button confirms.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        field(dialog).setText(value);
        TeamJobsTest.find(dialog, "确定").get(0).performClick();
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when there is
     * none; a view that is not a ViewGroup ends the loop at once.
     */
    private static EditText field(View in) {
        if (in instanceof EditText) return (EditText) in;
        for (int i = 0; in instanceof ViewGroup && i < ((ViewGroup) in).getChildCount(); i++) {
            EditText found = field(((ViewGroup) in).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Signs in and stores the rider's account as the sign-in does, so the screen asks for its own details. */
    public static void signedInWithAccount(BackendServer server) throws Exception {
        // After signing in, the account's details are fetched with the session token and stored,
        // so the screens under test find a complete current user.
        SendMessageActivityTest.signIn(server);
        Application app = RuntimeEnvironment.getApplication();
        UserServiceImpl users = new UserServiceImpl(app);
        // The one-element array lets the anonymous Handler hand the reply back to this method.
        Object[] reply = new Object[1];
        users.getUserInfoDetail(new ArrayList<>(Collections.singletonList(
                new RequestParameter("ton", users.getCurrentUser().getToken()))), false, false,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        reply[0] = msg.obj;
                    }
                });
        waitFor(() -> reply[0] != null);
        // The reply is JSON text whose userInfo object builds the User; its clientid is set to -1
        // before it replaces the stored account in UserManager.
        User user = new User(new JSONObject((String) reply[0]).getJSONObject("userInfo"));
        user.setClientid(-1);
        new UserManager(app).update(user);
    }

    /**
     * Clicks the first view whose text matches 保存; findViewsWithText matches text containing the
     * given string, ignoring case, and get(0) throws when nothing is found.
     */
    private static void save(Activity activity) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "保存", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Polls up to 400 rounds, each advancing the main looper's clock by 25 ms and sleeping 25 ms
     * so network threads can finish; after about 10 s it returns without failing, leaving the
     * caller's assertions to report the timeout.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(25);
        }
    }
}
