/*
 * getItemOffsets reserves lineHeight pixels under every row except the last, and onDraw paints a
 * gray_line rectangle into exactly that gap, from the left padding plus insetLeft to the right
 * padding. Both methods use the same last-row test against the item count, so the offsets and the
 * drawing stay in step.
 */
package net.jalvinex.wansviewplus.support.tools.itemDecoration;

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
 * Thin dividers between the rows of an order's payment list, inset from the left; none after the
 * last row.
 */
public class CloudPaymentItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineHeight;
    private final int insetLeft;

    public CloudPaymentItemDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.gray_line));
        paint.setStyle(Paint.Style.FILL);
        // This is half of what dpToPx returns for 1, using integer division, but never less than
        // one pixel. A result of 3 gives 1; a result of 1 gives 0, which max raises to 1.
        lineHeight = Math.max(1, DensityUtils.dpToPx(context, 1) / 2);
        insetLeft = DensityUtils.dpToPx(context, 16);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : lineHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            // The divider starts at the child's bottom edge and fills the offset reserved below
            // it.
            int top = child.getBottom();
            canvas.drawRect(parent.getPaddingLeft() + insetLeft, top, right, top + lineHeight, paint);
        }
    }
}
