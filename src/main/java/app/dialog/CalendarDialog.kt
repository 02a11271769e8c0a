/*
 * Shows a calendar grid in a panel that slides in from the right, half the screen wide and full
 * height, and reports the day the user taps. A caller stores settings with configure, and onCreate
 * reads them on the first show to build a CalendarAdapter with seven columns and weekday headers.
 * A tap in the adapter passes year, month and day to the listener, and the dialog then closes.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import java.util.Calendar

import app.common.DateStrings

import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.databinding.DialogCalendarBinding
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.CalendarAdapter

class CalendarDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = R.style.FullscreenDialog
) : Dialog(context, themeResId) {
    private lateinit var binding: DialogCalendarBinding
    private var adapter: CalendarAdapter? = null
    /**
     * These values are read only in onCreate when the adapter is built, so changes made after the
     * first show never reach the adapter.
     */
    private var timeZoneName: String? = null
    private var timeZoneOffset = 0
    private var markedDates: List<String>? = null
    private var selectedDate: Calendar? = null
    private var rangeStart = 0
    /**
     * Called with the values the adapter reports on a date tap; the dialog dismisses right after
     * it returns.
     */
    var listener: ((year: Int, month: Int, day: Int) -> Unit)? = null

    private fun dispatchDateSelected(year: Int, month: Int, day: Int) {
        listener?.invoke(year, month, day)
        dismiss()
    }

    /**
     * Must be called before the first show, because onCreate copies these values into the adapter
     * only once.
     */
    fun configure(
        tzName: String,
        timeZoneOffset: Int,
        markedDates: MutableList<String>?,
        currentSelectDate: Calendar,
        rangeStart: Int
    ) {
        this.timeZoneName = tzName
        this.timeZoneOffset = timeZoneOffset
        this.markedDates = markedDates
        this.selectedDate = currentSelectDate
        this.rangeStart = rangeStart
    }

    /**
     * Before the first show the adapter is still null, so this date is skipped and the one given
     * to configure is used; on later shows it updates the existing adapter.
     */
    fun showWithDate(currentSelectDate: Calendar) {
        adapter?.setSelectedDate(currentSelectDate)
        show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogCalendarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.calendarList.layoutManager =
            GridLayoutManager(this.context, 7)
        // Each child of weekLayout must be a TextView, and there must be no more children than
        // weekdayInitials has entries, or the cast or the index fails.
        for (index in 0 until binding.weekLayout.childCount) {
            (binding.weekLayout.getChildAt(index) as TextView).text =
                DateStrings.weekdayInitials[index]
        }
        adapter = CalendarAdapter(
            this.context, timeZoneName,
            rangeStart,
            timeZoneOffset, selectedDate
        )
        binding.calendarList.adapter = adapter
        adapter?.setOnDateClickListener { year, month, day ->
            dispatchDateSelected(year, month, day)
        }
        adapter?.buildCalendar(markedDates)
        // Scrolls to the adapter's last position once the grid is built.
        binding.calendarList.scrollToPosition(adapter?.itemCount!! - 1)
        window?.run {
            setWindowAnimations(R.style.RightInOutAnim)
            val displayMetrics = context.resources.displayMetrics
            val width = displayMetrics.widthPixels
            val height = displayMetrics.heightPixels
            val attributes = attributes
            // For a 1080 by 2340 pixel display this gives a 540 pixel wide, 2340 pixel tall window
            // pinned to the right edge.
            attributes.width = width / 2
            attributes.height = height
            attributes.gravity = Gravity.END
            setAttributes(attributes)
        }
        setCanceledOnTouchOutside(true)
    }
}
