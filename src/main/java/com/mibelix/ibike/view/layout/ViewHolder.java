/*
 * Holds the child views of one list row so a recycled row can reuse them; it is stored as the
 * row's tag. MessageItemAdapter fills headView, genderView, time, nickname, content, countView and
 * deleteButton, and leaves the other fields null.
 */
package com.mibelix.ibike.view.layout;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.grantland.widget.AutofitTextView;

public class ViewHolder {

	public ImageView headView;// 头像
	public TextView nickname;
	public FaceTextView content;
	public TextView direction;
	public TextView time;
	public TextView count;
	public ImageView imageView;
	public LinearLayout comment_content;
	public ImageView topLevelView;
	public ImageView levelImageView;// 等级
	public AutofitTextView tvUserTag; // 用户tag标签
	public ImageView genderView;// 性别
	public ImageView pointPicView;
	public TextView pointTitleView;
	public ImageView starView;
	public FrameLayout pointLayout;
	public ProgressBar pb;
	public TextView transfer;// 转发
	public TextView countView;// 未读信息条数
	/**
	 * Hidden until a horizontal swipe in MessageItemAdapter reveals it.
	 */
	public Button deleteButton;
	public ImageView forwarder_pic;
}
