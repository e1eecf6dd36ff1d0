/*
 * Adds MVP wiring and shared state views to BaseActivity. It implements IBaseActivity by
 * forwarding each call to the BaseActivity helper that does the same job, so presenters can drive
 * the screen through the interface alone.
 */
package com.mibelix.ibike.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;

/**
 * Base of the MVP screens. The presenter from initPresenter() is attached before the
 * BaseActivity setup (initParam, layout, initView, initData) runs, and detached in onDestroy.
 * loadingView, emptyView and errorView are ready by then too, for list adapters to show as their
 * empty view; a click on errorView calls onErrorViewClick.
 */
public abstract class BaseMvpCompatActivity<P extends BasePresenter> extends BaseActivity implements IBaseActivity {

    protected P mPresenter;

    protected View loadingView;

    protected View emptyView;

    protected View errorView;

    protected TextView tvErrorView;

    protected TextView tvLoadEmpty;

    protected ImageView imgEmpty;

    /**
     * The loading view's frame animation; showLoading starts it.
     */
    protected AnimationDrawable mAnimation;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflated before super.onCreate so the setup run inside it can already use these views.
        // They have no parent, so their root layout parameters take effect only once a parent adds
        // them.
        initStateViews();
        // The cast is unchecked because of erasure: a presenter that is not a P is not caught here
        // but where a subclass first uses it as one.
        mPresenter = (P) initPresenter();
        if (mPresenter != null) {
            mPresenter.attachMV(this);
        }
        super.onCreate(savedInstanceState);
    }

    private void initStateViews() {
        loadingView = getLayoutInflater().inflate(R.layout.base_view_loading, null);
        ImageView imgLoading = loadingView.findViewById(R.id.img_loading);
        Drawable loading = imgLoading.getDrawable();
        // Only an AnimationDrawable is kept; for any other drawable mAnimation stays null and
        // showLoading does nothing.
        if (loading instanceof AnimationDrawable) {
            mAnimation = (AnimationDrawable) loading;
        }
        emptyView = getLayoutInflater().inflate(R.layout.base_view_empty, null);
        tvLoadEmpty = emptyView.findViewById(R.id.tv_load_empty);
        imgEmpty = emptyView.findViewById(R.id.img_empty);
        errorView = getLayoutInflater().inflate(R.layout.base_view_network_error, null);
        tvErrorView = errorView.findViewById(R.id.tv_error);
        // The listener calls the overridable onErrorViewClick, so a subclass handles the tap
        // without setting its own listener on errorView.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorViewClick(v);
            }
        });
    }

    /**
     * The presenter of this screen; null for a screen without one.
     */
    public abstract BasePresenter initPresenter();

    /**
     * Empty, so a subclass need not override initView.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    /**
     * Called while the list waits for its first data.
     */
    protected void showLoading() {
        if (mAnimation != null) {
            mAnimation.start();
        }
    }

    /**
     * Called when the user taps the network error view, to try again.
     */
    protected void onErrorViewClick(View view) {
    }

    @Override
    protected void onDestroy() {
        // BaseActivity's teardown runs first, while the presenter is still attached; only after it
        // are the animation stopped and the presenter detached, the pair to attachMV in onCreate.
        super.onDestroy();
        if (mAnimation != null) {
            mAnimation.stop();
        }
        if (mPresenter != null) {
            mPresenter.detachMV();
        }
    }

    @Override
    public Activity getActivity() {
        // The screen is its own Activity for the presenter.
        return this;
    }

    @Override
    public void startNewActivity(Class<?> clz) {
        // Each startNewActivity overload passes its arguments unchanged to the BaseActivity
        // startActivity helper with the same parameters.
        startActivity(clz);
    }

    @Override
    public void startNewActivity(Class<?> clz, Intent intent) {
        startActivity(clz, intent);
    }

    @Override
    public void startNewActivity(Class<?> clz, Bundle bundle) {
        startActivity(clz, bundle);
    }

    @Override
    public void startNewActivity(Class<?> clz, Intent intent, boolean isGoToSearch) {
        startActivity(clz, intent, isGoToSearch);
    }

    @Override
    public void startNewActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void startNewActivityForResult(Class<?> clz, Intent intent, int requestCode) {
        // Likewise for results: requestCode and the other arguments pass through as given.
        startActivityForResult(clz, intent, requestCode);
    }

    @Override
    public void startNewActivityForResult(Class<?> clz, Intent intent, int requestCode, boolean isGoToSearch) {
        startActivityForResult(clz, intent, requestCode, isGoToSearch);
    }

    @Override
    public void startNewActivityForResult(Class<?> clz, Bundle bundle, int requestCode) {
        startActivityForResult(clz, bundle, requestCode);
    }

    @Override
    public void startNewActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showToast(String msg) {
        // The interface's toast and wait dialog map onto BaseActivity's short toast and custom
        // loading dialog.
        showShortToast(msg);
    }

    @Override
    public void showWaitDialog(String msg) {
        showCustomLoadingDialog(msg);
    }

    @Override
    public void hideWaitDialog() {
        closeCustomLoadingDialog();
    }

    @Override
    public void hideKeyboard() {
        hiddenKeyboard();
    }
}
