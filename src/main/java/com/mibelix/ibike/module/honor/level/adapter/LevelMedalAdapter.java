/*
 * Adapter of Honor medals, where each cell is a single icon. Owned medals of type 1 or 2 show
 * getIconNeedShowUrl and other owned medals show getMedalIcon. Unowned medals flagged "fill" show
 * the default drawable, and other unowned ones show their dark icon. Cells are recycled through a
 * ViewHolder kept in the view tag, and getRes resolves a drawable id by name.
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
import com.bumptech.glide.request.RequestOptions;

import java.lang.reflect.Field;
import java.util.List;

public class LevelMedalAdapter extends MyBaseAdapter<Honor> {
    /**
     * Overwritten on every getView call; it only refers to the holder of the cell bound most
     * recently.
     */
    private ViewHolder holder;
    private Context context;
    private RequestOptions requestOptions;

    public LevelMedalAdapter(Context context) {
        super(context);
        this.context = context;
        // No disk cache strategy is set, so Glide's default applies.
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.default_honor_bg)
                .error(R.drawable.default_honor_bg);
    }

    @Override
    public long getItemId(int i) {
        // The medal id doubles as the item id, so duplicate medals share an id.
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
            // With a null root, the parent supplies default layout params instead of the ones in
            // the layout's root.
            convertView = layoutInflater.inflate(R.layout.level_item_honor, null);
            holder.medalImageView = (ImageView) convertView
                    .findViewById(R.id.item_honor_medal);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Honor honor = mData.get(position);

        boolean hasGet = honor.isHasGet();
        // Logs type, category and difficulty for every cell bound.
        LogUtil.e("Adapter", "type=" + honor.getMedalType() + ",category="
                + honor.getMedalCategory() + ",diff=" + honor.getDiffi());
        if (hasGet) {
            if (honor.getMedalType() == 1 || honor.getMedalType() == 2) {
                GlideUtil.loadImageView(context, honor.getIconNeedShowUrl(),holder.medalImageView,requestOptions );
            } else {
                GlideUtil.loadImageView(context, honor.getMedalIcon(),holder.medalImageView,requestOptions );
            }
        } else {
            // "fill".equals also covers a null flag; such cells never start a Glide load.
            if (honor.getFlag() != null && "fill".equals(honor.getFlag())) {
                holder.medalImageView.setImageResource(R.drawable.default_honor_bg);
            } else {
                GlideUtil.loadImageView(context,honor.getMedalIconDark(),holder.medalImageView,requestOptions);
            }
        }
        return convertView;
    }

    /**
     * Looks up an R.drawable field by name through reflection; any failure, such as an unknown
     * name, yields 0.
     */
    public int getRes(String name) {
        try {
            Field field = R.drawable.class.getField(name);
            // For a static field the object passed to getInt is ignored.
            return field.getInt(field.getName());
        } catch (Exception e) {
            return 0;
        }
    }

    private static class ViewHolder {
        private ImageView medalImageView;
    }

}
