/*
 * Holds public references to the text, image and layout views of one record row so the code that
 * fills a row can reach them directly. It has no methods or logic of its own; each field stays
 * null until some other code assigns it.
 */
package com.mibelix.ibike.module.stream.record.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder {
	public TextView content;
	public TextView time;
	public TextView point;
	public TextView totalTime;
	public TextView distance;
	public TextView avgSpeed;
	public TextView score;
	public ImageView genderView;
	public ImageView iconView;
	public ImageView headImage;
	public ImageView routeIcon;
	public ImageView kudosImage;
	public TextView userName;
	public TextView kudosText;
	public TextView commentText;
	public TextView sourceView;
	public LinearLayout kudosLayout;
	public LinearLayout commentLayout;
	public ImageView commentView;
	public LinearLayout itemLayout;
	/**
	 * styleLayout2 to styleLayout7 are LinearLayout containers, but styleLayout1 near the end is a
	 * RelativeLayout, so any cast or lookup that fills these fields must match each declared type.
	 */
	public LinearLayout styleLayout2;
	public LinearLayout styleLayout3;
	public LinearLayout styleLayout4;
	public LinearLayout styleLayout5;
	public LinearLayout styleLayout6;
	public LinearLayout styleLayout7;
	// 骑行量1
	public ImageView styleFisrtImage1;
	// 骑行量两张
	public ImageView styleTwoImage1;
	public ImageView styleTwoImage2;
	// 骑行量三张
	public ImageView styleThreeImage1;
	public ImageView styleThreeImage2;
	public ImageView styleThreeImage3;
	// 骑行量四张
	public ImageView styleFourImage1;
	public ImageView styleFourImage2;
	public ImageView styleFourImage3;
	public ImageView styleFourImage4;

	// 骑行量五张
	public ImageView styleFiveImage1;
	public ImageView styleFiveImage2;
	public ImageView styleFiveImage3;
	public ImageView styleFiveImage4;
	public ImageView styleFiveImage5;
	// 骑行量六张
	public ImageView styleSixImage1;
	public ImageView styleSixImage2;
	public ImageView styleSixImage3;
	public ImageView styleSixImage4;
	public ImageView styleSixImage5;
	public ImageView styleSixImage6;

	// 骑行量九张
	public ImageView styleSevenImage1;
	public ImageView styleSevenImage2;
	public ImageView styleSevenImage3;
	public ImageView styleSevenImage4;
	public ImageView styleSevenImage5;
	public ImageView styleSevenImage6;
	public ImageView styleSevenImage7;
	public ImageView styleSevenImage8;
	public ImageView styleSevenImage9;
	//加载图片显示
	//一张图
	public ImageView addAlbums;
	public RelativeLayout albumsRelativeLayout;
	// 文字部分、
	public TextView	imgBottomText;
	//骑行类型
	public RelativeLayout pointBackground;
	//骑行质量(普通，迷路，偏离等)
	public RelativeLayout recordInfoLayout;
	/**
	 * Sits beside recordInfoLayout, and the comment above ties both to the ride quality of a
	 * record.
	 */
	public ImageView notNormalRecordImage;
	//认证信息（加V 教练）
	public ImageView oficalImageView;
	public ImageView levelImageView;
	
	
	// 显示骑行排名的区域
	public RelativeLayout styleLayout1;
	public TextView totalRank;
}
