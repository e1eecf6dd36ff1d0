/*
 * Hosts three coupon lists (valid, used and expired) as fragments in a ViewPager under a three-tab
 * header. Tapping a tab sets the pager's page, and each page selection recolours the tabs and
 * slides a cursor image under the chosen tab. The cursor's width and step are computed once from
 * the screen width in initCursorImageView. That call must come before the page-change listener is
 * created, because the listener reads the step when it is built.
 */
package com.mibelix.ibike.module.mall.coupon;

import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class AllCouponActivity extends BaseActivity implements ValidCouponFragment.OnVaildConpouListener, UsedCouponFragment.OnUsedCouponListener, ExpiredCouponFragment.OnExpiredCouponListener {


    private ViewPager viewPager;// 页卡内容
    private TextView textView1,textView2,textView3;
    private FragmentManager fm;

    private int recordOffset = 0;// 动画图片偏移量
    private int recordCurrIndex = 0;// 当前页卡编号
    private int recordBmpW;// 动画图片宽度

    private ImageView cursorImageview;
    /**
     * Pager pages in order; each index must match the tab index given to CursorOnClickListener and
     * the case in onPageSelected.
     */
    private List<Fragment> fraList = new ArrayList<>();

    @Override
    protected void initParam() {
        fm = getSupportFragmentManager();
        super.initParam();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        viewPager = (ViewPager) findViewById(R.id.credit_mall_coupon_view_pager);
        textView1 = (TextView)findViewById(R.id.text1);
        textView2 = (TextView)findViewById(R.id.text2);
        textView3 = (TextView)findViewById(R.id.text3);
        textView1.setOnClickListener(new CursorOnClickListener(0));
        textView2.setOnClickListener(new CursorOnClickListener(1));
        textView3.setOnClickListener(new CursorOnClickListener(2));
        // 初始化滑动条
        initCursorImageView();

        // 初始化优惠券Fragment
        fraList.add(ValidCouponFragment.newInstance("valid"));
        fraList.add(UsedCouponFragment.newInstance("used"));
        fraList.add(ExpiredCouponFragment.newInstance("expired"));
        ViewPagerAdapter viewpagerTapAdapter = new ViewPagerAdapter(fm);
        // With three pages, a limit of 3 keeps every fragment alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(viewpagerTapAdapter);
        viewPager.addOnPageChangeListener(new OnPageChangeListener()); // 页面变化时的监听器
        viewPager.setCurrentItem(0);
    }

    private void initCursorImageView() {
        cursorImageview = (ImageView) findViewById(R.id.cursor);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width available to the tabs is the screen width minus 60dp. It is split into 30 parts:
        // each tab takes 10, the cursor 8, leaving one part on each side of it.
        int width = dm.widthPixels - ScreenUtil.dip2px(AllCouponActivity.this, 60);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursorImageview.getLayoutParams();
        // For example, if the screen is 1080px and 60dp is 180px, width is 900, so the cursor is
        // 240px wide and the offset 30px.
        lp.width = width * 8 / 30;
        recordBmpW = lp.width;
        recordOffset = width / 30;
        // The added 30dp is half of the excluded 60dp, so the cursor starts one offset inside the
        // first tab; with the numbers above and 30dp as 90px, the margin is 120px.
        lp.leftMargin = recordOffset + ScreenUtil.dip2px(AllCouponActivity.this, 30);
        cursorImageview.setLayoutParams(lp);
        Matrix matrix = new Matrix();
        matrix.postTranslate(recordOffset, 0);
        cursorImageview.setImageMatrix(matrix);// 设置动画初始位置
    }

    public void btnBackClick(View v) {
        finish();
    }

    /**
     * Binds a tab to a fixed page index; the resulting page change reaches onPageSelected, which
     * moves the cursor.
     */
    class CursorOnClickListener implements View.OnClickListener {
        private int index;

        private CursorOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }


    /**
     * Serves the fragments already built in fraList rather than creating new ones in getItem.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fraList.get(i);
        }

        @Override
        public int getCount() {
            return fraList.size();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_coupon;
    }

    /**
     * 有效优惠券数量
     */
    @Override
    public void updataVaildConpouNum(String count) {

    }

    /**
     * 已使用优惠券数量
     */
    @Override
    public void updataUsedConpouNum(String count) {

    }

    /**
     * 过期优惠券数量
     */
    @Override
    public void updataExpiredConpouNum(String count) {

    }
    public class OnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Evaluated when the listener is constructed, so it uses the values set by
         * initCursorImageView; one tab step is twice the offset plus the cursor width, 300px in
         * the example.
         */
        int one = recordOffset * 2 + recordBmpW;// 页卡1 -> 页卡2 偏移量

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Animates from the previous tab's position to the new one, both measured from the
            // cursor's layout position; going from tab 0 to tab 2 in the example runs from 0 to
            // 600px.
            Animation animation = new TranslateAnimation(one * recordCurrIndex, one * position, 0, 0);
            // All tabs are reset to grey first, then only the selected one is coloured green.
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
            }
            viewPager.setCurrentItem(position);
            // Stored so the next animation starts where this one ends.
            recordCurrIndex = position;
            // Keeps the cursor at its end position after the animation, since its layout position
            // never changes.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursorImageview.startAnimation(animation);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
