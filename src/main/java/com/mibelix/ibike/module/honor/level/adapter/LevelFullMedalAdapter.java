/*
 * Adapter of Honor medals, where each cell is a single icon. The image depends on whether the
 * medal is owned, its type and a flag. Glide is set up to cache only the decoded result on disk.
 * getRes looks up a drawable id by field name through reflection.
 */
package com.mibelix.ibike.module.honor.level.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.util.LogUtil;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.lang.reflect.Field;
import java.util.List;

public class LevelFullMedalAdapter extends MyBaseAdapter<Honor> {
    private ViewHolder holder;
    private Context context;
    private RequestOptions requestOptions;

    public LevelFullMedalAdapter(Context context) {
        super(context);
        this.context = context;
        // DiskCacheStrategy.RESOURCE stores only the decoded and transformed image, not the
        // original download.
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.default_honor_bg)
                .error(R.drawable.default_honor_bg)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    @Override
    public long getItemId(int i) {
        return mData.get(i).getMedalId();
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
            // With a null root, the layout's own root layout params are dropped and the parent
            // supplies default ones.
            convertView = layoutInflater.inflate(R.layout.level_item_honor, null);
            holder.medalImageView = (ImageView) convertView
                    .findViewById(R.id.item_honor_medal);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Honor honor = mData.get(position);

        boolean hasGet = honor.isHasGet();
        LogUtil.e("Adapter", "type=" + honor.getMedalType() + ",category="
                + honor.getMedalCategory() + ",diff=" + honor.getDiffi());
        // An owned medal of type 1 or 2 uses getIconNeedShowUrl, and any other owned type uses
        // getMedalIcon. An unowned medal whose flag is "fill" gets the default drawable directly,
        // with no load; any other unowned medal loads its dark icon.
        if (hasGet) {
            if (honor.getMedalType() == 1 || honor.getMedalType() == 2) {
                GlideUtil.loadImageView(context, honor.getIconNeedShowUrl(),holder.medalImageView,requestOptions );
            } else {
                GlideUtil.loadImageView(context, honor.getMedalIcon(),holder.medalImageView,requestOptions );
            }
        } else {
            if (honor.getFlag() != null && "fill".equals(honor.getFlag())) {
                holder.medalImageView.setImageResource(R.drawable.default_honor_bg);
            } else {
                GlideUtil.loadImageView(context,honor.getMedalIconDark(),holder.medalImageView,requestOptions);
            }
        }
        return convertView;
    }

    /**
     * Returns the R.drawable field with the given name, or 0 if the name does not exist or
     * reflection fails in any other way.
     */
    public int getRes(String name) {
        try {
            Field field = R.drawable.class.getField(name);
            // The field is static, so the object passed to getInt is ignored.
            return field.getInt(field.getName());
        } catch (Exception e) {
            return 0;
        }
    }

    private static class ViewHolder {
        private ImageView medalImageView;
    }

}
