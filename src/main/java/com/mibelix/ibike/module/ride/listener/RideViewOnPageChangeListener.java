/*
 * Forwards ViewPager page selections to a callback, logs the index and saves it through ShareUtils
 * with the application context. Scroll progress and scroll state changes are ignored.
 */
package com.mibelix.ibike.module.ride.listener;

import androidx.viewpager.widget.ViewPager;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;

public class RideViewOnPageChangeListener implements ViewPager.OnPageChangeListener {

    private static final String TAG = "RideViewOnPageChangeListener";

    private final RideViewOnPageChangeInterface rideViewOnPageChangeInterface;

    public RideViewOnPageChangeListener(RideViewOnPageChangeInterface rideViewOnPageChangeInterface) {
        this.rideViewOnPageChangeInterface = rideViewOnPageChangeInterface;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int position) {
        // With no callback nothing happens at all, so the index is neither logged nor saved.
        if (rideViewOnPageChangeInterface != null) {
            rideViewOnPageChangeInterface.onPageSelected(position);
            LogUtil.e(TAG,"当前的页面是第" + position +"页");
            // The index is saved after the callback has run, so the callback's own work does not
            // depend on the saved value.
            ShareUtils.saveCurrentPageIndex(IBikeApp.getContext(), position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }
}
