/*
 * Shows how many top members fall into each level range, one row per string of the form key:count,
 * with the range's icon and the text "x count". The key picks the icon of the highest level in its
 * range, from 4 up to 15, through LevelUtils. Rows are reused through a holder kept in the view
 * tag.
 */
package com.mibelix.ibike.module.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.util.LevelUtils;

import java.util.List;

public class TeamTopLevelAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<String> list;

    Context context;

    public TeamTopLevelAdapter(List<String> list, Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.team_top_level_item, null);
            holder.levelImage = (ImageView) convertView.findViewById(R.id.team_top_member_image);
            holder.levelNum = (TextView) convertView.findViewById(R.id.team_top_member_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String levelNum = getItem(position);
        // Example: "level_7_9:3" splits into the key "level_7_9" and the count 3, so the row shows
        // the level 9 icon and "x 3". A string with no colon, or with a count that is not a
        // number, throws here.
        String levels[] = levelNum.split(":");
        String level = levels[0];
        int num = Integer.parseInt(levels[1]);
        // Each range shows the icon of its top level. The checks use contains(), and a key
        // matching none shows no image.
        if (level.contains("level_13_15")) {
            holder.levelImage.setImageDrawable(context.getResources().getDrawable(
                    LevelUtils.getLevelID(15)));
        } else if (level.contains("level_10_12")) {
            holder.levelImage.setImageDrawable(context.getResources().getDrawable(
                    LevelUtils.getLevelID(12)));
        } else if (level.contains("level_7_9")) {
            holder.levelImage.setImageDrawable(context.getResources().getDrawable(
                    LevelUtils.getLevelID(9)));
        } else if (level.contains("level_4_6")) {
            holder.levelImage.setImageDrawable(context.getResources().getDrawable(
                    LevelUtils.getLevelID(6)));
        } else {
            // Clearing the image keeps a recycled row from showing the icon of the range it showed
            // before.
            holder.levelImage.setImageDrawable(null);
        }
        holder.levelNum.setText("x " + num);
        return convertView;
    }

    public class ViewHolder {
        ImageView levelImage;
        TextView levelNum;
    }
}
