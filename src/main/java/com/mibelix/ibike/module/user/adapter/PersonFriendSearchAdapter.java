/*
 * Builds ranked rows for UserInfo search results, using the same row shape as the friend ranking
 * list. Numeric fields arrive as numbers rather than strings. The rank comes from layout position,
 * gender selects the age badge, and distance and speed are divided by 1000 and rounded through
 * PublicUtils.doubleRound. The last row's border differs from the others.
 */
package com.mibelix.ibike.module.user.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.adapter.BaseCompatAdapter;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.user.bean.UserInfo;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * description：好友搜索结果适配器
 */

public class PersonFriendSearchAdapter extends BaseCompatAdapter<UserInfo, BaseViewHolder> {

    private Context context;

    public PersonFriendSearchAdapter(int layoutResId, List<UserInfo> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Leaves context null; convert needs it for the portrait and the gender drawables.
     */
    public PersonFriendSearchAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_user_name, item.getNickname());
        ImageView imageView = helper.getView(R.id.img_user_portrait);
        GlideUtil.loadImageViewDefaultPortrait(context, item.getPortrait(), imageView);

        // "1" selects the female badge; anything else, null included, gets the male one.
        if ("1".equals(item.getGender())) {
            Drawable gender = context.getResources().getDrawable(R.drawable.tab_ride_gender_female);
            helper.getView(R.id.tv_user_age).setBackgroundDrawable(gender);
        } else {
            Drawable gender = context.getResources().getDrawable(R.drawable.tab_ride_gender_male);
            helper.getView(R.id.tv_user_age).setBackgroundDrawable(gender);
        }
        helper.setText(R.id.tv_user_age, String.valueOf(item.getAge()));
        // 1-based rank from layout position, e.g. the third row shows "3".
        helper.setText(R.id.tv_user_rank, (helper.getLayoutPosition() + 1) + "");
        helper.setText(R.id.tv_user_city, item.getCityName());
        helper.setText(R.id.tv_user_score, String.valueOf(item.getScore()));
        String distance;
        // longValue drops any fraction before dividing, and a null distance throws. For example,
        // 2000000 gives 2000.0, which is over 1000, so it shows "2000"; 850 gives 0.85 and shows
        // "0.85".
        if (item.getDistance().longValue() / 1000.0 > 1000.0) {
            distance = (int) PublicUtils.doubleRound(item.getDistance().longValue() / 1000.0, 0) + "";
        } else {
            distance = PublicUtils.doubleRound(item.getDistance().longValue() / 1000.0, 2) + "";
        }
        // Dividing by 1000.0 forces floating-point division, so 5120 becomes 5.12 rather than an
        // integer-truncated 5.
        String avgSpeedString = String.valueOf(PublicUtils.doubleRound(item.getAvgSpeed() / 1000.0, 2));
        //区域排行
        helper.setText(R.id.tv_user_distance, distance);
        helper.setText(R.id.tv_user_speed, avgSpeedString);
        ImageView levelImg = helper.getView(R.id.img_user_level);
        LevelUtils.setLevelSmallIcon(item.getLevel(), levelImg);
        // Only the row at the last data index gets the full bottom border; the others get the
        // left-inset border.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            helper.getView(R.id.ll_user_content).setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_bottom);
        } else {
            helper.getView(R.id.ll_user_content).setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
        }
    }
}
