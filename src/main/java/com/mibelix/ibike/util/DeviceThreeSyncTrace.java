/*
 * Appends timestamped diagnostic lines to one log file per process, and to logcat, only while
 * Constants.isDebug is set. Callers build each line on their own thread. A single daemon executor
 * then opens the file in append mode and writes the line, so lines land in call order.
 * ensureLogFile picks the file lazily under a lock the first time it is needed, and
 * flushBestEffort queues an empty task on the same executor to wait for earlier writes.
 */
package com.mibelix.ibike.util;

import com.mibelix.ibike.constant.app.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 异步诊断日志：所有标签写入同一文件（不按 TAG 分文件），仅在调试模式下记录。
 * <p>日志位于 {@link Constants.BlackBirdDirType#DEBUG} 目录下的子目录：{@code device_three_sync}。
 * <p>文件名：{@code device3_sync_yyyyMMdd.log}，同一天重复启动会向同一文件追加。
 * <p>{@code log(TAG, msg)} 的第一参数仅作 logcat 风格前缀写入每行，不参与文件名。
 */
public final class DeviceThreeSyncTrace {

    private static final String TAG = "DeviceThreeSyncTrace";

    private static final String DIR_NAME = "device_three_sync";
    private static final String FILE_PREFIX = "device3_sync_";

    /**
     * Guards only the first creation of sLogFile in ensureLogFile.
     */
    private static final Object FILE_LOCK = new Object();
    /** 首次 {@link #ensureLogFile} 时固定一次，后续全部写入该文件。 */
    private static volatile File sLogFile;
    /**
     * Null until ensureLogFile succeeds, and stays null if it threw.
     */
    private static volatile String sLogFilePath;

    /** 单线程有序追加，避免日志乱序。 */
    private static final ExecutorService EXECUTOR =
            Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "Device3SyncTrace");
                    // A daemon thread does not keep the JVM alive, so queued lines not yet written
                    // when the process exits may be lost.
                    t.setDaemon(true);
                    return t;
                }
            });

    private DeviceThreeSyncTrace() {
    }

    /**
     * 记录一行：前缀含时间戳与 {@code tag}；写入 {@code DEBUG} 目录下固定文件名；同时 logcat {@link LogUtil#i}。
     */
    public static void log(String tag, String msg) {
        if (msg == null) {
            msg = "null";
        }
        // Nothing is formatted, logged or queued when debugging is off.
        if (!Constants.isDebug) return;
        // The timestamp and thread name are taken here, on the caller's thread, not when the
        // executor writes.
        String line = buildLine(tag, msg);
        LogUtil.i(TAG, line);
        writeAsync(line);
    }

    public static void log(String tag, String msg, Throwable t) {
        if (!Constants.isDebug) return;
        if (t == null) {
            log(tag, msg);
            return;
        }
        // The stack trace is appended after a newline, so one entry spans several lines in the
        // file and in logcat.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        log(tag, msg + "\n" + sw);
    }

    /** 返回固定日志文件路径。 */
    public static String getLogFilePath() {
        // Returns null if ensureLogFile failed to set up the file.
        ensureLogFile();
        return sLogFilePath;
    }

    /**
     * 尽量等待队列中已提交的写入任务完成。
     * 与写入同一单线程队列，返回后该调用<strong>之前</strong>已提交的追加应已执行完。
     */
    public static void flushBestEffort(long timeoutMs) {
        try {
            // The empty task finishes only after every task queued before it on the single thread.
            // Timeouts and any other exception are swallowed, so returning does not prove the
            // writes landed.
            EXECUTOR.submit(() -> {
            }).get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Throwable ignored) {
        }
    }

    private static void writeAsync(String line) {
        EXECUTOR.execute(() -> {
            try {
                ensureLogFile();
                File f = sLogFile;
                if (f == null) {
                    return;
                }
                // The file is opened, flushed and closed for each line.
                try (FileOutputStream out = new FileOutputStream(f, true)) {
                    out.write(line.getBytes(StandardCharsets.UTF_8));
                    out.write('\n');
                    out.flush();
                }
            } catch (Throwable t) {
                // Failures are only logged, so the executor thread keeps serving later lines.
                LogUtil.e(TAG, "writeAsync failed", t);
            }
        });
    }

    private static void ensureLogFile() {
        // Double-checked locking: the volatile read skips the lock once the file is set.
        if (sLogFile != null) return;
        synchronized (FILE_LOCK) {
            if (sLogFile != null) return;
            try {
                // A failed mkdirs shows up later as an open failure that writeAsync logs.
                String base = Constants.getBlackBirdDir(Constants.BlackBirdDirType.DEBUG);
                File dir = new File(base, DIR_NAME);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The day stamp is taken once, so a process running past midnight keeps appending
                // to the first day's file.
                String dayStamp = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
                sLogFile = new File(dir, FILE_PREFIX + dayStamp + ".log");
                sLogFilePath = sLogFile.getAbsolutePath();
                LogUtil.i(TAG, "logFile=" + sLogFilePath);
            } catch (Throwable t) {
                LogUtil.e(TAG, "ensureLogFile failed", t);
            }
        }
    }

    private static String buildLine(String tag, String msg) {
        String ts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        return ts + " [" + Thread.currentThread().getName() + "] " + tag + ": " + msg;
    }
}
