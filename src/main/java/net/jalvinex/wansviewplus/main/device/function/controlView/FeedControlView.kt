/*
 * A control panel that asks the camera's device to feed, using the amount read from a slider. The
 * plus and minus buttons step the slider by 1 within its range. While the request runs, a loading
 * dialog is shown. On success the controls are locked and an animation plays for 5 seconds before
 * the controls come back, and on failure the error message is shown as a toast. `bindData` must
 * run before any feed click, and `inflateContent` before `bindViews`, because both fields are
 * `lateinit`.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.common.ToastUtils
import app.dialog.DialogManager
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.databinding.ViewFeedBinding
import net.jalvinex.wansviewplus.support.core.api.DeviceApi
import net.jalvinex.wansviewplus.support.core.api.ResultCallback

class FeedControlView(context: Context) : AbstractControlView(context) {

    private lateinit var binding: ViewFeedBinding
    private lateinit var deviceApiUnit: DeviceApi

    companion object {}

    override fun bindData() {
        this.deviceApiUnit = DeviceApi(context)
    }

    override fun inflateContent(inflater: LayoutInflater): View {
        binding = ViewFeedBinding.inflate(inflater)
        return binding.root
    }

    override fun bindViews(view: View?) {
        binding.btnFeed.setOnClickListener(this::onFeedClick)
        binding.imageAdd.setOnClickListener(this::onIncreaseClick)
        binding.imageMinus.setOnClickListener(this::onDecreaseClick)
    }

    override fun getTittle(): String {
        return rootView.context.getString(R.string.play_feed)
    }

    /**
     * The dialog key "LOADING" passed to `show` must match the key used in both `dismiss` calls.
     */
    private fun startFeed(amount: Int) {
        DialogManager.getInstance().show("LOADING", context)
        deviceApiUnit.feed(camera.deviceId, amount, object : ResultCallback<Any> {
            override fun onSuccess(t: Any?) {
                DialogManager.getInstance().dismiss("LOADING", 0)
                setFeedingStatus(true)
                // Restore the controls after 5 seconds
                handler.postDelayed({ setFeedingStatus(false) }, 5000)
            }

            override fun onFail(code: Int, errMsg: String?) {
                DialogManager.getInstance().dismiss("LOADING", 0)
                ToastUtils.show(rootView, errMsg)
            }
        })
    }

    private fun setFeedingStatus(isFeeding: Boolean) {
        // Disabling the slider and both steppers, and hiding `btnFeed`, keeps the amount fixed and
        // blocks a second request until the restore runs.
        binding.sliderFeedAmount.isEnabled = !isFeeding
        binding.imageAdd.isEnabled = !isFeeding
        binding.imageMinus.isEnabled = !isFeeding
        binding.sliderFeedAmount.isEnabled = !isFeeding
        binding.btnFeed.visibility = if (isFeeding) View.GONE else View.VISIBLE
        binding.animFeed.visibility = if (isFeeding) View.VISIBLE else View.GONE
    }

    private fun onFeedClick(view: View) {
        // `toInt` truncates the slider's float value, for example 3.0 becomes 3.
        val amount = binding.sliderFeedAmount.value.toInt()
        startFeed(amount)
    }

    private fun onIncreaseClick(view: View) {
        // The value is clamped at the top. For example, with `valueTo` 10, a value of 9 becomes 10
        // and a value of 10 stays 10.
        binding.sliderFeedAmount.value =
            if (binding.sliderFeedAmount.value >= binding.sliderFeedAmount.valueTo)
                binding.sliderFeedAmount.valueTo
            else binding.sliderFeedAmount.value + 1
    }

    private fun onDecreaseClick(view: View) {
        // This mirrors `onIncreaseClick` at the bottom. For example, with `valueFrom` 1, a value
        // of 2 becomes 1 and a value of 1 stays 1.
        binding.sliderFeedAmount.value =
            if (binding.sliderFeedAmount.value <= binding.sliderFeedAmount.valueFrom)
                binding.sliderFeedAmount.valueFrom
            else binding.sliderFeedAmount.value - 1
    }
}
