/*
 * Turns a list of portrait URLs into fixed-size cells: each cell is built fresh and holds either a
 * round picture that Glide loads or, for the marker entry, a grey "…" text.
 */
package com.mibelix.ibike.module.route.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.view.RoundImageView;

/**
 * The round head pictures of the people who rode a route lately; the entry "recent" (the
 * caller puts it last) shows "…" to open the full list.
 */
public class RouteRiddenPersonHeadPicAdapter extends MyBaseAdapter<String> {

    private static final String RECENT = "recent";

    public RouteRiddenPersonHeadPicAdapter(Context context) {
        super(context);
    }

    /**
     * The position is the id, so ids follow order rather than the portrait.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 36 dp in pixels, truncated: at density 3.0 that is 108 px, so the cell is 108 + 27 = 135
        // px wide and 108 px high.
        int size = (int) (36 * mContext.getResources().getDisplayMetrics().density);
        // convertView is ignored, so every call builds a new cell and child view.
        FrameLayout cell = new FrameLayout(mContext);
        cell.setLayoutParams(new AbsListView.LayoutParams(size + size / 4, size));
        String portrait = mData.get(position);
        if (RECENT.equals(portrait)) {
            TextView more = new TextView(mContext);
            more.setText("…");
            more.setTextColor(Color.GRAY);
            more.setGravity(Gravity.CENTER);
            // The child is size by size at the start corner of the wider cell, so the extra
            // quarter of width stays empty beside it as a gap.
            cell.addView(more, new FrameLayout.LayoutParams(size, size));
        } else {
            RoundImageView head = new RoundImageView(mContext);
            cell.addView(head, new FrameLayout.LayoutParams(size, size));
            Glide.with(mContext).load(portrait).into(head);
        }
        return cell;
    }
}
