/*
 * Maps a pager position to a new tab fragment: 0 gives MeFollowFragment, any other position
 * FollowMeFragment, each with an empty argument.
 */
package com.mibelix.ibike.module.mall;

import androidx.fragment.app.Fragment;

/**
 * Fragment的生产工厂,根据需求生产不同Fragment
 *
 */
public class GiveFragmentFactory {

    /**
     * 创建关注我/我关注的页面
     * @param position 0 为我关注，其余为关注我
     * @return 对应的Fragment
     */
    public static Fragment createForExpand(int position) {
        return position == 0 ? MeFollowFragment.newInstance("") : FollowMeFragment.newInstance("");
    }
}
