/*
 * Foreground service that records the screen into an MP4 file through MediaProjection and
 * MediaRecorder. onStartCommand reads the projection grant from its intent, sizes the capture,
 * posts the foreground notification, obtains the projection and prepares the recorder. It then
 * mirrors the screen into the recorder's surface through a virtual display and starts recording.
 * Recording lasts until the service is destroyed; onDestroy releases the display, recorder and
 * projection. When UtilsL reports VIDEO_WAY_ONE, produceVideo can mix in music and copies the
 * result to the album. File paths are keyed by the recordId stored in the MyUser preferences.
 */
package com.mibelix.ibike.module.stream.record.track.trackvideo.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.stream.record.track.trackvideo.TrackDetailVideoActivity;
import com.mibelix.ibike.module.stream.record.track.trackvideo.video.Compounder;
import com.mibelix.ibike.util.ImageSaveUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenRecordService extends Service {

    private final String TAG = "ScreenRecordService";

    /**
     * Raw output path, set in createMediaRecorder and read by produceVideo after recording stops.
     */
    private String videoPath;
    /**
     * Projection grant passed by the starter under "resultCode" and "data"; both go to
     * getMediaProjection.
     */
    private int mResultCode;
    private Intent mResultData;
    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private MediaRecorder mMediaRecorder;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mScreenDensity;
    private boolean isVideoSd = false;//是否标清录屏
    private boolean isStop = true;
    private MediaPlayer mediaPlayer;
    /**
     * Set to a timestamp when the recorder is built; produceVideo treats an empty value as no
     * recording attempted.
     */
    private String curTime;

    public ScreenRecordService() {
    }

    /**
     * Comes from the "playMusic" extra and defaults to true; it decides whether produceVideo mixes
     * in the music track.
     */
    private boolean playMusic = true;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e(TAG, "服务开启");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mResultCode = intent.getIntExtra("resultCode", 1);
        mResultData = intent.getParcelableExtra("data");
        playMusic = intent.getBooleanExtra("playMusic", true);
        // Sizing must run before createMediaRecorder, which uses mScreenWidth and mScreenHeight
        // for setVideoSize and the bitrate.
        getScreenBaseInfo();
        // The service goes to the foreground before the projection is requested, because recent
        // Android versions need a running foreground service before getMediaProjection.
        createNotificationChannel();
        mMediaProjection = createMediaProjection();
        mMediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
            }
        }, null);
        mMediaRecorder = createMediaRecorder();
        // Prepare failed and the recorder was already released, so the service stops without
        // creating a display.
        if (mMediaRecorder == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Must follow prepare, since the recorder's input surface exists only after it.
        mVirtualDisplay = createVirtualDisplay();
        // A failing start is only logged, and the service stays running with its display attached.
        try {
            mMediaRecorder.start();
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "mMediaRecorder start exception:" + e.getMessage());
            e.printStackTrace();
        }
        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy");
        // Teardown order is display, then recorder, then projection, so nothing is still rendering
        // into the recorder surface when it resets.
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mMediaRecorder != null) {
            mMediaRecorder.setOnErrorListener(null);
            mMediaProjection.stop();
            mMediaRecorder.reset();
        }

        if (mMediaProjection != null) {

            mMediaProjection.stop();
            mMediaProjection = null;
        }
        // The raw file becomes an album video here only under VIDEO_WAY_ONE.
        if (UtilsL.createVideoWay() == UtilsL.VIDEO_WAY_ONE) {
            produceVideo();
        }
        LogUtil.e("xinhao", "" + UtilsL.createVideoWay());
    }


    private void produceVideo() {
        // Both values are set in createMediaRecorder, so this returns when no recorder was ever
        // built.
        if (TextUtils.isEmpty(curTime) || TextUtils.isEmpty(videoPath)) {
            return;
        }
        File file = new File(videoPath);
        LogUtil.e("ceshi11111", "" + file.length());
        // A missing or empty file reports length 0, which means nothing was recorded and nothing
        // is saved.
        if (file.length() > 0) {
            // The merged output sits beside the raw file under the same recordId with a _2 suffix,
            // e.g. HD<id>.mp4 becomes HD<id>_2.mp4.
            String afterCompounder = Compounder.baseUrl + "HD" + SPUtils.getInstance("MyUser").getString("recordId") + "_2.mp4";
            if (!TextUtils.isEmpty(videoPath)) {
                File file1 = new File(afterCompounder);
                if (!file1.exists()) {
                    try {
                        file1.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                String dataPath = videoPath;
                if (playMusic) {
                    try {
                        new Compounder(dataPath, Compounder.baseUrl + Compounder.MUSICNAME, Compounder.NOT_DC_EC_TYPE, afterCompounder).start();
                        // The merged file is kept only if it is larger than the raw recording, and
                        // only then is the raw file deleted. Otherwise, or if an exception is
                        // thrown, dataPath stays on the raw file.
                        if (file1.length() > file.length()) {
                            dataPath = afterCompounder;
                            file.delete();
                        }
                    } catch (Exception e) {
                        LogUtil.e("ceshi11", e.getMessage() + "");
                    }
                }
                // A millisecond timestamp gives each album copy a distinct name.
                String fileName = "trackVideo_" + System.currentTimeMillis() + ".mp4";
                Uri uri = ImageSaveUtil.saveVideoFileToAlbum(IBikeApp.getContext(), new File(dataPath), fileName);
                if (uri != null) {
                    // 通知媒体库更新
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    // The scan broadcast is limited to the app's own package.
                    mediaScanIntent.setPackage(Constants.getPackageName());
                    sendBroadcast(mediaScanIntent);

                    ToastUtils.showToast("视频已生成，请相册查看");
                } else {
                    LogUtil.e(TAG, "视频保存到相册失败: " + fileName);
                    ToastUtils.showToast("视频保存失败，请重试");
                }

            }
        }
    }

    /**
     * Caps the capture height at 1920 and scales the width by the same ratio, raising any result
     * under 940 to 960. For example, a 1080x2400 screen gives 864, so the capture becomes
     * 960x1920. Devices with only an H.263 encoder get a fixed 480x640 instead.
     */
    private void getScreenBaseInfo() {
        // 获取当前屏幕信息
        mScreenWidth = ScreenUtils.getScreenWidth();
        mScreenHeight = ScreenUtils.getScreenHeight();
        mScreenDensity = ScreenUtils.getScreenDensityDpi();
        int screenHeight = mScreenHeight;
        if (screenHeight >= 1920) {
            mScreenHeight = 1920;
            int width = (int) (mScreenWidth * (1920D / screenHeight));
            if (width < 940) {
                width = 960;
            }
            mScreenWidth = width;
        }
        if (UtilsL.isH263OnlyEncoderSupport()) {
            mScreenWidth = 480;
            mScreenHeight = 640;
        }
        isVideoSd = true;
        LogUtil.e(TAG, "mScreenWidth" + mScreenWidth + "   mScreenHeight=" + mScreenHeight + "   mScreenDensity=" + mScreenDensity);
    }

    private MediaProjection createMediaProjection() {
        LogUtil.e(TAG, "Create MediaProjection");
        return ((MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE)).getMediaProjection(mResultCode, mResultData);
    }

    /**
     * Builds the recorder for HD<recordId>.mp4, calling the setters in the order MediaRecorder
     * requires: source, format, file, size, encoder, bitrate, frame rate, then prepare. If prepare
     * throws, it releases the recorder and returns null.
     */
    private MediaRecorder createMediaRecorder() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        curTime = simpleDateFormat.format(new Date(System.currentTimeMillis())).replace(" ", "");
        LogUtil.e(TAG, "Create MediaRecorder");
        MediaRecorder mediaRecorder = new MediaRecorder();
        String savePath;
        savePath = Compounder.baseUrl + "HD" + SPUtils.getInstance("MyUser").getString("recordId") + ".mp4";
        videoPath = savePath;
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(videoPath);
        mediaRecorder.setVideoSize(mScreenWidth, mScreenHeight);  //after setVideoSource(), setOutFormat()
        // H.263 is chosen only when it is the sole supported encoder, which matches the 480x640
        // size set earlier; otherwise H.264 is used.
        if (UtilsL.isH263OnlyEncoderSupport()) {
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H263);
        } else {
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);  //after setOutputFormat()
        }
        // getScreenBaseInfo sets isVideoSd to true before this runs, so this branch is the one
        // applied.
        if (isVideoSd) {
            // Bitrate is width times height times 2 bits per second; a 960x1920 capture gives
            // 3,686,400.
            mediaRecorder.setVideoEncodingBitRate(mScreenWidth * 2 * mScreenHeight);
            mediaRecorder.setVideoFrameRate(30);    //after setVideoSource(), setOutFormat()
        } else {
            mediaRecorder.setVideoEncodingBitRate(mScreenWidth * 4 * mScreenHeight);
            mediaRecorder.setVideoFrameRate(60);
        }
        try {
            mediaRecorder.prepare();
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
            mediaRecorder.release();
            return null;
        }
        return mediaRecorder;
    }


    /**
     * Mirrors the screen at the capped size and the device density into the recorder's input
     * surface, with no callback or handler.
     */
    private VirtualDisplay createVirtualDisplay() {
        Handler handler = new Handler();
        return mMediaProjection.createVirtualDisplay(TAG, mScreenWidth, mScreenHeight, mScreenDensity, 16,
                mMediaRecorder.getSurface(), null, null);
    }

    /**
     * Builds an ongoing notification whose tap opens TrackDetailVideoActivity and registers the
     * low-importance track_record channel on API 26 and up. It then promotes the service to the
     * foreground with id 110, passing an explicit service type on API 34 and up.
     */
    private void createNotificationChannel() {

        Notification.Builder builder = new Notification.Builder(this.getApplicationContext());

        Intent notificationIntent = new Intent(this, TrackDetailVideoActivity.class);

        // PendingIntents need a mutability flag from API 31 (S); older versions pass no flags.
        int uniqueCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, uniqueCode); // 设置PendingIntent


        builder
                .setContentIntent(pendingIntent) // 设置PendingIntent
                .setSmallIcon(R.drawable.launcher) // 设置状态栏内的小图标
                .setContentText("轨迹视频录制中")
                .setWhen(System.currentTimeMillis()); // 设置该通知发生的时间

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "track_record";
            builder.setChannelId(channelId);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "track_record";
            String channelName = "track_record";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
        Notification notification = builder.build(); // 获取构建好的Notification
        notification.defaults = Notification.DEFAULT_SOUND; //设置为默认的声音
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {//重要
            startForeground(110, notification, 32);//重要
        } else {
            startForeground(110, notification);//重要
        }

    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
