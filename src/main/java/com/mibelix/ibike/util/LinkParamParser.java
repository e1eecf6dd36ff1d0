package com.mibelix.ibike.util;

import android.app.Activity;
import android.content.Intent;

import com.mibelix.ibike.module.message.bean.LinkParam;

/**
 * Opens the screen a link (a scanned code, a message) points at: the same screens, chosen by the
 * link's action, that a notification of that link opens (LocalNotificationHelper). An unknown
 * action opens nothing.
 */
public class LinkParamParser {

    private LinkParamParser() {
    }

    public static void parseLinkParam(Activity activity, LinkParam linkParam) {
        if (linkParam == null) {
            return;
        }
        Intent intent = LocalNotificationHelper.getInstance().createNotificationIntent(linkParam);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
