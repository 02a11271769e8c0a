/*
 * Shows a month-grid calendar of recorded days and returns the day the user picks. startCalendar
 * packs the options into the Intent and starts this screen for a result. initView builds the
 * seven-column grid and weekday header, and initData reads the extras, fills the adapter and
 * registers the click handler that finishes with the picked date. initData uses calendarView, so
 * it depends on initView having run first.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.common.DateStrings;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.CalendarAdapter;

public class CalendarActivity extends BaseTittleActivity {

    private int type;
    private String timeZoneName;
    private int keepDays;
    private List<String> recordDates;
    private LinearLayout weekLayout;
    private RecyclerView calendarView;
    private CalendarAdapter adapter;

    public static void startCalendar(Activity context, String timeZoneName, int keepDays, ArrayList<String> recordDays, Calendar currentSelectedDay, int type) {
        Intent mIntent = new Intent(context, CalendarActivity.class);
        mIntent.putExtra("type", type);
        mIntent.putExtra("tzName", timeZoneName);
        mIntent.putExtra("keepDays", keepDays);
        mIntent.putStringArrayListExtra("recordDates", recordDays);
        mIntent.putExtra("currentSelectDate", currentSelectedDay);
        // Request code 10 is what the calling activity's onActivityResult receives with the picked
        // date.
        context.startActivityForResult(mIntent, 10);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // Missing extras fall back to type 1 and 30 keep days.
            type = getIntent().getIntExtra("type", 1);
            timeZoneName = getIntent().getStringExtra("tzName");
            keepDays = getIntent().getIntExtra("keepDays", 30);
            recordDates = getIntent().getStringArrayListExtra("recordDates");
            // The selected day travels as a Serializable Calendar and is cast back here. It is
            // null if the extra was not supplied.
            Calendar currentSelectDate = (Calendar) getIntent().getSerializableExtra("currentSelectDate");
            adapter = new CalendarAdapter(this, timeZoneName, type, keepDays, currentSelectDate);
            calendarView.setAdapter(adapter);
            // buildCalendar must run before the scroll so that getItemCount reflects the built
            // grid.
            adapter.buildCalendar(recordDates);
            // Scrolls to the last item, the end of the built calendar.
            calendarView.scrollToPosition(adapter.getItemCount() - 1);
            adapter.setOnDateClickListener(new CalendarAdapter.CalendarDateListener() {
                @Override
                public void onDateClick(int year, int month, int dayOfMonth) {
                      Intent intent = new Intent();
                      intent.putExtra("year", year);
                      intent.putExtra("month", month);
                      intent.putExtra("day", dayOfMonth);
                      // -1 is Activity.RESULT_OK. The month value is passed through exactly as the
                      // adapter reports it.
                      CalendarActivity.this.setResult(-1, intent);
                      CalendarActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.play_calendar_tittle));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        weekLayout = findViewById(R.id.week_layout);
        calendarView = findViewById(R.id.rv_calendar);
        // Seven columns give one column per weekday, matching the header row.
        calendarView.setLayoutManager(new GridLayoutManager(this, 7));
        if (weekLayout.getChildCount() > 0) {
            for (int i = 0; i < weekLayout.getChildCount(); i++) {
                TextView view = (TextView) weekLayout.getChildAt(i);
                // Header child i gets DateStrings.weekdayInitials[i], so the array needs at least
                // as many entries as the week layout has children.
                view.setText(DateStrings.weekdayInitials[i]);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

}
