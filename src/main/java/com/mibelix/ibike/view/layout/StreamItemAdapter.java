/*
 * Binds a list of Stream posts to stream_item rows for an AdapterView. Callers fill the list with
 * addItem or clear it, then getView maps each Stream onto a ViewHolder kept as the row's tag.
 * getView loads the sender avatar and the first album photo through the shared ImageLoader, and
 * fills the direction, time, forwarder, comment count and optional point row. It also sets tap
 * handlers that check the current user's login and then open a person page or a point page.
 * setFlagBusy and setShowPoint change how later getView calls bind rows.
 */
package com.mibelix.ibike.view.layout;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.model.Album;
import com.mibelix.ibike.model.Direction;
import com.mibelix.ibike.model.Point;
import com.mibelix.ibike.model.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.message.PointViewActivity;
import com.mibelix.ibike.module.user.PersonInfoActivity;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.TimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class StreamItemAdapter extends BaseAdapter{

	private Context context = null;
	private LayoutInflater mInflater;
	private PackageManager pm;
	private List<Stream> mAppList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Album photo options with their own placeholder, kept apart from the avatar options.
	 */
	private DisplayImageOptions options_;
	/**
	 * Point rows are shown unless setShowPoint(false) is called.
	 */
	private boolean showPoint = true;
	/**
	 * While true, getView sets the album placeholder but skips loading the photo.
	 */
	private boolean mBusy = false;
	
	public StreamItemAdapter(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Creates the list, inflater, shared ImageLoader and both option sets that getCount and
	 * getView rely on.
	 */
	public StreamItemAdapter(Context c, PackageManager pm) {
		mAppList = new ArrayList<Stream>();
		context = c;
		this.pm = pm;
		mInflater = (LayoutInflater) c.getSystemService(c.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(); 
		options = new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar);
		options_ = new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg);
	}
	
	/**
	 * Takes effect only on later getView calls; rows bound while busy keep the placeholder until
	 * they are bound again.
	 */
	public void setFlagBusy(boolean busy) {
	   this.mBusy = busy;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the view after adding.
	 */
	public void addItem(Stream stream)
	{
		mAppList.add(stream);
	}
	public void clear()
	{
		if (mAppList != null)
		{
			mAppList.clear();
		}
	}
	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the index, so ids shift after remove.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Click listeners capture this index and look up the Stream when tapped, not the one bound
		// now.
		final int _position = position; 
		Stream stream = mAppList.get(position);
		// Replaced by the row's tagged holder when a recycled view is passed in.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.stream_item, null);
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			holder.direction = (TextView) convertView.findViewById(R.id.stream_direction);
			holder.time = (TextView) convertView.findViewById(R.id.stream_time);
			holder.count = (TextView) convertView.findViewById(R.id.stream_count);
			holder.nickname = (TextView) convertView.findViewById(R.id.stream_nickname);
			holder.content = (FaceTextView) convertView.findViewById(R.id.stream_content);
			holder.genderView = (ImageView) convertView.findViewById(R.id.stream_gender);
			holder.transfer = (TextView) convertView.findViewById(R.id.stream_transfer_text);
			holder.headView = (ImageView) convertView.findViewById(R.id.stream_headview);
			holder.imageView = (ImageView) convertView.findViewById(R.id.stream_image);
			
			//调整图片的长宽比为 16:9
			ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
			// Integer division runs before the multiply, so a 1080-pixel-wide display gives
			// 1080/16 = 67, then 67*9 = 603 rather than 607.5.
			layoutParams.height = width/16*9;
			holder.imageView.setLayoutParams(layoutParams);
			
			holder.forwarder_pic = (ImageView) convertView.findViewById(R.id.stream_transfer_pic);
			holder.pointLayout = (FrameLayout) convertView.findViewById(R.id.stream_point);
			holder.pointPicView = (ImageView) convertView.findViewById(R.id.stream_point_pic);
			holder.pointTitleView = (TextView) convertView.findViewById(R.id.stream_point_title);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		if (stream != null)
		{

			String direction = stream.getDirection();
			long distance = stream.getDistance();
			if (direction != null)
			{
				holder.direction.setText(Direction.getDirection(direction,distance));
			}
			else
			{
				holder.direction.setText("");
			}
			String headUrl =  stream.getSender().getPortrait();
			String  tag = (String)holder.headView.getTag();
			// The tag holds the URL last bound to this view, so the placeholder is reset only when
			// a recycled row shows a different avatar.
			if(tag == null || !tag.equals(headUrl))holder.headView.setImageResource(R.drawable.avatar);//图片复用
			holder.headView.setTag(headUrl);
			imageLoader.displayImage(headUrl, holder.headView, options);
			
			// headUrl is reused below for the album photo URL.
			headUrl = null;
			
			String content = stream.getContent();
			// Hidden first so a recycled row never keeps an earlier post's text; shown only when
			// the content has non-whitespace characters.
			holder.content.setVisibility(View.GONE);
			if (content != null && !"".equals(content.trim()))
			{
				holder.content.setVisibility(View.VISIBLE);
				holder.content.setText(content);
			}
			List<Album> albums = stream.getAlbums();
			if (albums != null && albums.size() > 0 )
			{
				// Only the first album is displayed.
				Album album = albums.get(0);
				headUrl = album.getPhotoPreUrl();
				holder.imageView.setVisibility(View.VISIBLE);
				// The placeholder replaces any photo from the recycled row, which matters when
				// mBusy skips the load.
				holder.imageView.setImageResource(R.drawable.photo_picker_default_bg);
				if (!mBusy) {
				   imageLoader.displayImage(headUrl, holder.imageView, options_);
				}

			}
			else
			{
				holder.imageView.setVisibility(View.GONE);
			}
			String nickname = stream.getSender().getNickname();
			if (nickname != null)
			{
				holder.nickname.setText(nickname);
			}
			else
			{
				holder.nickname.setText("");
			}
			String gender = stream.getSender().getGender();
			// Gender "0" shows the male icon and "1" the female icon; any other value, including
			// null, clears the background.
			if ("0".equals(gender))
			{
				holder.genderView.setBackgroundResource(R.drawable.male);
			}
			else if ("1".equals(gender))
			{
				holder.genderView.setBackgroundResource(R.drawable.female);
			}
			else
			{
				holder.genderView.setBackgroundResource(0);
			}
			String time = stream.getTime();
			if (time != null)
			{
				holder.time.setText(TimeUtil.parseTime(time));
			}
			else
			{
				holder.time.setText("");
			}
			User forwarder = stream.getForwarder();
			// Both forwarder views start hidden and are shown only for a forwarder that has a
			// nickname.
			holder.transfer.setVisibility(View.GONE);
			holder.forwarder_pic.setVisibility(View.GONE);
			if (forwarder != null && forwarder.getNickname() != null)
			{
				String resouce = context.getResources().getString(R.string.transfer_from);
				holder.transfer.setVisibility(View.VISIBLE);
				holder.forwarder_pic.setVisibility(View.VISIBLE);
				String _nickname = forwarder.getNickname();
				// Nicknames over 20 characters keep their first 20; the name is wrapped in a blue
				// font tag, placed into the transfer_from format string and rendered through
				// Html.fromHtml.
				if (_nickname.length()>20)_nickname =_nickname.substring(0, 20);
				holder.transfer.setText(Html.fromHtml(String.format(resouce, "<font color=#0099ff>"+_nickname+"</font>")));
			}
			int count = stream.getCommentSize();
			// Appending "" turns the count into a String, because setText(int) would treat the
			// number as a resource id.
			holder.count.setText(count+"");
			if (isShowPoint())
			{
				// Hidden first so recycled rows reset; shown only for a non-null point whose title
				// is not empty.
				holder.pointLayout.setVisibility(View.GONE);
				Point point = stream.getPoint();
				if (point != null)
				{
					String point_title = point.getTitle();
					String catgory = point.getCategory();
					if (!"".equals(point.getTitle()))
					{
						holder.pointLayout.setVisibility(View.VISIBLE);
						if(!"".equals(point.getCategory()))
						{
							// The drawable name is built from the category, so category "12"
							// resolves "point_icon_12_s" through getRes. An empty category falls
							// back to point_icon_260_s.
							holder.pointPicView.setImageResource(getRes("point_icon_"+catgory+"_s"));
						}
						else
						{
							holder.pointPicView.setImageResource(getRes("point_icon_260_s"));
						}
						holder.pointTitleView.setText(point_title);
					}
				}
			}
			else
			{
					holder.pointLayout.setVisibility(View.GONE);
			}
			// Listeners are set again on every bind so a recycled row opens the item it now shows.
			holder.headView.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UserService userService = new UserServiceImpl(v.getContext());
					User user = userService.getCurrentUser();
					// An account id of zero or less counts as not logged in; a toast asks the user
					// to log in and nothing opens.
					if (user.getAccountid() <= 0)
					{
						Toast.makeText(v.getContext(), "请先登录后才能查看详细内容", Toast.LENGTH_LONG).show();
						return;
					}
					// Passes the sender's friendId, nickname and portrait to PersonInfoActivity.
					Stream stream = mAppList.get(_position);
					Intent intent = new Intent();  
	                Bundle bundle = new Bundle(); 
	                bundle.putLong("friendId", stream.getSender().getAccountid());
	                bundle.putString("nickname", stream.getSender().getNickname());
	                bundle.putString("portrait", stream.getSender().getPortrait());
	                intent.putExtras(bundle);
	                intent.setClass(v.getContext(), PersonInfoActivity.class);
	                v.getContext().startActivity(intent);  
				}
			});
			
			holder.pointLayout.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UserService userService = new UserServiceImpl(v.getContext());
					User user = userService.getCurrentUser();
					if (user.getAccountid() <= 0)
					{
						Toast.makeText(v.getContext(), "请先登录后才能查看地点信息", Toast.LENGTH_LONG).show();
						return;
					}
					// Passes the streamId, the point's title and its pointId to PointViewActivity.
					Stream stream = mAppList.get(_position);
					long streamid = stream.getStreamId();
					Point point = stream.getPoint();
					Intent intent = new Intent();  
	                Bundle bundle = new Bundle(); 
	                bundle.putLong("streamId", streamid);
	                bundle.putString("title", point.getTitle());
	                bundle.putString("pointId", point.getPointId());
	                intent.putExtras(bundle);
	                intent.setClass(v.getContext(), PointViewActivity.class);
	                v.getContext().startActivity(intent);  
				}
			});
		}
		return convertView;
	}

	/**
	 * Unlike addItem and clear, this refreshes the view right away.
	 */
	public void remove(int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}
	
	/**
	 * Finds a public static int field of R.drawable by name; getInt ignores its argument for a
	 * static field. Any exception, such as an unknown name, leaves the result at 0, which is not a
	 * valid resource id.
	 */
	public int getRes(String name)
	{
		Class<?> c = R.drawable.class;
    	int r_id = 0;
    	try {    			
    		Field field = c.getField(name);
    		r_id =  field.getInt(field.getName());
    	} catch (Exception e) {
    	}
    	return r_id;
	}
	/**
	 * Applies to rows bound after this call.
	 */
	public void setShowPoint(boolean showPoint) {
		this.showPoint = showPoint;
	}
	public boolean isShowPoint() {
		return showPoint;
	}	
}
