/*
 * Wraps a scrolling child between a header hidden above the top and a footer below it, and moves
 * the whole column by changing the header's top margin. onInterceptTouchEvent takes a move away
 * from the child only when nothing is refreshing and the child is at its top (pull down) or its
 * end (pull up); it records the direction in mPullState. onTouchEvent then shifts the margin by
 * the damped travel and updates the hint text. On release it either starts a refresh and calls the
 * matching listener, or snaps back. A refresh stays on screen until the caller invokes the
 * matching complete method, which hides the header or footer again and lets new pulls start.
 */
package com.mibelix.ibike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mibelix.ibike.R;

/**
 * A vertical layout around one scrolling child (a list, grid or ScrollView) that refreshes when
 * the child is pulled down at its top (OnHeaderRefreshListener) and loads more when pulled up at
 * its end (OnFooterRefreshListener, while the footer is enabled). The screen ends them with
 * onHeaderRefreshComplete and onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

    /**
     * The header and footer states share these values. The pull-direction values below are
     * separate and are compared only with mPullState.
     */
    private static final int PULL_TO_REFRESH = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;
    private static final int PULL_UP_STATE = 0;
    private static final int PULL_DOWN_STATE = 1;

    private View mHeaderView;
    private TextView mHeaderText;
    private TextView mHeaderUpdate;
    private ProgressBar mHeaderProgress;
    private View mFooterView;
    private TextView mFooterText;
    private ProgressBar mFooterProgress;
    /**
     * Pixel heights from 60dp and 50dp, fixed in init. The resting margin is minus the header
     * height; the footer's refresh margin is minus the sum of both.
     */
    private int mHeaderViewHeight;
    private int mFooterViewHeight;

    /**
     * The child checked for being at its top or end. When both kinds exist, the AdapterView takes
     * precedence over a ScrollView.
     */
    private AdapterView<?> mAdapterView;
    private ScrollView mScrollView;

    /**
     * Raw screen Y of the last down or move, used as the base for the next delta.
     */
    private int mLastMotionY;
    private int mHeaderState = PULL_TO_REFRESH;
    private int mFooterState = PULL_TO_REFRESH;
    /**
     * Direction of the current pull, set by isRefreshViewScroll before onTouchEvent acts on it.
     */
    private int mPullState;
    private boolean mFooterEnable = true;

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void init() {
        setOrientation(VERTICAL);
        mHeaderViewHeight = dp(60);
        mFooterViewHeight = dp(50);

        LinearLayout header = new LinearLayout(getContext());
        header.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(getContext());
        mHeaderProgress.setVisibility(GONE);
        header.addView(mHeaderProgress, new LayoutParams(dp(24), dp(24)));
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(VERTICAL);
        mHeaderText = new TextView(getContext());
        mHeaderText.setText(R.string.xlistview_header_hint_normal);
        mHeaderUpdate = new TextView(getContext());
        mHeaderUpdate.setVisibility(GONE);
        texts.addView(mHeaderText);
        texts.addView(mHeaderUpdate);
        header.addView(texts);
        mHeaderView = header;
        LayoutParams hp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
        // A negative margin equal to its own height places the header just above the visible area.
        hp.topMargin = -mHeaderViewHeight;
        // Index 0 keeps the header first, above any children inflated from XML.
        addView(mHeaderView, 0, hp);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are added, so the footer lands last. The footer and the
        // child lookup happen only here, that is, only when the view is inflated.
        addFooter();
        findContentView();
    }

    private void addFooter() {
        LinearLayout footer = new LinearLayout(getContext());
        footer.setGravity(Gravity.CENTER);
        mFooterProgress = new ProgressBar(getContext());
        mFooterProgress.setVisibility(GONE);
        footer.addView(mFooterProgress, new LayoutParams(dp(24), dp(24)));
        mFooterText = new TextView(getContext());
        mFooterText.setText(R.string.xlistview_footer_hint_normal);
        footer.addView(mFooterText);
        mFooterView = footer;
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
    }

    private void findContentView() {
        // The header and footer are LinearLayouts, so only inflated content can match. A later
        // child of the same kind replaces an earlier one.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof AdapterView<?>) {
                mAdapterView = (AdapterView<?>) view;
            } else if (view instanceof ScrollView) {
                mScrollView = (ScrollView) view;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Raw coordinates do not change when this layout moves its content through the header
        // margin, so each delta reflects only the finger's travel.
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture from the child and sends it to
                // onTouchEvent.
                if (isRefreshViewScroll(y - mLastMotionY)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Whether a move of deltaY belongs to this view (a pull) rather than to the child's scroll.
     */
    private boolean isRefreshViewScroll(int deltaY) {
        // No new pull starts while either end is refreshing.
        if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
            return false;
        }
        if (deltaY > 0 && childAtTop()) {
            mPullState = PULL_DOWN_STATE;
            return true;
        }
        if (deltaY < 0 && mFooterEnable && childAtEnd()) {
            mPullState = PULL_UP_STATE;
            return true;
        }
        return false;
    }

    private boolean childAtTop() {
        if (mAdapterView != null) {
            View child = mAdapterView.getChildAt(0);
            // An empty adapter view counts as at the top. Otherwise the first item must be shown,
            // with its top not above the top padding.
            return child == null || (mAdapterView.getFirstVisiblePosition() == 0
                    && child.getTop() >= mAdapterView.getPaddingTop());
        }
        // Without a recognised child, the view counts as at its top.
        return mScrollView == null || mScrollView.getScrollY() == 0;
    }

    private boolean childAtEnd() {
        if (mAdapterView != null) {
            int count = mAdapterView.getCount();
            View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
            // An empty adapter view counts as at the end. Otherwise the last item must be shown,
            // with its bottom within the view's height.
            return last == null || (mAdapterView.getLastVisiblePosition() == count - 1
                    && last.getBottom() <= mAdapterView.getHeight());
        }
        if (mScrollView != null) {
            View child = mScrollView.getChildAt(0);
            // The content is at its end when its height fits within this layout's height plus the
            // scrolled amount.
            return child == null || child.getMeasuredHeight() <= getHeight() + mScrollView.getScrollY();
        }
        // Without a recognised child, the view also counts as at its end.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                // Claiming the down lets this view receive the moves that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - mLastMotionY;
                // The base moves on every event, so each delta is only the travel since the
                // previous event and the margin changes add up.
                mLastMotionY = y;
                if (mPullState == PULL_DOWN_STATE) {
                    int top = changeHeaderTopMargin(deltaY);
                    if (mHeaderState != REFRESHING) {
                        // With damping, the finger must travel twice the header height before the
                        // margin reaches 0. With a 60dp header, the margin starts at -60dp and
                        // reaches 0 after 120dp of downward travel, which switches the hint to
                        // ready.
                        mHeaderState = top >= 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                        mHeaderText.setText(top >= 0 ? R.string.xlistview_header_hint_ready
                                : R.string.xlistview_header_hint_normal);
                    }
                } else if (mPullState == PULL_UP_STATE && mFooterEnable) {
                    int top = changeHeaderTopMargin(deltaY);
                    if (mFooterState != REFRESHING) {
                        // Pulling up makes the margin more negative, which lifts the content and
                        // reveals the footer. It is ready once the margin reaches minus header
                        // plus footer: at the default sizes, after 100dp more of upward travel.
                        boolean ready = Math.abs(top) >= mHeaderViewHeight + mFooterViewHeight;
                        mFooterState = ready ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                        mFooterText.setText(ready ? R.string.xlistview_footer_hint_ready
                                : R.string.xlistview_footer_hint_normal);
                    }
                }
                return true;
            default:
                // Every action other than down and move, such as up or cancel, ends the pull.
                int top = getHeaderTopMargin();
                if (mPullState == PULL_DOWN_STATE) {
                    // A header that is at least fully shown starts a refresh; otherwise it slides
                    // back out of sight.
                    if (top >= 0) {
                        headerRefreshing();
                    } else {
                        setHeaderTopMargin(-mHeaderViewHeight);
                    }
                } else if (mPullState == PULL_UP_STATE) {
                    if (Math.abs(top) >= mHeaderViewHeight + mFooterViewHeight) {
                        footerRefreshing();
                    } else {
                        setHeaderTopMargin(-mHeaderViewHeight);
                    }
                }
                return true;
        }
    }

    /**
     * Returns the new margin so callers can judge readiness from it.
     */
    private int changeHeaderTopMargin(int deltaY) {
        // Half the finger's travel, so the pull feels damped.
        int newTop = (int) (getHeaderTopMargin() + deltaY * 0.5f);
        setHeaderTopMargin(newTop);
        return newTop;
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        params.topMargin = topMargin;
        // Reassigning the layout params requests a new layout, which moves every later child along
        // with the header.
        mHeaderView.setLayoutParams(params);
        invalidate();
    }

    private void headerRefreshing() {
        mHeaderState = REFRESHING;
        // A margin of 0 keeps the header fully visible during the refresh.
        setHeaderTopMargin(0);
        mHeaderProgress.setVisibility(VISIBLE);
        mHeaderText.setText(R.string.xlistview_header_hint_loading);
        // The state is set before the listener runs, so a pull made during the listener's work is
        // refused.
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        mFooterState = REFRESHING;
        // Keeps the content lifted so the footer stays in view while loading.
        setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
        mFooterProgress.setVisibility(VISIBLE);
        mFooterText.setText(R.string.xlistview_header_hint_loading);
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    public void onHeaderRefreshComplete() {
        // Returns to the resting position with the header hidden. Clearing the state lets pulls
        // start again.
        setHeaderTopMargin(-mHeaderViewHeight);
        mHeaderProgress.setVisibility(GONE);
        mHeaderText.setText(R.string.xlistview_header_hint_normal);
        mHeaderState = PULL_TO_REFRESH;
    }

    public void onHeaderRefreshComplete(CharSequence lastUpdated) {
        setLastUpdated(lastUpdated);
        onHeaderRefreshComplete();
    }

    public void onFooterRefreshComplete() {
        // The same resting margin as after a header refresh, which drops the footer back below.
        setHeaderTopMargin(-mHeaderViewHeight);
        mFooterProgress.setVisibility(GONE);
        mFooterText.setText(R.string.xlistview_footer_hint_normal);
        mFooterState = PULL_TO_REFRESH;
    }

    public void setLastUpdated(CharSequence lastUpdated) {
        // Null hides the second line of the header.
        if (lastUpdated != null) {
            mHeaderUpdate.setVisibility(VISIBLE);
            mHeaderUpdate.setText(lastUpdated);
        } else {
            mHeaderUpdate.setVisibility(GONE);
        }
    }

    /**
     * Whether pulling up at the end loads more; off when there are no more pages.
     */
    public void setFooterViewEnable(boolean enable) {
        mFooterEnable = enable;
        // mFooterView exists only after inflation; before that, only the flag is stored. INVISIBLE
        // rather than GONE keeps the footer's space in the layout.
        if (mFooterView != null) {
            mFooterView.setVisibility(enable ? VISIBLE : INVISIBLE);
        }
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        mOnHeaderRefreshListener = headerRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        mOnFooterRefreshListener = footerRefreshListener;
    }

    /**
     * Called from touch handling when a pull-up is released far enough. The caller must later call
     * onFooterRefreshComplete.
     */
    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * Called from touch handling when a pull-down is released with the header fully shown. The
     * caller must later call onHeaderRefreshComplete.
     */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }
}
