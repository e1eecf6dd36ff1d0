/*
 * Lists team privileges as rows with a logo loaded through Glide and a name, reusing rows through
 * a holder kept in the view tag. The list passed in is held as is, not copied, so later changes to
 * it show once the list view is told the data changed.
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
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.team.bean.TeamPrivilege;

import java.util.List;

public class TeamPrivilegeAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<TeamPrivilege> list;
    private Context context;

    public TeamPrivilegeAdapter(List<TeamPrivilege> list, Context context) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TeamPrivilege getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row; a recycled row gets them back from its
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.team_privilege_item, null);
            holder.privilegeImg = (ImageView) convertView.findViewById(R.id.team_privilege_img);
            holder.privilegeName = (TextView) convertView.findViewById(R.id.team_privilege_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TeamPrivilege teamPrivilege = getItem(position);
        // A null entry leaves the recycled row's previous logo and name in place.
        if (teamPrivilege != null) {
            GlideUtil.loadImageViewDefaultOption(context, teamPrivilege.getLogo(), holder.privilegeImg);
            holder.privilegeName.setText(teamPrivilege.getName());
        }

        return convertView;
    }

    class ViewHolder {
        ImageView privilegeImg;
        TextView privilegeName;
    }
}
