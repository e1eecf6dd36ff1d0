/*
 * Binds segment comments to list rows. Each row shows the sender's portrait, nickname, gender
 * icon, level icon and optional tag, plus the comment's time, text, optional image and a top-level
 * marker. The list, context and inflater come from MyBaseAdapter through mData, mContext and
 * layoutInflater. Tapping the portrait opens PersonInfoTwoActivity with the sender's id, nickname,
 * portrait and gender, and tapping the image opens PhotoViewActivity on that single image.
 * getSender() is dereferenced without a check, so every non-null comment must carry a sender.
 */
package com.mibelix.ibike.module.segment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.segment.bean.SegmentComment;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.TimeUtil;
import com.mibelix.ibike.view.layout.FaceTextView;
import com.mibelix.ibike.view.layout.ViewHolder;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

public class SegmentCommentAdapter extends MyBaseAdapter<SegmentComment> {

    public SegmentCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // Uses the comment's own id, so ids stay tied to comments rather than to row positions.
        return mData.get(position).getCommentId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // Ten views are looked up once per inflated row and cached in the tag. Recycled rows reuse
        // them, and the holder created above is dropped.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.comment_item, null);
            holder.headView = (ImageView) convertView.findViewById(R.id.comment_headview);
            holder.genderView = (ImageView) convertView.findViewById(R.id.comment_gender);
            holder.time = (TextView) convertView.findViewById(R.id.comment_time);
            holder.nickname = (TextView) convertView.findViewById(R.id.comment_nickname);
            holder.content = (FaceTextView) convertView.findViewById(R.id.comment_content);
            holder.imageView = (ImageView) convertView.findViewById(R.id.comment_image);
            holder.comment_content = (LinearLayout) convertView.findViewById(R.id.comment_item_content);
            holder.tvUserTag = (AutofitTextView) convertView.findViewById(R.id.tv_user_tag);
            holder.levelImageView = (ImageView) convertView.findViewById(R.id.comment_level_imageview);
            holder.topLevelView = (ImageView) convertView.findViewById(R.id.comment_top_level);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SegmentComment comment = mData.get(position);
        if (comment != null) {
            // The nickname, gender, marker, time, body, image and tag views are each set or hidden
            // on both branches, so a recycled row shows none of the previous comment's values in
            // them.
            String portrait = comment.getSender().getPortrait();
            GlideUtil.loadImageViewDefaultPortrait(mContext, portrait, holder.headView);
            String nickname = comment.getSender().getNickname();
            // A null nickname, time or body clears the view's text.
            if (null != nickname) {
                holder.nickname.setText(nickname);
            } else {
                holder.nickname.setText("");
            }

            String gender = comment.getSender().getGender();
            // Gender "0" shows the male icon and "1" the female icon. Any other value clears the
            // background.
            if ("0".equals(gender)) {
                holder.genderView.setBackgroundResource(R.drawable.male_icon_dark);
            } else if ("1".equals(gender)) {
                holder.genderView.setBackgroundResource(R.drawable.female_icon_dark);
            } else {
                holder.genderView.setBackgroundResource(0);
            }
            // Any top level above 0 shows the marker; 0 or a negative value hides it.
            if (comment.getTopLevel() > 0) {
                holder.topLevelView.setVisibility(View.VISIBLE);
            } else {
                holder.topLevelView.setVisibility(View.GONE);
            }

            String time = comment.getCommentTime();
            if (null != time) {
                holder.time.setText(TimeUtil.parseTime(time));
            } else {
                holder.time.setText("");
            }

            String commentBody = comment.getCommentBody();
            if (null != commentBody) {
                holder.content.setText(commentBody);
            } else {
                holder.content.setText("");
            }

            if (!StringUtil.isEmpty(comment.getCommentImage())) {
                // The view is shown and loaded only when StringUtil.isEmpty reports an image;
                // otherwise it is hidden and no load starts.
                holder.imageView.setVisibility(View.VISIBLE);
                GlideUtil.loadImageViewDefaultOption(mContext, comment.getCommentImage(), holder.imageView);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }

            // 点击头像
            holder.headView.setOnClickListener(v -> {
                // The list is read at the captured position when tapped, so the listener acts on
                // whatever comment sits there at that moment, not necessarily the one bound here.
                SegmentComment c = mData.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putLong("friendId", c.getSender().getAccountid());
                bundle.putString("nickname", c.getSender().getNickname());
                bundle.putString("portrait", c.getSender().getPortrait());
                bundle.putString("gender", c.getSender().getGender());
                intent.putExtras(bundle);
                intent.setClass(v.getContext(), PersonInfoTwoActivity.class);
                v.getContext().startActivity(intent);

            });

            // 点击图片
            holder.imageView.setOnClickListener(v -> {
                SegmentComment c = mData.get(position);
                String img = c.getCommentImage();
                // The image is read again at tap time, and an empty one starts no activity.
                if (StringUtil.isEmpty(img)) {
                    return;
                }
                // PhotoViewActivity gets a one-element list under imageUrls, and initItem 0 is the
                // index of that only image.
                ArrayList<String> imgs = new ArrayList<>();
                Intent intent = new Intent();
                imgs.add(img);
                intent.putStringArrayListExtra("imageUrls", imgs);
                intent.putExtra("initItem", 0);
                intent.setClass(v.getContext(), PhotoViewActivity.class);
                v.getContext().startActivity(intent);

            });
            // The position is compared with mData.size() - 1, so only the last row drops the
            // bottom border and the others get the inset border.
            if (position == mData.size() - 1) {
                holder.comment_content.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_none);
            } else {
                holder.comment_content.setBackgroundResource(com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
            }
            // The tag view is shown only for a non-empty tag. When it is hidden, its old text
            // stays but is not visible.
            if (!StringUtil.isEmpty(comment.getSender().getTag())) {
                holder.tvUserTag.setText(comment.getSender().getTag());
                holder.tvUserTag.setVisibility(View.VISIBLE);
            } else {
                holder.tvUserTag.setVisibility(View.GONE);
            }
            LevelUtils.setLevelSmallIcon(comment.getSender().getLevel(), holder.levelImageView);
        }
        return convertView;
    }

}
