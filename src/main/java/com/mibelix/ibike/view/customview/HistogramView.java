/*
 * Draws a course as bars above a baseline with six minute labels. Each step's width is its share
 * of the total duration, and its height is its base value relative to the maximum, optionally
 * overlaid with a translucent achieved part. updateViewData supplies the data and triggers a
 * redraw, and onDraw draws nothing before that call; sizes come from onSizeChanged.
 */
package com.mibelix.ibike.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.bean.CourseStep;
import com.mibelix.ibike.util.PublicUtils;

import java.util.List;

public class HistogramView extends View {

    private Paint mLinePaint = new Paint();
    private Paint mGreenPaint = new Paint();
    private Paint mTextPaint = new Paint();
    private List<CourseStep> courseSteps;
    private float mScale;
    private int courseDuration, maxBaseNum;
    private boolean isDrawAchieve;
    private float viewWidth, viewHeight;

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setARGB(255, 255, 255, 255);
        mTextPaint.setARGB(255, 255, 255, 255);
        mGreenPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);
        mGreenPaint.setAntiAlias(true);
        mLinePaint.setAntiAlias(true);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The density converts the dp margins and text sizes used in onDraw to pixels.
        mScale = metrics.density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = (float) w;
        viewHeight = (float) h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (courseSteps == null || mTextPaint == null || mLinePaint == null || mGreenPaint == null) {
            return;
        }
        mLinePaint.setStrokeWidth(mScale);

        // Margins are in dp: 70 on each side, matching the 140 subtracted below, and 50 under the
        // baseline.
        float left = 70;
        float bottom = 50;

        // 画底部横线
        canvas.drawLine(left * mScale, viewHeight - bottom * mScale, viewWidth - left * mScale,
                viewHeight - bottom * mScale, mLinePaint);

        mTextPaint.setTextSize(mScale * 12f);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        int startX = (int) (left * mScale);

        // 画每段矩形
        for (int i = 0; i < courseSteps.size(); i++) {
            double width = 1.0 * courseSteps.get(i).getDuration() / courseDuration;
            int x = (int) (startX + width * (viewWidth - 140 * mScale));
            int y = (int) (viewHeight - bottom * mScale);
            // The height scales with y, the baseline's distance from the top, so a step equal to
            // maxBaseNum reaches the top; with y 400, a max of 200 and a base of 100, the bar top
            // is at 200.
            int showY = y - (int) (y * 1.0 / maxBaseNum * courseSteps.get(i).getBaseNum());

            mGreenPaint.setColor(Color.parseColor(courseSteps.get(i).getColor()));
            canvas.drawRect(new RectF(startX, showY, x, y), mGreenPaint);

            if (isDrawAchieve) {

                // achieveNum is taken as a percentage of the step's base value and drawn over the
                // same bar from the baseline.
                double showYAchieveHeight = 1.0 * (courseSteps.get(i).getBaseNum() *
                        courseSteps.get(i).getAchieveNum() / 100f);
                int y2 = y - (int) (y * 1.0 / maxBaseNum * showYAchieveHeight);
                mGreenPaint.setColor(getResources().getColor(R.color.semitransparent));
                canvas.drawRect(new RectF(startX, y2, x, y), mGreenPaint);
            }
            // Each bar starts where the previous one ended, so the bars fill the width when their
            // durations sum to courseDuration.
            startX = x;
        }

        // 画底部时间刻度（6段）
        float step = (float) (courseDuration / 300.0);
        startX = (int) (left * mScale);
        for (int i = 0; i < 6; i++) {
            float rawLabel = i * step;
            int labelValue = Math.round(rawLabel);
            float timeMin = (float) (labelValue * 60.0);
            if (i == 5) {
                // The last tick is pinned to the right end; for 1000 the raw label is 16.67, and
                // the tick lands at 1000 rather than at 17 minutes.
                timeMin = courseDuration;
            }

            float ratio = timeMin / courseDuration;
            int tickX = (int) (startX + ratio * (viewWidth - 140 * mScale));
            // The first tick moves one stroke width right and the others move one stroke width
            // left.
            int drawX = (int) ((i == 0) ? tickX + mScale : tickX - mScale);

            mLinePaint.setStrokeWidth(mScale);
            canvas.drawLine(drawX, viewHeight - bottom * mScale, drawX, viewHeight - 45 * mScale, mLinePaint);

            if (i == 5) {
                // An exact last label prints as an integer; otherwise the raw value goes through
                // PublicUtils.doubleRound with 1 instead of the rounded 17.
                if (labelValue == rawLabel) {
                    canvas.drawText(labelValue + "Min", drawX, viewHeight - 30 * mScale, mTextPaint);
                } else {
                    canvas.drawText(PublicUtils.doubleRound(rawLabel, 1) + "Min", drawX,
                            viewHeight - 30 * mScale, mTextPaint);
                }
            } else {
                canvas.drawText(labelValue + "Min", drawX, viewHeight - 30 * mScale, mTextPaint);
            }
        }
    }

    public void updateViewData(List<CourseStep> list, int courseDuration,
                               int maxBaseNum, boolean isDrawAchieve) {
        this.courseSteps = list;
        this.courseDuration = courseDuration;
        // Without the overlay the maximum is doubled, so the tallest bar reaches only half the
        // height.
        this.maxBaseNum = isDrawAchieve ? maxBaseNum : maxBaseNum * 2;
        this.isDrawAchieve = isDrawAchieve;
        invalidate();
    }
}
