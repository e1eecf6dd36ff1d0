/*
 * Holds the child views of one feed row so an adapter can reuse them without looking them up
 * again. The album area has seven alternative layouts, whose image slots number 1, 2, 3, 4, 5, 6
 * and 9 in order. Only the layout matching a row's photos is presumably filled, and the fields
 * carry no logic of their own.
 */
package com.mibelix.ibike.activity.ride.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder {
	public ImageView headImage;
	public ImageView iconView;
	public TextView userName;
	public TextView point;
	public ImageView genderView;
	public ImageView levelImageView;
	public ImageView oficalImageView;
	public TextView time;
	public ImageView zanView;
	public TextView commentText;

	public TextView content;
	public ImageView routeIcon;
	public TextView distance;
	public TextView score;
	public TextView totalRank;
	public TextView totalTime;
	public TextView avgSpeed;

	public LinearLayout itemLayout;

	public RelativeLayout albumsRelativeLayout;
	public TextView sourceView;
	public ImageView addAlbums;
	/**
	 * One field for each album layout. styleLayoutN pairs with the styleN-named image fields below
	 * it.
	 */
	public LinearLayout styleLayout1;
	public LinearLayout styleLayout2;
	public LinearLayout styleLayout3;
	public LinearLayout styleLayout4;
	public LinearLayout styleLayout5;
	public LinearLayout styleLayout6;
	public LinearLayout styleLayout7;

	public RelativeLayout pointBackground;

	/**
	 * The single slot for the one-image layout, which parallels the style1_image1 click id.
	 */
	public ImageView styleFisrtImage1;

	public ImageView styleTwoImage1;
	public ImageView styleTwoImage2;

	public ImageView styleThreeImage1;
	public ImageView styleThreeImage2;
	public ImageView styleThreeImage3;

	public ImageView styleFourImage1;
	public ImageView styleFourImage2;
	public ImageView styleFourImage3;
	public ImageView styleFourImage4;

	public ImageView styleFiveImage1;
	public ImageView styleFiveImage2;
	public ImageView styleFiveImage3;
	public ImageView styleFiveImage4;
	public ImageView styleFiveImage5;

	public ImageView styleSixImage1;
	public ImageView styleSixImage2;
	public ImageView styleSixImage3;
	public ImageView styleSixImage4;
	public ImageView styleSixImage5;
	public ImageView styleSixImage6;

	/**
	 * The seventh layout has nine slots, unlike the N-slot pattern of layouts one to six.
	 */
	public ImageView styleSevenImage1;
	public ImageView styleSevenImage2;
	public ImageView styleSevenImage3;
	public ImageView styleSevenImage4;
	public ImageView styleSevenImage5;
	public ImageView styleSevenImage6;
	public ImageView styleSevenImage7;
	public ImageView styleSevenImage8;
	public ImageView styleSevenImage9;

	public RelativeLayout recordInfoLayout;

}
