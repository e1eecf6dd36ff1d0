/*
 * Static helpers for device binding, permissions, screen and animation effects, dates, files, map
 * geometry, saved medals and video codec checks. Most persisted values go through SPUtils into the
 * "MyUser" store, so setters and getters here share keys. The "deviceName" key is written by both
 * setFlagShow and setDeviceInfo. The medal list is stored as one JSON string that gson rebuilds
 * and rewrites on every change. File writing runs writeTxtToFile, then makeFilePath, then
 * makeRootDirectory. getMaxPoints, getLat_v and getLat_List are instance methods, and getLat_List
 * reads the dotNum field through getLat_v.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike;

import android.Manifest;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.model.LatLng;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.bean.DeviceScanned;
import com.mibelix.ibike.module.main.bean.MadelBeanL;
import com.mibelix.ibike.module.stream.record.track.trackvideo.video.Compounder;
import com.mibelix.ibike.util.LinearRegression;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UtilsL {

    /**
     * Writes the name and flag only when the name is non-empty, so an empty or null name leaves
     * both stored values unchanged. Because it shares the "deviceName" key with setDeviceInfo,
     * each call overwrites the name the other stored.
     */
    public static void setFlagShow(String deviceName, boolean show) {
        if (!TextUtils.isEmpty(deviceName)) {
            SPUtils.getInstance("MyUser").put("deviceName", deviceName);
            SPUtils.getInstance("MyUser").put("isShow", show);
        }
    }

    /**
     * Reads the same "deviceName" key as getDeviceInfoName, so both return the last name saved by
     * either setter, or "" if none was saved.
     */
    public static String getDeviceName() {
        return SPUtils.getInstance("MyUser").getString("deviceName", "");
    }

    public static boolean isShow() {
        return SPUtils.getInstance("MyUser").getBoolean("isShow", false);
    }


    /**
     * Saves name, MAC and signal strength under three separate keys; a later setFlagShow call can
     * replace the name but not the MAC or RSSI.
     */
    public static void setDeviceInfo(DeviceScanned deviceScanned) {
        SPUtils.getInstance("MyUser").put("deviceName", deviceScanned.getDeviceName());
        SPUtils.getInstance("MyUser").put("deviceMac", deviceScanned.getMac());
        SPUtils.getInstance("MyUser").put("deviceRssi", deviceScanned.getRssi());
    }

    public static String getDeviceInfoMac() {
        return SPUtils.getInstance("MyUser").getString("deviceMac", "");
    }

    public static String getDeviceInfoName() {
        return SPUtils.getInstance("MyUser").getString("deviceName", "");
    }

    /**
     * Returns -1 when no RSSI has been stored, which callers can tell apart from a saved reading
     * only if a real reading is never -1.
     */
    public static int getDeviceInfoRssi() {
        return SPUtils.getInstance("MyUser").getInt("deviceRssi", -1);
    }

    /**
     * Walks at most 100 running-service entries and compares each one's class name with
     * serviceName exactly, so a short or partial class name never matches.
     */
    public static Boolean isServiceRunning(Context ctx, String serviceName) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> servicesList = am.getRunningServices(100);
        Iterator<ActivityManager.RunningServiceInfo> l = servicesList.iterator();
        while (l.hasNext()) {
            ActivityManager.RunningServiceInfo si = l.next();
            // The loop does not break on a match; it still scans every remaining entry, and the
            // result is the same either way.
            if (serviceName.equals(si.service.getClassName())) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    /**
     * Checks by the fully qualified class name string, so renaming or moving that service class
     * without updating this string makes the check always return false.
     */
    public static boolean isBB10SServiceing(Context context) {
        return isServiceRunning(context, "com.mibelix.ibike.module.device.inbike.bindinbike.Bind10SService");
    }

    /**
     * The three values are saved together but read by separate getters, each of which returns ""
     * for a key never written.
     */
    public static void setSignTeamsNameAndId(String accountid, String teamname, String teamid) {
        SPUtils.getInstance("MyUser").put("accountid", accountid);
        SPUtils.getInstance("MyUser").put("teamName", teamname);
        SPUtils.getInstance("MyUser").put("teamId", teamid);
    }

    public static String getSignTeamsName() {
        return SPUtils.getInstance("MyUser").getString("teamName", "");
    }


    public static String getSignTeamsId() {
        return SPUtils.getInstance("MyUser").getString("teamId", "");
    }


    public static String getSignAccountId() {
        return SPUtils.getInstance("MyUser").getString("accountid", "");
    }

    /**
     * When the permission is already granted, this returns without calling dialogCallback at all,
     * so callers must not rely on the callback firing. Otherwise the callback gets false from the
     * cancel button or the do-not-ask-again path, and true from the confirm button.
     */
    public static void showPermissionTip(Context context, @NonNull String title, @Nullable String content, DialogCallback dialogCallback, String permission) {
        if (PermissionsUtils.isGranted(context, permission)) {//如果权限已经授权直接进入下一步
            return;
        }
        // The do-not-ask-again flag is looked up by the text form of
        // PermissionsUtils.getDenied(permission); when set, no dialog is shown and the user is
        // sent to the settings screen by a toast.
        if (ShareUtils.getDoNotAskAgain(context, String.valueOf(PermissionsUtils.getDenied(permission)))) {
            ToastUtils.showToast("请去权限管理开启对应权限");
            dialogCallback.onResult(false);
            return;
        }
        try {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.MaterialTheme)
                    .setTitle(title)
                    .setCancelable(false)
                    .setNegativeButton("取消", (dialog, which) -> {
                        dialog.dismiss();
                        dialogCallback.onResult(false);
                    })
                    .setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                        dialogCallback.onResult(true);
                    });
            // The message line is only added when content is non-empty, so a null or empty content
            // gives a title-only dialog.
            if (!StringUtil.isEmpty(content)) {
                builder.setMessage(content);
            }
            builder.show();
        } catch (Exception e) {
            // If building or showing the dialog throws, for example with a context that cannot
            // host a dialog, the flow continues as if the user had confirmed.
            dialogCallback.onResult(true);
        }
    }

    /**
     * This variant does no permission check and offers a single confirm action that always reports
     * true; touching outside does not dismiss it.
     */
    public static void showPermissionTip(Context context, @NonNull String title, @Nullable String content, DialogCallback dialogCallback) {
        new QMUIDialog.MessageDialogBuilder(context)
                .setTitle(title)
                .setCanceledOnTouchOutside(false)
                .setMessage(content)
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    dialogCallback.onResult(true);
                }).show();
    }

    /**
     * Counts the permissions RxPermissions reports as not granted and returns true only when that
     * count is zero, so an empty array yields true.
     */
    public static boolean hasPermission(AppCompatActivity activity, String[] permissions) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        int number = 0;
        for (String permission : permissions) {
            boolean granted = rxPermissions.isGranted(permission);
            if (!granted) {
                number++;
            }
        }
        return number == 0;
    }

    /**
     * Same counting check as the AppCompatActivity overload, for callers holding a
     * FragmentActivity.
     */
    public static boolean hasPermission(FragmentActivity activity, String[] permissions) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        int number = 0;
        for (String permission : permissions) {
            boolean granted = rxPermissions.isGranted(permission);
            if (!granted) {
                number++;
            }
        }
        return number == 0;
    }

    /**
     * Receives the user's choice from the permission dialogs: true to proceed, false when declined
     * or blocked.
     */
    public interface DialogCallback {
        void onResult(boolean success);
    }

    /**
     * Returns true at once when all four audio, camera and media permissions are granted.
     * Otherwise it shows the explanation dialog and starts the system request only after the user
     * confirms.
     */
    public static boolean checkPermission(AppCompatActivity mActivity) {
        String[] permissions = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO
        };

        if (PermissionsUtils.isGranted(mActivity, permissions)) {
            return true;
        } else {
            // An AtomicBoolean is used because the request callback is a lambda and cannot assign
            // a local boolean; isGranted::set stores the grant result.
            AtomicBoolean isGranted = new AtomicBoolean(false);
            UtilsL.showPermissionTip(mActivity,
                    "飞轮骑行需要如下权限以录制轨迹视频",
                    "1.录音权限：用于录制轨迹音频\n" +
                            "2.相机权限：用于录制轨迹画面\n" +
                                "3.存储权限：用于存储轨迹视频"
                    , isShow -> {
                        if (isShow) {
                            // Declining the explanation dialog skips the system request entirely,
                            // so isGranted stays false.
                            PermissionsUtils.requestPermission(mActivity, isGranted::set, permissions);
                        }
                    }, Arrays.toString(permissions));
            return isGranted.get();
        }
    }

    public static final int SCREEN_REQUEST_CODE = 1;
    public static int SCREEN_CODE = 123;

    /**
     * Reads the runtime grant of POST_NOTIFICATIONS through PermissionsUtils.
     */
    public static boolean isNotificationEnabled(Context context) {
        return PermissionsUtils.isGranted(context, Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Shared Gson instance used to serialise and rebuild the saved medal list.
     */
    public static Gson gson = new Gson();

    private static final String TAG = "UtilsL";

    /**
     * Lays content out behind the status and navigation bars, hides both bars, and keeps them
     * hidden in immersive mode until the user swipes.
     */
    public static void fullScreen(AppCompatActivity mActivity, boolean lightStatus) {
        Window window = mActivity.getWindow();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.getDecorView().setSystemUiVisibility(option);
        // This window flag is required for setStatusBarColor to take effect, which here makes any
        // revealed status bar transparent.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static int setRidingStatus(int type) {
        return 0;
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Activity mActivity, float dpValue) {
        // Scale is the display density, for example 2.75 on a device whose one dp spans 2.75
        // pixels.
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Activity mActivity, float pxValue) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        // Same rounding the other way: 100 px at density 2.75 is about 36.36, plus 0.5 gives
        // 36.86, which truncates to 36 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static boolean isPhoneManufacturers() {
        return false;
    }

    public static void animationInAndOut(View view, boolean in) {
        int left = view.getLeft();
        int width = view.getWidth();
        // Cancels any running animation first so a new slide does not fight a previous one on the
        // same view.
        view.clearAnimation();
        int screenWidth = ScreenUtils.getScreenWidth();

        Animation mShowAction;
        if (in) {
            // Sliding in starts one full screen width to the right and ends at the view's own
            // position.
            mShowAction = new TranslateAnimation(screenWidth, 0, 0, 0);

        } else {
            // Sliding out moves the view one screen width to the left, off screen.
            mShowAction = new TranslateAnimation(0, -screenWidth, 0, 0);

        }
        mShowAction.setDuration(600);
        mShowAction.setFillEnabled(true);
        // Fill-after keeps the end position, so after sliding out the view stays drawn off screen
        // until another animation is set or cleared.
        mShowAction.setFillAfter(true);

        mShowAction.setAnimationListener(null);
        // Attaches the animation and starts it immediately rather than waiting for the view's next
        // draw pass.
        view.setAnimation(mShowAction);
        mShowAction.startNow();
    }

    /**
     * Same slide as the other overload, but time sets the duration in milliseconds instead of the
     * fixed 600.
     */
    public static void animationInAndOut(View view, boolean in, int time) {
        int left = view.getLeft();
        int width = view.getWidth();
        view.clearAnimation();
        int screenWidth = ScreenUtils.getScreenWidth();

        Animation mShowAction;
        if (in) {
            mShowAction = new TranslateAnimation(screenWidth, 0, 0, 0);

        } else {
            mShowAction = new TranslateAnimation(0, -screenWidth, 0, 0);

        }
        mShowAction.setDuration(time);
        mShowAction.setFillEnabled(true);
        mShowAction.setFillAfter(true);

        mShowAction.setAnimationListener(null);
        view.setAnimation(mShowAction);
        mShowAction.startNow();
    }


    /*************************************************************************************************************************************************************
     * 获取当前日期
     */
    public static String getCurrentTime() {
        StringBuffer getTime = new StringBuffer();
        // Formats today's date with the default locale's medium date style, so the text depends on
        // the device language.
        DateFormat dateInstance = DateFormat.getDateInstance();
        DateFormat.getTimeInstance();
        DateFormat.getDateTimeInstance();
        getTime.append(dateInstance.format(new Date()));
        return getTime + "";
    }


    /**************************************************************************************************************************************************************
     * 写入数据到SD卡
     * 指定路径
     * 指定名称
     */
    public static String writeTxtToFile(String strcontent, String filePath, String fileName) {
        //生成文件路径
        makeFilePath(filePath, fileName);
        // The path is plain concatenation, so filePath must end with a separator or the name is
        // joined onto the folder name.
        String strFilePath = filePath + fileName;
        // 每次写入时都换行写
        String strContent = strcontent + "\r\n";
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                LogUtil.d("TestFile", "Create the file:" + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode "rwd" writes file content straight through to storage on every write.
            try (RandomAccessFile raf = new RandomAccessFile(file, "rwd")) {
                // Seeking to the current length makes each call append a new line instead of
                // overwriting earlier content.
                raf.seek(file.length());
                // getBytes uses the platform default charset for the line's text.
                raf.write(strContent.getBytes());
            }
            // Returns the absolute path on success and "" after any failure, which is only logged.
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e("TestFile", "Error on write File:" + e);

        }
        return "";
    }


    /****************************************************************************************************************************************************************
     * 创建文件
     * 指定路径的父路径
     */
    public static File makeFilePath(String filePath, String fileName) {
        // Ensures the folder exists before the file is created inside it.
        makeRootDirectory(filePath);
        File file = null;
        try {
            // Uses the same concatenation as writeTxtToFile, so the separator rule applies here
            // too.
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            // Creation errors are only printed; the File object is still returned, so callers must
            // check exists() themselves.
            e.printStackTrace();
        }
        return file;
    }

    /****************************************************************************************************************************************************************
     * 创建文件夹
     * 传入的路径不存在时创建
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last folder level; if a parent is missing it returns
                // false and nothing is created.
                file.mkdir();
            }
        } catch (Exception e) {
            LogUtil.i("error:", e + "");
        }
    }

    /*************************************************************************************************************************************************************
     * Assets文件下的文件写入SD卡
     * FileName 源文件名字
     */
    public static String fileToSD(Context context,String FileName) {
        // Assets are copied into the Compounder.baseUrl folder, and the target path is that folder
        // plus the asset name, so baseUrl must end with a separator.
        String baseAPP = Compounder.baseUrl;
        File dir = null;
        try {
            dir = new File(baseAPP);

            String path = Compounder.baseUrl + FileName;
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(path);
            // A copy happens only when the target file does not exist yet; an existing file is
            // reused as is, even if it differs from the asset.
            if (!file.exists()) {
                file.createNewFile();
                LogUtil.e(TAG, "写入文件--" + FileName);

                try (InputStream is = context.getAssets().open(FileName);
                     FileOutputStream fos = new FileOutputStream(new File(path))) {
                    // Copies in 1 KB chunks until read returns -1 at the end of the asset.
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                    fos.flush();
                } catch (Exception e) {
                    // On a failed copy the partial file is deleted so the next call retries the
                    // copy, and the exception is rethrown to the outer handler.
                    file.delete();
                    throw e;
                }

                return path;
            } else {
                LogUtil.e(TAG, "文件存在--" + FileName);

                return path;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("错误异常", e.getMessage());
            // Every failure, including a missing asset, ends here and returns "" instead of a
            // path.
            return "";
        }
    }

    /****************************************************************************************************************************************************
     * 日期加减
     * numTtpe day hour
     */
    public static String getPastDate(int past, String numTtpe, boolean isTime) {

        // Shifts the current time back by past days or hours; any other unit string leaves it
        // unchanged, and a negative past moves it forward.
        Calendar calendar = Calendar.getInstance();
        if ("day".equalsIgnoreCase(numTtpe)) {
            // The default calendar is lenient, so out-of-range fields roll over: going back 5 days
            // from day-of-year 3 gives -2, which becomes a late day of the previous year.
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - past);
        } else if ("hour".equalsIgnoreCase(numTtpe)) {
            // Hours roll over the same way: 3 hours back from 01:00 is field value -2, normalised
            // to 22:00 on the previous day.
            calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) - past);
        }
        Date today = calendar.getTime();

        SimpleDateFormat format;
        if (isTime) {
            // Minute precision matches the pattern timePK and timePK2 parse, so these strings can
            // be compared directly.
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        } else {
            format = new SimpleDateFormat("yyyy-MM-dd");
        }
        String result = format.format(today);
        return result;
    }

    /****************************************************************************************************************************************************
     * 获取当前日期时间
     */
    public static String getCurrentTime2() {
        // Zero hours back gives the current date and time at minute precision.
        return getPastDate(0, "hour", true);
    }

    /****************************************************************************************************************************************************
     * 时间戳比较
     */
    public static int timePK(String time1, String time2) {

        long time_1 = 0;
        long time_2 = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // If either string fails to parse, its value stays 0, so an unparsable time counts as
        // earlier than any valid one.
        try {
            time_1 = sdf.parse(time1).getTime();
            time_2 = sdf.parse(time2).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns 1 only when time1 is strictly later; equal times and earlier times both give -1.
        if (time_1 > time_2) {
            return 1;
        } else {
            return -1;
        }
    }



    /****************************************************************************************************************************************************
     * 时间戳比较
     */
    public static boolean timePK2(String time1, String time2) {

        long time_1 = 0;
        long time_2 = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            time_1 = sdf.parse(time1).getTime();
            time_2 = sdf.parse(time2).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // True only when time1 is strictly later than time2; equal times give false.
        if (time_1 > time_2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The parameter is applied in hours, not days: setMedalShowTime(2) stores the time two hours
     * before now.
     */
    static public void setMedalShowTime(int day) {
        SPUtils.getInstance("MyUser").put("time", getPastDate(day, "hour", true));
    }

    /**
     * Returns "" when no time has been stored.
     */
    static public String getMedalShowTime() {
        return SPUtils.getInstance("MyUser").getString("time", "");
    }

    public double getDegrees(LatLng sp, LatLng ep) {
        double lats = sp.latitude;
        double lngs = sp.longitude;
        double late = ep.latitude;
        double lnge = ep.longitude;


        return 0;
    }

    /*************************************************************************************************************************************************************
     *  计算角度
     *  用轨迹前若干个点做线性回归，求趋势方向与正北方向的夹角
     */
    public static double getDirection(List<LatLng> allPointsList) {

        // Takes the angle of the track's early direction from its first few points; tracks of 100
        // points or fewer get a fixed 45 instead.
        List<LatLng> allPoints = new ArrayList<>();

        // Longer tracks sample more leading points: over 1000 points uses the first 29, over 300
        // the first 19, over 100 the first 9.
        if (allPointsList.size() > 1000) {
            for (int i = 0; i <= 28; i++) {
                allPoints.add(allPointsList.get(i));
            }
        } else if (allPointsList.size() > 300) {
            for (int i = 0; i <= 18; i++) {
                allPoints.add(allPointsList.get(i));
            }
        } else if (allPointsList.size() > 100) {
            for (int i = 0; i <= 8; i++) {
                allPoints.add(allPointsList.get(i));
            }
        } else {

            return 45;
        }

        //保存所有点的x坐标
        double[] x = new double[allPoints.size()];
        //保存所有点的y坐标
        double[] y = new double[allPoints.size()];

        for (int i = 0; i < allPoints.size(); i++) {
            // Latitude is the regression's input and longitude its output.
            x[i] = allPoints.get(i).latitude;
            y[i] = allPoints.get(i).longitude;
        }

        LinearRegression linear = new LinearRegression(x, y);


        // The start point keeps the first latitude and takes its longitude from linear.getResult
        // at that latitude.
        LatLng midPoint = new LatLng(x[0], linear.getResult(x[0]));

        // A point 0.01 degrees of latitude due north of the start gives the reference direction
        // for the angle.
        LatLng northPoint = new LatLng(midPoint.latitude + 0.01, midPoint.longitude);

        // The end point is built the same way at the last sampled latitude, so both ends lie on
        // the regression line.
        LatLng trendPoint = new LatLng(x[x.length - 1], linear.getResult(x[x.length - 1]));

        double degree = PublicUtils.getAngle(midPoint, trendPoint, northPoint);

        // When the trend moves to a smaller longitude, the angle is mirrored to 360 minus itself
        // so the result covers the full circle: 30 becomes 330.
        if (midPoint.longitude > trendPoint.longitude) {
            degree = 360 - degree;
        }
        LogUtil.e("要旋转的角度是：", degree + "");
        return degree;
    }

    /*************************************************************************************************************************************************************
     *  计算四边点
     */
    public List<LatLng> getMaxPoints(List<LatLng> lats) {
        // Returns an empty list for no points; otherwise four padded corners of the box enclosing
        // every point.
        List<LatLng> list = new ArrayList<>();
        if (lats.size() == 0) {
            return list;
        }
        LatLng sp = lats.get(0);
        double lat_max = sp.latitude;
        double lat_min = sp.latitude;
        double lon_max = sp.longitude;
        double lon_min = sp.longitude;
        for (int i = 0; i < lats.size(); i++) {
            LatLng p = lats.get(i);
            if (p.latitude > lat_max) {
                lat_max = p.latitude;
            }
            if (p.latitude < lat_min) {
                lat_min = p.latitude;
            }
            if (p.longitude > lon_max) {
                lon_max = p.longitude;
            }
            if (p.longitude < lon_min) {
                lon_min = p.longitude;
            }
        }
        // 0.005f is a float literal widened to double, so the padding is very slightly below 0.005
        // degrees on each side.
        lat_max = lat_max + 0.005f;
        lat_min = lat_min - 0.005f;
        lon_max = lon_max + 0.005f;
        lon_min = lon_min - 0.005f;

        // Corners go in order: min lat/min lon, max lat/min lon, max lat/max lon, min lat/max lon,
        // which traces the box edge without crossing.
        list.add(new LatLng(lat_min, lon_min));
        list.add(new LatLng(lat_max, lon_min));
        list.add(new LatLng(lat_max, lon_max));
        list.add(new LatLng(lat_min, lon_max));
        return list;
    }

    /****************************************************************************************************************************************************
     *  计算速度
     */
    double dotNum = 15;

    /**
     * Returns one interpolation step per axis: the span divided by dotNum + 1, which is 16 while
     * dotNum is 15.
     */
    public LatLng getLat_v(LatLng sp, LatLng ep) {
        double lat_start = sp.latitude;
        double lon_start = sp.longitude;
        double lat_end = ep.latitude;
        double lon_end = ep.longitude;
        // From latitude 0 to 1.6 the step is 1.6 / 16 = 0.1 degrees.
        LatLng v = new LatLng(((lat_end - lat_start) / (dotNum + 1)), ((lon_end - lon_start) / (dotNum + 1)));
        return v;
    }

    /****************************************************************************************************************************************************
     * 两点之间的模拟点
     */
    public List<LatLng> getLat_List(LatLng sp, LatLng ep) {
        // Builds dotNum evenly spaced points strictly between sp and ep, leaving out both
        // endpoints.
        LatLng v = getLat_v(sp, ep);
        List<LatLng> list = new ArrayList<>();
        for (int i = 0; i < dotNum; i++) {

            // Step i + 1 runs from 1 to dotNum, so with the 0 to 1.6 example the points are 0.1,
            // 0.2 up to 1.5.
            double lat_new = sp.latitude + v.latitude * (i + 1);
            double lon_new = sp.longitude + v.longitude * (i + 1);
            LatLng temp = new LatLng(lat_new, lon_new);
            list.add(temp);
        }
        return list;
    }

    /****************************************************************************************************************************************************
     * 添加本地保存的勋章
     */


    public static void addMadelFlag(MadelBeanL.MyTeamRefHonorsRecentBean madelBeanL) {
        // Appends without a duplicate check, so repeated calls can store the same medal more than
        // once; judgeMadelFlag is the variant that checks first.
        List<MadelBeanL.MyTeamRefHonorsRecentBean> listMadelSave = getMadelFlag();
        // getMadelFlag returns null when nothing is stored, so that case starts a new list.
        if (listMadelSave != null) {
            listMadelSave.add(madelBeanL);
            SPUtils.getInstance("MyUser").put("honorflag", gson.toJson(listMadelSave));

        } else {
            List<MadelBeanL.MyTeamRefHonorsRecentBean> listMadel = new ArrayList<>();
            listMadel.add(madelBeanL);
            SPUtils.getInstance("MyUser").put("honorflag", gson.toJson(listMadel));

        }
    }

    /****************************************************************************************************************************************************
     * 获取本地保存的勋章
     */

    public static List<MadelBeanL.MyTeamRefHonorsRecentBean> getMadelFlag() {
        // Returns null rather than an empty list when the key is unset or holds "", so callers
        // must check for null.
        List<MadelBeanL.MyTeamRefHonorsRecentBean> listMadel = null;
        String listStr = SPUtils.getInstance("MyUser").getString("honorflag", "");
        if (!TextUtils.isEmpty(listStr)) {
            LogUtil.e("本地", listStr);
            // A TypeToken keeps the element type, so Gson rebuilds MyTeamRefHonorsRecentBean
            // objects instead of generic maps.
            listMadel = gson.fromJson(listStr, new TypeToken<List<MadelBeanL.MyTeamRefHonorsRecentBean>>() {
            }.getType());
        }
        return listMadel;
    }

    /****************************************************************************************************************************************************
     * 判断勋章是否相同，不存在则保存到本地
     */
    public static boolean judgeMadelFlag(MadelBeanL.MyTeamRefHonorsRecentBean madelBeanL) {
        // Returns true when an equal medal is already stored and writes nothing; otherwise it
        // saves the medal and returns false.
        List<MadelBeanL.MyTeamRefHonorsRecentBean> listMadelSave = getMadelFlag();

        if (listMadelSave != null) {
            for (int i = 0; i < listMadelSave.size(); i++) {
                LogUtil.e("本地勋章", listMadelSave.get(i).getTeam().getTeamName());
                // Two medals count as the same only when team name, team code and honor tags all
                // match, so each stored medal and the new one need a team with these three values
                // set.
                if (madelBeanL.getTeam().getTeamName().equals(listMadelSave.get(i).getTeam().getTeamName())
                        && madelBeanL.getTeam().getTeamCode().equals(listMadelSave.get(i).getTeam().getTeamCode())
                        && madelBeanL.getTeam().getTeamHonorTags().equals(listMadelSave.get(i).getTeam().getTeamHonorTags())) {
                    return true;

                }
            }
            // The whole list is serialised again with the new medal at the end, replacing the
            // stored JSON.
            listMadelSave.add(madelBeanL);
            SPUtils.getInstance("MyUser").put("honorflag", gson.toJson(listMadelSave));
            LogUtil.e("本地勋章不存在则添加", gson.toJson(listMadelSave));
            return false;
        } else {
            LogUtil.e("本地勋章", "111");

            // First medal ever: a one-item list is stored and false returned, the same as for any
            // new medal.
            List<MadelBeanL.MyTeamRefHonorsRecentBean> listMadel = new ArrayList<>();
            listMadel.add(madelBeanL);
            SPUtils.getInstance("MyUser").put("honorflag", gson.toJson(listMadel));
            return false;
        }

    }

    /**
     * Public mutable statics naming the two video creation modes returned by createVideoWay.
     */
    public static int VIDEO_WAY_ONE = 1;
    public static int VIDEO_WAY_TWO = 2;

    /**
     * Every branch assigns VIDEO_WAY_ONE, so the result is VIDEO_WAY_ONE on every device model.
     */
    public static int createVideoWay() {
        int ways = VIDEO_WAY_ONE;
        // The model name is upper-cased so the contains checks ignore the case the device reports.
        String xinhao = DeviceUtils.getModel().toUpperCase();
        LogUtil.e("xinhao", xinhao);
        if (xinhao.contains("OPPOA79")) {
            ways = VIDEO_WAY_ONE;
        } else if (xinhao.contains("VIVOZ3")) {
            ways = VIDEO_WAY_ONE;
        } else if (xinhao.contains("OPPORENO3")) {
            ways = VIDEO_WAY_ONE;
        } else if (xinhao.contains("OPPOA92S")) {
            ways = VIDEO_WAY_ONE;
        } else {
            ways = VIDEO_WAY_ONE;
        }
        return ways;
    }

    /**
     * Scans every registered codec, skips decoders, and returns true on the first encoder whose
     * name contains "hevc".
     */
    public static boolean isH265EncoderSupport() {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            String name = codecInfo.getName();
            if (!codecInfo.isEncoder()) {
                continue;
            }
            // The match is case-sensitive, so only lowercase "hevc" in the codec name counts.
            if (name.contains("hevc")) {
                Log.e("支持", "hevc");
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as the HEVC check, matching "h264" or "H264" in the encoder name.
     */
    public static boolean isH264EncoderSupport() {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            String name = codecInfo.getName();
            if (!codecInfo.isEncoder()) {
                continue;
            }
            if (name.contains("h264") || name.contains("H264")) {
                Log.e("支持", "h264");
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan again, matching "AVC" or "avc", which covers encoders that name H.264 by that
     * term.
     */
    public static boolean isAVCEncoderSupport() {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            String name = codecInfo.getName();
            if (!codecInfo.isEncoder()) {
                continue;
            }
            if (name.contains("AVC") || name.contains("avc")) {
                Log.e("支持", "AVC");
                return true;
            }
        }
        return false;
    }

    /**
     * True only when no HEVC, H.264 or AVC encoder was found and an encoder named with "h263" or
     * "H263" exists.
     */
    public static boolean isH263OnlyEncoderSupport() {
        // When any of the first three checks succeeds, the H.263 scan is skipped and false is
        // returned.
        if (isH265EncoderSupport() == false && isH264EncoderSupport() == false && isAVCEncoderSupport() == false) {
            int numCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                String name = codecInfo.getName();
                if (!codecInfo.isEncoder()) {
                    continue;
                }
                if (name.contains("h263") || name.contains("H263")) {
                    Log.e("支持", "h263");
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Runs scale and rotation together on one animator over the given duration; a null view does
     * nothing.
     */
    public static void startShakeByPropertyAnim(final View view, float scaleSmall, final float scaleLarge, float shakeDegrees, long duration) {
        if (view == null) {
            return;
        }
        // Scale starts at 1, dips to scaleSmall at a quarter, holds scaleLarge from half to three
        // quarters, and returns to 1, so the view ends at normal size.
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, scaleSmall),
                Keyframe.ofFloat(0.5f, scaleLarge),
                Keyframe.ofFloat(0.75f, scaleLarge),
                Keyframe.ofFloat(1f, 1f)
        );

        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, scaleSmall),
                Keyframe.ofFloat(0.5f, scaleLarge),
                Keyframe.ofFloat(0.75f, scaleLarge),
                Keyframe.ofFloat(1f, 1f)
        );

        // Rotation alternates between minus and plus shakeDegrees every tenth of the duration and
        // returns to 0 at the end; with 1000 ms each swing takes 100 ms.
        Keyframe k0 = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe k1 = Keyframe.ofFloat(.10000f, -1 * shakeDegrees);
        Keyframe k2 = Keyframe.ofFloat(.20000f, shakeDegrees);
        Keyframe k3 = Keyframe.ofFloat(.30000f, -1 * shakeDegrees);
        Keyframe k4 = Keyframe.ofFloat(.40000f, shakeDegrees);
        Keyframe k5 = Keyframe.ofFloat(.50000f, -1 * shakeDegrees);
        Keyframe k6 = Keyframe.ofFloat(.60000f, shakeDegrees);
        Keyframe k7 = Keyframe.ofFloat(.70000f, -1 * shakeDegrees);
        Keyframe k8 = Keyframe.ofFloat(.80000f, shakeDegrees);
        Keyframe k9 = Keyframe.ofFloat(.90000f, -1 * shakeDegrees);
        Keyframe k10 = Keyframe.ofFloat(1.0f, 0.0f);
        PropertyValuesHolder pvhShake = PropertyValuesHolder.ofKeyframe(View.ROTATION, k0, k1, k2, k3, k4, k5, k6, k7, k8, k9, k10);

        // One animator drives all three properties, so scale and shake stay in step and end
        // together.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhShake);
        objectAnimator.setDuration(duration).start();
    }


}
