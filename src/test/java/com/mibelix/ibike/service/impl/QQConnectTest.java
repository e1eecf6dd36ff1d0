/*
 * Checks the two branches of QQApiMananger.connect. A stored ext-user binding with connect id 102
 * for client 7 is written through UserManager on a plain activity first. If the binding's expiry
 * is in the future, connect reports success at once with a null result. An expired binding sends
 * it into the login flow instead, whose error only shows after the main looper is idled.
 */
package com.mibelix.ibike.service.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.ExtInfo;
import com.mibelix.ibike.service.ApiListener;
import com.mibelix.ibike.service.ApiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** QQ sign-in for sharing: a stored, unexpired QQ binding is reused; otherwise QQ's login runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QQConnectTest {
    /**
     * Callbacks append rather than overwrite, so a second callback would show up in the compared
     * text.
     */
    private final StringBuilder outcome = new StringBuilder();

    private void connectWithBinding(long expireTime) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UserManager users = new UserManager(activity);
        // Client id 7 is set both on the user manager and on the binding below.
        users.setClientId(7);
        ExtInfo ext = new ExtInfo();
        ext.setConnectId(102);
        ext.setClientid(7);
        ext.setExtUserId("qq-open-id");
        ext.setAccessToken("qq-token");
        // The expiry is compared with the current time in milliseconds, and each test passes a
        // time relative to now.
        ext.setExpireTime(expireTime);
        users.addOrUpdateExtUser(ext);
        ApiManager qq = new QQApiMananger(activity);
        qq.init();
        qq.connect(new ApiListener() {
            @Override
            public void success(Object result) {
                outcome.append("success ").append(result);
            }

            @Override
            public void error(Object error) {
                outcome.append("error");
            }
        });
    }

    @Test
    public void storedQQBindingIsReused() {
        // The binding expires one hour from now, so it is still valid.
        connectWithBinding(System.currentTimeMillis() + 3_600_000L);
        assertEquals("success null", outcome.toString());
    }

    @Test
    public void expiredQQBindingLogsInAndReportsQQUnavailable() {
        // The binding expired one second ago.
        connectWithBinding(System.currentTimeMillis() - 1000L);
        // The error only shows up after the main looper is idled, so it is not reported during
        // connect itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error", outcome.toString());
    }
}
