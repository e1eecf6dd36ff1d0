// Stand-in for ListViewAnimations (com.haarman, <=2.5): wraps a list adapter; each row slides in
// from the bottom the first time it is shown.
package com.haarman.listviewanimations.swinginadapters.prepared;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public class SwingBottomInAnimationAdapter extends BaseAdapter {
    private static final long DURATION = 300;
    private final BaseAdapter mDecoratedBaseAdapter;
    private final SparseBooleanArray mAnimated = new SparseBooleanArray();
    private AbsListView mListView;

    public SwingBottomInAnimationAdapter(BaseAdapter baseAdapter) {
        mDecoratedBaseAdapter = baseAdapter;
        baseAdapter.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setListView(AbsListView listView) {
        mListView = listView;
    }

    @Override
    public int getCount() {
        return mDecoratedBaseAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mDecoratedBaseAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mDecoratedBaseAdapter.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return mDecoratedBaseAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mDecoratedBaseAdapter.getItemViewType(position);
    }

    @Override
    public boolean hasStableIds() {
        return mDecoratedBaseAdapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mDecoratedBaseAdapter.getView(position, convertView, parent);
        if (view != null && !mAnimated.get(position)) {
            mAnimated.put(position, true);
            // Falls back to the parent's height when no list view was set; the library throws
            // IllegalStateException from getView in that case.
            float height = mListView != null && mListView.getHeight() > 0 ? mListView.getHeight() : parent.getHeight();
            view.setTranslationY(height);
            view.animate().translationY(0).setDuration(DURATION).start();
        }
        return view;
    }
}
