// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library): a DiffUtil callback over the
// adapter's old list and a new list, comparing items through the subclass's two checks.
package com.chad.library.adapter.base.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickDiffCallback<T> extends DiffUtil.Callback {
    private List<T> oldList = new ArrayList<>();
    private final List<T> newList;

    public BaseQuickDiffCallback(List<T> newList) {
        this.newList = newList == null ? new ArrayList<T>() : newList;
    }

    public void setOldList(List<T> oldList) {
        this.oldList = oldList == null ? new ArrayList<T>() : oldList;
    }

    public List<T> getNewList() {
        return newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return areItemsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return areContentsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return getChangePayload(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    protected abstract boolean areItemsTheSame(T oldItem, T newItem);

    protected abstract boolean areContentsTheSame(T oldItem, T newItem);

    protected Object getChangePayload(T oldItem, T newItem) {
        return null;
    }
}
