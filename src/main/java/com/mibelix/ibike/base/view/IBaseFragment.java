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
     * Opens clz with the intent's extras (presenters of the team and event tabs call it);
     * BaseMvpCompatFragment starts it from the fragment.
     */
    default void startNewActivity(Class<?> clz, Intent intent) {
        startNewActivity(intent.setClass(getBindActivity(), clz));
    }

    default void startNewActivityForResult(Class<?> clz, Intent intent, int requestCode) {
        getBindActivity().startActivityForResult(intent.setClass(getBindActivity(), clz), requestCode);
    }

    /**
     * Opens another fragment on the host's fragment stack.
     */
    void startNewFragment(SupportFragment supportFragment);

    void showToast(String msg);
}
