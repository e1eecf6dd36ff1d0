/*
 * Binds RouteComment items from MyBaseAdapter's mData to comment rows showing the commenter's
 * portrait, nickname, gender icon, level icon and optional tag, plus the formatted time, body text
 * and an optional attached image. Tapping the portrait opens the commenter's profile screen, with
 * the account id, nickname, portrait and gender in a bundle. Tapping the image opens the photo
 * viewer on that single URL. For a non-null comment, each shown view is set on both branches of
 * its check, so a recycled row does not keep an earlier comment's values.
 */
package com.mibelix.ibike.module.route.adapter;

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
import com.mibelix.ibike.module.route.bean.RouteComment;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.TimeUtil;
import com.mibelix.ibike.view.layout.FaceTextView;
import com.mibelix.ibike.view.layout.ViewHolder;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

public class RouteCommentAdapter extends MyBaseAdapter<RouteComment> {

    public RouteCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int i) {
        // A row's id is the comment's id.
        return mData.get(i).getCommentId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A holder is created on every call, but for a recycled view it is replaced by the one
        // stored in that view's tag.
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            view = layoutInflater.inflate(R.layout.comment_item, null);
            holder.headView = (ImageView) view.findViewById(R.id.comment_headview);
            holder.genderView = (ImageView) view.findViewById(R.id.comment_gender);
            holder.time = (TextView) view.findViewById(R.id.comment_time);
            holder.nickname = (TextView) view.findViewById(R.id.comment_nickname);
            holder.content = (FaceTextView) view.findViewById(R.id.comment_content);
            holder.imageView = (ImageView) view.findViewById(R.id.comment_image);
            holder.comment_content = (LinearLayout) view.findViewById(R.id.comment_item_content);
            holder.tvUserTag = (AutofitTextView) view.findViewById(R.id.tv_user_tag);
            holder.levelImageView = (ImageView) view.findViewById(R.id.comment_level_imageview);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        RouteComment comment = mData.get(i);
        // A null entry skips all binding for the row.
        if (comment != null) {

            String url = comment.getUser().getPortrait();
            // Uses GlideUtil's default-portrait variant for the avatar.
            GlideUtil.loadImageViewDefaultPortrait(mContext, url, holder.headView);

            String nickname = comment.getUser().getNickname();
            // Null nickname, time or body clear the text.
            holder.nickname.setText(nickname != null ? nickname : "");
            String gender = comment.getUser().getGender();
            // Gender "0" shows the male icon and "1" the female icon; other values clear the icon.
            if ("0".equals(gender))
                holder.genderView.setBackgroundResource(R.drawable.male_icon_dark);
            else if ("1".equals(gender))
                holder.genderView.setBackgroundResource(R.drawable.female_icon_dark);
            else
                holder.genderView.setBackgroundResource(0);
            String time = comment.getCommentTime();
            holder.time.setText(time != null ? TimeUtil.parseTime(time) : "");

            String content = comment.getCommentBody();
            holder.content.setText(content != null ? content : "");

            // getCommentImage must not be null here; an empty string hides the image view.
            if (!comment.getCommentImage().isEmpty()) {
                holder.imageView.setVisibility(View.VISIBLE);
                GlideUtil.loadImageViewDefaultOption(mContext, comment.getCommentImage(), holder.imageView);
            } else
                holder.imageView.setVisibility(View.GONE);
            // The listener reads mData at position i again when tapped, so it opens whichever
            // comment is at that position at click time.
            holder.headView.setOnClickListener(v -> {

                RouteComment comment1 = mData.get(i);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putLong("friendId", comment1.getUser().getAccountid());
                bundle.putString("nickname", comment1.getUser().getNickname());
                bundle.putString("portrait", comment1.getUser().getPortrait());
                bundle.putString("gender", comment1.getUser().getGender());
                intent.putExtras(bundle);
                intent.setClass(v.getContext(), PersonInfoTwoActivity.class);
                v.getContext().startActivity(intent);
            });

            // An empty image URL makes the tap do nothing; otherwise the viewer receives a
            // one-item list that starts at item 0.
            holder.imageView.setOnClickListener(v -> {
                String commentimage = mData.get(i).getCommentImage();
                if (StringUtil.isEmpty(commentimage))
                    return;

                Intent intent = new Intent();
                ArrayList<String> urls = new ArrayList<>();
                urls.add(commentimage);
                intent.putStringArrayListExtra("imageUrls", urls);
                intent.putExtra("initItem", 0);
                intent.setClass(v.getContext(), PhotoViewActivity.class);
                v.getContext().startActivity(intent);
            });
            // 是否是最后一项
            if (i == mData.size() - 1) {
                // 最后一项添加一个全背景色
                holder.comment_content.setBackgroundResource(com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom);
            } else {
                // Other rows use the left-inset border drawable.
                holder.comment_content.setBackgroundResource(com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
            }

            // The tag label is shown only when the tag is not empty; otherwise it is hidden.
            if (!StringUtil.isEmpty(comment.getUser().getTag())) {
                holder.tvUserTag.setText(comment.getUser().getTag());
                holder.tvUserTag.setVisibility(View.VISIBLE);
            } else {
                holder.tvUserTag.setVisibility(View.GONE);

            }

            // LevelUtils turns the user's level into the small level icon.
            LevelUtils.setLevelSmallIcon(comment.getUser().getLevel(), holder.levelImageView);

        }

        return view;
    }


}
