/*
 * Hosts three route-list fragments in a swipeable pager and keeps a three-button radio group in
 * step with it both ways. A page change checks the matching button, and checking a button moves
 * the pager to the matching page, with positions 0, 1 and 2 tied to the first, second and third
 * button. The fragments are built once into a list that the adapter serves by position. Page
 * timing is reported to the MiStat statistics SDK between resume and pause.
 */
package com.mibelix.ibike.activity.route;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mibelix.ibike.R;
import com.mibelix.ibike.fragments.ClassicalRouteFra;
import com.mibelix.ibike.fragments.CollectRouteFra;
import com.mibelix.ibike.fragments.NearByRouteFra;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

public class RecommendRouteActivity extends FragmentActivity {

	public static final String TAG = RecommendRouteActivity.class
			.getSimpleName();
	private RadioGroup recommendRg1;
	private ViewPager recommendViewpager;
	private FragmentManager fm;
	private List<Fragment> fraList = new ArrayList<Fragment>();
	private int cursorWidth;
	private int currentIndex;

	private int recommendOffest;

	private RadioButton recommend_1;
	private RadioButton recommend_2;
	private RadioButton recommend_3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_line);
		// Keeps the soft keyboard hidden whenever this window takes focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		fm = getSupportFragmentManager();
		initView();
	}

	private void initView() {
		recommendViewpager = (ViewPager) findViewById(R.id.recommend_vPager);
		recommendRg1 = (RadioGroup) findViewById(R.id.recommend_route_rg);
		recommend_1 = (RadioButton) findViewById(R.id.recommend_route_rb1);
		recommend_2 = (RadioButton) findViewById(R.id.recommend_route_rb2);
		recommend_3 = (RadioButton) findViewById(R.id.recommend_route_rb3);
		// List order sets page order: classical at 0, nearby at 1 and collected at 2. The adapter
		// and both listeners rely on these indices.
		fraList.add(new ClassicalRouteFra());
		fraList.add(new NearByRouteFra());
		fraList.add(new CollectRouteFra());
		MyPagerAdapter mAdapter = new MyPagerAdapter(fm);

		// With three pages, a limit of 3 keeps every fragment alive while swiping, so the pager
		// never tears down the distant ones.
		recommendViewpager.setOffscreenPageLimit(3);
		recommendViewpager.setAdapter(mAdapter);
		recommendViewpager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int status) {

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageSelected(int index) {
						// All three buttons are cleared first so that only the button for the new
						// page ends up checked. An index outside 0 to 2 leaves none checked.
						recommend_1.setChecked(false);
						recommend_2.setChecked(false);
						recommend_3.setChecked(false);
						if (index == 0) {
							recommend_1.setChecked(true);
						} else if (index == 1) {
							recommend_2.setChecked(true);
						} else if (index == 2) {
							recommend_3.setChecked(true);
						}
					}
				});

		recommendRg1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// Maps button ids to page positions. For example, checking the third
						// button selects page 2, and when the pager was elsewhere this fires
						// onPageSelected for page 2.
						if (checkedId == R.id.recommend_route_rb1) {
							recommendViewpager.setCurrentItem(0);
						} else if (checkedId == R.id.recommend_route_rb2) {
							recommendViewpager.setCurrentItem(1);
						} else if (checkedId == R.id.recommend_route_rb3) {
							recommendViewpager.setCurrentItem(2);
						}
					}

				});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void btnBack_click(View v) {
		this.finish();
	}

	public void btnSearch(View v) {
		Intent intent = new Intent(this, SearchRouteActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with recordPageEnd in onPause, so each visible stretch is logged under the
		// class's simple name.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances built in initView instead of creating new ones, so the pager
			// shows exactly the three fragments the list holds.
			return fraList.get(position);
		}

		@Override
		public int getCount() {
			return fraList.size();
		}

	}

}
