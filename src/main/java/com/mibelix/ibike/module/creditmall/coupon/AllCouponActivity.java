/*
 * Shows a user's coupons on three swipeable pages (valid, used, expired), with three tab labels
 * and a sliding cursor image under them. onCreate inflates the layout and then initView wires
 * everything: the tab clicks and the pager share one ViewPager, and each page change runs
 * OnPageChangeListener.onPageSelected. That method recolours the labels and animates the cursor
 * from the last page's slot to the new one. Cursor size and step come from the screen width in
 * initCursorImageView. That method must run before the page listener is built, because the
 * listener captures the step once.
 */
package com.mibelix.ibike.module.creditmall.coupon;

import android.graphics.Matrix;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActivity;
import com.mibelix.ibike.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing the three fragment listener interfaces is required: each coupon fragment's onAttach
 * throws a RuntimeException if its host does not implement its interface.
 */
public class AllCouponActivity extends BaseActivity implements ValidCouponFragment.OnVaildConpouListener, UsedCouponFragment.OnUsedCouponListener, ExpiredCouponFragment.OnExpiredCouponListener {

    private ViewPager viewPager;

    /**
     * Set in onCreate before initView, because the pager adapter is built from it.
     */
    private FragmentManager fm;
    //滑动条图片
    private ImageView cursorImageview;
    //滑动条宽度
    private int recordBmpW;
    //记录矩阵偏移量
    private int recordOffset = 0;
    //当前页面的编号, 默认第一个页面是0
    private int recordCurrIndex = 0;
    //文本部分
    private TextView textView1, textView2, textView3;

    /**
     * List position is the page index: 0 valid, 1 used, 2 expired. The tab click indices and the
     * switch in onPageSelected rely on this order.
     */
    private List<Fragment> fraList = new ArrayList<Fragment>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_coupon);

        fm = getSupportFragmentManager();

        initView();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.credit_mall_coupon_view_pager);
        textView1 = (TextView) findViewById(R.id.text1);
        textView2 = (TextView) findViewById(R.id.text2);
        textView3 = (TextView) findViewById(R.id.text3);
        textView1.setOnClickListener(new CursorOnClickListener(0));
        textView2.setOnClickListener(new CursorOnClickListener(1));
        textView3.setOnClickListener(new CursorOnClickListener(2));
        // Must run before the OnPageChangeListener is created below, since that listener computes
        // offsetStep from recordOffset and recordBmpW when it is constructed.
        initCursorImageView();
        /**
         * 初始化三个fragment,分别从左到右
         */
        fraList.add(ValidCouponFragment.newInstance("valid"));
        fraList.add(UsedCouponFragment.newInstance("used"));
        fraList.add(ExpiredCouponFragment.newInstance("expired"));

        ViewPagerAdapter mAdapter = new ViewPagerAdapter(fm);

        // With three pages, a limit of 3 keeps every coupon fragment alive, so swiping back does
        // not rebuild its list.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new OnPageChangeListener());

        // 设置viewpager中的当前的页面
        viewPager.setCurrentItem(0);
    }

    /**
     * 初始化动画，即上面的下面那条线
     */
    private void initCursorImageView() {
        cursorImageview = (ImageView) findViewById(R.id.cursor);
        // 获取屏幕的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Usable width is the screen minus 60dp, split into thirds, one per tab. Each third is
        // 10/30 of the width: 8/30 for the cursor and 1/30 of padding on each side. For a screenW
        // of 900: cursor 240, padding 30, and a step of 300 per tab.
        int screenW = dm.widthPixels - ScreenUtil.dip2px(this, 60);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursorImageview.getLayoutParams();
        params.width = (screenW * 8 / 30);
        recordBmpW = (screenW * 8 / 30);
        // The extra 30dp is half of the 60dp removed from the width, so the cursor sits inside the
        // same inset as the tabs.
        params.leftMargin = (screenW / 30) + ScreenUtil.dip2px(this, 30);
        cursorImageview.setLayoutParams(params);
        // 动画图片偏移量
        recordOffset = (screenW / 30);
        // 将动画初始位置平移偏移量
        Matrix matrix = new Matrix();
        // Shifts the cursor image by one padding unit within its view.
        matrix.postTranslate(recordOffset, 0);
        cursorImageview.setImageMatrix(matrix);
    }

    public void btnBackClick(View view) {
        this.finish();
    }


    @Override
    public void updataVaildConpouNum(String num) {

    }

    @Override
    public void updataUsedConpouNum(String num) {

    }

    @Override
    public void updataExpiredConpouNum(String num) {

    }

    /**
     * viewpager的监听事件
     */
    public class OnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * 页面末尾位移量
         */
        int offsetStep = recordOffset * 2 + recordBmpW;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        /**
         * arg0是代表滑动的页面的编号，arg1是页面偏移的百分比，arg2是偏移的像素
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Runs from the previous page's slot to the new one, e.g. with step 300 going from
            // page 0 to page 2 animates x from 0 to 600. recordCurrIndex must still hold the old
            // page at this point.
            Animation animation = new TranslateAnimation(offsetStep * recordCurrIndex, offsetStep * position, 0, 0);

            // Every label is reset to grey first, so only the selected page's label is green
            // afterwards.
            textView1.setTextColor(getResources().getColor(R.color.darkgrey));
            textView2.setTextColor(getResources().getColor(R.color.darkgrey));
            textView3.setTextColor(getResources().getColor(R.color.darkgrey));
            switch (position) {
                case 0:
                    textView1.setTextColor(getResources().getColor(R.color.event_tab_green));
                    break;
                case 1:
                    textView2.setTextColor(getResources().getColor(R.color.event_tab_green));
                    break;
                case 2:
                    textView3.setTextColor(getResources().getColor(R.color.event_tab_green));
                    break;
                default:
                    break;
            }

            /**
             * 设置viewpager中当前的页面
             */
            viewPager.setCurrentItem(position);

            // Updated only after the animation is built, so the next change starts from this
            // page's slot.
            recordCurrIndex = position;
            // Without fill-after the cursor would jump back to its layout position when the 300 ms
            // animation ends.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursorImageview.startAnimation(animation);

        }
    }


    /**
     * Tapping a label only changes the pager's page; the cursor and colour updates then come from
     * onPageSelected.
     */
    class CursorOnClickListener implements View.OnClickListener {
        private int index = 0;

        private CursorOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment for the page, so each page index always maps to the
            // same instance in fraList.
            return fraList.get(position);
        }

        @Override
        public int getCount() {
            return fraList.size();
        }
    }


}
