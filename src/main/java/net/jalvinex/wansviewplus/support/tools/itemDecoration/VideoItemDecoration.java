/*
 * Shares a fixed space among the columns so every tile loses the same width while the gaps between
 * neighbours stay equal. With includeEdge set, the outer edges and the first row's top also get
 * the space. The column is the position modulo the span count, which holds only when each item
 * takes one span. Layouts other than GridLayoutManager count as one column.
 */
package net.jalvinex.wansviewplus.support.tools.itemDecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtils;

/**
 * Even gaps between the tiles of a video/picture grid: 8dp between columns and rows, and around
 * the grid's outer edge too when includeEdge is set.
 */
public class VideoItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean includeEdge;

    public VideoItemDecoration(Context context, boolean includeEdge) {
        this.space = DensityUtils.dpToPx(context, 8);
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int column = position % spanCount;
        if (includeEdge) {
            // Example with space 24 and 3 spans: the columns get left/right offsets of 24/8, 16/16
            // and 8/24. Every tile loses 32px, and each inner gap is 8+16 = 24.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            outRect.top = position < spanCount ? space : 0;
            outRect.bottom = space;
        } else {
            // The same 3-span example without edges gives 0/16, 8/8 and 16/0. Each tile loses
            // 16px, and the inner gaps are again 24.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            outRect.top = position >= spanCount ? space : 0;
        }
    }
}
