/*
 * Wraps Glide so callers can load a URL, a local file or a drawable resource into an ImageView
 * with one static call. Most loaders first check that the host, view and source are present and
 * otherwise load nothing. Several variants that take RequestOptions fall back to the plain loader
 * when options are missing. Others build default options with the small logo as placeholder and
 * error image, plus disk caching of decoded resources. Avatar loaders crop to a circle at a fixed
 * dp size, and the last methods expose Glide's cache and memory controls.
 */
package com.mibelix.ibike.base.component.image;

import android.app.Fragment;
import android.content.Context;
import android.widget.ImageView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.util.AppUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 图像加载、显示工具类
 */
public class GlideUtil {

    /**
     * 加载图片(不做缓存处理)
     *
     * @param host     Context | Fragment
     * @param url
     * @param imageView
     */
    public static void loadImageView(Context host, String url, ImageView imageView) {
        // Glide.with on a Context ties the load to the activity's lifecycle when the context is an
        // activity, and to the application otherwise.
        if (host != null && imageView != null && !StringUtil.isEmpty(url))
            Glide.with(host).load(url).into(imageView);
    }

    /**
     * 加载图片(不做缓存处理)
     *
     * @param host     Context | Fragment
     * @param url
     * @param imageView
     */
    public static void loadImageView(Fragment host, String url, ImageView imageView) {
        // Uses the framework Fragment, so the load is paused and cleared along with that
        // fragment's lifecycle.
        if (host != null && imageView != null && !StringUtil.isEmpty(url))
            Glide.with(host).load(url).into(imageView);
    }

    /**
     * 加载图片
     *
     * @param host     Context | Fragment
     * @param url       图片地址
     * @param imageView
     * @param options
     */
    public static void loadImageView(Context host, String url, ImageView imageView, RequestOptions options) {
        // With null options but a valid host, view and url, the image still loads, only without
        // options; every other failed check also goes to the plain loader, whose own checks then
        // decide.
        if (host != null && imageView != null && !StringUtil.isEmpty(url) && options != null)
            Glide.with(host).load(url).apply(options).into(imageView);
        else loadImageView(host, url, imageView);
    }

    /**
     * 加载图片
     *
     * @param host     Context | Fragment
     * @param url       图片地址
     * @param imageView
     * @param options   图片加载选项
     */
    public static void loadImageView(Fragment host, String url, ImageView imageView, RequestOptions options) {
        if (host != null && imageView != null && !StringUtil.isEmpty(url) && options != null)
            Glide.with(host).load(url).apply(options).into(imageView);
        else loadImageView(host, url, imageView);
    }

    /**
     * 加载图片
     *
     * @param host     Context | Fragment
     * @param url
     * @param imageView
     */
    public static void loadImageViewDefaultAnimWithOutPlace(Context host, String url, ImageView imageView) {
        // Only an error image is set and no placeholder, so the view shows nothing while the load
        // is in progress.
        RequestOptions options = new RequestOptions().error(R.drawable.ibike_logo_small_bg).diskCacheStrategy(DiskCacheStrategy.RESOURCE);// 缓存图片
        if (host != null && imageView != null && !AppUtils.isEmpty(url))
            Glide.with(host).load(url).
                    transition(GenericTransitionOptions.with(R.anim.glide_fade_in)).
                    apply(options).into(imageView);
    }

    /**
     * 加载图片
     */
    public static void loadImageViewDefaultOption(Context host, String url, ImageView imageView) {
        if (host != null && imageView != null && !StringUtil.isEmpty(url)) {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ibike_logo_small_bg).error(R.drawable.ibike_logo_small_bg).diskCacheStrategy(DiskCacheStrategy.RESOURCE);// 缓存图片
            // This is a case-sensitive suffix test on the whole url. "a.gif" decodes as an
            // animated GifDrawable, while "a.GIF", or a url with a query string after the
            // extension, goes through the default drawable path.
            if (url.endsWith("gif"))
                Glide.with(host).asGif().load(url).apply(options).into(imageView);
            else
                Glide.with(host).load(url).apply(options).into(imageView);
        } else
            loadImageView(host, url, imageView);
    }

    /**
     * 加载本地图片
     */
    public static void loadFileImageViewDefaultOption(Context host, String path, ImageView imageView) {
        if (host != null && imageView != null && !StringUtil.isEmpty(path)) {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ibike_logo_small_bg).error(R.drawable.ibike_logo_small_bg).diskCacheStrategy(DiskCacheStrategy.RESOURCE);// 缓存图片
            // The string is used as a filesystem path; a missing or unreadable file ends in the
            // error logo.
            File file = new File(path);
            Glide.with(host).load(file).apply(options).into(imageView);
        }
    }


    /**
     * 默认头像加载(按照指定大小最标，必须大于0指定的范围，如果小于，会保持显示为指定的大小)
     *
     * @param host
     * @param url
     * @param iv
     * @param sizeDp
     */
    private static void loadImageViewDefaultPortraitBySize(Context host, String url, ImageView iv, int sizeDp) {
        // ScreenUtil.dip2px turns the dp size into pixels. override(px, px) makes Glide decode to
        // that square size instead of measuring the view, and circleCrop then cuts a centred
        // circle from it. disallowHardwareConfig keeps the bitmap in a software config, so its
        // pixels stay readable and drawable on a software canvas.
        if (host != null && iv != null && !StringUtil.isEmpty(url)) {
            int px = ScreenUtil.dip2px(host, sizeDp);
            RequestOptions options = new RequestOptions().
                    placeholder(R.drawable.avatar).//设置预览图片
                            error(R.drawable.avatar).//设置异常时显示的图片
                            disallowHardwareConfig().// 不允许使用硬件渲染
                            diskCacheStrategy(DiskCacheStrategy.RESOURCE).//缓存图片
                            override(px, px).circleCrop();
            Glide.with(host).load(url).apply(options).into(iv);
        } else {
            loadImageView(host, url, iv);
        }
    }

    /**
     * Same 50 dp circular load as the default portrait loader, but with the team logo as
     * placeholder and error image.
     */
    public static void loadImageViewDefaultTeamPortraitBySize(Context host, String url, ImageView iv) {
        if (host != null && iv != null && !StringUtil.isEmpty(url)) {
            int px = ScreenUtil.dip2px(host, 50);
            RequestOptions options = new RequestOptions().
                    placeholder(R.drawable.icon_team_default_logo).//设置预览图片
                            error(R.drawable.icon_team_default_logo).//设置异常时显示的图片
                            disallowHardwareConfig().// 不允许使用硬件渲染
                            diskCacheStrategy(DiskCacheStrategy.RESOURCE).//缓存图片
                            override(px, px).circleCrop();
            Glide.with(host).load(url).apply(options).into(iv);
        } else {
            loadImageView(host, url, iv);
        }
    }

    /**
     * 默认头像加载(显示大小45dp)
     *
     * @param host
     * @param url
     * @param iv
     */
    public static void loadImageViewDefaultPortrait45(Context host, String url, ImageView iv) {
        loadImageViewDefaultPortraitBySize(host, url, iv, 45);
    }

    /**
     * 默认头像加载(显示大小50dp)
     *
     * @param host
     * @param url
     * @param iv
     */
    public static void loadImageViewDefaultPortrait(Context host, String url, ImageView iv) {
        loadImageViewDefaultPortraitBySize(host, url, iv, 50);
    }

    /**
     * 默认头像加载(显示大小55dp)
     *
     * @param host
     * @param url
     * @param iv
     */
    public static void loadImageViewDefaultPortrait55(Context host, String url, ImageView iv) {
        loadImageViewDefaultPortraitBySize(host, url, iv, 55);
    }

    /**
     * 默认头像加载(显示大小60dp)
     *
     * @param host
     * @param url
     * @param iv
     */
    public static void loadImageViewDefaultPortrait60(Context host, String url, ImageView iv) {
        loadImageViewDefaultPortraitBySize(host, url, iv, 60);
    }

    /**
     * 默认头像加载(显示大小70dp)
     *
     * @param host
     * @param url
     * @param iv
     */
    public static void loadImageViewDefaultPortrait70(Context host, String url, ImageView iv) {
        loadImageViewDefaultPortraitBySize(host, url, iv, 70);
    }

    /**
     * 加载图片，根据传入的图片宽高决定加载的图片大小(必须大于0指定的范围，如果小于，会保持显示为指定的大小)
     *
     * @param context
     * @param url
     * @param width
     * @param height
     * @param iv
     * @param options
     */
    public static void loadImageViewSize(Context context, String url, int width, int height, ImageView iv, RequestOptions options) {
        // override gives Glide a fixed target size in pixels; with null options no size is applied
        // and the url loads unsized through the fallback.
        if (options != null)
            options.override(width, height);
        loadImageView(context, url, iv, options);
    }

    /**
     * 加载图片，占位图、错误图采用自定义图片
     *
     * @param context
     * @param url
     * @param iv
     * @param placedrawable
     * @param errdrawable
     * @param options
     */
    public static void loadImageViewCustomHolder(Context context, String url, ImageView iv, int placedrawable, int errdrawable, RequestOptions options) {
        // A null options object is replaced by a fresh one, so the custom placeholder and error
        // image still reach the four-argument loader instead of its no-options fallback.
        if (options != null) {
            options.placeholder(placedrawable).error(errdrawable);
        } else {
            options = new RequestOptions().placeholder(placedrawable).error(errdrawable);
        }

        loadImageView(context, url, iv, options);
    }

    /**
     * 加载图片，禁止加载内存缓存
     *
     * @param context
     * @param url
     * @param iv
     * @param options
     */
    public static void loadImageViewSkipCache(Context context, String url, ImageView iv, RequestOptions options) {
        // Only the memory cache is skipped; disk caching follows whatever strategy the options
        // carry, so a repeat load can still be served from disk.
        if (options != null) {
            options.skipMemoryCache(true);
        } else {
            options = new RequestOptions().skipMemoryCache(true);
        }
        loadImageView(context, url, iv, options);
    }

    /**
     * 使用高优先级加载，只使用在当前可视图片
     *
     * @param context
     * @param url
     * @param iv
     * @param options
     */
    public static void loadImageViewPriorityHigh(Context context, String url, ImageView iv, RequestOptions options) {
        // HIGH moves this request ahead of normal-priority requests that are waiting in Glide's
        // queue.
        if (options != null) {
            options.priority(Priority.HIGH);
        } else {
            options = new RequestOptions().priority(Priority.HIGH);
        }
        loadImageView(context, url, iv, options);
    }

    /**
     * 加载图片，带渐显动画
     */
    public static void loadImageViewDefaultAnim(Context host, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ibike_logo_small_bg).error(R.drawable.ibike_logo_small_bg).diskCacheStrategy(DiskCacheStrategy.RESOURCE);// 缓存图片
        if (host != null && imageView != null && !StringUtil.isEmpty(url)) {
            // GenericTransitionOptions plays the glide_fade_in view animation when the image
            // arrives; Glide skips the animation for memory-cache hits.
            Glide.with(host).load(url).transition(GenericTransitionOptions.with(R.anim.glide_fade_in)).apply(options).into(imageView);
        }
    }

    /**
     * 加载图片，带渐显动画,另可以传入选项
     *
     * @param host
     * @param url
     * @param imageView
     * @param options
     */
    public static void loadImageViewDefaultAnim(Context host, String url, ImageView imageView, RequestOptions options) {
        // Caller options replace the defaults entirely rather than merging with them, so passed
        // options drop the logo placeholder unless the caller sets one.
        if (options == null)
            options = new RequestOptions().placeholder(R.drawable.ibike_logo_small_bg).error(R.drawable.ibike_logo_small_bg).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // 缓存图片
        if (host != null && imageView != null && !StringUtil.isEmpty(url)) {
            Glide.with(host).load(url).transition(GenericTransitionOptions.with(R.anim.glide_fade_in)).apply(options).into(imageView);
        }
    }

    /**
     * 使用传入选项
     *
     * @param url
     * @param imageView
     * @param options
     */
    public static void loadImageViewDefaultAnim(String url, ImageView imageView, RequestOptions options) {
        if (options == null)
            options = new RequestOptions().placeholder(R.drawable.ibike_logo_small_bg).error(R.drawable.ibike_logo_small_bg).diskCacheStrategy(DiskCacheStrategy.RESOURCE);// 缓存图片
        if (imageView != null && !StringUtil.isEmpty(url)) {
            // The context is taken from the view, so no host argument is needed and Glide binds
            // the load to the view's context.
            Glide.with(imageView.getContext()).load(url).transition(GenericTransitionOptions.with(R.anim.glide_fade_in)).apply(options).into(imageView);
        }
    }

    /**
     * 加载GIF图片为位图
     *
     * @param url
     * @param imageView
     * @param options
     */
    public static void loadGifAsBitmap(String url, ImageView imageView, RequestOptions options) {
        if (options == null)
            options = new RequestOptions().placeholder(R.drawable.ibike_logo_small_bg).error(R.drawable.ibike_logo_small_bg).diskCacheStrategy(DiskCacheStrategy.RESOURCE);// 缓存图片
        if (imageView != null && !StringUtil.isEmpty(url)) {
            // asBitmap decodes a GIF as a still image of its first frame instead of an animation.
            Glide.with(imageView.getContext()).asBitmap().load(url).transition(GenericTransitionOptions.with(R.anim.glide_fade_in)).apply(options).into(imageView);
        }
    }

    /**
     * 将传入图片资源显示在ImageView 上
     *
     * @param rid
     * @param iv
     */
    public static void loadImageViewOfResource(Context context, int rid, ImageView iv) {
        // There are no null checks here, so the caller must pass a non-null context and view; the
        // same holds for the four-argument resource overload below.
        Glide.with(context).load(rid).into(iv);
    }

    /**
     * 将传入图片资源显示在ImageView 上
     *
     * @param rid
     * @param iv
     */
    public static void loadImageViewOfResource(int rid, ImageView iv) {
        if (iv != null) {
            Glide.with(iv.getContext()).load(rid).into(iv);
        }
    }

    /**
     * 将传入的资源及设置加载到ImageView
     *
     * @param rid
     * @param iv
     * @param options
     * @see {@link Integer}
     */
    public static void loadImageViewOfResource(int rid, ImageView iv, RequestOptions options) {
        // With null options nothing is loaded at all, unlike the url loaders, which fall back to a
        // plain load.
        if (iv != null && options != null) {
            Glide.with(iv.getContext()).load(rid).apply(options).into(iv);
        }
    }

    /**
     * 将传入的资源及设置加载到ImageView
     *
     * @param rid
     * @param iv
     * @param options
     * @see {@link Integer}
     */
    public static void loadImageViewOfResource(Context context, int rid, ImageView iv, RequestOptions options) {
        Glide.with(context).load(rid).apply(options).into(iv);
    }


    /**
     * 加载圆角图片
     *
     * @param host
     * @param url
     * @param imageView
     * @param transform
     */
    public static void loadRoundedCornersImageView(Context host, String url, ImageView imageView, MultiTransformation transform) {
        // If only the transform is missing, the image still loads, just without rounding.
        // bitmapTransform sets a transformation, so Glide does not add its own scale-type
        // transformation for the view.
        if (host == null || imageView == null || StringUtil.isEmpty(url) || transform == null)
            loadImageView(host, url, imageView);
        else
            Glide.with(host)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(transform)).into(imageView);
    }

    public static void clearDiskCache(Context context) {
        // Glide requires this call on a background thread and throws if it is made on the main
        // thread.
        Glide.get(context).clearDiskCache();
    }

    public static void clearMemory(Context context) {
        // Unlike clearing the disk cache, this must run on the main thread.
        Glide.get(context).clearMemory();
    }

    public static void trimMemory(Context context, int level) {
        // level is a ComponentCallbacks2 trim level as received in onTrimMemory; Glide trims its
        // caches according to how severe it is.
        Glide.get(context).trimMemory(level);
    }

    public static void clearView(ImageView view) {
        // Cancels any pending load for the view and releases its resources; the view must not be
        // null, since its context is read first.
        Glide.with(view.getContext()).clear(view);
    }
}
