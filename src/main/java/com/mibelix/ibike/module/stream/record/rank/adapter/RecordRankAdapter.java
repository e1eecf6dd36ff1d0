/*
 * Binds Segment entries to RecyclerView rows through BaseQuickAdapter, which inflates the given
 * layout and calls convert for each item shown. convert fills in the segment name, city and rank,
 * registers a child click, and picks the row border by position.
 */
package com.mibelix.ibike.module.stream.record.rank.adapter;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecordRankAdapter extends BaseQuickAdapter<Segment, BaseViewHolder> {

    public RecordRankAdapter(int layoutResId) {
        super(layoutResId);
    }

    public RecordRankAdapter(int layoutResId, List<Segment> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Segment item) {
        if (item == null) {
            return;
        }
        // Registers the content view for BaseQuickAdapter's item-child click callback, so the
        // screen's child click listener receives taps on it.
        helper.addOnClickListener(R.id.segment_item_content);
        helper.setText(R.id.segment_title, item.getSegmentName());
        helper.setText(R.id.tv_segment_city_name, item.getCityName());
        // A rank of -1 means unranked and shows blank text, which also clears a value left in a
        // reused holder.
        if (item.getRank() != -1) {
            helper.setText(R.id.segment_rank_value, String.valueOf(item.getRank()));
        } else {
            helper.setText(R.id.segment_rank_value, "");
        }
        // Only the row at the last position gets the borderless background; all others get the
        // inset bottom border.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            helper.setBackgroundRes(R.id.segment_item_content, R.drawable.qmui_s_list_item_bg_with_border_none);
        } else {
            helper.setBackgroundRes(R.id.segment_item_content, com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
        }
    }
}
