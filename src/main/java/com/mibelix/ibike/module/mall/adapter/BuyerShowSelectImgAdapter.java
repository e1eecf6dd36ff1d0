/*
 * Feeds a three-column grid of commodities for the buyer-show picker, with each cell showing the
 * commodity logo and title. On first inflation, getView measures the screen in dp and derives a
 * square cell size. It then loads the logo through GlideUtil with centre-crop, 5 dp rounded
 * corners and a logo placeholder. The icon at id_close serves as a selection mark: it is shown
 * when the bound CommoditiesBean reports isSelect and hidden otherwise, so refreshing the adapter
 * after a selection change updates the marks.
 */
package com.mibelix.ibike.module.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.mall.buyershow.bean.SelectBean;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BuyerShowSelectImgAdapter extends BaseAdapter {
    /**
     * Cell size in dp. It is set only when a new row view is inflated and is reused for recycled
     * rows.
     */
    private int width;
    private int screenWidth;
    public Activity context;
    public List<SelectBean.CommoditiesBean> list;
    String regex = ",";
    public interface OnGVInterface {

        public void onCloseClick(int position);
    }

    public OnGVInterface onGVInterface;

    class ViewHolder {
        ImageView imageView;
        ImageView imageViewclose;
        TextView commodity_title;
    }

    /**
     * Keeps a reference to the caller's list, so later changes to it appear once the adapter is
     * notified. A null list yields an empty grid.
     */
    public BuyerShowSelectImgAdapter(Activity context, List<SelectBean.CommoditiesBean> list){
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
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (null == convertView) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_imageview2, null);// 找到布局文件
            holder.imageView = (ImageView) view.findViewById(R.id.id_imageview);
            holder.imageViewclose = (ImageView) view.findViewById(R.id.id_close);
            holder.commodity_title =(TextView) view.findViewById(R.id.id_commodity_title);
            screenWidth = getScreenWidth(context);
            // Three columns less 30 dp of spacing. A 411 dp wide screen gives (411 - 30) / 3 = 127
            // dp, which UtilsL.dip2px turns into the square override size.
            width = (screenWidth - 30) / 3;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Built on every bind. Centre-crop runs first so the rounded corners apply to the cropped
        // square. The placeholder is also used when loading fails, and the transformed image is
        // what goes into the disk cache.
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
        GlideUtil.loadImageView(context, list.get(position).getCommodityLogo(), holder.imageView, options);
        holder.commodity_title.setText(list.get(position).getCommodityTitle());

        // Both branches set the visibility, so a recycled cell never keeps the mark of the item it
        // showed before.
        if (list.get(position).isSelect()){
            holder.imageViewclose.setVisibility(view.VISIBLE);
        }else {
            holder.imageViewclose.setVisibility(view.GONE);
        }

        return view;
    }

    /*
     *获取屏幕宽度
     */
    public int getScreenWidth(Context context) {
        // Returns the width in dp: widthPixels divided by density, truncated. For example, 720 px
        // at density 2.0 gives 360.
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

    public void setOnGvInterface(OnGVInterface onGVInterface) {
        this.onGVInterface = onGVInterface;
    }
}
