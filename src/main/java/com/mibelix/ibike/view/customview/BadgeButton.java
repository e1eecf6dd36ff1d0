/*
 * Draws the button as usual, then a filled circle of diameter badgeHeight in its top right corner,
 * with badgeText centred in it when there is any. Every badge setting is read from XML once into
 * final fields, and no method changes them after inflation.
 */
package com.mibelix.ibike.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.mibelix.ibike.R;

/**
 * A button with a badge in its top right corner (attrs btnBadgeVisible, btnBadgeText,
 * btnBadgeColor, btnBadgeHeight): a dot, or a round label when there is badge text.
 */
public class BadgeButton extends AppCompatButton {

    private final boolean badgeVisible;
    private final String badgeText;
    private final float badgeHeight;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BadgeButton(Context context) {
        this(context, null);
    }

    public BadgeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BadgeButton);
        badgeVisible = a.getBoolean(R.styleable.BadgeButton_btnBadgeVisible, false);
        badgeText = a.getString(R.styleable.BadgeButton_btnBadgeText);
        badgePaint.setColor(a.getColor(R.styleable.BadgeButton_btnBadgeColor, Color.rgb(0xF4, 0x43, 0x36)));
        // Defaults to 8dp; the same value sets the circle's diameter and, at 80%, the text size.
        badgeHeight = a.getDimension(R.styleable.BadgeButton_btnBadgeHeight, 8 * getResources().getDisplayMetrics().density);
        a.recycle();
        badgeTextPaint.setColor(Color.WHITE);
        badgeTextPaint.setTextAlign(Paint.Align.CENTER);
        badgeTextPaint.setTextSize(badgeHeight * 0.8f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With the badge off, only the button itself is drawn.
        if (!badgeVisible) {
            return;
        }
        float r = badgeHeight / 2f;
        // The centre sits r in from the right and top edges, so the circle touches both.
        float cx = getWidth() - r;
        canvas.drawCircle(cx, r, r, badgePaint);
        if (badgeText != null) {
            // This baseline puts the text's vertical middle at the circle's centre: with an ascent
            // of -10 and a descent of 3, it is r + 3.5.
            float baseline = r - (badgeTextPaint.descent() + badgeTextPaint.ascent()) / 2;
            canvas.drawText(badgeText, cx, baseline, badgeTextPaint);
        }
    }
}
