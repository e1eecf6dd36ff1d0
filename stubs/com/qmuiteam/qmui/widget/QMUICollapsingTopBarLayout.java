// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui): a top bar layout inside an app bar that keeps
// a title and its expanded and collapsed colours; the title shows in the colour of its state.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class QMUICollapsingTopBarLayout extends FrameLayout {
    private final TextView mTitleView;
    private int mExpandedTitleColor = 0xffffffff;
    private int mCollapsedTitleColor = 0xffffffff;

    public QMUICollapsingTopBarLayout(Context context) {
        this(context, null);
    }

    public QMUICollapsingTopBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUICollapsingTopBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mTitleView.setTextColor(mExpandedTitleColor);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public void setExpandedTitleColor(int color) {
        mExpandedTitleColor = color;
        mTitleView.setTextColor(color);
    }

    public void setCollapsedTitleTextColor(int color) {
        mCollapsedTitleColor = color;
    }
}
