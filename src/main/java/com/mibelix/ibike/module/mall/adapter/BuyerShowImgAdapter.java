/*
 * Feeds a grid of square buyer-show thumbnails. The items come either from a comma-separated path
 * string or from a ready list of ImageBean items. On first inflation, getView measures the screen
 * width in dp and splits it into four columns. Entries whose path starts with "camearshow" get a
 * fixed camera drawable, and every other path is loaded through GlideUtil with centre-crop and
 * rounded corners. Rows flagged as closable show a close icon, whose click passes the row position
 * to the OnGVInterface registered through setOnGvInterface.
 */
package com.mibelix.ibike.module.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.mall.buyershow.bean.ImageBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BuyerShowImgAdapter extends BaseAdapter {
    /**
     * Column size in dp. It is recomputed only when a fresh row view is inflated, and recycled
     * rows reuse the last value.
     */
    private int width;
    private int screenWidth;
    public Activity context;
    public List<com.mibelix.ibike.module.mall.buyershow.bean.ImageBean> list;
    String regex = ",";
    /**
     * Callback for the per-item close icon. It receives the adapter position that was bound when
     * the row was last drawn.
     */
    public interface OnGVInterface {

        public void onCloseClick(int position);
    }

    public OnGVInterface onGVInterface;

    class ViewHolder {
        ImageView imageView;
        ImageView imageViewclose;
    }

    /**
     * Splits strlist on commas with limit -1, so empty pieces are kept. For example, "a,,b," gives
     * four beans, two of them with empty paths, and an empty string gives one bean with an empty
     * path. Every bean starts with close set to false.
     */
    public BuyerShowImgAdapter(Activity context, String strlist) {
        this.context = context;
        List<ImageBean> mlist = new ArrayList<ImageBean>();

        String[] ary = strlist.split(regex, -1);

        for (int i = 0; i < ary.length; i++) {
            ImageBean bean = new ImageBean();
            bean.setClose(false);
            bean.setPath(ary[i]);
            mlist.add(bean);

        }
        this.list = mlist;

    }

    /**
     * Uses the given list as is. A null list makes getCount report zero.
     */
    public BuyerShowImgAdapter(Activity context, List<ImageBean> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (null == convertView) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_imageview, null);// 找到布局文件
            holder.imageView = (ImageView) view.findViewById(R.id.id_imageview);
            holder.imageViewclose = (ImageView) view.findViewById(R.id.id_close);
            screenWidth = getScreenWidth(context);
            // Four columns with 30 dp taken out for spacing. A 360 dp wide screen gives (360 - 30)
            // / 4 = 82 dp, which UtilsL.dip2px then turns into the square override size for Glide.
            width = (screenWidth - 30) / 4;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        Log.e("sssss", list.get(position).getPath());
        // Entries whose path starts with "camearshow" act as the add-photo tile. They hide the
        // close icon and show the bundled camera drawable instead of loading the path.
        if (list.get(position).getPath().startsWith("camearshow")) {
            holder.imageViewclose.setVisibility(View.GONE);
            Glide.with(context).load(R.drawable.camear2)
                    .override((UtilsL.dip2px(context, width)), (UtilsL.dip2px(context, width)))
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                    .into(holder.imageView);
        } else {
            // Crop to fill first, then round the corners by 5 dp. The small logo stands in both
            // while loading and on failure, and only the transformed result is kept in the disk
            // cache.
            MultiTransformation multi = new MultiTransformation(
                    new CenterCrop(),
                    new RoundedCornersTransformation(QMUIDisplayHelper.dp2px(context, 5), 0)
            );
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ibike_logo_small_bg)
                    .error(R.drawable.ibike_logo_small_bg)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(multi)
                    .override((UtilsL.dip2px(context, width)), (UtilsL.dip2px(context, width)));
            GlideUtil.loadImageView(context, list.get(position).getPath(), holder.imageView, options);
        }

        // The click handler is reattached on every bind, so it reports the position currently
        // shown rather than the one from when the view was first created.
        if (list.get(position).isClose() == true){
            holder.imageViewclose.setVisibility(view.VISIBLE);
            holder.imageViewclose.setOnClickListener(v -> onGVInterface.onCloseClick(position));

        }
        return view;
    }

    /*
     *获取屏幕宽度
     */
    public int getScreenWidth(Context context) {
        // Returns the display width in dp, not pixels: widthPixels divided by density, truncated.
        // For example, 1080 px at density 3.0 gives 360.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(outMetrics);

        int width = outMetrics.widthPixels;

        int height = outMetrics.heightPixels;

        float density =  outMetrics.density;

        int densityDpi = outMetrics.densityDpi;
        return (int) (width/density);
    }

    /**
     * This listener must be set before a closable row is clicked, because the click handler calls
     * it directly.
     */
    public void setOnGvInterface(OnGVInterface onGVInterface) {
        this.onGVInterface = onGVInterface;
    }
}
