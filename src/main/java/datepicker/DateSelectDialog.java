/*
 * Months are held as one int, year × 12 + month, so stepping back or forward is a plain decrement
 * or increment; monthOf turns a date string into that form and refresh splits it again. The
 * constructor fixes today and the starting selection, onCreate wires the month arrows and builds
 * the first grid, and every later change to dates, selection or month calls refresh, which does
 * nothing until onCreate has found the views. showBelow shows the dialog and then places its
 * window.
 */
package datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.common.DateTimeUtils;
import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.customview.CalendarItemView;

/**
 * A month calendar dropped down below a view, for picking a day ("yyyyMMdd"). Days after today in
 * the given time zone cannot be picked, and the days given in setDates carry a mark. Picking a day
 * reports it and closes; every close is reported.
 */
public class DateSelectDialog extends Dialog {

    public interface OnDateSelectedListener {
        void onDateSelected(String date);
    }

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Fixed at construction from the given time zone and not updated while the dialog lives.
     */
    private final String today;
    private String selectedDate;
    private List<String> dates = new ArrayList<>();
    /** The month shown: year * 12 + month (0-based). */
    private int shownMonth;
    private View anchor;

    private TextView monthText;
    private TextView nextView;
    private LinearLayout weeksLayout;

    private OnDateSelectedListener dateSelectedListener;
    private OnCloseListener closeListener;

    public DateSelectDialog(Context context, String currentDate, String tzValue) {
        super(context);
        this.today = DateTimeUtils.getCurrentDate(context, tzValue);
        // An empty current date starts the selection on today.
        this.selectedDate = TextUtils.isEmpty(currentDate) ? today : currentDate;
        this.shownMonth = monthOf(selectedDate);
        setCanceledOnTouchOutside(true);
        // The dismiss listener also runs after a cancel such as an outside tap or back, so every
        // close reaches closeListener.
        setOnDismissListener(dialog -> {
            if (closeListener != null) {
                closeListener.onClose();
            }
        });
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * The days that have something to show; the list is kept, not copied.
     */
    public void setDates(List<String> dates) {
        // A null list becomes an empty one.
        this.dates = dates == null ? new ArrayList<>() : dates;
        refresh();
    }

    public void setSelectedDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return;
        }
        this.selectedDate = date;
        this.shownMonth = monthOf(date);
        refresh();
    }

    /**
     * Shows the calendar across the window, right below the anchor.
     */
    public void showBelow(View anchor) {
        this.anchor = anchor;
        show();
        placeBelowAnchor();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_pick);
        findViewById(R.id.tv_previous_month).setOnClickListener(v -> {
            // There is no lower bound; January steps back to December of the year before, because
            // 12 × Y − 1 splits into year Y − 1, month 11.
            shownMonth--;
            refresh();
        });
        monthText = findViewById(R.id.tv_month);
        nextView = findViewById(R.id.tv_next_month);
        nextView.setOnClickListener(v -> {
            // Forward stops at today's month; refresh also disables the arrow there.
            if (shownMonth < monthOf(today)) {
                shownMonth++;
                refresh();
            }
        });
        weeksLayout = findViewById(R.id.ll_weeks);
        refresh();
    }

    private void placeBelowAnchor() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // A transparent background and a dim of 0 leave the screen behind visible and undimmed.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // With gravity TOP, y is an offset from the top, so the anchor's top in the window plus
        // its height puts the calendar right under it.
        attributes.gravity = Gravity.TOP;
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            attributes.y = location[1] + anchor.getHeight();
        }
        attributes.dimAmount = 0f;
        window.setAttributes(attributes);
    }

    /** Redraws the shown month: six weeks from the Sunday on or before its first day. */
    private void refresh() {
        if (weeksLayout == null) {
            return;
        }
        int year = shownMonth / 12;
        int month = shownMonth % 12;
        monthText.setText(String.format(Locale.US, "%04d-%02d", year, month + 1));
        // The next arrow is disabled and faded to 0.3 once today's month is shown.
        nextView.setEnabled(shownMonth < monthOf(today));
        nextView.setAlpha(shownMonth < monthOf(today) ? 1f : 0.3f);

        weeksLayout.removeAllViews();
        Calendar day = Calendar.getInstance();
        // clear drops the time of day and other fields, so set gives midnight on the first.
        day.clear();
        day.set(year, month, 1);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so a month starting on Wednesday (4)
        // steps back 3 days and one starting on Sunday stays put.
        day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        // Six rows of seven cover any month, since a month touches at most six weeks; the spare
        // cells show days of the neighbouring months.
        for (int week = 0; week < 6; week++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++) {
                final String date = String.format(Locale.US, "%04d%02d%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
                boolean otherMonth = day.get(Calendar.MONTH) != month;
                // Zero-padded yyyyMMdd strings sort in date order, so a string compare finds days
                // after today.
                boolean disabled = date.compareTo(today) > 0;
                int dayOfWeek = day.get(Calendar.DAY_OF_WEEK);
                CalendarItemView cell = new CalendarItemView(getContext());
                cell.setTag(date);
                cell.setData(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), disabled, otherMonth,
                        TextUtils.equals(date, today), dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY,
                        dates.contains(date), TextUtils.equals(date, selectedDate));
                // Days of other months and days after today get no listener, so only this month's
                // days up to today can be picked.
                if (!disabled && !otherMonth) {
                    cell.setOnClickListener(v -> onDayClick(date));
                }
                // Width 0 with weight 1 splits each row into seven equal cells, each 40 dp tall.
                row.addView(cell, new LinearLayout.LayoutParams(0, dp(40), 1f));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            weeksLayout.addView(row);
        }
    }

    private void onDayClick(String date) {
        selectedDate = date;
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(date);
        }
        dismiss();
    }

    private static int monthOf(String date) {
        // Non-digits are stripped, so separated and plain forms both work; fewer than six digits
        // fall back to the device clock's month, not the dialog's time zone.
        String digits = date == null ? "" : date.replaceAll("[^0-9]", "");
        if (digits.length() < 6) {
            Calendar now = Calendar.getInstance();
            return now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
        }
        // The first four digits are the year and the next two the 1-based month, made 0-based by
        // the − 1.
        return Integer.parseInt(digits.substring(0, 4)) * 12 + Integer.parseInt(digits.substring(4, 6)) - 1;
    }

    private int dp(int value) {
        return DensityUtils.dpToPx(getContext(), value);
    }
}
