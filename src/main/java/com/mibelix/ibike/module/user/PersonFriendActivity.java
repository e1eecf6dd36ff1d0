/*
 * Hosts the friend screens. The launching intent's extras are handed to a
 * PersonFriendRootFragment, which is loaded into fl_container. The back key pops the fragment
 * stack while more than one entry remains, and closes the activity otherwise.
 */
package com.mibelix.ibike.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.user.fragment.PersonFriendRootFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * @Description 好友Activity
 */
public class PersonFriendActivity extends BaseActivity {

    private Bundle bundle;

    @Override
    protected int getLayoutId() {
        return R.layout.person_activity_friend;
    }

    @Override
    protected void initParam() {
        super.initParam();
        Intent intent = getIntent();
        if (null != intent) {
            // The extras are kept for initView, so initParam has to run before initView for the
            // root fragment to receive them.
            bundle = intent.getExtras();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        SupportFragment personFriendRootFragment = findFragment(PersonFriendRootFragment.class);
        // The existing fragment is looked up first, so a root fragment the fragment manager
        // restored is reused and not loaded a second time.
        if (null == personFriendRootFragment) {
            loadRootFragment(R.id.fl_container, PersonFriendRootFragment.newInstance(bundle));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With two entries, such as the root plus one pushed page, back pops one; with only
            // the root left, the activity finishes.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                pop();
            } else {
                finish();
            }
            // A back key press stops here and never reaches super.onKeyDown.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }
}
