/*
 * Presents tabbed pages in a ViewPager, titled from the user_friends string array, and offers a
 * user search. BasePagerAdapter supplies the pages: its count and titles come from that array, and
 * GiveFragmentFactory.createForExpand builds each page by position. The TabPageIndicator is bound
 * to the pager and then styled with padding, colors and text size.
 */
package com.mibelix.ibike.module.creditmall;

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
import com.mibelix.ibike.base.BaseActivity;
import com.mibelix.ibike.module.user.SearchUserActivity;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.customview.TabPageIndicator;

public class CreditGiveListActivity extends BaseActivity implements FollowMeFragment.OnFollowMeListener
{
    private TabPageIndicator indicator;

    private ViewPager viewPager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_give_list);
        initView();
        setTabPagerIndicator();
    }
    
    public void back(View view) {
        finish();
    }

    private void initView() {
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        showItem();
    }
    
    private void setTabPagerIndicator() {
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        // Divider padding and text size are given in sp and converted to pixels through
        // ScreenUtil.sp2px. Selected text and the underline share one color, and unselected text
        // uses another.
        indicator.setDividerPadding(ScreenUtil.sp2px(this,10));//分割线的
        indicator.setIndicatorColor(Color.parseColor("#06C39B"));//下面指示器的
        indicator.setTextColorSelected(Color.parseColor("#06C39B"));
        indicator.setTextColor(Color.parseColor("#051B28"));
        indicator.setTextSize(ScreenUtil.sp2px(this,16));
    }

    private void showItem() {
        BasePagerAdapter adapter = new BasePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The indicator is bound only after the adapter is set, and is then styled.
        indicator.setViewPager(viewPager);
        setTabPagerIndicator();
    }
    
    /*搜索好友*/
    public void btnCircleSearch(View view){
        Intent  intent = new Intent();
        intent.setClass(this, SearchUserActivity.class);
        // The "creditGive" extra is set to true when the search is opened from this screen.
        intent.putExtra("creditGive", true);
        startActivity(intent);
    }
    
    @Override
	public void onFragmentInteraction(Uri uri) {
	
	}
    
    class BasePagerAdapter extends FragmentPagerAdapter {
        /**
         * Read when the adapter is constructed. Its length fixes the number of pages, and each
         * title shares its index with the fragment built for that position.
         */
        String[] titles = CreditGiveListActivity.this.getResources().getStringArray(R.array.user_friends);

        public BasePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for
            // that position yet, so the factory is not asked again for pages it already built.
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
}
