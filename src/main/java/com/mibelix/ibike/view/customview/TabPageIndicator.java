/*
 * Builds a LinearLayout of TextView tabs inside a horizontal scroll view and draws the underline,
 * the indicator bar and the dividers itself in onDraw. setViewPager adds a page listener and
 * builds one tab per adapter page. Scroll callbacks update currentPosition and
 * currentPositionOffset, which onDraw uses to place the bar between two tabs. Colour and text-size
 * setters restyle the existing tabs, while setIndicatorMode rebuilds them.
 */
package com.mibelix.ibike.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mibelix.ibike.R;

/**
 * The tab row over a ViewPager: one tab a page (the adapter's page titles), a tap selects the
 * page, and a bar under the selected tab follows the swipes. In MODE_WEIGHT_NOEXPAND_SAME the
 * tabs share the width equally. Attrs: indicatorColor, indicatorHeight, underlineColor,
 * underlineHeight, dividerColor.
 */
public class TabPageIndicator extends HorizontalScrollView {

    /**
     * As the only value and the default, this makes every tab get width 0 and weight 1 in
     * notifyDataSetChanged.
     */
    public enum IndicatorMode {
        MODE_WEIGHT_NOEXPAND_SAME
    }

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private IndicatorMode indicatorMode = IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME;
    private int indicatorColor;
    private final float indicatorHeight;
    private final int underlineColor;
    private final float underlineHeight;
    private final int dividerColor;
    private int dividerPadding;
    private int textColor = Color.DKGRAY;
    private int textColorSelected = Color.BLACK;
    private float textSize;
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the container to the view's width, which the equal-weight tabs
        // need in order to share it.
        setFillViewport(true);
        // ViewGroups skip onDraw by default, and the indicator, underline and dividers are all
        // drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // Without attrs the indicator is 2dp, the underline 1dp, and the underline and dividers
        // are transparent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabPageIndicator);
        indicatorColor = a.getColor(R.styleable.TabPageIndicator_indicatorColor, Color.rgb(0xEC, 0x53, 0x30));
        indicatorHeight = a.getDimension(R.styleable.TabPageIndicator_indicatorHeight, 2 * density);
        underlineColor = a.getColor(R.styleable.TabPageIndicator_underlineColor, Color.TRANSPARENT);
        underlineHeight = a.getDimension(R.styleable.TabPageIndicator_underlineHeight, density);
        dividerColor = a.getColor(R.styleable.TabPageIndicator_dividerColor, Color.TRANSPARENT);
        a.recycle();
        // Held in px because setTextSize takes px and updateTabStyles applies it as px.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    public void setIndicatorMode(IndicatorMode indicatorMode) {
        this.indicatorMode = indicatorMode;
        // A full rebuild is needed because the mode decides each tab's layout params when it is
        // created.
        notifyDataSetChanged();
    }

    /**
     * Insets each divider line from the top and bottom edges by this many px.
     */
    public void setDividerPadding(int dividerPadding) {
        this.dividerPadding = dividerPadding;
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setTextColorSelected(int textColorSelected) {
        this.textColorSelected = textColorSelected;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    /**
     * Text size of the tabs, in px.
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page on the left of the pair on screen and positionOffset is its
                // fraction toward the next, so a redraw is enough to move the bar.
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // The offset reset snaps the bar onto the chosen tab; text colours change only
                // here and not during a drag.
                currentPositionOffset = 0f;
                updateTabStyles();
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // With no pager or adapter the row stays empty, and onDraw returns early when there are no
        // children.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is a per-tab final copy, so each tab selects its own page and not
                    // the loop's last index.
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 shares the container width equally; for example, 3 tabs in 360
            // px get 120 px each.
            LinearLayout.LayoutParams lp = indicatorMode == IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        // Taken from the pager so the selected text colour matches its current page when the tabs
        // are rebuilt.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // PX is needed because textSize is already in pixels; the default SP unit would scale
            // it a second time.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == currentPosition ? textColorSelected : textColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        // Spans the whole container width, including tabs scrolled out of view.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // For example, with tab 0 at 0–120, tab 1 at 120–240 and an offset of 0.25, left =
        // 0.25×120 + 0.75×0 = 30 and right = 0.25×240 + 0.75×120 = 150.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
        paint.setColor(dividerColor);
        // Draws count − 1 lines, one on the right edge of each tab except the last.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, paint);
        }
    }
}
