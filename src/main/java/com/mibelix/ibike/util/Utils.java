package com.mibelix.ibike.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;
import com.mibelix.ibike.module.routebook.bean.TrackPoint;
import com.mibelix.ibike.constant.app.Constants;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * General helpers of the app: its start-up environment, sizes, pictures, the screen wake lock and
 * the points of a recorded track.
 */
public class Utils {

    private static final String TAG = "Utils";

    /** Folder of the speech engine's model files; set by initialEnv. */
    public static String mTTSDirPath;

    private static PowerManager.WakeLock wakeLock;

    private Utils() {
    }

    /** Run once when the app starts: sets up the paths the app's helpers use. */
    public static void initialEnv(Context context) {
        mTTSDirPath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.TTS);
        if (mTTSDirPath.endsWith("/")) {
            mTTSDirPath = mTTSDirPath.substring(0, mTTSDirPath.length() - 1);
        }
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean ExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Decodes the picture, scaled down by a power of two until it is no larger than
     * maxWidth x maxHeight (0 for either: no limit on it). null when it can't be decoded.
     */
    public static Bitmap safeDecodeStream(Context context, Uri uri, int maxWidth, int maxHeight)
            throws FileNotFoundException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(resolver, uri, options);
        int scale = 1;
        if (options.outWidth > 0 && options.outHeight > 0) {
            while ((maxWidth > 0 && options.outWidth / (scale * 2) >= maxWidth)
                    || (maxHeight > 0 && options.outHeight / (scale * 2) >= maxHeight)) {
                scale *= 2;
            }
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return decode(resolver, uri, options);
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options)
            throws FileNotFoundException {
        InputStream in = resolver.openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            CloseUtils.closeIO(in);
        }
    }

    /** PNG bytes of the bitmap (the share SDKs' thumbnails); recycled after when needRecycle. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /** Bytes the bitmap takes in memory. */
    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }

    /** The parcelled bytes of the object (stored as Base64 by ShareUtils). */
    public static byte[] toBytes(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Keeps the screen on (riding): a bright-screen wake lock, held until setScreenLightOff. The
     * choice is kept as "screen" in "ScreenStatus", which RidingSetting and the start read.
     */
    @SuppressWarnings("deprecation")
    public static synchronized void setScreenLightOn(Context context) {
        saveScreenLight(context, true);
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public static void setScreenLightOff(Context context) {
        saveScreenLight(context, false);
        releaseWakeLock();
    }

    private static void saveScreenLight(Context context, boolean on) {
        context.getSharedPreferences("ScreenStatus", Context.MODE_PRIVATE).edit().putBoolean("screen", on).apply();
    }

    public static synchronized void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /** A team's distance in metres as kilometres, e.g. 123456 gives "123.46". */
    public static String formatTeamDistance(int meters) {
        return new DecimalFormat("0.##").format(meters / 1000.0);
    }

    /** The file path of a picked picture: a file: uri's path, or the media store's data column. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "no data column for " + uri, e);
        }
        return null;
    }

    /** Makes a ListView inside a scrolling view as tall as all its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /** The points of a recorded track ("lat,lng,...;lat,lng,...;"), kept in GCJ-02. */
    public static List<LatLng> stringToGeoPointList(String track) {
        return stringToGeoPointList(track, "GCJ-02", "GCJ-02");
    }

    /**
     * The points of a track, converted from the source coordinate system to the target one
     * ("WGS-84", "GCJ-02", "BD-09"). Points that don't parse, and the 0/±1 placeholders, are
     * skipped.
     */
    public static List<LatLng> stringToGeoPointList(String track, String source, String target) {
        List<LatLng> points = new ArrayList<>();
        if (track == null) {
            return points;
        }
        for (String node : track.split(";")) {
            String[] fields = node.split(",");
            if (fields.length < 2 || fields[0].isEmpty() || fields[1].isEmpty()) {
                continue;
            }
            double lat;
            double lng;
            try {
                lat = Double.parseDouble(fields[0]);
                lng = Double.parseDouble(fields[1]);
            } catch (NumberFormatException e) {
                continue;
            }
            if ((lat == 0 && lng == 0) || (lat == 1 && lng == 1) || (lat == -1 && lng == -1)) {
                continue;
            }
            double[] p = convert(lat, lng, source, target);
            points.add(new LatLng(p[0], p[1]));
        }
        return points;
    }

    /** As stringToGeoPointList, each point with its height (the third field; 0 where missing). */
    public static List<TrackPoint> stringToTrackPointList(String track, String source, String target) {
        List<TrackPoint> points = new ArrayList<>();
        if (track == null) {
            return points;
        }
        for (String node : track.split(";")) {
            List<LatLng> p = stringToGeoPointList(node, source, target);
            if (p.isEmpty()) {
                continue;
            }
            String[] fields = node.split(",");
            double height = 0;
            try {
                height = fields.length > 2 ? Double.parseDouble(fields[2]) : 0;
            } catch (NumberFormatException e) {
                // no height: 0
            }
            points.add(new TrackPoint(p.get(0), height));
        }
        return points;
    }

    private static double[] convert(double lat, double lng, String source, String target) {
        if (source.equals(target)) {
            return new double[]{lat, lng};
        }
        double[] gcj;
        if ("WGS-84".equals(source)) {
            gcj = GPSUtil.gps84_To_Gcj02(lat, lng);
        } else if ("BD-09".equals(source)) {
            gcj = GPSUtil.bd09_To_Gcj02(lat, lng);
        } else {
            gcj = new double[]{lat, lng};
        }
        if ("WGS-84".equals(target)) {
            return GPSUtil.gcj02_To_Gps84(gcj[0], gcj[1]);
        } else if ("BD-09".equals(target)) {
            return GPSUtil.gcj02_To_Bd09(gcj[0], gcj[1]);
        }
        return gcj;
    }
}
