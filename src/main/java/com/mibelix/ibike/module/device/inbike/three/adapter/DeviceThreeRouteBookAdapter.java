/*
 * Lists route books with a title, creator, distance, thumbnail and id. Each row has download and
 * navigate buttons whose clicks go to the adapter's child-click listener. The MCU version given at
 * construction decides, for every row, whether navigation is offered. One RequestOptions is built
 * in the constructor and reused for every thumbnail, so each image is center-cropped, given
 * rounded corners and sized to 63dp.
 */
package com.mibelix.ibike.module.device.inbike.three.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class DeviceThreeRouteBookAdapter extends BaseQuickAdapter<SimpleRouteBook, BaseViewHolder> {

    /**
     * Set once in the constructor and read on each bind, so changing it needs a new adapter or a
     * full rebind.
     */
    private int deviceMcuVersion;
    private Context context;
    private RequestOptions requestOptions;

    public DeviceThreeRouteBookAdapter(int layoutResId, List<SimpleRouteBook> data, Context context, int deviceMcuVersion) {
        super(layoutResId, data);
        this.context = context;

        // 63dp is converted to pixels with the application context and used for both sides in
        // override, so thumbnails are decoded as squares.
        int imgWidth = ScreenUtil.dip2px(IBikeApp.getContext(), 63.0F);
        requestOptions = RequestOptions.bitmapTransform(new MultiTransformation<>(
                new CenterCrop(), new RoundedCornersTransformation(20, 0)))
                .placeholder(R.drawable.routebook_logo)
                .error(R.drawable.routebook_logo)
                .override(imgWidth, imgWidth)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        this.deviceMcuVersion = deviceMcuVersion;
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleRouteBook item) {
        helper.addOnClickListener(R.id.btn_route_book_down);
        helper.addOnClickListener(R.id.btn_route_book_navi);
        // The title prefers the local alias, then the book name. If the name is exactly "", it
        // shows "--". A null name is not equal to "", so it goes to setText as is.
        if (StringUtil.isEmpty(item.getSimpleRouteBookLocalAlias())) {
            if ("".equals(item.getSimpleRouteBookName())) {
                helper.setText(R.id.tv_route_book_alias, "--");
            } else {
                helper.setText(R.id.tv_route_book_alias, item.getSimpleRouteBookName());
            }
        } else {
            helper.setText(R.id.tv_route_book_alias, item.getSimpleRouteBookLocalAlias());
        }

        // The navigation button is only shown for MCU versions above 119
        if (deviceMcuVersion > 119) {
            helper.setVisible(R.id.btn_route_book_navi, true);

        } else {
            helper.setGone(R.id.btn_route_book_navi, false);
        }

        helper.setText(R.id.tv_route_book_creator, "制作人：" + item.getSimpleRouteBookNickname());

        DecimalFormat df = new DecimalFormat("#");

        // The distance is a string of digits in metres, and any other text shows "--". For
        // example, "250" gives 0.25 and "0.25km", "12345" gives 12.345 and "#" prints "12km", and
        // "0" fails the first branch and formats to "0", so it shows "--".
        if (!"".equals(item.getSimpleRouteBookDistance()) &&
                item.getSimpleRouteBookDistance().matches("[0-9]+")) {
            float distance = Long.parseLong(item.getSimpleRouteBookDistance()) / 1000f;
            if (distance > 0 && distance < 1) {
                DecimalFormat df2 = new DecimalFormat("0.##");
                String dis = df2.format(distance) + "km";
                helper.setText(R.id.tv_route_book_distance, "里程：" + dis);
            } else if ("0".equals(df.format(distance))) {
                helper.setText(R.id.tv_route_book_distance, "里程：--");
            } else {
                String dis = df.format(distance) + "km";
                helper.setText(R.id.tv_route_book_distance, "里程：" + dis);
            }
        } else {
            helper.setText(R.id.tv_route_book_distance, "里程：--");
        }

        ImageView imageView = helper.getView(R.id.img_route_book_logo);
        // A non-empty trackmap URL loads directly. An empty string falls back to a URL that
        // ShareUtils keeps under the local alias. A null trackmap, or no stored URL, shows the
        // default logo drawable.
        if (item.getSimpleRouteBookTrackmap() != null &&
                !"".equals(item.getSimpleRouteBookTrackmap())) {
            GlideUtil.loadImageView(context, item.getSimpleRouteBookTrackmap(), imageView, requestOptions);
        } else if (item.getSimpleRouteBookTrackmap() != null &&
                "".equals(item.getSimpleRouteBookTrackmap())) {
            String mapUrl = ShareUtils.getSimpleRBTrackMap(context.getApplicationContext(), item.getSimpleRouteBookLocalAlias());
            if (!StringUtil.isEmpty(mapUrl)) {
                GlideUtil.loadImageView(context, mapUrl, imageView, requestOptions);
            } else {
                GlideUtil.loadImageViewOfResource(context, R.drawable.routebook_logo, imageView);
            }
        } else {
            GlideUtil.loadImageViewOfResource(context, R.drawable.routebook_logo, imageView);
        }

        // In this library setVisible(false) makes the view invisible rather than gone, so the id
        // row keeps its space when there is no id.
        if (!StringUtil.isEmpty(item.getSimpleRouteBookId())) {
            helper.setVisible(R.id.ll_route_book_id, true);
            helper.setText(R.id.tv_route_book_id_value, "编号：" + item.getSimpleRouteBookId());
        } else {
            helper.setVisible(R.id.ll_route_book_id, false);
        }
    }
}
