/*
 * Lets page swiping be switched off: after setScrolled(false) the pager never intercepts touches,
 * so gestures go to its children first.
 */
package com.mibelix.ibike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class RecordViewPager extends ViewPager{
	private boolean scrolled = true;
	
	public RecordViewPager(Context context) {
		super(context);
	}

	public RecordViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setScrolled(boolean scrolled) {
		this.scrolled = scrolled;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Disabled: children keep the touch stream.
		if (!scrolled) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
