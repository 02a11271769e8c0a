/*
 * Lays out its children left to right and wraps them onto new rows when a row runs out of width,
 * spacing them by mHorizontalSpacing and mVerticaSpacing. onMeasure measures every child, groups
 * them into rows in lineViews with each row's tallest height in lineHeights, and totals needWidth
 * and needHeight. onLayout then places children from those rows, so it needs a measure pass to
 * have run first. onLayout also sets a click listener on each child that reports its running index
 * across all rows to childItemOnClick, and setEnabled restyles the grouped children.
 */
package net.jalvinex.wansviewplus.support.customview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.DensityUtils
import net.jalvinex.homeguardone.R

class FlowLayout : ViewGroup {
    /**
     * Rows of children built by onMeasure, in child order; read by onLayout and setEnabled.
     */
    private val lineViews: MutableList<List<View>> = ArrayList()

    private val lineHeights: MutableList<Int> = ArrayList()
    /**
     * Widest row and summed row heights from the last measure, each including one trailing
     * spacing.
     */
    var needWidth = 0
    var needHeight = 0

    /**
     * 子view间的水平与垂直间距
     */
    var mHorizontalSpacing: Int = DensityUtils.dp(context, 10f).toInt()
    var mVerticaSpacing: Int = DensityUtils.dp(context, 8f).toInt()

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    interface OnChildClickListener {
        fun onChildClick(position: Int, view: View)
    }

    var childItemOnClick: OnChildClickListener? = null


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // 从X与Y坐标根据view的宽高逐行布局
        var left = paddingLeft
        var top = paddingTop
        val count = lineViews.size
        if (count > 0) {
            var i = 0
            var position = 0
            while (i < count) {
                val lineHeight = lineHeights[i]
                // 设置child的位置，并处理内部child的点击事件
                for (view in lineViews[i]) {
                    val childWidth = view.measuredWidth
                    val right = left + childWidth
                    view.layout(left, top, right, top + view.measuredHeight)
                    // 每个child增加水平间距
                    left = right + mHorizontalSpacing
                    // Copied into a val so each listener keeps its own index; position keeps
                    // counting across rows, so it matches the child's index in this view group.
                    val childPosition = position
                    view.setOnClickListener {
                        childItemOnClick?.onChildClick(childPosition, view)
                    }
                    position++
                }
                // Each new row starts back at the left padding, one row height plus the vertical
                // spacing lower.
                left = paddingLeft
                top += lineHeight + mVerticaSpacing
                i++
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Results from the previous pass are dropped so rows are rebuilt from scratch on every
        // measure.
        if (lineViews.size > 0) {
            // 清空上次测量的结果
            lineViews.clear()
            lineHeights.clear()
            needWidth = 0
            needHeight = 0
        }
        // The row being filled; this local shadows the field, which is reached through
        // this.lineViews below.
        var lineViews: MutableList<View> = ArrayList()
        // 获取宽度的模式
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // 获取高度的模式
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // 获取控件的宽度
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // 获取控件的高度
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // 当前行的宽
        var tempWidth = 0
        // 行最大高度
        var lineHeight = 0

        val childCount = childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val childView = getChildAt(i)
                val params = childView.layoutParams
                // 给child测量宽高
                val childWidthMeasureSpec = getChildMeasureSpec(
                    widthMeasureSpec, paddingLeft + paddingRight,
                    params.width
                )
                val childHeightMeasureSpec = getChildMeasureSpec(
                    heightMeasureSpec, paddingTop + paddingBottom,
                    params.height
                )
                childView.measure(childWidthMeasureSpec, childHeightMeasureSpec)
                val childWidth = childView.measuredWidth
                val childHeight = childView.measuredHeight
                // 当前行不能放下一个child 换行
                if (tempWidth + childWidth + mHorizontalSpacing > width - paddingLeft - paddingRight) {
                    // The row is copied because the local list is cleared and reused for the next
                    // row.
                    val tempLineView: MutableList<View> = ArrayList()
                    tempLineView.addAll(lineViews)
                    this.lineViews.add(tempLineView)
                    lineHeights.add(lineHeight)
                    needHeight += lineHeight + mVerticaSpacing
                    needWidth = Math.max(needWidth, tempWidth)
                    tempWidth = 0
                    lineHeight = 0
                    lineViews.clear()
                }
                lineViews.add(childView)
                tempWidth = tempWidth + childWidth + mHorizontalSpacing
                lineHeight = Math.max(lineHeight, childHeight)
                // The last child closes the open row; that list is stored as is since it is not
                // reused.
                if (i == childCount - 1) {
                    if (lineViews.size > 0) {
                        this.lineViews.add(lineViews)
                        lineHeights.add(lineHeight)
                        needHeight += lineHeight + mVerticaSpacing
                        needWidth = Math.max(needWidth, tempWidth)
                    }
                }
            }
        }
        // The computed size is used unless the parent gave an EXACTLY spec. Padding is added to the
        // needed size.
        setMeasuredDimension(
            if (widthMode != MeasureSpec.EXACTLY) needWidth + paddingLeft + paddingRight else width,
            if (heightMode != MeasureSpec.EXACTLY) needHeight + paddingTop + paddingBottom else height
        )
    }


    /**
     * Only children already grouped by a measure pass are restyled, so calling this before the
     * first measure restyles no child.
     */
    override fun setEnabled(isEnabled: Boolean) {
        super.setEnabled(isEnabled)
        // Enabled children get the tinted primary background and, for TextViews, the primary text
        // color; when disabled they get the light blue background and the third gray text color.
        if (isEnabled) {
            lineViews.forEach { top ->
                run {
                    top.forEach {
                        it.setBackgroundResource(R.color.colorPrimary_16)
                        if (it is TextView) {
                            it.isEnabled = true
                            it.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                        }
                    }
                }
            }
        } else {
            lineViews.forEach { top ->
                run {
                    top.forEach {
                        it.setBackgroundResource(R.color.blue_light_1)
                        if (it is TextView) {
                            it.isEnabled = false
                            it.setTextColor(ContextCompat.getColor(context, R.color.gray_third))
                        }
                    }
                }
            }
        }
    }
}
