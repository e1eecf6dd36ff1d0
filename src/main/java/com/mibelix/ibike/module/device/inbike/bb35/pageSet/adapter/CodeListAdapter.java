/*
 * Adapter that shows PageCode entries as image tiles in a RecyclerView and reports taps with the
 * entry's code, name and position. Each bound row gets its icon from the entry's resource id and a
 * border drawable picked from the list size and the row position. Exactly four entries get the
 * borders of one column, and any other count gets the borders of a two-column grid with inner
 * dividers. The list can be swapped whole or one slot at a time, and either way the rows are bound
 * again.
 */
package com.mibelix.ibike.module.device.inbike.bb35.pageSet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.bb35.pageSet.bean.PageCode;

import java.util.List;

//展示各条工作区码详情列表
public class CodeListAdapter extends RecyclerView.Adapter<CodeListAdapter.CodeViewHolder> {
    private List<PageCode> codeList;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int code, String name, int position);
    }

    public CodeListAdapter(List<PageCode> codeList, OnItemClickListener  onItemClickListener) {
        this.codeList = codeList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public CodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_code, parent, false);
        return new CodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CodeViewHolder holder, int position) {
        PageCode pageCode = codeList.get(position);
        if (pageCode.getName() != null) {
            String name = pageCode.getName();
        }

        if (codeList.size() == 4){
            //只有四条数据，最后一条无边框
            if (position == (codeList.size() - 1)) {
                holder.itemView.setBackground(null);
            } else if (position == 0) {
                //最开头一条有上下两条边框
                holder.itemView.setBackgroundResource(R.drawable.border_black_top_bottom);
            } else {
                //中间两条有下划线
                holder.itemView.setBackgroundResource(R.drawable.border_black_bottom);
            }
        }else {
            //两列网格
            int lastRowStart = (codeList.size() - 1) / 2 * 2;
            // lastRowStart is the index of the first item in the final grid row, and an even
            // position is the left column. For 6 items, (5/2)*2 = 4, so item 0 gets
            // top-right-bottom, 1 top-bottom, 2 right-bottom, 3 bottom, 4 right only and 5 none.
            // For 5 items it is also 4, so the lone item 4 gets only a right border.
            if (position == 0){
                //首行左列，上右下边框
                holder.itemView.setBackgroundResource(R.drawable.border_black_top_right_bottom);
            }else if(position == 1){
                //首行右列，上下边框
                holder.itemView.setBackgroundResource(R.drawable.border_black_top_bottom);
            }else if (position < lastRowStart && (position+1)%2 !=0){
                //左列，右下边框
                holder.itemView.setBackgroundResource(R.drawable.border_black_right_bottom);
            }else if((position+1)%2 !=0){
                //左列末尾，仅右边框
                holder.itemView.setBackgroundResource(R.drawable.border_black_right);
            }else if(position < lastRowStart){
                //右列,下划线
                holder.itemView.setBackgroundResource(R.drawable.border_black_bottom);
            }else {
                //右列末尾,无边框
                holder.itemView.setBackground(null);
            }
        }

        holder.ivCode.setImageResource(pageCode.getResId());
        // The click lambda uses the entry and position captured when the row was bound, and a null
        // listener makes taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(pageCode.getCode(), pageCode.getName(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound from it.
        return codeList == null ? 0 : codeList.size();
    }

    public List<PageCode> getData() {
        return codeList;
    }

    public void updateData(List<PageCode> newCodeList) {
        // The adapter holds the given list object itself, so later changes the caller makes to it
        // show up on the next bind.
        this.codeList = newCodeList;
        notifyDataSetChanged();
    }

    public void updateItem(int position, PageCode item) {
        // position must lie inside the list, and the list must support set, or this call throws.
        codeList.set(position, item);
        // Only the two-argument onBindViewHolder is overridden, so this payload is not read and
        // the row is bound again in full.
        notifyItemChanged(position,"payload_key");
    }

    public static class CodeViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCode;
        public CodeViewHolder(@NonNull View itemView) {
            super(itemView);
            // Only the iv_code image of the item_code layout is kept, since it is the one view
            // that changes per entry.
            ivCode = itemView.findViewById(R.id.iv_code);
        }
    }
}
