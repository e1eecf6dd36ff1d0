package com.mibelix.ibike.activity.route.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The older screens' list adapter: base.MyBaseAdapter plus the image loader (Universal Image
 * Loader) that their rows load pictures with; mOptions are the display options a subclass sets.
 */
public abstract class MyBaseAdapter<T> extends com.mibelix.ibike.base.MyBaseAdapter<T> {

    protected ImageLoader mImageLoader = ImageLoader.getInstance();

    protected DisplayImageOptions mOptions;

    public MyBaseAdapter(Context context) {
        super(context);
    }
}
