/*
 * Lists the navigation, toast, wait-dialog and keyboard calls a presenter may make on an
 * activity-backed screen. Unlike IBaseFragment it has no default methods, so every implementing
 * activity must provide all of them.
 */
package com.mibelix.ibike.base.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * What every activity-backed contract view offers its presenter, besides its own methods.
 */
public interface IBaseActivity {

    /**
     * Activity itself has no getActivity method, so each implementing activity has to define this
     * one.
     */
    Activity getActivity();

    void startNewActivity(Class<?> clz);

    void startNewActivity(Class<?> clz, Intent intent);

    void startNewActivity(Class<?> clz, Bundle bundle);

    void startNewActivity(Class<?> clz, Intent intent, boolean isGoToSearch);

    void startNewActivity(Intent intent);

    void startNewActivityForResult(Class<?> clz, Intent intent, int requestCode);

    void startNewActivityForResult(Class<?> clz, Intent intent, int requestCode, boolean isGoToSearch);

    void startNewActivityForResult(Class<?> clz, Bundle bundle, int requestCode);

    void startNewActivityForResult(Intent intent, int requestCode);

    void showToast(String msg);

    void showWaitDialog(String msg);

    void hideWaitDialog();

    void hideKeyboard();
}
