/*
 * Holds what a completed multipart upload returned. It keeps the ETag and location as final
 * fields, and copies the request id, status code and response headers into the OSSResult base.
 */
package com.mibelix.ibike.network.oss;

import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.OSSResult;

/**
 * The end of a finished multipart upload.
 */
public class PauseableUploadResult extends OSSResult {

    private final String eTag;
    private final String location;

    /**
     * Reads every value at construction, so result must be non-null.
     */
    public PauseableUploadResult(CompleteMultipartUploadResult result) {
        this.eTag = result.getETag();
        this.location = result.getLocation();
        setRequestId(result.getRequestId());
        setStatusCode(result.getStatusCode());
        setResponseHeader(result.getResponseHeader());
    }

    public String getETag() {
        return eTag;
    }

    public String getLocation() {
        return location;
    }
}
