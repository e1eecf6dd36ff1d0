/*
 * Backs a ListView of the user's own events, filled one entry at a time through addItem. Each row
 * shows team logo, title, description, start time and style, and picks a status image from
 * drawable resources by name through reflection in getRes. addItem and clear change the list
 * without notifying, so the view reflects them only after notifyDataSetChanged, while remove
 * notifies itself.
 */
package com.mibelix.ibike.module.event.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MyEventItemAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context = null;
    private boolean mBusy = false;
    private List<Event> mAppList = new ArrayList<Event>();
    private RequestOptions requestOptions;

    private class ViewHolder {
        ImageView eventImageView;
        ImageView eventStatusImageView;
        TextView eventName;
        TextView eventDesc;
        TextView eventTime;
        TextView eventType;
        LinearLayout event_mine_content;
    }

    public MyEventItemAdapter(Context context) {
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int radius = ScreenUtil.dip2px(this.context, 50);
        // Same image options as the event list: centre-crop, corners rounded by 20, default
        // drawable on load and error, result scaled to a 50dp square in pixels.
        requestOptions = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(20, 0)))
                .placeholder(R.drawable.default_blackbird_bd)
                .error(R.drawable.default_blackbird_bd).override(radius, radius);
    }

    public void setFlagBusy(boolean busy) {
        this.mBusy = busy;
    }

    /**
     * Appends without notifying; the row is not drawn until notifyDataSetChanged runs.
     */
    public void addItem(Event app) {
        mAppList.add(app);
    }

    public void clear() {
        if (mAppList != null) {
            mAppList.clear();
        }
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Event app = mAppList.get(position);
        // This new holder is used only when a row is inflated; a reused row replaces it with the
        // one stored in its tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.event_mine_item, null);
            holder.eventImageView = (ImageView) convertView.findViewById(R.id.eventImageView);
            holder.eventStatusImageView = (ImageView) convertView.findViewById(R.id.eventStatusImageView);
            holder.eventName = (TextView) convertView.findViewById(R.id.eventName);
            holder.eventDesc = (TextView) convertView.findViewById(R.id.eventDesc);
            holder.eventTime = (TextView) convertView.findViewById(R.id.eventTime);
            holder.eventType = (TextView) convertView.findViewById(R.id.eventType);
            holder.event_mine_content = (LinearLayout) convertView.findViewById(R.id.event_mine_item_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (app != null) {
            String url = app.getTeam().getTeamLogo();
            if (!StringUtil.isEmpty(url))
                GlideUtil.loadImageView(context, url, holder.eventImageView, requestOptions);
            else
                GlideUtil.loadImageViewOfResource(R.drawable.default_blackbird_bd, holder.eventImageView, requestOptions);

            // 赛事名称
            String name = app.getTitle();
            // Name, description and time are written only when not null, so a null value leaves a
            // recycled row's old text.
            if (name != null) {
                holder.eventName.setText(name);
            }
            // 赛事描述
            String desc = app.getContent();
            if (desc != null) {
                holder.eventDesc.setText(desc);
            }
            // 赛事时间
            String time = app.getStartTime();
            if (time != null) {
                holder.eventTime.setText(time);
            }
            // 状态
            if (app.getStatus() != null) {
                // Builds a drawable name from the status code: status 2 looks up event_status_s_2,
                // and the cancel code uses the letter c, giving event_status_s_c. A name with no
                // matching drawable yields 0, which clears the image.
                String s = "" + app.getStatus();
                if (app.getStatus() == Event.EVENT_STATUS_CANCEL)  //已撤销，单独使用C字母代替
                    s = "c";
                LogUtil.i("TAG", "----event_status_s_" + s);
                holder.eventStatusImageView.setImageResource(getRes("event_status_s_" + s));
            }
            //直播中
            if (app.getLiveUrl() != null && !TextUtils.isEmpty(app.getLiveUrl()) && app.getStatus() != null && app.getStatus() == 2) {
                // A live URL on a started event (status 2) replaces the image chosen above, so
                // this must come after the status lookup.
                holder.eventStatusImageView.setImageResource(R.drawable.event_status_s_2_1);
            }
            // 类型
            String type = app.getStyle();
            if (type != null)
                holder.eventType.setText(Event.getEventStyleByCode(type));

            // The last row gets its own closing background and every other row a bottom-border
            // background, judged against the current list size.
            if (position == mAppList.size() - 1) {
                holder.event_mine_content.setBackgroundResource(R.drawable.event_list_last_item_bg);
            } else
                holder.event_mine_content.setBackgroundResource(com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
        }
        return convertView;
    }

    /**
     * Finds a static int field of the generated drawable class by name; for a static field the
     * object argument to getInt is ignored. Any failure, such as no field of that name, returns 0.
     */
    public int getRes(String name) {
        try {
            Field field = R.drawable.class.getField(name);
            return field.getInt(field.getName());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 删除某一条记录
     *
     * @param position
     */
    public void remove(int position) {
        // Throws for a position outside the list; otherwise the list redraws at once.
        mAppList.remove(position);
        notifyDataSetChanged();
    }
}
