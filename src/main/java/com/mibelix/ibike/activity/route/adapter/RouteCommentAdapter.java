/*
 * Binds route comments from MyBaseAdapter's mData into comment rows: avatar, nickname, gender
 * icon, formatted time, text, an optional attached image, a level icon and an official badge.
 * Tapping the avatar opens PersionInfoActivity with the commenter's account id, nickname, portrait
 * and gender in a bundle. Tapping the attached image opens ImageDetailActivity with the URL read
 * back from that image view's tag. The last row gets a different background from the others.
 */
package com.mibelix.ibike.activity.route.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.ImageDetailActivity;
import com.mibelix.ibike.activity.PersionInfoActivity;
import com.mibelix.ibike.module.route.bean.RouteComment;
import com.mibelix.ibike.layout.FaceTextView;
import com.mibelix.ibike.layout.ViewHolder;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RouteCommentAdapter extends MyBaseAdapter<RouteComment> {
	private ImageLoader mImageLoader = ImageLoader.getInstance();

	public RouteCommentAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public long getItemId(int position) {
		// The comment id is used directly as the stable row id.
		return mData.get(position).getCommentId();
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup viewGroup) {
		// A holder is created on every call, but when a recycled view arrives it is replaced by
		// the one stored in that view's tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.comment_item, null);
			holder.headView = (ImageView) convertView
					.findViewById(R.id.comment_headview);
			holder.genderView = (ImageView) convertView
					.findViewById(R.id.comment_gender);
			holder.time = (TextView) convertView.findViewById(R.id.comment_time);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.comment_nickname);
			holder.content = (FaceTextView) convertView
					.findViewById(R.id.comment_content);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.comment_image);
			holder.comment_content = (LinearLayout) convertView
					.findViewById(R.id.comment_item_content);
			holder.officalImageView=(ImageView) convertView
					.findViewById(R.id.comment_offcial_imageview);
			holder.levelImageView=(ImageView) convertView
					.findViewById(R.id.comment_level_imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RouteComment Comment = mData.get(position);
		// A null entry binds nothing, so a recycled view keeps whatever it showed before.
		if (Comment != null) {
			// The avatar loads with caching and falls back to the default avatar drawable.
			String headUrl = Comment.getUser().getPortrait();
			mImageLoader
					.displayImage(
							headUrl,
							holder.headView,
							new ImageOptions()
									.getDiskAndMemCacheOptions(R.drawable.avatar));
			String nickname = Comment.getUser().getNickname();
			// A null nickname, time or body leaves the text from the view's previous binding in
			// place, because recycled rows are never cleared.
			if (nickname != null) {
				holder.nickname.setText(nickname);
			}

			String gender = Comment.getUser().getGender();
			// "0" is male and "1" is female. Any other value clears the icon.
			if ("0".equals(gender)) {
				holder.genderView.setBackgroundResource(R.drawable.male_icon_dark);
			} else if ("1".equals(gender)) {
				holder.genderView.setBackgroundResource(R.drawable.female_icon_dark);
			} else {
				holder.genderView.setBackgroundResource(0);
			}
			String time = Comment.getCommentTime();
			if (time != null) {
				// TimeUtil.parseTime converts the raw comment time string into the displayed text.
				holder.time.setText(TimeUtil.parseTime(time));
			}
			String content = Comment.getCommentBody();
			if (content != null) {
				holder.content.setText(content);
			}
			// An empty image string hides the image view. Otherwise the URL is kept in the view's
			// tag for the click listener below.
			if (!Comment.getCommentImage().isEmpty()) {
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setTag(Comment.getCommentImage());
				mImageLoader
						.displayImage(
								Comment.getCommentImage(),
								holder.imageView,
								new ImageOptions()
										.getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
			} else {
				holder.imageView.setVisibility(View.GONE);
			}

			// Listeners are attached again on every bind, so a recycled view always acts on the
			// position it was last bound to.
			holder.headView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The entry is read again at click time, so if the data changed after binding,
					// the comment now at that position is opened.
					RouteComment _comment = mData.get(position);
					// PersionInfoActivity
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putLong("friendId", _comment.getUser().getAccountid());
					bundle.putString("nickname", _comment.getUser().getNickname());
					bundle.putString("portrait", _comment.getUser().getPortrait());
					bundle.putString("gender", _comment.getUser().getGender());
					intent.putExtras(bundle);
					// The activity starts from the clicked view's context, not from the adapter's
					// stored context.
					intent.setClass(v.getContext(), PersionInfoActivity.class);
					v.getContext().startActivity(intent);
				}
			});
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The URL comes from the tag set when the image was bound, so the click always
					// opens the image shown in this row.
					String _photoUrl = (String) v.getTag();
					Intent intent = new Intent();
					intent.setClass(v.getContext(), ImageDetailActivity.class);
					intent.putExtra("photoUri", _photoUrl);
					v.getContext().startActivity(intent);
				}
			});
			
			// The last row is detected from the current size of mData, so adding items changes
			// which row gets the closing background.
			if (position == mData.size() - 1) {
				holder.comment_content.setBackgroundResource(R.drawable.selector_line1_whtie_all);
			} else {
				holder.comment_content.setBackgroundResource(R.drawable.selector_line1_divider);
			}
			// The badge shows only when the user's tag equals this exact literal. Any other value
			// hides it.
			if (Comment.getUser().getTag().equals("黑鸟官方")) {
				holder.officalImageView.setVisibility(View.VISIBLE);
			} else {
				holder.officalImageView.setVisibility(View.GONE);
			}
			// LevelUtils picks the small level icon for the user's level and sets it on the view.
			LevelUtils.setLevelSmallIcon(Comment.getUser().getLevel(), holder.levelImageView);
		}
		return convertView;
	}

}
