package com.mibelix.ibike.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture view of a point's scene (PointViewActivity keeps one). It shows the picture like
 * an ImageView; the screen calls no member of its own on it.
 */
public class DragImageView extends ImageView {

    public DragImageView(Context context) {
        super(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
