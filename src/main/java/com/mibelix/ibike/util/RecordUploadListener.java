/*
 * Declares callbacks for record file uploads: a per-file start, success with a result, failure
 * with code and message, and a final count of successes.
 */
package com.mibelix.ibike.util;

import com.mibelix.ibike.module.stream.record.bean.RecordUploadResult;

public interface RecordUploadListener {

    void uploadingBegin(String fileName);

    void uploadingSuccess(String fileName, RecordUploadResult result);

    void uploadingFailed(String fileName, String code, String msg);

    void uploadingFinished(int successCount);
}
