/*
 * Builds in code a refresh header, hidden at height 0, and a load-more footer, whose pull is extra
 * bottom padding, and drives both from onTouchEvent. Moves at the top grow the header, and moves
 * at the end grow the footer pull, both damped by OFFSET_RADIO. On release, going past
 * mRefreshHeight or mPullLoadDelta starts a refresh or a load; otherwise the header or footer
 * snaps back. mPullRefreshing and mPullLoading allow one refresh and one load at a time, and no
 * load during a refresh, until stopRefresh and stopLoadMore clear them. The footer joins the list
 * only in setAdapter.
 */
package com.mibelix.ibike.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.bumptech.glide.Glide;

/**
 * A ListView that refreshes when pulled down at its top and loads the next page when pulled up
 * at its end (or when its footer is tapped), telling its IXListViewListener. The screen ends a
 * refresh with stopRefresh and a page load with stopLoadMore.
 */
public class XListView extends ListView {

    /** Pull distance is this many times the header's growth, so pulling feels damped. */
    private static final float OFFSET_RADIO = 1.8f;
    /** How far (dp) the header must be pulled open to refresh on release. */
    private static final int REFRESH_HEIGHT_DP = 60;
    /** How far (dp) the footer must be pulled up to load more on release. */
    private static final int PULL_LOAD_MORE_DELTA_DP = 50;

    /**
     * Told through onRefresh and onLoadMore; when null, the header and footer states still change
     * but no one is told.
     */
    private IXListViewListener mListViewListener;

    private LinearLayout mHeaderView;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private ProgressBar mHeaderProgress;
    /**
     * 60dp in pixels: the header height beyond which a release refreshes, and the height the
     * header keeps while refreshing.
     */
    private int mRefreshHeight;

    private LinearLayout mFooterView;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    /**
     * 50dp in pixels of extra footer padding beyond which a release loads more.
     */
    private int mPullLoadDelta;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    /**
     * Set once the footer is added, so later setAdapter calls don't add it again.
     */
    private boolean mIsFooterReady = false;
    private boolean mNeedMeasure = false;

    /**
     * Raw y of the previous touch event, or -1 after a gesture ends, so the next event starts from
     * its own position.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mRefreshHeight = dp(REFRESH_HEIGHT_DP);
        mPullLoadDelta = dp(PULL_LOAD_MORE_DELTA_DP);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderView.addView(mHeaderProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText(R.string.xlistview_header_hint_normal);
        mHeaderTime = new TextView(context);
        mHeaderTime.setVisibility(View.GONE);
        texts.addView(mHeaderHint);
        texts.addView(mHeaderTime);
        mHeaderView.addView(texts);
        // Height 0 hides the header; pulling changes this layout height.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added in the constructor, so it is the first header, above any that addCustomView or
        // addAdView add; it cannot be selected.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterProgress = new ProgressBar(context);
        mFooterProgress.setVisibility(View.GONE);
        mFooterView.addView(mFooterProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
        mFooterHint = new TextView(context);
        mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        mFooterView.addView(mFooterHint);
        // 10dp top and bottom at rest; getFooterPull counts only the bottom padding beyond this
        // 10dp.
        mFooterView.setPadding(0, dp(10), 0, dp(10));
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap goes through the same checks as a pull, so it does nothing while loading
                // is disabled, already running or a refresh is on.
                startLoadMore();
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes last, once, so it follows any header the screen added.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
            // mEnablePullLoad starts false, so the footer stays hidden until
            // setPullLoadEnable(true).
            mFooterView.setVisibility(mEnablePullLoad ? View.VISIBLE : View.GONE);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Collapses any open header; a refresh that is already running is not stopped.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            // Clearing mPullLoading lets a load start again once loading is enabled.
            mPullLoading = false;
        }
        mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
        mFooterHint.setText(R.string.xlistview_footer_hint_normal);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    /**
     * Shows the header open at the given height and starts a refresh, as if the user had pulled.
     */
    public void initLoad(int height) {
        setHeaderHeight(height);
        // startRefresh returns early if a refresh is already running, so then only the header
        // height changes.
        startRefresh();
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderProgress.setVisibility(View.GONE);
            mHeaderHint.setText(R.string.xlistview_header_hint_normal);
        }
        // The header collapses even when no refresh was running.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterProgress.setVisibility(View.GONE);
            mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        }
        // Removes any pull padding left from the gesture that started the load.
        mFooterView.setPadding(0, dp(10), 0, dp(10));
    }

    /**
     * Text shown under the header hint: when the list was last refreshed.
     */
    public void setRefreshTime(String time) {
        // The time string is appended to the localized label exactly as given.
        mHeaderTime.setText(getResources().getString(R.string.xlistview_header_last_time) + time);
        mHeaderTime.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a view at the top of the list, below the refresh header.
     */
    public void addCustomView(View view) {
        // These views go below the refresh header, which was added first.
        addHeaderView(view);
    }

    /**
     * Adds an ad image (the back-end's adImageUrl; adType is its kind, the callers' 1 an image ad)
     * at the top of the list; a tap opens its link, if it has one.
     */
    public void addAdView(String imageUrl, int adType, final String link) {
        ImageView adView = new ImageView(getContext());
        adView.setAdjustViewBounds(true);
        adView.setScaleType(ImageView.ScaleType.FIT_XY);
        adView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Glide.with(getContext()).load(imageUrl).into(adView);
        adView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ad without a link still shows but ignores taps.
                if (link != null && !link.isEmpty()) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                }
            }
        });
        addHeaderView(adView);
    }

    /**
     * For a list inside a ScrollView: measure all rows so the list shows them all.
     */
    public void setNeedMeasure(boolean needMeasure) {
        mNeedMeasure = needMeasure;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mNeedMeasure) {
            // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
            // largest size it can hold; with AT_MOST, the list measures every row and takes their
            // total height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void startRefresh() {
        // Calls made while refreshing do nothing, so onRefresh fires once per refresh.
        if (mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Nothing starts while loading is disabled, a load is running or a refresh is on.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterHint.setText(R.string.xlistview_header_hint_loading);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        // Reads the layout height that setHeaderHeight set, not the measured height.
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Negative heights are clamped to 0.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // delta is truncated to whole pixels, so a move under 1px does not change the height.
        setHeaderHeight((int) delta + getHeaderHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // The hint switches to ready once the header is past mRefreshHeight; during a refresh
            // the hint is left alone.
            mHeaderHint.setText(getHeaderHeight() > mRefreshHeight
                    ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
        }
        // Keeps the list scrolled to its top, so the growing header stays in view.
        setSelection(0);
    }

    private int getFooterPull() {
        // Bottom padding beyond the resting 10dp; 0 at rest.
        return mFooterView.getPaddingBottom() - dp(10);
    }

    private void updateFooterPull(float delta) {
        // Clamped at 0, so pushing back down never shrinks the padding below its resting value.
        int pull = Math.max(0, getFooterPull() + (int) delta);
        mFooterView.setPadding(0, dp(10), 0, dp(10) + pull);
        if (mEnablePullLoad && !mPullLoading) {
            mFooterHint.setText(pull > mPullLoadDelta
                    ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
        }
    }

    private boolean atEnd() {
        // getCount includes header and footer rows, so this holds once the last row, the footer
        // after setAdapter has added it, is on screen.
        return getLastVisiblePosition() >= getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If nothing has set mLastY, the first event seeds it, so its delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive deltaY is a downward finger move.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // At the top, while the header is open or the finger moves down, 90px of
                    // finger travel opens 50px of header. Returning true skips super, so the list
                    // does not scroll at the same time.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    return true;
                } else if (mEnablePullLoad && !mPullLoading && atEnd()
                        && (getFooterPull() > 0 || deltaY < 0)) {
                    // At the end, while the footer is pulled or the finger moves up, an upward
                    // move (negative deltaY) adds pull; super still handles the event.
                    updateFooterPull(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Up, cancel and any other action end the gesture here.
                mLastY = -1;
                if (!mPullRefreshing && getHeaderHeight() > 0) {
                    // A release past mRefreshHeight sets the header to exactly mRefreshHeight and
                    // keeps it there while refreshing; at density 2, 120px of header takes about
                    // 216px of finger travel.
                    if (mEnablePullRefresh && getHeaderHeight() > mRefreshHeight) {
                        setHeaderHeight(mRefreshHeight);
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (!mPullLoading && getFooterPull() > 0) {
                    // If no load starts, because loading is disabled or a refresh is running, the
                    // pull snaps back; if one starts, the padding stays until stopLoadMore.
                    if (getFooterPull() > mPullLoadDelta) {
                        startLoadMore();
                    }
                    if (!mPullLoading) {
                        mFooterView.setPadding(0, dp(10), 0, dp(10));
                    }
                }
                break;
        }
        // super runs for every event except the header-pull moves, so taps and scrolling still
        // work.
        return super.onTouchEvent(ev);
    }
}
