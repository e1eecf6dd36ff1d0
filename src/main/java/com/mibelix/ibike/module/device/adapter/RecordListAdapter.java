/*
 * Renders a list of records. Each row shows a 1-based row number, the start time, the size in
 * kilobytes, and either an action button or a status text chosen by the record's status code. Both
 * the button and the row content report clicks through the adapter's child-click listener.
 * updateListStatus lets a caller push progress and status for one row, and it redraws only that
 * row, and only when something changed.
 */
package com.mibelix.ibike.module.device.adapter;

import com.mibelix.ibike.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecordListAdapter extends BaseMultiItemQuickAdapter<RecordItem, BaseViewHolder> {

    public RecordListAdapter(List<RecordItem> data) {
        super(data);
        addItemType(0, R.layout.device_three_item_record_upload);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordItem item) {
        helper.addOnClickListener(R.id.item_record_sync_btn);
        helper.addOnClickListener(R.id.item_record_line_content);
        // getLayoutPosition is 0-based, so the first row shows 1.
        helper.setText(R.id.item_record_order_number, String.valueOf(helper.getLayoutPosition() + 1));
        helper.setText(R.id.item_record_date_time_text_view, item.getStartTimeDisplay());
        // Size is divided by 1024 and shown with two decimals, so 2048 becomes "2.00 Kb".
        // String.format uses the default locale, so the decimal separator may be a comma.
        helper.setText(R.id.item_record_size_text_view, String.format("%.2f Kb", item.getSize() / 1024.0));
        // Status codes 1, 2, 11 and 3 hide the button and show text: received with percent,
        // converting with percent, received, and uploading. Codes 4 to 8 show the result on the
        // button: uploaded on a yellow background; upload failed, file error, parse error or
        // record too short on red. Code 0 shows the upload button. Any other code leaves both
        // views as they were, so a recycled row keeps its old state.
        if (item.getStatus() == 0) {
            helper.setText(R.id.item_record_sync_btn, "上传");
            helper.setBackgroundRes(R.id.item_record_sync_btn, R.drawable.ripple_main_start_btn);
            helper.setVisible(R.id.item_record_sync_btn, true);
            // With this helper, setGone(id, false) makes the view GONE, so the status text gives
            // up its space while the button shows.
            helper.setGone(R.id.item_record_status_text_view, false);

        } else if (item.getStatus() == 1) {
            helper.setGone(R.id.item_record_sync_btn, false);
            helper.setVisible(R.id.item_record_status_text_view, true);
            helper.setText(R.id.item_record_status_text_view, item.getProgress() + "%已接收");

        } else if (item.getStatus() == 11) {
            helper.setGone(R.id.item_record_sync_btn, false);
            helper.setVisible(R.id.item_record_status_text_view, true);
            helper.setText(R.id.item_record_status_text_view, "已接收");

        } else if (item.getStatus() == 2) {
            helper.setGone(R.id.item_record_sync_btn, false);
            helper.setVisible(R.id.item_record_status_text_view, true);
            helper.setText(R.id.item_record_status_text_view, item.getProgress() + "%转化记录中");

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
        // The last row gets the full bottom border, and the other rows get the left-inset one.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            helper.setBackgroundRes(R.id.item_record_line_content, R.drawable.qmui_s_list_item_bg_with_border_bottom);
        } else {
            helper.setBackgroundRes(R.id.item_record_line_content, com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
        }
    }

    /**
     * Ignores out-of-range positions. Progress is cut down to an int before the comparison, so
     * 42.9 arriving after 42 counts as unchanged and the row is not redrawn for changes under one
     * percent.
     */
    public void updateListStatus(int position, double progress, int status) {
        if(position < 0 || position >= getData().size()) {
            return;
        }
        RecordItem item = getData().get(position);
        if((int) progress != item.getProgress() || status != item.getStatus()) {
            item.setProgress((int) progress);
            item.setStatus(status);
            notifyItemChanged(position);
        }
    }

}
