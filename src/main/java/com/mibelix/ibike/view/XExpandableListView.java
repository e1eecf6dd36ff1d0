package com.mibelix.ibike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView for a scrolling page: with type 1 it is as tall as all its open groups
 * and leaves the scrolling to the page; with type 0 (the default) it scrolls itself.
 */
public class XExpandableListView extends ExpandableListView {

    public static final int TYPE_SCROLL = 0;
    public static final int TYPE_FULL_HEIGHT = 1;

    private int type = TYPE_SCROLL;

    public XExpandableListView(Context context) {
        super(context);
    }

    public XExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setType(int type) {
        this.type = type;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (type == TYPE_FULL_HEIGHT) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
