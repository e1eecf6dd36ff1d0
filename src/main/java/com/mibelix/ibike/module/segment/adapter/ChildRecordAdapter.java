/*
 * Binds ride records to list rows. Each row shows a distance in km, a formatted duration and a
 * start time, read from either a ChildRecord or a Combine item. When the last row is bound, it
 * drops its bottom border and the adapter calls the LoadingInterface callback, so the owner learns
 * that the final row has been bound.
 */
package com.mibelix.ibike.module.segment.adapter;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.combine.bean.Combine;
import com.mibelix.ibike.module.stream.record.bean.ChildRecord;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChildRecordAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private static final String TAG = "ChildRecordAdapter";

    /**
     * Set through setLoadingInterface. It must be set before the last row is bound, because
     * convert calls it without a null check.
     */
    private LoadingInterface loadingInterface;

    public ChildRecordAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void setLoadingInterface(LoadingInterface loadingInterface) {
        this.loadingInterface = loadingInterface;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        if (item == null) {
            return;
        }
        // Both record types fill the same three views. Items of any other type get no text, only
        // the background chosen below.
        if (item instanceof ChildRecord) {
            ChildRecord childRecord = (ChildRecord) item;
            // The distance is divided by 1000.0 before doubleRound gets it with 2, so 12345 is
            // passed as 12.345, and the km suffix is appended to the result.
            helper.setText(R.id.child_record_distance, PublicUtils.doubleRound(childRecord.getDistance() / 1000.0, 2) + "km");
            helper.setText(R.id.child_record_duration, PublicUtils.secondToString(childRecord.getDuration()));
            helper.setText(R.id.child_record_start_time, childRecord.getStartTime());
        } else if (item instanceof Combine) {
            Combine combine = (Combine) item;
            helper.setText(R.id.child_record_distance, PublicUtils.doubleRound(combine.getDistance() / 1000.0, 2) + "km");
            helper.setText(R.id.child_record_duration, PublicUtils.secondToString(combine.getDuration()));
            helper.setText(R.id.child_record_start_time, combine.getStartTime());
        }

        LogUtil.e(TAG, "helper.getLayoutPosition():" + helper.getLayoutPosition() + ",itemCount:" + getItemCount());
        // The last position is bound again on each rebind or scroll back, so closeLoading can be
        // called more than once.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            helper.setBackgroundRes(R.id.record_item_content, R.drawable.qmui_s_list_item_bg_with_border_none);
            loadingInterface.closeLoading();
        } else {
            helper.setBackgroundRes(R.id.record_item_content, com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
        }
    }

    public interface LoadingInterface {
        void closeLoading();
    }
}
