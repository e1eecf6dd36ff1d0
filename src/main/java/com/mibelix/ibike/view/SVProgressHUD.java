/*
 * Keeps one overlay view per activity in a static map, built on the first showWithStatus and
 * reused after that. Showing attaches the view to the activity's content frame and runs an enter
 * animation. Dismissing runs the exit animation and detaches it, so the same view and text field
 * come back on the next show. Whether the overlay is up depends only on the view being attached,
 * which is what isShowing reads; the map entry stays either way.
 */
package com.mibelix.ibike.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A progress overlay with a status text over the whole screen of an activity, which blocks touches
 * while it shows: showWithStatus puts it up (or changes its text), dismiss takes it down. One
 * overlay an activity.
 */
public class SVProgressHUD {

    /**
     * Maps each activity to its overlay view; an entry is kept after dismiss so the next show
     * reuses the view rather than building it again.
     */
    private static final Map<Context, View> HUDS = new WeakHashMap<>();

    private SVProgressHUD() {
    }

    public static void showWithStatus(Context context, String status) {
        // Any context that is not an Activity, such as an application context, gets no overlay,
        // and the call does nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View hud = HUDS.get(context);
        if (hud == null) {
            hud = createHud(activity);
            HUDS.put(context, hud);
        }
        ((TextView) hud.findViewWithTag("status")).setText(status);
        // Only a detached overlay is added and animated; calling again while it shows just
        // replaces the text.
        if (hud.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            // Filling the whole content frame lets the clickable overlay take every touch meant
            // for the views beneath it.
            content.addView(hud, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            hud.startAnimation(AnimationUtils.loadAnimation(context,
                    SVProgressHUDAnimateUtil.getAnimationResource(Gravity.CENTER, true)));
        }
    }

    public static boolean isShowing(Context context) {
        View hud = HUDS.get(context);
        return hud != null && hud.getParent() != null;
    }

    public static void dismiss(Context context) {
        View hud = HUDS.get(context);
        // With no entry, or a view already detached, dismiss does nothing, so calling it twice is
        // harmless.
        if (hud != null && hud.getParent() != null) {
            hud.startAnimation(AnimationUtils.loadAnimation(context,
                    SVProgressHUDAnimateUtil.getAnimationResource(Gravity.CENTER, false)));
            ((ViewGroup) hud.getParent()).removeView(hud);
        }
    }

    private static View createHud(Activity activity) {
        // 16dp in pixels, used for the box padding and, halved, for its corner radius (8dp).
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());
        FrameLayout overlay = new FrameLayout(activity);
        // Being clickable, the overlay consumes taps, so they never reach the screen below.
        overlay.setClickable(true);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Black at alpha 0xCC out of 0xFF, about 80% opaque, behind the spinner and the text.
        bg.setColor(Color.argb(0xCC, 0, 0, 0));
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        box.addView(new ProgressBar(activity));
        TextView status = new TextView(activity);
        // showWithStatus finds the text view by this tag, because the map keeps the overlay only
        // as a plain View.
        status.setTag("status");
        status.setTextColor(Color.WHITE);
        status.setGravity(Gravity.CENTER);
        box.addView(status);
        overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return overlay;
    }
}
