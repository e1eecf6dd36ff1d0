package com.mibelix.ibike.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.customview.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the ListView adapters: holds the rows in mData; each change refreshes the list.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;

    protected List<T> mData = new ArrayList<>();

    protected LayoutInflater layoutInflater;

    private LoadingDialog loadingDialog;

    public MyBaseAdapter(Context context) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Shows the given list (the adapter keeps a copy: its callers keep and fill their own list
     * and add each row to the adapter too).
     */
    public void setData(List<T> data) {
        this.mData = data != null ? new ArrayList<T>(data) : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addOneData(T data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    public void removeOneData(int index) {
        if (index >= 0 && index < mData.size()) {
            mData.remove(index);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    public void showCustomLoadingDialog(String content) {
        closeCustomLoadingDialog();
        loadingDialog = new LoadingDialog(mContext, R.layout.loading_dialog_layout, R.style.LoadingDialogTheme, content);
        loadingDialog.show();
    }

    public void closeCustomLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
