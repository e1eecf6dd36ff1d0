/*
 * Shows two swipeable tabs of account lists, titled from the user_friends string array, with each
 * page built by GiveFragmentFactory: position 0 is a MeFollowFragment and every other position a
 * FollowMeFragment. initView finds the indicator and pager, attaches the adapter, then binds and
 * styles the indicator. The activity implements OnFollowMeListener because FollowMeFragment throws
 * from onAttach when its host does not. The search action opens SearchUserActivity flagged for
 * credit giving.
 */
package com.mibelix.ibike.module.mall;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.user.SearchUserActivity;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.customview.TabPageIndicator;

public class CreditGiveListActivity extends BaseActivity implements  FollowMeFragment.OnFollowMeListener{
    private TabPageIndicator indicator;
    private ViewPager viewPager;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_give_list;
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {

        indicator = (TabPageIndicator)findViewById(R.id.indicator);
        viewPager = (ViewPager)findViewById(R.id.viewPager);

        //显示ViewPager 数据设置
        showItem();
        //设置Indicator样式
        setTabPagerIndicator();
    }

    /**
     * Closes this screen; the View argument is not read.
     */
    public void back(View view){
        finish();
    }
	/*
	 * 对Indicator进行样式设置
	 */
    private void setTabPagerIndicator() {
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        // Padding and text size are given in sp and converted to pixels for the current screen;
        // the colours are parsed from hex strings.
        indicator.setDividerPadding(ScreenUtil.sp2px(this,10));
        indicator.setIndicatorColor(Color.parseColor("#06C39B"));
        indicator.setTextColorSelected(Color.parseColor("#06C39B"));
        indicator.setTextColor(Color.parseColor("#051B28"));
        indicator.setTextSize(ScreenUtil.sp2px(this, 16));
    }

	/*
	 * 对ViewPager进行适配器设置
	 */
    private void showItem() {

        BasePagerAdapter adapter = new BasePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);

        //设置Tab样式
        setTabPagerIndicator();
    }

    class BasePagerAdapter extends FragmentPagerAdapter {

        /**
         * Read from the activity's resources when the adapter is built. Its length fixes the
         * number of tabs, and each entry titles the page at the same index.
         */
        String[] titles = getResources().getStringArray(R.array.user_friends);

        public BasePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a page only when it holds no fragment for that
            // position yet, so the factory is not called on every swipe.
            return GiveFragmentFactory.createForExpand(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Required by OnFollowMeListener; events forwarded from FollowMeFragment are ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * 搜索用户
     *
     * @param view
     */
    public void btnCircleSearch(View view) {
        Intent intent = new Intent();
        intent.setClass(this, SearchUserActivity.class);
        // The creditGive extra is set to true for SearchUserActivity to read.
        intent.putExtra("creditGive", true);
        startActivity(intent);
    }
}
