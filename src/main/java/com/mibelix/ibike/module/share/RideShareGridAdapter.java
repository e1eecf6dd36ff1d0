/*
 * Backs a grid of share targets in which each list entry is a map whose "image" resource id,
 * "title" text and "showRed" flag fill one grid cell. setList supplies the data and obtains the
 * inflater, so it must run before any cell is built; until then getCount reports zero. Each cell
 * stores its looked-up child views in a holder kept as the view tag, so recycled views skip the
 * findViewById calls.
 */
package com.mibelix.ibike.module.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;

import java.util.List;
import java.util.Map;

public class RideShareGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<Map<String, Object>> list;

    public RideShareGridAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<Map<String, Object>> list) {
        this.list = list;
        // The inflater is obtained only here, not in the constructor, so getView depends on
        // setList having run first.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (list == null)
            return 0;
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GridHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.ride_share_grid_item, null);
            holder = new GridHolder();
            holder.shareImage = (ImageView) view.findViewById(R.id.itemImage);
            holder.shareName = (TextView) view.findViewById(R.id.shareItemName);
            holder.imgRed = (ImageView) view.findViewById(R.id.img_red);
            view.setTag(holder);
        } else {
            holder = (GridHolder) view.getTag();
        }
        Map<String, Object> map = list.get(i);
        // A missing "image" or "title" leaves whatever a recycled cell showed before, since
        // neither is cleared.
        Integer image = (Integer) map.get("image");
        if (image != null) {
            holder.shareImage.setImageResource(image);
        }

        String title = (String) map.get("title");
        if (title != null) {
            holder.shareName.setText(title);
        }

        String showRed = (String) map.get("showRed");
        // Only the exact string "1" shows the marker; INVISIBLE rather than GONE keeps its layout
        // space reserved.
        if ("1".equals(showRed)) {
            holder.imgRed.setVisibility(View.VISIBLE);
        } else {
            holder.imgRed.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    private class GridHolder {
        ImageView shareImage;
        TextView shareName;
        ImageView imgRed;
    }
}
