/*
 * Lays out three sections in order: header views, the wrapped adapter's items, then footer views.
 * It converts positions and view types between these sections. Headers and footers get very
 * negative view types built from their index, and onCreateViewHolder turns such a type back into
 * the held View wrapped in a FixedViewHolder. Every other type, and every bind in the middle
 * section, goes to the wrapped adapter with the position shifted by the header count. Any change
 * reported by the wrapped adapter becomes a full notifyDataSetChanged.
 */
package com.mibelix.ibike.view.recyclerView.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Wraps a RecyclerView adapter so that the given header views come before its items and the
 * footer views after them. Changes of the wrapped adapter's data refresh the whole list.
 */
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types below this belong to headers and footers: the type is BASE - index. */
    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE / 2;
    /**
     * Footer types run upward from Integer.MIN_VALUE and header types upward from MIN_VALUE / 2,
     * so the two ranges stay apart. An inner view type falling in either range would be taken for
     * a header or footer.
     */
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE;

    private final ArrayList<View> mHeaderViews;
    private final ArrayList<View> mFooterViews;
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mAdapter;

    @SuppressWarnings("rawtypes")
    public HeaderViewRecyclerAdapter(ArrayList<View> headerViews, ArrayList<View> footerViews, RecyclerView.Adapter adapter) {
        mHeaderViews = headerViews;
        mFooterViews = footerViews;
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Inner ranges are not shifted by the header count; refreshing everything
                    // avoids having to map them.
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }
    }

    private int innerCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + innerCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = mHeaderViews.size();
        // With 2 headers, 5 items and 2 footers: position 1 is header type BASE + 1, position 4 is
        // inner item 2, and position 8 is footer type FOOTER_TYPE_BASE + 1.
        if (position < headers) {
            return HEADER_TYPE_BASE + position;
        }
        int inner = position - headers;
        if (inner < innerCount()) {
            return mAdapter.getItemViewType(inner);
        }
        return FOOTER_TYPE_BASE + (inner - innerCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + mHeaderViews.size()) {
            return new FixedViewHolder(mHeaderViews.get(viewType - HEADER_TYPE_BASE));
        }
        if (viewType >= FOOTER_TYPE_BASE && viewType < FOOTER_TYPE_BASE + mFooterViews.size()) {
            return new FixedViewHolder(mFooterViews.get(viewType - FOOTER_TYPE_BASE));
        }
        // Any other type is an inner one. With a null adapter only fixed views exist, so this line
        // is not reached.
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int inner = position - mHeaderViews.size();
        // Fixed holders already hold their view and need no binding.
        if (!(holder instanceof FixedViewHolder) && inner >= 0 && inner < innerCount()) {
            mAdapter.onBindViewHolder(holder, inner);
        }
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
