/*
 * Wraps an OSS client bound to one bucket to start asynchronous downloads, single-request uploads
 * and multipart uploads. Each method checks the object name and local file first; on a failed
 * check it only logs and returns, so the caller's callback never fires. asyncPutImage attaches a
 * server callback only if setCallbackAddress was called before it. Multipart uploads go to a
 * MultiPartUploadManager that is built once in the constructor with the fixed part size.
 */
package com.mibelix.ibike.network.oss;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mibelix.ibike.util.FileUtils;
import com.mibelix.ibike.util.LogUtil;

import java.io.File;
import java.util.HashMap;

/** Aliyun OSS service api wrapper. */
public class OssService {

  /**
   * Part size handed to the multipart manager: 256 * 1024 = 262144 bytes.
   */
  private static final int partSize = 256 * 1024;

  private OSS oss;
  private String bucket;

  private MultiPartUploadManager multiPartUploadManager;

  private String callbackAddress;

  public OssService(OSS oss, String bucket, ImageDisplayer displayer) {
    this.oss = oss;
    this.bucket = bucket;

    multiPartUploadManager = new MultiPartUploadManager(oss, bucket, partSize, displayer);
  }

  public void setCallbackAddress(String callbackUrl) {
    this.callbackAddress = callbackUrl;
  }

  public void asyncGetImage(
      String object, OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback) {
    // Null or empty names return before any request is built, so callback is not invoked.
    if (object == null || "".equals(object)) {
      LogUtil.w("AsyncGetImage", "ObjectNull");
      return;
    }

    LogUtil.d("GetImage", "Start");

    // Create get object request.
    GetObjectRequest get = new GetObjectRequest(bucket, object);

    // Async get object.
    oss.asyncGetObject(get, callback);
  }

  public void asyncPutImage(
      String object,
      String localFile,
      OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback,
      OSSProgressCallback<PutObjectRequest> progressCallback) {
    if ("".equals(object)) {
      LogUtil.w("AsyncPutImage", "ObjectNull");
      return;
    }

    // Convert heic to jpg.
    localFile = FileUtils.convertHeic2Jpg(localFile);
    // Check exist.
    if (!new File(localFile).exists()) {
      LogUtil.w("AsyncPutImage", "FileNotExist");
      LogUtil.w("LocalFile", localFile);
      return;
    }

    PutObjectRequest put = new PutObjectRequest(bucket, object, localFile);

    // The address is read when the request is built, so a later setCallbackAddress affects only
    // requests built after it.
    if (callbackAddress != null) {
      put.setCallbackParam(
          new HashMap<String, String>() {
            private static final long serialVersionUID = 9083314206923423935L;

            {
              put("callbackUrl", callbackAddress);
              // ${object} is a plain Java literal here and is passed to OSS unexpanded.
              put("callbackBody", "filename=${object}");
            }
          });
    }

    if (progressCallback != null) {
      put.setProgressCallback(progressCallback);
    }

    oss.asyncPutObject(put, callback);
  }

  public PauseableUploadTask asyncMultiPartUpload(
      String object,
      String localFile,
      OSSCompletedCallback<PauseableUploadRequest, PauseableUploadResult> callback,
      OSSProgressCallback<PauseableUploadRequest> updateCallback) {
    if ("".equals(object)) {
      LogUtil.w("AsyncMultiPartUpload", "ObjectNull");
      return null;
    }

    // Unlike asyncPutImage, there is no HEIC conversion, so the path is checked as given.
    if (!new File(localFile).exists()) {
      LogUtil.w("AsyncMultiPartUpload", "FileNotExist");
      LogUtil.w("LocalFile", localFile);
      return null;
    }

    LogUtil.d("MultiPartUpload", localFile);

    // A null return means one of the checks above failed; otherwise the manager's task is
    // returned.
    return multiPartUploadManager.asyncUpload(object, localFile, callback, updateCallback);
  }
}
