/*
 * Image view that passes its width measure spec as the height spec too, so it always measures as a
 * square whose side is set by the width constraint.
 */
package com.mibelix.ibike.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度使用宽度的测量规格，保持正方形
		int realWidth = widthMeasureSpec;

		super.onMeasure(realWidth, realWidth);
	}
}
