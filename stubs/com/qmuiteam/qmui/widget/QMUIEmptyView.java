// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui): QMUIEmptyView, the empty/loading state view.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class QMUIEmptyView extends android.widget.FrameLayout {
    public QMUIEmptyView(Context context) {
        super(context);
    }

    public QMUIEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QMUIEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
