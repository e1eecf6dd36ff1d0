package com.mibelix.ibike.base.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.view.BasePresenter;

/**
 * Base of the list fragments: loadingView, emptyView and errorView are made before initView,
 * for the list adapter to show as its empty view; a click on errorView calls onErrorViewClick.
 */
public abstract class BaseRecycleFragment<P extends BasePresenter> extends BaseMvpCompatFragment<P> {

    protected View loadingView;

    protected View emptyView;

    protected View errorView;

    protected TextView tvLoadEmpty;

    protected ImageView imgEmpty;

    /**
     * The loading view's frame animation; showLoading starts it.
     */
    protected AnimationDrawable mAnimation;

    @Override
    void initUI(View view, Bundle savedInstanceState) {
        loadingView = getLayoutInflater().inflate(R.layout.base_view_loading, null);
        ImageView imgLoading = loadingView.findViewById(R.id.img_loading);
        Drawable loading = imgLoading.getDrawable();
        if (loading instanceof AnimationDrawable) {
            mAnimation = (AnimationDrawable) loading;
        }
        emptyView = getLayoutInflater().inflate(R.layout.base_view_empty, null);
        tvLoadEmpty = emptyView.findViewById(R.id.tv_load_empty);
        imgEmpty = emptyView.findViewById(R.id.img_empty);
        errorView = getLayoutInflater().inflate(R.layout.base_view_network_error, null);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorViewClick(v);
            }
        });
        super.initUI(view, savedInstanceState);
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

    /**
     * Asks the user to confirm; the second button calls onAction2.
     */
    protected void showConfirmDialog(String title, String message, String action1, String action2) {
        new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(action1, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(action2, (dialog, which) -> {
                    dialog.dismiss();
                    onAction2();
                })
                .show();
    }

    protected void onAction2() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAnimation != null) {
            mAnimation.stop();
        }
    }
}
