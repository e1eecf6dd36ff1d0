/*
 * Foreground-less service that plays the bundled silent audio resource in a loop while it runs.
 * Each start command queues playMusic on a small thread pool. playMusic and stopMusic are
 * synchronized on the service, so starting and releasing the player never overlap. On destroy the
 * pool is shut down and the player released, and the service starts itself again if
 * RecordService.isRecording is still true.
 */
package com.mibelix.ibike.module.ride.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.mibelix.ibike.R;
import com.mibelix.ibike.service.RecordService;
import com.mibelix.ibike.util.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RideMusicService extends Service {

    private static final String TAG = "RideMusicService";

    private MediaPlayer mediaPlayer;
    private ExecutorService executorService;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e(TAG, "onCreate");
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent);
        // After the first playback completes, the listener restarts the track and turns on
        // looping, so every later pass repeats without another completion.
        mediaPlayer.setOnCompletionListener(player -> {
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The pool is built only on the first start command and reused afterwards. It has 3 fixed
        // threads and a queue bounded at 1024 tasks.
        if (executorService == null) {
            ThreadFactory threadFactory = new ThreadFactory() {
                private final AtomicInteger mCount = new AtomicInteger(1);

                @Override
                public Thread newThread(Runnable runnable) {
                    return new Thread(runnable, "rideMusicService # " + mCount.getAndIncrement());
                }
            };

            executorService = new ThreadPoolExecutor(3, 3, 0, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(1024), threadFactory);
        }
        executorService.execute(this::playMusic);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    private synchronized void playMusic() {
        // Repeated start commands are harmless: a player that is already playing, or one that has
        // been released, is left alone.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            LogUtil.e(TAG, "playMusic");
            mediaPlayer.start();
        }
    }

    private synchronized void stopMusic() {
        if (mediaPlayer != null) {
            LogUtil.e(TAG, "stopMusic");
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // Release runs even when the player is not playing, and the null assignment makes any
            // later playMusic a no-op.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy");
        if (executorService != null) {
            // shutdown lets queued playMusic tasks still run, but they find a null player after
            // stopMusic.
            executorService.shutdown();
        }
        stopMusic();
        //仍在记录骑行时重新启动本服务
        if (RecordService.isRecording) {
            LogUtil.e(TAG, "re startService");
            startService(new Intent(getApplicationContext(), RideMusicService.class));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound, only started.
        return null;
    }
}
