package com.mibelix.ibike.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.main.bean.BikeFunc;

import java.util.List;
import java.util.Map;

/**
 * The more tab's list: each group is a function, its children the functions listed under the
 * group's position (a group without an entry has none).
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<BikeFunc> groups;
    private final Map<Integer, List<BikeFunc>> items;

    public ExpandableListAdapter(Context context, List<BikeFunc> groups, Map<Integer, List<BikeFunc>> items) {
        this.context = context;
        this.groups = groups;
        this.items = items;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<BikeFunc> children = items.get(groupPosition);
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return bind(convertView, parent, (BikeFunc) getGroup(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bind(convertView, parent, (BikeFunc) getChild(groupPosition, childPosition));
    }

    private View bind(View convertView, ViewGroup parent, BikeFunc func) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_func, parent, false);
        }
        FuncItemAdapter.bindFunc(convertView, func);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
