/*
 * Holds the typed digits in a StringBuilder and redraws on every change. A caller such as a number
 * pad feeds it with addPassword and deletePassword and reads it back with getPassword and
 * isComplete. onDraw paints one rounded board, count − 1 dividers and a circle for each typed
 * character. Sizes and colours come from styled attributes read once in the constructor, with
 * density-based defaults.
 */
package com.mibelix.ibike.ui.widgets.wallet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mibelix.ibike.R;

/**
 * The boxes of a payment password: one cell a digit (pwd_circle_count, 6 by default), a filled
 * circle in each cell already typed, never the digit itself. Attrs: pwd_bg_color,
 * pwd_board_color, pwd_board_size, pwd_board_corner_size, pwd_divider_color, pwd_divider_size,
 * pwd_circle_color, pwd_circle_radius.
 */
public class PasswordView extends View {

    private final StringBuilder password = new StringBuilder();
    private final int count;
    private final int bgColor;
    private final int boardColor;
    private final float boardSize;
    private final float cornerSize;
    private final int dividerColor;
    private final float dividerSize;
    private final int circleColor;
    private final float circleRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PasswordView);
        bgColor = a.getColor(R.styleable.PasswordView_pwd_bg_color, Color.WHITE);
        boardColor = a.getColor(R.styleable.PasswordView_pwd_board_color, Color.LTGRAY);
        boardSize = a.getDimension(R.styleable.PasswordView_pwd_board_size, density);
        cornerSize = a.getDimension(R.styleable.PasswordView_pwd_board_corner_size, 4 * density);
        dividerColor = a.getColor(R.styleable.PasswordView_pwd_divider_color, Color.LTGRAY);
        dividerSize = a.getDimension(R.styleable.PasswordView_pwd_divider_size, density);
        circleColor = a.getColor(R.styleable.PasswordView_pwd_circle_color, Color.BLACK);
        circleRadius = a.getDimension(R.styleable.PasswordView_pwd_circle_radius, 6 * density);
        // Number of cells: it sets the cap in addPassword, the length isComplete waits for, and
        // how many parts onDraw splits the width into.
        count = a.getInt(R.styleable.PasswordView_pwd_circle_count, 6);
        a.recycle();
    }

    /**
     * Adds one digit; ignored once all cells are full.
     */
    public void addPassword(String digit) {
        // Appends only while fewer than count characters are held, so with one digit per call
        // there are never more circles than cells.
        if (password.length() < count) {
            password.append(digit);
            invalidate();
        }
    }

    public void deletePassword() {
        // Deleting from an empty password does nothing and skips the redraw.
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            invalidate();
        }
    }

    public void clearPassword() {
        // Unlike the two methods above, this clears and redraws even when nothing was typed.
        password.setLength(0);
        invalidate();
    }

    public String getPassword() {
        return password.toString();
    }

    public boolean isComplete() {
        return password.length() == count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float half = boardSize / 2;
        // Inset by half the border width so the centred stroke stays inside the view.
        RectF board = new RectF(half, half, w - half, h - half);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        canvas.drawRoundRect(board, cornerSize, cornerSize, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(boardSize);
        paint.setColor(boardColor);
        canvas.drawRoundRect(board, cornerSize, cornerSize, paint);
        // Cells split the full width, not the inset board. Width 600 and count 6 give 100 px cells
        // with dividers at 100, 200 … 500; three digits put circles at 50, 150 and 250.
        float cell = w / count;
        paint.setStrokeWidth(dividerSize);
        paint.setColor(dividerColor);
        for (int i = 1; i < count; i++) {
            canvas.drawLine(cell * i, 0, cell * i, h, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleColor);
        for (int i = 0; i < password.length(); i++) {
            canvas.drawCircle(cell * i + cell / 2, h / 2, circleRadius, paint);
        }
    }
}
