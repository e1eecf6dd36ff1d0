/*
 * Shows a list of map points, binding each point's icon, title and address into a row inflated
 * from point_item. The three child views are found once per new row and kept in a holder stored as
 * the row's tag. Recycled rows reuse that holder. Icons are drawable resources looked up by name:
 * "point_icon_" plus the point's category, found through reflection in getRes.
 */
package com.mibelix.ibike.view.layout;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.model.Point;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PointItemAdapter extends BaseAdapter {

	private Context context = null;
	ViewHolder holder = new ViewHolder();
	private List<Point> mAppList;
	private LayoutInflater mInflater;
	private PackageManager pm;
	ImageLoader mImageLoader = null;
	private boolean mBusy = false;

	/**
	 * Both constructors create the backing list. Only the two-argument one also sets the package
	 * manager and the image loader.
	 */
	public PointItemAdapter(Context c) {
		context = c;
		mAppList = new ArrayList<Point>();
	}

	public PointItemAdapter(Context c, PackageManager pm) {
		mAppList = new ArrayList<Point>();
		context = c;
		this.pm = pm;

		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 获取缓存图片初始化信息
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

	@Override
	public int getCount() {
		return mAppList.size();
	}

	/**
	 * The view is not notified here; call notifyDataSetChanged after adding, whereas remove
	 * notifies by itself.
	 */
	public void addItem(Point point) {
		mAppList.add(point);
	}

	@Override
	public Object getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// Child views are looked up only when a row is first inflated. The address field is cast
		// to FaceTextView, so the point_item layout must declare that type.
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.point_item, null);
			holder.headView = (ImageView) convertView.findViewById(R.id.point_pic);
			holder.nickname = (TextView) convertView.findViewById(R.id.point_title);
			holder.content = (FaceTextView) convertView.findViewById(R.id.point_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Point point = mAppList.get(position);
		// Points with a null or empty title show no icon or text.
		if (point != null && point.getTitle() != null && !"".equals(point.getTitle())) {
			String category = point.getCategory();
			String name = point.getTitle();
			String address = point.getAddress();
			// For example, category "12" loads drawable point_icon_12. An empty category falls
			// back to point_icon_260, and a null one gives "point_icon_null", which matches no
			// field unless such a drawable exists.
			if (!"".equals(category)) {
				holder.headView.setImageResource(getRes("point_icon_" + category));
			} else {
				holder.headView.setImageResource(getRes("point_icon_260"));
			}
			holder.nickname.setText(name);
			holder.content.setText(address);
		} else {
			holder.headView.setImageDrawable(null);
			holder.nickname.setText("");
			holder.content.setText("");
		}

		return convertView;
	}

	public void remove(int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * 通过映射文件获取资源图片
	 */
	public int getRes(String photoName) {
		int photoResourceID = 0;
		Field temp = null;
		try {
			temp = R.drawable.class.getField(photoName);
			// Static fields ignore the object passed to getInt. An unknown name throws inside the
			// try and the method returns 0.
			photoResourceID = temp.getInt(temp.getName());
		} catch (Exception ex) {

		}
		return photoResourceID;
	}

}
