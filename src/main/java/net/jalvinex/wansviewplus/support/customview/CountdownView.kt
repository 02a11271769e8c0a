/*
 * Shows a countdown overlay that stays hidden until the last ten seconds of a timer, then shows
 * the seconds left with a tip and a continue control. The constructor inflates the layout, reads
 * the duration and tip text from XML attributes and hides the root. A caller starts the timer with
 * startCountdown, and each tick updates the text until onFinish hides the view and calls the
 * onFinish callback. Tapping continue hides the view and starts the same timer again, while
 * stopCountdown and detaching from the window cancel it.
 */
package net.jalvinex.wansviewplus.support.customview

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.StringRes
import app.common.DensityUtils
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.databinding.LayoutCountdownViewBinding

class CountdownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val binding: LayoutCountdownViewBinding
    private var countdownTime: Int = 20 // 倒计时时长（单位：秒）
    private val tipThreshold = 10   // tips提示时间阈值

    private var tipText: String

    /**
     * Created on first use, so it takes countdownTime as it stands at that moment; later changes
     * to countdownTime do not change this timer's length. Ticks arrive about once per second.
     */
    private val countDownTimer: CountDownTimer by lazy {
        object : CountDownTimer(countdownTime * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left, rounded down: 10,900 ms gives 10, which meets tipThreshold
                // and makes the view visible; 11,200 ms gives 11 and the view stays hidden.
                val time = (millisUntilFinished / 1000).toInt()
                if (time <= tipThreshold) {
                    if (binding.root.visibility != VISIBLE) {
                        binding.root.visibility = VISIBLE
                    }
                    binding.textCountdownTime.text =
                            String.format(context.getString(R.string.play_stop_after), time)
                }
            }

            override fun onFinish() {
                binding.root.visibility = GONE
                onFinish?.invoke()
            }

        }
    }

    var onFinish: (() -> Unit)? = null


    init {
        binding = LayoutCountdownViewBinding.inflate(LayoutInflater.from(context), this, true)
        val typedArray = context.obtainStyledAttributes(
            attrs, net.jalvinex.homeguardone.R.styleable.CountdownView, defStyleAttr, 0
        )
        // The default tip string is used when the attribute is absent, and countdownTime falls
        // back to 20 seconds in the same way.
        tipText =
                typedArray.getString(1) ?: context.getString(R.string.play_battery_time_out_tips)
        countdownTime = typedArray.getInteger(0, 20)
        typedArray.recycle()

        bindViews()


    }


    private fun bindViews() {
        binding.textTips.text = tipText
        binding.textContinue.setOnClickListener { restartCountdown() }
        binding.imageTips.setOnClickListener {
            binding.layoutRoot.visibility =
                    if (binding.layoutRoot.visibility == VISIBLE) GONE else VISIBLE
        }
        binding.root.visibility = GONE
    }

    /**
     * 重新开始倒计时
     */
    private fun restartCountdown() {
        binding.root.visibility = GONE
        // The running timer is cancelled first so the new run starts again from the full duration.
        countDownTimer.cancel()
        countDownTimer.start()
    }

    fun startCountdown() {
        countDownTimer.start()
    }

    fun stopCountdown() {
        countDownTimer.cancel()
        binding.root.visibility = GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countDownTimer.cancel()
    }

    fun setCountdownTime(time: Int) {
        countdownTime = time
    }

    fun setGravity(gravity: Int) {
        val layoutParams = binding.layoutRoot.layoutParams as LinearLayout.LayoutParams
        layoutParams.gravity = gravity
        when (gravity) {
            Gravity.START -> {
                layoutParams.bottomMargin = 0
            }
            Gravity.END -> {
                layoutParams.bottomMargin = DensityUtils.dpToPx(context, 64)
            }
        }
        binding.layoutRoot.layoutParams = layoutParams
    }

    fun setTextTips(@StringRes res: Int) {
        tipText = resources.getString(res)
        binding.textTips.text = tipText
    }
}
