/*
 * Shows three route lists (classical, nearby and collected) as pages of a ViewPager, kept in step
 * with three radio buttons. initParam reads isJournal from the intent and gets the fragment
 * manager; initView uses both. isJournal is passed to every fragment and to the search screen. A
 * successful search result is passed back to this activity's caller.
 */
package com.mibelix.ibike.module.route;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendRouteActivity extends BaseActivity {
	public static final String TAG = "RecommendRouteActivity";

	private List<Fragment> fraList = new ArrayList<Fragment>();
	private int recommendOffest,currentIndex;
	private ViewPager recommendViewpager;
	private RadioGroup recommendRg1;
	private RadioButton recommend_1,recommend_2,recommend_3;
	private int cursorWidth;
	private FragmentManager fm;
	/**
	 * Request code for SearchRouteActivity, checked in onActivityResult.
	 */
	private static int ACTION_SEARCH_CODE = 1;//从搜索界面返回的请求码
	/**
	 * Read from the launching intent in initParam. It goes to every fragment and to
	 * SearchRouteActivity.
	 */
	private boolean isJournal = false;//跳转到周边路线查询到周边位置详细页面与加入到日记的标识
	@Override
	protected void initView(Bundle savedInstanceState) {
		// Sizes the fake status bar view before the rest of the layout is set up.
		initStatus();

		recommendViewpager = (ViewPager) findViewById(R.id.recommend_vPager);
		recommendRg1 = (RadioGroup) findViewById(R.id.recommend_route_rg);
		recommend_1 = (RadioButton) findViewById(R.id.recommend_route_rb1);
		recommend_2 = (RadioButton) findViewById(R.id.recommend_route_rb2);
		recommend_3 = (RadioButton) findViewById(R.id.recommend_route_rb3);
		
	    ClassicalRouteFra fra1 = new ClassicalRouteFra();
		NearByRouteFra fra2 = new NearByRouteFra();
		CollectRouteFra fra3 = new CollectRouteFra();

		// One Bundle is shared as the arguments of all three fragments; it only carries isJournal.
		Bundle bundle = new Bundle();
		bundle.putBoolean("isJournal", isJournal);

		fra1.setArguments(bundle);
		fra2.setArguments(bundle);
		fra3.setArguments(bundle);

		fraList.add(fra1);
		fraList.add(fra2);
		fraList.add(fra3);

		// Relies on initParam having already set fm; a null manager would reach the
		// FragmentPagerAdapter constructor.
		MyPagerAdapter pAdapter = new MyPagerAdapter(fm);
		// A limit of 3 keeps the pages on both sides of the current one, so none of the three
		// fragments has its view destroyed when switching tabs.
		recommendViewpager.setOffscreenPageLimit(3);
		recommendViewpager.setAdapter(pAdapter);
		recommendViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Clears all three, then checks the one for the new page. That fires the
				// RadioGroup listener, which asks for the page already shown.
				recommend_1.setChecked(false);
				recommend_2.setChecked(false);
				recommend_3.setChecked(false);

				if (position == 0) {
					recommend_1.setChecked(true);
				} else if (position == 1) {
					recommend_2.setChecked(true);
				} else if (position == 2) {
					recommend_3.setChecked(true);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	 // Maps each radio button to its page. Any other checked id leaves the page unchanged.
	 recommendRg1.setOnCheckedChangeListener((group, checkedId) -> {
		if (checkedId == R.id.recommend_route_rb1) {
			recommendViewpager.setCurrentItem(0);
		} else if (checkedId == R.id.recommend_route_rb2) {
			recommendViewpager.setCurrentItem(1);
		} else if (checkedId == R.id.recommend_route_rb3) {
			recommendViewpager.setCurrentItem(2);
		}
	});
	}

	@Override
	protected void initParam() {
		super.initParam();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			isJournal = bundle.getBoolean("isJournal");
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 关闭键盘
		fm = getSupportFragmentManager();
	}

	private void initStatus() {
		// Only on API 35 and later, sets the height of the placeholder view fake_status_bar to the
		// status bar height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			View fakeStatusBar = findViewById(R.id.fake_status_bar);
			int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
			// The cast requires fake_status_bar's parent to be a LinearLayout.
			LinearLayout.LayoutParams headerBarParams = (LinearLayout.LayoutParams) fakeStatusBar.getLayoutParams();
			headerBarParams.height = statusBarHeight;
			fakeStatusBar.setLayoutParams(headerBarParams);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}


	/**
	 * Returns the fragments already built in fraList and does not create new ones. The page count
	 * follows the list size, three here.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			return fraList.get(position);
		}

		@Override
		public int getCount() {
			return fraList.size();
		}

	}

	public void btnBack_click(View v) {
		this.finish();
	}

	/**
	 * Opens the search screen with the same isJournal flag and waits for its result under
	 * ACTION_SEARCH_CODE.
	 */
	public void btnSearch(View v){
		Intent intent =new Intent(this,SearchRouteActivity.class);
		intent.putExtra("isJournal", isJournal);
		startActivityForResult(intent, ACTION_SEARCH_CODE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A RESULT_OK with data from the search screen is passed unchanged to this activity's
		// caller, and this screen closes. A cancel, or no data, keeps this screen open.
		if(resultCode == RESULT_OK && requestCode == ACTION_SEARCH_CODE){
			if(data != null){
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

	@Override
	protected int getLayoutId() {

		return R.layout.recommend_line;
	}

}
