/*
 * Backs an ExpandableListView with BikeFunc groups and a map from group index to child lists. Both
 * groups and children are drawn as the same single TextView row, told apart only by indent. A null
 * list or map reads as empty. A group with no map entry shows no children.
 */
package com.mibelix.ibike.module.main.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mibelix.ibike.module.main.bean.BikeFunc;

import java.util.HashMap;
import java.util.List;

/**
 * The "more" page's function list: each group a function, its children the functions listed
 * under the group's index (none when the map has no entry).
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<BikeFunc> groupList;
    private final HashMap<Integer, List<BikeFunc>> itemList;

    public ExpandableListAdapter(Context context, List<BikeFunc> groupList, HashMap<Integer, List<BikeFunc>> itemList) {
        this.context = context;
        this.groupList = groupList;
        this.itemList = itemList;
    }

    private List<BikeFunc> children(int groupPosition) {
        // The group position is boxed to an Integer key. For example, group 2 looks up
        // itemList.get(2), and an absent key gives null.
        return itemList == null ? null : itemList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<BikeFunc> children = children(groupPosition);
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // No null check here; the list view only asks for positions below getGroupCount.
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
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
        // Groups are indented 16 dp and children 40 dp, so children sit visibly under their group.
        return row((BikeFunc) getGroup(groupPosition), convertView, 16);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row((BikeFunc) getChild(groupPosition, childPosition), convertView, 40);
    }

    private View row(BikeFunc func, View convertView, int indentDp) {
        // A recycled TextView is reused; anything else is replaced by a new one.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // dp values are turned into pixels with the screen density. For example, at density 2.0
        // the 48 dp row is 96 px high and a 40 dp indent is 80 px.
        float density = context.getResources().getDisplayMetrics().density;
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding((int) (indentDp * density), 0, (int) (16 * density), 0);
        row.setCompoundDrawablePadding((int) (12 * density));
        // The function's icon goes to the left of its name, 12 dp apart.
        row.setCompoundDrawablesWithIntrinsicBounds(func.getIconId(), 0, 0, 0);
        row.setText(func.getName());
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
