/*
 * Supplies an ExpandableListView with a two-level list where each Province is a group row and its
 * City entries are the child rows. Row views are inflated only when no recycled view is passed in,
 * then refilled from the list given to the constructor. That list is stored by reference, so later
 * changes to it show up in the counts and lookups. Group and child ids are just their positions,
 * and every child is selectable.
 */
package com.mibelix.ibike.module.certification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.certification.bean.City;
import com.mibelix.ibike.module.mall.bean.Province;

import java.util.ArrayList;
import java.util.List;

// 这个适配器是用来设置级联菜单的适配器
public class RegCityAdapter extends BaseExpandableListAdapter {

    /**
     * The starting empty list is replaced by the constructor's argument; every count and lookup
     * reads that list, so it must not be null.
     */
    List<Province> provinces = new ArrayList<>();

    private Context  context;

    public RegCityAdapter(Context context, List<Province> provinceList) {
        this.provinces = provinceList;
        this.context = context;
    }

    // 父项所在行的视图
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.main_login_city_view_father_item,
                    null);
        }
        TextView cityName = (TextView) convertView
                .findViewById(R.id.city_txtFather);
        TextView cityDesc = (TextView) convertView
                .findViewById(R.id.city_txtFather_desc);
        //小箭头
        ImageView cityArrowHead=(ImageView) convertView.findViewById(R.id.city_arrow_imageView);
        // The arrow is hidden again on every bind because a recycled row may still show it from an
        // earlier group.
        cityArrowHead.setVisibility(View.GONE);
        cityName.setText(getGroup(groupPosition).getName());
        cityDesc.setText(getGroup(groupPosition).getDesc());
        // The arrow shows only when the description is null or empty, e.g. a province whose desc
        // is "" gets a blank description and a visible arrow.
        if (getGroup(groupPosition).getDesc() == null || "".equals(getGroup(groupPosition).getDesc())) {
            cityArrowHead.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public Province getGroup(int groupPosition) {
        return this.provinces.get(groupPosition);
    }

    // 父项个数
    @Override
    public int getGroupCount() {
        return this.provinces.size();
    }

    //子项所在行的视图
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.main_login_city_view_child_item, null);
        }
        TextView cityName = (TextView) convertView
                .findViewById(R.id.txtCityName);
        TextView cityDesc = (TextView) convertView
                .findViewById(R.id.city_desc);
        cityName.setText(getChild(groupPosition, childPosition).getName());
        cityDesc.setText(getChild(groupPosition, childPosition).getDesc());
        return convertView;
    }

    //返回子项
    @Override
    public City getChild(int groupPosition, int childPosition) {
        // Indexes the province's city list directly, so an out-of-range position throws from
        // List.get.
        return provinces.get(groupPosition).getCitys().get(childPosition);
    }

    // 返回子项列表的条数
    @Override
    public int getChildrenCount(int groupPosition) {
        return provinces.get(groupPosition).getCitys().size();
    }

    //返回子项的id
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the positions themselves, and hasStableIds reports true for them.
        return childPosition;
    }

    //返回父项的id
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
