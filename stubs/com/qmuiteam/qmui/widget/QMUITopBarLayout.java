// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui): a layout holding one QMUITopBar and handing
// its calls on to it.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

public class QMUITopBarLayout extends FrameLayout {
    private final QMUITopBar mTopBar;

    public QMUITopBarLayout(Context context) {
        this(context, null);
    }

    public QMUITopBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUITopBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The bar is built from the context alone, so top-bar attributes given to this layout in
        // XML don't reach it. The real QMUITopBarLayout hands its styled attributes to its
        // QMUITopBar.
        mTopBar = new QMUITopBar(context);
        addView(mTopBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView setTitle(String title) {
        return mTopBar.setTitle(title);
    }

    public TextView setTitle(int resId) {
        return mTopBar.setTitle(resId);
    }

    public ImageButton addLeftImageButton(int drawableResId, int viewId) {
        return mTopBar.addLeftImageButton(drawableResId, viewId);
    }

    public ImageButton addLeftBackImageButton() {
        return mTopBar.addLeftBackImageButton();
    }

    public ImageButton addRightImageButton(int drawableResId, int viewId) {
        return mTopBar.addRightImageButton(drawableResId, viewId);
    }

    public Button addRightTextButton(String text, int viewId) {
        return mTopBar.addRightTextButton(text, viewId);
    }
}
