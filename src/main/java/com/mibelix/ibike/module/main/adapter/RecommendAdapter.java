/*
 * Builds each row in code and reuses any recycled LinearLayout, filling its three children by
 * position. The cover loads through Glide and the texts are set directly. A null list shows as
 * empty, and getItem answers null outside the list instead of throwing.
 */
package com.mibelix.ibike.module.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mibelix.ibike.module.main.bean.Recommend;

import java.util.List;

/**
 * The recommendations under the riding page: each row its cover picture, title and subtitle.
 */
public class RecommendAdapter extends BaseAdapter {

    private final List<Recommend> recommends;
    private final Context context;

    public RecommendAdapter(List<Recommend> recommends, Context context) {
        this.recommends = recommends;
        this.context = context;
    }

    @Override
    public int getCount() {
        return recommends == null ? 0 : recommends.size();
    }

    /**
     * The recommendation at this position, or null past the end.
     */
    @Override
    public Recommend getItem(int position) {
        return position >= 0 && position < getCount() ? recommends.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // Rows are only ever built by the else branch, so a recycled LinearLayout is assumed to
        // hold the same three children.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            // Converts dp to px: at density 3, the 16 dp padding is 48 px and the 160 dp cover is
            // 480 px high.
            float density = context.getResources().getDisplayMetrics().density;
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding((int) (16 * density), (int) (8 * density), (int) (16 * density), (int) (8 * density));
            ImageView cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Child order is a rule: 0 is the cover, 1 the title and 2 the subtitle, as getChildAt
            // reads them below.
            row.addView(cover, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (160 * density)));
            row.addView(new TextView(context));
            row.addView(new TextView(context));
        }
        Recommend recommend = recommends.get(position);
        // Glide follows the context's lifecycle. On a reused row it replaces the previous load
        // into that ImageView, so a stale cover does not land on a new row.
        Glide.with(context).load(recommend.getCoverImage()).into((ImageView) row.getChildAt(0));
        ((TextView) row.getChildAt(1)).setText(recommend.getTitle());
        ((TextView) row.getChildAt(2)).setText(recommend.getSubTitle());
        return row;
    }
}
