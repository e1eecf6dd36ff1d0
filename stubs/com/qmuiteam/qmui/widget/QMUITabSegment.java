// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui.widget.QMUITabSegment): a row of text tabs tied
// to a ViewPager; a tap selects the tab and its page, a page change selects its tab, a second tap
// on the selected tab within 300 ms is a double tap.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private final LinearLayout mContainer;
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private int mSelectedIndex = -1;
    private int mMode = MODE_FIXED;
    private int mNormalColor = 0xff666666;
    private int mSelectedColor = 0xff000000;
    private int mTabTextSize;
    private int mItemSpaceInScrollMode;
    private boolean mHasIndicator = true;
    private boolean mIndicatorWidthAdjustContent = true;
    private TypefaceProvider mTypefaceProvider;
    private ViewPager mViewPager;
    private long mLastTapTime;

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUITabSegment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public QMUITabSegment addTab(Tab tab) {
        mTabs.add(tab);
        return this;
    }

    public void reset() {
        mTabs.clear();
        mSelectedIndex = -1;
        mContainer.removeAllViews();
    }

    public void notifyDataChanged() {
        mContainer.removeAllViews();
        for (int i = 0; i < mTabs.size(); i++) {
            final int index = i;
            Tab tab = mTabs.get(i);
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(tab.text);
            if (mTabTextSize > 0) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabTapped(index);
                }
            });
            LinearLayout.LayoutParams lp = mMode == MODE_FIXED
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if (mMode == MODE_SCROLLABLE && i > 0) {
                lp.leftMargin = mItemSpaceInScrollMode;
            }
            mContainer.addView(view, lp);
        }
        updateTabViews();
    }

    private void onTabTapped(int index) {
        long now = System.currentTimeMillis();
        if (index == mSelectedIndex) {
            boolean doubleTap = now - mLastTapTime < 300;
            for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
                if (doubleTap) {
                    listener.onDoubleTap(index);
                } else {
                    listener.onTabReselected(index);
                }
            }
        } else {
            selectTab(index);
        }
        mLastTapTime = now;
    }

    public void selectTab(int index) {
        if (index < 0 || index >= mTabs.size() || index == mSelectedIndex) {
            return;
        }
        int old = mSelectedIndex;
        mSelectedIndex = index;
        updateTabViews();
        for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
            if (old >= 0) {
                listener.onTabUnselected(old);
            }
            listener.onTabSelected(index);
        }
        if (mViewPager != null && mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index, true);
        }
    }

    private void updateTabViews() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            TextView view = (TextView) mContainer.getChildAt(i);
            boolean selected = i == mSelectedIndex;
            Tab tab = mTabs.get(i);
            view.setTextColor(selected ? mSelectedColor : mNormalColor);
            boolean bold = mTypefaceProvider != null
                    && (selected ? mTypefaceProvider.isSelectedTabBold() : mTypefaceProvider.isNormalTabBold());
            view.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            Drawable icon = selected ? tab.selectedIcon : tab.normalIcon;
            Drawable top = tab.iconPosition == Tab.TOP ? icon : null;
            Drawable left = tab.iconPosition == Tab.LEFT ? icon : null;
            Drawable right = tab.iconPosition == Tab.RIGHT ? icon : null;
            Drawable bottom = tab.iconPosition == Tab.BOTTOM ? icon : null;
            view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    public void setupWithViewPager(ViewPager viewPager, boolean useAdapterTitle) {
        mViewPager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        if (useAdapterTitle && adapter != null) {
            mTabs.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                mTabs.add(new Tab(title == null ? "" : title));
            }
        }
        // Only page selection is watched here, so a later adapter data change leaves the tabs as
        // they were, unlike QMUI, which also observes the adapter and rebuilds the tabs.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        notifyDataChanged();
        selectTab(viewPager.getCurrentItem());
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.add(listener);
    }

    public void setMode(int mode) {
        if (mMode != mode) {
            mMode = mode;
            notifyDataChanged();
        }
    }

    public void setHasIndicator(boolean hasIndicator) {
        // Stored only, since nothing here draws an indicator; QMUI draws one under the selected
        // tab when this is true.
        mHasIndicator = hasIndicator;
    }

    /**
     * Stored only, as no indicator is drawn here; in QMUI, true makes the indicator as wide as the
     * tab's content instead of the whole tab.
     */
    public void setIndicatorWidthAdjustContent(boolean adjust) {
        mIndicatorWidthAdjustContent = adjust;
    }

    public void setDefaultNormalColor(int color) {
        mNormalColor = color;
        updateTabViews();
    }

    public void setDefaultSelectedColor(int color) {
        mSelectedColor = color;
        updateTabViews();
    }

    public void setTabTextSize(int tabTextSize) {
        mTabTextSize = tabTextSize;
    }

    public void setItemSpaceInScrollMode(int itemSpaceInScrollMode) {
        mItemSpaceInScrollMode = itemSpaceInScrollMode;
    }

    public void setTypefaceProvider(TypefaceProvider typefaceProvider) {
        mTypefaceProvider = typefaceProvider;
        updateTabViews();
    }

    public static class Tab {
        public static final int LEFT = 0;
        public static final int TOP = 1;
        public static final int RIGHT = 2;
        public static final int BOTTOM = 3;

        private final CharSequence text;
        private final Drawable normalIcon;
        private final Drawable selectedIcon;
        private int iconPosition = TOP;

        public Tab(CharSequence text) {
            this(null, null, text, false);
        }

        /**
         * dynamicChangeIconColor is ignored in this stub; in QMUI, true tints the icon with the
         * normal and selected colours so one drawable serves both states.
         */
        public Tab(Drawable normalIcon, Drawable selectedIcon, CharSequence text, boolean dynamicChangeIconColor) {
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;
            this.text = text;
        }

        public void setIconPosition(int iconPosition) {
            this.iconPosition = iconPosition;
        }

        public CharSequence getText() {
            return text;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        void onDoubleTap(int index);
    }

    public interface TypefaceProvider {
        boolean isNormalTabBold();

        boolean isSelectedTabBold();
    }
}
