package com.mibelix.ibike.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseFragment;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.view.customview.LoadingDialog;
import com.google.android.material.snackbar.Snackbar;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the MVP fragments. In onCreate the presenter from initPresenter() is attached, then
 * initParam reads the current user (overrides may hand the presenter their arguments), before
 * any view is made; the presenter is detached in onDestroy.
 */
public abstract class BaseMvpCompatFragment<P extends BasePresenter> extends BaseCompatFragment implements IBaseFragment {

    protected P mPresenter;

    protected UserService userService;

    protected User user;

    private LoadingDialog loadingDialog;

    /**
     * Once per fragment, not per view: the overriders register in initParam what they unregister
     * in onDestroy (a pager rebuilds a page's view, which would register it twice).
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = (P) initPresenter();
        if (mPresenter != null) {
            mPresenter.attachMV(this);
        }
        initParam();
    }

    /** Each view made takes the presenter back (several pages may share one). */
    @Override
    void initUI(View view, Bundle savedInstanceState) {
        if (mPresenter != null) {
            mPresenter.attachMV(this);
        }
        super.initUI(view, savedInstanceState);
    }

    /**
     * The presenter of this fragment; null for one without.
     */
    public abstract BasePresenter initPresenter();

    /**
     * Overrides must call super, or userService and user stay null.
     */
    public void initParam() {
        userService = new UserServiceImpl(mContext.getApplicationContext());
        user = userService.getCurrentUser();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachMV();
        }
    }

    @Override
    public Activity getBindActivity() {
        return mActivity;
    }

    public void startNewActivity(Class<?> clz) {
        startActivity(new Intent(mActivity, clz));
    }

    public void startNewActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(mActivity, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startNewActivity(Class<?> clz, Intent intent) {
        intent.setClass(mActivity, clz);
        startActivity(intent);
    }

    @Override
    public void startNewActivity(Intent intent) {
        startActivity(intent);
    }

    public void startNewActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void startNewActivityForResult(Class<?> clz, Intent intent, int requestCode) {
        intent.setClass(mActivity, clz);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startNewFragment(SupportFragment supportFragment) {
        start(supportFragment);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mActivity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showSnackBarLong(View view, String str) {
        Snackbar.make(view, str, Snackbar.LENGTH_LONG).show();
    }

    public void showCustomLoadingDialog(String content) {
        closeCustomLoadingDialog();
        loadingDialog = new LoadingDialog(mActivity, R.layout.loading_dialog_layout, R.style.LoadingDialogTheme, content);
        loadingDialog.show();
    }

    public void showWaitDialog(String msg) {
        showCustomLoadingDialog(msg);
    }

    public void hideWaitDialog() {
        closeCustomLoadingDialog();
    }

    public void closeCustomLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
