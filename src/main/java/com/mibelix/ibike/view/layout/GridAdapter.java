/*
 * Feeds a grid widget one fixed-size square ImageView per Emotion, showing the drawable resource
 * its getSourceid returns. The list is replaced as a whole through setList, which also asks the
 * grid to redraw.
 */
package com.mibelix.ibike.view.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mibelix.ibike.module.message.bean.Emotion;

import java.util.ArrayList;
import java.util.List;

/**
 * The emotion grid under a comment or chat box: one picture a cell; getItem gives the Emotion
 * whose "[name]" the screen puts into the text.
 */
public class GridAdapter extends BaseAdapter {

    private final Context context;

    /**
     * Starts empty, so getCount is 0 before setList is called.
     */
    private List<Emotion> list = new ArrayList<>();

    public GridAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept as given rather than copied, and a null list would make getCount throw.
     */
    public void setList(List<Emotion> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Reuses the view the grid hands back, since every cell is a bare ImageView.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            // Cells are 32 density-independent pixels square; on a screen of density 3.0 that is
            // 96 px.
            int size = (int) (32 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageResource(list.get(position).getSourceid());
        return imageView;
    }
}
