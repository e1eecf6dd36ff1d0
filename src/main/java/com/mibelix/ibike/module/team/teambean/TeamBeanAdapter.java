/*
 * Backs the contribution history list with an in-memory list of entries that the activity fills
 * page by page through clear and addItem, and then refreshes itself. getView reuses row views
 * through a ViewHolder kept in the view tag, builds a line of the form "<nickname>为车队贡献了 <n> 个黑豆"
 * with a formatted time and a portrait, and gives the last row a different background.
 */
package com.mibelix.ibike.module.team.teambean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.team.teambean.entity.TeamBeanContributeHistory;
import com.mibelix.ibike.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：车对贡献历史
 */
public class TeamBeanAdapter extends BaseAdapter {

    private List<TeamBeanContributeHistory> mAppList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context = null;

    public void addItem(TeamBeanContributeHistory it) {
        mAppList.add(it);
    }

    public void clear() {
        if (mAppList != null) {
            mAppList.clear();
        }
    }

    public TeamBeanAdapter(Context c) {
        context = c;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public Object getItem(int position) {
        // A negative position returns null so header taps mapped below zero can be ignored by the
        // caller.
        if (position >= 0) {
            return mAppList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        TeamBeanContributeHistory temp = mAppList.get(position);

        if (convertView == null) {
            // The inflater is recreated from the stored context before each new row is inflated.
            mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.team_bean_contribute_history_item, null);
            holder = new ViewHolder();
            holder.headImageView = (ImageView) convertView
                    .findViewById(R.id.contribute_user_portrait);

            holder.contributeInfoView = (TextView) convertView
                    .findViewById(R.id.contribute_info);
            holder.contributeTimeView = (TextView) convertView
                    .findViewById(R.id.contribute_time);

            holder.contentLayout = (RelativeLayout) convertView
                    .findViewById(R.id.team_bean_contribute_history_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves the reused row showing the data of the last item bound to it.
        if (temp == null) {
            return convertView;
        }
        String contributeInfoStr = temp.getNickName() + "为车队贡献了  " + temp.getContributeBeans() + "  个黑豆";
        String contributeTimeStr = TimeUtil.parseTime(temp.getContributeTime());
        GlideUtil.loadImageViewDefaultPortrait(context, temp.getPortrait(), holder.headImageView);
        holder.contributeInfoView.setText(contributeInfoStr);
        holder.contributeTimeView.setText(contributeTimeStr);
        // 最后一项使用不同的背景
        if (position == mAppList.size() - 1) {
            holder.contentLayout.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_double_radius_pressed);
        } else {
            holder.contentLayout.setBackgroundResource(com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
        }
        return convertView;
    }

    //内部类
    private class ViewHolder {
        ImageView headImageView;
        TextView contributeInfoView;
        TextView contributeTimeView;
        RelativeLayout contentLayout;
    }

    //移除指定的列表项
    public void remove(int position) {
        // Unlike addItem and clear, this refreshes the list itself.
        mAppList.remove(position);
        //更新适配器
        notifyDataSetChanged();
    }
}
