/*
 * Draws a timeline and a sticky date header for MultimediaAdapter's grid, relying on its rule that
 * even adapter positions are left-column rows and that title pairs start at even positions.
 * getItemOffsets reserves an indent on the outer side of each column. onDraw paints the vertical
 * line and one dot per title inside the left indent. onDrawOver paints, above the children, a
 * header for the first visible row's group, clipped and shifted up when the next group's title
 * rises into the header band so it seems pushed off. All sizes are converted from dp once, and
 * linePaint is shared and recoloured before each draw.
 */
package net.jalvinex.wansviewplus.main.mine.local.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.DensityUtils
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.application.MainApplication

class MultimediaDecoration : RecyclerView.ItemDecoration() {
    /**
     * Height in pixels of the sticky header band.
     */
    private val headerHeight = DensityUtils.dpToPx(MainApplication.getInstance(), 48)
    /**
     * Half of 1dp, the timeline's stroke width.
     */
    private val lineWidth: Float = 1/2f * DensityUtils.dpToPx(MainApplication.getInstance(), 1)
    private val dotRadius = DensityUtils.dpToPx(MainApplication.getInstance(), 3)
    /**
     * Horizontal distance from the left column's outer edge to the timeline, and also the radius
     * of the header dot's halo.
     */
    private val dotInset = DensityUtils.dpToPx(MainApplication.getInstance(), 6)
    /**
     * Outer margin each column gets; the timeline is drawn inside it.
     */
    private val indent = DensityUtils.dpToPx(MainApplication.getInstance(), 24)
    private val gap = DensityUtils.dpToPx(MainApplication.getInstance(), 8)
    private val linePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        color = ContextCompat.getColor(MainApplication.getInstance(), R.color.gray_line)
        style = Paint.Style.FILL
        strokeWidth = lineWidth
    }
    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        color = ContextCompat.getColor(MainApplication.getInstance(), R.color.gray_first)
        style = Paint.Style.FILL
        textSize = DensityUtils.sp(MainApplication.getInstance(), 14f)
    }


    /**
     * Even positions are the left column: indent on the outer left, gap toward the right column;
     * odd positions mirror this. The bottom gap separates rows, and no top offset is set.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            // 左边
            outRect.set(indent, 0, gap, gap)
        } else {
            // 右边
            outRect.set(gap, 0, indent, gap)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        val adapter = parent.adapter as MultimediaAdapter
        (0 until childCount).forEach {
            val childAt = parent.getChildAt(it)
            val childAdapterPosition = parent.getChildAdapterPosition(childAt)
            val itemViewType = adapter.getItemViewType(childAdapterPosition)
            // Reset on every pass because onDrawOver leaves linePaint in white or a primary
            // colour.
            linePaint.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.gray_line)
            // 目录左侧竖线
            if (childAdapterPosition % 2 == 0) {
                // A left child's left edge lies indent past the parent's content start, so left -
                // indent + dotInset lands at paddingStart + dotInset, the same x as the header's
                // line. Extending by gap above and below joins the segments across row gaps.
                c.drawLine(
                    (childAt.left - indent + dotInset).toFloat(), childAt.top - gap.toFloat(),
                    (childAt.left - indent + dotInset).toFloat(), childAt.bottom + gap.toFloat(),
                    linePaint
                )
            }
            // Only the left twin of a title pair gets a dot, centred on the row's height.
            if (childAdapterPosition % 2 == 0 && itemViewType == R.layout.item_multimedia_title) {
                c.drawCircle(
                    (childAt.left - indent + dotInset).toFloat(),
                    childAt.top + (childAt.bottom - childAt.top) / 2f,
                    dotRadius.toFloat(),
                    linePaint
                )
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // Top edge of the header band.
        val realTop = parent.top
        val adapter = parent.adapter as MultimediaAdapter
        val layoutManager = parent.layoutManager as GridLayoutManager
        val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
        // With no visible row, such as an empty list, no header is drawn.
        if (firstVisiblePos < 0) {
            return
        }
        // Null when the row is not laid out; the header text is then skipped.
        val holder = parent.findViewHolderForAdapterPosition(firstVisiblePos)
        val currentView = holder?.itemView
        val headTitle = adapter.getHeadTitle(firstVisiblePos)
        // 计算字体绘制的坐标
        val fontMetrics = textPaint.getFontMetrics()
        // The header is pushed only when the next group's title is both found and currently laid
        // out.
        val nextTitlePosition = adapter.findNextTitle(firstVisiblePos)
        if (nextTitlePosition > -1 && parent.findViewHolderForAdapterPosition(nextTitlePosition) != null) {
            val nextPositionView = parent.findViewHolderForAdapterPosition(nextTitlePosition)?.itemView
            if (nextPositionView != null) {
                val bottom = nextPositionView.top
                // The next title's top has entered the band, so it becomes the header's bottom
                // edge.
                if (bottom <= realTop + headerHeight) {
                    // 下个View的top 小于header的height 对当前大头针View顶起来
                    val left = parent.paddingStart.toFloat()
                    val top = realTop.toFloat()
                    val right = (parent.width - parent.paddingEnd).toFloat()
                    val bottom1 = bottom.toFloat()
                    linePaint.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.white)
                    // White fill hides the rows scrolled under the header.
                    c.drawRect(left, top, right, bottom1, linePaint)
                    // 矩形左侧竖线
                    linePaint.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.gray_line)
                    c.drawLine(
                        left + dotInset, top, parent.paddingStart.toFloat() + dotInset, bottom1,
                        linePaint
                    )
                    // 先画透明圆
                    linePaint.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.colorPrimary_transparent)
                    // bottom / 2 - (headerHeight - bottom) / 2 equals bottom - headerHeight / 2,
                    // the centre of a full-height band whose bottom sits at the next title.
                    // Example: headerHeight 144 px and bottom 100 give 28, against 72 once bottom
                    // reaches 144.
                    c.drawCircle(
                        parent.paddingStart.toFloat() + dotInset,
                        bottom / 2f - (headerHeight - bottom) / 2f,
                        dotInset.toFloat(),
                        linePaint
                    )
                    // 再画实心圆
                    linePaint.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.colorPrimary)
                    // Drawn after the halo so the solid dot stays on top of it.
                    c.drawCircle(
                        parent.paddingStart.toFloat() + dotInset,
                        bottom / 2f - (headerHeight - bottom) / 2f,
                        dotRadius.toFloat(),
                        linePaint
                    )
                    if (!headTitle.isNullOrEmpty() && currentView != null) {
                        // Baseline that centres the text box in the band (ascent is negative),
                        // lifted by headerHeight - bottom so it moves with the pushed band; x
                        // follows the first visible row's left edge.
                        c.drawText(
                            headTitle, currentView.left.toFloat(),
                            top - (headerHeight - bottom) + headerHeight / 2 - (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.ascent,
                            textPaint
                        )
                    }
                } else {
                    // 下一个view未进入到header的区域内
                    val left = parent.paddingStart.toFloat()
                    val top = realTop.toFloat()
                    val right = (parent.width - parent.paddingEnd).toFloat()
                    // The band keeps its fixed span from realTop to realTop + headerHeight, with
                    // the same layers as the pushed case.
                    val bottom1 = (realTop + headerHeight).toFloat()
                    linePaint.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.white)
                    c.drawRect(left, top, right, bottom1, linePaint)
                    // 矩形左侧竖线
                    linePaint.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.gray_line)
                    c.drawLine(
                        left + dotInset, top, parent.paddingStart.toFloat() + dotInset, bottom1,
                        linePaint
                    )
                    // 先画透明圆
                    linePaint.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.colorPrimary_transparent)
                    // Halo and dot are both centred half a band height below realTop.
                    c.drawCircle(
                        left + dotInset, top + headerHeight / 2,
                        dotInset.toFloat(),
                        linePaint
                    )
                    linePaint.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.colorPrimary)
                    c.drawCircle(
                        parent.paddingStart.toFloat() + dotInset,
                        (realTop + headerHeight / 2).toFloat(),
                        dotRadius.toFloat(),
                        linePaint
                    )
                    if (!headTitle.isNullOrEmpty() && currentView != null) {
                        // Same centred baseline as the pushed case, without any lift.
                        c.drawText(
                            headTitle, currentView.left.toFloat(),
                            (top + headerHeight / 2 - (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.ascent),
                            textPaint
                        )
                    }
                }
            }
        } else {
            // 后面没有下一个标题
            val left = parent.paddingStart.toFloat()
            // Last group, or the next title is not laid out: nothing pushes the header, so it stays
            // full height.
            val top = realTop.toFloat()
            val right = (parent.width - parent.paddingEnd).toFloat()
            val bottom1 = (realTop + headerHeight).toFloat()
            linePaint.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.white)
            c.drawRect(left, top, right, bottom1, linePaint)
            // 矩形左侧竖线
            linePaint.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.gray_line)
            c.drawLine(
                left + dotInset, top, parent.paddingStart.toFloat() + dotInset, bottom1,
                linePaint
            )
            // 先画透明圆
            linePaint.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.colorPrimary_transparent)
            // Same halo-then-dot order as the other branches, at the band's fixed centre.
            c.drawCircle(
                left + dotInset, top + headerHeight / 2,
                dotInset.toFloat(),
                linePaint
            )
            linePaint.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.colorPrimary)
            c.drawCircle(
                parent.paddingStart.toFloat() + dotInset,
                (realTop + headerHeight / 2).toFloat(),
                dotRadius.toFloat(),
                linePaint
            )
            if (!headTitle.isNullOrEmpty() && currentView != null) {
                c.drawText(
                    headTitle, currentView.left.toFloat(),
                    (top + headerHeight / 2 - (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.ascent),
                    textPaint
                )
            }
        }

    }

}
