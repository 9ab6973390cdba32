/*
 * Gives every item of a list the same bottom offset. The list ends with a gap after its last row,
 * and there is none above the first row.
 */
package com.syderix.manage.ui.view.recycleViewDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves spacingPx below every row of a vertical list.
 */
public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public LinearSpacingItemDecoration(int spacingPx) {
        this.spacing = spacingPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Sets all four sides on each call, so the offsets never depend on values already in
        // outRect.
        outRect.set(0, 0, 0, spacing);
    }
}
