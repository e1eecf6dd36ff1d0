package com.mibelix.ibike.view.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture view of a point's scene (PointViewActivity keeps one). It shows the picture like
 * an ImageView. The older activity.ImageDetailActivity also hands it its screen and the visible
 * area's size in pixels.
 */
public class DragImageView extends ImageView {

    private Activity mActivity;
    private int screen_H;
    private int screen_W;

    public DragImageView(Context context) {
        super(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setScreen_H(int screen_H) {
        this.screen_H = screen_H;
    }

    public void setScreen_W(int screen_W) {
        this.screen_W = screen_W;
    }
}
