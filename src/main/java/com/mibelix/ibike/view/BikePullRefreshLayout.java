/*
 * A QMUI pull-to-refresh container that replaces the library's default indicator with a
 * BikeRefreshView, returned from createRefreshView when the parent class asks for its indicator.
 */
package com.mibelix.ibike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

public class BikePullRefreshLayout extends QMUIPullRefreshLayout {

    public BikePullRefreshLayout(Context context) {
        super(context);
    }

    public BikePullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BikePullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createRefreshView() {
        return new BikeRefreshView(getContext());
    }
}
