/*
 * Gives an image view press feedback and a lift-to-click. A touch shrinks it to PRESSED_SCALE, and
 * lifting or cancelling puts it back to full size. Only a lift whose point lies inside the view's
 * own width and height calls the ClickListener set through setClickListener.
 */
package com.mibelix.ibike.view.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that shrinks a little while pressed and tells its ClickListener when the
 * finger is lifted over it.
 */
public class ClickImageView extends AppCompatImageView {

    public interface ClickListener {
        void onClick();
    }

    private static final float PRESSED_SCALE = 0.9f;

    private ClickListener clickListener;

    public ClickImageView(Context context) {
        super(context);
    }

    public ClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setScaleX(PRESSED_SCALE);
                setScaleY(PRESSED_SCALE);
                // Claiming the down event is what makes the view receive the later move, up and
                // cancel events of the same gesture.
                return true;
            case MotionEvent.ACTION_UP:
                setScaleX(1f);
                setScaleY(1f);
                // Coordinates are relative to the view, so a finger dragged off before lifting (x
                // of -5, or x past getWidth()) restores the scale without a click. With no
                // listener set, a lift only restores the scale.
                if (clickListener != null && event.getX() >= 0 && event.getX() <= getWidth()
                        && event.getY() >= 0 && event.getY() <= getHeight()) {
                    clickListener.onClick();
                }
                return true;
            // A cancelled gesture, such as a parent taking over the touch, restores the size but
            // never clicks.
            case MotionEvent.ACTION_CANCEL:
                setScaleX(1f);
                setScaleY(1f);
                return true;
            default:
                // Other actions, such as moves, are consumed without changing the scale.
                return true;
        }
    }
}
