/*
 * A pull-down curtain that shows a segment's name, distance, climb and duplicate checks. It hides
 * and reveals its info panel by scrolling its own content vertically with a Scroller.
 * setSegmentInfo fills the labels and check icons, then after 500 ms measures the info panel into
 * curtainHeigh and animates the scroll from 0 to that height, which leaves the curtain closed. A
 * tap or drag on the routebook layout then moves the scroll between curtainHeigh (closed) and 0
 * (open), and isOpen tracks the state. Touches are ignored while isMove is set: startMoveAnim sets
 * it and computeScroll clears it when the Scroller finishes.
 */
package com.mibelix.ibike.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.module.segment.bean.SegmentCreateInfo;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;

/**
 * 拉幕控件
 */
public class SegmentCurtainView extends RelativeLayout implements View.OnTouchListener {

	private static String TAG = "SegmentCurtainView";

	private Context mContext;
	/**
	 * Drives every animated move; computeScroll reads its current position each frame.
	 */
	private Scroller mScroller;
	/**
	 * Scroll offset at which the curtain is closed, equal to the info panel's measured height; it
	 * stays 0 until the delayed measure in setSegmentInfo runs.
	 */
	private int curtainHeigh = 0;
	/**
	 * Starts false, so the curtain begins closed; onRopeClick flips it, and ACTION_UP sets it only
	 * in the branches that start an animation.
	 */
	private boolean isOpen = false;
	private boolean isMove = false;//该属性在动画运行时该值为true，不接受触摸事件

	/**
	 * Durations in milliseconds passed to Scroller.startScroll; downDuration is used only when
	 * onRopeClick opens the curtain, and upDuration is used for every other move.
	 */
	private int downDuration = 500;// 下拉时长
	private int upDuration = 1500;// 上拉时长
	
	/**
	 * Touch positions are raw screen Y values, so scrolling the content does not shift them;
	 * scrollY keeps the last drag distance, with downward positive, and ACTION_UP reuses it.
	 */
	private int downY = 0;//触摸点Y值
	private int moveY = 0;
	private int scrollY = 0;
	private int upY = 0;

	private LinearLayout segmentInfoLayout;
	private RelativeLayout routebookLayout;

	private TextView routebookIdView;
	private TextView segmentNameView;
	private TextView segmentDistanceView;
	private TextView segmentRampleView;
	private TextView segmentDuplicateView;
	private TextView segmentTitleView;
	private ImageView nameTipImage;
	private ImageView distanceTipImage;
	private ImageView rampleTipImage;
	private ImageView duplicateTipImage;
	private TextView nameTipView;
	private TextView distanceTipView;
	private TextView rampleTipView;
	private TextView duplicateTipView;

	public SegmentCurtainView(Context context) {
		super(context);
		init(context);
	}

	public SegmentCurtainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SegmentCurtainView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mScroller = new Scroller(context);

		this.setBackgroundColor(Color.argb(0, 0, 0, 0));

		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated without a parent and then added to this layout, so scrollTo on this view moves
		// the whole curtain content.
		View curtainView = inflater.inflate(R.layout.segment_curtain_view, null);

		segmentInfoLayout = curtainView.findViewById(R.id.segment_info_layout);
		routebookLayout = curtainView.findViewById(R.id.routebook_info_layout);

		segmentNameView = curtainView.findViewById(R.id.segment_name);
		segmentDistanceView = curtainView.findViewById(R.id.segment_distance);
		segmentRampleView = curtainView.findViewById(R.id.segment_rample);
		segmentDuplicateView = curtainView.findViewById(R.id.segment_duplicate);

		nameTipImage = curtainView.findViewById(R.id.segment_name_check_image);
		distanceTipImage = curtainView.findViewById(R.id.segment_distance_check_image);
		rampleTipImage = curtainView.findViewById(R.id.segment_rample_check_image);
		duplicateTipImage = curtainView.findViewById(R.id.segment_duplicate_check_image);

		nameTipView = curtainView.findViewById(R.id.segment_name_check_tip);
		distanceTipView = curtainView.findViewById(R.id.segment_distance_check_tip);
		rampleTipView = curtainView.findViewById(R.id.segment_rample_check_tip);
		duplicateTipView = curtainView.findViewById(R.id.segment_duplicate_check_tip);

		routebookIdView = curtainView.findViewById(R.id.routebook_id);
		segmentTitleView = curtainView.findViewById(R.id.segment_title_view);

		this.addView(curtainView);

		// Only the routebook layout takes gestures; onTouch forwards them to routebookTouch.
		routebookLayout.setOnTouchListener(this);
	}

	public void setSegmentCheckParametersTip(int minDistance, int maxDistance, double segmentOverlapThreshold) {
		// Limits arrive in metres and are shown in whole kilometres, rounded outward: 1500 and
		// 20500 give 1-21km.
		int distanceLow = (int) Math.floor((minDistance / 1000.0));
		int distanceUp = (int) Math.ceil((maxDistance / 1000.0));
		String distanceTip = "-- 距离需在" + distanceLow + "-" + distanceUp + "km之间";
		distanceTipView.setText(distanceTip);
		// The threshold is a fraction, so 0.3 becomes 30 before it is passed to doubleRound with
		// zero places for display.
		double overlapPercent = segmentOverlapThreshold * 100;
		String duplicateTip = "-- 重叠率大于" + PublicUtils.doubleRound(overlapPercent, 0) + "%";
		duplicateTipView.setText(duplicateTip);
	}

	/**
	 * 设置段落信息
	 * 
	 * @param segmentCreateInfo 创建时的段落信息
	 * @param segmentOverlapThreshold 判定重复的重叠率阈值
	 */
	public void setSegmentInfo(SegmentCreateInfo segmentCreateInfo, double segmentOverlapThreshold,
	                           boolean needOverlapRatio) {
		String showDistance = PublicUtils.getDistanceString(segmentCreateInfo.getSegmentDistance(), true);
		segmentNameView.setText(segmentCreateInfo.getSegmentName());
		segmentDistanceView.setText(showDistance);
		String showRamplePoint = segmentCreateInfo.getSegmentSumHeight() + "m";
		segmentRampleView.setText(showRamplePoint);

		// Each check sets a pass or fail icon and shows its tip only on failure; INVISIBLE keeps
		// the tip's space in the layout.
		if (segmentCreateInfo.isNameOk()) {
			nameTipImage.setImageResource(R.drawable.credit_mall_service_select);
			nameTipView.setVisibility(View.INVISIBLE);
		} else {
			nameTipImage.setImageResource(R.drawable.record_not_normal_image);
			nameTipView.setVisibility(View.VISIBLE);
		}

		if (segmentCreateInfo.isDistanceOk()) {
			distanceTipImage.setImageResource(R.drawable.credit_mall_service_select);
			distanceTipView.setVisibility(View.INVISIBLE);
			if (segmentCreateInfo.isNoDuplicate()) {
				duplicateTipImage.setImageResource(R.drawable.credit_mall_service_select);
				duplicateTipView.setVisibility(View.INVISIBLE);
				segmentDuplicateView.setText("无");
			} else {
				duplicateTipImage.setImageResource(R.drawable.record_not_normal_image);
				duplicateTipView.setVisibility(View.VISIBLE);
				// Shows one duplicated segment as name#routebook id, or empty text when none is
				// returned for the threshold.
				Segment duplicatedSegment = segmentCreateInfo.getOneDuplicatedSegment(segmentOverlapThreshold);
				String duplicateInfo = "";
				if(null != duplicatedSegment)
					duplicateInfo = duplicatedSegment.getSegmentName() + "#" + duplicatedSegment.getRefRouteBookId();
				segmentDuplicateView.setText(duplicateInfo);
			}
		} else {
			distanceTipImage.setImageResource(R.drawable.record_not_normal_image);
			distanceTipView.setVisibility(View.VISIBLE);
			duplicateTipImage.setImageResource(R.drawable.credit_mall_service_select);
			duplicateTipView.setVisibility(View.INVISIBLE);
			segmentDuplicateView.setText("未检查");
		}

		if (segmentCreateInfo.isRampleOk()) {
			rampleTipImage.setImageResource(R.drawable.credit_mall_service_select);
			rampleTipView.setVisibility(View.INVISIBLE);
		} else {
			rampleTipImage.setImageResource(R.drawable.record_not_normal_image);
			rampleTipView.setVisibility(View.VISIBLE);
		}
		// needOverlapRatio decides whether the real routebook id or a placeholder label is shown.
		String routebookId = needOverlapRatio ? "编号：" + segmentCreateInfo.getRefRouteBookId() : "编号：待生成";
		routebookIdView.setText(routebookId);

		segmentTitleView.setText(segmentCreateInfo.getCityName() + "-" + segmentCreateInfo.getSegmentName());

		routebookLayout.postDelayed(new Runnable() {
			@Override
			public void run() {//需要测量通过postDelayed放到消息队列中，直接调用layout.getBottom()方法无法获取有效高度
				curtainHeigh = segmentInfoLayout.getHeight();
				LogUtil.d(TAG, "curtainHeigh= " + curtainHeigh);
				// The animation runs from scroll 0, with the panel fully shown, to curtainHeigh,
				// with the panel hidden.
				startMoveAnim(0, curtainHeigh, upDuration);
			}
		}, 500);

	}

	/**
	 * 拉幕动画
	 * 
	 * @param startY 起点Y
	 * @param dy Y轴距离
	 * @param duration 动画时长
	 */
	public void startMoveAnim(int startY, int dy, int duration) {
		// Set before the first frame so touches are refused at once. dy is relative to startY, so
		// startMoveAnim(250, 150, d) ends at 400.
		isMove = true;
		mScroller.startScroll(0, startY, 0, dy, duration);
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public void computeScroll() {
		// Called by the framework while drawing; each call advances the Scroller, applies its
		// position and posts another invalidate until computeScrollOffset returns false.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
			isMove = true;
		} else {
			isMove = false;
		}
		super.computeScroll();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While an animation runs, the event is not handled here and is left to the routebook
		// layout's own handling.
		if(!isMove)return routebookTouch(event);
		return false;
	}

	/**
	 * 处理拉幕的触摸，按下时返回true以继续接收后续事件
	 */
	private boolean routebookTouch(MotionEvent event) {
		// Returning true for ACTION_DOWN is what lets MOVE and UP arrive here; the later cases
		// return false.
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				downY = (int) event.getRawY();
				event.getX();
				return true;
			case MotionEvent.ACTION_MOVE:
				moveY = (int) event.getRawY();
				scrollY = moveY - downY;
				// Upward drags move only an open curtain, by the drag length and bounded by the
				// routebook layout's bottom. Downward drags move only a closed one, from
				// curtainHeigh toward 0: with curtainHeigh 400, a 150 px drag down gives scroll
				// 250.
				if (scrollY < 0) {
					if (isOpen && (Math.abs(scrollY) <= routebookLayout.getBottom())) {
						scrollTo(0, -scrollY);
					}
				} else {
					if (!isOpen && (scrollY <= curtainHeigh)) {
						scrollTo(0, curtainHeigh - scrollY);
					}
				}

				break;

			case MotionEvent.ACTION_UP:
				upY = (int) event.getRawY();
				// A total movement under 10 px counts as a tap and toggles the curtain through
				// onRopeClick.
				if (Math.abs(upY - downY) < 10) {
					onRopeClick();
				} else {
					// The release settles by comparing the last drag distance with half the
					// curtain height. With curtainHeigh 400, dragging down 250 passes 200, so the
					// curtain animates to 0 and opens; dragging down 150 returns it to 400. An
					// upward swipe on a closed curtain, or a downward one on an open curtain,
					// starts nothing.
					if (downY > upY) {//向上滑
						if (isOpen) {
							if (Math.abs(scrollY) > curtainHeigh / 2) {
								startMoveAnim(getScrollY(), curtainHeigh - getScrollY(), upDuration);
								isOpen = false;
							} else {
								startMoveAnim(getScrollY(), -getScrollY(), upDuration);
								isOpen = true;
							}
						}
					} else {//向下滑
						if (!isOpen) {
							if (scrollY > curtainHeigh / 2) {
								startMoveAnim(getScrollY(), -getScrollY(), upDuration);
								isOpen = true;
							} else {
								startMoveAnim(getScrollY(), curtainHeigh - getScrollY(), upDuration);
								isOpen = false;
							}
						}
					}
				}
				break;
		}
		return false;
	}

	/**
	 * 绳子点击事件
	 */
	public void onRopeClick() {
		// Animates from the fixed end offset rather than the current scroll: closing goes 0 to
		// curtainHeigh, and opening goes curtainHeigh to 0 using the shorter downDuration.
		if (isOpen) {
			startMoveAnim(0, curtainHeigh, upDuration);
		} else {
			startMoveAnim(curtainHeigh, -curtainHeigh, downDuration);
		}
		isOpen = !isOpen;
	}

}
