/*
 * Turns each OSS progress event into a UI_MESSAGE carrying the shared CallbackGroup, which the
 * dispatcher's looper then drains. Because draining removes runnables, each added runnable runs
 * once, on the first message handled after it was added. The progress sizes are ignored.
 */
package com.mibelix.ibike.network.oss;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.mibelix.ibike.util.LogUtil;

public class UIProgressCallback<T> implements OSSProgressCallback<T> {

  private UIDispatcher UIDispatcher;
  private CallbackGroup callback = new CallbackGroup();

  public UIProgressCallback(UIDispatcher UIDispatcher) {
    this.UIDispatcher = UIDispatcher;
  }

  public UIProgressCallback<T> addCallback(Runnable execute) {
    callback.add(execute);
    return this;
  }

  @Override
  public void onProgress(T request, long currentSize, long totalSize) {
    LogUtil.d("UIProgressCallback", "Run");
    UIDispatcher.obtainMessage(UIDispatcher.UI_MESSAGE, callback).sendToTarget();
  }
}
