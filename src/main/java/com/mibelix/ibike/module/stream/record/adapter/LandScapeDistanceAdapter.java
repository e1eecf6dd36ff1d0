/*
 * Fills one table row per interval with distance, time and speed, plus heart rate, cadence and
 * power columns when the data has them. From the second row on it also shows icons comparing each
 * value with the delta stored on the interval. The constructor scans the data once to decide which
 * optional columns exist, and those flags are not recomputed if the data changes later. Rows
 * alternate their background color by position.
 */
package com.mibelix.ibike.module.stream.record.adapter;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.adapter.BaseCompatAdapter;
import com.mibelix.ibike.module.stream.record.bean.distanceSegment.KilometerInterval;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.chad.library.adapter.base.BaseViewHolder;

import android.graphics.Color;

import java.util.List;

public class LandScapeDistanceAdapter extends BaseCompatAdapter<KilometerInterval, BaseViewHolder> {

    /**
     * Each flag is set when any interval has a non-zero average for it, and gates both its value
     * column and its comparison icon.
     */
    private boolean hasHeart;
    private boolean hasCadence;
    private boolean hasPower;

    /**
     * A single interval with a positive value turns its flag on, and nothing here ever turns a
     * flag back off.
     */
    public LandScapeDistanceAdapter(int layoutResId, List<KilometerInterval> data) {
        super(layoutResId, data);
        for (KilometerInterval item : getData()) {
            if (item.getAvgHeartRate() > 0) setHasAvgHeart(true);
            if (item.getAvgCadence() > 0) setHasAvgCadence(true);
            if (item.getAvgPower() > 0) setHasAvgPower(true);
        }
    }

    private void setHasAvgHeart(boolean hasHeart) {
        this.hasHeart = hasHeart;

    }

    private void setHasAvgCadence(boolean hasCadence) {
        this.hasCadence = hasCadence;

    }

    private void setHasAvgPower(boolean hasPower) {
        this.hasPower = hasPower;
    }

    @Override
    protected void convert(BaseViewHolder helper, KilometerInterval item) {
        if (item != null) {
            // Shades every second row: layout positions 1, 3 and 5 (rows 2, 4 and 6) get color_f6.
            // The other rows are reset to transparent, which recycled views need.
            if ((helper.getLayoutPosition() + 1) % 2 == 0) {
                helper.setBackgroundColor(R.id.ll_parent, mContext.getColor(R.color.color_f6));
            } else {
                helper.setBackgroundColor(R.id.ll_parent, Color.TRANSPARENT);
            }
            helper.setText(R.id.tv_total_distance, PublicUtils.doubleRound(item.getDistance() / 1000.0, 1) + "");
            helper.setText(R.id.tv_total_time, PublicUtils.secondToString(item.getTotalTime()));
            helper.setText(R.id.tv_distance_segment_id, (helper.getLayoutPosition() + 1) + "");
            // Derives this distance from speed and duration rather than reading it: a speed of 24
            // over 1500 s gives 24 * 1500 / 3600 = 10.0.
            helper.setText(R.id.tv_distance, PublicUtils.doubleRound((item.getAvgSpeed() * item.getDuration() / 3600.0), 1)+"");
            helper.setText(R.id.tv_avg_speed, PublicUtils.doubleRound(item.getAvgSpeed(),2) + "");
            helper.setText(R.id.tv_time, PublicUtils.secondToString(item.getDuration()));
            // When a flag is off, the value view is left untouched and keeps whatever the layout
            // shows.
            if (hasHeart) {
                helper.setText(R.id.avg_heart, item.getAvgHeartRate() + "");
            }
            if (hasCadence) {
                helper.setText(R.id.avg_cadence, item.getAvgCadence() + "");
            }
            if (hasPower) {
                helper.setText(R.id.avg_power, item.getAvgPower() + "");
            }
            // The first row has nothing before it, so the time delta shows "-" and every
            // comparison icon is set to GONE.
            if (helper.getPosition() == 0) {
                helper.setText(R.id.compare_time_as_last, "-");
                helper.setGone(R.id.compare_time_icon,false);
                helper.setGone(R.id.compare_heart_icon,false);
                helper.setGone(R.id.compare_cadence_icon,false);
                helper.setGone(R.id.compare_power_icon,false);
            } else {
                //判断每一个子项的状态
                long deltaTime = item.getDeltaDuration();
                // The text shows only the size of the change and the icon carries the sign; for
                // example, -75 shows 75 seconds with the time_up icon.
                helper.setText(R.id.compare_time_as_last, PublicUtils.secondToMinuteSecondString(Math.abs(deltaTime)));
                LogUtil.e(TAG, "当前是第" +
                        helper.getLayoutPosition()
                        + "项，当前的 deltaTime:" + deltaTime);
                if (deltaTime > 0) {
                    //用时比上一项长
                    helper.setVisible(R.id.compare_time_icon, true);
                    helper.setBackgroundRes(R.id.compare_time_icon, R.drawable.time_down);
                } else if (deltaTime < 0) {
                    helper.setVisible(R.id.compare_time_icon, true);
                    helper.setBackgroundRes(R.id.compare_time_icon, R.drawable.time_up);
                } else {
                    // An unchanged time hides the icon and shows "-" as the first row does.
                    helper.setGone(R.id.compare_time_icon,false);
                    helper.setText(R.id.compare_time_as_last, "-");
                }
                // Heart rate, cadence and power follow the same rule as time: a positive delta
                // uses data_down, a negative one uses data_up, and zero hides the icon. Each check
                // is skipped entirely when its column has no data.
                if (hasHeart) {
                    if (item.getDeltaHeartRate() > 0) {
                        //比上一项更大
                        helper.setVisible(R.id.compare_heart_icon, true);
                        helper.setBackgroundRes(R.id.compare_heart_icon, R.drawable.data_down);
                    } else if (item.getDeltaHeartRate() < 0) {
                        helper.setVisible(R.id.compare_heart_icon, true);
                        helper.setBackgroundRes(R.id.compare_heart_icon, R.drawable.data_up);
                    } else {
                        helper.setGone(R.id.compare_heart_icon,false);
                    }
                }
                if (hasCadence) {
                    if (item.getDeltaAvgCadence() > 0) {
                        //比上一项更大
                        helper.setVisible(R.id.compare_cadence_icon, true);
                        helper.setBackgroundRes(R.id.compare_cadence_icon, R.drawable.data_down);
                    } else if (item.getDeltaAvgCadence() < 0) {
                        helper.setVisible(R.id.compare_cadence_icon, true);
                        helper.setBackgroundRes(R.id.compare_cadence_icon, R.drawable.data_up);
                    } else {
                        helper.setGone(R.id.compare_cadence_icon,false);
                    }
                }
                if (hasPower) {
                    if (item.getDeltaAvgPower() > 0) {
                        //比上一项更大
                        helper.setVisible(R.id.compare_power_icon, true);
                        helper.setBackgroundRes(R.id.compare_power_icon, R.drawable.data_down);
                    } else if (item.getDeltaAvgPower() < 0) {
                        helper.setVisible(R.id.compare_power_icon, true);
                        helper.setBackgroundRes(R.id.compare_power_icon, R.drawable.data_up);
                    } else {
                        helper.setGone(R.id.compare_power_icon,false);
                    }
                }
            }
        }
    }

}
