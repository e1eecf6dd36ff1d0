// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui): pull-to-refresh around one content view. A
// downward drag while the content is at its top moves it; released past the refresh offset, the
// refresh view spins and OnPullListener.onRefresh is called until finishRefresh().
package com.qmuiteam.qmui.widget.pullRefreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class QMUIPullRefreshLayout extends FrameLayout {
    private View mRefreshView;
    private View mTargetView;
    private OnPullListener mListener;
    private RefreshOffsetCalculator mOffsetCalculator;
    private final int mRefreshOffset;
    private boolean mIsRefreshing;
    private boolean mIsDragging;
    private float mDownY;
    private int mTargetOffset;

    public QMUIPullRefreshLayout(Context context) {
        this(context, null);
    }

    public QMUIPullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUIPullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRefreshOffset = (int) (72 * context.getResources().getDisplayMetrics().density);
        mRefreshView = createRefreshView();
        mRefreshView.setVisibility(GONE);
        addView(mRefreshView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /** The view shown above the content while pulling and refreshing; it should be an IRefreshView. */
    protected View createRefreshView() {
        // A plain ProgressBar does not implement IRefreshView, so with this default the stop,
        // doRefresh and onPull calls are never made; QMUI's default refresh view implements
        // IRefreshView.
        return new ProgressBar(getContext());
    }

    public void setOnPullListener(OnPullListener listener) {
        mListener = listener;
    }

    public void setRefreshOffsetCalculator(RefreshOffsetCalculator calculator) {
        mOffsetCalculator = calculator;
    }

    private View getTargetView() {
        if (mTargetView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mRefreshView) {
                    mTargetView = getChildAt(i);
                    break;
                }
            }
        }
        return mTargetView;
    }

    public void finishRefresh() {
        mIsRefreshing = false;
        if (mRefreshView instanceof IRefreshView) {
            ((IRefreshView) mRefreshView).stop();
        }
        mRefreshView.setVisibility(GONE);
        // The content jumps straight back to 0 with no animation here, unlike QMUI, which scrolls
        // it back smoothly.
        moveTarget(0);
    }

    private void startRefresh() {
        if (mIsRefreshing) {
            return;
        }
        mIsRefreshing = true;
        if (mRefreshView instanceof IRefreshView) {
            ((IRefreshView) mRefreshView).doRefresh();
        }
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void moveTarget(int offset) {
        mTargetOffset = Math.max(0, offset);
        View target = getTargetView();
        if (target != null) {
            target.setTranslationY(mTargetOffset);
        }
        int refreshOffset = mOffsetCalculator == null ? mTargetOffset / 2
                : mOffsetCalculator.calculateRefreshOffset(0, mRefreshOffset / 2, mRefreshView.getHeight(),
                mTargetOffset, 0, mRefreshOffset);
        mRefreshView.setTranslationY(refreshOffset);
        mRefreshView.setVisibility(mTargetOffset > 0 || mIsRefreshing ? VISIBLE : GONE);
        if (mRefreshView instanceof IRefreshView) {
            ((IRefreshView) mRefreshView).onPull(mTargetOffset, mRefreshOffset, Math.max(0, mTargetOffset - mRefreshOffset));
        }
        if (mListener != null) {
            mListener.onMoveTarget(mTargetOffset);
            mListener.onMoveRefreshView(refreshOffset);
        }
    }

    private boolean canChildScrollUp() {
        View target = getTargetView();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mIsRefreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A fixed 8-pixel threshold stands in for the touch slop that QMUI reads from
                // ViewConfiguration.
                if (ev.getY() - mDownY > 8) {
                    mIsDragging = true;
                }
                break;
            default:
                mIsDragging = false;
                break;
        }
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mIsRefreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTarget((int) ((ev.getY() - mDownY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                if (mTargetOffset >= mRefreshOffset) {
                    moveTarget(mRefreshOffset);
                    startRefresh();
                } else {
                    moveTarget(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    public interface OnPullListener {
        void onMoveTarget(int offset);

        void onMoveRefreshView(int offset);

        void onRefresh();
    }

    public interface IRefreshView {
        void stop();

        void doRefresh();

        void onPull(int offset, int total, int overPull);
    }

    /** Where the refresh view stands for a given pull of the content. */
    public interface RefreshOffsetCalculator {
        int calculateRefreshOffset(int refreshInitOffset, int refreshEndOffset, int refreshViewHeight,
                                   int targetCurrentOffset, int targetInitOffset, int targetRefreshOffset);
    }
}
