/*
 * Backs a list of check-box rows, one for each entry in names. Each row shows a name, the matching
 * entry from itemCaches, and a check box seeded from checkedItem. getView inflates each row once
 * and keeps it in lmap, so a row keeps whatever check state the user gave it. getCheckedItem reads
 * those cached rows back into the checkedItem array.
 */
package com.mibelix.ibike.module.more.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mibelix.ibike.R;

public class CheckAdapter extends BaseAdapter {

	private Context mContext;
	private String[] names;
	private String[] itemCaches;
	private LayoutInflater mInflater;
	private boolean[] checkedItem;

	/**
	 * Row views keyed by position. Entries are never removed, so a position always gets back the
	 * same view, still in the state the user left it.
	 */
	SparseArray<View> lmap = new SparseArray<>();

	public CheckAdapter(Context context, String[] names, boolean[] checkedItem, String[] itemCaches) {
		this.names = names;
		this.itemCaches=itemCaches;
		this.checkedItem = checkedItem;
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}
	
	public View getItemView(int position){
		return lmap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Writes each row's current check state into the array passed to the constructor, so the
	 * caller's own array is changed in place. A row never shown is inflated here first and reports
	 * its initial value from checkedItem.
	 */
	public boolean[] getCheckedItem(){
		for(int i=0;i<getCount();i++){
			View view=getView(i,null, null);
			CheckBox checkbox=(CheckBox) view.findViewById(R.id.chk_selectone);
			checkedItem[i]=checkbox.isChecked();
		}
		return checkedItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not used, so a view is never shared between two positions.
		if (lmap.get(position) == null) {
			View view = mInflater.inflate(R.layout.dialog_multichoice_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.name = (TextView) view.findViewById(R.id.contact_name);
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.chk_selectone);
			viewHolder.itemCacheSize=(TextView) view.findViewById(R.id.item_cache_size);
			lmap.put(position, view);
			// Texts and check state are set only when the view is first made. Later calls return
			// the view unchanged.
			if (names != null && names.length > 0 && itemCaches!=null) {
				String name = names[position];
				String size=itemCaches[position];
				viewHolder.name.setText(name);
				viewHolder.checkBox.setChecked(checkedItem[position]);
				viewHolder.itemCacheSize.setText(size);
			}

			view.setTag(viewHolder);
			return view;
		} else {
			View view = lmap.get(position);
			ViewHolder holder = (ViewHolder) view.getTag();
			return view;
		}
	}
	
	private class ViewHolder {
		public TextView name;
		public CheckBox checkBox;
		public TextView itemCacheSize;
	}

}
