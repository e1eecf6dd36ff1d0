/*
 * Fills a grid with one ImageView per Album, built in code and reused on recycle. Each picture is
 * loaded through Glide from its preview URL, and a null list shows as empty.
 */
package com.mibelix.ibike.module.more.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mibelix.ibike.model.Album;

import java.util.List;

/**
 * The album grid: each cell a photo's preview, square, as wide as a third of the screen.
 */
public class AlbumsGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<Album> albums;

    public AlbumsGridAdapter(Context context, List<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The photo's own id, not the position, identifies the cell.
        return albums.get(position).getPhotoId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell;
        if (convertView instanceof ImageView) {
            cell = (ImageView) convertView;
        } else {
            // Integer division: a 1080 px wide screen gives 360 px squares, and 1081 px gives 360
            // too.
            int size = context.getResources().getDisplayMetrics().widthPixels / 3;
            cell = new ImageView(context);
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        // On a reused cell Glide replaces the earlier load, so an old photo is not left in a cell
        // that now shows another album.
        Glide.with(context).load(albums.get(position).getPhotoPreUrl()).into(cell);
        return cell;
    }
}
