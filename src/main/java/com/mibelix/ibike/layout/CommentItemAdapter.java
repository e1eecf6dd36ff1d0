/*
 * Adapter that renders comments as list rows and launches the sender's profile or the attached
 * photo when those parts are tapped. Callers fill it with add, clear and remove. getView inflates
 * the comment_item layout only for new rows and caches its child views in a ViewHolder stored as
 * the view tag. It then fills avatar, nickname, gender icon, time, text, first photo, level icon,
 * official badge and row background from the Comment at that position. getCount and getView depend
 * on the list, and getView on the image loader, that only the (Context, PackageManager)
 * constructor creates.
 */
package com.mibelix.ibike.layout;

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
import com.mibelix.ibike.activity.ImageDetailActivity;
import com.mibelix.ibike.activity.PersionInfoActivity;
import com.mibelix.ibike.entity.Album;
import com.mibelix.ibike.entity.Comment;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentItemAdapter extends BaseAdapter {

	private Context context = null;
	ViewHolder holder = new ViewHolder();
	ImageLoader mImageLoader = null;
	private boolean mBusy = false;

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	/**
	 * Created only by the two-argument constructor; the single-argument constructor leaves it
	 * null.
	 */
	private List<Comment> mAppList;
	private PackageManager pm;
	private LayoutInflater mInflater;

	public CommentItemAdapter(Context context) {
		this.context = context;
	}

	public CommentItemAdapter(Context c, PackageManager pm) {
		mAppList = new ArrayList<Comment>();
		context = c;
		this.pm = pm;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = ImageLoader.getInstance();
	}

	/**
	 * Neither clear nor add calls notifyDataSetChanged, so callers must do so after changing the
	 * list; remove does it itself.
	 */
	public void clear() {
		if (mAppList != null) {
			mAppList.clear();
		}
	}

	/**
	 * Null comments are dropped, so getView can still meet a null entry only if the list is filled
	 * some other way.
	 */
	public void add(Comment c) {
		if (c != null) {
			mAppList.add(c);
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

	/**
	 * Row ids are plain positions, so they shift whenever a row is removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Captured for the avatar click listener, which looks the comment up again at click time.
		final int itemPosition = position;
		ViewHolder holder = new ViewHolder();
		// A recycled row reuses the child views cached in its tag instead of inflating again.
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.comment_item, null);
			holder.headView = (ImageView) convertView
					.findViewById(R.id.comment_headview);
			// 性别的图片
			holder.genderView = (ImageView) convertView
					.findViewById(R.id.comment_gender);
			holder.time = (TextView) convertView.findViewById(R.id.comment_time);
			// 昵称
			holder.nickname = (TextView) convertView
					.findViewById(R.id.comment_nickname);
			// 评论内容
			holder.content = (FaceTextView) convertView
					.findViewById(R.id.comment_content);

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.comment_image);
			holder.comment_content = (LinearLayout) convertView.findViewById(R.id.comment_item_content);
			holder.levelImageView = (ImageView) convertView.findViewById(R.id.comment_level_imageview);
			holder.officalImageView = (ImageView)convertView.findViewById(R.id.comment_offcial_imageview);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Comment commentItem = mAppList.get(position);
		// A null entry returns the view unchanged, so a recycled row keeps the previous comment's
		// content.
		if (commentItem != null) {
			//头像
			String headUrl = commentItem.getSender().getPortrait();
			mImageLoader.displayImage(
					headUrl,
					holder.headView,
					new ImageOptions()
							.getDiskAndMemCacheOptions(R.drawable.avatar_circle));
			//用户名
			String nickname = commentItem.getSender().getNickname();
			// A null nickname, time or text leaves the old value from a recycled row in place.
			if (nickname != null) {
				holder.nickname.setText(nickname);
			}
			//性别
			String gender = commentItem.getSender().getGender();
			// "0" shows the male icon and "1" the female icon. Any other value clears the icon.
			if ("0".equals(gender)) {
				holder.genderView.setImageResource(R.drawable.male_icon_dark);
			} else if ("1".equals(gender)) {
				holder.genderView.setImageResource(R.drawable.female_icon_dark);
			} else {
				holder.genderView.setImageDrawable(null);
			}
			//时间
			String time = commentItem.getTime();
			if (time != null) {
				holder.time.setText(TimeUtil.parseTime(time));
			}
			// 评论内容
			String content = commentItem.getComment();
			if (content != null) {
				holder.content.setText(content);
			}
			//图片
			List<Album> albums = commentItem.getAlbums();
			// The album list must be non-null; only the first album's full photo URL is shown.
			if (albums.size() > 0) {
				String imageUrl = albums.get(0).getPhotoPreUrl();
				imageUrl = albums.get(0).getPhotoUrl();
				holder.imageView.setVisibility(View.VISIBLE);
				// Cuts the URL at its last "@", so "x.jpg@small" becomes "x.jpg".
				if (imageUrl!=null&&imageUrl.contains("@")) {
					imageUrl = imageUrl.substring(0,imageUrl.lastIndexOf("@"));
				}
				// The trimmed URL is kept on the view so the image click listener can read it
				// back.
				holder.imageView.setTag(imageUrl);
				mImageLoader.displayImage(imageUrl,holder.imageView,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
			} else {
				holder.imageView.setVisibility(View.GONE);
			}
			//等级
			LevelUtils.setLevelSmallIcon(commentItem.getSender().getLevel(), holder.levelImageView);
			
			//官方标识
			if ("黑鸟官方".equals(commentItem.getSender().getTag())) {
				holder.officalImageView.setVisibility(View.VISIBLE);
			}else {
				holder.officalImageView.setVisibility(View.GONE);
			}
			// Passes the sender's account id, nickname, portrait, gender and the comment's
			// distance to the profile screen.
			holder.headView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 个人资料界面
					final Comment commentItem = mAppList.get(itemPosition);
					Intent in = new Intent();
					Bundle bundle = new Bundle();
					bundle.putLong("friendId",
							commentItem.getSender().getAccountid());
					bundle.putString("nickname", commentItem.getSender()
							.getNickname());
					bundle.putString("portrait", commentItem.getSender()
							.getPortrait());
					bundle.putString("gender", commentItem.getSender()
							.getGender());
					bundle.putLong("distance", commentItem.getDistance());
					in.putExtras(bundle);
					in.setClass(v.getContext(), PersionInfoActivity.class);
					v.getContext().startActivity(in);
				}
			});
			
			// Opens the image detail screen with the URL stored in the view's tag at bind time.
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String imageUrlTag = (String)v.getTag();
					Intent in = new Intent();
					in.setClass(v.getContext(), ImageDetailActivity.class);
					in.putExtra("photoUri", imageUrlTag);
					v.getContext().startActivity(in);
				}
			});
			
			// The last row gets a different background from the divider used by the rows above it.
			if (position == mAppList.size() - 1) {
				holder.comment_content.setBackgroundResource(R.drawable.selector_line1_whtie_all);
				
			}else{
				holder.comment_content.setBackgroundResource(R.drawable.selector_line1_divider);
			}
		}
		return convertView;
	}

	/**
	 * Shifts later positions down by one and refreshes the list.
	 */
	public void remove(int pos) {
		mAppList.remove(pos);
		notifyDataSetChanged();
	}

}
