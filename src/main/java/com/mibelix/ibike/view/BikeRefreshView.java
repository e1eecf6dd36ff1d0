/*
 * A refresh indicator for BikePullRefreshLayout that shows an animated drawable, starts it when a
 * refresh begins and stops it when the layout calls stop. Pull progress is ignored, so the image
 * does not change while dragging.
 */
package com.mibelix.ibike.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mibelix.ibike.R;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

public class BikeRefreshView extends AppCompatImageView implements QMUIPullRefreshLayout.IRefreshView {

    public Animatable animatable;

    public BikeRefreshView(Context context) {
        super(context, null);
        init();
    }

    public BikeRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BikeRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(){
        setImageResource(R.drawable.loading_dialog_image);
        if(animatable == null){
            // The drawable must implement Animatable or this cast throws. init runs only from the
            // one-argument constructor, so views built from attributes keep animatable null and
            // the null checks below skip them.
            animatable = (Animatable) getDrawable();
        }
    }

    @Override
    public void onPull(int offset, int total, int overPull) {

    }

    @Override
    public void doRefresh() {
        if(animatable != null && !animatable.isRunning()){
            animatable.start();
        }
    }

    @Override
    public void stop() {
        if(animatable != null && animatable.isRunning()){
            animatable.stop();
        }
    }
}
