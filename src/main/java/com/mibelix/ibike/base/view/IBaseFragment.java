package com.mibelix.ibike.base.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mibelix.ibike.R;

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
     * The forms the home, more and record presenters call; BaseMvpCompatFragment starts the first
     * two from the fragment. isGoToSearch plays the search screen's enter animation.
     */
    default void startNewActivity(Class<?> clz) {
        startNewActivity(new Intent(getBindActivity(), clz));
    }

    default void startNewActivity(Class<?> clz, Bundle bundle) {
        startNewActivity(clz, bundle == null ? new Intent() : new Intent().putExtras(bundle));
    }

    default void startNewActivityForResult(Class<?> clz, Bundle bundle, int requestCode) {
        startNewActivityForResult(clz, bundle == null ? new Intent() : new Intent().putExtras(bundle), requestCode);
    }

    default void startNewActivityForResult(Class<?> clz, Intent intent, int requestCode, boolean isGoToSearch) {
        startNewActivityForResult(clz, intent, requestCode);
        if (isGoToSearch) {
            getBindActivity().overridePendingTransition(R.anim.activity_search_enter, 0);
        }
    }

    /**
     * Opens another fragment on the host's fragment stack.
     */
    void startNewFragment(SupportFragment supportFragment);

    void showToast(String msg);
}
