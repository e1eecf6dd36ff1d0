/*
 * Hosts the order list in one fragment container, adding MyOrderListRootFragment once and letting
 * the back key step back through stacked fragments before closing. It also turns one specific
 * child result into a MallEvent posted on the default EventBus.
 */
package com.mibelix.ibike.module.mall.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.mall.bean.MallEvent;
import com.mibelix.ibike.module.mall.order.fragment.MyOrderListRootFragment;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的订单列表
 */
public class MyOrderListActivity extends BaseActivity {


    @Override
    protected void initParam() {
        super.initParam();
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        SupportFragment myOrderListRootFragment = findFragment(MyOrderListRootFragment.class);
        // After recreation the fragment manager restores the root fragment, so loading it again
        // would stack a duplicate.
        if (myOrderListRootFragment == null) {
            loadRootFragment(R.id.fl_container, MyOrderListRootFragment.newInstance());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_activity_my_list;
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
            // A count above one means another fragment sits over the first entry, so back pops it;
            // otherwise the activity closes.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                pop();
            } else {
                finish();
            }
            // Returning false without calling super keeps the default back handling from also
            // running.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 100 answered with result 101 posts a MallEvent of type 1. The data intent
        // is ignored, and every other result just reaches super.
        if(requestCode == 100 && resultCode ==101){
            MallEvent event = new MallEvent();
            event.setType(1);
            EventBus.getDefault().post(event);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }
}
