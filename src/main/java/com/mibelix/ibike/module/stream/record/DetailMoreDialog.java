/*
 * Shows a bottom action sheet for a stream record and turns the tapped button into a result code
 * for the caller. initView reads the launching extras and compares friendId with the current
 * account to choose between owner and viewer buttons. It stores isTop, subStr and isMyStream,
 * which the click handlers later read to pick between paired codes such as delete/report,
 * top/untop and sub/unsub, so initView must run before any click. Each handler sets its code, then
 * finishes with the slide-out animation.
 */
package com.mibelix.ibike.module.stream.record;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;

/**
 * Bottom action sheet for a stream record. The chosen action goes back to the caller as one of the
 * ACTION_* result codes, or RESULT_CANCELED on exit.
 */
public class DetailMoreDialog extends BaseActivity {
	
	private static final String TAG="DetailMoreDialog";
	
	/**
	 * Set once in initView from the "isTop" extra; topClick reads it to choose between
	 * ACTION_UN_TOP and ACTION_TOP.
	 */
	boolean isTop;
	String subStr;
	ProgressDialog progressDlg = null;
	/**
	 * True only when friendId matches the current account; ReportClick uses it to return delete
	 * instead of report.
	 */
	boolean isMyStream = false;
	
	/**
	 * These share one numbering with the codes 1–8 below, so every ACTION_* value is distinct.
	 */
	public static final int ACTION_UN_TOP = 9;
	public static final int ACTION_TOP = 10;
	public static final int ACTION_TRACK_VIDEO = 11;

	@Override
	protected int getLayoutId() {
		return R.layout.detail_more;
	}

	/**
	 * The window is pinned to the bottom at full width and wrapped height, as in the comment
	 * sheet.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
        View view = getWindow().getDecorView();
        view.setPadding(0, 0, 0, 0);
        LayoutParams lp = (LayoutParams)view.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;//设置x坐标
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        getWindowManager().updateViewLayout(view, lp);
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		isTop = this.getIntent().getExtras().getBoolean("isTop");
		subStr = this.getIntent().getExtras().getString("subed");
		
		// A missing showTrackVideo extra counts as false.
		boolean showTrackVideo = this.getIntent().getExtras().getBoolean("showTrackVideo", false);
		
		Button set_show_track = (Button)findViewById(R.id.set_show_track);
		Button streamShare = (Button)findViewById(R.id.streamShare);
		Button waterMarkShare = (Button)findViewById(R.id.waterMarkShare);
		Button setShowAppeal = (Button)findViewById(R.id.set_show_appeal);
		Button sub = (Button)findViewById(R.id.sub_stream);
		Button top = (Button)findViewById(R.id.top_stream);
		Button setShowTrackVideo = (Button)findViewById(R.id.set_show_track_video);
		
		// This only turns the video button on; the viewer branch below can hide it again. Example:
		// showTrackVideo true, not the owner, isShowTrack false leaves it hidden.
		if(showTrackVideo) {
			setShowTrackVideo.setVisibility(View.VISIBLE);
		}
		
		if(user.getAccountid()==this.getIntent().getExtras().getLong("friendId")){
			isMyStream = true;
			int hotLevel = this.getIntent().getExtras().getInt("hotLevel");
			// For an owner with a negative hotLevel, share, track and top are hidden, appeal
			// appears, and the report button becomes a red delete.
			if(hotLevel<0){
				set_show_track.setVisibility(View.GONE);
				streamShare.setVisibility(View.GONE);
				waterMarkShare.setVisibility(View.GONE);
				top.setVisibility(View.GONE);
				setShowAppeal.setVisibility(View.VISIBLE);
				Button report = (Button)findViewById(R.id.report);
				report.setText("删除记录");
				report.setTextColor(getResources().getColor(R.color.red));
			}
			else{
				// An owner with hotLevel of zero or more gets delete plus top and track buttons
				// whose labels show the current isTop and isShowTrack state.
				Button report = (Button)findViewById(R.id.report);
				report.setText("删除记录");
				report.setTextColor(getResources().getColor(R.color.red));
				
				set_show_track.setVisibility(View.VISIBLE);
				top.setVisibility(View.VISIBLE);
				
				boolean isShowTrack= this.getIntent().getExtras().getBoolean("isShowTrack");
				
				if(isTop){
					top.setText("取消置顶");
				}
				else {
					top.setText("置顶记录");
				}
				
				if(isShowTrack)
					set_show_track.setText("隐藏轨迹");
				else
					set_show_track.setText("显示轨迹");
			}
		}else{
			//如果不是自己的主题就没有隐藏轨迹功能，轨迹不显示时也不能分享和查看轨迹视频
			set_show_track.setVisibility(View.GONE);
			waterMarkShare.setVisibility(View.GONE);
			top.setVisibility(View.GONE);

            // A viewer whose track is hidden also loses plain sharing and the track video.
            boolean isShowTrack= this.getIntent().getExtras().getBoolean("isShowTrack");
            if(!isShowTrack) {
                streamShare.setVisibility(View.GONE);
                setShowTrackVideo.setVisibility(View.GONE);
            }
		}
		
		// Only "Y" or "N" relabels the button; any other value, or null, keeps the layout's text.
		if("Y".equals(subStr)){
			sub.setText("取消收藏");
		}
		else if("N".equals(subStr)){
			sub.setText("收藏记录");
		}
		
	}
	
	public static final int ACTION_SHARE = 1;
	public static final int ACTION_DELETE = 2;
	public static final int ACTION_REPORT = 3;
	public static final int ACTION_SETSHOWTRACK = 4;
	public static final int ACTION_SHARE_WATERMARK = 5;
	public static final int ACTION_APPEAL = 6;
	public static final int ACTION_SUB = 7;
	public static final int ACTION_UN_SUB = 8;

	/**
	 * The code follows the relabel in initView: 2 (ACTION_DELETE) for an owner, 3 (ACTION_REPORT)
	 * otherwise.
	 */
	public void ReportClick(View v){
		if(isMyStream)
		{
			setResult(ACTION_DELETE);
			finish();
			overridePendingTransition(0, R.anim.push_bottom_out);
		}
		else
		{
			setResult(ACTION_REPORT);
			finish();
			overridePendingTransition(0, R.anim.push_bottom_out);
		}
	}
	
	/**
	 * 设置显示(隐藏)轨迹
	 */
	public void SetShowTrackClick(View v){
		// One code covers both show and hide, because the sheet does not return the current track
		// state.
		setResult(ACTION_SETSHOWTRACK);
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}
	
	public void waterMarkShareClick(View v){
		setResult(ACTION_SHARE_WATERMARK);
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

    public void toTrackVideo(View v){
        setResult(ACTION_TRACK_VIDEO);
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }
	
	public void ShareClick(View v){
		setResult(ACTION_SHARE);
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}
	
	public void ExitClick(View v){
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}
	
	/**
	 * 申诉隐私轨迹
	 */
	public void setAppealTrackClick(View v){
		setResult(ACTION_APPEAL);
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}
	
	/**
	 * 收藏
	 * 当前状态为收藏的时候 则为取消收藏
	 */
	public void subClick(View v){
		// When subStr is neither "Y" nor "N", no code is set and the caller receives
		// RESULT_CANCELED.
		if("Y".equals(subStr))
			setResult(ACTION_UN_SUB);
		else if("N".equals(subStr))
			setResult(ACTION_SUB);
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}
	
	/**
	 * 置顶
	 */
	public void topClick(View v){
        // isTop true returns 9 (untop); false returns 10 (top).
        if(isTop)
            setResult(ACTION_UN_TOP);
        else
            setResult(ACTION_TOP);
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back closes the sheet with the animation, then the key still goes to super.
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		finish();
			overridePendingTransition(0, R.anim.push_bottom_out);
        }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		
		super.onPause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity closes the sheet with no code set, which the caller
		// sees as RESULT_CANCELED.
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
		return true;
	}

	

	
}
