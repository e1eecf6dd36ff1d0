/*
 * Shows a list of strings in a RecyclerView, each in a plain TextView built in code. setData swaps
 * the list and redraws all rows at once.
 */
package com.mibelix.ibike.module.mall.order.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The order's discount lines, one text a row.
 */
public class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.ViewHolder> {

    private List<String> data;

    public DiscountAdapter(List<String> data) {
        this.data = data;
    }

    public void setData(List<String> data) {
        // A null list becomes empty, so getItemCount returns zero instead of failing.
        this.data = data != null ? data : new ArrayList<String>();
        // No item diff is computed; every visible row is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // 4 dp top and bottom, for example 12 px at density 3; there is no side padding.
        int pad = (int) (4 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
