/*
 * Keeps the password as the EditText's own text but draws boxes instead of the text. The input is
 * limited to six digits, the cursor and background are off, and onDraw paints only the boxes plus
 * one circle per character. The look comes from styled attributes read once in the constructor,
 * with density-based defaults. A TextWatcher passes the full text to the listener after every
 * change.
 */
package com.mibelix.ibike.ui.widgets.wallet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.mibelix.ibike.R;

/**
 * A six-digit password field drawn as six boxes with a dot for each digit typed; every change of
 * the text goes to the OnPasswordChangeListener. Attrs: mnPsw_background_color,
 * mnPsw_border_color, mnPsw_border_width, mnPsw_border_radius, mnPsw_item_margin,
 * mnPsw_cover_circle_color, mnPsw_cover_circle_radius.
 */
public class PasswordEditText extends AppCompatEditText {

    public interface OnPasswordChangeListener {
        void onPasswordChange(String text);
    }

    /**
     * Caps the text through the LengthFilter and sets how many boxes onDraw divides the width
     * into.
     */
    private static final int LENGTH = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int backgroundColor;
    private final int borderColor;
    private final float borderWidth;
    private final float borderRadius;
    private final float itemMargin;
    private final int circleColor;
    private final float circleRadius;
    private OnPasswordChangeListener listener;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PasswordEditText);
        backgroundColor = a.getColor(R.styleable.PasswordEditText_mnPsw_background_color, Color.WHITE);
        borderColor = a.getColor(R.styleable.PasswordEditText_mnPsw_border_color, Color.LTGRAY);
        // Defaults are dp values scaled by density; at density 2 the border is 2 px, the corners 8
        // px, the gaps 16 px and the circle radius 12 px.
        borderWidth = a.getDimension(R.styleable.PasswordEditText_mnPsw_border_width, density);
        borderRadius = a.getDimension(R.styleable.PasswordEditText_mnPsw_border_radius, 4 * density);
        itemMargin = a.getDimension(R.styleable.PasswordEditText_mnPsw_item_margin, 8 * density);
        circleColor = a.getColor(R.styleable.PasswordEditText_mnPsw_cover_circle_color, Color.BLACK);
        circleRadius = a.getDimension(R.styleable.PasswordEditText_mnPsw_cover_circle_radius, 6 * density);
        // The TypedArray must be recycled once its values are read; all fields are final, so the
        // style cannot change afterwards.
        a.recycle();
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged fires with the whole text for typing, deleting and setText
                // alike; with no listener set, changes are only redrawn.
                if (listener != null) {
                    listener.onPasswordChange(s.toString());
                }
            }
        });
    }

    public void setOnPasswordChangeListener(OnPasswordChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Box width is the width left after the five gaps, split six ways: width 600 and gap 16
        // give (600 − 80) / 6 ≈ 86.7 px, so box i starts at i × 102.7.
        float box = (getWidth() - itemMargin * (LENGTH - 1)) / LENGTH;
        float h = getHeight();
        int typed = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            float left = i * (box + itemMargin);
            // Inset by half the border width so the stroke, which is centred on the edge, stays
            // inside the box.
            RectF rect = new RectF(left + borderWidth / 2, borderWidth / 2, left + box - borderWidth / 2, h - borderWidth / 2);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
            if (i < typed) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(circleColor);
                canvas.drawCircle(left + box / 2, h / 2, circleRadius, paint);
            }
        }
    }
}
