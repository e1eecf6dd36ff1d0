package com.mibelix.ibike;

import android.content.Context;

/**
 * The older screens' name for the version offer; module.update.UpdateManager does the work.
 */
public class UpdateManager extends com.mibelix.ibike.module.update.UpdateManager {

    public UpdateManager(Context context, String url, int ret, String currentVersion, String feature) {
        super(context, url, ret, currentVersion, feature);
    }
}
