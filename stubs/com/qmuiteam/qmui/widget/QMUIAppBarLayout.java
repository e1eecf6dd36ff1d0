// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui): QMUIAppBarLayout, an AppBarLayout.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class QMUIAppBarLayout extends com.google.android.material.appbar.AppBarLayout {
    public QMUIAppBarLayout(Context context) {
        super(context);
    }

    public QMUIAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QMUIAppBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
