/*
 * Shows IgsMapData map entries as numbered rows, each with a name, a size and a download button.
 * The button's label and background show whether the entry needs an update, is already present or
 * is absent. Item types 0 and 1 share one layout and differ only in whether the button or the
 * progress ring is shown. Progress changes arrive as payload rebinds, which touch only the ring.
 */
package com.mibelix.ibike.module.device.inbike.three.adapter;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.three.bean.IgsMapData;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.view.RoundProgressBar;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DeviceThreeMapListAdapter extends BaseMultiItemQuickAdapter<IgsMapData, BaseViewHolder> {

    public DeviceThreeMapListAdapter(List<IgsMapData> data) {
        super(data);
        addItemType(0, R.layout.item_device_three_map_list);
        addItemType(1, R.layout.item_device_three_map_list);
    }


    @Override
    protected void convert(BaseViewHolder helper, IgsMapData item) {
        helper.addOnClickListener(R.id.btn_map_down);
        helper.setText(R.id.tv_map_index, String.valueOf(helper.getLayoutPosition() + 1));
        helper.setText(R.id.tv_map_name, item.getName());
        // The size is divided by 1024 and passed to doubleRound with one digit before "M" is
        // appended, so a size of 3584 gives 3.5M.
        helper.setText(R.id.tv_map_size, PublicUtils.doubleRound((double) item.getSize() / 1024, 1) + "M");
        // isUpdate is checked before isHas, so an entry that has both flags set shows the update
        // state.
        if (item.isUpdate()) {
            helper.setBackgroundRes(R.id.btn_map_down, R.drawable.ripple_round_btn_yellow);
            helper.setText(R.id.btn_map_down, "更新");
        } else if (item.isHas()) {
            helper.setBackgroundRes(R.id.btn_map_down, R.drawable.ripple_round_btn_red);
            helper.setText(R.id.btn_map_down, "已下载");

        } else {
            helper.setBackgroundRes(R.id.btn_map_down, R.drawable.ripple_main_start_btn);
            helper.setText(R.id.btn_map_down, "下载");
        }

        // Item type 1 shows the progress ring instead of the button
        if (item.getItemType() == 0) {
            helper.setVisible(R.id.btn_map_down, true);
            helper.setGone(R.id.map_rpb, false);
        } else if (item.getItemType() == 1) {
            helper.setGone(R.id.btn_map_down, false);
            helper.setVisible(R.id.map_rpb, true);
        }
    }

    @Override
    protected void convertPayloads(BaseViewHolder helper, IgsMapData item, List<Object> payloads) {
        RoundProgressBar roundProgressBar = helper.getView(R.id.map_rpb);
        roundProgressBar.setProgress(item.getProgress());
    }

}
