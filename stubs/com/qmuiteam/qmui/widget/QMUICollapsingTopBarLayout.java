// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui): QMUICollapsingTopBarLayout, a top bar layout that collapses with an app bar.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class QMUICollapsingTopBarLayout extends android.widget.FrameLayout {
    public QMUICollapsingTopBarLayout(Context context) {
        super(context);
    }

    public QMUICollapsingTopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QMUICollapsingTopBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
