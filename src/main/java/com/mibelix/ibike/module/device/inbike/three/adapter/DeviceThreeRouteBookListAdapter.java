/*
 * Lists route books for sending to a device. Each row has one button whose label reflects the
 * download or sent state, and a progress ring that can replace it during an operation. convert
 * fills in the title, creator, distance and thumbnail, then picks the button label from the
 * download and sent flags. The operateStatus switch then decides, through setRouteBookSendPost,
 * whether the button or the ring is shown. Item types 0 and 1 share one layout, and clicks on the
 * button and on the row container go to child-click listeners.
 */
package com.mibelix.ibike.module.device.inbike.three.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.RoundProgressBar;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class DeviceThreeRouteBookListAdapter extends BaseMultiItemQuickAdapter<SimpleRouteBook, BaseViewHolder> {

    /**
     * The "#" pattern prints no fraction digits. This formatter is reused for every bind, while
     * the "0.##" one is created per row.
     */
    private DecimalFormat dataFormat;
    private RequestOptions requestOptions;
    private Context context;

    public DeviceThreeRouteBookListAdapter(List<SimpleRouteBook> data, Context context) {
        super(data);
        addItemType(0, R.layout.device_three_item_route_book_list);
        addItemType(1, R.layout.device_three_item_route_book_list);
        this.context = context;
        dataFormat = new DecimalFormat("#");
        // 63dp in pixels, used as both width and height so thumbnails load as squares.
        int imgWidth = ScreenUtil.dip2px(IBikeApp.getContext(), 63.0F);
        requestOptions = RequestOptions.bitmapTransform(new MultiTransformation<>(
                new CenterCrop(), new RoundedCornersTransformation(20, 0)))
                .placeholder(R.drawable.routebook_logo)
                .error(R.drawable.routebook_logo)
                .override(imgWidth, imgWidth)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleRouteBook item) {
        helper.addOnClickListener(R.id.btn_route_book_down);
        helper.addOnClickListener(R.id.rl_content);
        // The title prefers the local alias, then the book name. If the name is exactly "", it
        // shows "--".
        if (StringUtil.isEmpty(item.getSimpleRouteBookLocalAlias())) {
            if ("".equals(item.getSimpleRouteBookName())) {
                helper.setText(R.id.tv_route_book_alias, "--");
            } else {
                helper.setText(R.id.tv_route_book_alias, item.getSimpleRouteBookName());
            }
        } else {
            helper.setText(R.id.tv_route_book_alias, item.getSimpleRouteBookLocalAlias());
        }

        helper.setText(R.id.tv_route_book_creator, "制作人：" + item.getSimpleRouteBookNickname());
        // The distance is a digit string in metres. "800" gives 0.8 and "0.8km", "3000" gives
        // "3km", and "0" shows "--", as does any non-digit text.
        if (!"".equals(item.getSimpleRouteBookDistance()) &&
                item.getSimpleRouteBookDistance().matches("[0-9]+")) {
            float distance = Long.parseLong(item.getSimpleRouteBookDistance()) / 1000f;
            if (distance > 0 && distance < 1) {
                DecimalFormat df2 = new DecimalFormat("0.##");
                String dis = df2.format(distance) + "km";
                helper.setText(R.id.tv_route_book_distance, "里程：" + dis);
            } else if ("0".equals(dataFormat.format(distance))) {
                helper.setText(R.id.tv_route_book_distance, "里程：--");
            } else {
                String dis = dataFormat.format(distance) + "km";
                helper.setText(R.id.tv_route_book_distance, "里程：" + dis);
            }
        } else {
            helper.setText(R.id.tv_route_book_distance, "里程：--");
        }

        ImageView imageView = helper.getView(R.id.img_route_book_logo);
        // A non-empty trackmap URL loads directly. An empty one falls back to the URL that
        // ShareUtils keeps under the local alias. A null trackmap, or no stored URL, shows the
        // default logo.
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

        // The download label needs both a non-null id and a download flag of exactly "yes". Both
        // branches show the id row, and in the else branch a null id is concatenated as the text
        // "null".
        if (item.getSimpleRouteBookId() != null &&
                "yes".equals(item.getSimpleRouteBookDownload())) {
            // Logged at info level on every bind of a downloadable row.
            LogUtil.i("TAG", "下载路书URL=" + item.getSimpleRouteBookUrl());
            helper.setText(R.id.btn_route_book_down, "下载");
            helper.setBackgroundRes(R.id.btn_route_book_down, R.drawable.ripple_round_btn_yellow);

            helper.setVisible(R.id.ll_route_book_id, true);
            helper.setText(R.id.tv_route_book_id_value, "编号：" + item.getSimpleRouteBookId());
        } else {
            // The negated condition is true only when Isexit is non-null and equals "isSend",
            // which gives the sent label. Null or any other value gives the send label.
            if (!(item.getSimpleRouteBookIsexit() == null ||
                    !"isSend".equals(item.getSimpleRouteBookIsexit()))) {
                helper.setText(R.id.btn_route_book_down, "已下发");
                helper.setBackgroundRes(R.id.btn_route_book_down, R.drawable.ripple_round_btn_red);
            } else {
                helper.setText(R.id.btn_route_book_down, "下发路书");
                helper.setBackgroundRes(R.id.btn_route_book_down, R.drawable.ripple_main_start_btn);
            }
            helper.setVisible(R.id.ll_route_book_id, true);
            helper.setText(R.id.tv_route_book_id_value, "编号：" + item.getSimpleRouteBookId());
        }

        // Toggle between the button and the progress ring depending on the operation status
        switch (item.getOperateStatus()) {
            case 1:
                setRouteBookSendPost(helper, View.VISIBLE, View.GONE, item.getProgress());
                break;
            case 2:
                setRouteBookSendPost(helper, View.GONE, View.VISIBLE, 1);
                break;
            case 3:
                setRouteBookSendPost(helper, View.GONE, View.VISIBLE, item.getProgress());
                break;
            case 4:
                setRouteBookSendPost(helper, View.VISIBLE, View.GONE, item.getProgress());
                break;
            case 5:
                setRouteBookSendPost(helper, View.GONE, View.VISIBLE, 1);
                break;
            case 6:
                setRouteBookSendPost(helper, View.GONE, View.VISIBLE, item.getProgress());
                break;
            case 7:
                setRouteBookSendPost(helper, View.VISIBLE, View.GONE, item.getProgress());
                break;
        }
    }


    /**
     * btnVisible and rpbVisible are View visibility constants, and visibility is only set when it
     * differs from the current value. The null checks let a layout lack either view. The ring's
     * progress is set even while it is hidden, so it is current when shown.
     */
    private void setRouteBookSendPost(BaseViewHolder helper, int btnVisible, int rpbVisible, int progress) {
        Button btnDown = helper.getView(R.id.btn_route_book_down);
        RoundProgressBar routeBookRpb = helper.getView(R.id.route_book_rpb);

        if (btnDown != null && btnDown.getVisibility() != btnVisible) {
            btnDown.setVisibility(btnVisible);
        }

        if (routeBookRpb != null) {
            if (routeBookRpb.getVisibility() != rpbVisible) {
                routeBookRpb.setVisibility(rpbVisible);
            }
            routeBookRpb.setProgress(progress);
        }
    }


}
