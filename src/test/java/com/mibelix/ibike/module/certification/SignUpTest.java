/*
 * Follows a new rider from the launcher's 注册 link to the main screen, against a local back-end
 * server. The register screen takes captcha, SMS code and agreement. The info screen takes
 * nickname, age, weight and city. Each next screen is built from the intent the previous one
 * started. Async replies are awaited by idling the main looper and sleeping 25 ms, up to 200
 * times. The enter and pickCity helpers are package-visible for reuse by the other certification
 * tests.
 */
package com.mibelix.ibike.module.certification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.main.LoadingPageActivity;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.main.StartToMainScreenTest;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.Captcha;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-up from the launcher's 注册 link, against the back-end stand-in (a class of its own: it starts from a new device). */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Test
    public void aNewRiderSignsUpFromTheLauncherWithSmsCodeNicknameAgeWeightAndCityAndReachesTheMainScreen() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            LoadingPageActivity launcher = StartToMainScreenTest.launch(app);
            // The launcher first obtains a client token for the device, so the link is clicked
            // only once the current user holds one.
            for (int i = 0; i < 200 && new UserManager(app).getCurrentUser().getToken() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle(); // the device's client token (setClient)
                Thread.sleep(25);
            }
            TeamJobsTest.click(launcher, "注册");
            RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                    shadowOf(launcher).getNextStartedActivity()).setup().get();
            type(register.findViewById(R.id.register_et_phone), "13500000000");
            type(register.findViewById(R.id.register_et_password), "secret1");
            register.findViewById(R.id.register_get_code).performClick();
            // Asking for a code opens a captcha dialog first. The expected answer comes from the
            // Captcha singleton, so the image need not be read.
            Dialog captcha = ShadowDialog.getLatestDialog();
            type(captcha.findViewById(R.id.input_edit_text), Captcha.getInstance().getCode());
            captcha.findViewById(R.id.submit_button).performClick();
            // Waits for the success toast that shows the SMS request went through. If it never
            // comes within about five seconds, the assertion after the loop fails.
            for (int i = 0; i < 200 && !"验证码获取成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals("验证码获取成功", ShadowToast.getTextOfLatestToast());
            // The SMS code typed is the one the server recorded for this number.
            type(register.findViewById(R.id.register_et_checkCode), server.sentSmsCode("13500000000"));
            ((CheckBox) register.findViewById(R.id.register_agreement_checkbox)).setChecked(true);
            register.findViewById(R.id.registerButton).performClick();

            // nextStarted yields the intent the register screen started on success, and the info
            // screen is built from it.
            RegisterInfoActivity info = Robolectric.buildActivity(RegisterInfoActivity.class,
                    StartToMainScreenTest.nextStarted(register)).setup().get();
            type(info.findViewById(R.id.register_user_nickname_), "新骑手");
            info.findViewById(R.id.register_age_row).performClick();
            enter("30");
            info.findViewById(R.id.register_weight_row).performClick();
            enter("70");
            // Province 4, city 1 in the city list. The label shows the chosen city as soon as the
            // result is handed back.
            pickCity(info, 4, 1); // 广东, 深圳
            assertEquals("深圳", ((TextView) info.findViewById(R.id.regitster_city_value)).getText().toString());
            TeamJobsTest.click(info, "完成");
            assertEquals(MainActivity.class.getName(),
                    StartToMainScreenTest.nextStarted(info).getComponent().getClassName());
            User me = new UserManager(app).getCurrentUser();
            assertEquals("新骑手", me.getNickname());
            // City id 11 is the id stored for the chosen list entry.
            assertEquals(11, me.getCityId());
            assertEquals("深圳", me.getCityName()); // as the back-end answers it
            assertEquals(30, me.getAge());
            assertEquals(70, me.getWeight());
        } finally {
            server.stop();
        }
    }

    /** Types the value into the open edit dialog (person_edit_dialog) and confirms it. */
    static void enter(String value) {
        // Uses the latest dialog, so the row click that opens it must come just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.person_set_dialog_edit), value);
        dialog.findViewById(R.id.person_set_dialog_ok).performClick();
    }

    /** Opens the city list from the screen's 切换城市, picks the city and hands the choice back. */
    static void pickCity(Activity from, int province, int city) {
        TeamJobsTest.click(from, "切换城市");
        // The screen is expected to have started the city list. That intent is used both to build
        // the list and to deliver its result back.
        Intent asked = shadowOf(from).getNextStartedActivity();
        RegCityActivity cities = Robolectric.buildActivity(RegCityActivity.class, asked).setup().get();
        ExpandableListView list = cities.findViewById(R.id.city_list);
        // The group is expanded first, since getFlatListPosition maps a child only when its group
        // is expanded.
        list.expandGroup(province);
        list.performItemClick(null, list.getFlatListPosition(
                ExpandableListView.getPackedPositionForChild(province, city)), 0);
        // The city list's result code and intent are passed to the calling screen by hand through
        // its shadow.
        shadowOf(from).receiveResult(asked, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
    }

    private static void type(Object field, String text) {
        ((EditText) field).setText(text);
    }
}
