/*
 * An immutable request holding the four values a multipart upload needs. Every field is final and
 * set once in the constructor.
 */
package com.mibelix.ibike.network.oss;

import com.alibaba.sdk.android.oss.model.OSSRequest;

/**
 * A multipart upload of a local file to bucket/object, in parts of partSize bytes.
 */
public class PauseableUploadRequest extends OSSRequest {

    private final String bucketName;
    private final String objectKey;
    private final String localFile;
    /**
     * Stored as given, without range checks. As an int, one part can be at most Integer.MAX_VALUE
     * bytes.
     */
    private final int partSize;

    public PauseableUploadRequest(String bucketName, String objectKey, String localFile, int partSize) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.localFile = localFile;
        this.partSize = partSize;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getLocalFile() {
        return localFile;
    }

    public int getPartSize() {
        return partSize;
    }
}
