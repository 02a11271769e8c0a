/*
 * Builds one row of a home-alert schedule editor and edits the given Policy in place. The
 * constructor inflates the layout, finds its views, sets the title, creates the weekday dialog and
 * paints the current values, and only then attaches listeners. Every picker callback writes its
 * result into the policy and calls refreshViews, so the views are always redrawn from the policy.
 * Before saving, callers read getValidationError, where an empty string means the row is valid.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import app.common.DateStrings
import app.dialog.TimePickerDialog
import app.dialog.WeekdayPickerDialog

import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.support.core.bean.Policy

/**
 * The caller keeps ownership of policy. Changes made through this row go straight into that
 * object, with no copy or commit step.
 */
class TimePeriodItem(private val context: Activity, val policy: Policy) : View.OnClickListener {
    private lateinit var title: TextView
    private lateinit var switchTime: SwitchCompat
    private lateinit var selectBottom: LinearLayout
    private lateinit var itemStart: RelativeLayout
    private lateinit var startTimeView: TextView
    private lateinit var itemEnd: RelativeLayout
    private lateinit var endTimeView: TextView
    private lateinit var itemRepeat: RelativeLayout
    private lateinit var repeatTimeView: TextView
    private var startPicker: TimePickerDialog? = null
    private var endPicker: TimePickerDialog? = null
    private var repeatDialog: WeekdayPickerDialog? = null
    var listener: OnEnableChangedListener? = null
    /**
     * This is inflated without a parent, so the layout params of the root element only apply once
     * the caller adds rootView to a container. It is declared before init, so it exists when
     * findViews runs.
     */
    @SuppressLint("InflateParams")
    val rootView: View = LayoutInflater.from(context).inflate(R.layout.item_time_period_select, null, false)

    /**
     * The order matters. The lateinit views must be found first, and repeatDialog must exist
     * before bindListeners dereferences it with !!.
     */
    init {
        findViews()
        initTitleAndRepeat()
        bindListeners()
    }

    private fun initTitleAndRepeat() {
        // Only policy numbers "2" and "3" get a title string; any other value keeps the title from
        // the layout.
        if (TextUtils.equals(policy.no, "2")) {
            title.setText(R.string.set_time_period_1)
        } else if (TextUtils.equals(policy.no, "3")) {
            title.setText(R.string.set_time_period_2)
        }
        repeatDialog = WeekdayPickerDialog(context, policy.weekDays)
        // This runs before the switch listener is attached, so setChecked here does not reach
        // listener.onEnableChanged.
        refreshViews()
    }

    private fun bindListeners() {
        itemStart.setOnClickListener(this)
        itemEnd.setOnClickListener(this)
        itemRepeat.setOnClickListener(this)
        switchTime.setOnCheckedChangeListener { buttonView, isChecked ->
            listener?.onEnableChanged(isChecked)
            if (isChecked) {
                policy.enable = 1
                selectBottom.visibility = View.VISIBLE
                // Redrawing on enable also puts the "000000" defaults into the policy when the
                // times are missing or malformed.
                refreshViews()
            } else {
                policy.enable = 0
                selectBottom.visibility = View.GONE
            }
        }
        repeatDialog!!.setListener(object : WeekdayPickerDialog.WeekdaySelectListener {
            override fun onWeekdaysSelected(selection: MutableList<Int>) {
                policy.weekDays = selection
                refreshViews()
            }
        })
    }

    private fun findViews() {
        title = rootView.findViewById(R.id.tv_switch_time_title)
        switchTime = rootView.findViewById(R.id.sc_switch_switch)
        selectBottom = rootView.findViewById(R.id.ll_select_bottom)
        itemStart = rootView.findViewById(R.id.item_start)
        startTimeView = rootView.findViewById(R.id.tv_start_time)
        itemEnd = rootView.findViewById(R.id.item_end)
        endTimeView = rootView.findViewById(R.id.tv_end_time)
        itemRepeat = rootView.findViewById(R.id.item_repeat)
        repeatTimeView = rootView.findViewById(R.id.tv_repeat_time)
    }

    @SuppressLint("SetTextI18n")
    private fun refreshViews() {
        if (policy.enable == 1) {
            switchTime.setChecked(true)
            // Times are stored as "HHmmss" and shown as "HH:mm"
            if (!TextUtils.isEmpty(policy.startTime) && policy.startTime.length == 6 && !policy.startTime.contains(":")) {
                // For example, "083000" becomes "0830" after dropping the seconds, then "08:30"
                // after inserting the colon.
                startTimeView.setText(StringBuilder(policy.startTime.substring(0, policy.startTime.length - 2)).insert(2, ":"))
            } else {
                startTimeView.setText("00:00")
                // A malformed value such as "08:30" is replaced, so refreshViews also normalises
                // the policy.
                policy.startTime = "000000"
            }

            if (!TextUtils.isEmpty(policy.endTime) && policy.endTime.length == 6 && !policy.endTime.contains(":")) {
                endTimeView.setText(StringBuilder(policy.endTime.substring(0, policy.endTime.length - 2)).insert(2, ":"))
            } else {
                endTimeView.setText("00:00")
                policy.endTime = "000000"
            }

            // A null weekDays list leaves the repeat text as it was.
            if (policy.weekDays != null) {
                // Any list of seven entries shows the every-day text, whatever its contents.
                if (policy.weekDays.size == 7) {
                    repeatTimeView.setText(R.string.set_everyday)
                } else {
                    // This sorts the policy's own list in place.
                    policy.weekDays.sort()
                    val sb = StringBuilder()
                    for (day in policy.weekDays) {
                        // Day values start at 1, so day 1 maps to index 0 of weekdaysFromSunday.
                        sb.append(DateStrings.weekdaysFromSunday[day - 1]).append(" ")
                    }
                    repeatTimeView.setText(sb.toString())
                }
            }

        } else {
            switchTime.setChecked(false)
            selectBottom.visibility = View.GONE
        }
    }

    /**
     * The picker is created once and reused, with its listener bound on first use.
     */
    private fun showEndTimePicker() {
        if (endPicker == null) {
            endPicker = TimePickerDialog(context)
            endPicker!!.setListener(object : TimePickerDialog.TimeSelectedListener {
                override fun onTimeSelected(time: String?) {
                    policy.endTime = time
                    refreshViews()
                }
            })
        }
        val time = if (!TextUtils.isEmpty(policy.endTime)) policy.endTime else "000000"
        // The hour and minute come from the first four digits, so "083000" sets the picker to 8
        // and 30. An empty time falls back to midnight.
        endPicker!!.setSelectedTime(time.substring(0, 2).toInt(), time.substring(2, 4).toInt())
        endPicker!!.show()
    }

    private fun showStartTimePicker() {
        if (startPicker == null) {
            startPicker = TimePickerDialog(context)
            startPicker!!.setListener(object : TimePickerDialog.TimeSelectedListener {
                override fun onTimeSelected(time: String?) {
                    policy.startTime = time
                    refreshViews()
                }

            })
        }
        val time = if (!TextUtils.isEmpty(policy.startTime)) policy.startTime else "000000"
        startPicker!!.setSelectedTime(time.substring(0, 2).toInt(), time.substring(2, 4).toInt())
        startPicker!!.show()
    }

    /**
     * Returns an empty string when the row is valid or disabled. The weekday check comes first, so
     * a row with no days and equal times reports only the missing days.
     */
    fun getValidationError(): String {
        if (policy.enable == 1) {
            if (policy.weekDays == null || policy.weekDays.size == 0) {
                return context.getString(R.string.set_open_fail_not_set_week)
            } else if (TextUtils.equals(policy.endTime, policy.startTime)) {
                return context.getString(R.string.set_end_time_greater_tips)
            }
        }
        return ""
    }

    fun setSwitchChecked(checked: Boolean) {
        // The switch handler runs only when this changes the checked state, and then it also
        // updates policy.enable and the listener.
        switchTime.setChecked(checked)
    }

    override fun onClick(v: View?) {
        // Clicks are matched by identity against the three row views.
        if (v === itemStart) showStartTimePicker()
        else if (v === itemEnd) showEndTimePicker()
        else if (v === itemRepeat) {
            // The guard keeps the weekday dialog from being shown a second time while it is open.
            if (!repeatDialog!!.isShowing) {
                repeatDialog!!.show()
            }
        }
    }

    /**
     * This reports each user or programmatic toggle of the switch made after construction.
     */
    interface OnEnableChangedListener {
        fun onEnableChanged(enabled: Boolean)
    }
}
