/*
 * Scheduled job that periodically checks whether a ride is being recorded and, if so, makes sure
 * RecordService and its ":recordservice" process are running. onStartJob hands the job parameters
 * to a handler. The handler checks the multi-process preferences, restarts the service if needed
 * and asks JobSchedulerManager to schedule the next run. It then reports the job finished. The
 * static isJobServiceAlive flag is shared with JobSchedulerManager, which cancels the job before
 * rescheduling whenever the flag is set.
 */
package com.mibelix.ibike.module.ride.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.provider.MultiProcessPreferenceHelper;
import com.mibelix.ibike.service.RecordService;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.SystemUtils;

import java.lang.ref.WeakReference;

public class BikeJobService extends JobService {

    private static final String TAG = "BikeJobService";

    /**
     * Set true on each job start and cleared only by cancel(). JobSchedulerManager reads it to
     * decide whether to cancel first.
     */
    public static boolean isJobServiceAlive = false;
    private JobHandler jobHandler;

    private static final int MESSAGE_ID_TASK = 0x0111;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e(TAG, "onCreate");
        jobHandler = new JobHandler(this);
    }

    /**
     * 回调函数方法
     *
     * @param params 任务参数对象
     * @return true -> 任务仍在进行，完成后通过 jobFinished 通知
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtil.e(TAG, "onStartJob");
        // A JobHandler that does not exist yet drops the job here, and no message is posted.
        isJobServiceAlive = true;
        if (jobHandler != null) {
            Message message = new Message();
            message.obj = params;
            message.what = MESSAGE_ID_TASK;
            jobHandler.sendMessage(message);
        }
        // True tells the system the work continues asynchronously until jobFinished is called in
        // onHandleMessage.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LogUtil.e(TAG, "onStopJob");
        if (jobHandler == null) {
            jobHandler = new JobHandler(this);
        }
        // Removing the pending message stops a job the system has stopped from running its check.
        // Returning false asks the system not to reschedule it.
        jobHandler.removeMessages(MESSAGE_ID_TASK);
        return false;
    }

    private static class JobHandler extends Handler {
        /**
         * A weak reference keeps a queued message from holding a destroyed service in memory, and
         * handleMessage skips the work once the reference has cleared.
         */
        private final WeakReference<BikeJobService> weakReference;

        public JobHandler(BikeJobService service) {
            this.weakReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference == null) {
                return;
            }
            final BikeJobService locationJobService = weakReference.get();
            if (locationJobService != null) {
                locationJobService.onHandleMessage(msg);
            }
        }
    }

    private void onHandleMessage(Message msg) {
        checkRideBikeServiceStatus();
        // The next run is scheduled before this one is reported finished. Because
        // isJobServiceAlive is true here, startJobScheduler first cancels the current job id.
        JobSchedulerManager.getInstance().startJobScheduler();
        jobFinished((JobParameters) msg.obj, true);
    }

    private void checkRideBikeServiceStatus() {
        String localRecordId = MultiProcessPreferenceHelper.getString("localRecordId", null);
        String recordFileName = MultiProcessPreferenceHelper.getString("recordFileName", null);
        // With no record id or file name saved, no ride is in progress and no restart is
        // attempted.
        if (StringUtil.isEmpty(localRecordId) || StringUtil.isEmpty(recordFileName)) {
            return;
        }
        boolean isServiceRunning = SystemUtils.isServiceRunning(
                getApplicationContext(), "com.mibelix.ibike.service.RecordService");
        // The process check runs only when the service is reported running, because of the
        // short-circuit.
        boolean isRunningTaskExist = isServiceRunning && SystemUtils.isRunningTaskExist(
                getApplicationContext(), getPackageName() + ":recordservice");
        if (!isServiceRunning || !isRunningTaskExist) {
            LogUtil.e(TAG, "重新拉起");
            // From Android O on, a service started from the background must be started with
            // startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent serviceIntent = new Intent(this, RecordService.class);
                startForegroundService(serviceIntent);
            } else {
                Intent rideServiceIntent = new Intent(BikeJobService.this, RecordService.class);
                startService(rideServiceIntent);
            }
        }
    }

    public static void cancel() {
        // Only clears the flag; the scheduled job itself is cancelled by
        // JobSchedulerManager.stopJobScheduler.
        isJobServiceAlive = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (jobHandler != null) {
            jobHandler.removeCallbacksAndMessages(null);
            jobHandler = null;
        }
    }
}
