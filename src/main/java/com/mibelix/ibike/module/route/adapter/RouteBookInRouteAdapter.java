/*
 * Binds RouteBook items to the rows of a route book list shown inside a route, with a track map
 * image, name, creator nickname, id text and total distance. setData replaces the whole list and
 * redraws it, and getItemId parses the route book id string into a long. setListView optionally
 * installs a scroll listener that tracks the fling state in isBusy and redraws the list when
 * scrolling comes to rest. Row views are reused through a ViewHolder stored in each view's tag.
 */
package com.mibelix.ibike.module.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RouteBookInRouteAdapter extends BaseAdapter {
    /**
     * The adapter's own list; setData copies the caller's items into it, so later additions or
     * removals in the caller's list do not show here.
     */
    private List<RouteBook> mData = new ArrayList<RouteBook>();
    private ListView mListView;
    private boolean isBusy = false;
    private Context mContext;
    ViewHolder holder;
    private RequestOptions requestOptions;
    private class ViewHolder {
        private ImageView trackMap;
        private TextView name;
        private TextView creater;
        private TextView id;
        private TextView distance;
    }

    public RouteBookInRouteAdapter(Context context) {
        this.mContext = context;
        // The same drawable is shown while the image loads and when loading fails.
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.routebook_logo1)
                .error(R.drawable.routebook_logo1);
    }

    public void setListView(ListView lv) {
        if (lv != null) {
            this.mListView = lv;
            this.mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            // 滑动 用户进行滑动时调用
                            isBusy = true;
                            break;
                        // When scrolling stops, the list is redrawn so that rows bound during a
                        // fling are bound again.
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            // 停止滑动 当用户没有触摸控件，列表惯性滑动的时候停止动画
                            isBusy = false;
                            // 刷新界面数据
                            notifyDataSetChanged(); // 刷新适配器
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            // 触摸滚动状态
                            isBusy = false;
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                }
            });
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public RouteBook getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        RouteBook rb = mData.get(position);
        // Route book ids arrive as strings and must be numeric, because Long.parseLong throws
        // NumberFormatException otherwise.
        return Long.parseLong(rb.getRoutebookId());
    }

    public void setData(List<RouteBook> data) {
        // A null argument just empties the list; observers are notified in both cases.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and caches its child views in a holder set as the tag; a
        // recycled row reads that holder back instead of searching again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_routebook_list_in_route,
                    null);
            holder.trackMap = (ImageView) convertView
                    .findViewById(R.id.item_routebook_trackmap);
            holder.name = (TextView) convertView
                    .findViewById(R.id.item_routebook_name);
            holder.creater = (TextView) convertView
                    .findViewById(R.id.item_routebook_creater);
            holder.id = (TextView) convertView
                    .findViewById(R.id.item_routebook_id);
            holder.distance = (TextView) convertView.findViewById(R.id.item_routebook_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RouteBook rb = mData.get(position);
        ImageView Image = holder.trackMap;
        String url = rb.getTrackMap();
        // The image is loaded through GlideUtil with the placeholder options built in the
        // constructor.
        GlideUtil.loadImageView(mContext, url, Image, requestOptions);
        holder.name.setText(rb.getName());
        holder.creater.setText(rb.getNickname());
        holder.id.setText("编号：" + rb.getRoutebookId());
        DecimalFormat df = new DecimalFormat("#");
        // The raw distance is divided by 1000 and shown with a "km" suffix.
        float distance = rb.getDistance() / (float) 1000; // 总距离
        // Values between 0 and 1 keep up to two decimals, so 450 shows 0.45km; otherwise the value
        // is rounded to a whole number, so 12345 shows 12km, and a result that formats as "0",
        // such as a distance of 0, shows "--".
        if (distance > 0 && distance < 1) {
            DecimalFormat df1 = new DecimalFormat("0.##");
            holder.distance.setText(df1.format(distance) + "km");
        } else if ("0".equals(df.format(distance))) {
            holder.distance.setText("--");
        } else {
            holder.distance.setText(df.format(distance) + "km");
        }
        return convertView;
    }
}
