/*
 * Drives several account screens against a local back-end server after a shared helper registers
 * and signs in a rider. The screens are password change, phone verification before setting a
 * wallet password, email binding, phone input and the age check on profile completion. Replies
 * that arrive asynchronously are awaited by polling: the main looper is idled and the thread
 * sleeps 25 ms, for up to 200 rounds (about five seconds), until a visible effect shows.
 */
package com.mibelix.ibike.module.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.wallet.WalletSetPasswordActivity;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account screens of the sign-in part, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest {

    private static final String PHONE = "13700000000"; // the rider SendMessageActivityTest.signIn registers

    @Test
    public void passwordChangeChecksTheOldPasswordThenChangesItAtTheBackEnd() throws Exception {
        // Each test starts its own server on a free port and stops it in finally, so no back-end
        // state carries between tests.
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            UserManager users = new UserManager(RuntimeEnvironment.getApplication());
            User me = users.getCurrentUser();
            // A known password is stored on the local user first. The wrong-old-password toast
            // below is expected straight after the click, with no waiting.
            me.setPassword("pw");
            users.update(me);

            ChangePswActivity activity = Robolectric.setupActivity(ChangePswActivity.class);
            type(activity.findViewById(R.id.change_psw_et_old_psw), "wrong");
            type(activity.findViewById(R.id.change_psw_et_new_psw), "newpass1");
            activity.findViewById(R.id.change_psw_Button).performClick();
            assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

            type(activity.findViewById(R.id.change_psw_et_old_psw), "pw");
            type(activity.findViewById(R.id.change_psw_et_new_psw), "short");
            activity.findViewById(R.id.change_psw_Button).performClick();
            // With the right old password, the five-character new one is refused and the screen
            // stays open.
            assertEquals("您的密码太短了", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());

            type(activity.findViewById(R.id.change_psw_et_new_psw), "newpass1");
            activity.findViewById(R.id.change_psw_Button).performClick();
            // Waits for the back-end reply; on success the activity finishes.
            for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals("更改成功", ShadowToast.getTextOfLatestToast());
            // The new password is also written to the local user record.
            assertEquals("newpass1", users.getCurrentUser().getPassword());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theBoundPhoneIsVerifiedBySmsBeforeTheWalletPasswordIsSet() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            // bindPhone is the number the typed phone must match before a code is requested.
            ValidationPhoneActivity activity = Robolectric.buildActivity(ValidationPhoneActivity.class,
                    new Intent().putExtra("bindPhone", PHONE)).setup().get();
            type(activity.findViewById(R.id.et_validation_phone), "13711111111");
            activity.findViewById(R.id.tv_validation_phone_get_code).performClick();
            assertEquals("输入手机号不是绑定的手机号码", ShadowToast.getTextOfLatestToast());

            shadowOf(Looper.getMainLooper()).idle(); // butterknife lets the next click through
            type(activity.findViewById(R.id.et_validation_phone), PHONE);
            activity.findViewById(R.id.tv_validation_phone_get_code).performClick();
            // This loop only sleeps, yet the server still records the code, so the request goes
            // out without main-looper work.
            for (int i = 0; i < 200 && server.sentSmsCode(PHONE) == null; i++) {
                Thread.sleep(25);
            }
            // Runs the reply's UI handling before the code is typed.
            shadowOf(Looper.getMainLooper()).idle();
            // The code the server recorded is typed back, so verification uses the code actually
            // issued.
            type(activity.findViewById(R.id.et_validation_phone_code), server.sentSmsCode(PHONE));
            activity.findViewById(R.id.btn_validation_phone).performClick();
            Intent next = null;
            // Success shows as the start of the wallet password screen, which is polled for along
            // with the looper.
            for (int i = 0; i < 200 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(25);
            }
            assertEquals(WalletSetPasswordActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    @Test
    public void anEmailIsBoundWithTheCodeMailedToIt() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            BindEmailActivity activity = Robolectric.buildActivity(BindEmailActivity.class,
                    new Intent().putExtra("hasPsw", true)).setup().get();
            type(activity.findViewById(R.id.bind_email_et), "rider@example.com");
            activity.findViewById(R.id.bind_email_get_code).performClick();
            // The server records the mailed code under the address, and it is read with the same
            // lookup used for SMS codes.
            for (int i = 0; i < 200 && server.sentSmsCode("rider@example.com") == null; i++) {
                Thread.sleep(25);
            }
            shadowOf(Looper.getMainLooper()).idle();
            type(activity.findViewById(R.id.bind_email_et_checkCode), server.sentSmsCode("rider@example.com"));
            activity.findViewById(R.id.bind_email_Button).performClick();
            // The screen finishes once binding succeeds.
            for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
            // The bound address is also kept locally, where ShareUtils reads it back.
            assertEquals("rider@example.com", ShareUtils.getEmailNum(activity));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theThirdDigitOfAPhoneToBindCanBeDeletedBeforeItsSpace() {
        // Needs no server; it only exercises the phone field's own text handling.
        BindPhoneActivity activity = Robolectric.setupActivity(BindPhoneActivity.class);
        EditText phone = activity.findViewById(R.id.bind_phone_et_phone);
        phone.setText("138 ");
        // Deleting index 2 to 3 removes the 8 from "138 ". The field must end as 13, so the
        // trailing space goes too instead of blocking the deletion.
        phone.getText().delete(2, 3);
        assertEquals("13", phone.getText().toString());
    }

    @Test
    public void aTenDigitAgeIsRefusedWhenTheProfileIsCompleted() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            RegisterDetailCompleteActivity activity = Robolectric.setupActivity(RegisterDetailCompleteActivity.class);
            activity.findViewById(R.id.register_age_row).performClick();
            // Ten nines are refused with a toast instead of being taken as an age.
            SignUpTest.enter("9999999999");
            assertEquals("请输入正确的年龄！", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    /**
     * Casts the found view to EditText and replaces its text.
     */
    private static void type(Object field, String text) {
        ((EditText) field).setText(text);
    }
}
