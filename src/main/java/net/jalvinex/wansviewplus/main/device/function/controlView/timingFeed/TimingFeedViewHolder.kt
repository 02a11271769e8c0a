/*
 * Binds one feed timing to a list row and lets the user open it for editing or switch it on and
 * off. A one-off timing shows its timestamp as hour and minute in the camera's time zone, falling
 * back to the phone's default zone. A repeating timing shows its start time and its weekdays.
 * Toggling copies the cached camera's timing config, flips the matching timing's enable flag and
 * sends the whole list through DeviceApi. The copy replaces the cached config only when the
 * request succeeds, and a loading dialog stays up until the request answers.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView.timingFeed

import android.annotation.SuppressLint
import android.view.View
import android.widget.CompoundButton

import java.util.Calendar
import java.util.TimeZone

import util.DateUtil
import app.common.ToastUtils
import app.dialog.DialogManager

import net.jalvinex.base.adapter.ViewBindingViewHolder
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.databinding.LayoutTimingFeedItemBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.FeedTimeSettingActivity
import net.jalvinex.wansviewplus.support.core.api.DeviceApi
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.bean.FeedTiming

class TimingFeedViewHolder constructor(
    private val binding: LayoutTimingFeedItemBinding,
    private val deviceId: String,
    private val deviceApiUnit: DeviceApi
) : ViewBindingViewHolder<FeedTiming>(binding) {

    companion object

    @SuppressLint("SetTextI18n")
    override fun bind(data: FeedTiming, position: Int) {
        val camera = MainApplication.getInstance().deviceCache[deviceId]
        // The old listener is removed before isChecked is set, so that restoring a recycled row's
        // state does not send a device update.
        binding.switchFeedTimeActive.setOnCheckedChangeListener(null)
        binding.switchFeedTimeActive.isChecked = data.enable == 1
        if ("once" == data.type) {
            val instance =
                Calendar.getInstance(camera.timeConfig?.tzName?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault())
            // The timestamp is in seconds, and multiplying by 1000 turns it into milliseconds.
            instance.timeInMillis = data.onceTimestamp * 1000
            // Minutes under 10 get a leading zero but hours are not padded, so 8 hours and 5
            // minutes shows as 8:05.
            binding.textFeedTime.text =
                binding.root.context.getString(R.string.play_feed_time) + instance[Calendar.HOUR_OF_DAY] + ":" + if (instance[Calendar.MINUTE] < 10) "0" + instance[Calendar.MINUTE] else instance[Calendar.MINUTE]
            binding.textRepeat.text =
                binding.root.context.getString(R.string.play_feed_time_once)
        } else {
            var s = data.startTime
            if (s == null) {
                // A missing start time defaults to midnight and is written back into the item.
                s = "000000"
                data.startTime = s
            }
            // Drop the trailing seconds and show the rest as HH:mm
            var sb = StringBuilder(s.substring(0, s.length - 2))
            // For example, "083000" becomes "0830" and then "08:30".
            sb = sb.insert(2, ":")
            binding.textFeedTime.text =
                binding.root.context.getString(R.string.play_feed_time) + sb
            run {
                // Seven or more repeat days collapse into the everyday label. Otherwise the days
                // are sorted and looked up 1-based, so day 1 maps to WEEKS[0].
                val sb2 = if (data.getRepeatWeekList()
                        .size >= 7
                ) {
                    binding.root.context.getString(R.string.set_everyday)
                } else {
                    StringBuilder().also { sb2 ->
                        for (it in data.getRepeatWeekList().sorted()) {
                            sb2.append(DateUtil.WEEKS[it - 1]).append(" ")
                        }
                    }.toString()
                }
                binding.textRepeat.text = sb2
            }
        }
        binding.textFeedAmount.text =
            binding.root.context.getString(R.string.play_feed_amount) + ":" + data.feedQuantity
        // The listeners are set again on each bind so they capture this row's current item.
        binding.root.setOnClickListener { onEditClick(data, it) }
        binding.switchFeedTimeActive.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean -> onToggleChanged(data, buttonView, isChecked) }
    }

    private fun onEditClick(data: FeedTiming, view: View) {
        // Passing the timing number makes the setting screen edit this timing rather than add a
        // new one.
        FeedTimeSettingActivity.start(binding.root.context, deviceId, data.no)
    }

    private fun onToggleChanged(data: FeedTiming, buttonView: CompoundButton, isChecked: Boolean) {
        setTimingEnabled(data, isChecked)
    }

    private fun setTimingEnabled(timing: FeedTiming, active: Boolean) {
        DialogManager.getInstance().show("LOADING", binding.root.context)
        val camera = MainApplication.getInstance().deviceCache[deviceId]
        // The copy is the object stored into the cache on success.
        val target = camera.feedTimingConfig.copy()
        // If no timing has this number, the list is sent unchanged.
        target.timings?.find { it.no == timing.no }?.let {
            it.enable = if (active) 1 else 0
        }
        // A null timing list sends no request.
        target.timings?.let {
            deviceApiUnit.setFeedTimings(deviceId, it,
                object : ResultCallback<Any?> {
                    override fun onSuccess(data: Any?) {
                        DialogManager.getInstance().dismiss("LOADING", 0)
                        val camera1 = MainApplication.getInstance().deviceCache[deviceId]
                        // The copy is stored on whatever camera the cache holds for this device id
                        // when the answer arrives.
                        camera1.feedTimingConfig = target
                    }
                    override fun onFail(code: Int, message: String?) {
                        DialogManager.getInstance().dismiss("LOADING", 0)
                        // The device's failure message is shown as a toast on this row's view.
                        ToastUtils.show(binding.root, message)
                    }
                })
        }
    }

}
