/*
 * Picks the show or hide animation resource for a HUD from its gravity.
 */
package com.mibelix.ibike.view;

import android.view.Gravity;

import com.mibelix.ibike.R;

public class SVProgressHUDAnimateUtil {

    private static final int INVALID = -1;

    /**
     * Matches only the exact CENTER, BOTTOM or TOP values, so combined flags such as
     * CENTER_HORIZONTAL|BOTTOM return INVALID; in selects the incoming animation.
     */
    static int getAnimationResource(int gravity, boolean in) {
        int animId = INVALID;
        switch (gravity) {
            case Gravity.CENTER:
                animId = in ? R.anim.svfade_in_center : R.anim.svfade_out_center;
                break;
            case Gravity.BOTTOM:
                animId = in ? R.anim.svslide_in_bottom : R.anim.svslide_out_bottom;
                break;
            case Gravity.TOP:
                animId = in ? R.anim.svslide_in_top : R.anim.svslide_out_top;
                break;
        }
        return animId;
    }

}
