/*
 * Draws a full-screen incoming visitor call panel on one canvas: a title, the device name, a tip
 * line and a decline-time line around a 16:9 video area, plus round decline and accept buttons
 * with labels. onMeasure sizes the video area and the radius of a circle drawn over it, onLayout
 * places the two 48dp button rectangles, and onTouchEvent hit-tests finger-down events against
 * those rectangles. Decline reports straight to the listener. Accept reports to the listener, then
 * animates the circle radius until it covers the view and hides the view.
 */
package net.jalvinex.wansviewplus.support.customview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.Property
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import app.common.DensityUtils
import net.jalvinex.homeguardone.R
import kotlin.math.sqrt

class VisitorCallView : View {

    /**
     * Shared by the button circles, the icon bitmaps and the XOR circle, so its colour is set
     * again before each of them in onDraw.
     */
    private val shapePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    /**
     * One paint serves every string, so onDraw sets textSize before each measureText and drawText
     * pair.
     */
    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val titleText: String = resources.getText(R.string.home_visitor_call).toString()
    private val tipsText: String = resources.getText(R.string.home_visitor_call_tips).toString()
    private val acceptText: String = resources.getText(R.string.home_visitor_call_accept).toString()
    private val declineText: String = resources.getText(R.string.home_visitor_call_decline).toString()

    /**
     * Both start empty in the constructor and are drawn centred; assigning them does not call
     * invalidate.
     */
    lateinit var textDeclineTime: String
    lateinit var textDeviceName: String

    /**
     * Cast to BitmapDrawable so onDraw can take the bitmap and scale it into the 48dp button
     * rectangles.
     */
    private val acceptIcon: BitmapDrawable =
        ContextCompat.getDrawable(context, R.mipmap.ic_call_accept) as BitmapDrawable
    private val declineIcon: BitmapDrawable =
            ContextCompat.getDrawable(context, R.mipmap.ic_call_decline) as BitmapDrawable

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        textDeclineTime = ""
        textDeviceName = ""
        shapePaint.color = ContextCompat.getColor(context, R.color.gray_first)
        textPaint.color = ContextCompat.getColor(context,R.color.gray_second)
    }

    /**
     * visitor call layouts
     */
    private lateinit var declineRectF: RectF
    private lateinit var acceptRectF: RectF
    /**
     * Set to 9/16 of the measured width, giving a 16:9 area that the text lines below it are
     * offset by.
     */
    private var videoHeight: Float = 0f
    private var radius: Float = 0f

    /**
     * The listener's onAccept runs before the animation starts, so onBack must already be
     * assigned.
     */
    private fun startDismissAnimation(){
        onBack.onAccept()
        val animator = ObjectAnimator()
        animator.setTarget(this)
        // The animator reads and writes through this Property, so each frame goes through
        // setRadius and repaints.
        animator.setProperty(object : Property<VisitorCallView, Float>(Float::class.java, "radius") {
            override fun get(view: VisitorCallView): Float = view.radius
            override fun set(view: VisitorCallView, value: Float) = view.setRadius(value)
        })
        animator.duration = 2000
        // Animates to the view's diagonal, which is at least the distance from any inside point to
        // any corner, so the final circle covers the whole view; for 1080x1920 the end value is
        // about 2202.9.
        animator.setFloatValues(radius, sqrt(width.toDouble() * width + height.toDouble() * height).toFloat())
        animator.addListener(object:AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Hides the view only after the full 2000 ms has played.
                this@VisitorCallView.visibility=View.GONE
            }
        })
        animator.start()
    }

    // called by the "radius" property animator
    private fun setRadius(value:Float){
        radius = value
        // Needed so every animated radius value produces a new frame.
        invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // A 48dp square whose right edge is 64dp in from the right edge and whose bottom is 148dp
        // above the bottom; on a 360dp-wide view it spans 248dp to 296dp horizontally.
        acceptRectF = RectF(width.toFloat()-DensityUtils.dp(context,48) - DensityUtils.dp(context,16) - DensityUtils.dp(context,48),
            height.toFloat()-DensityUtils.dp(context,100) - DensityUtils.dp(context,48) - DensityUtils.dp(context,48),
            width.toFloat()-DensityUtils.dp(context,48) - DensityUtils.dp(context,16),
            height.toFloat()-DensityUtils.dp(context,100) - DensityUtils.dp(context,48)
        )
        
        // The mirror of the accept square: left edge 64dp from the left, same 48dp size and same
        // vertical band, spanning 64dp to 112dp.
        declineRectF = RectF(DensityUtils.dp(context,64).toFloat(),
            height.toFloat()-DensityUtils.dp(context,100) - DensityUtils.dp(context,48) - DensityUtils.dp(context,48),
            DensityUtils.dp(context,64).toFloat()+DensityUtils.dp(context,48),
            height.toFloat()-DensityUtils.dp(context,100) - DensityUtils.dp(context,48)
        )

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Switches to a software layer on every draw, before the XOR circle is drawn at the end.
        setLayerType(View.LAYER_TYPE_SOFTWARE,null)
        canvas?.apply {
            drawColor(ContextCompat.getColor(context,R.color.white))
            //top description
            val baseline = ((textPaint.fontMetricsInt.bottom - textPaint.fontMetricsInt.top) / 2 - textPaint.fontMetricsInt.top).toFloat()
            textPaint.textSize = DensityUtils.sp(context, 18).toFloat()
            var textWidth = textPaint.measureText(titleText)
            drawText(titleText,(width-textWidth)/2, DensityUtils.dp(context,24).toFloat(),textPaint)

            textPaint.textSize = DensityUtils.sp(context, 20).toFloat()
            textWidth = textPaint.measureText(textDeviceName)
            // Stacks below the title: 24dp, one baseline, 16dp, the video height, then 16dp; the
            // next two lines each add further gaps and a baseline to this sum.
            drawText(textDeviceName,(width-textWidth)/2, DensityUtils.dp(context, 24)+baseline + DensityUtils.dp(context,16)+videoHeight+DensityUtils.dp(context,16),textPaint)

            textPaint.textSize = DensityUtils.sp(context, 14).toFloat()
            textWidth = textPaint.measureText(tipsText)
            drawText(tipsText,(width-textWidth)/2, DensityUtils.dp(context,24)+baseline +DensityUtils.dp(context,16)+videoHeight+DensityUtils.dp(context,16)+DensityUtils.dp(context,14)+baseline,textPaint)

            textPaint.textSize = DensityUtils.sp(context, 16).toFloat()
            textWidth = textPaint.measureText(textDeclineTime)
            drawText(textDeclineTime,(width-textWidth)/2, DensityUtils.dp(context,24) +baseline + DensityUtils.dp(context,16)+videoHeight+DensityUtils.dp(context,16)+DensityUtils.dp(context,14)+baseline+DensityUtils.dp(context,16)+baseline,textPaint)

            //draw decline button
            shapePaint.color = ContextCompat.getColor(context, R.color.red_dot)
            val dx = declineRectF.left + (declineRectF.right - declineRectF.left)/2
            val dy = declineRectF.top + (declineRectF.bottom - declineRectF.top)/2
            // A 40dp-radius circle centred on the 48dp icon square, so it reaches 16dp past each
            // side of the icon.
            drawCircle(dx,dy, DensityUtils.dp(context,40).toFloat(),shapePaint)
            val declineBitmap = declineIcon.bitmap
            drawBitmap(declineBitmap,null,declineRectF,shapePaint)

            textPaint.textSize = DensityUtils.sp(context, 14).toFloat()
            textWidth = textPaint.measureText(declineText)
            // Centred under the button, 36dp below the icon rectangle's bottom.
            drawText(declineText,declineRectF.left + (declineRectF.right - declineRectF.left)/2-textWidth/2,declineRectF.bottom+DensityUtils.dp(context,36),textPaint)

            //draw accept button
            shapePaint.color = ContextCompat.getColor(context, R.color.colorPrimary)
            val ax = acceptRectF.left + (acceptRectF.right - acceptRectF.left)/2
            val ay = acceptRectF.top + (acceptRectF.bottom - acceptRectF.top)/2
            drawCircle(ax,ay, DensityUtils.dp(context,40).toFloat(),shapePaint)
            val acceptBitmap = acceptIcon.bitmap
            drawBitmap(acceptBitmap,null,acceptRectF,shapePaint)

            textPaint.textSize = DensityUtils.sp(context, 14).toFloat()
            textWidth = textPaint.measureText(acceptText)
            drawText(acceptText,acceptRectF.left + (acceptRectF.right - acceptRectF.left)/2-textWidth/2,acceptRectF.bottom+DensityUtils.dp(context,36),textPaint)

            //draw radius cancel animation
            shapePaint.color = ContextCompat.getColor(context,R.color.colorPrimary)
            shapePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.XOR)
            // Centred in the video area, shifted down 48dp; with XOR, where the circle overlaps
            // already opaque pixels they are cleared, and growing the radius spreads this over the
            // view.
            drawCircle(width /2f, videoHeight /2f+ DensityUtils.dp(context,48),radius-2f,shapePaint)
            shapePaint.xfermode=null
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // For a measured width of 1080 this gives 607.5, and the starting radius becomes 303.75.
        videoHeight = measuredWidth * 9f / 16
        // Resets the circle to half the video height on every measure pass.
        setRadius(videoHeight/2)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when(event?.action){
            MotionEvent.ACTION_DOWN->{
                val x = event.x
                val y = event.y
                // Strict comparisons, so a touch exactly on a rectangle's edge counts as a miss.
                if (x> declineRectF.left && x< declineRectF.right && y> declineRectF.top && y< declineRectF.bottom){
                    onBack.onDecline()
                    return true
                }else if (x > acceptRectF.left && x < acceptRectF.right && y > acceptRectF.top && y < acceptRectF.bottom ){
                    startDismissAnimation()
                    return true
                }
                // Every ACTION_DOWN is consumed, even outside both buttons, so views underneath
                // never get it.
                return true
            }
            else -> {
                return super.onTouchEvent(event)
            }
        }
    }

    /**
     * Must be assigned before a button is tapped, since both branches of onTouchEvent call it.
     */
    lateinit var onBack: VisitorCallListener
    lateinit var accept: (()->Unit)
    lateinit var decline:(()->Unit)


    /**
     * Receives the two button results: onDecline straight from the touch, onAccept at the start of
     * the dismiss animation.
     */
    interface VisitorCallListener {
        fun onAccept()
        fun onDecline()
    }
}
