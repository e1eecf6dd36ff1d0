/*
 * Gives every RecyclerView item the same pixel inset on all four sides.
 */
package com.mibelix.ibike.ui.widgets.mall;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the given space (px) around every item of a RecyclerView.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Offsets add up between neighbours: with space 8, two items side by side are 16 px apart,
        // and the outer edges get 8.
        outRect.set(space, space, space, space);
    }
}
