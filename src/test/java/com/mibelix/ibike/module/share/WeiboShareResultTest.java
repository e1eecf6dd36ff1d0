/*
 * Builds ShareEntryActivity under a plain Application, which @Config puts in place of the app's
 * own, and calls its Weibo error callback directly with a UiError. The activity must then toast
 * "分享失败" and be finishing.
 */
package com.mibelix.ibike.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sina.weibo.sdk.common.UiError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Weibo's share result: a failed share is told and the screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeiboShareResultTest {

    @Test
    public void failedWeiboShareIsToldAndCloses() {
        ShareEntryActivity activity = Robolectric.setupActivity(ShareEntryActivity.class);
        activity.onError(new UiError(-1, "Weibo is not available", null));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
