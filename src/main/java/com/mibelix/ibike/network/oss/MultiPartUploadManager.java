/*
 * Holds one OSS client, bucket, part size and displayer for a series of uploads. Each asyncUpload
 * call builds a PauseableUploadRequest for that bucket and part size, wraps it in a
 * PauseableUploadTask with the caller's callbacks, and runs the task on a new thread.
 */
package com.mibelix.ibike.network.oss;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

/**
 * Starts the pauseable multipart uploads of OssService, each on its own thread.
 */
public class MultiPartUploadManager {

    private final OSS oss;
    private final String bucket;
    private final int partSize;
    private final ImageDisplayer displayer;

    public MultiPartUploadManager(OSS oss, String bucket, int partSize, ImageDisplayer displayer) {
        this.oss = oss;
        this.bucket = bucket;
        this.partSize = partSize;
        this.displayer = displayer;
    }

    /**
     * Returns as soon as the thread starts, before the upload ends, so the caller can keep the
     * task. Every call starts its own thread, so nothing here limits how many uploads run at once.
     */
    public PauseableUploadTask asyncUpload(String object, String localFile,
                                           OSSCompletedCallback<PauseableUploadRequest, PauseableUploadResult> callback,
                                           OSSProgressCallback<PauseableUploadRequest> progressCallback) {
        PauseableUploadTask task = new PauseableUploadTask(oss,
                new PauseableUploadRequest(bucket, object, localFile, partSize), callback, progressCallback);
        new Thread(task, "oss-multipart").start();
        return task;
    }
}
