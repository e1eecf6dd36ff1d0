// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui): QMUITopBarLayout, the layout holding a QMUITopBar.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class QMUITopBarLayout extends android.widget.FrameLayout {
    public QMUITopBarLayout(Context context) {
        super(context);
    }

    public QMUITopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QMUITopBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
