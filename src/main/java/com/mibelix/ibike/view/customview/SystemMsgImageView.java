package com.mibelix.ibike.view.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture of a system message dialog; SystemMsgAlertDialog loads it and sizes it to the
 * picture's aspect ratio.
 */
public class SystemMsgImageView extends AppCompatImageView {

    public SystemMsgImageView(Context context) {
        super(context);
    }

    public SystemMsgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
