/*
 * Hosts the mall commodity list screen: it reads a list of commodity tags from the launching
 * intent, hands that list to a MallCommodityListRootFragment placed in fl_container, and handles
 * the back key itself. initParam has to run before initView, because initView passes tagLists to
 * the fragment and initParam is what fills it.
 */
package com.mibelix.ibike.module.mall;

import android.os.Bundle;
import android.view.KeyEvent;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.mall.bean.CommodityTag;
import com.mibelix.ibike.util.ShareUtils;

import java.util.ArrayList;

public class MallCommodityListActivity extends BaseActivity {

    /**
     * Filled only by initParam, and stays empty when the intent has no extras or when tagList is
     * missing or empty.
     */
    private ArrayList<CommodityTag> tagLists = new ArrayList<>();

    @Override
    protected void initParam() {
        super.initParam();
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            ArrayList<CommodityTag> commodityTags = (ArrayList<CommodityTag>) bundle.getSerializable("tagList");
            if (commodityTags != null && commodityTags.size() > 0) {
                tagLists.addAll(commodityTags);
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_activity_list_root;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A root fragment that is already present is reused, so the fragment is loaded and
        // saveLastTime is called only when none exists yet.
        MallCommodityListRootFragment fragment = findFragment(MallCommodityListRootFragment.class);
        if (fragment == null) {
            loadRootFragment(R.id.fl_container, MallCommodityListRootFragment.newInstance(tagLists));
            ShareUtils.saveLastTime(mContext, System.currentTimeMillis(), 1);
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
        // Back pops one fragment while the back stack holds more than one entry and otherwise
        // closes the activity; false is returned in both cases.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(getSupportFragmentManager().getBackStackEntryCount() > 1){
                pop();
            }else{
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }
}
