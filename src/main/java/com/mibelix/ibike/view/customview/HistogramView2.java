package com.mibelix.ibike.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mibelix.ibike.module.device.bean.CourseStep;

import java.util.List;

/**
 * The course steps as bars across the whole view, without the minute axis of HistogramView: each
 * bar as wide as its share of the duration and as tall as its share of maxBaseNum; with
 * isDrawAchieve the achieved part (achieveNum percent) is shaded over it.
 */
public class HistogramView2 extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint achievePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<CourseStep> courseSteps;
    private int courseDuration;
    private int maxBaseNum;
    private boolean isDrawAchieve;

    public HistogramView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        achievePaint.setColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
    }

    public void updateViewData(List<CourseStep> list, int courseDuration, int maxBaseNum, boolean isDrawAchieve) {
        this.courseSteps = list;
        this.courseDuration = courseDuration;
        this.maxBaseNum = maxBaseNum;
        this.isDrawAchieve = isDrawAchieve;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (courseSteps == null || courseDuration <= 0 || maxBaseNum <= 0) {
            return;
        }
        float h = getHeight();
        float x = 0;
        for (CourseStep step : courseSteps) {
            float right = x + getWidth() * (float) step.getDuration() / courseDuration;
            float top = h - h * step.getBaseNum() / maxBaseNum;
            barPaint.setColor(Color.parseColor(step.getColor()));
            canvas.drawRect(x, top, right, h, barPaint);
            if (isDrawAchieve) {
                float achieved = step.getBaseNum() * step.getAchieveNum() / 100f;
                canvas.drawRect(x, h - h * achieved / maxBaseNum, right, h, achievePaint);
            }
            x = right;
        }
    }
}
