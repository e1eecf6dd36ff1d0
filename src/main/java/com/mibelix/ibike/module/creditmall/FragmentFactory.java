/*
 * Maps a tab position to a commodity fragment: position 0 gets AllCommodityFragment, and any other
 * position gets OtherCommodityFragment, both built with the given tag.
 */
package com.mibelix.ibike.module.creditmall;

import androidx.fragment.app.Fragment;

import com.mibelix.ibike.module.mall.bean.CommodityTag;

public class FragmentFactory {
    public static Fragment createForExpand(int position, CommodityTag commodityTag) {
        Fragment fragment;
        if (position == 0) {//所有商品界面
          fragment = AllCommodityFragment.newInstance(commodityTag);
        } else {
            fragment = OtherCommodityFragment.newInstance(commodityTag);
        }
        return fragment;
    }
}
