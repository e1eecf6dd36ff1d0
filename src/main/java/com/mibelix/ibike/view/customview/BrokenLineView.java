/*
 * Draws integer samples as one white polyline, scaling each value against maxNumber for height and
 * spacing samples width*5/duration pixels apart. Data can be appended at any time; addData and
 * onDraw lock dataList so an append and a draw do not interleave, and each append requests a
 * redraw. A long press, and any drag after it, selects the sample under the finger and draws gray
 * crosshair lines through it with a yellow dot. Lifting the finger clears the selection and passes
 * four empty strings to the TouchMoveListener.
 */
package com.mibelix.ibike.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mibelix.ibike.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 实现单折线
 */
public class BrokenLineView extends View {

    /**
     * A white, 3 px, anti-aliased stroke used only for the polyline.
     */
    private Paint paintLine;
    /**
     * 最大值
     */
    private int maxNumber;
    /**
     * 需要显示的数据集合
     */
    private ArrayList<Integer> dataList;
    /**
     * 展示时长，每5个单位对应一个数据点
     */
    private int duration;

    /**
     * Used for the crosshair and the dot; its color and width are reset before each use in
     * drawTouchLines.
     */
    private Paint mPaint;
    /**
     * True from a long press until the finger lifts; it gates both crosshair drawing and drag
     * tracking.
     */
    private boolean longPressFlag = false;

    public BrokenLineView(Context context) {
        super(context);
        init();
    }

    public BrokenLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrokenLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initData();
        initDetector();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, and the detector's result becomes this view's touch
        // result.
        return detector.onTouchEvent(event);
    }

    private GestureDetector detector;

    private void initDetector() {
        detector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            /**
             * 触摸屏，手指刚接触屏幕
             * @param e MotionEvent
             */
            @Override
            public boolean onDown(MotionEvent e) {
                LogUtil.e("BrokenLineView", "onDown");
                return true;
            }

            @Override
            public boolean onDown2(MotionEvent e) {
                LogUtil.e("BrokenLineView", "onDown2");
                return false;
            }

            @Override
            public boolean onUp(MotionEvent e) {
                LogUtil.e("BrokenLineView", "onUp");
                // Lifting the finger clears the crosshair whether or not a long press happened.
                hideTouchLine();
                return true;
            }

            @Override
            public boolean onUp2(MotionEvent e) {
                LogUtil.e("BrokenLineView", "onUp2");
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                LogUtil.e("BrokenLineView", "onShowPress");
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                LogUtil.e("BrokenLineView", "onSingleTapUp");
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                LogUtil.e("onScroll", getActionName(e2) + "  Y: " + distanceY + "  e2: " + e2.getRawY());
                if (e2.getAction() == MotionEvent.ACTION_MOVE) {
                    // A drag moves the crosshair only after a long press has set longPressFlag; a
                    // plain swipe only logs.
                    if (longPressFlag) {
                        showTouchLine(e2.getX());
                    }
                }
                return true;
            }

            //长按
            @Override
            public void onLongPress(MotionEvent e) {
                //处理触摸事件

                showTouchLine(e.getX());
                LogUtil.e("onLongPress", getActionName(e));

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                LogUtil.e("BrokenLineView", "onFling");
                return true;
            }
        });
    }


    private void initData() {
        mPaint = new Paint();
        dataList = new ArrayList<>();
        paintLine = new Paint();
        // With duration 1, samples are five view widths apart, so only the first sample is on
        // screen until setDuration is called.
        duration = 1;
        paintLine.setStrokeWidth(3);
        paintLine.setColor(Color.parseColor("#FFFFFF"));
        // 非锯齿
        paintLine.setAntiAlias(true);
        paintLine.setStyle(Paint.Style.STROKE);
    }

    /**
     * 设置最大值
     */
    public void setMaxNumber(int maxNumber) {
        // This value is drawn at the top edge, and it divides the height, so it must be above zero
        // before data is drawn; its default is 0.
        this.maxNumber = maxNumber;
    }

    /**
     * 设置时间间隔 xxs
     */
    public void setDuration(int duration) {
        // duration/5 samples fill the width; e.g. 60 gives 12 samples, 50 px apart on a 600 px
        // view. No redraw is requested here.
        this.duration = duration;
    }

    /**
     * Builds labels only for the log lines in the gesture callbacks.
     */
    private String getActionName(MotionEvent event) {
        String actionName = "";
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                actionName = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_UP:
                actionName = "ACTION_UP";
                break;
            case MotionEvent.ACTION_MOVE:
                actionName = "ACTION_MOVE";
                break;
            default:
                actionName = "other action";
                break;
        }
        return actionName;

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mHeight = this.getHeight();
        int mWidth = this.getWidth();

        // Holding the list's lock across both passes stops addData on another thread from changing
        // dataList while it is read.
        synchronized (dataList) {
            drawBrokenLine(canvas, mWidth, mHeight);

            drawTouchLines(canvas, mWidth, mHeight);
        }

    }

    private void drawBrokenLine(Canvas canvas, int mWidth, float mHeight) {
        if (null != dataList && dataList.size() >= 1) {
            // e.g. width 600 and duration 60 give 50 px per sample; height 300 and maxNumber 100
            // give 3 px per unit, so a value of 40 at index 2 is drawn at (100, 180).
            float eachWidth = (float) (mWidth * 5.0 / duration);
            float eachHeight = (float) (mHeight * 1.0 / maxNumber);

            Path path = new Path();
            // The path starts at the bottom-left corner, so its first segment rises straight up to
            // the first sample at x = 0.
            path.moveTo(0, mHeight);
            for (int i = 0; i < dataList.size(); i++) {
                path.lineTo(i * eachWidth, mHeight - dataList.get(i) * eachHeight);
            }

            canvas.drawPath(path, paintLine);
        }
    }

    private int touchIndex;

    private void drawTouchLines(Canvas canvas, int mWidth, int mHeight) {
        if (longPressFlag) {
            float eachWidth = (float) (mWidth * 5.0 / duration);
            float touchX = eachWidth * touchIndex;

            // touchIndex is -1 after a release and can point past the samples added so far, so
            // only an index inside dataList draws anything.
            if (touchIndex >= 0 && touchIndex <= dataList.size() - 1) {

                // This is the same y as the polyline point: value 40, maxNumber 100 and height 300
                // give 180.
                float eachHeight = (float) (mHeight - dataList.get(touchIndex) * 1.0 / maxNumber * mHeight);

                mPaint.setColor(Color.parseColor("#999999"));
                mPaint.setStrokeWidth(0);

                // A horizontal line at the sample's height, a vertical line at its x, then a 10 px
                // yellow dot where the two cross.
                canvas.drawLine(0, eachHeight, mWidth, eachHeight, mPaint);
                canvas.drawLine(touchX, 0, touchX, mHeight, mPaint);
                mPaint.setColor(Color.parseColor("#FFC125"));
                mPaint.setStrokeWidth(10);
                canvas.drawPoint(touchX, eachHeight, mPaint);
            }
        }
    }


    private void hideTouchLine() {
        // -1 keeps drawTouchLines from drawing until a new long press sets an index.
        touchIndex = -1;
        longPressFlag = false;
        if(null != touchMoveListener){
            touchMoveListener.change("" , "" , "" , "");
        }
        postInvalidate();
    }


    /**
     * @param x 横坐标
     */
    private void showTouchLine(float x) {
        longPressFlag = true;
        float eachWidth = (float) (getWidth() * 5.0 / duration);
        // Finds the first i whose edge i*eachWidth reaches x and selects sample i-1, the one at or
        // left of the finger; width 600, duration 60 and x 120 give edges 50, 100, 150, so
        // touchIndex becomes 2. Past the last edge, or with duration under 5 so the loop never
        // runs, touchIndex keeps its previous value.
        int dataSize = duration / 5;
        for (int i = 1; i <= dataSize; i++) {
            if (i * eachWidth >= x) {
                touchIndex = i - 1;
                break;
            }
        }
        postInvalidate();
    }

    /**
     * Within this class it is called only from hideTouchLine.
     */
    private TouchMoveListener touchMoveListener;

    public void setTouchMoveListener(TouchMoveListener listener) {
        this.touchMoveListener = listener;
    }

    public interface TouchMoveListener {
        void change(String amp, String vol, String temp, String salt);
    }


    /**
     * 可以无限往该集合添加数据，添加完之后，实时刷新
     */
    public void addData(int num) {
        // postInvalidate may be called off the UI thread, so addData can run on a worker thread.
        synchronized (dataList) {
            dataList.add(num);
        }
        postInvalidate();
    }

    /**
     * Appends the whole list in order and requests a single redraw.
     */
    public void addDataList(List<Integer> list) {
        dataList.addAll(list);
        postInvalidate();
    }

    public void setColor(int color) {
        if (null != paintLine) {
            // Also widens the stroke to 4 px; the change shows on the next draw, since no redraw
            // is requested here.
            paintLine.setStrokeWidth(4);
            paintLine.setColor(color);
        }
    }



}
