/*
 * Shows team honor icons as square images whose side is worked out once from the screen width,
 * loading each icon through Glide. Rows are reused through a holder kept in the view tag, and
 * every bind re-applies the size.
 */
package com.mibelix.ibike.module.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.team.bean.TeamRefHonor;
import com.mibelix.ibike.util.ScreenUtil;

import java.util.List;

public class TeamMedalAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<TeamRefHonor> list;

    /**
     * Side of each square: (screen width − 25 dp) / 4 with integer division; a 1080 px screen at
     * density 3 gives (1080 − 75) / 4 = 251 px.
     */
    private int width = 0;
    private Context context;

    public TeamMedalAdapter(List<TeamRefHonor> list, Context context) {

        mInflater = LayoutInflater.from(context);
        this.list = list;

        int screenWidth = ScreenUtil.getScreenWidth(context);
        width = (screenWidth - ScreenUtil.dip2px(context, 25))/4;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TeamRefHonor getItem(int position) {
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
            convertView = mInflater.inflate(R.layout.team_ref_honor_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.team_ref_honor_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The size is applied only when the image already has LinearLayout params from the
        // inflated layout; the cast needs its parent there to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
        if(params != null){
            params.width = width;
            params.height = width;
            holder.imageView.setLayoutParams(params);
        }

        TeamRefHonor teamRefHonor = getItem(position);
        // A null entry leaves the icon the reused view showed before.
        if (teamRefHonor != null) {
            GlideUtil.loadImageViewDefaultOption(context, teamRefHonor.getHonorIcon(), holder.imageView);
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView imageView;
    }
}
