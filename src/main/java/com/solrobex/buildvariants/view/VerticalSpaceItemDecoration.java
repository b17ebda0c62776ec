/*
 * Adds bottom spacing to list rows through RecyclerView's item offsets and leaves the final row
 * without a gap.
 */
package com.solrobex.buildvariants.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a fixed gap (in pixels) under every row of a list except the last.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpaceHeight;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // The row's adapter position is compared with the last index. With no adapter nothing is
        // set. With an empty adapter the last index is -1, which equals NO_POSITION, so that case
        // gets no gap either.
        if (adapter != null && parent.getChildAdapterPosition(view) != adapter.getItemCount() - 1) {
            outRect.bottom = verticalSpaceHeight;
        }
    }
}
