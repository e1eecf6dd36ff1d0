/*
 * Binds a list that mixes per-interval rows with one summary row: interval rows show a rounded
 * distance label and a speed bar, and the summary row fills one formatted string. The bar maximum
 * and the highlighted row come from setMaxSpeed and setMaxIndex, which are only read while
 * binding, so they must be set before rows bind or be followed by a refresh.
 */
package com.mibelix.ibike.module.stream.record.adapter;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.stream.record.bean.distanceSegment.KilometerInterval;
import com.mibelix.ibike.module.stream.record.bean.distanceSegment.SummaryItem;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.view.TextProgressBar;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class DistanceSegmentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private static final int TYPE_SUMMARY = 1;
    private static final int TYPE_KM = 0;
    private int maxProgress = 50;
    /**
     * Adapter position of the row drawn with the highlight bar; the default -1 matches no
     * position, so nothing is highlighted until setMaxIndex runs.
     */
    private int maxSpeedIndex = -1;


    public DistanceSegmentAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_KM, R.layout.item_kilometer_segment);
        addItemType(TYPE_SUMMARY, R.layout.item_summary);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {

        switch (helper.getItemViewType()) {
            case TYPE_KM:
                KilometerInterval kilometerInterval = (KilometerInterval) item;
                // Rounds distance / 1000 to the nearest multiple of 5: 12400 gives round(2.48) =
                // 2, then 2 * 5 = 10; the "<" prefix marks an interval flagged as short.
                helper.setText(R.id.tv_distance_segment, (kilometerInterval.isLastLessFive() ? "<" : "") + Math.round(kilometerInterval.getDistance() / 5000.0) * 5L);
                TextProgressBar progressBar = helper.getView(R.id.progressBar);
                progressBar.setMax(maxProgress);
                progressBar.setProgressWithText((int) kilometerInterval.getAvgSpeed(), "" + PublicUtils.doubleRound(kilometerInterval.getAvgSpeed(), 2));
                // Both branches set a drawable so a recycled view never keeps another row's
                // highlight.
                if (helper.getPosition() == maxSpeedIndex) {
                    progressBar.setProgressDrawable(mContext.getDrawable(R.drawable.max_progress_gradient));
                } else {
                    progressBar.setProgressDrawable(mContext.getDrawable(R.drawable.progress_gradient));
                }
                break;
            case TYPE_SUMMARY:
                SummaryItem summaryItem = (SummaryItem) item;
                helper.setText(R.id.tv_total, mContext.getString(R.string.summary_format, (summaryItem.isAddLess() ? "<" : "") + summaryItem.getTotalDistance() / 1000, summaryItem.getTotalDuration(), PublicUtils.doubleRound(summaryItem.getAvgSpeed(), 2) + ""));
                break;
        }
    }

    public void setMaxSpeed(int maxSpeed) {
        // Two tiers only: 42 gives a scale of 50, while 63 or anything higher gives 100.
        if (maxSpeed < 50) {
            maxProgress = 50;
        } else {
            //这里采用分两档处理
            maxProgress = 100;
        }
    }

    public void setMaxIndex(int maxIndex) {
        this.maxSpeedIndex = maxIndex;
    }

}
