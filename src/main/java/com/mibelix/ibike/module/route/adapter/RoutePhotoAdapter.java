/*
 * Feeds a list or grid of route photos from a list of image URLs, loading each into an ImageView
 * through GlideUtil. The caller replaces the whole URL list with setData, which triggers a redraw.
 * A side length set with setWidth is applied to each photo when its row view is first inflated.
 */
package com.mibelix.ibike.module.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class RoutePhotoAdapter extends BaseAdapter {

    private Context mContext;
    private ViewHolder holder;
    /**
     * The adapter keeps its own copy of the URLs because setData clears and refills this list, so
     * later changes to the caller's list do not reach the adapter.
     */
    private List<String> photoUrlList = new ArrayList<>();
    /**
     * Side length in pixels for each photo; 0 leaves the size from the layout.
     */
    private int length = 0;

    public RoutePhotoAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<String> urls) {
        photoUrlList.clear();
        // A null argument leaves the adapter empty instead of failing.
        if (null != urls) {
            photoUrlList.addAll(urls);
        }
        notifyDataSetChanged();
    }

    /**
     * This value is read only when a row view is first inflated, so recycled views keep the size
     * they were made with; call it before the list first draws. For example, setWidth(240) gives
     * photos 240 by 240 pixels.
     */
    public void setWidth(int l) {
        this.length = l;
    }

    @Override
    public int getCount() {
        return photoUrlList.size();
    }

    @Override
    public Object getItem(int position) {
        return photoUrlList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_route_detail_photo, null);
            holder.imageView = convertView.findViewById(R.id.item_route_detail_photo);
            if (length > 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
                params.width = length;
                params.height = length;
                holder.imageView.setLayoutParams(params);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GlideUtil.loadImageViewDefaultOption(mContext, photoUrlList.get(position), holder.imageView);
        return convertView;
    }

    private class ViewHolder {
        private ImageView imageView;
    }

}
