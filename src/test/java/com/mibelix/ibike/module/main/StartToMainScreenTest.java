/*
 * Drives the app from its launcher through consent and phone sign-in to the main screen, against a
 * BackendServer started on a free port whose base URL is handed to BikeWebSiteHelper. The public
 * static helpers are reused elsewhere: register creates an account through the app's own service
 * classes, launch and signInFromLauncher repeat the UI steps, and nextStarted and call wait for
 * the back-end's replies. Replies reach the test only through the Robolectric main looper, so
 * every wait idles that looper and sleeps between polls. The server must be started and pointed at
 * before register, and register must run before signing in.
 */
package com.mibelix.ibike.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.BlueToothActivity;
import com.mibelix.ibike.module.honor.level.view.LevelActivity;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: launcher, consent, sign-in against the back-end stand-in, the main screen and its more tab. */
@RunWith(RobolectricTestRunner.class)
public class StartToMainScreenTest {

    @Test
    public void theLauncherAsksForConsentSignsInAndOpensTheMainScreenItsHomeAndMoreTabs() throws Exception {
        // Port 0 lets the server take any free port; the finally block stops it even when an
        // assertion fails.
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Every request goes to this server, so this must happen before register or the
            // launcher makes its first call.
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            register(server, app, "13600000000", "pw1");
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            LoadingPageActivity launcher = Robolectric.buildActivity(LoadingPageActivity.class, launch).setup().get();

            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(89, (int) ShareUtils.getNewUserAgreementVersion(app));
            assertEquals(View.VISIBLE, launcher.findViewById(R.id.ll_login).getVisibility());

            ((EditText) launcher.findViewById(R.id.et_login_phone)).setText("13600000000");
            ((EditText) launcher.findViewById(R.id.et_login_password)).setText("pw1");
            launcher.findViewById(R.id.btn_login).performClick();
            Intent next = null;
            // Polls at most 200 times with 25 ms sleeps, about five seconds, idling the main
            // looper each time so the sign-in reply is delivered and the started activity is
            // recorded.
            for (int i = 0; i < 200 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(launcher).getNextStartedActivity();
                Thread.sleep(25);
            }
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

            // Robolectric only records the started intent, so the main screen is built here from
            // that intent.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            BottomNavigationView tabs = main.findViewById(R.id.bottom_bar);
            assertEquals(4, tabs.getMenu().size());
            assertNotNull(main.findViewById(R.id.btn_ride));

            // the home tab shows the signed-in rider from the back-end and opens the level screen
            assertEquals("rider", ((TextView) main.findViewById(R.id.tv_home_user_name)).getText().toString());
            // the phone he signed up with counts as bound: the user info asks him to bind none
            MallCouponTest.waitFor(() -> "N".equals(ShareUtils.getUserReset(app)));
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_bind_phone) == null);
            main.findViewById(R.id.ll_home_user_level).performClick();
            assertEquals(LevelActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());

            // Idling after the tab switch lets the more page's pending UI work run before its
            // bluetooth entry is looked up.
            tabs.setSelectedItemId(R.id.main_menu_more);
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.more_bluetooth_device).performClick();
            assertEquals(BlueToothActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    /** A rider with a city, so the sign-in goes straight on to the main screen. */
    public static void register(BackendServer server, Application app, String phone, String password) throws Exception {
        UserServiceImpl users = new UserServiceImpl(app);
        // setClient answers with a token under token.token; this ton goes with both the SMS and
        // the registration calls.
        String ton = call(h -> users.setClient(params("type", "android", "imei", "1"), h))
                .getJSONObject("token").getString("token");
        call(h -> new StreamServiceImpl(app).sendSmsCode(params("ton", ton, "phoneNumber", phone), h));
        // The verification code is read back from the server, which records each code it sends;
        // the nickname rider is the name the home tab asserts.
        call(h -> users.bk_registerPhone(params("ton", ton, "phoneNumber", phone, "verifyCode",
                server.sentSmsCode(phone), "password", password, "nickname", "rider", "cityId", "110"), h));
    }

    /** Signs in through the launcher as the app does; returns the main screen's intent. */
    public static Intent signIn(Application app, String phone, String password) throws Exception {
        // Fails unless the sign-in opened MainActivity, so callers get an intent they can build
        // straight into the main screen.
        Intent next = signInFromLauncher(app, phone, password);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Signs in through the launcher as the app does; returns the intent of the screen the sign-in opens. */
    public static Intent signInFromLauncher(Application app, String phone, String password) throws Exception {
        // launch has already accepted the agreement, so the login fields are showing.
        LoadingPageActivity launcher = launch(app);
        ((EditText) launcher.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) launcher.findViewById(R.id.et_login_password)).setText(password);
        launcher.findViewById(R.id.btn_login).performClick();
        return nextStarted(launcher);
    }

    /** Starts the launcher as the system does and agrees to the user agreement. */
    public static LoadingPageActivity launch(Application app) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LoadingPageActivity launcher = Robolectric.buildActivity(LoadingPageActivity.class, launch).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /** Waits for the activity to start its next screen (the back-end's reply comes first); answers its intent. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent next = null;
        // Same bounded poll as the test, at most 200 rounds of 25 ms; returns null if nothing
        // started in that time, and getNextStartedActivity removes the intent it returns.
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(25);
        }
        return next;
    }

    /**
     * Turns alternating name and value arguments into request parameters, e.g. params("ton", "t",
     * "imei", "1") gives two entries; an odd count throws on the missing last value.
     */
    private static List<RequestParameter> params(String... pairs) {
        List<RequestParameter> list = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            list.add(new RequestParameter(pairs[i], pairs[i + 1]));
        }
        return list;
    }

    /**
     * Runs one service call and waits for its reply: the request gets a Handler on the main looper
     * whose message object is taken as the reply's JSON text.
     */
    private static JSONObject call(Consumer<Handler> request) throws Exception {
        // A one-element array, because the anonymous handler can only capture effectively final
        // locals.
        Object[] reply = new Object[1];
        request.accept(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.obj;
            }
        });
        // Loops until the handler has stored a reply or about five seconds pass; idling the looper
        // is what delivers the message to handleMessage.
        for (int i = 0; i < 200 && reply[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Expects msg.obj to hold the reply as a JSON String.
        return new JSONObject((String) reply[0]);
    }
}
