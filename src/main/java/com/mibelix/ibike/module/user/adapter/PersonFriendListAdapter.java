/*
 * Renders ranked friend rows from Kudos items. Each row shows a 1-based rank, portrait,
 * gender-coloured age badge, top city, score, distance, average speed and level icon. The last row
 * gets a full-width bottom border, and every other row gets an inset one. Distance and average
 * speed arrive as numeric strings, which are parsed, divided by 1000 and rounded through
 * PublicUtils.doubleRound.
 */
package com.mibelix.ibike.module.user.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.adapter.BaseCompatAdapter;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.honor.bean.Kudos;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * description：查看好友列表适配器
 */
public class PersonFriendListAdapter extends BaseCompatAdapter<Kudos, BaseViewHolder> {

    private Context context;

    public PersonFriendListAdapter(int layoutResId, List<Kudos> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Leaves context null, while convert uses it for portraits and gender drawables, so rows are
     * meant to be bound through the three-argument constructor.
     */
    public PersonFriendListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Kudos item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.ride_area_rank_item_name, item.getNickname());
        ImageView imageView = helper.getView(R.id.ride_area_rank_item_head);
        GlideUtil.loadImageViewDefaultPortrait(context, item.getPortrait(), imageView);

        // Only "1" selects the female badge; every other value, including null, falls back to the
        // male badge.
        if ("1".equals(item.getGender())) {
            Drawable gender = context.getResources().getDrawable(R.drawable.tab_ride_gender_female);
            helper.getView(R.id.ride_area_rank_item_age).setBackgroundDrawable(gender);
        } else {
            Drawable gender = context.getResources().getDrawable(R.drawable.tab_ride_gender_male);
            helper.getView(R.id.ride_area_rank_item_age).setBackgroundDrawable(gender);
        }
        helper.setText(R.id.ride_area_rank_item_age, String.valueOf(item.getAge()));
        // Rank comes from layout position, so position 0 shows "1"; it follows list order, not any
        // score.
        helper.setText(R.id.ride_area_rank_value, (helper.getLayoutPosition() + 1) + "");
        helper.setText(R.id.ride_area_rank_item_city, item.getTopCity().getCityName());
        helper.setText(R.id.ride_area_rank_totalscore_value, item.getScore());
        String distance;
        // parseDouble throws on a null or non-numeric string. Values over 1000 after division drop
        // decimals: "1500000" gives 1500.0 and is shown as "1500". Smaller values keep two places:
        // "2340" gives 2.34 and is shown as "2.34".
        if (Double.parseDouble(item.getDistance()) / 1000 > 1000) {
            distance = (int) PublicUtils.doubleRound(Double.parseDouble(item.getDistance()) / 1000, 0) + "";
        } else {
            distance = PublicUtils.doubleRound(Double.parseDouble(item.getDistance()) / 1000, 2) + "";
        }
        //区域排行
        helper.setText(R.id.ride_area_rank_totaldistance_value, distance);
        // Speed gets the same division by 1000 with two decimals and no whole-number branch, for
        // example "5120" shows "5.12".
        String avgSpeedString = String.valueOf(PublicUtils.doubleRound(Double.parseDouble(item.getAvgSpeed()) / 1000, 2));
        helper.setText(R.id.ride_area_rank_avgspeed_value, avgSpeedString);
        ImageView levelImg = helper.getView(R.id.ride_area_rank_level);
        LevelUtils.setLevelSmallIcon(item.getLevel(), levelImg);
        // Comparing with the data size picks the border style, so only the final row gets the full
        // bottom border.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            helper.getView(R.id.ride_area_rank_content).setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_bottom);
        } else {
            helper.getView(R.id.ride_area_rank_content).setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
        }

    }
}
