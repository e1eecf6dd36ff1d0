/*
 * Shows three segment lists as swipeable pages, kept in step with a row of three radio buttons,
 * and gets one location fix to tell the first page where the user is. Location starts in initView
 * before the pages are built. The first non-null fix in onReceiveLocation is turned into a geohash
 * and handed to the first page, and then location stops. The search and create buttons open other
 * screens, and onDestroy stops the location helper.
 */
package com.mibelix.ibike.module.segment.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.ride.helper.BikeGaodeLocationManagerHelper;
import com.mibelix.ibike.module.segment.fragment.SegmentListFragment;
import com.mibelix.ibike.util.Geohash;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SegmentListActivity extends BaseActivity {


    /**
     * Created on first use in startLocation and passed to the helper, which calls back into
     * onReceiveLocation.
     */
    private BikeGaodeLocationManagerHelper.BikeLocationListenerInterface bikeLocationListenerInterface;

    public static final String TAG = "SegmentListActivity";
    private RadioGroup listRadioGroup;
    private RadioButton radio_1, radio_2, radio_3;
    private ViewPager viewpager;
    private FragmentManager fragmentManager;
    /**
     * Holds the three pages in tab order. The adapter serves pages from this list, and
     * onReceiveLocation reaches the first page as index 0.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private View fakeStatusBar;
    // =========地图定位相关==========
    private BikeGaodeLocationManagerHelper bikeLocationManagerHelper = null;
    // 是否是第一次定位
    private boolean isRequest = true;
    private boolean isFirstLoc = true;
    // ======地图定位相关END=======

    private String geohash = "";

    public void btnBackClick(View view) {
        finish();
    }

    public void btnSearchClick(View view){
        startActivity(new Intent(this, SegmentSearchActivity.class));
    }

    public void onBtnSegmentCreate(View view) {
        startActivity(com.mibelix.ibike.module.segment.activity.SegmentCreateActivity.class);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        fragmentManager = getSupportFragmentManager();
        // Location starts before the pages exist. The fix arrives later through onReceiveLocation,
        // which writes to fragmentList.get(0).
        startLocation();
        viewpager = (ViewPager) findViewById(com.mibelix.ibike.R.id.viewPager);
        listRadioGroup = (RadioGroup) findViewById(R.id.segment_list_rg);
        fakeStatusBar = findViewById(R.id.fake_status_bar);
        radio_1 = (RadioButton) findViewById(R.id.segment_list_rb1);
        radio_2 = (RadioButton) findViewById(R.id.segment_list_rb2);
        radio_3 = (RadioButton) findViewById(R.id.segment_list_rb3);
        // The first argument, 0, 1 or 2, matches ViewPager positions 0 to 2 and radio buttons rb1
        // to rb3.
        SegmentListFragment fragment1 = new SegmentListFragment(0, geohash);
        SegmentListFragment fragment2 = new SegmentListFragment(1, geohash);
        SegmentListFragment fragment3 = new SegmentListFragment(2, geohash);
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        MyPagerAdapter mAdapter = new MyPagerAdapter(fragmentManager);
        // With a limit of 3 and only three pages, every page stays attached when off screen, so a
        // page's loaded list survives tab switches.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(mAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // All three are cleared before the button for the new position is checked, so
                // after a swipe only that button shows as checked.
                radio_1.setChecked(false);
                radio_2.setChecked(false);
                radio_3.setChecked(false);
                if (position == 0) {
                    radio_1.setChecked(true);
                } else if (position == 1) {
                    radio_2.setChecked(true);
                } else if (position == 2) {
                    radio_3.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // This is the other direction: a tapped button moves the pager. Together with
        // onPageSelected, it keeps tab and page in step.
        listRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.segment_list_rb1) {
                viewpager.setCurrentItem(0);
            } else if (checkedId == R.id.segment_list_rb2) {
                viewpager.setCurrentItem(1);
            } else if (checkedId == R.id.segment_list_rb3) {
                viewpager.setCurrentItem(2);
            }
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_segment_list;
    }

    @Override
    protected void initData() {
        // initStatus reads fakeStatusBar, which initView assigns, so initView must have run first.
        initStatus();
    }

    private void initStatus() {
        // Only on API level 35 and above is the fake bar sized to the real status bar height. The
        // cast requires its parent to be a LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // 设置状态栏高度
            int statusBarHeight = ScreenUtil.getStatusBarHeight(mContext);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fakeStatusBar.getLayoutParams();
            lp.height = statusBarHeight;
            fakeStatusBar.setLayoutParams(lp);
        }
    }

    /**
     * 启动定位
     */
    private void startLocation() {
        // The listener and the helper are created once and reused, so a repeat call only restarts
        // location.
        if (bikeLocationListenerInterface == null) {
            bikeLocationListenerInterface = this::onReceiveLocation;
        }

        if (bikeLocationManagerHelper == null) {
            // 创建 Helper
            bikeLocationManagerHelper = new BikeGaodeLocationManagerHelper(bikeLocationListenerInterface);
        }
        // 启动定位
        bikeLocationManagerHelper.startLocation();
    }

    /**
     * 收到定位结果后计算 geohash 并刷新第一个列表
     * @param location
     */
    private void onReceiveLocation(AMapLocation location) {
        //=====地图定位相关
        if (location == null) {
            // A null result leaves both flags set, so the next non-null result still counts as the
            // first fix.
            return;
        }
        // 获取当前经纬度
        // 只定位一次
        if (isRequest || isFirstLoc) {
            // 计算当前位置 geohash
            geohash = Geohash.encode(location.getLatitude(),
                    location.getLongitude());

            // After this block, pages 1 and 2 keep the geohash they were constructed with, and
            // only page 0 gets the new one through setGeohash. Location is then stopped, so one
            // fix is used per activity instance.
            LogUtil.d(TAG,"定位到的精度是："+location.getLongitude() + ",纬度是："+ location.getLatitude());
            LogUtil.d(TAG,"geohash："+geohash);
            // 调用更新数据的方法
            ((SegmentListFragment)fragmentList.get(0)).setGeohash(geohash);
            // 重置标志，避免重复调用
            isRequest = false;
            // 停止定位

            bikeLocationManagerHelper.stopLocation();
        }
        //======地图定位**END*******
        isFirstLoc = false;
    }

    // 销毁时释放定位帮助类
    @Override
    protected void onDestroy() {
        // Stops location through the helper and drops the reference. The null check avoids calling
        // a helper that is already gone.
        super.onDestroy();

        if (bikeLocationManagerHelper != null) {
            bikeLocationManagerHelper.stopLocation();
            bikeLocationManagerHelper=null;
        }
    }

    /**
     * An inner class, so it can read fragmentList. Page count and order follow that list.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

}
