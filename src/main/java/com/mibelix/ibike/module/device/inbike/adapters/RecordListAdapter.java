/*
 * Binds a list of Record items to rows. Records with status 4 show score, distance, duration,
 * start time and average speed; any other record shows only its raw status number.
 * updateRecordStatus changes one item's status and redraws the list. Rows are recycled through a
 * ViewHolder kept in each row's tag.
 */
package com.mibelix.ibike.module.device.inbike.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.util.PublicUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class RecordListAdapter extends MyBaseAdapter<Record> {
    /**
     * Field reused by every getView call; it is only meaningful inside the current call.
     */
    ViewHolder holder;
    /**
     * One formatter per adapter, using the device's default locale for the start-time label.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private Context mContext;

    public RecordListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * position must index into mData, or the list access throws; notifyDataSetChanged redraws
     * every visible row, not only this one.
     */
    public void updateRecordStatus(int position, int status) {
        mData.get(position).setStatus(status);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot be used to tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A new row is inflated and its views are looked up only once; recycled rows get the same
        // holder back from the tag.
        if (v == null) {
            holder = new ViewHolder();
            v = layoutInflater.inflate(R.layout.item_record_list, parent, false);
            holder.record_status_view = v.findViewById(R.id.item_record_list_status);
            holder.score = v.findViewById(R.id.item_record_list_score);
            holder.distance = v.findViewById(R.id.item_record_list_distance);
            holder.duration = v.findViewById(R.id.item_record_list_duration);
            holder.date = v.findViewById(R.id.item_record_list_date);
            holder.avgSpeed = v.findViewById(R.id.item_record_list_avgspeed);
            holder.content = v.findViewById(R.id.item_layout_data);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Only records whose status is 4 (completed) show their numbers. Every other status
        // shows its text in place of the data block.
        int status = 4;
        if (status == mData.get(position).getStatus()) {
            holder.record_status_view.setVisibility(View.GONE);
            holder.content.setVisibility(View.VISIBLE);
            holder.score.setText("得分:" + mData.get(position).getScore());
            // The distance is divided by 1000 before rounding to 2 places: 12345 becomes 12.345,
            // which is then passed to doubleRound.
            holder.distance.setText("里程:" + PublicUtils.doubleRound(
                    mData.get(position).getDistance() / 1000.0, 2) + "km");
            holder.duration.setText("用时:" + PublicUtils.secondToString2(
                    mData.get(position).getDuration()));
            holder.date.setText("时间:" + sdf.format(mData.get(position).getStartTime()));
            // Average speed is likewise divided by 1000 before it is labelled km/h.
            holder.avgSpeed.setText("均速:" + PublicUtils.doubleRound(
                    mData.get(position).getAvgSpeed() / 1000.0, 2) + "km/h");
        } else {
            holder.record_status_view.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.GONE);
            // String.valueOf is needed because setText(int) would treat the status as a string
            // resource id.
            holder.record_status_view.setText(String.valueOf(mData.get(position).getStatus()));
        }
        return v;
    }

    private static class ViewHolder {
        private RelativeLayout content;
        private TextView record_status_view;
        private TextView score;
        private TextView distance;

        private TextView duration;
        private TextView date;
        //均速
        private TextView avgSpeed;
    }
}
