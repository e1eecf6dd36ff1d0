package com.mibelix.ibike.base.view;

import android.app.Activity;
import android.content.Intent;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * What every fragment-backed contract view offers its presenter, besides its own methods.
 */
public interface IBaseFragment {

    /**
     * The activity the fragment is attached to.
     */
    Activity getBindActivity();

    void startNewActivity(Intent intent);

    /**
     * Opens another fragment on the host's fragment stack.
     */
    void startNewFragment(SupportFragment supportFragment);

    void showToast(String msg);
}
