/*
 * Feeds a list-style view with square picture cells. getView reuses a recycled ImageView or builds
 * a new center-cropped one, 72 dp on each side. It then has Glide load the address at that
 * position into the cell.
 */
package com.mibelix.ibike.module.team.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The team page's album strip: one picture (by its address) a cell.
 */
public class TeamAlbumAdapter extends BaseAdapter {

    private final List<String> albumList;
    private final Context context;

    public TeamAlbumAdapter(List<String> albumList, Context context) {
        this.albumList = albumList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows no cells instead of throwing. getItem and getView index the list
        // directly, which is only reached when getCount is above zero.
        return albumList == null ? 0 : albumList.size();
    }

    @Override
    public Object getItem(int position) {
        return albumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell;
        if (convertView instanceof ImageView) {
            cell = (ImageView) convertView;
        } else {
            // Converts 72 dp to pixels. At density 3.0 this gives 216; the cast drops any
            // fraction.
            int size = (int) (72 * context.getResources().getDisplayMetrics().density);
            cell = new ImageView(context);
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        Glide.with(context).load(albumList.get(position)).into(cell);
        return cell;
    }
}
