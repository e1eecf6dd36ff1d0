/*
 * Shows device-stored records in a RecyclerView, one row each with a 1-based number, formatted
 * time, size, and a state-driven button or status text. Callers replace the whole list with
 * setData, then push per-row progress through updateListStatus. That method stores percent and
 * state on the item and rebinds the row, and onBindViewHolder turns the stored state into what the
 * row shows. Button taps go to the OnItemClickListener given at construction, with a flag that
 * tells the receive button apart from the later upload-styled one.
 */
package com.mibelix.ibike.module.device.find.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.find.bean.RecordDeviceLine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class RecordLineAdapter extends RecyclerView.Adapter<RecordLineAdapter.RecordViewHolder> {

    /**
     * These are the per-item states. INIT shows the receive button, RECEIVING shows a percent,
     * PARSING and ERROR show fixed text, and COMPLETED shows a second button or, once the item is
     * uploaded, fixed text.
     */
    public static class State {
        public static final int INIT = 0;
        public static final int RECEIVING = 1;
        public static final int PARSING = 2;
        public static final int COMPLETED = 3;
        public static final int ERROR = 100;
    }

    private Context mContext;
    private List<RecordDeviceLine> data;
    private OnItemClickListener onItemClickListener;
    private SimpleDateFormat mDateFormat;

    public RecordLineAdapter(Context context, OnItemClickListener onItemClickListener) {
        mContext = context;
        this.onItemClickListener = onItemClickListener;
        data = new ArrayList<>();
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
        mDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+800"));
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not show until setData runs again. A null list makes addAll throw.
     */
    public void setData(List<RecordDeviceLine> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * An out-of-range position is silently ignored, e.g. pos 5 on a 5-item list. A valid call
     * changes the stored item and rebinds only that row.
     */
    public void updateListStatus(int pos, double percent, int state) {
        if (pos >= 0 && pos < data.size()) {
            data.get(pos).setDownPercent(percent);
            data.get(pos).setStatus(state);
            notifyItemChanged(pos);
        }
    }

    /**
     * Only rebinds the row. The item itself must already have been changed, for example through
     * the live reference getItem returns.
     */
    public void updateOneRecord(int pos) {
        notifyItemChanged(pos);
    }

    public RecordDeviceLine getItem(int pos) {
        return data.get(pos);
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_record_line, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        RecordDeviceLine recordDeviceLine = data.get(position);
        holder.orderNumTextView.setText(String.valueOf(position + 1));
        // localTime is treated as seconds: it is multiplied by 1000 and shifted by a fixed
        // millisecond offset before formatting, e.g. 10 becomes 10000 + 631036800000. The 1000L
        // makes the multiplication long, so an int value cannot overflow.
        holder.dateTextView.setText(mDateFormat.format(new Date(recordDeviceLine.getLocalTime() * 1000L + 631036800000L)));
        // For example, a size of 3.5 shows as 3.50 Kb.
        holder.sizeTextView.setText(String.format("%.2f Kb", recordDeviceLine.getSize()));
        if (recordDeviceLine.getStatus() == State.INIT) {
            holder.syncBtn.setText("接收");
            holder.syncBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bb_find_record_bg));
            holder.syncBtn.setTextColor(mContext.getResources().getColor(R.color.bbRecordFind));
            holder.syncBtn.setVisibility(View.VISIBLE);
            holder.statusTextView.setVisibility(View.GONE);
        } else {
            holder.syncBtn.setVisibility(View.GONE);
            holder.statusTextView.setVisibility(View.VISIBLE);
            if (recordDeviceLine.getStatus() == State.RECEIVING) {
                // For example, 42.5 shows as 42.50 followed by the received label.
                String downPercent = String.format("%.2f", recordDeviceLine.getDownPercent()) + "%已接收";
                holder.statusTextView.setText(downPercent);
            } else if (recordDeviceLine.getStatus() == State.PARSING) {
                holder.statusTextView.setText("转化记录中");
            } else if (recordDeviceLine.getStatus() == State.COMPLETED) {
                // COMPLETED brings the button back with upload styling and the retrieve label. If
                // the item is already uploaded, the button is hidden again and a done text is
                // shown instead.
                holder.statusTextView.setVisibility(View.GONE);
                holder.syncBtn.setVisibility(View.VISIBLE);
                holder.syncBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bb_upload_record_bg));
                holder.syncBtn.setTextColor(mContext.getResources().getColor(R.color.bbRecordupLoad));
                holder.syncBtn.setText("找回");
                if (recordDeviceLine.isUpLoad()) {
                    holder.syncBtn.setVisibility(View.GONE);
                    holder.statusTextView.setVisibility(View.VISIBLE);
                    holder.statusTextView.setText("已找回");
                }
            } else if (recordDeviceLine.getStatus() == State.ERROR) {
                holder.statusTextView.setText("解析单条记录出错");
            }
        }
        // Only the last row gets the plain background. Every other row gets a bottom border inset
        // from the left.
        if (position == data.size() - 1) {
            holder.content.setBackgroundResource(R.drawable.me_item_layout_bg);
        } else {
            holder.content.setBackgroundResource(com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {
        private TextView orderNumTextView;
        private TextView dateTextView;
        private TextView sizeTextView;
        private TextView statusTextView;
        private Button syncBtn;
        private RelativeLayout content;

        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            orderNumTextView = itemView.findViewById(R.id.item_record_order_number);
            dateTextView = itemView.findViewById(R.id.item_record_date_time_text_view);
            sizeTextView = itemView.findViewById(R.id.item_record_size_text_view);
            content = itemView.findViewById(R.id.item_record_line_content);
            syncBtn = itemView.findViewById(R.id.item_record_sync_btn);
            syncBtn.setOnClickListener(view -> {
                // The flag comes from the button's current text: false while it shows the INIT
                // label, true for any other, which here is the COMPLETED label. Changing either
                // label in onBindViewHolder changes what the listener receives.
                boolean flag = !"接收".equals(syncBtn.getText().toString());
                // getLayoutPosition gives the row's position as of the last layout pass, which can
                // differ from its adapter position just after the data changes.
                onItemClickListener.onItemClickListener(view, getLayoutPosition(), flag);
            });
            statusTextView = itemView.findViewById(R.id.item_record_status_text_view);

        }
    }
}
