/*
 * Turns each TeamBean into a centered text cell. getView reuses a recycled TextView or makes one
 * that spans the width and is 40 dp high. It then sets the text and both colors from that
 * position's bean every time, so a recycled cell never keeps the look of the day it showed before.
 */
package com.mibelix.ibike.module.team.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibelix.ibike.module.team.bean.TeamBean;

import java.util.List;

/**
 * The week of team sign-in days: each cell the beans that day gives ("+2"), highlighted once
 * collected.
 */
public class TeamSignAdapter extends BaseAdapter {

    private final List<TeamBean> teamBeans;
    private final Context context;

    public TeamSignAdapter(List<TeamBean> teamBeans, Context context) {
        this.teamBeans = teamBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives no cells. The other methods index the list directly.
        return teamBeans == null ? 0 : teamBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return teamBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell;
        if (convertView instanceof TextView) {
            cell = (TextView) convertView;
        } else {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            // Width follows the parent. Height converts 40 dp to pixels, for example 120 at
            // density 3.0, with any fraction dropped by the cast.
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (40 * context.getResources().getDisplayMetrics().density)));
        }
        TeamBean bean = teamBeans.get(position);
        // A bean number of 2 shows "+2". The sign is added for any value, so 0 shows "+0".
        cell.setText("+" + bean.getBeanNumber());
        // Collected days get white text on the colored fill; the others get gray text on a
        // transparent background. Both setters run on every call.
        cell.setTextColor(bean.isGet() ? Color.WHITE : Color.GRAY);
        cell.setBackgroundColor(bean.isGet() ? Color.rgb(0xEC, 0x53, 0x30) : Color.TRANSPARENT);
        return cell;
    }
}
