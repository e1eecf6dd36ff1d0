/*
 * Shows a commodity's pictures in a banner carousel built from a URL list given at creation, and
 * opens a full-screen photo viewer at the tapped picture. initView configures the banner and
 * initData loads the images and starts it. Auto-play is resumed in onStart and stopped in onStop
 * and onDestroy. Each of those steps checks that the URL list is non-null and non-empty, so a
 * fragment created without pictures never starts the banner.
 */
package com.mibelix.ibike.module.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.fragment.BaseMvpCompatFragment;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.mall.MallCommodityPictureContract;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.presenter.mall.MallCommodityPicturePresenter;
import com.mibelix.ibike.util.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.ArrayList;

public class MallCommodityPictureFragment extends BaseMvpCompatFragment<MallCommodityPictureContract.AbstractMallCommodityPicturePresenter> implements MallCommodityPictureContract.IMallCommodityPictureView {

    /**
     * Bundle key shared by newInstance and getBundle.
     */
    private static final String MALL_COMMODITY_PICTURE_LIST = "list";
    @BindView(R.id.banner)
    Banner banner;

    /**
     * Starts empty, but getBundle replaces it with whatever the arguments hold, which is null when
     * no list was stored. This is why the code below checks for null.
     */
    private ArrayList<String> urlLists = new ArrayList<>();

    public static MallCommodityPictureFragment newInstance(ArrayList<String> mPictureUrlLists) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(MALL_COMMODITY_PICTURE_LIST, mPictureUrlLists);
        MallCommodityPictureFragment fragment = new MallCommodityPictureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mall_fragment_banner;
    }

    @Override
    public BasePresenter initPresenter() {
        return MallCommodityPicturePresenter.newInstance();
    }

    @Override
    protected void getBundle(Bundle bundle) {
        super.getBundle(bundle);
        if (bundle != null) {
            urlLists = bundle.getStringArrayList(MALL_COMMODITY_PICTURE_LIST);
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        /**
         * 设置轮播样式
         */
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new GlideImageLoader());
        /**
         * 设置轮播动画
         */
        banner.setBannerAnimation(Transformer.Default);
        /**
         * 设置是否自动轮播
         */
        banner.isAutoPlay(false);
        /**
         * 设置轮播间隔时间
         */
        banner.setDelayTime(3000);
        /**
         * 设置指示器的位置，小点点，左中右。
         */
        banner.setIndicatorGravity(BannerConfig.CENTER);
        // The tapped position is lowered by one before it is sent as initItem; for example, a tap
        // reported as position 1 opens the viewer at item 0. The full URL list goes along so the
        // viewer can page through every picture. The enter animation is set right after
        // startActivity.
        banner.setOnBannerClickListener(position -> {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("imageUrls", urlLists);
            intent.putExtra("initItem", position - 1);
            intent.setClass(mContext, PhotoViewActivity.class);
            startActivity(intent);
            // 进入动画资源
            mActivity.overridePendingTransition(R.anim.activity_search_enter, 0);
        });
    }

    @Override
    protected void initData() {
        // With no URLs the banner is never given images or started.
        if (urlLists != null && urlLists.size() > 0) {
            banner.setImages(urlLists);
            banner.start();
            // After start() builds the banner, auto-play is started here explicitly, using the
            // 3000 ms delay set in initView.
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Uses the same list guard as initData, plus a check that the banner view is bound.
        if (banner != null && urlLists != null && urlLists.size() > 0) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses cycling while the fragment is stopped; onStart resumes it.
        if (banner != null && urlLists != null && urlLists.size() > 0) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Auto-play is stopped once more after super.onDestroy, and then a garbage collection is
        // requested.
        if (banner != null && urlLists != null && urlLists.size() > 0) {
            banner.stopAutoPlay();
        }
        System.gc();
    }
}
