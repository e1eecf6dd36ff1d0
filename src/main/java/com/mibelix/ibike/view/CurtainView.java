/*
 * Shows route book details in a panel that slides vertically like a curtain, by scrolling its own
 * content with a Scroller. An offset of 0 shows the panel (isOpen), and an offset of curtainHeigh
 * pushes it up out of view. setRoutebook fills the text views and, half a second later, measures
 * the panel and rolls it up. Touches on the description area drag the panel, then snap it to the
 * nearer state or, for a tap, toggle it. Touches are ignored while isMove is true during an
 * animation.
 */
package com.mibelix.ibike.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.TimeUtil;

import java.text.DecimalFormat;

public class CurtainView extends RelativeLayout implements View.OnTouchListener {

    private Context mContext;
    private Scroller mScroller;

    private int downY = 0;
    private int moveY = 0;
    /**
     * The finger's drag delta, positive downward, not the view's scroll offset that getScrollY
     * returns.
     */
    private int scrollY = 0;
    private int upY = 0;
    /**
     * Height of routeBookInfoLayout, set in setRoutebook; until then it is 0 and the panel cannot
     * move.
     */
    private int curtainHeigh = 0;

    private boolean isOpen = false;
    private boolean isMove = false;

    /**
     * upDuration serves drag snaps and rolling up; downDuration serves only a tap that lowers the
     * panel.
     */
    private int upDuration = 1500;
    private int downDuration = 500;

    private TextView routeBookDistance;
    private TextView routeBookDuration;
    private TextView routeBookRampHeight;
    private TextView routeBookCreateTime;
    private TextView routeBookId;
    private TextView routeBookNickname1;
    private LinearLayout routeBookInfoLayout;
    private RelativeLayout routeBookInfoLayout2;

    private static String TAG = "CurtainView";

    public CurtainView(Context context) {
        super(context);
        init(context);
    }

    public CurtainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CurtainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mScroller = new Scroller(context);
        // Fully transparent, so whatever lies behind shows through where the panel has scrolled
        // away.
        setBackgroundColor(Color.argb(0, 0, 0, 0));

        View view = LayoutInflater.from(mContext).inflate(R.layout.curtain, null);
        routeBookInfoLayout = (LinearLayout) view.findViewById(R.id.routebook_info_message);
        routeBookInfoLayout2 = (RelativeLayout) view.findViewById(R.id.routebook_info_description);
        routeBookDistance = (TextView) view.findViewById(R.id.routebook_info_distance);
        routeBookDuration = (TextView) view.findViewById(R.id.routebook_info_duration);
        routeBookRampHeight = (TextView) view.findViewById(R.id.routebook_info_rampHeight);
        routeBookCreateTime = (TextView) view.findViewById(R.id.routebook_info_createtime);
        routeBookId = (TextView) view.findViewById(R.id.routebook_info_id);
        routeBookNickname1 = (TextView) view.findViewById(R.id.routebook_info_nickname1);
        addView(view);

        // Only the description area listens, so drags elsewhere on the panel do not move it.
        routeBookInfoLayout2.setOnTouchListener(this);
    }

    public void setRoutebook(RouteBook routeBook) {
        if (routeBook != null) {
            String distance = String.valueOf(routeBook.getDistance());
            // The digits-only check skips negative values, leaving the layout's text. Example:
            // 1500 m shows "1.5km" and 0 shows "--".
            if (!StringUtil.isEmpty(distance) && distance.matches("[0-9]+")) {
                if (routeBook.getDistance() != 0L) {
                    float distanceFloat = routeBook.getDistance() / 1000.0f;
                    DecimalFormat dfUnit = new DecimalFormat("#.##");
                    String disText = dfUnit.format(distanceFloat) + "km";
                    routeBookDistance.setText(disText);
                } else {
                    routeBookDistance.setText("--");
                }
            }

            // A non-digit or empty duration leaves the text unchanged; nonzero values are divided
            // by 60 with integer division before formatting, so 150 becomes 2.
            if (routeBook.getDuration() != null && !"".equals(routeBook.getDuration().trim()) && routeBook.getDuration().matches("[0-9]+")) {
                if (Integer.parseInt(routeBook.getDuration()) == 0) {
                    routeBookDuration.setText("--");
                } else {
                    String tt = TimeUtil.getFormatDate(Integer.parseInt(routeBook.getDuration()) / 60);
                    routeBookDuration.setText(tt);
                }
            }

            // null, empty, the literal "null" and "0" all show "--"; anything else gets an "m"
            // suffix, e.g. "85" shows "85m".
            if (routeBook.getRampHeight() != null && !"".equals(routeBook.getRampHeight()) && !"null".equals(routeBook.getRampHeight())
                    && !"0".equals(routeBook.getRampHeight())) {
                String rampHeigh = routeBook.getRampHeight() + "m";
                routeBookRampHeight.setText(rampHeigh);
            } else {
                routeBookRampHeight.setText("--");
            }

            String createTime = "\u521b\u5efa\u4e8e\uff1a" + routeBook.getCreateTime();
            routeBookCreateTime.setText(createTime);
            String routebookId = "\u7f16\u53f7\uff1a" + routeBook.getRoutebookId();
            routeBookId.setText(routebookId);
            routeBookNickname1.setText(routeBook.getNickname());

            // Measured after the delay rather than at once, because getHeight reports 0 before
            // layout. The animation scrolls from 0 up by that height, so the panel ends rolled
            // away while isOpen stays false.
            routeBookInfoLayout.postDelayed(() -> {
                curtainHeigh = routeBookInfoLayout.getHeight();
                LogUtil.d(TAG, "curtainHeigh= " + curtainHeigh);
                this.startMoveAnim(0, curtainHeigh, upDuration);
            }, 500);
        }
    }

    /**
     * 开启移动动画
     *
     * @param startY   开始位置
     * @param dy       移动距离
     * @param duration 移动时间
     */
    public void startMoveAnim(int startY, int dy, int duration) {
        isMove = true;
        // Scroller only computes positions; the redraw runs computeScroll, which actually moves
        // the content.
        mScroller.startScroll(0, startY, 0, dy, duration);
        invalidate(); // 通知UI线程的更新
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override

    public void computeScroll() {
        // Each frame applies the Scroller position and posts another redraw until the animation
        // ends, then clears isMove so touches are accepted again.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            isMove = true; //正在移动
        } else {
            isMove = false;
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!isMove) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = (int) event.getRawY();
                    event.getX();

                    // Returning true on down lets this listener receive the move and up events
                    // that follow.
                    return true;

                case MotionEvent.ACTION_UP:
                    upY = (int) event.getRawY();

                    // Under 10 px of vertical travel counts as a tap and toggles the panel.
                    if (Math.abs(upY - downY) < 10) {
                        onRopeClick();
                        return false;
                    }
                    if (downY > upY) {
                        // Example with curtainHeigh 400: an upward drag of 250 passes 200, so the
                        // panel animates from offset 250 by 150 to 400 and closes; a drag of 100
                        // animates back to 0.
                        if (isOpen) {
                            //上滑超过一半则收起，否则恢复展开
                            if (Math.abs(scrollY) > curtainHeigh / 2) {
                                startMoveAnim(getScrollY(), curtainHeigh - getScrollY(), upDuration);
                                isOpen = false;
                            } else {
                                startMoveAnim(getScrollY(), -getScrollY(), upDuration);
                                isOpen = true;
                            }
                        }
                    } else if (!isOpen) {
                        //下拉超过一半则展开，否则收起
                        if (scrollY > curtainHeigh / 2) {
                            // A downward drag while closed mirrors this: more than half the height
                            // opens to offset 0, and less returns to curtainHeigh.
                            startMoveAnim(getScrollY(), -getScrollY(), upDuration);
                            isOpen = true;
                        } else {
                            startMoveAnim(getScrollY(), curtainHeigh - getScrollY(), upDuration);
                            isOpen = false;
                        }
                    }

                    break;

                case MotionEvent.ACTION_MOVE:
                    moveY = (int) event.getRawY();
                    // While closed, a downward drag sets the offset to curtainHeigh minus the
                    // drag, so with height 400 a 150 px drag leaves offset 250.
                    scrollY = moveY - downY;
                    //向上拖动
                    if (scrollY < 0) {
                        // Upward drags while open move the content with the finger, no farther
                        // than routeBookInfoLayout's bottom edge.
                        if (isOpen) {
                            if (Math.abs(scrollY) <= routeBookInfoLayout.getBottom())
                                scrollTo(0, -scrollY);
                        }
                    } else {
                        //拉下窗帘
                        if (!isOpen && scrollY <= curtainHeigh)
                            scrollTo(0, curtainHeigh - scrollY);
                    }
                    break;
            }
        }
        // Move and up events return false, so the touched view still handles them itself.
        return false;
    }

    public void onRopeClick() {

        if (isOpen) {
            // Both directions assume the view rests at its state's offset: open scrolls 0 to
            // curtainHeigh over upDuration, and closed scrolls back to 0 over downDuration.
            startMoveAnim(0, curtainHeigh, upDuration);
        } else {
            startMoveAnim(curtainHeigh, -curtainHeigh, downDuration);
        }
        isOpen = !isOpen;

    }

}
