package com.mibelix.ibike.constant.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.mibelix.ibike.util.AppUtils;

import java.io.File;

/**
 * App-wide constants: the app's folders under its external files dir ("blackbird/<type>/"), the
 * version, the debug flag. entity.Constants and model.Constants (older names) extend this class.
 */
public class Constants {

    /** The app's root folder, under the external files dir. */
    public static final String BLACK_BIRD_ROOT = "blackbird";

    /** Set from the application's debuggable flag by setIsDebug (IBikeApp.onCreate). */
    public static boolean isDebug = false;

    /** One-shot flag: the next photo pick adds to the album. Cleared by whoever acts on it. */
    public static boolean addAlbums = false;

    /** Offsets of the floating riding widget from its gravity (bottom, centred). */
    public static final int WIDGET_X = 0;
    public static final int WIDGET_Y = 0;

    /** The app's folders; each is "blackbird/" plus the lower-case name. */
    public enum BlackBirdDirType {
        SHARE, RECORDS, CACHES, BOOK, NAVIGATION_BOOK, DEVICE, DEVICE_UPDATE, SEGMENT_MATCH,
        COURSE_JSON, COURSE_PACE, PHOTOPATH, LUBAN, MEDALS, TTS, TEMP, DEBUG;

        public String dirName() {
            return name().toLowerCase();
        }
    }

    protected Constants() {
    }

    /**
     * The absolute path of the folder, ending in "/", created when missing, e.g.
     * ".../files/blackbird/share/".
     */
    public static String getBlackBirdDir(BlackBirdDirType type) {
        File dir = new File(getFilesRoot(), BLACK_BIRD_ROOT + File.separator + type.dirName());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * A folder from getBlackBirdDir as a path under the external files dir ("blackbird/tts/"),
     * the form DownloadManager.Request.setDestinationInExternalFilesDir takes. Other paths are
     * returned as they are.
     */
    public static String getBlackBirdInnerFileDir(String path) {
        if (path == null) {
            return null;
        }
        String root = getFilesRoot().getAbsolutePath() + File.separator;
        return path.startsWith(root) ? path.substring(root.length()) : path;
    }

    /** versionName of the installed app ("" when the package manager doesn't know it). */
    public static String getVERSION() {
        Context context = AppUtils.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName() {
        return AppUtils.getContext().getPackageName();
    }

    public static void setIsDebug(Context context) {
        isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static File getFilesRoot() {
        Context context = AppUtils.getContext();
        File external = context.getExternalFilesDir(null);
        return external != null ? external : context.getFilesDir();
    }
}
