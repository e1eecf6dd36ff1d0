/*
 * Runs Runnables sent as UI_MESSAGE on the looper this handler was built with, and logs any other
 * message code.
 */
package com.mibelix.ibike.network.oss;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mibelix.ibike.util.LogUtil;

public class UIDispatcher extends Handler {
  public static final int UI_MESSAGE = 1;

  public UIDispatcher(Looper looper) {
    super(looper);
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == UI_MESSAGE) {
      LogUtil.d("Recive", "UIMessage");
      // msg.obj must be a Runnable here, or the cast throws.
      Runnable r = (Runnable) (msg.obj);
      r.run();
    } else {
      LogUtil.w("ReciveMessage", String.valueOf(msg.what));
    }
  }
}
