/*
 * Binds UserRecordSegment records to list rows showing end time, average speed and duration. The
 * row layout is chosen by the caller through setResLayoutId, which must happen before the first
 * getView because inflation uses that id. Items are added with addItem or addAll, and only remove
 * calls notifyDataSetChanged. The last row is drawn without a bottom border and the others with an
 * inset bottom border.
 */
package com.mibelix.ibike.module.segment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.segment.bean.UserRecordSegment;
import com.mibelix.ibike.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * 分页第二页adapter，显示自己的分站赛
 */
public class UserRecordSegmentAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context = null;
    /**
     * Set through setResLayoutId; the layout must contain the four view ids looked up in getView.
     */
    private int layoutId;

    private List<UserRecordSegment> mAppList = new ArrayList<UserRecordSegment>();

    public UserRecordSegmentAdapter(Context context) {
        this.context = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addItem(UserRecordSegment item) {
        mAppList.add(item);
    }

    /**
     * A null list is ignored; elements are appended in order, and any null element is later shown
     * as a row with no data bound.
     */
    public void addAll(List<UserRecordSegment> items) {
        if (items != null) {
            for (UserRecordSegment item : items) {
                mAppList.add(item);
            }
        }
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
        // Negative positions return null instead of throwing; positions past the end still throw
        // from List.get.
        if(position >= 0){
            return mAppList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        /**
         * 完成日期
         */
        AutofitTextView dateView;

        /**
         * 用户最好速度
         */
        AutofitTextView speedView;

        /**
         * 用户最好用时
         */
        AutofitTextView timeView;
        /**
         * 内容区域
         */
        RelativeLayout contentLayout;
    }

    public void setResLayoutId(int resId) {
        this.layoutId = resId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The entry is read first, so a null entry still gets an inflated row, just without
        // binding.
        UserRecordSegment userRecordSegment = mAppList.get(position);
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(layoutId, null);
            holder.dateView = (AutofitTextView) convertView.findViewById(R.id.segment_record_date);
            holder.speedView = (AutofitTextView) convertView.findViewById(R.id.segment_record_speed);
            holder.timeView = (AutofitTextView) convertView.findViewById(R.id.segment_record_time);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.team_bean_contribute_history_content);
            convertView.setTag(holder);
        } else {
            // A recycled row keeps the previous entry's text until it is overwritten below.
            holder = (ViewHolder) convertView.getTag();
        }

        if (userRecordSegment != null) {
            holder.dateView.setText(userRecordSegment.getEndTime());
            // Dividing by 1000.0 keeps the fraction even if the speed is integral, e.g. 18750
            // gives 18.75 before doubleRound with 2 places.
            holder.speedView.setText(PublicUtils.doubleRound(userRecordSegment.getAvgSpeed() / 1000.0, 2) + "km/h");
            holder.timeView.setText(PublicUtils.secondToString(userRecordSegment
                    .getDuration()));

            // Only the final row gets the borderless background.
            if (position == (mAppList.size() - 1)) {
                holder.contentLayout
                        .setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_none);
            } else {
                holder.contentLayout
                        .setBackgroundResource(com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
            }
        }

        return convertView;
    }

    public void remove(int location) {
        mAppList.remove(location);
        this.notifyDataSetChanged();
    }

}
