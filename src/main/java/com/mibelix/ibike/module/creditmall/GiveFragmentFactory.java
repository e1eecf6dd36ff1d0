/*
 * Maps a tab position to a follow list: 0 gives MeFollowFragment, and any other value gives
 * FollowMeFragment, both created with an empty argument.
 */
package com.mibelix.ibike.module.creditmall;

import androidx.fragment.app.Fragment;

/**
 * @desc:获取相应fragment的工厂类
 */

public class GiveFragmentFactory {
    public static Fragment createForExpand(int position) {
        Fragment fragment;//fragment碎片
        if (position == 0) {//我关注的界面
            fragment = MeFollowFragment.newInstance("");
        } else {
            fragment = FollowMeFragment.newInstance("");
        }
        return fragment;
    }
}
