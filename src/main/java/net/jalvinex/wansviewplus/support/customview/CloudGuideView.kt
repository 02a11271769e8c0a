/*
 * Shows a guide overlay, inflated from a binding, that places its animation view by margins and
 * adds itself to a given parent. A touch down inside the animation's bounds removes the overlay,
 * and the overlay takes every other touch so the views beneath do not receive it.
 */
package net.jalvinex.wansviewplus.support.customview

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import net.jalvinex.wansviewplus.databinding.LayoutCloudGuideBinding

class CloudGuideView : FrameLayout {

    private val binding: LayoutCloudGuideBinding
    private var parent: ViewGroup? = null

    constructor(context: Context) : super(context) {
        binding = LayoutCloudGuideBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun show(parent: ViewGroup, marginLeft: Int, marginTop: Int) {
        // Expects the animation view's layout params to be ConstraintLayout params, since they are
        // cast before the margins are set.
        binding.cloudGuideAnim.layoutParams =
            (binding.cloudGuideAnim.layoutParams as ConstraintLayout.LayoutParams).apply {
                setMargins(marginLeft, marginTop, 0, 0)
            }

        this.parent = parent
        parent.addView(this)
    }

    fun dismiss() {
        parent?.run {
            // Checked first so that dismiss can be called more than once, or after the parent has
            // already removed this view.
            if (this.indexOfChild(this@CloudGuideView) != -1) {
                this.removeView(this@CloudGuideView)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return super.onTouchEvent(event)

        val x = event.x
        val y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (x > binding.cloudGuideAnim.left && x < binding.cloudGuideAnim.right &&
                    y > binding.cloudGuideAnim.top && y < binding.cloudGuideAnim.bottom
                ) {
                    dismiss()
                    return super.onTouchEvent(event)
                }
            }
        }

        // Consumes every other event, including any touch outside the animation.
        return true
    }
}
