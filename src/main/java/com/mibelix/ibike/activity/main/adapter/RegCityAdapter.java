/*
 * Feeds an expandable list with provinces as groups and their cities as children, taking both row
 * texts from each item's name and description. Group and child rows are inflated only when no
 * recycled view is supplied, and their fields are set again on each call. The constructor keeps
 * the caller's list itself rather than a copy, so changes to it show after notifyDataSetChanged.
 */
package com.mibelix.ibike.activity.main.adapter;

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

public class RegCityAdapter extends BaseExpandableListAdapter {

	List<Province> provinces = new ArrayList<Province>();
	private Context context;

	
	public RegCityAdapter(Context context,List<Province> provinces) {
		this.provinces = provinces;
		this.context=context;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mInflater.inflate(R.layout.main_login_city_view_father_item,
					null);
		}
		TextView txtFather = (TextView) view.findViewById(R.id.city_txtFather);
		TextView txtFatherDesc = (TextView) view.findViewById(R.id.city_txtFather_desc);
		
		ImageView downArrowImagView=(ImageView) view.findViewById(R.id.city_arrow_imageView);
		// The arrow is hidden first on every bind so a recycled group view does not keep it. It is
		// shown again only when the province's description is null or empty.
		downArrowImagView.setVisibility(View.GONE);
		
		txtFather.setText(getGroup(groupPosition).getName());
		txtFatherDesc.setText(getGroup(groupPosition).getDesc());
		if(getGroup(groupPosition).getDesc()==null || getGroup(groupPosition).getDesc().equals("")){
			downArrowImagView.setVisibility(View.VISIBLE);
		}
		return view;
	}

	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	public Province getGroup(int groupPosition) {
		return provinces.get(groupPosition);
	}

	public int getGroupCount() {

		return provinces.size();
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mInflater.inflate(R.layout.main_login_city_view_child_item,
					null);
		}

		TextView txtCityName = (TextView) view.findViewById(R.id.txtCityName);
		TextView txtCityDesc = (TextView) view.findViewById(R.id.city_desc); //描述
		
		txtCityName.setText(getChild(groupPosition, childPosition).getName());
		txtCityDesc.setText(getChild(groupPosition, childPosition).getDesc());

		return view;
	}

	public long getChildId(int groupPosition, int childPosition) {

		// Child ids are the child's position within its group, so the same id repeats across
		// groups.
		return childPosition;
	}

	public City getChild(int groupPosition, int childPosition) {

		// Each province's getCitys list is indexed by childPosition and the element is cast to
		// City; getChildrenCount uses that same list's size.
		return (City) provinces.get(groupPosition).getCitys().get(childPosition);
	}

	public int getChildrenCount(int groupPosition) {

		return provinces.get(groupPosition).getCitys().size();
	}

	public boolean hasStableIds() {

		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

}
