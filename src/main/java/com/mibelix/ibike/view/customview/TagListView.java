/*
 * Keeps a list of Tags parallel to the child TextViews, index for index, and places the children
 * left to right, wrapping to a new row when the next one would pass the right padding. setTags
 * rebuilds both from a list, removeTag drops the same index from both, and setDeleteMode rebuilds
 * every view so the labels gain or lose " ×". onMeasure and onLayout walk the same wrapping rule,
 * so the measured height fits the placed children.
 */
package com.mibelix.ibike.view.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibelix.ibike.module.team.bean.Tags;

import java.util.ArrayList;
import java.util.List;

/**
 * Team tags laid out in rows that wrap; a tap on a tag tells the OnTagClickListener. In delete
 * mode (the default) each tag shows a "×" to say a tap removes it.
 */
public class TagListView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(View view, Tags tag);
    }

    /**
     * Order matches the child views, which removeTag relies on when it removes the view at the
     * list index.
     */
    private final List<Tags> tags = new ArrayList<>();
    private boolean deleteMode = true;
    private OnTagClickListener onTagClickListener;
    private final int spacing;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One 8dp gap is used both between tags in a row and between rows.
        spacing = dp(8);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setTags(List<Tags> list) {
        tags.clear();
        removeAllViews();
        for (Tags tag : list) {
            addTag(tag);
        }
    }

    public List<Tags> getTags() {
        return tags;
    }

    public void removeTag(Tags tag) {
        // indexOf uses equals, so with duplicate tags only the first match and its view are
        // removed.
        int index = tags.indexOf(tag);
        if (index >= 0) {
            tags.remove(index);
            removeViewAt(index);
        }
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        // A copy is needed because setTags clears tags before iterating its argument; passing tags
        // itself would rebuild from an emptied list.
        List<Tags> current = new ArrayList<>(tags);
        setTags(current);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    private void addTag(final Tags tag) {
        tags.add(tag);
        TextView view = new TextView(getContext());
        // The " ×" only changes the label; what a tap does is left to the listener.
        view.setText(deleteMode ? tag.getName() + " ×" : tag.getName());
        view.setTextColor(Color.DKGRAY);
        view.setPadding(dp(10), dp(4), dp(10), dp(4));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(12));
        // The stroke width is 1 px, not 1 dp.
        bg.setStroke(1, Color.LTGRAY);
        view.setBackground(bg);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, tag);
                }
            }
        });
        addView(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > left-padding test stops a wrap when the tag is first in its row, so a tag
            // wider than the row sits alone instead of leaving an empty row above it.
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // The spacing is added after every tag, but the wrap test counts only the next tag's
            // width, so a trailing gap never forces a wrap.
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // For example, two rows of 30 px tags with spacing 16 px and no padding give 30 + 16 + 30
        // = 76 px, and resolveSize then applies the parent's EXACTLY or AT_MOST limit.
        setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats onMeasure's walk using r − l as the width; both must change together or children
        // will land outside the measured height.
        int width = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x + w > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
