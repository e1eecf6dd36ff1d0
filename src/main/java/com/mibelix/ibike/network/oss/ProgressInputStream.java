/*
 * Wraps a stream and reports read progress to an OSS progress callback, passing null as the
 * request.
 */
package com.mibelix.ibike.network.oss;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream {
  private InputStream stream;
  private OSSProgressCallback progressCallback;

  private long currentSize = 0;
  private long totalSize;
  private long step = 1;

  public ProgressInputStream(
      InputStream inputStream, OSSProgressCallback progressCallback, long totalSize) {
    this.stream = inputStream;
    this.progressCallback = progressCallback;
    this.totalSize = totalSize;

    // Progress is reported about every 1% of totalSize. A total of 1005 bytes gives a step of 10,
    // while totals of 100 or less keep a step of 1 and report every byte.
    if (this.totalSize > 100) {
      step = this.totalSize / 100;
    }
  }

  @Override
  public int read() throws IOException {
    int ret = stream.read();
    if (ret == -1) {
      return ret;
    }

    currentSize += 1;
    // The second test reports the last byte when totalSize is not a multiple of step, as with byte
    // 1005 above.
    if (currentSize % step == 0 || currentSize == totalSize) {
      progressCallback.onProgress(null, currentSize, totalSize);
    }

    return ret;
  }

  @Override
  public void close() throws IOException {
    stream.close();
  }
}
