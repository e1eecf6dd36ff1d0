package com.mibelix.ibike.zxing;

import android.os.Bundle;

import com.google.zxing.Result;

/** What a ScanManager reports: the decoded code, or why none was read. */
public interface ScanListener {

    void scanResult(Result rawResult, Bundle bundle);

    void scanError(Exception e);
}
