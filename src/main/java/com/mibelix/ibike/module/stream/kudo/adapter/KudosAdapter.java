/*
 * Fills one list row per Kudos: nickname, portrait through GlideUtil, gender badge, age, score,
 * distance, average speed, level icon and city. Numeric fields arrive as strings and are parsed
 * and scaled before display.
 */
package com.mibelix.ibike.module.stream.kudo.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.honor.bean.Kudos;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 给我点赞/我给点赞
 * 适配器
 */
public class KudosAdapter extends BaseQuickAdapter<Kudos, BaseViewHolder> {

    private Context context;
    public KudosAdapter(int layoutResId, List<Kudos> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Kudos item) {

        // Registering the row container as a child click target is what lets KudosActivity's item
        // child click listener open the person's info.
        helper.addOnClickListener(R.id.ll_stream_kudos);

        // 用户名
        helper.setText(R.id.tv_user_name, item.getNickname());


        // 用户头像
        ImageView imgUserPortrait = helper.getView(R.id.img_user_portrait);
        GlideUtil.loadImageViewDefaultPortrait(context, item.getPortrait(), imgUserPortrait);


        // 年龄性别
        String gender = item.getGender();
        // Gender "0" selects the male badge and "1" the female badge; no other value sets either.
        if ("0".equals(gender)) {
            helper.setBackgroundRes(R.id.ll_person_age_bg, R.drawable.shape_person_bg_male);
            helper.setImageResource(R.id.img_person_gender, R.drawable.icon_vector_person_male);
        } else if("1".equals(gender)){
            helper.setBackgroundRes(R.id.ll_person_age_bg, R.drawable.shape_person_bg_female);
            helper.setImageResource(R.id.img_person_gender, R.drawable.icon_vector_person_female);
        }
        helper.setText(R.id.tv_person_age, item.getAge());

        // 积分
        helper.setText(R.id.tv_score_value, item.getScore());

        // 里程
        double distance = Double.parseDouble(item.getDistance());

        String distanceValue;
        // The value is divided by 1000 and compared strictly, e.g. 1,234,567 gives 1234.567 and is
        // shown with no decimals, while 56,789 gives 56.789 and is shown to two decimals; exactly
        // 1000 takes the two-decimal branch.
        if ((distance / 1000.00) > 1000) {
            // 1000公里以上取整
            distanceValue = (int) PublicUtils.doubleRound(distance / 1000.00, 0) + "";
        } else {
            // 1000公里以下取两位小数
            distanceValue = PublicUtils.doubleRound(distance / 1000.00, 2) + "";
        }
        helper.setText(R.id.tv_distance_value, distanceValue);

        // 均速
        double speed = Double.parseDouble(item.getAvgSpeed());
        // The average speed is parsed the same way, divided by 1000 and rounded to two places by
        // PublicUtils.doubleRound.
        helper.setText(R.id.tv_speed_value, String.valueOf(PublicUtils.doubleRound(speed / 1000.00, 2)));

        // 等级
        ImageView imgLevel = helper.getView(R.id.img_level);
        LevelUtils.setLevelSmallIcon(item.getLevel(), imgLevel);

        // The city name comes from the Kudos object's top city entry.
        helper.setText(R.id.tv_city, item.getTopCity().getCityName());

    }
}
