/*
 * Forwards OSS progress events to a UIDispatcher, which runs the registered callback group on its
 * looper; the progress values themselves are not passed on.
 */
package com.mibelix.ibike.oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

public class UIProgressCallback<T> implements OSSProgressCallback<T> {
    private UIDispatcher UIDispatcher;
    private CallbackGroup callback = new CallbackGroup();

    public UIProgressCallback(UIDispatcher UIDispatcher) {
        this.UIDispatcher = UIDispatcher;
    }

    public UIProgressCallback<T> addCallback(Runnable r) {
        this.callback.add(r);
        return this;
    }

    @Override
    public void onProgress(T request, long currentSize, long totalSize) {
        Log.d("UIProgressCallback","Run");
        // The same group is sent each time, and its first run empties it, so later messages run
        // only callbacks added since then.
        UIDispatcher.obtainMessage(UIDispatcher.UI_MESSAGE, callback).sendToTarget();
    }
}
