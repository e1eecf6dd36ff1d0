/*
 * Binds JournalInfo items into feed cards. Each card has a sender header, a cover image sized to
 * screen width at a 2:1 ratio, post time, title, kudos and comment counts, and a kudos badge whose
 * look depends on the kudosed flag. Five child views are registered so their taps reach the
 * adapter's child-click listener. When a row is recycled, Glide loads on the portrait and cover
 * views are cleared.
 */
package com.mibelix.ibike.module.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.stream.journal.bean.JournalInfo;
import com.mibelix.ibike.module.stream.journal.bean.JournalSender;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * description：我的足迹列表适配器
 */

public class PersonJournalAdapter extends BaseQuickAdapter<JournalInfo, BaseViewHolder> {

    private Context mContext;

    /**
     * Screen width in pixels, captured once in the three-argument constructor; with the
     * single-argument constructor it stays 0 and mContext stays null.
     */
    private int width;

    public PersonJournalAdapter(List<JournalInfo> data) {
        super(data);
    }

    public PersonJournalAdapter(int layoutResId, List<JournalInfo> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        width = ScreenUtil.getScreenWidth(mContext);
    }

    @Override
    protected void convert(BaseViewHolder helper, JournalInfo item) {
        helper.addOnClickListener(R.id.ll_journal_content);
        helper.addOnClickListener(R.id.iv_journal_item_head);
        helper.addOnClickListener(R.id.ll_journal_item_kudos);
        helper.addOnClickListener(R.id.ll_journal_item_comment);
        helper.addOnClickListener(R.id.img_journal_item);
        ImageView journalImage = helper.getView(R.id.img_journal_item);
        // The cast requires the cover image's parent to be a RelativeLayout. With a width of 1080
        // the image becomes 1080 by 540.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) journalImage.getLayoutParams();
        params.width = width;
        params.height = width / 2;
        journalImage.setLayoutParams(params);
        JournalSender sender = item.getSender();
        if (sender != null) {
            ImageView imageView = helper.getView(R.id.iv_journal_item_head);
            helper.setText(R.id.tv_journal_item_user_name, sender.getNickname());
            LevelUtils.setLevelSmallIcon2(mContext, sender.getLevel(), (ImageView) helper.getView(R.id.img_journal_item_user_level));
            GlideUtil.loadImageViewDefaultPortrait45(mContext, sender.getPortrait(), imageView);

            // Only the first comma-separated tag is shown, so "road,climb" shows "road". A string
            // of just "," splits into zero elements and takes the hidden branch.
            if (!StringUtil.isEmpty(sender.getTags())) {
                String[] strs = sender.getTags().split(",");
                if (strs.length > 0) {
                    helper.setText(R.id.tv_user_tag, strs[0]);
                    helper.setVisible(R.id.tv_user_tag, true);
                } else {
                    // setGone with false sets the tag view to GONE.
                    helper.setGone(R.id.tv_user_tag, false);
                }
            } else {
                helper.setGone(R.id.tv_user_tag, false);
            }
        } else {
            // Without a sender, the name is blanked, the level icon falls back to level 0 and the
            // tag is hidden, so no values from a recycled row remain; the portrait is not loaded.
            helper.setGone(R.id.tv_user_tag, false);
            helper.setText(R.id.tv_journal_item_user_name, "");
            LevelUtils.setLevelSmallIcon2(mContext, 0, (ImageView) helper.getView(R.id.img_journal_item_user_level));
            helper.setGone(R.id.tv_user_tag, false);
        }
        // An empty cover URL skips loading, which leaves the image as cleared in onViewRecycled.
        if (!StringUtil.isEmpty(item.getJournalFaceImage())) {
            GlideUtil.loadImageViewDefaultAnim(mContext, item.getJournalFaceImage(), journalImage);
        }
        // The post time is formatted by TimeUtil.parseTime2 before display.
        helper.setText(R.id.tv_journal_item_time, TimeUtil.parseTime2(item.getPostTime()));
        helper.setText(R.id.tv_journal_item_bottom_content, item.getJournalTitle());
        helper.setText(R.id.tv_journal_item_kudos_number, String.valueOf(item.getKudosCount()));
        helper.setText(R.id.tv_journal_comment_layout_number, String.valueOf(item.getCommentCount()));
        //点赞
        if ("Y".equals(item.getKudosed())) { //已点
            helper.getView(R.id.ll_journal_item_kudos).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.tv_journal_item_kudos_number)).setTextColor(mContext.getResources().getColor(R.color.kudosColor));
            GlideUtil.loadImageViewOfResource(R.drawable.record_kudos_press, (ImageView) helper.getView(R.id.img_journal_item_kudos));
        } else if ("N".equals(item.getKudosed())) { //未点
            helper.getView(R.id.ll_journal_item_kudos).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.tv_journal_item_kudos_number)).setTextColor(mContext.getResources().getColor(R.color.lightgrey));
            GlideUtil.loadImageViewOfResource(R.drawable.record_kudos_normal, (ImageView) helper.getView(R.id.img_journal_item_kudos));
        } else { // 不显示点赞
            helper.getView(R.id.ll_journal_item_kudos).setVisibility(View.GONE);
        }

    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        // Views are null-checked because getView returns null when the layout lacks that id;
        // clearing stops late Glide results from landing in a reused row.
        super.onViewRecycled(holder);
        ImageView img = holder.getView(R.id.iv_journal_item_head);
        ImageView jimg = holder.getView(R.id.img_journal_item);
        if (img != null) {
            GlideUtil.clearView(img);
        }
        if (jimg != null) {
            GlideUtil.clearView(jimg);
        }
    }


}
