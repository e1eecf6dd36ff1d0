/*
 * Previews one local image, whose path comes from the "imagePath" extra, and lets the user either
 * pick again or use it. A chosen image is handed on by writing static fields on
 * RecordDetailActivity, GroupChatActivity or ChatActivity, picked by isWaterImage and isGroup. In
 * the camera flow (takePhoto) the choice is also returned as result code 104 or 105. The extras
 * must be read before the views are built, since the button label and the click handling depend on
 * them.
 */
package com.mibelix.ibike.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.message.GroupChatActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 扫描查看上传图片
 */
public class ScanImageActivity extends BaseActivity implements View.OnClickListener {

	/** 标记，从哪里来,从相册选择还是相机拍照*/
	int pickerOrTake = 0;
	
	//要大图预览的图片路径
	String imagePath = null;
	
	//标记是否是群聊处理
	boolean isGroup = false;
	/**标记是否是水印图片*/
	boolean isWaterImage = false;
	
	/** 标记是否使用本地拍照 如果是那么再次拍照的时候应该是返回到拍照页面，而不是跳到选择图片页面*/
	boolean takePhoto = false;
	
	ImageView scanView;
	TextView againView,useView;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_scan_image;
	}

	ImageLoader imageLoader;
	DisplayImageOptions options;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		pickerOrTake = getIntent().getIntExtra("pickerOrTake", 0);
		imagePath = getIntent().getStringExtra("imagePath");
		isGroup = getIntent().getBooleanExtra("isGroup", false);
		isWaterImage = getIntent().getBooleanExtra("isWaterImage", false);
		takePhoto = getIntent().getBooleanExtra("takePhoto", false);
		
		imageLoader = ImageLoader.getInstance();
		options = new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg);
		// Must run after the extras, imageLoader and options are set, because it reads takePhoto
		// and loads the image with them.
		initView();
	}

	private void initView() {
		scanView = (ImageView) findViewById(R.id.scan_image_view);
		againView = (TextView) findViewById(R.id.scan_image_again);
		useView = (TextView) findViewById(R.id.scan_image_use);
		if (takePhoto) {
			againView.setText("重拍");
		}
		else {
			againView.setText("重选");
		}
		
		againView.setOnClickListener(this);
		useView.setOnClickListener(this);
		imageLoader.displayImage("file://" + imagePath, scanView, options);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.scan_image_again:
			againClick();
			break;
		case R.id.scan_image_use:
			useClick();
			break;
		default:
			break;
		}
	}

	/**
	 *  再次选择
	 */
	private void againClick() {
		if (takePhoto) {
			// The camera flow returns result 104 to the screen that launched this one; the gallery
			// flow opens the picker again with the same group and watermark flags.
			setResult(104);
			finish();
		}
		else {
			Intent intent = new Intent(this, ChatPickOrTakeImageActivity.class);
			intent.putExtra("isGroup", isGroup);
			intent.putExtra("isWaterImage", isWaterImage);
			startActivity(intent);
			// Finishing keeps this preview off the back stack once the picker opens.
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like "pick again", then the default back handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			againClick();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 使用这张照片
	 */
	private void useClick() {
		//如果是水印图片那么直接把本张图片作为水印图片
		if (isWaterImage) {
			// A watermark image goes only to RecordDetailActivity's static fields; no result code
			// is set here, even in the camera flow.
			RecordDetailActivity.isWaterPic = true;
			RecordDetailActivity.waterImagePath = imagePath;
			finish();
		}
		else {
			if (takePhoto) {
				// 105 marks "use this photo" for the camera flow, and the code then goes on to the
				// chat branch below.
				setResult(105);
			}
			// isGroup decides whether the group chat or the one-to-one chat reads the path and the
			// send flag.
			if (isGroup) {
				GroupChatActivity.isSendPic = true;
				GroupChatActivity.upLoadPic = imagePath;
				finish();
			}
			else {
				ChatActivity.isSendPic = true;
				ChatActivity.upLoadPic = imagePath;
				finish();
			}
		}
	}
}
