/*
 * Static helpers that read the screen size from the default display's metrics, guess whether the
 * soft keyboard is open, and hide it.
 */
package com.mibelix.ibike.util;

import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class MeasureUtils {

	public static int getWidth(Context context) {
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static int getHeight(Context context) {
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	public static boolean isKeyboardShown(View rootView) {
	    // 100 dp threshold: the gap between the root view's bottom and the visible frame's bottom
	    // must exceed 100 times density. At density 3 that is 300 px, so a 200 px gap reads as no
	    // keyboard.
	    final int softKeyboardHeight = 100;
	    Rect r = new Rect();
	    rootView.getWindowVisibleDisplayFrame(r);
	    DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
	    int heightDiff = rootView.getBottom() - r.bottom;
	    return heightDiff > softKeyboardHeight * dm.density;
	}
	
	/**
	 * 隐藏键盘
	 * @param mContext
	 * @param windowToken  当前页面窗口的token
	 */
	public static void hideKeyboard(Context mContext,IBinder windowToken){
		// A null token means there is no window to hide from, so nothing happens; HIDE_NOT_ALWAYS
		// leaves a keyboard the user opened explicitly.
		if(windowToken!=null){
			InputMethodManager imm=(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(windowToken,InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
