/*
 * A list adapter that shows map points as rows of category icon, title and address. Icons are
 * resolved at runtime by building a drawable name from the category and looking up the matching
 * R.drawable field through reflection. Rows are reused through a ViewHolder kept in each row
 * view's tag.
 */
package com.mibelix.ibike.layout;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.entity.Point;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PointItemAdapter extends BaseAdapter {
	private Context context = null;
	private List<Point> mAppList;
	ImageLoader mImageLoader = null;
	private LayoutInflater mInflater;
	private boolean mBusy = false;
	private PackageManager pm;
	public PointItemAdapter(Context context) {
		super();
		this.context = context;
		mAppList = new ArrayList<Point>();
	}
	
	/**
	 * This constructor also fetches the ImageLoader singleton and the inflater; getView still
	 * creates its own inflater from the context.
	 */
	public PointItemAdapter(Context c, PackageManager pm) {
		mAppList = new ArrayList<Point>();
		context = c;
		this.pm = pm;
		mInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = ImageLoader.getInstance();
	}


	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public void clear() {
		if (mAppList != null) {
			mAppList.clear();
		}
	}

	public int getCount() {
		return mAppList.size();
	}

	public void addItem(Point it) {
		mAppList.add(it);
	}

	public Object getItem(int position) {
		return mAppList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	ViewHolder holder = new ViewHolder() ;
	/**
	 * A reused row is always overwritten: it is either bound to the point or cleared, so no stale
	 * icon or text remains.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			mInflater = LayoutInflater.from(this.context);
			convertView = mInflater.inflate(R.layout.point_item, null);
			holder.headView = (ImageView) convertView.findViewById(R.id.point_pic);
			holder.nickname = (TextView) convertView.findViewById(R.id.point_title);
			holder.content = (FaceTextView) convertView.findViewById(R.id.point_address);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag() ;
		}
		final Point point = mAppList.get(position) ;
		// Only points with a non-empty title are bound; for others the reused row is cleared.
		if(point!=null&&point.getTitle()!=null&&!"".equals(point.getTitle())){
			//设置icon
			String category = point.getCategory();
			String title = point.getTitle()  ;
			String address = point.getAddress();
			
			// A category of "12" looks up drawable point_icon_12; an empty category falls back to
			// point_icon_260.
			if(!"".equals(category)){
				holder.headView.setImageResource(getRes("point_icon_"+category));
			}else{
				holder.headView.setImageResource(getRes("point_icon_260"));
			}
			
			holder.nickname.setText(title);
			holder.content.setText(address);
		}else{
			holder.headView.setImageDrawable(null);
			holder.nickname.setText("");
			holder.content.setText("");
		}
		return convertView;
	}

	public void remove(int position){
		mAppList.remove(position);
		notifyDataSetChanged();
	}
	
	/**
	 * Reads the static int field named name from R.drawable; the argument to getInt is ignored for
	 * a static field, and any lookup failure leaves the result at 0.
	 */
	public int getRes(String name) {
		int r_id = 0;  
		Class<R.drawable> c = R.drawable.class;  
		try {  
			Field field = c.getField(name);  
			r_id = field.getInt(field.getName());  
		} catch (Exception e) {  
		}  
		return r_id;  
	}  


}
