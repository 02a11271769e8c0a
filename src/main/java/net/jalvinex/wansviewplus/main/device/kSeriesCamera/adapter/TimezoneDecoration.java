/*
 * Reserves space under each row in getItemOffsets and paints a line into that space in onDraw.
 * Both use the same rule, adapter position below count − 1, so space and line always agree. The
 * paint and sizes are fixed once in the constructor from the context's color and density.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;

/**
 * Draws a thin gray line under every row of a list except the last one, inset by 16dp on the
 * left.
 */
public class TimezoneDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineHeight;
    private final int insetLeft;

    public TimezoneDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.gray_line));
        paint.setStyle(Paint.Style.FILL);
        // Half a dp, rounded down, at least 1 px: 3 px per dp gives 3 / 2 = 1 px, 4 gives 2, and a
        // 0 result is raised to 1.
        lineHeight = Math.max(1, DensityUtils.dpToPx(context, 1) / 2);
        insetLeft = DensityUtils.dpToPx(context, 16);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With no adapter the count is 0, so no row gets space.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // The last row gets no line, so no space is kept under it.
        outRect.set(0, 0, 0, position < count - 1 ? lineHeight : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // The line starts 16dp inside the left padding and ends at the right padding.
        int left = parent.getPaddingLeft() + insetLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Rows without an adapter position are skipped, as is the last row.
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue;
            }
            // Drawn from the child's bottom, into the gap that getItemOffsets left.
            int top = child.getBottom();
            canvas.drawRect(left, top, right, top + lineHeight, paint);
        }
    }
}
