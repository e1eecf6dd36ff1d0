package com.mibelix.ibike.view.customview;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The platform's gesture detector plus the finger-up and second-finger events it does not
 * report: onUp when the last finger lifts, onDown2 / onUp2 when a second finger touches / lifts.
 */
public class GestureDetector {

    public interface OnGestureListener extends android.view.GestureDetector.OnGestureListener {

        boolean onDown2(MotionEvent e);

        boolean onUp(MotionEvent e);

        boolean onUp2(MotionEvent e);
    }

    private final OnGestureListener mListener;

    private final android.view.GestureDetector mDetector;

    public GestureDetector(Context context, OnGestureListener listener) {
        mListener = listener;
        mDetector = new android.view.GestureDetector(context, listener);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                handled = mListener.onDown2(ev);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                handled = mListener.onUp2(ev);
                break;
            case MotionEvent.ACTION_UP:
                handled = mListener.onUp(ev);
                break;
            default:
                break;
        }
        return mDetector.onTouchEvent(ev) || handled;
    }
}
