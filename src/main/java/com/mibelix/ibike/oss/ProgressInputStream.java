/*
 * Wraps an input stream and reports the bytes read through an OSS progress callback, about every
 * hundredth of the total and again at the end.
 */
package com.mibelix.ibike.oss;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream {

    private long totalSize;
    private long currentSize = 0;
    private long step = 1;
    private InputStream stream;
    private OSSProgressCallback progressCallback;


    public ProgressInputStream(InputStream stream, OSSProgressCallback progressCallback, long totalSize) {
        this.stream = stream;
        this.progressCallback = progressCallback;
        this.totalSize = totalSize;
        // For a total of 100 or less, step stays 1 and every byte reports. For 1055, step is 10,
        // so reports come at 10, 20, ..., 1050, and then at 1055 through the equality test.
        if(this.totalSize > 100){
            this.step = this.totalSize/100;
        }
    }


    @Override
    public int read() throws IOException {
        // Only single-byte read is overridden; InputStream's default bulk reads call it once per
        // byte, so they are counted too.
        int result = stream.read();
        if (result == -1) {
            return result;
        }
        currentSize += 1;
        if (currentSize % step == 0 || currentSize == totalSize) {
            // No request object is available here, so null is passed.
            progressCallback.onProgress(null, currentSize, totalSize);
        }
        return result;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }
}
