/*
 * Binds Honor items into item_honor grid cells for the medal fragments, showing a lit or dark
 * medal and lamp state based on whether the medal was obtained. Rows are recycled through a
 * ViewHolder kept in the view tag. Images load through Glide with shared placeholder options, and
 * items flagged "fill" are drawn as blank default tiles.
 */
package com.mibelix.ibike.module.honor.medal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.util.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 勋章适配器
 */
public class MedalAdapter extends MyBaseAdapter<Honor> {
    private Context context;
    private ViewHolder holder;
    /**
     * Shared by every load: the default background shows while loading and on failure, and Glide
     * keeps only the transformed image in its disk cache.
     */
    private RequestOptions requestOptions;

    public MedalAdapter(Context context) {
        super(context);
        this.context = context;
        requestOptions = new RequestOptions().placeholder(R.drawable.default_honor_bg).error(R.drawable.default_honor_bg).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    @Override
    public long getItemId(int position) {
        // The medal ID doubles as the row ID; the fragments test it for -1 to skip filler tiles.
        return mData.get(position).getMedalId();
    }

    public List<Honor> getData() {
        return mData;
    }
    @Override
    public Honor getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_honor, null);
            holder.lampImageView = (ImageView) convertView.findViewById(R.id.item_honor_top_lamp);
            holder.medalImageView = (ImageView) convertView.findViewById(R.id.item_honor_medal);
            holder.shadomImageView = (ImageView) convertView.findViewById(R.id.item_honor_lamp_on_shadom);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder set when it was inflated, so findViewById is not
            // repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        Honor honorDTO = mData.get(position);
        boolean hasGet = honorDTO.isHasGet();
        // Recycled views keep their old state, so both branches set the lamp image and the shadow
        // visibility.
        if (hasGet) {
            holder.lampImageView.setImageResource(R.drawable.honor_lamp_on);
            holder.shadomImageView.setVisibility(View.VISIBLE);
        } else {
            holder.lampImageView.setImageResource(R.drawable.honor_lamp_off);
            holder.shadomImageView.setVisibility(View.GONE);
        }

        // 取出勋章的数据
        int type = honorDTO.getMedalType();

        int category = honorDTO.getMedalCategory();

        int diffi = honorDTO.getDiffi();

        // Logs type, category and difficulty on every bind.
        LogUtil.e("Adapter", "type=" + type + ",category=" + category + ",diff=" + diffi);

        if (hasGet) {
            // Types 1 and 2 show the icon from getIconNeedShowUrl; every other type uses the plain
            // medal icon.
            if (type == 1 || type == 2) {
                String iconNeedShowUrl = honorDTO.getIconNeedShowUrl();
                GlideUtil.loadImageView(context, iconNeedShowUrl, holder.medalImageView, requestOptions);
            } else {
                GlideUtil.loadImageView(context, honorDTO.getMedalIcon(), holder.medalImageView, requestOptions);
            }
            // Set back to visible because a recycled cell may come from a filler row that hid the
            // lamp.
            holder.lampImageView.setVisibility(View.VISIBLE);

        } else {
            if("fill".equals(honorDTO.getFlag())){
                // Cancels any Glide load still aimed at this recycled view, so it can't later
                // replace the default image.
                Glide.with(context).clear(holder.medalImageView);
                holder.medalImageView.setImageResource(R.drawable.default_honor_bg);
                holder.lampImageView.setVisibility(View.GONE);
                // Returns early so no dark icon load starts for the filler.
                return convertView;
            }
            GlideUtil.loadImageView(context, honorDTO.getMedalIconDark(), holder.medalImageView, requestOptions);
            holder.lampImageView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Looks up a drawable ID by field name through reflection on R.drawable, and returns 0 when no
     * such field exists or reading it fails. The argument to getInt is ignored because the field
     * is static.
     */
    public int getRes(String resString) {
        int resId = 0;
        try {
            Class<R.drawable> drawable = R.drawable.class;
            Field field = drawable.getField(resString);
            resId = field.getInt(field.getName());
        } catch (Exception e) {
        }
        return resId;
    }

    private static class ViewHolder {
        private ImageView lampImageView;
        private ImageView medalImageView;
        private ImageView shadomImageView;
    }
}
