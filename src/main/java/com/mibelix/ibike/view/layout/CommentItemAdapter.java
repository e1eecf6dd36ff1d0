/*
 * ListView adapter that draws one row per Comment: sender avatar, gender icon, nickname, time,
 * text with emoticons, the first album photo, level icon and user tag. Callers fill the list with
 * add() and clear(), which do not refresh the list view, so the caller must call
 * notifyDataSetChanged itself. remove() refreshes on its own. Tapping an avatar opens the sender's
 * profile screen, and tapping a photo opens a full-screen viewer with that single image. The last
 * row gets a different background from the others.
 */
package com.mibelix.ibike.view.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.message.bean.Comment;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class CommentItemAdapter extends BaseAdapter
{
	private Context context = null;
	private List<Comment> mAppList;
	private LayoutInflater	mInflater;
	
	private boolean mBusy = false;
	
	/**
	 * Both constructors start with an empty list. getView sets the inflater again from the
	 * context, so its value here is never what inflates rows.
	 */
	public CommentItemAdapter(Context c, PackageManager pm) 
	{
		mAppList = new ArrayList<Comment>();
		context = c;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public CommentItemAdapter(Context c) 
	{
		mAppList = new ArrayList<Comment>();
		context = c;
	}
	
	public void setFlagBusy(boolean busy) 
	{
		this.mBusy = busy;
		
	}
	
	public void clear() 
	{
		if(mAppList != null) 
		{
			mAppList.clear();
		}
	}
	
	/**
	 * Null comments are skipped.
	 */
	public void add(Comment comment) 
	{
		if(comment != null)
		{
			mAppList.add(comment);	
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
		// The row position doubles as the item id, so ids shift when items are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		final ViewHolder holder;
		// Holder pattern: a row is inflated and its child views are looked up once, then cached in
		// the view's tag for reuse when the list recycles the row.
		if (convertView == null) 
		{
			holder = new ViewHolder();
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.comment_item, null);
			holder.headView = (ImageView) convertView.findViewById(R.id.comment_headview);
			holder.genderView = (ImageView) convertView.findViewById(R.id.comment_gender);
			holder.time = (TextView) convertView.findViewById(R.id.comment_time);
			holder.nickname = (TextView) convertView.findViewById(R.id.comment_nickname);
			holder.content = (FaceTextView) convertView.findViewById(R.id.comment_content);
			holder.imageView = (ImageView) convertView.findViewById(R.id.comment_image);
			holder.comment_content = (LinearLayout) convertView.findViewById(R.id.comment_item_content);
			holder.levelImageView = (ImageView) convertView.findViewById(R.id.comment_level_imageview);
			holder.tvUserTag = (AutofitTextView) convertView.findViewById(R.id.tv_user_tag);
			convertView.setTag(holder);
		} 
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		Comment comment = mAppList.get(position);
		if(comment != null) 
		{
			// The sender is read without a null check, so every Comment must carry one.
			final String portrait = comment.getSender().getPortrait();
			GlideUtil.loadImageViewDefaultPortrait(context,portrait,holder.headView);

			final String nickname = comment.getSender().getNickname();
			if(nickname != null)
			{
				holder.nickname.setText(nickname);
			}
			
			final String gender = comment.getSender().getGender();
			// "0" shows the male icon and "1" the female icon; any other value clears it. A null
			// nickname, time or content leaves what the recycled row showed last.
			if("0".equals(gender))
			{
				holder.genderView.setImageResource(R.drawable.male_icon_dark);
			}
			else if ("1".equals(gender))
			{
				holder.genderView.setImageResource(R.drawable.female_icon_dark);
			}
			else
			{
				holder.genderView.setImageDrawable(null);
			}
			
			final String time = comment.getTime();
			if(time != null)
			{
				String timeStr = TimeUtil.parseTime(time);
				holder.time.setText(timeStr);	
			}
			
			final String content = comment.getComment();
			if(content != null)
			{
				holder.content.setText(content);
			}
			
			final List<Album> albums = comment.getAlbums();
			// The album list must be non-null, and only its first photo is shown.
			if(albums.size() > 0) {
				String photoUrl = albums.get(0).getPhotoUrl();
				holder.imageView.setVisibility(View.VISIBLE);
				// The URL is cut at its last '@', so "p/a.jpg@200w" loads "p/a.jpg".
				if(photoUrl != null && photoUrl.contains("@")) {
					photoUrl = photoUrl.substring(0, photoUrl.lastIndexOf("@"));
				}
				GlideUtil.loadImageViewDefaultOption(context,photoUrl,holder.imageView);
			}
			else 
			{
				holder.imageView.setVisibility(View.GONE);
			}
			
			//设置等级
			LevelUtils.setLevelSmallIcon(comment.getSender().getLevel(),holder.levelImageView);
			
			//设置用户标签
			if (!StringUtil.isEmpty(comment.getSender().getTag()))
			{
				holder.tvUserTag.setText(comment.getSender().getTag());
				holder.tvUserTag.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.tvUserTag.setVisibility(View.GONE);
			}
			
			// The listener looks up the comment by position when tapped, not when bound, and
			// passes the sender's id, nickname, portrait, gender and distance to the profile
			// screen.
			holder.headView.setOnClickListener(v -> {
				Comment cmt = mAppList.get(position);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putLong("friendId", cmt.getSender().getAccountid());
				bundle.putString("nickname",cmt.getSender().getNickname());
				bundle.putString("portrait",cmt.getSender().getPortrait());
				bundle.putString("gender",cmt.getSender().getGender());
				bundle.putLong("distance", cmt.getDistance());
				intent.putExtras(bundle);
				intent.setClass(v.getContext(), PersonInfoTwoActivity.class);
				v.getContext().startActivity(intent);
			});

			// Recomputes the same trimmed URL as the row image; when none is found the tap does
			// nothing.
			holder.imageView.setOnClickListener(v -> {
				String imageUrl = "";
				if(albums.size() > 0)
				{
					imageUrl = albums.get(0).getPhotoUrl();
					if(imageUrl != null && imageUrl.contains("@")) {
						imageUrl = imageUrl.substring(0, imageUrl.lastIndexOf("@"));
					}
				}

				if(StringUtil.isEmpty(imageUrl))
				{
					return;
				}
				ArrayList<String> imageUrls = new ArrayList<String>();
				Intent intent = new Intent();
				imageUrls.add(imageUrl);
				intent.putStringArrayListExtra("imageUrls", imageUrls);
				intent.putExtra("initItem", 0);
				intent.setClass(v.getContext(), PhotoViewActivity.class);
				// Starting the viewer is followed by a show animation, which needs the adapter's
				// context to be an Activity.
				v.getContext().startActivity(intent);
				
				//图片的显示和消失动画
				((Activity) context).overridePendingTransition(R.anim.photoview_show, 0);
			});
			
			// The last row takes a plain background, while the others get the list background with
			// a bottom border.
			if(position == mAppList.size()-1)
			{
				holder.comment_content.setBackgroundResource(R.drawable.linear_layout_shape);
			}
			else
			{
				holder.comment_content.setBackgroundResource(com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
			}
		}
		return convertView;
	}
    
    /**
     * Removes the item and refreshes at once; an out-of-range position throws.
     */
    public void remove(int position)
	{
    	mAppList.remove(position);
    	notifyDataSetChanged();
	}


		
	class ViewHolder 
	{
		ImageView		headView;
		ImageView		genderView;
		TextView		time;
		TextView		nickname;
		FaceTextView	content;
		ImageView 		imageView;
		LinearLayout	comment_content;
		ImageView       levelImageView;
		AutofitTextView tvUserTag;
	}
}
