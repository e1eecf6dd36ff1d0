/*
 * Lazily created singleton that schedules and cancels the single BikeJobService job, identified by
 * JOB_ID. startJobScheduler cancels any live job and then schedules a new one, but only while
 * multi-process preferences hold both a record id and a record file name.
 */
package com.mibelix.ibike.module.ride.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.provider.MultiProcessPreferenceHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;

public class JobSchedulerManager {

    private static final String TAG = "JobSchedulerManager";

    private static JobSchedulerManager instance;
    /**
     * Static, but assigned in the private constructor, so it is set once getInstance has run.
     */
    private static JobScheduler mJobScheduler;
    private static final int JOB_ID = 999;

    private JobSchedulerManager() {
        mJobScheduler = (JobScheduler) IBikeApp.getContext()
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    public static JobSchedulerManager getInstance() {
        if (instance == null) {
            synchronized (JobSchedulerManager.class) {
                if (instance == null) {
                    instance = new JobSchedulerManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开启JobScheduler去定时唤醒任务
     */
    public void startJobScheduler() {
        LogUtil.e(TAG, "startJobScheduler");
        // Cancelling first clears isJobServiceAlive and removes the existing job before a new one
        // is built.
        if (BikeJobService.isJobServiceAlive) {
            stopJobScheduler();
        }
        String localRecordId = MultiProcessPreferenceHelper.getString("localRecordId", null);
        String recordFileName = MultiProcessPreferenceHelper.getString("recordFileName", null);
        // Without an active record nothing is scheduled. A job cancelled just above therefore
        // stays cancelled, which ends the periodic checks.
        if (StringUtil.isEmpty(localRecordId) || StringUtil.isEmpty(recordFileName)) {
            return;
        }
        JobInfo.Builder builder = new JobInfo.Builder(
                JOB_ID, new ComponentName(IBikeApp.getContext(), BikeJobService.class));
        // setPrefetch is applied only on versions newer than TIRAMISU.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            builder.setPrefetch(true);
        }
        // The job runs no sooner than 120 * 1000 = 120000 ms (two minutes) after scheduling.
        // Retries back off from 120 s with policy 0, which is JobInfo.BACKOFF_POLICY_LINEAR.
        builder.setMinimumLatency(120 * 1000).setBackoffCriteria(120 * 1000, 0);
        JobInfo jobInfo = builder.build();
        LogUtil.e(TAG, "开始定时执行该系统任务");
        // Scheduling with the same JOB_ID replaces any job already pending under that id.
        mJobScheduler.schedule(jobInfo);
    }

    /**
     * 停止JobScheduler
     */
    public void stopJobScheduler() {
        LogUtil.e(TAG, "停止定时执行该系统任务");
        BikeJobService.cancel();
        mJobScheduler.cancel(JOB_ID);
    }
}
