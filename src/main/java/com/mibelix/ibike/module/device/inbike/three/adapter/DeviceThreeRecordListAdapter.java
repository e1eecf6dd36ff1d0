/*
 * Shows device history records as numbered rows with a time, a size and a status area. The status
 * area is either an action button or a text label. convert maps the numeric status to a label and
 * decides which of the two views is visible. updateListStatus is how callers push transfer
 * progress: it changes the backing item and then asks for that row to be rebound. Both item types
 * use the same layout.
 */
package com.mibelix.ibike.module.device.inbike.three.adapter;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DeviceThreeRecordListAdapter extends BaseMultiItemQuickAdapter<DeviceThreeHistoryActivity, BaseViewHolder> {

    public DeviceThreeRecordListAdapter(List<DeviceThreeHistoryActivity> data) {
        super(data);
        addItemType(0, R.layout.device_three_item_record_upload);
        addItemType(1, R.layout.device_three_item_record_upload);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceThreeHistoryActivity item) {
        helper.addOnClickListener(R.id.item_record_sync_btn);
        helper.addOnClickListener(R.id.item_record_line_content);
        // The index is the layout position plus one, so the first row shows 1.
        helper.setText(R.id.item_record_order_number, String.valueOf(helper.getLayoutPosition() + 1));
        String time = item.getDisplayTime();
        helper.setText(R.id.item_record_date_time_text_view, time);
        // The size is printed with two decimals and a "Kb" suffix, so 12.5 becomes "12.50 Kb".
        helper.setText(R.id.item_record_size_text_view, String.format("%.2f Kb", Double.valueOf(item.getSize())));
        // Statuses 0, 4, 5, 6, 7 and 8 show the button. Status 0 is the upload action, 4 is
        // uploaded, and 5 to 8 are error labels on the red background. Statuses 1, 11, 2 and 3
        // hide the button and show text instead. No branch matches any other value, so neither
        // view is changed for it.
        if (item.getStatus() == 0) {
            helper.setText(R.id.item_record_sync_btn, "上传");
            helper.setBackgroundRes(R.id.item_record_sync_btn, R.drawable.ripple_main_start_btn);
            helper.setVisible(R.id.item_record_sync_btn, true);
            helper.setGone(R.id.item_record_status_text_view, false);
        } else if (item.getStatus() == 1) {
            helper.setGone(R.id.item_record_sync_btn, false);
            helper.setVisible(R.id.item_record_status_text_view, true);
            // The percent is printed with two decimals before the suffix, so 42.5 becomes "42.50%"
            // followed by the received text.
            helper.setText(R.id.item_record_status_text_view, String.format("%.2f", Double.valueOf(item.getDownPercent())) + "%已接收");
        } else if (item.getStatus() == 11) {
            helper.setGone(R.id.item_record_sync_btn, false);
            helper.setVisible(R.id.item_record_status_text_view, true);
            helper.setText(R.id.item_record_status_text_view, "已接收");
        } else if (item.getStatus() == 2) {
            helper.setGone(R.id.item_record_sync_btn, false);
            helper.setVisible(R.id.item_record_status_text_view, true);
            helper.setText(R.id.item_record_status_text_view, String.format("%.2f", Double.valueOf(item.getDownPercent())) + "%转化记录中");
        } else if (item.getStatus() == 3) {
            helper.setGone(R.id.item_record_sync_btn, false);
            helper.setVisible(R.id.item_record_status_text_view, true);
            helper.setText(R.id.item_record_status_text_view, "正在上传");
        } else if (item.getStatus() == 4) {
            helper.setVisible(R.id.item_record_sync_btn, true);
            helper.setGone(R.id.item_record_status_text_view, false);
            helper.setText(R.id.item_record_sync_btn, "已上传");
            helper.setBackgroundRes(R.id.item_record_sync_btn, R.drawable.ripple_round_btn_yellow);
        } else if (item.getStatus() == 5) {
            helper.setVisible(R.id.item_record_sync_btn, true);
            helper.setGone(R.id.item_record_status_text_view, false);
            helper.setText(R.id.item_record_sync_btn, "上传失败");
            helper.setBackgroundRes(R.id.item_record_sync_btn, R.drawable.ripple_round_btn_red);
        } else if (item.getStatus() == 6) {
            helper.setVisible(R.id.item_record_sync_btn, true);
            helper.setGone(R.id.item_record_status_text_view, false);
            helper.setText(R.id.item_record_sync_btn, "文件出错");
            helper.setBackgroundRes(R.id.item_record_sync_btn, R.drawable.ripple_round_btn_red);
        } else if (item.getStatus() == 7) {
            helper.setVisible(R.id.item_record_sync_btn, true);
            helper.setGone(R.id.item_record_status_text_view, false);
            helper.setText(R.id.item_record_sync_btn, "解析出错");
            helper.setBackgroundRes(R.id.item_record_sync_btn, R.drawable.ripple_round_btn_red);
        } else if (item.getStatus() == 8) {
            helper.setVisible(R.id.item_record_sync_btn, true);
            helper.setGone(R.id.item_record_status_text_view, false);
            helper.setText(R.id.item_record_sync_btn, "超短纪录");
            helper.setBackgroundRes(R.id.item_record_sync_btn, R.drawable.ripple_round_btn_red);
        }

        // The last row gets a background without the bottom border
        if (helper.getLayoutPosition() == getData().size() - 1) {
            helper.setBackgroundRes(R.id.item_record_line_content, R.drawable.qmui_s_list_item_bg_with_border_none);
        } else {
            helper.setBackgroundRes(R.id.item_record_line_content, com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
        }
    }


    /**
     * Positions below zero or past the end of the data are ignored. Statuses 1 and 2 also switch
     * the item to type 1, and nothing in this method switches it back to 0. The percent and status
     * are stored on the item before notifyItemChanged, so the rebind in convert reads the new
     * values.
     */
    public void updateListStatus(int position, double percent, int status) {
        if (position >= 0 && position < getData().size()) {
            if (status == 1 || status == 2) {
                getData().get(position).setItemType(1);
            }
            getData().get(position).setDownPercent(percent);
            getData().get(position).setStatus(status);
            notifyItemChanged(position);
        }
    }

}
