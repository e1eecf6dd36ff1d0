/*
 * Lays out album photos as a three-column grid of square GifImageViews. Each cell's side is
 * computed once from the screen width, and a size suffix is appended to qualifying URLs. A URL
 * ending in "gif" is loaded through the GIF path with shared request options, and anything else
 * goes through the default animated loader.
 */
package com.mibelix.ibike.module.user.adapter;

import android.content.Context;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.adapter.BaseCompatAdapter;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.ui.custom.GifImageView;
import com.mibelix.ibike.util.MeasureUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * description：用户相册适配器
 */

public class UserAlbumAdapter extends BaseCompatAdapter<Album, BaseViewHolder> {

    private Context context;
    /**
     * Side length of each square cell in pixels; it stays 0 with the single-argument constructor.
     */
    private int imageWidth = 0;
    private RequestOptions requestOptions;

    /**
     * Leaves context and requestOptions null and imageWidth 0.
     */
    public UserAlbumAdapter(int layoutResId) {
        super(layoutResId);
    }

    public UserAlbumAdapter(int layoutResId, List<Album> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        // Two 3dp gaps are removed before splitting into three columns. At density 3, a width of
        // 1080 gives (1080 − 18) / 3 = 354.
        imageWidth = (MeasureUtils.getWidth(context) - ScreenUtil.dip2px(context, 3f) * 2) / 3;
        // These options are used only by the GIF branch; a placeholder and an error image are set,
        // and decoded resources are disk-cached.
        requestOptions = new RequestOptions().placeholder(R.drawable.ibike_logo_small_bg).error(R.drawable.ibike_logo_small_bg).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    @Override
    protected void convert(BaseViewHolder helper, Album item) {
        GifImageView image = helper.getView(R.id.album_image);
        helper.addOnClickListener(R.id.album_image);
        String url = item.getPhotoUrl();
        if (url != null) {
            // Matching URLs without "gif" anywhere get a size suffix. With imageWidth 354, "x.jpg"
            // becomes "x.jpg@354w_354h", so the result no longer ends in "gif".
            if (url.contains("blackbirdsport")) {
                if (!url.contains("gif")) {
                    url = url + "@" + imageWidth + "w_" + imageWidth + "h";
                }
            }
        }
        if (image != null) {
            image.getLayoutParams().width = imageWidth;
            image.getLayoutParams().height = imageWidth;
            if (!StringUtil.isEmpty(url)) {
                // The GIF check uses endsWith while the suffix check uses contains, so only URLs
                // that actually end in "gif" take the GIF path.
                if (url.endsWith("gif")) {
                    image.setGif(true);
                    GlideUtil.loadGifAsBitmap(url, image, requestOptions);
                } else {
                    image.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(context, url, image);
                }
            }
        }
    }
}
