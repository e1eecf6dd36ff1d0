/*
 * Returns the scroller's current velocity through a method added in API level 14, which the
 * annotation declares.
 */
package com.mibelix.ibike.view.waterfall;

import android.annotation.TargetApi;
import android.widget.Scroller;

class ScrollerCompatIcs {
	@TargetApi(14)
	public static float getCurrVelocity(Scroller scroller) {
		return scroller.getCurrVelocity();
	}
}
