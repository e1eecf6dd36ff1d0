/*
 * Binds each event to a quick-adapter list row: team logo, title, description, start time, a
 * status badge, a team-battle mark and the style name. Conditions run in a fixed order so that a
 * live event overrides the normal status badge. Image requests are cleared when a row is recycled
 * so that late loads do not land in reused views. Only the three-argument constructor sets the
 * context and image options that convert uses.
 */
package com.mibelix.ibike.module.event.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class EventItemAdapter extends BaseQuickAdapter<Event, BaseViewHolder> {

    private Context mContext;
    private RequestOptions requestOptions;

    public EventItemAdapter(List<Event> list) {
        super(list);
    }

    public EventItemAdapter(int loyoutResId, List<Event> datas, Context mContext) {
        super(loyoutResId, datas);
        this.mContext = mContext;
        // Image options: centre-crop, then corners rounded by 20, the default drawable while
        // loading and on error, and the result scaled to a square of 50dp in pixels.
        int radius = ScreenUtil.dip2px(mContext, 50);
        requestOptions = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(20, 0)))
                .placeholder(R.drawable.default_blackbird_bd)
                .error(R.drawable.default_blackbird_bd).override(radius, radius);
    }

    @Override
    protected void convert(BaseViewHolder helper, Event item) {
        // Registers the row container as a child click, so taps arrive through the adapter's
        // child-click listener with this item's position.
        helper.addOnClickListener(R.id.ll_event_item);
        String url = item.getTeam().getTeamLogo();
        ImageView imageview = (ImageView) helper.getView(R.id.img_event_item_logo);
        // An empty logo URL loads the default drawable with the same options, so every logo gets
        // the same shape.
        if (!StringUtil.isEmpty(url))
            GlideUtil.loadImageView(mContext, url, imageview, requestOptions);
        else
            GlideUtil.loadImageViewOfResource(R.drawable.default_blackbird_bd, imageview, requestOptions);

        // An empty start time is not written, so a recycled row keeps whatever time it showed before.
        if (!StringUtil.isEmpty(item.getTitle()))
            helper.setText(R.id.tv_event_item_name, item.getTitle());
        else
            helper.setText(R.id.tv_event_item_name, "");

        // With no content, a style whose mapped name is contained in the virtual-race label shows
        // the any-route text; any other style, or none, blanks the field so a recycled row does
        // not keep old text.
        if (!StringUtil.isEmpty(item.getContent()))
            helper.setText(R.id.tv_event_item_desc, item.getContent());
        else {
            //如果是虚拟比赛，并且没有内容，显示任意路线
            String style = item.getStyle();
            if (style != null && "虚拟比赛".contains(Event.getEventStyleByCode(style)))
                helper.setText(R.id.tv_event_item_desc, "任意路线");
            else
                helper.setText(R.id.tv_event_item_desc, "");
        }

        if (!StringUtil.isEmpty(item.getStartTime()))
            helper.setText(R.id.tv_event_item_time, item.getStartTime());
        // A null status, or a code other than cancel and 0 to 3, leaves the badge as the recycled
        // row had it; the cancel check comes first and shares the finished background.
        if (item.getStatus() != null) {

            if (item.getStatus() == Event.EVENT_STATUS_CANCEL) {
                helper.setBackgroundRes(R.id.tv_event_item_status, R.drawable.shape_event_status_3);
                helper.setText(R.id.tv_event_item_status, "已撤销");
            } else if (item.getStatus() == 0) {
                helper.setBackgroundRes(R.id.tv_event_item_status, R.drawable.shape_event_status_0);
                helper.setText(R.id.tv_event_item_status, "报名中");
            } else if (item.getStatus() == 1) {
                helper.setBackgroundRes(R.id.tv_event_item_status, R.drawable.shape_event_status_1);
                helper.setText(R.id.tv_event_item_status, "报名结束");
            } else if (item.getStatus() == 2) {
                helper.setBackgroundRes(R.id.tv_event_item_status, R.drawable.shape_event_status_2);
                helper.setText(R.id.tv_event_item_status, "已开始");
            } else if (item.getStatus() == 3) {
                helper.setBackgroundRes(R.id.tv_event_item_status, R.drawable.shape_event_status_3);
                helper.setText(R.id.tv_event_item_status, "已结束");
            }
        }
        // setGone with false makes the mark GONE, so rows without a team battle take no space for
        // it.
        if (item.getIsTeamBattle() == 1) {
            helper.setVisible(R.id.img_event_team_battle, true);
        } else {
            helper.setGone(R.id.img_event_team_battle, false);
        }
        // Must run after the status block: a started event (status 2) with a live URL has its
        // started badge replaced by the live badge.
        if (item.getLiveUrl() != null && !TextUtils.isEmpty(item.getLiveUrl()) && item.getStatus() != null && item.getStatus() == 2) {
            helper.setBackgroundRes(R.id.tv_event_item_status, R.drawable.shape_event_status_2_1);
            helper.setText(R.id.tv_event_item_status, "直播中");
        }
        String style = item.getStyle();
        if (style != null)
            helper.setText(R.id.tv_event_item_type, Event.getEventStyleByCode(style));
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        ImageView imageview = holder.getView(R.id.img_event_item_logo);
        if (imageview != null)
            GlideUtil.clearView(imageview);
    }
}
