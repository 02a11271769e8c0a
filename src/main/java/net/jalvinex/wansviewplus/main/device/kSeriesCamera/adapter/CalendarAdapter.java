/*
 * Lays out a scrollable month calendar for the time zone given at construction, ending with the
 * current month and reaching back far enough to cover pastDayLimit days. buildCalendar turns each
 * month into a block of cells (blank padding, a month title with its row fill, one cell per day
 * flagged when a record string matches) and appends them to items. onCreateViewHolder and
 * onBindViewHolder render those cells by type, comparing each day with the today fields captured
 * in the constructor to mark future, out-of-range, today, weekend and selected days. Only days
 * that are neither future nor out of range get a click listener, which forwards year, 0-based
 * month and day to CalendarDateListener.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import app.common.DateStrings;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.CalendarDayBean;
import net.jalvinex.wansviewplus.support.customview.CalendarItemView;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CalendarDayBean> items;
    private LayoutInflater inflater;

    private String timeZoneId;
    /**
     * Number of days, counting today, that stay selectable; the constructor always replaces this
     * 30.
     */
    private int pastDayLimit = 30;
    private int monthCount;

    private Context context;

    /**
     * Today's date in the given zone, read once at construction; every date check compares against
     * these fields rather than the live clock.
     */
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    private Calendar selectedDate;

    public CalendarAdapter(Context context, String timeZoneId, int limitType, int lastPlaceHolder, Calendar selectedDate) {

        // limitType 0 takes lastPlaceHolder as the day count; any other value uses 2000 days.
        if (limitType == 0)
            pastDayLimit = lastPlaceHolder;
        else
            pastDayLimit = 2000;

        this.context = context;
        this.timeZoneId = timeZoneId;
        this.selectedDate = selectedDate;

        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();

        // 获取该时区的今天
        Calendar todayTimeZone = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        todayYear = todayTimeZone.get(Calendar.YEAR);
        todayMonth = todayTimeZone.get(Calendar.MONTH);
        todayDay = todayTimeZone.get(Calendar.DAY_OF_MONTH);
    }

    private boolean isSelectedDate(int year, int month, int day) {
        // With no selectedDate (the replay pages pass none) no day is selected. The month is
        // 0-based like Calendar.MONTH.
        return selectedDate != null && (year == selectedDate.get(Calendar.YEAR)) && (month == selectedDate.get(Calendar.MONTH)) && (day == selectedDate.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Only days after today within the current year and month count as future; days in other
     * months are never flagged here.
     */
    private boolean isFutureDate(int year, int month, int day) {
        return (year == todayYear)
                && (month == todayMonth)
                && (todayDay < day);
    }

    /**
     * Days before today minus pastDayLimit - 1 days are out of range, in any month. With
     * pastDayLimit 7 and today the 20th, days 1 to 13 are marked, leaving 14 to 20 selectable.
     */
    private boolean isOutOfRange(int year, int month, int day) {
        // Starts from today in the zone and steps back pastDayLimit - 1 days, with Calendar
        // handling month and year rollover: today the 3rd with limit 7 gives the 28th of a
        // preceding 31-day month.
        Calendar earliest = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        earliest.set(todayYear, todayMonth, todayDay);
        earliest.add(Calendar.DAY_OF_MONTH, -(pastDayLimit - 1));
        int earliestYear = earliest.get(Calendar.YEAR);
        int earliestMonth = earliest.get(Calendar.MONTH);
        int earliestDay = earliest.get(Calendar.DAY_OF_MONTH);
        // Compares year first, then month, then day, so any earlier year or month is out of range
        // whatever the day.
        if (year != earliestYear)
            return year < earliestYear;
        if (month != earliestMonth)
            return month < earliestMonth;
        return day < earliestDay;
    }

    private boolean isToday(int year, int month, int day) {
        return (year == todayYear)
                && (month == todayMonth)
                && (todayDay == day);
    }

    public void setSelectedDate(Calendar selectedDate) {
        this.selectedDate = selectedDate;
        notifyDataSetChanged();
    }

    public void buildCalendar(List<String> hasRecordDates) {

        // Both calendars start at the current moment in the zone, so the span below is measured
        // from today.
        Calendar currentDate = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        Calendar previousDate = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        // 往前推 pastDayLimit 天
        previousDate.add(Calendar.DAY_OF_MONTH, -pastDayLimit);

        // 两个日期 相差的月
        monthCount = Math.abs(currentDate.get(Calendar.MONTH) - previousDate.get(Calendar.MONTH) + (currentDate.get(Calendar.YEAR) - previousDate.get(Calendar.YEAR)) * 12) + 1;

        // 组合时间
        for (int i = monthCount - 1; i >= 0; i--) {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
            // Moving to the 1st before subtracting months makes DAY_OF_WEEK below the weekday of
            // the month's first day, and stops the month step from clamping a late day such as the
            // 31st.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, -i);

            // 添加空
            for (int j = 0; j < (calendar.get(Calendar.DAY_OF_WEEK) - 1); j++) {
                CalendarDayBean calendarDayBean = CalendarDayBean.getEmpty();
                items.add(calendarDayBean);
            }

            // The title plus the six blanks after it fill exactly seven cells, pushing day 1 into
            // the same column on the next row; with the trailing fill, each month block is always
            // a multiple of seven cells.
            CalendarDayBean tittleBean = CalendarDayBean.getTittle(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            items.add(tittleBean);

            // 标题行补空
            for (int j = 0; j < 6; j++) {
                CalendarDayBean calendarDayBean = CalendarDayBean.getEmpty();
                items.add(calendarDayBean);
            }

            // 添加本月的天
            for (int j = 0; j < calendar.getActualMaximum(Calendar.DAY_OF_MONTH); j++) {
                calendar.set(Calendar.DAY_OF_MONTH, j + 1);
                CalendarDayBean calendarDayBean = CalendarDayBean.getData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), j + 1, false);
                try {
                    // Each record string is read as year in characters 0-3, 1-based month in 4-5
                    // (hence month - 1 against the 0-based Calendar.MONTH) and day in 6-7; any
                    // matching string marks the day as having a record.
                    for (String datetime: hasRecordDates) {
                        int year = Integer.parseInt(datetime.substring(0,4));
                        int month = Integer.parseInt(datetime.substring(4,6));
                        int day = Integer.parseInt(datetime.substring(6,8));
                        if (year == calendar.get(Calendar.YEAR) && month-1 == calendar.get(Calendar.MONTH) && day == calendar.get(Calendar.DAY_OF_MONTH)) {
                            calendarDayBean = CalendarDayBean.getData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), j + 1, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    calendarDayBean = CalendarDayBean.getData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), j + 1, false);
                }
                items.add(calendarDayBean);
            }

            // 添加空
            for (int j = 0; j < (7 - calendar.get(Calendar.DAY_OF_WEEK)); j++) {
                CalendarDayBean calendarDayBean = CalendarDayBean.getEmpty();
                items.add(calendarDayBean);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is used directly as the view type, which onCreateViewHolder maps to a
        // layout.
        if (items != null) {
            CalendarDayBean bean = items.get(position);
            return bean.getType();
        } else
            return super.getItemViewType(position);
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;

        private TitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_date);
        }
    }

    private class DayViewHolder extends RecyclerView.ViewHolder {

        private CalendarItemView dayView;

        private DayViewHolder(View itemView) {
            super(itemView);
            dayView = itemView.findViewById(R.id.calendar);
        }
    }

    private CalendarDateListener dateClickListener;

    public void setOnDateClickListener(CalendarDateListener listener) {
        this.dateClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        int pos = position;

        CalendarDayBean dayBean = items.get(pos);
        // Empty padding cells are left unbound.
        if (dayBean.getType() != CalendarDayBean.TYPE_EMPTY) {

            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
            // Rebuilds the bean's date in the zone so its weekday and month can be read.
            calendar.set(dayBean.getYear(), dayBean.getMonth(), dayBean.getDay());

            if (dayBean.getType() == CalendarDayBean.TYPE_TITTLE) {
                TitleViewHolder holder = (TitleViewHolder) holder1;
                // monthNames is indexed by the 0-based Calendar month.
                holder.titleText.setText(DateStrings.monthNames[calendar.get(Calendar.MONTH)]);
            } else if (dayBean.getType() == CalendarDayBean.TYPE_DATA) {
                DayViewHolder holder = (DayViewHolder) holder1;
                final int year = dayBean.getYear();
                final int month = dayBean.getMonth();
                final int day = dayBean.getDay();

                holder.dayView.setData(
                        String.valueOf(dayBean.getDay()),
                        isFutureDate(year, month, day),
                        isOutOfRange(year, month, day),
                        isToday(year, month, day),
                        calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY,
                        dayBean.isHasRecord(), isSelectedDate(year,month,day));

                // Clickable days get a fresh listener; other days have theirs cleared, so a
                // recycled holder does not keep the listener from a day it showed earlier.
                if (!(isFutureDate(year, month, day) || isOutOfRange(year, month, day))) {
                    holder.dayView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dateClickListener != null)
                                dateClickListener.onDateClick(dayBean.getYear(), dayBean.getMonth(), dayBean.getDay());
                        }
                    });
                } else {
                    holder.dayView.setOnClickListener(null);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Empty cells reuse the title layout; only TYPE_DATA gets the day layout.
        if (type == CalendarDayBean.TYPE_TITTLE || type == CalendarDayBean.TYPE_EMPTY) {
            View view = inflater.inflate(R.layout.item_calendar_tittle, viewGroup, false);
            return new TitleViewHolder(view);
        } else if (type == CalendarDayBean.TYPE_DATA) {
            View view = inflater.inflate(R.layout.item_calendar_data, viewGroup, false);
            return new DayViewHolder(view);
        } else {
            return new TitleViewHolder(null);
        }
    }

    /**
     * The month passed to onDateClick is 0-based, like Calendar.MONTH.
     */
    public interface CalendarDateListener {

        void onDateClick(int year, int month, int day);
    }
}
