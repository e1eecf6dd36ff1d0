/*
 * Feeds a multi-choice list in which each row shows a name, a cache-size text and a checkbox, all
 * taken from parallel arrays indexed by position. Each row view is inflated once and kept in lmap,
 * so getView always returns the same view for a position and ignores convertView. getCheckedItem
 * reads those cached checkboxes back into the checkedItem array passed to the constructor and
 * returns that array.
 */
package com.mibelix.ibike.activity;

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

	private LayoutInflater mInflater;
	private Context mContext;
	private String[] names;
	private boolean [] checkedItem;

	private String[] itemCaches;

	/**
	 * Row views by position; filled lazily by getView and never cleared.
	 */
	SparseArray<View> lmap = new SparseArray<View>();
	
	public CheckAdapter(Context c, String[] names, boolean[]chechedState, String[] itemCaches) {
		this.names = names;
		this.itemCaches = itemCaches;
		this.checkedItem = chechedState;
		this.mContext = c;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getItemView(int position) {
        return lmap.get(position);
    }
	
	/**
	 * Calling getView for each position inflates any row not shown yet, so such rows report their
	 * initial state. The caller's array is overwritten in place and returned.
	 */
	public boolean[] getCheckedItem(){

		for (int i = 0; i < this.getCount(); i++) {
			
			View view = getView(i, null, null);
			CheckBox b = (CheckBox) view.findViewById(R.id.chk_selectone);
			
			checkedItem[i] = b.isChecked();
		}
		
		return checkedItem;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = null;
		
		ViewHolder holder = null;
		
		if (lmap.get(position) == null) {
			
			view = mInflater.inflate(R.layout.dialog_multichoice_item, null);
			
			holder = new ViewHolder();
			
			holder.name = (TextView)view.findViewById(R.id.contact_name);
			
			holder.checkBox = (CheckBox) view.findViewById(R.id.chk_selectone);

			holder.itemCacheSize = (TextView)view.findViewById(R.id.item_cache_size);
			
			lmap.put(position, view);

			// Text and check state are set only when a row is first inflated; itemCaches and
			// checkedItem need at least names.length entries.
			if (names != null && names.length > 0 && itemCaches != null) {
				// 跟新数据

				String name = names[position];
				String itemCaceSize = itemCaches[position];
				holder.name.setText(name);
				holder.checkBox.setChecked(checkedItem[position]);
				holder.itemCacheSize.setText(itemCaceSize);
			}
			
			view.setTag(holder);
			
		} else {
			view = lmap.get(position) ;
			holder = (ViewHolder) view.getTag();
		}
		
		
		
		return view;
	}

	private class ViewHolder {
		public CheckBox checkBox;
		public TextView name;

		public TextView itemCacheSize;
	}

}
