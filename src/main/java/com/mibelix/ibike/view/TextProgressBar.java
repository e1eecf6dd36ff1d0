package com.mibelix.ibike.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 带文字显示的progressBar
 */
public class TextProgressBar extends ProgressBar {

	private String mText = "";
	/**
	 * The text size of 32 is in pixels, so the label does not scale with screen density.
	 */
	private Paint mPaint = new Paint();

	/** Creates the progress bar and sets up the paint used for the progress string: its color, size and alignment.
	 *
	 * @param context the Context reference.
	 * @param attrs the Attributes reference. */
	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(32);
		mPaint.setTextAlign(Paint.Align.LEFT);
	}

	/** Draws the bar and then the progress string, starting at 5% of the width and vertically centered using the
	 * bounds of the text.
	 *
	 * @param canvas the Canvas reference. */
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect r = new Rect();
		mPaint.getTextBounds(mText, 0, mText.length(), r);
		float x = this.getWidth() * 0.05F;
		// Puts the baseline half the text height below the center, e.g. view height 60 and text
		// height 24 give y = 42.
		float y = (getHeight() / 2f) + r.height() / 2f;
		canvas.drawText(mText, x, y, mPaint);
	}

	/** Changes the progress string and redraws the view.
	 *
	 * @param text the progress string. */
	public void setProgress(String text) {
		// Only the label changes; the bar's progress value stays the same.
		mText = text;
		invalidate();
	}

	/** Changes the completion amount and shows it as the progress string.
	 *
	 * @param progress the Progress completion amount. */
	@Override
	public void setProgress(int progress) {
		super.setProgress(progress);
		// Shows the raw number with no percent sign, and replaces any text set earlier.
		mText = progress + "";
		invalidate();
	}

	/**
	 * Changes the completion amount together with the progress string and redraws the view.
	 *
	 * @param progress the Progress completion amount.
	 * @param text the progress string.
	 */
	public void setProgressWithText(int progress, String text) {
		super.setProgress(progress);
		mText = text;
		invalidate();
	}
}
