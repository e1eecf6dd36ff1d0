/*
 * Passes each constructor argument unchanged to BaseQuickAdapter and adds no behaviour of its own,
 * so subclasses still bind their items themselves.
 */
package com.mibelix.ibike.base.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Base of the RecyclerView list adapters with load-more (BaseQuickAdapter).
 */
public abstract class BaseCompatAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseCompatAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Gives the superclass no layout id, so the subclass must set up its item views another way.
     */
    public BaseCompatAdapter(@Nullable List<T> data) {
        super(data);
    }

    public BaseCompatAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }
}
