/*
 * Binds each Kudos item to one list row, showing nickname, portrait, gender badge, age, signature
 * and a small level icon. Taps on the portrait and the remove button go to the hosting screen
 * through the adapter's child-click listener.
 */
package com.mibelix.ibike.module.user.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.honor.bean.Kudos;
import com.mibelix.ibike.util.LevelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * description：黑名单列表适配器
 */

public class PersonBlackListAdapter extends BaseQuickAdapter<Kudos, BaseViewHolder> {

    /**
     * Used only to hand Glide a context when loading the portrait in convert.
     */
    private Context context;

    public PersonBlackListAdapter(int layoutResId, List<Kudos> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Kudos item) {
        // Registering these two views routes their taps to the adapter's item-child click
        // listener; an unregistered view would not report there.
        helper.addOnClickListener(R.id.img_user_portrait);
        helper.addOnClickListener(R.id.btn_remove);
        helper.setText(R.id.tv_user_name, item.getNickname());
        ImageView imageView = helper.getView(R.id.img_user_portrait);
        GlideUtil.loadImageViewDefaultPortrait(context, item.getPortrait(), imageView);
        String gender = item.getGender();
        // Gender "0" selects the male background and icon and "1" the female ones; any other
        // value, including null, changes neither view.
        if ("0".equals(gender)) {
            helper.setBackgroundRes(R.id.ll_person_age_bg, R.drawable.shape_person_bg_male);
            helper.setImageResource(R.id.img_person_gender, R.drawable.icon_vector_person_male);
        } else if ("1".equals(gender)) {
            helper.setBackgroundRes(R.id.ll_person_age_bg, R.drawable.shape_person_bg_female);
            helper.setImageResource(R.id.img_person_gender, R.drawable.icon_vector_person_female);
        }
        helper.setText(R.id.tv_person_age, item.getAge());
        helper.setText(R.id.tv_user_sign, item.getSignature());
        ImageView imgLevel = helper.getView(R.id.img_level);
        // The level value is passed through as-is; LevelUtils decides which small icon it maps to.
        LevelUtils.setLevelSmallIcon(item.getLevel(), imgLevel);
    }
}
