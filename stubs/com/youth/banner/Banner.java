// Stand-in for Banner 1.4.x (com.youth.banner): a ViewPager of images, with an indicator row (dots
// or a number), optional titles, auto-play and a click listener.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one page view per image through the loader, shows the pages in a ViewPager with a dot or
 * number indicator and optional titles, and moves to the next page on the main-thread handler
 * while auto-play is on.
 */
public class Banner extends FrameLayout {
    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final TextView mTitleView;
    private final TextView mNumView;
    private final List<Object> mImageUrls = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    private final List<View> mImageViews = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageLoaderInterface mImageLoader;
    private OnBannerClickListener mClickListener;
    private OnBannerListener mListener;
    private int mBannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private int mDelayTime = BannerConfig.TIME;
    private boolean mIsAutoPlay = BannerConfig.IS_AUTO_PLAY;

    /**
     * Nothing in this stub pauses auto-play while the banner is being touched, unlike the library,
     * which stops it on touch down and restarts it on release.
     */
    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            int count = mImageViews.size();
            if (count > 1 && mIsAutoPlay) {
                // Auto-play goes from the last page back to page 0 by modulo, so with 3 pages it
                // steps 0, 1, 2 and then back to 0, scrolling back across every page; the library
                // instead pads the pages at both ends for a seamless loop.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
                mHandler.postDelayed(mTask, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        mTitleView = new TextView(context);
        mTitleView.setVisibility(GONE);
        mIndicator = new LinearLayout(context);
        mIndicator.setGravity(Gravity.CENTER);
        mNumView = new TextView(context);
        mNumView.setVisibility(GONE);
        bottom.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(mNumView);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /** A wrap_content banner is 180dp high (its pager would take all the room offered). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = resolveSize((int) (180 * getResources().getDisplayMetrics().density), heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        mImageUrls.clear();
        if (imageUrls != null) {
            mImageUrls.addAll(imageUrls);
        }
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        mTitles.clear();
        if (titles != null) {
            mTitles.addAll(titles);
        }
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        int gravity = type == BannerConfig.LEFT ? Gravity.START : type == BannerConfig.RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) mIndicator.getLayoutParams()).gravity = Gravity.BOTTOM | gravity;
        mIndicator.requestLayout();
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            mViewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            // An unknown transformer leaves the plain slide.
        }
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        mIsAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        mClickListener = listener;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /** Builds the pages from the images given, and starts auto-play when it is on. */
    @SuppressWarnings("unchecked")
    public Banner start() {
        mImageViews.clear();
        for (int i = 0; i < mImageUrls.size(); i++) {
            View view = mImageLoader != null ? mImageLoader.createImageView(getContext()) : null;
            if (view == null) {
                view = new android.widget.ImageView(getContext());
            }
            if (mImageLoader != null) {
                mImageLoader.displayImage(getContext(), mImageUrls.get(i), view);
            }
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.OnBannerClick(position + 1);
                    }
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                }
            });
            mImageViews.add(view);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mImageViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        buildIndicator();
        updateIndicator(0);
        startAutoPlay();
        return this;
    }

    private void buildIndicator() {
        mIndicator.removeAllViews();
        boolean dots = mBannerStyle == BannerConfig.CIRCLE_INDICATOR || mBannerStyle == BannerConfig.CIRCLE_INDICATOR_TITLE
                || mBannerStyle == BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE;
        if (dots && mImageViews.size() > 1) {
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < mImageViews.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.leftMargin = size / 2;
                lp.rightMargin = size / 2;
                mIndicator.addView(dot, lp);
            }
        }
        mNumView.setVisibility(mBannerStyle == BannerConfig.NUM_INDICATOR || mBannerStyle == BannerConfig.NUM_INDICATOR_TITLE ? VISIBLE : GONE);
        boolean titled = mBannerStyle >= BannerConfig.NUM_INDICATOR_TITLE && !mTitles.isEmpty();
        mTitleView.setVisibility(titled ? VISIBLE : GONE);
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            // Dots are plain 6dp squares, coloured white when selected and translucent white
            // otherwise, rather than the library's indicator drawables.
            mIndicator.getChildAt(i).setBackgroundColor(i == position ? 0xffffffff : 0x88ffffff);
        }
        mNumView.setText((position + 1) + "/" + mImageViews.size());
        if (position < mTitles.size()) {
            mTitleView.setText(mTitles.get(position));
        }
    }

    public void startAutoPlay() {
        mHandler.removeCallbacks(mTask);
        if (mIsAutoPlay) {
            mHandler.postDelayed(mTask, mDelayTime);
        }
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mTask);
    }

    public void releaseBanner() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
