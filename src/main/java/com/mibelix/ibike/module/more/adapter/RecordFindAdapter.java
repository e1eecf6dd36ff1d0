/*
 * Shows a numbered list of FindRecord rows. Each row has either a sync button or a status label,
 * chosen by the record's status. setData replaces the whole list, and updateListStatus changes one
 * record's status and redraws only that row. Pressing a row's button passes the row position to
 * the OnItemClickListener along with an upload-or-retrieve flag, which is worked out from the
 * button's text.
 */
package com.mibelix.ibike.module.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.find.adapters.OnItemClickListener;
import com.mibelix.ibike.module.stream.record.bean.FindRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Description : 上传/找回
 */
public class RecordFindAdapter extends RecyclerView.Adapter<RecordFindAdapter.RecordViewHolder> {

    public static class Type {
        public static final int FIND = 1;
        public static final int UPLOAD = -1;
    }

    /**
     * Status values compared against FindRecord.getStatus() in onBindViewHolder. The pending and
     * failed states show the button, and the two success states show only a label.
     */
    public static class State {
        public static final int FIND = 0;
        public static final int FIND_SUCCESS = 1;
        public static final int FIND_FAIL = 2;
        public static final int UPLOAD = 3;
        public static final int UPLOAD_SUCCESS = 4;
        public static final int UPLOAD_FAIL = 5;
    }

    private OnItemClickListener onItemClickListener;

    private Context mContext;
    private List<FindRecord> data;
    private SimpleDateFormat mDateFormat;

    public RecordFindAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
        data = new ArrayList<>();
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
        mDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+800"));
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the passed list show
     * only after another setData call.
     */
    public void setData(List<FindRecord> list) {
        this.data.clear();
        this.data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Changes the stored record object in place and redraws just that row. Nothing happens when
     * the position is negative or the list is empty.
     */
    public void updateListStatus(int position, int status) {
        if (position >= 0 && data.size() > 0) {
            FindRecord findRecord = data.get(position);
            findRecord.setStatus(status);
            notifyItemChanged(position);
        }
    }

    /**
     * Redraws a row whose record was changed elsewhere, for example through getItem.
     */
    public void updateOneRecord(int position) {
        notifyItemChanged(position);

    }

    public FindRecord getItem(int position) {
        return data.get(position);
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_record_line, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        FindRecord record = data.get(position);
        // Row numbers start at 1, so position 0 shows "1".
        holder.orderNumTextView.setText(String.valueOf(position + 1));
        holder.dateTextView.setText(record.getDispalyName());
        // Both views start hidden because holders are recycled; otherwise a row could keep the
        // button or label of the row it last showed. A status outside State leaves both hidden.
        holder.syncBtn.setVisibility(View.GONE);
        holder.statusTextView.setVisibility(View.GONE);
        // FIND and FIND_FAIL both show the retrieve button (找回), and UPLOAD and UPLOAD_FAIL show
        // the upload button (上传), so a failed row can be tried again.
        if (record.getStatus() == State.FIND) {
            findStatus(holder, "找回");
        } else if (record.getStatus() == State.FIND_SUCCESS) {
            findFail(holder, "已找回");
        } else if (record.getStatus() == State.FIND_FAIL) {
            findStatus(holder, "找回");
        } else if (record.getStatus() == State.UPLOAD) {
            findStatus(holder, "上传");
        } else if (record.getStatus() == State.UPLOAD_SUCCESS) {
            findFail(holder, "已上传");
        } else if (record.getStatus() == State.UPLOAD_FAIL) {
            findStatus(holder, "上传");
        }
    }

    /**
     * Shows the given text as a plain label, with the button left hidden. It is used for the two
     * success states.
     */
    private void findFail(RecordViewHolder holder, String s) {
        holder.statusTextView.setVisibility(View.VISIBLE);
        holder.statusTextView.setText(s);
    }
    /**
     * Shows the button with the given text. That text later decides the upload flag sent on click.
     */
    private void findStatus(RecordViewHolder holder, String status){
        holder.syncBtn.setVisibility(View.VISIBLE);
        holder.syncBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bb_upload_record_bg));
        holder.syncBtn.setTextColor(mContext.getResources().getColor(R.color.bbRecordupLoad));
        holder.syncBtn.setText(status);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {

        private TextView orderNumTextView;
        private TextView dateTextView;
        private TextView sizeTextView;
        private Button syncBtn;
        private RelativeLayout content;
        private TextView statusTextView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            orderNumTextView = (TextView) itemView.findViewById(R.id.item_record_order_number);
            dateTextView = (TextView) itemView.findViewById(R.id.item_record_date_time_text_view);
            sizeTextView = (TextView) itemView.findViewById(R.id.item_record_size_text_view);
            content = (RelativeLayout) itemView.findViewById(R.id.item_record_line_content);
            syncBtn = (Button) itemView.findViewById(R.id.item_record_sync_btn);
            // Example: a row in UPLOAD_FAIL shows 上传, which is not 找回, so upload is true; a FIND
            // row passes false. The position is taken at click time through getLayoutPosition.
            syncBtn.setOnClickListener(view -> {
                boolean upload=false;
                if(!"找回".equals(syncBtn.getText().toString())){
                    upload=true;
                }
                onItemClickListener.onItemClickListener(view,getLayoutPosition(),upload);
            });
            statusTextView = (TextView) itemView.findViewById(R.id.item_record_status_text_view);
        }
    }
}
