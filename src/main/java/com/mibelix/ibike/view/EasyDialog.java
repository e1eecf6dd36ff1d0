/*
 * Shows a full-screen translucent Dialog whose root frame is tinted with the outside colour and
 * holds one card frame carrying the caller's layout. The setters only record options. show applies
 * width and margins and, when a view is attached, a top margin that places the card just above or
 * below that view; it then shows the dialog and plays every show animator together. dismiss plays
 * every dismiss animator together and closes the dialog when they end, and a touch on the root
 * outside the card calls dismiss while outside dismissal is on.
 */
package com.mibelix.ibike.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A tip bubble pointing at a view: the given layout on a coloured rounded card, placed above
 * (GRAVITY_TOP) or below (GRAVITY_BOTTOM) the attached view, over a screen tinted with the
 * outside colour; it animates in and out as set (translation on X or Y, alpha).
 */
public class EasyDialog {

    /**
     * Values for setGravity: where the card goes relative to the attached view.
     */
    public static final int GRAVITY_TOP = 0;
    public static final int GRAVITY_BOTTOM = 1;
    /**
     * Values for the direction argument of the translation setters.
     */
    public static final int DIRECTION_X = 0;
    public static final int DIRECTION_Y = 1;

    private final Context context;
    private final Dialog dialog;
    private final FrameLayout root;
    private final FrameLayout card;
    /**
     * Rounded-corner shape behind the card; setBackgroundColor sets its fill.
     */
    private final GradientDrawable cardBackground = new GradientDrawable();
    private View attachedView;
    private int gravity = GRAVITY_BOTTOM;
    private boolean matchParent = true;
    private int marginLeft;
    private int marginRight;
    private boolean touchOutsideDismiss = true;
    private final List<Animator> showAnims = new ArrayList<>();
    private final List<Animator> dismissAnims = new ArrayList<>();

    public EasyDialog(Context context) {
        this.context = context;
        root = new FrameLayout(context);
        card = new FrameLayout(context);
        cardBackground.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        card.setBackground(cardBackground);
        // Clickable, so touches on the card are consumed by it and don't reach the root's dismiss
        // listener.
        card.setClickable(true);
        root.addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on ACTION_DOWN, so one touch starts one dismiss; the touch is consumed
                // only while outside dismissal is on.
                if (touchOutsideDismiss && event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return touchOutsideDismiss;
            }
        });
        // Translucent theme with no title, so the root can fill the screen.
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(root);
    }

    public EasyDialog setLayout(View layout) {
        // The card holds one child, so a new layout replaces any earlier one.
        card.removeAllViews();
        card.addView(layout);
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        cardBackground.setColor(color);
        return this;
    }

    public EasyDialog setLocationByAttachedView(View attachedView) {
        this.attachedView = attachedView;
        return this;
    }

    public EasyDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * @param direction DIRECTION_X or DIRECTION_Y
     * @param values the translation (px) the card passes through
     */
    public EasyDialog setAnimationTranslationShow(int direction, int duration, float... values) {
        // Animators accumulate: each call adds one more, and show plays them all together.
        showAnims.add(translation(direction, duration, values));
        return this;
    }

    public EasyDialog setAnimationTranslationDismiss(int direction, int duration, float... values) {
        dismissAnims.add(translation(direction, duration, values));
        return this;
    }

    public EasyDialog setAnimationAlphaShow(int duration, float... values) {
        // The card's alpha runs through the given values; 0f then 1f fades it in.
        showAnims.add(ObjectAnimator.ofFloat(card, "alpha", values).setDuration(duration));
        return this;
    }

    public EasyDialog setAnimationAlphaDismiss(int duration, float... values) {
        dismissAnims.add(ObjectAnimator.ofFloat(card, "alpha", values).setDuration(duration));
        return this;
    }

    private ObjectAnimator translation(int direction, int duration, float... values) {
        return ObjectAnimator.ofFloat(card, direction == DIRECTION_X ? "translationX" : "translationY", values)
                .setDuration(duration);
    }

    public EasyDialog setTouchOutsideDismiss(boolean touchOutsideDismiss) {
        this.touchOutsideDismiss = touchOutsideDismiss;
        // The Dialog's own cancel-on-outside-touch flag follows the same setting.
        dialog.setCanceledOnTouchOutside(touchOutsideDismiss);
        return this;
    }

    public EasyDialog setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
        return this;
    }

    /**
     * Margins (dp) of the card from the screen's left and right edges.
     */
    public EasyDialog setMarginLeftAndRight(int left, int right) {
        float density = context.getResources().getDisplayMetrics().density;
        // Stored in pixels: 16 dp at density 3 is 48 px.
        marginLeft = (int) (left * density);
        marginRight = (int) (right * density);
        return this;
    }

    public EasyDialog setOutsideColor(int color) {
        root.setBackgroundColor(color);
        return this;
    }

    public EasyDialog show() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) card.getLayoutParams();
        lp.width = matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.leftMargin = marginLeft;
        lp.rightMargin = marginRight;
        // Top-centred, so topMargin alone sets the vertical position.
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        if (attachedView != null) {
            int[] location = new int[2];
            attachedView.getLocationOnScreen(location);
            // Measured before layout, at most the screen width less the margins and with unlimited
            // height, because placing the card above the view needs its height.
            card.measure(View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels - marginLeft - marginRight,
                    View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // With the view's top at 600 px and a card 200 px tall, GRAVITY_TOP gives 400;
            // GRAVITY_BOTTOM with a view 80 px tall gives 680. The 0 floor keeps a tall card from
            // starting above the screen's top.
            lp.topMargin = gravity == GRAVITY_TOP ? Math.max(0, location[1] - card.getMeasuredHeight())
                    : location[1] + attachedView.getHeight();
        }
        card.setLayoutParams(lp);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background, so only the root's tint shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Not shown when the context is an Activity that is finishing; any other context shows.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
            AnimatorSet showAnimator = new AnimatorSet();
            showAnimator.playTogether(showAnims);
            showAnimator.start();
        }
        return this;
    }

    public void dismiss() {
        // Nothing to do when the dialog isn't showing.
        if (!dialog.isShowing()) {
            return;
        }
        AnimatorSet dismissAnimator = new AnimatorSet();
        dismissAnimator.playTogether(dismissAnims);
        dismissAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Checked again, since the dialog may have closed by other means while the
                // animators ran.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dismissAnimator.start();
        if (dismissAnims.isEmpty()) {
            // With no dismiss animators the dialog closes at once.
            dialog.dismiss();
        }
    }
}
