/*
 * A settings screen with one toggle that shows and stores the recommendation setting through
 * ShareUtils.
 */
package com.mibelix.ibike.module.user;

import android.os.Bundle;
import android.view.View;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.util.ShareUtils;
import com.vac.togglebutton.ToggleButton;

public class UserRecommendSetActivity extends BaseActivity {

	private ToggleButton toggleButton;
	private boolean recommendSet;

	@Override
	protected void initView(Bundle savedInstanceState) {
		toggleButton = (ToggleButton) findViewById(R.id.recommend_set_toggle);
		// Each change updates the field and is saved right away.
		toggleButton.setOnToggleChanged(on -> {
			UserRecommendSetActivity.this.recommendSet = on;
			ShareUtils.saveRecommendSet(UserRecommendSetActivity.this, on);
		});
		// The initial toggle state comes from the stored setting.
		this.recommendSet = ShareUtils.getRecommendSet(this);
		if(this.recommendSet) {
			toggleButton.setToggleOn();
		} else {
			toggleButton.setToggleOff();
		}
	}

	public void onClickBack(View v) {
	    this.finish();
    }
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_recommend_set;
	}

}
