/*
 * Represents one cell of a calendar grid. Cells are created only through the three factory
 * methods, which fix the type, and have no setters, so they cannot change afterwards.
 */
package net.jalvinex.wansviewplus.support.core.bean;

/**
 * A cell of the record calendar: a month title, an empty filler or a day (month is 0-based, as in
 * Calendar).
 */
public class CalendarDayBean {
    public static final int TYPE_TITTLE = 0;
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_DATA = 2;

    private int type;
    private int year;
    private int month;
    private int day;
    private boolean hasRecord;

    private CalendarDayBean(int type, int year, int month, int day, boolean hasRecord) {
        this.type = type;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hasRecord = hasRecord;
    }

    /**
     * A filler cell has year, month and day all 0 and hasRecord false, so check getType before
     * reading the date.
     */
    public static CalendarDayBean getEmpty() {
        return new CalendarDayBean(TYPE_EMPTY, 0, 0, 0, false);
    }

    /**
     * Title cells never carry a record flag; day is stored exactly as given.
     */
    public static CalendarDayBean getTittle(int year, int month, int day) {
        return new CalendarDayBean(TYPE_TITTLE, year, month, day, false);
    }

    public static CalendarDayBean getData(int year, int month, int day, boolean hasRecord) {
        return new CalendarDayBean(TYPE_DATA, year, month, day, hasRecord);
    }

    public int getType() {
        return type;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean isHasRecord() {
        return hasRecord;
    }
}
