package com.mibelix.ibike.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.ride.RideActivity;
import com.mibelix.ibike.module.ride.RideBikeActivity;

/**
 * The ride screen's operate window, shown over the pause button while a ride is recorded: pause
 * the ride, finish it, or close the window. Pause and finish go to the ride screen's own
 * pauseRecording() and finishRecording().
 */
public class MoreWindow {

    private final Activity mActivity;
    private PopupWindow mPopupWindow;

    public MoreWindow(Activity activity) {
        this.mActivity = activity;
    }

    /** Builds the window once; showMoreWindow shows it again. */
    public void init() {
        View content = LayoutInflater.from(mActivity).inflate(R.layout.ride_more_window, null);
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(true);
        content.findViewById(R.id.more_window_pause).setOnClickListener(v -> {
            mPopupWindow.dismiss();
            if (mActivity instanceof RideBikeActivity) {
                ((RideBikeActivity) mActivity).pauseRecording();
            } else if (mActivity instanceof RideActivity) {
                ((RideActivity) mActivity).pauseRecording();
            }
        });
        content.findViewById(R.id.more_window_finish).setOnClickListener(v -> {
            mPopupWindow.dismiss();
            if (mActivity instanceof RideBikeActivity) {
                ((RideBikeActivity) mActivity).finishRecording();
            } else if (mActivity instanceof RideActivity) {
                ((RideActivity) mActivity).finishRecording();
            }
        });
        content.findViewById(R.id.more_window_close).setOnClickListener(v -> mPopupWindow.dismiss());
    }

    /** Shows the window at the bottom of the anchor's window, bottomMargin dp above the edge. */
    public void showMoreWindow(View anchor, int bottomMargin) {
        if (mPopupWindow == null) {
            init();
        }
        if (mActivity.isFinishing() || mPopupWindow.isShowing()) {
            return;
        }
        int offset = (int) (bottomMargin * mActivity.getResources().getDisplayMetrics().density);
        mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, offset);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }
}
