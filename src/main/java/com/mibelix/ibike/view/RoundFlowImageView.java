package com.mibelix.ibike.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round head picture of the level screen (a RoundImageView).
 */
public class RoundFlowImageView extends RoundImageView {

    public RoundFlowImageView(Context context) {
        super(context);
    }

    public RoundFlowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
