/*
 * Draws a series of doubles as an animated line chart, with a gray axis frame, min, max and
 * average labels, an optional title and optional distance ticks along the bottom. setDataList
 * works out the Y range, spreads the points across the measured width and gives each reused or new
 * Dot a target position; onMeasure redoes that layout when the size changes. A posted Runnable
 * moves every dot toward its target every 20 ms and invalidates the view. onDraw paints the
 * background, then joins the dots at their current positions, so each frame shows the line part
 * way through its move.
 */
package com.mibelix.ibike.view.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LineView extends View {
	private boolean autoSetGridWidth = true;
	/**
	 * Set through setAutoSetYAxis, these make setDataList round the axis maximum up to a multiple
	 * of fixDeltY. They only take effect on the next setDataList call.
	 */
	private boolean autoSetYAxis = false;
	private int fixDeltY = 500;

	public final static int LINE_PLAIN = 1;
	public final static int LINE_FILL = 2;
	private int mViewWidth, mViewHeight;

	private ArrayList<Double> dataLists;
	/**
	 * the closest width to the screen border
	 */
	private final int MIN_RIGHT_MARGIN;

	private int bottomTextHeight = 0;
	/**
	 * text get ready to be displayed at the bottoms of each vertical grid
	 */
	private ArrayList<String> bottomTextList = new ArrayList<String>();
	/**
	 * maxData and minData are the top and bottom of the Y axis, in data units, and are written
	 * only by setDataList. avgData is drawn only when it is above 0.
	 */
	private double maxData, minData, avgData = 0d;

	/**
	 * Holds the title's text bounds from the last draw and stays null until a non-empty title has
	 * been drawn.
	 */
	public Rect rect;
	/**
	 * the distance from the bottom text to the top, in pixel units
	 */
	private final int bottomTextTopMargin;
	/**
	 * the length of the small vertical line, around 30
	 */
	private final int bottomLineLength;

	private final int BACKGROUND_LINE_COLOR;
	private final int BOTTOM_TEXT_COLOR;
	private final int YCOORD_TEXT_LEFT_MARGIN;
	private ArrayList<Dot> drawDotLists = new ArrayList<LineView.Dot>();

	private Paint bottomTextPaint = new Paint();
	private Paint ycoordTextPaint = new Paint();
	private Paint titleTextPaint = new Paint();

	/**
	 * bottom text and bottom line switch
	 */
	private boolean showBottomText = false;

	private int linePaintColor = Color.parseColor("#0000FF");

	private boolean mShowYCoordinate = true;

	/**
	 * topLineLength is the empty band above the point that maps maxData in getPointY.
	 */
	private int topLineLength = ScreenUtil.dip2px(getContext(), 15),
			sideLineLength = ScreenUtil.dip2px(getContext(), 0);

	private double bottomTextMaxDataValue, bottomTextMaxAxisValue;

	/**
	 * Pixel step between neighbouring points; the 30dp default is replaced by
	 * refreshBackgroundGridWidth once there are at least two points.
	 */
	private float backgroundGridWidth = ScreenUtil.dip2px(getContext(), 30);

	private String viewTitle;

	public void setLineStyle(int style) {
		this.lineStyle = style;
	}

	/**
	 * the x position of the Y axis, shifted right when the Y coordinate
	 * labels are shown
	 * 
	 * @return the left edge of the chart
	 */
	public int getBaseX() {
		// The Y labels are centred in a strip YCOORD_TEXT_LEFT_MARGIN wide on the left, so hiding
		// them moves the whole chart left by that width.
		return mShowYCoordinate ? sideLineLength + YCOORD_TEXT_LEFT_MARGIN
				: sideLineLength;
	}

	public float getChartWidth() {
		// Depends on the dataLists count, matching the spacing of the plotted points.
		return dataLists == null ? 0 : getDeltaX() * (dataLists.size() - 1);
	}

	public float getDeltaX() {
		return backgroundGridWidth;
	}

	/**
	 * Pixel rows grow downward, so the largest y value belongs to the smallest datum; getMinY is
	 * the mirror case.
	 */
	public int getMaxY() {
		return getPointY(minData);
	}

	public int getMinY() {
		return getPointY(maxData);
	}

	/**
	 * Maps data linearly so that maxData lands on topLineLength and minData on the bottom of the
	 * plot band. Example: height 300, top 15, bottomLineLength 30 and the other terms 0 give a
	 * band of 255; with max 100, min 0 and data 50 this is 15 + 255 * 0.5 = 142.5, rounded to 143.
	 * When max equals min, every value maps to the bottom.
	 */
	public int getPointY(double data) {
		int viewHeight = mViewHeight;
		double range = maxData - minData;
		return (int) Math
				.round(topLineLength
						+ (viewHeight - topLineLength - bottomTextHeight
								- bottomTextTopMargin - bottomLineLength - bottomTextDescent)
						* (range == 0 ? 1 : (maxData - data) / range));
	}

	private float getPointX(int position) {
		return getBaseX() + getDeltaX() * position;
	}

	public void setLinePaintColor(int color) {
		this.linePaintColor = color;
	}

	/**
	 * Turns on the bottom ticks. drawBackgroundLines scales the chart width by axis/data to find
	 * how many pixels the whole axis span takes up.
	 */
	public void setBottomTextValues(double bottomTextMaxAxisValue,
			double bottomTextMaxDataValue) {
		this.bottomTextMaxAxisValue = bottomTextMaxAxisValue;
		this.bottomTextMaxDataValue = bottomTextMaxDataValue;
		showBottomText = true;
	}

	public void setViewtitle(String string) {
		this.viewTitle = string;
	}

	public void setShowYCoordinate(boolean show) {
		this.mShowYCoordinate = show;
	}

	/**
	 * Has no effect on the current range until setDataList is called again.
	 */
	public void setAutoSetYAxis(int intervalDelt) {
		this.fixDeltY = intervalDelt;
		autoSetYAxis = true;
	}

	public LineView(Context context) {
		this(context, null);
	}

	/**
	 * Every size is converted from dp or sp. The title paint's color is set here, but it is set
	 * again on each draw, so later setLinePaintColor calls still reach the title.
	 */
	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.BACKGROUND_LINE_COLOR = Color.parseColor("#C0C0C0");
		this.MIN_RIGHT_MARGIN = ScreenUtil.dip2px(getContext(), 20);// the closest width to the right screen border
		this.BOTTOM_TEXT_COLOR = Color.parseColor("#9B9A9B");

		bottomTextPaint.setAntiAlias(true);
		bottomTextPaint.setTextSize(ScreenUtil.sp2px(getContext(), 12));
		bottomTextPaint.setTextAlign(Align.CENTER);
		bottomTextPaint.setStyle(Style.FILL);
		bottomTextPaint.setColor(BOTTOM_TEXT_COLOR);

		ycoordTextPaint.setAntiAlias(true);
		ycoordTextPaint.setTextSize(ScreenUtil.sp2px(getContext(), 12));
		ycoordTextPaint.setTextAlign(Align.LEFT);
		ycoordTextPaint.setStyle(Style.FILL);
		ycoordTextPaint.setColor(BOTTOM_TEXT_COLOR);

		titleTextPaint.setAntiAlias(true);
		titleTextPaint.setTextSize(ScreenUtil.sp2px(getContext(), 12));
		titleTextPaint.setTextAlign(Align.LEFT);
		titleTextPaint.setStyle(Style.FILL);
		titleTextPaint.setColor(linePaintColor);

		this.YCOORD_TEXT_LEFT_MARGIN = ScreenUtil.dip2px(getContext(), 30);

		this.bottomTextTopMargin = ScreenUtil.sp2px(getContext(), 0);// the distance from the bottom text to the top

		this.bottomLineLength = ScreenUtil.dip2px(getContext(), 30); // the length of the small vertical line, around 30

	}

	public void setBottomTextList(ArrayList<String> text) {
		this.bottomTextList = text;
		// bottomTextDescent is subtracted from the plot band in getPointY, so resetting it gives
		// the band its full height.
		bottomTextDescent = 0;
	}

	/**
	 * The list must not be null, nor hold null elements, because the loop unboxes each one. An
	 * empty list leaves max at -Double.MAX_VALUE and min at Double.MAX_VALUE, and it keeps the old
	 * dots.
	 */
	public void setDataList(ArrayList<Double> list) {

		this.dataLists = list;
		// calculates the max and min values on the Y coordinate
		double tmpMax = -Double.MAX_VALUE, tmpMin = Double.MAX_VALUE;
		for (Double point : list) {
			if (tmpMax < point)
				tmpMax = point;
			if (tmpMin > point)
				tmpMin = point;
		}

		// Example with fixDeltY 500: max 1234 becomes (2 + 1) * 500 = 1500, and max 1000 also
		// becomes 1500 because the result always steps up; max 300 becomes 500. A positive min is
		// pushed down to 2 * min - max, so 900 with max 1500 gives 300, while 600 would give -300
		// and is clamped to 0.
		if (autoSetYAxis) {

			if (tmpMax < fixDeltY)
				tmpMax = fixDeltY;
			else
				tmpMax = (((int) tmpMax / fixDeltY) + 1) * fixDeltY;

			if (tmpMin > 0) {
				tmpMin = tmpMin * 2 - tmpMax;
				if (tmpMin > 0) {

				} else {
					tmpMin = 0;
				}
			}
		}

		maxData = tmpMax;
		minData = tmpMin;

		// refreshes dataLists & drawDotLists
		refreshAfterDataChanged();

		setMinimumWidth(0);
		// postInvalidate only asks for a redraw; the motion comes from the animator that
		// refreshDrawDotList posts.
		postInvalidate();
	}

	public void setAvgData(double avgData) {
		this.avgData = avgData;
	}

	private void refreshAfterDataChanged() {

		// With no data the current dots and spacing stay as they are.
		if (dataLists == null || dataLists.isEmpty())
			return;

		refreshBackgroundGridWidth();

		refreshDrawDotList();

	}

	private void refreshBackgroundGridWidth() {
		if (dataLists.size() < 2)
			return;
		// The first attempt fills the whole width right of the axis. If that span is wider than
		// the room left after MIN_RIGHT_MARGIN, the step is recomputed to fit inside it. Example:
		// width 1080, base 90, margin 60 and 10 points give 990 / 9 = 110, and 990 > 930, so the
		// step becomes 930 / 9, about 103.3.
		float deltaX = (float) (mViewWidth - getBaseX())
				/ (dataLists.size() - 1);
		if (deltaX * (dataLists.size() - 1) > mViewWidth - getBaseX()
				- MIN_RIGHT_MARGIN) {
			deltaX = (float) (mViewWidth - getBaseX() - MIN_RIGHT_MARGIN)
					/ (dataLists.size() - 1);
		}
		this.backgroundGridWidth = deltaX;
	}

	/**
	 * refresh all data needed for animation
	 */
	private void refreshDrawDotList() {
		// Dot objects are reused so that existing points glide from where they are now to their
		// new targets. Points beyond the old count start at y 0, the top of the view, at their
		// final x, so they drop into place. Surplus dots are removed from the end.
		if (dataLists != null && !dataLists.isEmpty()) {
			int dotListSize = drawDotLists.isEmpty() ? 0 : drawDotLists.size();
			for (int i = 0; i < this.dataLists.size(); i++) {
				float x = getPointX(i);
				float y = getPointY(this.dataLists.get(i));
				// refresh & adds points that have no correspondence in dotList
				if (i > (dotListSize - 1)) {
					drawDotLists.add(new Dot(x, 0, x, y, this.dataLists.get(i), 0));
				}
				// refresh points that are already in the dotList
				else {
					this.drawDotLists.set(i,
							drawDotLists.get(i).setTargetData(x, y,
									this.dataLists.get(i), 0));
				}
			}
			// removes remains dots in dotList
			int diff = this.drawDotLists.size() - this.dataLists.size();
			for (int i = 0; i < diff; i++) {
				this.drawDotLists.remove(drawDotLists.size() - 1);
			}
		}

		// Removing any pending run first keeps a single frame chain going; two chains would call
		// update twice per frame.
		removeCallbacks(animator);
		post(animator);

	}

	private int bottomTextDescent;

	@Override
	protected void onDraw(Canvas canvas) {

		LogUtil.i("LineView", "onDraw");

		// The background goes first so that the data line is painted over the grid.
		this.drawBackgroundLines(canvas);

		this.drawLines(canvas);

	}

	private int lineStyle = LINE_PLAIN;

	/**
	 * LINES
	 * 
	 * @param canvas
	 */
	private void drawLines(Canvas canvas) {

		/**
		 * Paint参数
		 */
		Paint linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setColor(linePaintColor);

		// Uses each dot's current x and y rather than its target. With LINE_FILL each segment
		// becomes a closed quad down to the minData row, drawn with the paint's default fill
		// style, and neighbouring quads share edges so they form one area. A lineStyle other than
		// the two constants draws no line.
		for (int i = 0; i < this.drawDotLists.size() - 1; i++) {
			float startX = drawDotLists.get(i).x;
			float endX = drawDotLists.get(i + 1).x;
			float startY = drawDotLists.get(i).y;
			float endY = drawDotLists.get(i + 1).y;

			if (lineStyle == LINE_PLAIN) {

				linePaint.setStrokeWidth(ScreenUtil.dip2px(getContext(), 2));

				canvas.drawLine(startX, startY, endX, endY, linePaint);

			} else if (lineStyle == LINE_FILL) {

				linePaint.setStrokeWidth(ScreenUtil.dip2px(getContext(), 1));

				int bottomLine = this.getPointY(minData);

				Path linePath = new Path();
				linePath.moveTo(startX, bottomLine);
				linePath.lineTo(startX, startY);
				linePath.lineTo(endX, endY);
				linePath.lineTo(endX, bottomLine);
				linePath.lineTo(startX, bottomLine);
				linePath.close();

				canvas.drawPath(linePath, linePaint);
			}
		}
	}

	/**
	 * BACKGROUND LINES with Y coordinate
	 * 
	 * @param canvas
	 */
	private void drawBackgroundLines(Canvas canvas) {

		// Skips the whole background while both bounds are 0, as they are before any data has been
		// set.
		if (minData != 0 || maxData != 0) {

			Paint linePaint = new Paint();
			linePaint.setStyle(Paint.Style.STROKE);// 非填充
			linePaint.setStrokeWidth(ScreenUtil.dip2px(getContext(), 1));// 笔宽
			linePaint.setColor(BACKGROUND_LINE_COLOR);

			// With the default "#0.00" pattern, 1234.5 is shown as "1234.50".
			DecimalFormat df = new DecimalFormat(dataFormatPattern);

			int maxY = getPointY(minData);
			int minY = getPointY(maxData);
			int avgY = getPointY(avgData);
			float stopX = getBaseX();

			// vertical line
			canvas.drawLine(getBaseX(), 0, getBaseX(), maxY, linePaint);

			// horizontal line @ the bottom
			canvas.drawLine(getBaseX(), maxY, getBaseX() + getChartWidth(),
					maxY, linePaint);

			// max horizontal line
			canvas.drawLine(getBaseX(), minY, getBaseX() + 10, minY, linePaint);

			// avg line
			if (avgData > 0)
				canvas.drawLine(getBaseX(), avgY, getBaseX() + getChartWidth(),
						avgY, linePaint);

			Rect targetRect = null;

			// Y coordinate labels
			String startDesc = df.format(minData);
			String endDesc = df.format(maxData);
			targetRect = new Rect();
			ycoordTextPaint.getTextBounds(startDesc, 0, startDesc.length(),
					targetRect);
			// x centres the label in the left strip, for example (90 - 40) / 2 = 25, and adding
			// half the text height to the baseline roughly centres the text on its line.
			canvas.drawText(startDesc,
					(YCOORD_TEXT_LEFT_MARGIN - targetRect.width()) / 2, maxY
							+ targetRect.height() / 2, ycoordTextPaint);

			ycoordTextPaint.getTextBounds(endDesc, 0, endDesc.length(),
					targetRect);
			canvas.drawText(endDesc,
					(YCOORD_TEXT_LEFT_MARGIN - targetRect.width()) / 2, minY
							+ targetRect.height() / 2, ycoordTextPaint);

			if (avgData > 0) {
				String avgDesc = df.format(avgData);
				ycoordTextPaint.getTextBounds(avgDesc, 0, avgDesc.length(),
						targetRect);
				canvas.drawText(avgDesc,
						(YCOORD_TEXT_LEFT_MARGIN - targetRect.width()) / 2,
						avgY + targetRect.height() / 2, ycoordTextPaint);
			}

			// view title
			if (viewTitle != null && viewTitle.length() > 0) {
				Rect linetargetRect = new Rect();
				titleTextPaint.setColor(linePaintColor);
				titleTextPaint.getTextBounds(viewTitle, 0, viewTitle.length(),
						linetargetRect);
				// Right-aligns the title with the end of the chart, and uses the text height as
				// the baseline so the text sits against the top edge.
				canvas.drawText(viewTitle, stopX + getChartWidth()
						- linetargetRect.width(), linetargetRect.height(),
						titleTextPaint);

				this.rect = linetargetRect;
			}

			if (showBottomText) {

				// display bottom text

				float drawX = this.getBaseX();
				int drawY = getPointY(minData);

				float chartWidth = this.getDeltaX() * (dataLists.size() - 1);
				// Example: chartWidth 900, data 4500 and axis 5000 give xValue2 = 1000 px. The
				// axis is then split into 5 parts, so ticks fall every 200 px and every 1000 m, at
				// x 0 to 800. Labels go at i 0 and i 2 ("0.00km" and "2.00km"); i 5 lies past the
				// chart and is never reached.
				double xValue2 = chartWidth / bottomTextMaxDataValue
						* bottomTextMaxAxisValue;

				int line = 1;

				// Axis values of 10000 or more use 10 parts, values between 1000 and 10000 use the
				// whole thousands, and anything up to 1000 uses a single part, which labels only i
				// 0 and i 1.
				if (bottomTextMaxAxisValue >= 10000)
					line = 10;
				else if (bottomTextMaxAxisValue < 10000
						&& bottomTextMaxAxisValue > 1000)
					line = (int) bottomTextMaxAxisValue / 1000;

				double intervals = xValue2 / (double) line;
				double axisIntervals = bottomTextMaxAxisValue / (double) line;

				for (int i = 0; drawX <= getBaseX() + chartWidth; i++) {

					canvas.drawLine(drawX, drawY, drawX, drawY + 10,
							bottomTextPaint);

					if (i == 0 || i == (line / 2) || i == line) {
						String measmentString = bottomTextMaxDataValue >= 1000 ? df
								.format(i * axisIntervals / 1000) + "km" : df
								.format(i * axisIntervals) + "m";
						Rect bottomTextRect = new Rect();
						bottomTextPaint.getTextBounds(measmentString, 0,
								measmentString.length(), bottomTextRect);
						canvas.drawText(measmentString, drawX,
								drawY + 10 + bottomTextRect.height(),
								bottomTextPaint);
					}

					drawX += intervals;
				}

				// vertical line to mark the final
				if (drawX - intervals / 2 < (getBaseX() + chartWidth)) {
					canvas.drawLine(getBaseX() + chartWidth, drawY,
							getBaseX() + chartWidth, drawY + 10, bottomTextPaint);
				}

				// unit on the right end
				if (bottomTextMaxAxisValue >= bottomTextMaxDataValue) {
					String measmentString2 = bottomTextMaxDataValue >= 1000 ? df
							.format(bottomTextMaxDataValue / 1000) + "km" : df
							.format(bottomTextMaxDataValue) + "m";
					Rect bottomTextRect2 = new Rect();
					bottomTextPaint.getTextBounds(measmentString2, 0,
							measmentString2.length(), bottomTextRect2);
					canvas.drawText(measmentString2,
							getBaseX() + chartWidth, drawY + 10
									+ bottomTextRect2.height(), bottomTextPaint);
				}
			}
		}

	}

	/**
	 * Valid only after a draw that included a non-empty title, because rect is null until then.
	 */
	public int getTitleRectWidth() {
		return rect.width();
	}

	public int getTitleRectHeight() {
		return rect.height();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int oldWidth = mViewWidth;
		// Takes the spec size whatever its mode, so wrap_content fills all the space the parent
		// offers.
		mViewWidth = measureWidth(widthMeasureSpec);
		boolean heightChange = false;
		// getPointY depends on mViewHeight and getPointX on mViewWidth, so dot targets are
		// recomputed whenever either changes.
		if (mViewHeight != measureHeight(heightMeasureSpec) || mViewWidth != oldWidth) {
			heightChange = true;
		}
		mViewHeight = measureHeight(heightMeasureSpec);
		if (heightChange) {
			refreshAfterDataChanged();
		}
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	private int measureWidth(int pWidthMeasureSpec) {
		return MeasureSpec.getSize(pWidthMeasureSpec);
	}

	private int measureHeight(int pHeightMeasureSpec) {
		return MeasureSpec.getSize(pHeightMeasureSpec);
	}

	/**
	 * animated point of the line
	 */
	class Dot {
		/**
		 * x and y are the position drawn now, and the target fields are where the dot is heading.
		 * velocity is the number of pixels each axis moves per frame.
		 */
		float x;
		float y;
		float targetX;
		float targetY;
		int velocity = ScreenUtil.dip2px(getContext(), 18);
		int linenumber;
		double data;

		Dot(float x, float y, float targetX, float targetY, double data,
				int linenumber) {
			this.x = x;
			this.y = y;
			this.linenumber = linenumber;
			this.setTargetData(targetX, targetY, data, linenumber);

		}

		Point setupPoint(Point point) {
			point.set((int) x, (int) y);
			return point;
		}

		Dot setTargetData(float targetX, float targetY, double data,
				int linenumber) {
			this.targetX = targetX;
			this.targetY = targetY;
			this.data = data;
			this.linenumber = linenumber;
			return this;
		}

		/**
		 * Exact float equality works here because updateSelf snaps the value onto the target.
		 */
		boolean isAtRest() {
			return x == targetX && y == targetY;
		}

		void update() {
			this.x = updateSelf(x, targetX, velocity);
			this.y = updateSelf(y, targetY, velocity);

		}

		/**
		 * Example with velocity 54, from 0 toward 120: the first step reaches 54, still 66 away;
		 * the second reaches 108, now 12 away, which is under 54, so it snaps to 120.
		 */
		private float updateSelf(float origin, float target, int velocity) {
			// steps origin toward target, snapping to target when within one
			// step

			origin += origin < target ? velocity : origin > target ? -velocity
					: 0;
			if (Math.abs(target - origin) < velocity) {
				origin = target;
			}
			return origin;
		}

	}

	private final Point tmpPoint = new Point();
	/**
	 * Public pattern, read again on every draw, for all axis and distance labels.
	 */
	public String dataFormatPattern = "#0.00";

	/**
	 * Runs at start given that something has changed.
	 */
	private Runnable animator = new Runnable() {
		@Override
		public void run() {

			boolean needNewFrame = false;
			for (Dot dot : drawDotLists) {
				dot.update();
				if (!dot.isAtRest()) {
					needNewFrame = true;
				}
			}
			if (needNewFrame) {
				postDelayed(this, 20);// triggers the next frame
			}
			// Also invalidates on the last run, when every dot is at rest, so the final positions
			// are drawn.
			invalidate();
		}
	};

}
