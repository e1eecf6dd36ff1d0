/*
 * Uploads a local file to OSS one part at a time. The upload id and the part ETags stay in fields
 * between runs, so a later run starts where the finished parts end. pause() sets a flag that the
 * loop checks before each part, and resume() clears it and starts a new worker thread. Because run
 * is synchronized, that new thread waits for any earlier run to return. A run whose thread is no
 * longer the recorded worker stops, and the completion callback gets either the result or the
 * failure.
 */
package com.mibelix.ibike.network.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.PartETag;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * A multipart upload that can be paused between parts and resumed: the parts already sent are
 * kept, resume goes on with the next one.
 */
public class PauseableUploadTask implements Runnable {

    private final OSS oss;
    private final PauseableUploadRequest request;
    private final OSSCompletedCallback<PauseableUploadRequest, PauseableUploadResult> callback;
    private final OSSProgressCallback<PauseableUploadRequest> progressCallback;
    /**
     * Holds one entry per uploaded part, in part-number order. Its size also gives the next part
     * number and the offset to resume from.
     */
    private final List<PartETag> partETags = new ArrayList<>();
    /**
     * Null until the first run starts the multipart upload. It is reused afterwards, so later
     * parts join the same upload.
     */
    private String uploadId;
    private volatile boolean paused;
    /**
     * The thread most recently started by resume(); it stays null if run is only ever called
     * directly.
     */
    private volatile Thread worker;

    public PauseableUploadTask(OSS oss, PauseableUploadRequest request,
                               OSSCompletedCallback<PauseableUploadRequest, PauseableUploadResult> callback,
                               OSSProgressCallback<PauseableUploadRequest> progressCallback) {
        this.oss = oss;
        this.request = request;
        this.callback = callback;
        this.progressCallback = progressCallback;
    }

    public void pause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Goes on from the next part on a new thread. */
    public void resume() {
        paused = false;
        Thread thread = new Thread(this, "oss-multipart");
        worker = thread;
        thread.start();
    }

    @Override
    public synchronized void run() {
        File file = new File(request.getLocalFile());
        long total = file.length();
        int partSize = request.getPartSize();
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            if (uploadId == null) {
                uploadId = oss.initMultipartUpload(new InitiateMultipartUploadRequest(
                        request.getBucketName(), request.getObjectKey())).getUploadId();
            }
            // Assumes every earlier part was exactly partSize bytes. With partSize 100 and two
            // parts done, offset is 200 and part 3 follows.
            long offset = (long) partETags.size() * partSize;
            while (offset < total) {
                // Checked only between parts, so a pause lets the part in flight finish and record
                // its ETag.
                if (paused || superseded()) {
                    return;
                }
                // The last part takes what remains. For a 250-byte file and partSize 100 that is
                // 50 bytes.
                int length = (int) Math.min(partSize, total - offset);
                byte[] part = new byte[length];
                in.seek(offset);
                in.readFully(part);
                int partNumber = partETags.size() + 1;
                UploadPartRequest upload = new UploadPartRequest(request.getBucketName(),
                        request.getObjectKey(), uploadId, partNumber);
                upload.setPartContent(part);
                partETags.add(new PartETag(partNumber, oss.uploadPart(upload).getETag()));
                offset += length;
                if (progressCallback != null) {
                    progressCallback.onProgress(request, offset, total);
                }
            }
            // A superseded run leaves completion to the newer thread, which finds no parts left
            // and completes.
            if (superseded()) {
                return;
            }
            PauseableUploadResult result = new PauseableUploadResult(oss.completeMultipartUpload(
                    new CompleteMultipartUploadRequest(request.getBucketName(), request.getObjectKey(),
                            uploadId, partETags)));
            if (callback != null) {
                callback.onSuccess(request, result);
            }
        } catch (IOException e) {
            // File errors reach the callback wrapped as a ClientException. A paused or superseded
            // run calls neither callback.
            fail(new ClientException(e.getMessage(), e), null);
        } catch (ClientException e) {
            fail(e, null);
        } catch (ServiceException e) {
            fail(null, e);
        }
    }

    /**
     * False when no worker has been recorded, so a direct run() is never superseded.
     */
    private boolean superseded() {
        Thread current = worker;
        return current != null && current != Thread.currentThread();
    }

    private void fail(ClientException clientException, ServiceException serviceException) {
        if (callback != null) {
            callback.onFailure(request, clientException, serviceException);
        }
    }
}
