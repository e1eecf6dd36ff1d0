/*
 * Draws a gray horizontal line across the view's vertical middle under the text, so the text looks
 * struck through. All three constructors share init, which builds the single Paint used by onDraw.
 */
package com.mibelix.ibike.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ListPriceTextView extends AppCompatTextView{

	private Paint mPaint = null;
	
	public ListPriceTextView(Context context) {
		super(context);
		init();
	}
	
	public ListPriceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ListPriceTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.parseColor("#9B9B9B"));
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(1f);
	}
    
	@Override
	protected void onDraw(Canvas canvas) {
        // The line sits at half the measured height. It is drawn before super.onDraw so the text
        // paints over it.
        canvas.drawLine(0, getMeasuredHeight()/2, getMeasuredWidth(), getMeasuredHeight()/2, mPaint);
        super.onDraw(canvas);
	}
}
