package net.jalvinex.wansviewplus.main.device.kSeriesCamera

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference
import java.util.Calendar
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.device.function.FunctionDataHelper
import net.jalvinex.wansviewplus.main.device.function.FunctionViewController
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RecordControlWebView
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisLightView

/**
 * Coordinator for the fullscreen replay controls: the replay time axis plus
 * the date / time readout row.
 *
 * [bindRecordControl] reuses the [RecordControlWebView] registered in the
 * [FunctionViewController] under "RECORD" and observes its LiveData streams.
 */
class ReplayFullscreenController(
    context: AppCompatActivity,
    root: View
) {
    /**
     * Held weakly so this controller does not keep the activity alive; every observe call below
     * dereferences it with !!, so binding after the activity is gone throws.
     */
    private val activityRef = WeakReference(context)

    private val replayTimeAxis: ReplayTimeAxisLightView =
        root.findViewById(R.id.replay_time_fullscreen)
    private val dateContainer: LinearLayout =
        root.findViewById(R.id.layout_replay_fullscreen_date)
    private val dateView: TextView =
        root.findViewById(R.id.text_replay_fullscreen_date)
    private val timeView: TextView =
        root.findViewById(R.id.text_replay_fullscreen_time)

    private var recordControl: RecordControlWebView? = null

    private var busObserversAdded = false

    /**
     * One-shot bind: grab the shared RecordControlWebView instance, register
     * its callbacks (date tap / slide listener) and the LiveData observers
     * (date text, current second, next/last clip).
     */
    fun bindRecordControl(camera: Camera, controller: FunctionViewController) {
        // Set before the bound check so a later call with a different camera still updates the
        // axis time zone.
        replayTimeAxis.setTimeZone(camera.timeConfig.tzName)
        // Guards against registering the listeners and observers twice; the bus observers below
        // are added only once.
        if (recordControl != null) return
        // A null result leaves recordControl null, so the next pull or push retries the bind; the
        // three bus observers are not added again.
        val control = controller.getControlView("RECORD") as RecordControlWebView?
        recordControl = control
        control?.let { ctrl ->
            dateContainer.setOnClickListener { ctrl.showCalendarPicker() }
            replayTimeAxis.setOnSlideListener(ctrl.slideListener)
            replayTimeAxis.setReplayTimeInfoListener { time -> updateTimeText(time) }

            // Lifecycle-bound observer, so it stops with the activity and needs no manual removal.
            ctrl.liveData.observe(activityRef.get()!!) { date -> updateDateText(date) }
        }
        if (busObserversAdded) return
        busObserversAdded = true
        // Each timeline tick shifts the axis by the posted amount rather than setting an absolute
        // time.
        FunctionDataHelper.getInstance().getBusLiveData("KEY_TIMELINE", Int::class.java).observe(activityRef.get()!!) { second -> onSecondChanged(second) }
        FunctionDataHelper.getInstance().getBusLiveData("KEY_NEXT_CLIP_DATA", GroupListBean.GroupInfo::class.java).observe(activityRef.get()!!) { info -> onNextClipChanged(info) }
        FunctionDataHelper.getInstance().getBusLiveData("KEY_LAST_CLIP_DATA", GroupListBean.GroupInfo::class.java).observe(activityRef.get()!!) { info -> onLastClipChanged(info) }
    }

    /**
     * Copies the record control's timeline state (mid time stamp, records and
     * scale) into the fullscreen time axis.
     */
    fun pullFromRecordControl(camera: Camera, controller: FunctionViewController) {
        // Lazy bind so pull works even when bindRecordControl was never called explicitly.
        if (recordControl == null) bindRecordControl(camera, controller)
        recordControl?.let { ctrl ->
            replayTimeAxis.setMidTimeStamp(ctrl.timeAxisView.getMidTimeStamp())
            // Records are set after the mid time stamp, so the axis is first positioned, then
            // given its clip list.
            replayTimeAxis.setRecordList(ctrl.recordData)
            replayTimeAxis.setUnitSeconds(ctrl.timeAxisView.getCurrentUnitSeconds())
        }
    }

    /** Mirror of [pullFromRecordControl]: copies the fullscreen axis state back. */
    fun pushToRecordControl(camera: Camera, controller: FunctionViewController) {
        if (recordControl == null) bindRecordControl(camera, controller)
        // Only mid time and unit scale are pushed back; the record list is not, since it came from
        // the record control.
        recordControl?.timeAxisView?.setMidTimeStamp(replayTimeAxis.getMidTimeStamp())
        recordControl?.timeAxisView?.setUnitSeconds(replayTimeAxis.getCurrentUnitSeconds())
        // Runs after the zoom is applied so the tab matches the new unit seconds.
        recordControl?.syncTabWithZoom()
    }

    private fun updateDateText(date: String) {
        dateView.setText(date)
    }

    private fun updateTimeText(time: Long) {
        // Uses the device default time zone, not the camera zone set on the axis, so the readout
        // can differ from the axis labels.
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(time)
        val h = calendar[Calendar.HOUR_OF_DAY]
        val m = calendar[Calendar.MINUTE]
        val s = calendar[Calendar.SECOND]
        val builder = StringBuilder()
        // Zero-pads each field to two digits, e.g. 9:05:07 becomes "09:05:07".
        if (h < 10) builder.append("0")
        builder.append(h).append(":")
        if (m < 10) builder.append("0")
        builder.append(m).append(":")
        if (s < 10) builder.append("0")
        builder.append(s)
        timeView.setText(builder.toString())
    }

    private fun onSecondChanged(intValue: Int) {
        replayTimeAxis.shiftMidTime(intValue)
    }

    private fun onNextClipChanged(groupInfo: GroupListBean.GroupInfo?) {
        // A null clip leaves the axis where it is; only a real clip moves it to that clip's start.
        groupInfo?.let { replayTimeAxis.setMidTimeStamp(it.tsStart) }
    }

    private fun onLastClipChanged(groupInfo: GroupListBean.GroupInfo?) {
        // Handled the same way as the next clip: jump to the clip start, ignore null.
        groupInfo?.let { replayTimeAxis.setMidTimeStamp(it.tsStart) }
    }
}
