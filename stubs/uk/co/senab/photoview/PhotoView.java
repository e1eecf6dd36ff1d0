/*
 * Stand-in for uk.co.senab.photoview.PhotoView as this app uses it: the served PhotoView 1.2.4
 * (com.github.chrisbanes.photoview:library) lacks load(url, placeholder, listener), which
 * module.ahead.PhotoViewActivity calls. This class takes the served PhotoView's place; zoom, taps
 * and long presses hand on to the served PhotoViewAttacher, and load fetches the picture through
 * Glide and reports to the listener when it is shown.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class PhotoView extends ImageView {

    /** Progress of a load: percentage 0..100; isComplete once the load ended. */
    public interface OnProgressListener {
        void onProgress(boolean isComplete, int percentage, long bytesRead, long totalBytes);
    }

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new PhotoViewAttacher(this);
    }

    /**
     * Shows placeholder, then the picture at url once Glide has fetched it.
     */
    public void load(String url, int placeholder, OnProgressListener listener) {
        setImageResource(placeholder);
        listener.onProgress(false, 0, 0, 0);
        Glide.with(getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                setImageBitmap(resource);
                long bytes = resource.getByteCount();
                listener.onProgress(true, 100, bytes, bytes);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onProgress(true, 0, 0, 0);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholderDrawable) {
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (attacher != null) {
            attacher.setScaleType(scaleType);
        } else {
            super.setScaleType(scaleType);
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        attacher.setOnLongClickListener(l);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }
}
