/*
 * Draws a list of doubles as an animated line chart inside an Android View. setDataList finds the
 * value range, optionally widening it to fixDeltY steps, then refreshAfterDataChanged recomputes
 * the grid spacing and each dot's target position. onMeasure repeats that refresh when the view
 * size changes, because every coordinate depends on mViewWidth and mViewHeight. A posted Runnable
 * moves each Dot toward its target every 20 ms and invalidates. onDraw then draws the axes, the
 * min/max/average labels, the title and the optional distance ticks, and finally the segments or
 * filled bands between neighbouring dots.
 */
package com.mibelix.ibike.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.mibelix.ibike.util.ScreenUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 用于展示一组数据的折线图控件
 ***/
public class LineView extends View {

	private boolean autoSetGridWidth = true;
	/**
	 * Only setAutoSetYAxis turns this on; it changes how setDataList rounds the range, so it must
	 * be set before the data.
	 */
	private boolean autoSetYAxis = false; 
	private int fixDeltY = 500;// 坐标增幅
	
	/**
	 * Value range mapped onto the plot height: maxData lands at the top margin and minData on the
	 * X axis; only setDataList writes these two fields.
	 */
	private double maxData;
	private double minData;
	/**
	 * Subtracted from the plot height in getPointY together with the other bottom margins.
	 */
	private int bottomTextHeight = 0;
	private int bottomTextDescent;
	private	ArrayList<String> bottomTextList = new ArrayList<String>();
	private double avgData = 0.0;
	private ArrayList<Double> dataLists;// 要显示的数据
	/**
	 * Animated screen positions, reused by index across data changes so existing dots glide to
	 * their new places.
	 */
	private ArrayList<Dot> drawDotLists = new ArrayList<Dot>();

	private Paint bottomTextPaint = new Paint();// 底部文字画笔
	private Paint ycoordTextPaint = new Paint();// Y轴坐标文字
	private Paint titleTextPaint = new Paint();
	/**
	 * Bounds of the title as measured in the last draw; stays null until a non-empty title has
	 * been drawn.
	 */
	public Rect rect;
	private String viewTitle;
	private boolean showBottomText = false;
	/**
	 * The chart width stands for bottomTextMaxDataValue, and the tick axis is scaled so it would
	 * reach bottomTextMaxAxisValue.
	 */
	private double bottomTextMaxDataValue;// 数据最大值
	private double bottomTextMaxAxisValue;// 最大坐标值

	// 折线颜色
	private int linePaintColor = Color.parseColor("#0000FF");
	// 是否显示Y轴坐标刻度
	private boolean mShowYCoordinate = true;

	// 折线图距离顶部边界的距离
	private int topLineLength = ScreenUtil.dip2px(getContext(), 15);
	// 折线图距离左侧边界的距离
	private int sideLineLength = ScreenUtil.dip2px(getContext(), 0);
	// 背景网格宽度
	private float backgroundGridWidth = ScreenUtil.dip2px(getContext(), 30);
	// 折线图距离底部文字之间文本的长度
	private final int bottomTextTopMargin = ScreenUtil.sp2px(getContext(), 0);
	// 折线图距离底部边界的长度
	private final int bottomLineLength = ScreenUtil.dip2px(getContext(), 30);
	// 左边边框与Y轴坐标值文字的距离(如10.00那些文字)
	private final int YCOORD_TEXT_LEFT_MARGIN = ScreenUtil.dip2px(
			getContext(), 30);
	private int lineStyle = LINE_PLAIN;
	// 最少长度(视图右边距离)
	private final int MIN_RIGHT_MARGIN = ScreenUtil.dip2px(getContext(), 20);
	// 坐标轴的颜色
	private final int BACKGROUND_LINE_COLOR = Color.parseColor("#C0C0C0");
	// 底部文字的颜色
	private final int BOTTOM_TEXT_COLOR = Color.parseColor("#9B9A9B");

	// 直线
	public static final int LINE_PLAIN = 1;
	// 填充到底部
	public static final int LINE_FILL = 2;
	private final Point tmpPoint = new Point();
	/**
	 * Pattern used by DecimalFormat for both the Y labels and the distance labels.
	 */
	public String dataFormatPattern = "#0.00";

	/**
	 * Filled in by onMeasure; both are 0 before the first measure, which is why layout is redone
	 * there.
	 */
	private int mViewWidth;
	private int mViewHeight;

	public LineView(Context context) {
		this(context, null);
	}

	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);

		bottomTextPaint.setAntiAlias(true);
		bottomTextPaint.setTextSize(ScreenUtil.sp2px(getContext(), 12)); // 设置的是像素px
		bottomTextPaint.setTextAlign(Paint.Align.CENTER);
		bottomTextPaint.setStyle(Paint.Style.FILL);
		bottomTextPaint.setColor(BOTTOM_TEXT_COLOR);

		ycoordTextPaint.setAntiAlias(true);
		ycoordTextPaint.setTextSize(ScreenUtil.sp2px(getContext(), 12));
		ycoordTextPaint.setTextAlign(Paint.Align.LEFT);
		ycoordTextPaint.setStyle(Paint.Style.FILL);
		ycoordTextPaint.setColor(BOTTOM_TEXT_COLOR);

		titleTextPaint.setAntiAlias(true);
		titleTextPaint.setTextSize(ScreenUtil.sp2px(getContext(), 12));
		titleTextPaint.setTextAlign(Paint.Align.LEFT);
		titleTextPaint.setStyle(Paint.Style.FILL);
		titleTextPaint.setColor(linePaintColor);
	}

	/**
	 * LINE_PLAIN or LINE_FILL
	 **/
	public void setLineStyle(int lineStyle) {
		this.lineStyle = lineStyle;
	}

	/**
	 * X of the Y axis: the side padding, plus the label column when Y labels are enabled.
	 */
	public int getBaseX() {
		int result = sideLineLength;
		if (mShowYCoordinate) {
			result += YCOORD_TEXT_LEFT_MARGIN;
		}
		return result;
	}

	/**
	 * Sized from dataLists, matching the spacing of the plotted points.
	 */
	public float getChartWidth() {
		// For example, 5 values with a 30 px grid give 30 * 4 = 120 px.
		return dataLists == null ? 0 : getDeltaX() * (dataLists.size() - 1);
	}

	public float getDeltaX() {
		return backgroundGridWidth;
	}

	public int getMaxY() {
		return getPointY(minData);
	}

	public int getMinY() {
		return getPointY(maxData);
	}

	/**
	 * Linear map from value to pixel row, with larger values higher up. With a 255 px plot span
	 * under a 15 px top margin, a value halfway through the range gives 15 + 127.5, rounded to
	 * 143. When all values are equal the range is 0 and every point sits on the bottom line.
	 */
	public int getPointY(double data) {
		double range = maxData - minData;
		double result = topLineLength
				+ (mViewHeight - topLineLength - bottomTextHeight
						- bottomTextTopMargin - bottomLineLength - bottomTextDescent)
				* (range == 0 ? 1 : (maxData - data) / range);
		return (int) Math.round(result);
	}

	private float getPointX(int num) {
		return getBaseX() + backgroundGridWidth * num;
	}

	/** 设置折线的画笔颜色 **/
	public void setLinePaintColor(int color) {
		// Takes effect on the next draw; the title colour follows too, because each draw copies
		// this colour into titleTextPaint.
		this.linePaintColor = color;
	}

	/** 设置是否Y轴坐标刻度显示的标志 **/
	public void setShowYCoordinate(boolean showYCoordinate) {
		this.mShowYCoordinate = showYCoordinate;
	}

	public void setBottomTextList(ArrayList<String> texts) {
		this.bottomTextList = texts;
		bottomTextDescent = 0;
	}

	/** 设置底部坐标刻度显示的标志 **/
	public void setBottomTextValues(double maxAxisValue, double maxDataValue) {
		this.bottomTextMaxAxisValue = maxAxisValue;
		this.bottomTextMaxDataValue = maxDataValue;
		// Nothing here turns the ticks off again once this has been called.
		showBottomText = true;
	}

	/**
	 * 在图表上显示图表的名字
	 ***/
	public void setViewtitle(String title) {
		viewTitle = title;
	}
	
	/**
	 * Affects only later setDataList calls, because the rounding happens there.
	 */
	public void setAutoSetYAxis(int delt) {
		fixDeltY = delt ;
		autoSetYAxis = true;
	}

	/**
	 * 设置数据
	 */
	public void setDataList(ArrayList<Double> dataLists) {
		this.dataLists = dataLists;
		// Start from the opposite extremes so the first value sets both. The list must not be
		// null, since the loop reads it directly.
		double max = -Double.MAX_VALUE;
		double min = Double.MAX_VALUE;

		for (double l : dataLists) {
			if (max < l) {
				max = l;
			}
			if (min > l) {
				min = l;
			}
		}
		
		//固定坐标间距
		if(autoSetYAxis){
			int temp = 0;
			// Example with fixDeltY 500: a max of 1234 becomes (1234 / 500 + 1) * 500 = 1500. An
			// exact 1000 also rises, to 1500, and a max under 500 becomes 500.
			if(max < fixDeltY) {
				max = fixDeltY ;
			} else {
				// 向上取到fixDeltY的整数倍
				temp = (int) max / fixDeltY + 1 ;
				max = temp * fixDeltY ;
			}
			// A positive min is mirrored below itself by the top gap, then clipped at 0. With min
			// 1000 and max 1500 it becomes 500; with min 200 it becomes 0.
			if(min > 0) {
				min = 2 * min - max ;
				if(min <= 0) {
					min = 0 ;
				}
			}
		}
		this.maxData = max;
		this.minData = min;

		// Dot targets need the new maxData and minData, so this runs only after both are stored.
		refreshAfterDataChanged();

		setMinimumWidth(0);
		postInvalidate();
	}

	/**
	 * 设置平均值
	 ***/
	public void setAvgData(double avgdata) {
		this.avgData = avgdata;
	}

	private void refreshAfterDataChanged() {
		if (dataLists == null || dataLists.isEmpty())
			return;

		refreshBackgroundGridWidth();
		refreshDrawDotList();
	}

	/**
	 * Spreads the points from the base X across the width but keeps MIN_RIGHT_MARGIN free. For
	 * example, a 400 px view with a 30 px base, a 20 px margin and 8 values gets 350 / 7 = 50 px.
	 * With fewer than 2 values the previous width is kept.
	 */
	private void refreshBackgroundGridWidth() {
		if (dataLists.size() < 2)
			return;
		float width = (float) (mViewWidth - getBaseX()) / (dataLists.size() - 1);
		// 图表宽度
		float tmpChartWidth = width * (dataLists.size() - 1);
		if (tmpChartWidth > mViewWidth - getBaseX() - MIN_RIGHT_MARGIN) {
			width = (float) (mViewWidth - getBaseX() - MIN_RIGHT_MARGIN)
					/ (dataLists.size() - 1);
		}
		this.backgroundGridWidth = width; 
	}

	/**
	 * Dots are updated in place by index; an extra value gets a new dot that starts at y 0
	 * directly above its target, so it drops in; surplus dots are trimmed from the end.
	 */
	private void refreshDrawDotList() {
		if (dataLists != null && !dataLists.isEmpty()) {
			int drawDotSize = drawDotLists.isEmpty() ? 0 : drawDotLists.size();
			for (int i = 0; i < dataLists.size(); i++) {
				float x = getPointX(i);
				// 要画的点的Y轴坐标
				float y = getPointY(dataLists.get(i));
				if (i > drawDotSize - 1) {
					drawDotLists.add(new Dot(x, 0, x, y, dataLists.get(i), 0));
				} else {
					drawDotLists.set(i,
							drawDotLists.get(i).setTargetData(x, y, dataLists.get(i), 0));
				}
			}

			int temp = drawDotLists.size() - dataLists.size();
			for (int i = 0; i < temp; i++) {
				drawDotLists.remove(drawDotLists.size() - 1);
			}
		}
		// Removing the pending frame first keeps a single animation chain; two chains would move
		// dots twice per frame.
		removeCallbacks(animator);
		post(animator);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.i("LineView", "onDraw");
		drawBackgroundLines(canvas);
		drawLines(canvas);
	}

	/**
	 * LINE_PLAIN strokes each segment 2 dp wide. LINE_FILL fills the band under each segment down
	 * to the minData row, using the Paint's default fill style. Any other style value draws no
	 * line.
	 */
	private void drawLines(Canvas canvas) {
		Paint linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setColor(linePaintColor);
		for (int i = 0; i < drawDotLists.size() - 1; i++) {
			float x = drawDotLists.get(i).x;
			float x1 = drawDotLists.get(i + 1).x;
			float y = drawDotLists.get(i).y;
			float y1 = drawDotLists.get(i + 1).y;
			if (lineStyle == LINE_PLAIN) {
				linePaint.setStrokeWidth(ScreenUtil.dip2px(getContext(), 2));
				canvas.drawLine(x, y, x1, y1, linePaint);
			} else if (lineStyle == LINE_FILL) {
				linePaint.setStrokeWidth(ScreenUtil.dip2px(getContext(), 1));

				int yy = getPointY(minData);
				Path path = new Path();
				path.moveTo(x, yy);
				path.lineTo(x, y);
				path.lineTo(x1, y1);
				path.lineTo(x1, yy);
				path.lineTo(x, yy);
				path.close();
				canvas.drawPath(path, linePaint);
			}
		}
	}

	// 画表格背景曲线和文字
	private void drawBackgroundLines(Canvas canvas) {
		// Both are 0 before any data has been set, so nothing is drawn until then.
		if (minData == 0 && maxData == 0)
			return;
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ScreenUtil.dip2px(getContext(), 1));
		paint.setColor(BACKGROUND_LINE_COLOR);
		int minY = getPointY(minData);
		int maxY = getPointY(maxData);
		int avgY = getPointY(avgData);
		
		//Y轴坐标
		canvas.drawLine(getBaseX(), 0, getBaseX(), minY, paint);
		//X轴坐标
		canvas.drawLine(getBaseX(), minY, getBaseX() + getChartWidth(), minY, paint);
		// A 10 px tick marks the maxData row on the axis.
		canvas.drawLine(getBaseX(), maxY, getBaseX()+10, maxY, paint);

		// 平均数平行线
		if (avgData > 0) {
			canvas.drawLine(getBaseX(), avgY, getBaseX() + getChartWidth(), avgY, paint);
		}

		DecimalFormat df = new DecimalFormat(dataFormatPattern);
		String minDataString = df.format(minData);
		String maxDataString = df.format(maxData);
		Rect r = new Rect();
		// Each label is centred in the left label column and shifted down by half its height so it
		// sits on its line.
		ycoordTextPaint.getTextBounds(minDataString, 0,
				minDataString.length(), r);
		// 左边y轴坐标刻度
		canvas.drawText(minDataString, (YCOORD_TEXT_LEFT_MARGIN - r.width()) / 2,
				r.height() / 2 + minY, ycoordTextPaint);

		ycoordTextPaint.getTextBounds(maxDataString, 0,
				maxDataString.length(), r);
		// 左边y轴坐标刻度
		canvas.drawText(maxDataString, (YCOORD_TEXT_LEFT_MARGIN - r.width()) / 2,
				r.height() / 2 + maxY, ycoordTextPaint);

		// 平均数文字
		if (avgData > 0) {
			String avgDataString = df.format(avgData);
			ycoordTextPaint.getTextBounds(avgDataString, 0,
					avgDataString.length(), r);
			canvas.drawText(avgDataString, (YCOORD_TEXT_LEFT_MARGIN - r.width()) / 2,
					r.height() / 2 + avgY, ycoordTextPaint);
		}

		// 图表的名字
		if (null != viewTitle && viewTitle.length() > 0) {
			Rect titleRect = new Rect();
			titleTextPaint.setColor(linePaintColor);
			titleTextPaint.getTextBounds(viewTitle, 0,
					viewTitle.length(), titleRect);
			// Right-aligned to the end of the chart, with the baseline at the text height so the
			// title touches the top edge.
			canvas.drawText(viewTitle,getBaseX()+ getChartWidth() - titleRect.width(), titleRect.height(), titleTextPaint);
			rect = titleRect;
		}

		if (showBottomText) {
			// Example: with a 350 px chart, a data max of 8000 and an axis max of 10000, axisWidth
			// is 437.5 and n is 10. Ticks then come every 43.75 px, and the loop stops at the
			// chart end, after the 8000 tick.
			float x = getBaseX();
			// x轴有多长
			float chartWidth = getDeltaX() * (dataLists.size() - 1);
			// 最大坐标值对应的像素长度
			double axisWidth = chartWidth / bottomTextMaxDataValue * bottomTextMaxAxisValue;
			
			String s;
			
			int n ;
			// The cast applies before the division, so 3500 gives 3 ticks. Values up to 1000 give
			// 1 tick, whose labels then fall at i 0 and 1, because n / 2 is 0.
			if (bottomTextMaxAxisValue >= 10000) {
				//下面有10条小坐标线
				n = 10;
			}else if(bottomTextMaxAxisValue < 10000 && bottomTextMaxAxisValue > 1000){
				//每1000米一条小坐标线
				n = (int) bottomTextMaxAxisValue/1000;
			}else{
				//最多1条小坐标线
				n = 1;
			}
			double deltaAxisWidth = axisWidth/n;//增幅 
			double deltaAxixValue = bottomTextMaxAxisValue/n;//增幅值 
			int y = getPointY(minData) ;
			int i = 0;
			// 画底部坐标刻度
			while (x <= getBaseX() + chartWidth) {
				// 底部坐标线
				canvas.drawLine(x, y, x, y + 10, bottomTextPaint);
				// Labels only at the start, the middle and the end step; with n = 10 the middle
				// one reads 5.00km.
				if( i == 0 || i == n/2 || i == n) {
					double markValue = i*deltaAxixValue ;
					//显示底边坐标文字
					if (bottomTextMaxDataValue >= 1000) {
						s = df.format(markValue / 1000) + "km";
					} else {
						s = df.format(markValue) + "m";
					}
					Rect textBounds = new Rect() ;
					bottomTextPaint.getTextBounds(s, 0, s.length(), textBounds);
					// x轴的底部坐标
					canvas.drawText(s, x, y + 10 + textBounds.height(), bottomTextPaint);
				}
				x += deltaAxisWidth;
				i++;
			}
			// 最右边一根竖线
			float rightx = getBaseX() + chartWidth;
			// Adds a closing tick only when the last regular tick fell more than half a step short
			// of the chart end.
			if (x - (deltaAxisWidth / 2) < rightx) {
				canvas.drawLine(rightx, y, rightx,  y + 10, bottomTextPaint);
			}

			// 最大坐标值不小于数据最大值时，在最右边显示数据最大值
			if (bottomTextMaxAxisValue >= bottomTextMaxDataValue) {
				if (bottomTextMaxDataValue >= 1000) {
					s = df.format(bottomTextMaxDataValue / 1000) + "km";
				} else {
					s = df.format(bottomTextMaxDataValue) + "m";
				}
				Rect textBounds = new Rect() ;
				bottomTextPaint.getTextBounds(s, 0, s.length(), textBounds);
				// x轴的底部坐标
				canvas.drawText(s, rightx, y + 10 + textBounds.height(), bottomTextPaint);
			}
		}

	}

	/**
	 * Valid only after a draw that rendered a non-empty title, since rect is set there.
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
		mViewWidth = measureWidth(widthMeasureSpec);
		
		// Point Y values depend on mViewHeight and X values on mViewWidth, so dots and grid width
		// are only recomputed when either changes. Data set before the first measure is laid out here.
		if(mViewHeight != measureHeight(heightMeasureSpec) || mViewWidth != oldWidth){
			mViewHeight = measureHeight(heightMeasureSpec);
			refreshAfterDataChanged();
		}
		
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	private int measureWidth(int measureSpec) {
		int preferred = 0;
		return getMeasurement(measureSpec, preferred);
	}

	private int measureHeight(int measureSpec) {
		int preferred = 0;
		return getMeasurement(measureSpec, preferred);
	}

	/**
	 * Returns the spec size in every mode, so the view takes whatever size its parent offers;
	 * preferred does not affect the result.
	 */
	private int getMeasurement(int measureSpec, int preferred) {
		int specSize = MeasureSpec.getSize(measureSpec);
		int measurement = 0;

		switch (MeasureSpec.getMode(measureSpec)) {
		case MeasureSpec.EXACTLY:
			// This means the width of this view has been given.
			measurement = specSize;
			break;
		case MeasureSpec.AT_MOST:
			measurement = specSize;
			break;
		default:
			measurement = specSize;
			break;
		}
		return measurement;
	}


	/**
	 * Screen position of one value, stepped toward (targetX, targetY) by velocity pixels per frame
	 * on each axis.
	 */
	class Dot {

		float x;
		float y;

		// 动画目标位置
		float targetX;
		float targetY;
		int linenumber;
		double data;
		int velocity = ScreenUtil.dip2px(getContext(), 18);

		Dot(float x, float y, float targetX, float targetY, double data, int linenumber) {
			this.x = x;
			this.y = y;
			this.linenumber = linenumber;
			setTargetData(targetX, targetY, data, linenumber);
		}

		Point setupPoint(Point point) {
			point.set((int) x, (int) y);
			return point;
		}

		Dot setTargetData(float tartgetX, float targetY, double data, int linenumber) {
			this.targetX = tartgetX;
			this.targetY = targetY;
			this.data = data;
			this.linenumber = linenumber;
			return this;
		}

		/**
		 * Exact comparison works because updateSelf snaps to the target instead of approaching it.
		 */
		boolean isAtRest() {
			return x == targetX && y == targetY;
		}

		void update() {
			x = updateSelf(x, targetX, velocity);
			y = updateSelf(y, targetY, velocity);
		}

		/**
		 * Steps toward the target, then snaps once within one step. With origin 0, target 50 and
		 * velocity 18, it goes 0 → 18 → 50 in two frames and never overshoots or oscillates.
		 */
		private float updateSelf(float origin, float target, int velocity) {
			if (origin < target) {
				origin += velocity;
			} else if (origin > target) {
				origin -= velocity;
			}
			return Math.abs(target - origin) < velocity ? target : origin;
		}
	}

	/**
	 * Each run advances every dot and reschedules itself every 20 ms while any dot is still
	 * moving. It invalidates on every run, including the last, so the final positions get drawn.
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
				postDelayed(this, 20);
			}
			invalidate();
		}
	};
}
