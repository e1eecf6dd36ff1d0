/*
 * Draws a horizontal stacked bar in the top half of the view, with one colored segment per
 * non-zero percentage and its "N%" label centered in white, plus a row of black boundary labels at
 * three quarters of the height. The setters store the caller's lists and invalidate so that onDraw
 * repaints with them. onDraw reads ratios and colors by the same index as percentages, so those
 * two lists must be at least as long as percentages.
 */
package com.mibelix.ibike.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CadenceView extends View {

    private List<Float> ratios = new ArrayList<>();
    private List<Integer> colors = new ArrayList<>();
    private List<Integer> percentages = new ArrayList<>();
    private List<String> numbers = new ArrayList<>();
    /**
     * Pixel size for the shared paint; the constructor and setTextSize keep the paint in step with
     * it.
     */
    private float textSize = 30;
    private Paint paint = new Paint();
    private Rect textBounds = new Rect();

    public CadenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        // With centered alignment, every x passed to drawText below is the middle of the label,
        // not its left edge.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRatios(List<Float> ratios) {
        this.ratios = ratios;
        invalidate();
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
        invalidate();
    }

    public void setPercentages(List<Integer> percentages) {
        this.percentages = percentages;
        invalidate();
    }

    public void setNumbers(List<String> numbers) {
        this.numbers = numbers;
        invalidate();
    }

    public void setTextSize(float size) {
        this.textSize = size;
        paint.setTextSize(textSize);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        int topHeight = height / 2;
        // Integer arithmetic: a height of 101 gives a bar bottom of 50 and a label row at 75.
        int bottomHeight = height / 4 * 3;

        float left = 0;
        int count = 0;
        for (int i = 0; i < percentages.size(); i++) {
            if (percentages.get(i) == 0) {
                // A zero-percent segment is skipped entirely, so left does not advance and the
                // next drawn segment starts where the last one ended.
                continue;
            }
            count++;
            paint.setColor(colors.get(i));
            float length = ratios.get(i) * width;
            float right = left + length;
            canvas.drawRect(left, 0, right, topHeight, paint);
            paint.setColor(Color.WHITE);
            String percentage = percentages.get(i) + "%";
            paint.getTextBounds(percentage, 0, percentage.length(), textBounds);
            float textX = left + length / 2;
            // The baseline is offset by half the text height to center the label in the bar; a bar
            // 50 high with text 20 high gives a baseline at 35.
            float textY = topHeight / 2 + textBounds.height() / 2;
            canvas.drawText(percentage, textX, textY, paint);
            left = right;
        }
        paint.setColor(Color.BLACK);

        // Zero ratios are dropped, and a segment the bar skips adds no width, so that each label
        // stays at the right edge of its drawn segment. numbers
        // must not be longer than the number of non-zero ratios.
        List<Float> numberRatios = new ArrayList<>();
        for (int i = 0; i < ratios.size(); i++) {
            float ratio = ratios.get(i);
            if (ratio != 0) {
                numberRatios.add(i < percentages.size() && percentages.get(i) == 0 ? 0f : ratio);
            }
        }

        float number_x = 0;
        for (int m = 0; m < numbers.size(); m++) {
            float numberRatio = numberRatios.get(m);
            // Labels sit at cumulative boundaries: ratios 0.3, 0.5, 0.2 with percentages 30, 0, 70
            // on a 1000 px view give x positions 300, 300 and 500.
            number_x += numberRatio * width;
            String number = numbers.get(m);
            paint.getTextBounds(number, 0, number.length(), textBounds);

            // With a single visible segment, the label moves to the middle and is shown as a
            // range, so "120" becomes "0 - 120".
            if (count == 1) {
                number_x = 0.5f * width;
                number = "0 - " + number;
            }
            float number_y = bottomHeight + textBounds.height() / 2;
            canvas.drawText(number, number_x, number_y, paint);
        }
    }
}
