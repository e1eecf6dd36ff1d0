/*
 * A RecyclerView that collects header and footer views and, once any exist, wraps the adapter in
 * HeaderViewRecyclerAdapter before handing it to RecyclerView. Views added before setAdapter are
 * wrapped there; the first view added afterwards wraps the current adapter. The same two list
 * objects are passed to every wrapper.
 */
package com.mibelix.ibike.view.recyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.view.recyclerView.adapter.HeaderViewRecyclerAdapter;

import java.util.ArrayList;

public class BikeRecyclerView extends RecyclerView {
    private ArrayList<View> mHeaderViewInfos = new ArrayList();
    private ArrayList<View> mFooterViewInfos = new ArrayList();
    /**
     * The adapter actually set on RecyclerView, possibly the wrapper; its type decides whether an
     * added view wraps again.
     */
    private Adapter mAdapter;

    public BikeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        this.mHeaderViewInfos.add(v);
        // Only the stored adapter is wrapped, and only once; the wrapped adapter is then handed to
        // the RecyclerView.
        if (this.mAdapter != null && !(this.mAdapter instanceof HeaderViewRecyclerAdapter)) {
            this.mAdapter = new HeaderViewRecyclerAdapter(this.mHeaderViewInfos, this.mFooterViewInfos, this.mAdapter);
            super.setAdapter(this.mAdapter);
        }

    }

    public void addFooterView(View v) {
        this.mFooterViewInfos.add(v);
        if (this.mAdapter != null && !(this.mAdapter instanceof HeaderViewRecyclerAdapter)) {
            this.mAdapter = new HeaderViewRecyclerAdapter(this.mHeaderViewInfos, this.mFooterViewInfos, this.mAdapter);
            super.setAdapter(this.mAdapter);
        }

    }

    public void setAdapter(Adapter adapter) {
        // With no header or footer yet, the adapter is set unwrapped, and a later addHeaderView or
        // addFooterView wraps it.
        if (this.mHeaderViewInfos.size() > 0 || this.mFooterViewInfos.size() > 0) {
            this.mAdapter = new HeaderViewRecyclerAdapter(this.mHeaderViewInfos, this.mFooterViewInfos, adapter);
        }else{
            this.mAdapter=adapter;
        }

        super.setAdapter(this.mAdapter);
    }
}
