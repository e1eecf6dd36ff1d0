/*
 * Measures a RecyclerView with an unbounded height so it lays out every item at full height
 * instead of scrolling inside itself.
 */
package com.mibelix.ibike.module.mall.buyershow.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 高度不受父布局限制，让列表完整展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size the 30-bit size field of a MeasureSpec can
        // hold; paired with AT_MOST it lets the list grow to its content height, while the width
        // keeps the parent's spec.
        super.onMeasure(widthSpec, expandSpec);
    }
}
