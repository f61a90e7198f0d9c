/*
 * Gives each cell of the gallery RecyclerView an equal inset on all four sides.
 */
package com.telvolia.youcaoping.weight.edit.choose;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 相册网格的间隔：每个格子四周留 1dp
 */
public class GalleryItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Density is rounded, e.g. 2.75 gives 3 px; adjacent cells end up two insets apart.
        int space = Math.round(view.getResources().getDisplayMetrics().density);
        outRect.set(space, space, space, space);
    }
}
