/*
 * Binds a user's medals into the same item_honor cells, drawing every real item lit with its medal
 * icon whatever its obtained flag. Items flagged "fill" become blank default tiles with lamp and
 * shadow hidden. Rows are recycled through a ViewHolder stored in the view tag.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.lang.reflect.Field;

public class UserMedalAdapter extends MyBaseAdapter<Honor> {
    private ViewHolder holder;
    private RequestOptions requestOptions;

    public UserMedalAdapter(Context context) {
        super(context);
        // The default background shows both while loading and on failure; only the transformed
        // image is cached on disk.
        requestOptions = new RequestOptions().placeholder(R.drawable.default_honor_bg).error(R.drawable.default_honor_bg).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    @Override
    public long getItemId(int position) {
        // The medal ID is used as the row ID.
        return mData.get(position).getMedalId();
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
            // A recycled row reuses the holder it was given at inflation.
            holder = (ViewHolder) convertView.getTag();
        }

        Honor honorDTO = mData.get(position);
        // A null item leaves the recycled view showing whatever it held before.
        if(honorDTO!= null){
            if("fill".equals(honorDTO.getFlag())){
                // Cancels a pending load on the recycled view so it can't overwrite the default
                // tile.
                Glide.with(mContext).clear(holder.medalImageView);
                holder.medalImageView.setImageResource(R.drawable.default_honor_bg);
                holder.lampImageView.setVisibility(View.GONE);
                holder.shadomImageView.setVisibility(View.GONE);
                // Returns before any icon load starts for the filler.
                return convertView;
            }

            // Lamp and shadow are made visible again because this view may have been a filler row
            // before.
            holder.lampImageView.setVisibility(View.VISIBLE);

            holder.lampImageView.setImageResource(R.drawable.honor_lamp_on);
            holder.shadomImageView.setVisibility(View.VISIBLE);

            GlideUtil.loadImageView(mContext, honorDTO.getMedalIcon(), holder.medalImageView, requestOptions);
        }
        return convertView;
    }

    /**
     * Returns the R.drawable field of that name via reflection, or 0 when the name is unknown or
     * reading fails.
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
