/*
 * Edits, creates or deletes one feeding schedule entry of a cached camera and sends the camera's
 * whole schedule list back to the device. initData deep-copies the cached schedule, picks the
 * entry to edit (or a free slot number for a new one), derives the HHmmss start time and builds
 * the three pickers, which initListener then wires up, so initData must run first. Picker
 * callbacks change feedTiming and startTime in memory and redraw through refreshViews. Leaving the
 * screen, or tapping delete, always goes through saveFeedTiming, which merges the entry into a
 * fresh copy of the cached list, uploads it and finishes when the call returns.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import util.DateUtil
import app.common.ToastUtils
import util.DeepCopy
import app.dialog.DialogManager
import app.dialog.FeedTypeDialog
import app.dialog.TimePickerDialog
import app.dialog.WheelPickerDialog
import kotlin.jvm.JvmOverloads
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.databinding.ActivityFeedTimeSettingBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.DeviceApi
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.bean.FeedTiming
import net.jalvinex.wansviewplus.support.core.bean.FeedTimingConfig
import net.jalvinex.wansviewplus.support.core.device.Camera
import java.util.Calendar
import java.util.TimeZone

class FeedTimeSettingActivity : BaseTittleActivity() {
    private lateinit var binding: ActivityFeedTimeSettingBinding
    override fun setContentView(inflater: LayoutInflater): View {
        binding = ActivityFeedTimeSettingBinding.inflate(inflater)
        return binding.root
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun setBackgroundColor() = resources.getColor(R.color.blue_light)

    private var deviceId : String? = null
    private var camera : Camera? = null
    /**
     * Held as six digits HHmmss: hours at 0..2, minutes at 2..4, seconds at 4..6.
     */
    private lateinit var startTime: String

    /**
     * Set only by the delete button, so the save on exit removes the entry instead of inserting or
     * replacing it.
     */
    private var isDeleting = false

    private lateinit var timeDialog: TimePickerDialog
    private lateinit var amountDialog: WheelPickerDialog
    private lateinit var weekDayDialog: FeedTypeDialog
    private lateinit var feedTiming : FeedTiming


    companion object {
        @JvmOverloads
        fun start(context: Context, deviceId : String, no: Int? = null) {
            context.startActivity(Intent(context, FeedTimeSettingActivity::class.java)
                .putExtras(bundleOf("FEED_TIME_NO" to no, "DEVICE_ID" to deviceId)))
        }
    }

    private lateinit var deviceApiUnit: DeviceApi


    override fun initData() {
        deviceId = intent.getStringExtra("DEVICE_ID")
        val no = intent.getIntExtra("FEED_TIME_NO", -1)
        camera = MainApplication.getInstance().deviceCache[deviceId]

        // Works on a deep copy so the edits do not reach the cached config unless the upload later
        // succeeds.
        val configClone: FeedTimingConfig? =
            MainApplication.getInstance().deviceCache[deviceId]?.feedTimingConfig?.let { DeepCopy.copy(it) as? FeedTimingConfig }
        val feedTimingConfig: FeedTimingConfig = configClone ?: FeedTimingConfig(ArrayList())

        // With no device id an error toast is shown and setup stops before the API and the dialogs
        // are created.
        if (deviceId.isNullOrEmpty()) {
            ToastUtils.show(contentView, R.string.common_error)
            return
        }
        deviceApiUnit = DeviceApi(this)
        feedTiming = if (no == -1) {
            // New plan: take the lowest slot number (1..5) that is not used yet
            var index = 1
            // Worked cases: no timings or slot 1 free gives 1; slots 1 and 2 taken with 3 free
            // gives 3; slots 1 to 3 taken gives 4, or 5 if 4 is also taken.
            feedTimingConfig.timings?.let { timings ->
                if (timings.isNotEmpty() && timings.firstOrNull { it.no == 1 } != null) {
                    index = 3
                    if (timings.firstOrNull { it.no == 2 } == null) {
                        index = 2
                    } else if (timings.firstOrNull { it.no == 3 } != null) {
                        index = if (timings.firstOrNull { it.no == 4 } == null) {
                            4
                        } else {
                            5
                        }
                    }
                }
            }
            FeedTiming.initFeedTiming(index)
        } else {
            // Uses the stored entry with that number, or a blank one carrying that number if it is
            // gone.
            feedTimingConfig.timings?.firstOrNull { it.no == no } ?: FeedTiming.initFeedTiming(no)
        }
        // One-off entries keep epoch seconds, so they are scaled to milliseconds and shown in the
        // device's time zone; repeating entries keep their HHmmss text, defaulting to midnight.
        startTime = if ("once" == feedTiming.type) {
            val timezoneId = camera?.timeConfig?.tzName
            DateUtil.getDateHmsString(timezoneId, feedTiming.onceTimestamp * 1000)
        } else {
            feedTiming.startTime ?: "000000"
        }

        refreshViews()
        timeDialog = TimePickerDialog(this)
        val hour = startTime.substring(0, 2).toInt()
        val minute = startTime.substring(2, 4).toInt()
        timeDialog.setSelectedTime(hour, minute)

        // The wheel covers amounts 1 to 10 and is zero-based, so an amount of 3 selects index 2.
        amountDialog = WheelPickerDialog(this, 1, 10)
        amountDialog.setSelectedIndex(feedTiming.feedQuantity - 1)

        weekDayDialog = FeedTypeDialog(this, feedTiming.getRepeatWeekList())
    }

    override fun initListener() {
        // The switch maps directly onto the integer flag: 1 for on, 0 for off.
        binding.feedActiveSwitch.setOnCheckedChangeListener { _, isChecked -> feedTiming.enable = if (isChecked) 1 else 0 }

        binding.feedTimeStartLayout.setOnClickListener {
            val hour = startTime.substring(0, 2).toInt()
            val minute = startTime.substring(2, 4).toInt()
            timeDialog.setSelectedTime(hour, minute)
            timeDialog.show()
        }

        binding.feedAmountLayout.setOnClickListener {
            amountDialog.setSelectedIndex(feedTiming.feedQuantity - 1)
            amountDialog.show()
        }

        binding.repeatLayout.setOnClickListener {
            weekDayDialog.show()
        }

        binding.deleteText.setOnClickListener {
            isDeleting = true
            onBackPressed()
        }
        // The picked time only changes startTime here; it reaches feedTiming when saveFeedTiming
        // runs.
        timeDialog.setListener {
            startTime = it!!
            refreshViews()
        }
        amountDialog.setOnPickListener {
            feedTiming.feedQuantity = it + 1
            refreshViews()
        }
        // Clearing every day turns the entry into a one-off feed; choosing any day makes it
        // repeating.
        weekDayDialog.setListener {
            feedTiming.setRepeatWeekList(it ?: listOf())
            feedTiming.type =
                if (it.isNullOrEmpty()) "once" else "repeat"
            refreshViews()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshViews() {
        binding.feedActiveSwitch.isChecked = feedTiming.enable == 1
        // Drops the seconds and inserts a colon, so "083000" becomes "0830" and then "08:30".
        binding.startTimeText.text = with(StringBuilder(startTime.substring(0, startTime.length - 2))){
            this.insert(2, ":")
        }
        binding.feedMountText.text = "${feedTiming.feedQuantity}"
        binding.repeatTimeOneText.text = if ("once" == feedTiming.type) {
            binding.root.context.getString(R.string.play_feed_time_once)
        } else if (feedTiming.getRepeatWeekList().size >= 7) {
            binding.root.context.getString(R.string.set_everyday)
        } else {
            feedTiming.getRepeatWeekList().sorted().run {
                val week = StringBuilder()
                forEach {
                    week.append(DateUtil.WEEKS[it - 1]).append(" ")
                }
                week.toString()
            }
        }
    }

    override fun initView() {
        toolbar.setTittle(resources.getString(R.string.play_timing_feed))
        toolbar.setLeftImg(R.mipmap.ic_back)
    }

    /**
     * Back never closes the screen directly: it saves first and the API callback calls finish.
     */
    override fun onBackPressed() {
        saveFeedTiming()
    }

    private fun saveFeedTiming() {
        DialogManager.getInstance().show("LOADING", this)
        if ("once" == feedTiming.type) {
            // A one-off feed runs at the next occurrence of the chosen time in the device's time zone
            val timezoneId = camera?.timeConfig?.tzName
            val cal = if (timezoneId != null) Calendar.getInstance(TimeZone.getTimeZone(timezoneId)) else Calendar.getInstance()
            val hour = startTime.subSequence(0, 2).toString().toInt()
            val minute = startTime.subSequence(2, 4).toString().toInt()
            val second = startTime.subSequence(4, 6).toString().toInt()
            // True only when the current time is strictly later than the chosen time; for example
            // at 14:05:00 a chosen 09:30:00 moves to tomorrow, while exactly 14:05:00 stays today.
            if (cal[Calendar.HOUR_OF_DAY] >= hour && (cal[Calendar.HOUR_OF_DAY] != hour || cal[Calendar.MINUTE] >= minute) && (cal[Calendar.HOUR_OF_DAY] != hour || cal[Calendar.MINUTE] != minute || cal[Calendar.SECOND] > second)) {
                cal.add(Calendar.DATE, 1)
            }
            cal[Calendar.HOUR_OF_DAY] = hour
            cal[Calendar.MINUTE] = minute
            cal[Calendar.SECOND] = second
            // The milliseconds left over from the current clock are dropped by the integer
            // division to seconds.
            feedTiming.onceTimestamp = cal.timeInMillis / 1000
        } else {
            feedTiming.startTime = startTime
        }
        // The list is rebuilt from a fresh copy of the cache, and only the edited feedTiming is
        // merged into it.
        var feedTimingConfig: FeedTimingConfig = MainApplication.getInstance().deviceCache[deviceId].feedTimingConfig?.let { DeepCopy.copy(it) } as? FeedTimingConfig
            ?: FeedTimingConfig(ArrayList())
        if (feedTimingConfig.timings == null) {
            feedTimingConfig.timings = ArrayList()
        }
        // Entries are matched by slot number; replacing at the same index keeps the list order.
        val index = feedTimingConfig.timings!!.indexOfFirst { it.no == feedTiming.no }
        if (isDeleting) {
            if (index != -1) {
                feedTimingConfig.timings!!.removeAt(index)
            }
        } else {
            if (index == -1) {
                feedTimingConfig.timings!!.add(feedTiming)
            } else {
                feedTimingConfig.timings!!.removeAt(index)
                feedTimingConfig.timings!!.add(index, feedTiming)
            }
        }
        // The whole list is sent, not just the changed entry; the cache is updated only on
        // success, while a failure shows the error and still closes the screen.
        deviceApiUnit.setFeedTimings(deviceId, feedTimingConfig.timings, object : ResultCallback<Any?> {
            override fun onSuccess(data: Any?) {
                DialogManager.getInstance().dismiss("LOADING", 0)
                MainApplication.getInstance().deviceCache[deviceId].feedTimingConfig = feedTimingConfig
                finish()
            }

            override fun onFail(code: Int, errorMsg: String?) {
                DialogManager.getInstance().dismiss("LOADING", 0)
                ToastUtils.show(errorMsg)
                finish()
            }
        })
    }
}
