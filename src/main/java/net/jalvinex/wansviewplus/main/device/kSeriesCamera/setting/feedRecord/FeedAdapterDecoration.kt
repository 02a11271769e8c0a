/*
 * Draws a vertical timeline with a dot beside each row of a RecyclerView. getItemOffsets pushes
 * every row 36dp to the right, and onDraw paints into that gutter before the rows are drawn, at an
 * x of the row's left edge minus lineGap minus outerDotRadius. Row 0 gets a line that starts at
 * its centre and a two-ring dot in primary colours, while every other row gets a full-height gray
 * line and a small gray dot. One Paint is shared by all rows, and its colour is reset for each
 * row.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedRecord

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.common.DensityUtils
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.application.MainApplication

class FeedAdapterDecoration : RecyclerView.ItemDecoration() {
    /**
     * Lazy, so strokeWidth, which is declared below, already holds its value when onDraw first
     * builds the paint.
     */
    private val paint by lazy {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        paint.color = ContextCompat.getColor(
            MainApplication.getInstance(),
            R.color.gray_line
        )
        paint.style = Paint.Style.FILL
        paint.strokeWidth = strokeWidth
        paint
    }

    /**
     * Half of 1dp in pixels, e.g. 1.5px where 1dp is 3px.
     */
    private val strokeWidth =
        DensityUtils.dpToPx(MainApplication.getInstance(), 1) / 2.0f
    private val innerDotRadius =
        DensityUtils.dpToPx(MainApplication.getInstance(), 3)
    private val outerDotRadius =
        DensityUtils.dpToPx(MainApplication.getInstance(), 6)
    private val itemOffsetLeft =
        DensityUtils.dpToPx(MainApplication.getInstance(), 36)
    private val lineGap =
        DensityUtils.dpToPx(MainApplication.getInstance(), 8)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Only a left inset is set, which reserves the gutter the timeline is drawn in.
        outRect.set(itemOffsetLeft, 0, 0, 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        val childCount = parent.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val view = parent.getChildAt(i)
                val itemPosition = parent.getChildAdapterPosition(view)
                // Reset for every row because drawing row 0 leaves the paint set to colorPrimary.
                paint.color = ContextCompat.getColor(
                    MainApplication.getInstance(),
                    R.color.gray_line
                )
                // A child with no adapter position (-1) is drawn like any other non-first row.
                if (itemPosition == 0) {
                    // The first row's line starts at its centre, so the timeline does not extend
                    // above the top dot.
                    canvas.drawLine(
                        (view.left - lineGap - outerDotRadius).toFloat(),
                        view.top + (view.bottom - view.top) / 2.0f,
                        (view.left - lineGap - outerDotRadius).toFloat(),
                        view.bottom + lineGap.toFloat(),
                        paint
                    )
                    paint.color = ContextCompat.getColor(
                        MainApplication.getInstance(),
                        R.color.colorPrimary_transparent
                    )
                    canvas.drawCircle(
                        (view.left - lineGap - outerDotRadius).toFloat(),
                        view.top + (view.bottom - view.top) / 2.0f,
                        outerDotRadius.toFloat(),
                        paint
                    )
                    paint.color = ContextCompat.getColor(
                        MainApplication.getInstance(),
                        R.color.colorPrimary
                    )
                    canvas.drawCircle(
                        (view.left - lineGap - outerDotRadius).toFloat(),
                        view.top + (view.bottom - view.top) / 2.0f,
                        innerDotRadius.toFloat(),
                        paint
                    )
                } else {
                    // Extending the line lineGap past both the top and the bottom makes
                    // neighbouring rows' segments overlap, so they read as one line.
                    canvas.drawLine(
                        (view.left - lineGap - outerDotRadius).toFloat(),
                        view.top - lineGap.toFloat(),
                        (view.left - lineGap - outerDotRadius).toFloat(),
                        view.bottom + lineGap.toFloat(),
                        paint
                    )
                    canvas.drawCircle(
                        (view.left - lineGap - outerDotRadius).toFloat(),
                        view.top + (view.bottom - view.top) / 2.0f,
                        innerDotRadius.toFloat(),
                        paint
                    )
                }
            }
        }
    }
}
