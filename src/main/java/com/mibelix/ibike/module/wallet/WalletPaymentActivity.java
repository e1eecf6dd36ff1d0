package com.mibelix.ibike.module.wallet;

import android.os.Bundle;

import com.mibelix.ibike.base.activity.BaseActivity;

/**
 * An empty activity shell: it only calls through to BaseActivity's initParam and initData, builds
 * no views, and returns 0 as its layout id.
 */
public class WalletPaymentActivity extends BaseActivity {

    @Override
    protected void initParam() {
        super.initParam();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
