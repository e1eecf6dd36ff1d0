// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui): a popup window holding one content view,
// shown above or below an anchor view.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class QMUIPopup {
    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_BOTTOM = 1;
    public static final int DIRECTION_NONE = 2;

    public static final int ANIM_GROW_FROM_LEFT = 1;
    public static final int ANIM_GROW_FROM_RIGHT = 2;
    public static final int ANIM_GROW_FROM_CENTER = 3;
    public static final int ANIM_AUTO = 4;

    private final Context mContext;
    private final PopupWindow mWindow;
    private final FrameLayout mRoot;
    private int mPreferredDirection;
    private int mAnimStyle = ANIM_AUTO;
    private int mOffsetYWhenBottom;

    public QMUIPopup(Context context, int preferredDirection) {
        mContext = context;
        mPreferredDirection = preferredDirection;
        mRoot = new FrameLayout(context);
        mWindow = new PopupWindow(context);
        // The window gets a transparent background and no arrow, where QMUI draws its own rounded
        // background with an arrow pointing at the anchor.
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setContentView(mRoot);
    }

    public ViewGroup.LayoutParams generateLayoutParam(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }

    public void setContentView(View view) {
        mRoot.removeAllViews();
        mRoot.addView(view);
    }

    public void setPreferredDirection(int direction) {
        mPreferredDirection = direction;
    }

    /**
     * The style is only stored and show never reads it, while QMUI uses it to choose the window's
     * show animation.
     */
    public void setAnimStyle(int animStyle) {
        mAnimStyle = animStyle;
    }

    public void setPositionOffsetYWhenBottom(int offsetY) {
        mOffsetYWhenBottom = offsetY;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mWindow.setOnDismissListener(listener);
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    /**
     * The preferred direction is used as given even when that side has no room, whereas QMUI
     * switches to the other side when space runs short.
     */
    public void show(View anchor) {
        switch (mPreferredDirection) {
            case DIRECTION_TOP:
                mRoot.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                mWindow.showAsDropDown(anchor, 0, -anchor.getHeight() - mRoot.getMeasuredHeight());
                break;
            case DIRECTION_BOTTOM:
                mWindow.showAsDropDown(anchor, 0, mOffsetYWhenBottom);
                break;
            default:
                mWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
                break;
        }
    }

    public void dismiss() {
        mWindow.dismiss();
    }
}
