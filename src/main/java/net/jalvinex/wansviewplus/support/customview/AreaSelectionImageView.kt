/*
 * Draws a movable, resizable rectangle over an image and reports changes to it through two-way
 * data binding on the detectionArea attribute. onDraw covers the view with a mask colour and
 * composites the selection colour into targetRect, which with the default transparent colour cuts
 * a hole, and then adds a border and corner marks. On touch down the point is hit-tested against
 * four corner circles and then the interior; each move either resizes from the grabbed corner
 * within clamps or shifts the whole rectangle, then redraws and notifies inverseBindingListener.
 * Sizes come from onMeasure, so selectAll, selectCenter and the clamps all rely on the view having
 * been measured.
 */
package net.jalvinex.wansviewplus.support.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import app.common.DensityUtils
import net.jalvinex.homeguardone.R
import net.jalvinex.homeguardone.R.styleable
import androidx.core.math.MathUtils

class AreaSelectionImageView : AppCompatImageView {

    /**
     * Read from the styled attributes in the constructor, so onDraw's non-null assertions hold
     * once construction has finished.
     */
    private var borderColor: Int? = null
    private var selectionColor: Int? = null
    private var maskColor: Int? = null
    private var borderWidth: Float = 0f
    private var cornerWidth: Float = 0f

    private val viewRect = RectF()
    /**
     * The same instance is handed to data binding by getDetectionArea, so a bound value stays live
     * and is not a copy.
     */
    val targetRect = RectF()

    private var viewWidth = 0
    private var viewHeight = 0

    private var lastTouchX = 0f
    private var lastTouchY = 0f

    /**
     * Touch radius around each corner; twice this value is the smallest width and height a corner
     * drag can leave.
     */
    private var cornerTouchRadius = 0f
    private var cornerTouchSize = 0

    /**
     * Set on touch down, kept for every move of the gesture, and reset to OUT on touch up.
     */
    private var touchArea = TouchArea.OUT

    private val paint = Paint()
    /**
     * DST_ATOP gives the result the source's alpha, so drawing the selection colour replaces the
     * mask's alpha inside targetRect.
     */
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)

    enum class TouchArea {
        LT, RT, LB, RB, IN, OUT
    }

    var inverseBindingListener: InverseBindingListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Attributes are read by index 0 to 2, with defaults used when a colour is not set; the
        // TypedArray is recycled right after.
        context.obtainStyledAttributes(
            attrs, styleable.AreaSelectionImageView,
            defStyleAttr, 0
        ).apply {
            borderColor = getColor(
                0,
                ContextCompat.getColor(context, R.color.colorPrimary)
            )
            selectionColor = getColor(
                1,
                ContextCompat.getColor(context, R.color.transparent)
            )
            maskColor = getColor(
                2,
                ContextCompat.getColor(context, R.color.white_40_per)
            )
        }.recycle()

        initDimensions()
    }

    private fun initDimensions() {
        paint.apply {
            // Replaces every flag with dithering alone, so anti-aliasing is not enabled.
            flags = Paint.DITHER_FLAG
        }
        borderWidth = DensityUtils.dp(context, 1)
        cornerWidth = DensityUtils.dp(context, 2)
        cornerTouchRadius = DensityUtils.dp(context, 24)
        // At a density of 2, the 24 dp radius is 48 px, which makes the size 96 px.
        cornerTouchSize = cornerTouchRadius.times(2).toInt()
    }

    /**
     * Corners are tested in the order LT, RT, LB, RB by squared distance, so where circles overlap
     * on a small rectangle the earlier corner wins; the interior test uses strict bounds.
     */
    private fun hitTest(x: Float, y: Float): TouchArea = targetRect.run {
        when {
            (left - x) * (left - x) + (top - y) * (top - y) < cornerTouchRadius * cornerTouchRadius -> TouchArea.LT
            (right - x) * (right - x) + (top - y) * (top - y) < cornerTouchRadius * cornerTouchRadius -> TouchArea.RT
            (left - x) * (left - x) + (bottom - y) * (bottom - y) < cornerTouchRadius * cornerTouchRadius -> TouchArea.LB
            (right - x) * (right - x) + (bottom - y) * (bottom - y) < cornerTouchRadius * cornerTouchRadius -> TouchArea.RB
            x > left && x < right && y > top && y < bottom -> TouchArea.IN
            else -> TouchArea.OUT
        }
    }

    /**
     * Sets the edges in place, then redraws and notifies, so each corner drag reaches the binding
     * listener.
     */
    private fun RectF.setRectAndNotify(left: Float, top: Float, right: Float, bottom: Float) {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
        invalidate()
        inverseBindingListener?.onChange()
    }

    /**
     * Uses the measured size, so before measurement it yields an empty rectangle.
     */
    fun selectAll() {
        targetRect.setRectAndNotify(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
    }

    /**
     * Selects the middle half; an 800x600 view gives (200,150,600,450).
     */
    fun selectCenter() {
        targetRect.setRectAndNotify(
            viewWidth * 1f / 4f,
            viewHeight * 1f / 4f,
            viewWidth * 3f / 4f,
            viewHeight * 3f / 4f
        )
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.run {
            // Draws in an offscreen layer so that the xfermode combines with the mask only and not
            // with the image below; restored at the end.
            val sc = saveLayer(viewRect, paint, Canvas.ALL_SAVE_FLAG)
            paint.color = maskColor!!
            paint.style = Paint.Style.FILL
            drawRect(viewRect, paint)

            //draw selected area
            paint.color = selectionColor!!
            paint.style = Paint.Style.FILL
            paint.xfermode = xfermode
            drawRect(targetRect, paint)
            // Cleared so that the border and corner strokes draw normally.
            paint.xfermode = null

            //draw border
            paint.color = borderColor!!
            paint.strokeWidth = borderWidth
            paint.style = Paint.Style.STROKE
            drawRect(targetRect, paint)

            //draw corner
            paint.color = borderColor!!
            paint.strokeWidth = cornerWidth
            paint.style = Paint.Style.STROKE

            // Each corner gets two 16 dp lines, inset by borderWidth so they sit inside the
            // border.
            targetRect.apply {
                drawLine(left + borderWidth, top, left + borderWidth, top + DensityUtils.dp(context, 16), paint)
                drawLine(left, top + borderWidth, left + DensityUtils.dp(context, 16), top + borderWidth, paint)
                drawLine(left + borderWidth, bottom, left + borderWidth, bottom - DensityUtils.dp(context, 16), paint)
                drawLine(left, bottom - borderWidth, left + DensityUtils.dp(context, 16), bottom - borderWidth, paint)
                drawLine(right - borderWidth, top, right - borderWidth, top + DensityUtils.dp(context, 16), paint)
                drawLine(right, top + borderWidth, right - DensityUtils.dp(context, 16), top + borderWidth, paint)
                drawLine(right - borderWidth, bottom, right - borderWidth, bottom - DensityUtils.dp(context, 16), paint)
                drawLine(right, bottom - borderWidth, right - DensityUtils.dp(context, 16), bottom - borderWidth, paint)
            }

            restoreToCount(sc)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // viewRect follows every measure, but targetRect is not rescaled when the size changes.
        viewWidth = measuredWidth
        viewHeight = measuredHeight

        viewRect.set(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        event?.run {
            val x = this.x
            val y = this.y

            when (this.action) {
                MotionEvent.ACTION_DOWN -> {
                    this@AreaSelectionImageView.lastTouchX = x
                    this@AreaSelectionImageView.lastTouchY = y
                    touchArea = hitTest(x, y)
                    // Returning true on down is what makes the following move events arrive here.
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = x - lastTouchX
                    val dy = y - lastTouchY

                    when (touchArea) {
                        TouchArea.LT -> targetRect.apply {
                            // Keeps left within 0 to right minus cornerTouchSize; with right at
                            // 300 and a size of 96, left stops at 204.
                            val newLeft = MathUtils.clamp(left + dx, 0f, right - cornerTouchSize)
                            val newTop = MathUtils.clamp(top + dy, 0f, bottom - cornerTouchSize)
                            setRectAndNotify(newLeft, newTop, right, bottom)
                        }
                        TouchArea.RT -> targetRect.apply {
                            val newTop = MathUtils.clamp(top + dy, 0f, bottom - cornerTouchSize)
                            val newRight = MathUtils.clamp(right + dx, left + cornerTouchSize, viewWidth.toFloat())
                            setRectAndNotify(left, newTop, newRight, bottom)
                        }
                        TouchArea.LB -> targetRect.apply {
                            val newLeft = MathUtils.clamp(left + dx, 0f, right - cornerTouchSize)
                            val newBottom = MathUtils.clamp(bottom + dy, top + cornerTouchSize, viewHeight.toFloat())
                            setRectAndNotify(newLeft, top, right, newBottom)
                        }
                        TouchArea.RB -> targetRect.apply {
                            val newRight = MathUtils.clamp(right + dx, left + cornerTouchSize, viewWidth.toFloat())
                            val newBottom = MathUtils.clamp(bottom + dy, top + cornerTouchSize, viewHeight.toFloat())
                            setRectAndNotify(left, top, newRight, newBottom)
                        }
                        // Each axis drops its whole delta when the move would cross a view edge,
                        // instead of stopping at the edge; offset bypasses setRectAndNotify, so
                        // redraw and notify are done by hand.
                        TouchArea.IN -> targetRect.run {
                            // 移动不能越过边界
                            offset(
                                if (left + dx < 0 || right + dx > viewWidth) 0f else dx,
                                if (top + dy < 0 || bottom + dy > viewHeight) 0f else dy
                            )
                            invalidate()
                            inverseBindingListener?.onChange()
                        }
                        TouchArea.OUT -> {
                        }
                    }
                    // Updated after every move, so each delta is measured from the previous event.
                    lastTouchX = x
                    lastTouchY = y
                    return true
                }

                // Up clears the gesture state and then falls through to the superclass handler.
                MotionEvent.ACTION_UP -> {
                    lastTouchX = 0f
                    lastTouchY = 0f
                    touchArea = TouchArea.OUT
                }
            }
        }

        return super.onTouchEvent(event)
    }

    /**
     * Copies the rectangle without notifying the listener, so a value set by binding is not echoed
     * back to it.
     */
    fun setArea(rectF: RectF) {
        targetRect.set(rectF)
        invalidate()
    }

    companion object {

        @BindingAdapter("detectionArea")
        @JvmStatic
        fun setDetectionArea(
            areaSelectionImageView: AreaSelectionImageView,
            rect: RectF?
        ) {
            // A null value leaves the current selection unchanged.
            if (rect != null) {
                areaSelectionImageView.setArea(rect)
            }
        }

        @InverseBindingAdapter(attribute = "detectionArea", event = "areaSelectedChange")
        @JvmStatic
        fun getDetectionArea(
            areaSelectionImageView: AreaSelectionImageView
        ): RectF {
            return areaSelectionImageView.targetRect
        }

        @BindingAdapter(value = ["areaSelectedChange"])
        @JvmStatic
        fun setAreaSelectedChangeListener(
            areaSelectionImageView: AreaSelectionImageView,
            listener: InverseBindingListener?
        ) {
            // A null listener is ignored, so any listener set earlier stays in place.
            if (listener != null) {
                areaSelectionImageView.inverseBindingListener = listener
            }
        }
    }
}
