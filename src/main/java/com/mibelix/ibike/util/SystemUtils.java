/*
 * Thin helpers over Android system services. They read a download's status from DownloadManager,
 * estimate whether the soft keyboard is shown and hide or show it, and scan ActivityManager lists
 * for a process or service by name. Each method gets its service from the given Context on every
 * call and keeps no state.
 */
package com.mibelix.ibike.util;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class SystemUtils {

  /**
   * The download's DownloadManager.STATUS_* value, or -1 when the download manager has no row for
   * it.
   */
  public static int downloadStatus(Context context, long downloadId) {
    // A missing DownloadManager or a null cursor returns -1, and so does a query that finds no
    // row. The cursor is closed in the finally block even when getColumnIndexOrThrow throws.
    DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    Cursor cursor = downloadManager == null ? null : downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
    if (cursor == null) {
      return -1;
    }
    try {
      return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : -1;
    } finally {
      cursor.close();
    }
  }

  /**
   * Treats the keyboard as shown when the root view's bottom lies more than 100 dp below the
   * bottom of the visible frame. Example: at density 3 the limit is 300 px, so a gap of 700 px
   * returns true.
   */
  public static boolean isKeyboardShown(View rootView) {
    final int softKeyboardHeight = 100;
    Rect r = new Rect();
    rootView.getWindowVisibleDisplayFrame(r);
    DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
    int heightDiff = rootView.getBottom() - r.bottom;
    return heightDiff > softKeyboardHeight * dm.density;
  }

  /**
   * 隐藏输入法框
   *
   * @param context
   * @param binder
   */
  public static void hideKeyboard(Context context, IBinder binder) {
    // A null window token makes this a no-op.
    if (binder != null) {
      ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE))
              .hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  /**
   * 显示软键盘
   *
   * @param context
   * @param rootView
   */
  public static void showKeyboard(Context context, View rootView) {
    InputMethodManager imm = (InputMethodManager)context
            .getSystemService(Context.INPUT_METHOD_SERVICE);
    // Does nothing when the input method service is not available.
    if (imm != null) {
      imm.showSoftInput(rootView, InputMethodManager.SHOW_IMPLICIT);
    }
  }

  /**
   * Returns true when a running process name exactly equals packagename. A null ActivityManager
   * returns false.
   */
  public static boolean isAPPALive(Context context, String packagename) {
    boolean isAppRunning = false;
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (am != null) {
      List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
      for (ActivityManager.RunningAppProcessInfo appProcess : list) {
          if (packagename.equals(appProcess.processName)) {
            isAppRunning = true;
            break;
          }
      }
    }
    return isAppRunning;
  }

  public static boolean isServiceRunning(Context context, String clsName) {
    boolean isServiceRunning = false;
    ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Passing Integer.MAX_VALUE asks for every running service. Each entry is matched on the full
    // class name of its ComponentName.
    List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
    if (runningService != null) {
      for (ActivityManager.RunningServiceInfo info : runningService) {
        String name = info.service.getClassName();
        if (clsName.equals(name)) {
          isServiceRunning = true;
          break;
        }
      }
    }
    return isServiceRunning;
  }

  /**
   * Matches the same way as isAPPALive but returns as soon as a process name equals processName.
   */
  public static boolean isRunningTaskExist(Context context, String processName) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
    if (processList != null) {
      for (ActivityManager.RunningAppProcessInfo info : processList) {
          if (info.processName.equals(processName)) {
            return true;
          }
      }
    }
    return false;
  }


}
