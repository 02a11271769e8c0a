/*
 * Converts between time stamps, day strings and display texts, using SimpleDateFormat with
 * Locale.US so digits stay Western. Stamps pass through toMillis first, and zones come from
 * zoneByName or zoneByOffset; format and parse do the text work. Helpers that take a string strip
 * it to digits first, so "yyyy-MM-dd" and "yyyyMMdd" read alike. A new formatter is made per call
 * because SimpleDateFormat is not thread-safe.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Dates and times of the app. A time stamp may be given in seconds or in milliseconds: values
 * below 100000000000 are taken as seconds, and startOfDay/endOfDay answer in the unit they were
 * given. A day is written "yyyyMMdd" and an alarm or log time "yyyyMMddHHmmss". A time zone is
 * either a zone name (tzName, e.g. "Europe/Paris") or an offset from UTC in hours (tzValue,
 * e.g. "8", "-5", "+05:30").
 */
public class DateTimeUtils {
    /**
     * As milliseconds this limit lies in the early 1970s, and as seconds it lies thousands of
     * years ahead, so present-day stamps of either unit fall on the right side.
     */
    private static final long SECONDS_LIMIT = 100000000000L;
    private static final String DAY_PATTERN = "yyyyMMdd";
    private static final String DATE_TIME_PATTERN = "yyyyMMddHHmmss";

    private static boolean inSeconds(long time) {
        // Math.abs makes negative stamps, which lie before 1970, follow the same rule.
        return Math.abs(time) < SECONDS_LIMIT;
    }

    private static long toMillis(long time) {
        // 1700000000 is below the limit and becomes 1700000000000 ms. A stamp already in
        // milliseconds passes unchanged.
        return inSeconds(time) ? time * 1000 : time;
    }

    private static TimeZone zoneByName(String tzName) {
        // An empty or null name means the device zone. An unknown name gives GMT, as
        // TimeZone.getTimeZone does.
        return TextUtils.isEmpty(tzName) ? TimeZone.getDefault() : TimeZone.getTimeZone(tzName);
    }

    private static TimeZone zoneByOffset(String tzValue) {
        if (TextUtils.isEmpty(tzValue)) {
            return TimeZone.getDefault();
        }
        String value = tzValue.trim();
        // A "GMT" or "UTC" prefix is dropped, so "GMT+8" reads like "+8".
        if (value.startsWith("GMT") || value.startsWith("UTC")) {
            value = value.substring(3);
        }
        try {
            // The sign is read from the start, then both signs are removed from the digits, so
            // "-5" gives sign -1 and digits "5".
            int sign = value.startsWith("-") ? -1 : 1;
            String digits = value.replace("+", "").replace("-", "");
            long minutes;
            if (digits.contains(":")) {
                String[] parts = digits.split(":");
                // Hours and minutes: "+05:30" gives 5*60+30 = 330 minutes.
                minutes = Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1]);
            } else {
                // A bare number is hours and may be fractional: "5.5" gives 330 minutes and "8"
                // gives 480.
                minutes = Math.round(Double.parseDouble(digits) * 60);
            }
            TimeZone zone = TimeZone.getTimeZone("UTC");
            // The offset in ms: 330 minutes times 60000 is 19800000. The UTC zone has no daylight
            // time, so only this raw offset applies.
            zone.setRawOffset((int) (sign * minutes * 60000));
            return zone;
        } catch (NumberFormatException e) {
            // Text that is not a number is tried as a zone name instead.
            return TimeZone.getTimeZone(tzValue);
        }
    }

    private static String format(String pattern, long millis, TimeZone zone) {
        // Locale.US keeps the digits and separators the same whatever the user's language.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        return format.format(new Date(millis));
    }

    private static Date parse(String pattern, String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // over. Parsing uses the device zone, and a failure gives null, after which callers
            // return their input unchanged.
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String digitsOf(String text) {
        // Null becomes an empty result, and separators such as "-", ":" or spaces drop out, so
        // both written forms of a date reduce to the same digits.
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    /**
     * The first instant of the day holding time, in the given zone and in time's unit.
     */
    public static long startOfDay(long time, String tzName) {
        Calendar calendar = Calendar.getInstance(zoneByName(tzName));
        calendar.setTimeInMillis(toMillis(time));
        // The calendar's zone decides where midnight lies, so the same stamp can fall in a
        // different day in another zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTimeInMillis();
        // The result goes back to the caller's unit: for a seconds stamp, the midnight
        // milliseconds are divided by 1000.
        return inSeconds(time) ? start / 1000 : start;
    }

    /**
     * The last instant of the day holding time, in the given zone and in time's unit.
     */
    public static long endOfDay(long time, String tzName) {
        long start = startOfDay(time, tzName);
        // Adds one day less one unit: 86399 for seconds or 86399999 for milliseconds. A midnight
        // of 0 seconds gives 86399.
        return inSeconds(time) ? start + TimeUnit.DAYS.toSeconds(1) - 1 : start + TimeUnit.DAYS.toMillis(1) - 1;
    }

    public static boolean isSameDay(long first, long second) {
        // Both days are taken in the device zone, and each argument may use its own unit.
        return TextUtils.equals(formatDay(first), formatDay(second));
    }

    /**
     * Whether the day ("yyyyMMdd") is today in the given zone.
     */
    public static boolean isToday(String day, String tzName) {
        // The given day is stripped to digits and compared as text with today, formatted in the
        // zone.
        return TextUtils.equals(digitsOf(day), format(DAY_PATTERN, System.currentTimeMillis(), zoneByName(tzName)));
    }

    /**
     * Whether the day lies after today; month counts from 0 as in Calendar.
     */
    public static boolean isAfterToday(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.set keeps the current milliseconds, hence the extra reset. The day is built in
        // the device zone and compared with today's midnight there, so today itself gives false.
        calendar.set(year, month, day, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() > startOfDay(System.currentTimeMillis(), null);
    }

    /**
     * The day of time as "yyyyMMdd".
     */
    public static String formatDay(long time) {
        return format(DAY_PATTERN, toMillis(time), TimeZone.getDefault());
    }

    /**
     * A day ("yyyyMMdd") written out in the user's language, e.g. "Mar 15, 2024".
     */
    public static String formatFullDate(String day) {
        // A day that does not parse is returned unchanged.
        Date date = parse(DAY_PATTERN, digitsOf(day));
        if (date == null) {
            return day;
        }
        // MEDIUM style in the user's locale, unlike the fixed Locale.US patterns elsewhere.
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);
    }

    /**
     * Month and day of a date ("yyyyMMdd" or "yyyy-MM-dd") as "MM-dd".
     */
    public static String formatMonthDay(String date) {
        String digits = digitsOf(date);
        // Fewer than 8 digits cannot hold year, month and day, so the input is returned unchanged.
        if (digits.length() < 8) {
            return date;
        }
        // Digits 4 to 5 are MM and 6 to 7 are dd. They are copied straight from the digits without
        // a range check.
        return digits.substring(4, 6) + "-" + digits.substring(6, 8);
    }

    /**
     * Month and day of a time stamp as "MM-dd".
     */
    public static String formatMonthDay(long time) {
        return format("MM-dd", toMillis(time), TimeZone.getDefault());
    }

    /**
     * Month, day, hours and minutes of time in the given zone, as "MM-dd HH:mm".
     */
    public static String formatMonthDayTime(long time, String tzName) {
        return format("MM-dd HH:mm", toMillis(time), zoneByName(tzName));
    }

    public static String formatHourMinute(long time) {
        return format("HH:mm", toMillis(time), TimeZone.getDefault());
    }

    /**
     * Hours and minutes of a time "yyyyMMddHHmmss", as "HH:mm".
     */
    public static String formatHourMinuteFromDateTime(String dateTime) {
        String digits = digitsOf(dateTime);
        // 12 digits reach the minutes; the seconds are not needed.
        if (digits.length() < 12) {
            return dateTime;
        }
        // Positions 8 to 9 hold the hour and 10 to 11 the minute of yyyyMMddHHmmss.
        return digits.substring(8, 10) + ":" + digits.substring(10, 12);
    }

    /**
     * A time "yyyyMMddHHmmss" as "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatDateTimeString(String dateTime) {
        Date date = parse(DATE_TIME_PATTERN, digitsOf(dateTime));
        if (date == null) {
            return dateTime;
        }
        // The output uses the device zone, the same zone parse used, so the clock fields come out
        // as written.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return format.format(date);
    }

    /**
     * A time stamp as "yyyy-MM-dd HH:mm".
     */
    public static String formatDateTime(long time) {
        return format("yyyy-MM-dd HH:mm", toMillis(time), TimeZone.getDefault());
    }

    /**
     * A time stamp written as text; text that is not a number is returned as it is.
     */
    public static String formatDateTime(String time) {
        try {
            // Null and non-numbers are caught together, and the text is returned as given. A
            // numeric text goes through the seconds-or-milliseconds rule.
            return formatDateTime(Long.parseLong(time.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return time;
        }
    }

    /**
     * A length in milliseconds as "mm:ss", or "H:mm:ss" from one hour on.
     */
    public static String formatDuration(long millis) {
        // Whole seconds are floored and negatives clamp to 0: 3725000 ms gives 1:02:05, and 65000
        // ms gives 01:05.
        long seconds = Math.max(0, millis / 1000);
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * Time as it goes into file names, "yyyyMMdd-HHmmss".
     */
    public static String formatFileTime(long time) {
        return format("yyyyMMdd-HHmmss", toMillis(time), TimeZone.getDefault());
    }

    /**
     * Time as it goes into snapshot names, with milliseconds, as the local media list reads them:
     * "yyyy-MM-dd-HH'h'mm'm'ss's'SSS".
     */
    public static String formatFileTimeWithMillis(long time) {
        return format("yyyy-MM-dd-HH'h'mm'm'ss's'SSS", toMillis(time), TimeZone.getDefault());
    }

    /**
     * Today ("yyyyMMdd") at the given offset from UTC.
     */
    public static String getCurrentDate(Context context, String tzValue) {
        // Uses the offset form of the zone, unlike the other day methods, which use the name form;
        // context is not read.
        return format(DAY_PATTERN, System.currentTimeMillis(), zoneByOffset(tzValue));
    }

    /**
     * The last time "yyyyMMddHHmmss" of the day ("yyyyMMdd").
     */
    public static String getDayEndTime(String day) {
        // The digits of the day followed by "235959", with no check that the day is valid.
        return digitsOf(day) + "235959";
    }

    /**
     * Whole days from the day ("yyyyMMdd") to today; 0 for today.
     */
    public static long countDaysSince(String day) {
        // Today is formatted in the device zone, then both days are counted through daysBetween.
        return daysBetween(digitsOf(day), formatDay(System.currentTimeMillis()));
    }

    /**
     * Whole days from the first day to the second ("yyyyMMdd"), negative when the second is
     * earlier.
     */
    public static long daysBetween(String first, String second) {
        SimpleDateFormat format = new SimpleDateFormat(DAY_PATTERN, Locale.US);
        // Both days are parsed in UTC, where every day has exactly 24 hours, so the difference
        // divides into whole days with no daylight-saving remainder.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            long from = format.parse(digitsOf(first)).getTime();
            long to = format.parse(digitsOf(second)).getTime();
            // UTC midnights are exact multiples of a day, so toDays gives the exact count.
            return TimeUnit.MILLISECONDS.toDays(to - from);
        } catch (ParseException e) {
            // A day that does not parse throws, instead of giving a count.
            throw new IllegalArgumentException("not a day: " + first + ", " + second, e);
        }
    }
}
